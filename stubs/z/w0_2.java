// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package z;
// a mutable option bundle
public class w0_2 extends z0_2 {
	public static w0_2 b() {
		return new w0_2();
	}
	public void j(c_2 option, Object value) {
		values.put(option, value);
	}
}
