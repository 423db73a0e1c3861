// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package x0;
// CoordinatorLayout's layout params, a = behavior
public class e_2 extends android.view.ViewGroup.MarginLayoutParams {
	public Object a;
	public e_2(int width, int height) {
		super(width, height);
	}
}
