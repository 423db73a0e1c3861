// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package z;
// an option priority
public enum d0_2 {
	ALWAYS_OVERRIDE, REQUIRED, OPTIONAL
}
