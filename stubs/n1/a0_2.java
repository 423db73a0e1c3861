// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package n1;
import android.view.View;
// an accessibility view command
public interface a0_2 {
	boolean o(View view);
}
