// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package camera.impl;
// an option visitor: false stops the walk
public interface k0_2 {
	boolean a(z.c_2 option);
}
