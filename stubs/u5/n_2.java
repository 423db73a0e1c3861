// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package u5;
// a provider
public interface n_2 {
	Object a();
}
