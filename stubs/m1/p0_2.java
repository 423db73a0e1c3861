// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package m1;
import android.view.View;
// view compat: fits system windows
public final class p0_2 {
	public static boolean b(View view) {
		return view.getFitsSystemWindows();
	}
}
