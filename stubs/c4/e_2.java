// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package c4;
// a result callback
public interface e_2 {
	void b(Object value);
}
