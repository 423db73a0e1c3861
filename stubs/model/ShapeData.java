/* Stand-in: the text recognizer's parcelled record (not public) read by BoundedResult (an element: size and child symbols); only the fields its readers use. */
package model;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public final class ShapeData {
	public String text;
	public Rect bounds;
	public List<Point> items;
	public String format;
	public float width;
	public float height;
	public List children;
}
