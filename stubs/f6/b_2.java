package f6;

/* Stand-in: an ML Kit internal configuration under an obfuscated name (not public); mlkit.core.ComponentHolder only holds one. */
public final class b_2 {
}
