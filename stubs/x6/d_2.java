// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package x6;
// a barcode writer
public interface d_2 {
	a7.b_2 x(String contents, a_2 format, int width, int height);
}
