// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package e;
import android.graphics.drawable.Drawable;
// an action bar: display options, home description and home-as-up indicator
public abstract class b_2 {
	public abstract int d();
	public abstract void q(int resId);
	public abstract void r(Drawable drawable);
}
