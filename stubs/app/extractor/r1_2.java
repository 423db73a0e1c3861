// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package app.extractor;
// wraps a provided value
public class r1_2 {
	public final p5.r_2 value;
	public r1_2(p5.r_2 value) {
		this.value = value;
	}
}
