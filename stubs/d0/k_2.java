// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package d0;
// target class (c) and target name (b) options
public final class k_2 {
	public static final z.c_2 b = new z.c_2("camerax.core.target.name");
	public static final z.c_2 c = new z.c_2("camerax.core.target.class");
}
