// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package b1;

public class FontInfo {
	public final int weight;
	public final boolean italic;

	public FontInfo(int weight, boolean italic) {
		this.weight = weight;
		this.italic = italic;
	}
}
