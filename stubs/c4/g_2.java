// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package c4;
// a success continuation
public interface g_2 {
	p_2 Q(Object value);
}
