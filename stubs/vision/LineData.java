/* Stand-in: the text recognizer's parcelled element record (not public) that DetectionResultMapper mode 0 reads; only the fields it reads. */
package vision;

public final class LineData {
	public RotatedBox shape;
	public String text;
	public String language;
	public float width;
}
