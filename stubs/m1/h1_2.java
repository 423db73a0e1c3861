// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package m1;
// view compat statics
public final class h1_2 {
	public static final java.util.WeakHashMap a = new java.util.WeakHashMap();
}
