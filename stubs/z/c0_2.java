// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package z;
import java.util.Collections;
import java.util.Set;
// default lookups of a readable config, through its O()
public final class c0_2 {
	public static boolean a(o_2 c, c_2 option) {
		return c.O().values.containsKey(option);
	}
	public static Object l(o_2 c, c_2 option) {
		return c.O().R(option);
	}
	public static Object m(o_2 c, c_2 option, Object defaultValue) {
		return a(c, option) ? l(c, option) : defaultValue;
	}
	public static Object n(o_2 c, c_2 option, d0_2 priority) {
		return l(c, option);
	}
	public static d0_2 e(o_2 c, c_2 option) {
		l(c, option);
		return d0_2.OPTIONAL;
	}
	public static Set f(o_2 c, c_2 option) {
		return a(c, option) ? Collections.singleton(d0_2.OPTIONAL) : Collections.emptySet();
	}
	public static Set k(o_2 c) {
		return Collections.unmodifiableSet(c.O().values.keySet());
	}
	public static void b(o_2 c, camera.impl.k0_2 callback) {
		for (c_2 option : c.O().values.keySet()) {
			if (!callback.a(option)) break;
		}
	}
}
