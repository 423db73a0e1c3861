// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package d7;
// an EAN-13 writer, through zxing
public class g_2 implements x6.d_2 {
	public final int kind;
	public g_2(int kind) {
		this.kind = kind;
	}
	@Override
	public a7.b_2 x(String contents, x6.a_2 format, int width, int height) {
		return new a7.b_2(new com.google.zxing.oned.EAN13Writer().encode(contents, com.google.zxing.BarcodeFormat.valueOf(format.name()), width, height));
	}
}
