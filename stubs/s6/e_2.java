// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package s6;
// a scanned PDF document, H = page count
public class e_2 implements java.io.Serializable {
	public int H;
}
