// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package a7;
// a bit matrix, wraps zxing's
public class b_2 {
	public final com.google.zxing.common.BitMatrix matrix;
	public b_2(com.google.zxing.common.BitMatrix matrix) {
		this.matrix = matrix;
	}
}
