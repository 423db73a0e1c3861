// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package e;
import android.view.Window;
// a window callback holder
public class c1_2 {
	public Window.Callback b;
}
