// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package z;
// an option bundle
public class z0_2 extends e0_2 {
	public static final z0_2 I = new z0_2();
}
