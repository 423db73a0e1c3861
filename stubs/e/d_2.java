// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package e;
import android.content.Context;
import android.graphics.drawable.Drawable;
// ActionBarDrawerToggle's delegate
public interface d_2 {
	Drawable W();
	void e(int resId);
	void q(Drawable drawable, int resId);
	Context z();
	boolean M();
}
