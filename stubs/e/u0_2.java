// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package e;
import android.content.Context;
// AppCompatDelegateImpl's view of its action bar
public abstract class u0_2 {
	public b_2 U;
	// makes the window-decor action bar, sets U
	public abstract void I();
	public abstract Context E();
}
