/* Stand-in: the text recognizer's parcelled rotated bounding box (not public): top-left corner, size and clockwise angle in degrees; GeometryUtils turns it into corner points. */
package vision;

public final class RotatedBox {
	public int left;
	public int top;
	public int width;
	public int height;
	public float angle;
}
