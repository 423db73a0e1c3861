// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package z1;
// wraps a TextView
public class i_2 {
	public final android.widget.TextView textView;
	public i_2(android.widget.TextView textView) {
		this.textView = textView;
	}
}
