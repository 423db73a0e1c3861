// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package m1;
// window insets
public class v2_2 {
	public final s2_2 a;
	private final int top;
	public v2_2(s2_2 a, int top) {
		this.a = a;
		this.top = top;
	}
	public int d() {
		return top;
	}
}
