// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package z;
// a config: lookup of option values
public class e0_2 {
	public final java.util.Map<c_2, Object> values = new java.util.LinkedHashMap<>();
	public Object R(c_2 option) {
		if (!values.containsKey(option)) throw new IllegalArgumentException("Option does not exist: " + option.id);
		return values.get(option);
	}
}
