// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package z;
// a holder of one value
public class d_2 {
	public final Object a;
	public d_2(Object a) {
		this.a = a;
	}
}
