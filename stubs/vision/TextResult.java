/* Stand-in: the text recognizer's parcelled line record (not public) that ResultTransformer mode 0 reads; only the fields it reads. */
package vision;

public final class TextResult {
	public RotatedBox shape;
	public String text;
	public String language;
	public LineData[] blocks;
	public float confidence;
}
