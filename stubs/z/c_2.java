// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package z;
// a config option
public final class c_2 {
	public final String id;
	public c_2(String id) {
		this.id = id;
	}
}
