// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package z;
// a set of quirks, looked up by class
public class c1_2 {
	public final java.util.List<Object> quirks = new java.util.ArrayList<>();
	public Object b(Class type) {
		for (Object q : quirks) {
			if (type.isInstance(q)) return q;
		}
		return null;
	}
}
