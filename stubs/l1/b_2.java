// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package l1;
// object equality helper
public final class b_2 {
	public static boolean a(Object a, Object b) {
		return java.util.Objects.equals(a, b);
	}
}
