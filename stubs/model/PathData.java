/* Stand-in: the text recognizer's parcelled record (not public) read by OffsetResult and DetectionResultMapper (a line: x/y offsets and child elements); only the fields its readers use. */
package model;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public final class PathData {
	public String text;
	public Rect bounds;
	public List<Point> items;
	public String format;
	public float offsetX;
	public float offsetY;
	public List children;
}
