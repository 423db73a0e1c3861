/* Stand-in: the text recognizer's parcelled record (not public) read by ListResult (a block: child lines); only the fields its readers use. */
package model;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public final class LinesData {
	public String text;
	public Rect bounds;
	public List<Point> items;
	public String format;
	public List children;
}
