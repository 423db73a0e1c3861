// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package g5;
// a state holder set by a(int)
public class k_2 {
	public int state;
	public void a(int state) {
		this.state = state;
	}
}
