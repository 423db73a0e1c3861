// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package m1;
import android.view.View;
// an apply-window-insets listener
public interface b0_2 {
	v2_2 A(View view, v2_2 insets);
}
