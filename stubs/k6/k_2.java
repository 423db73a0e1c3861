/* Stand-in: an ML Kit internal type under an obfuscated name (not public); mlkit.core.SafeTask only takes one as its constructor argument. */
package k6;

public class k_2 {
}
