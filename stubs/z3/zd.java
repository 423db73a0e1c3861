// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package z3;
import android.content.Context;
import android.graphics.drawable.Drawable;
// drawable loading
public final class zd {
	public static Drawable d(Context context, int resId) {
		return androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resId);
	}
}
