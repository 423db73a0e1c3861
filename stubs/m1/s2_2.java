// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package m1;
// window insets implementation
public abstract class s2_2 {
	// true when the insets are consumed
	public abstract boolean m();
}
