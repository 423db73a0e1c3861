// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package x0;
import android.content.Context;
// CoordinatorLayout with its last insets (S) and whether they are positive (T)
public class InsetsLayout extends android.widget.FrameLayout {
	public m1.v2_2 S;
	public boolean T;
	public InsetsLayout(Context context) {
		super(context);
	}
}
