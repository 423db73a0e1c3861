// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package y3;
// a scanner outcome for logging
public enum eb {
	NO_ERROR, CANCELLED
}
