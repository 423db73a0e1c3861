package model;

/* Stand-in: the text recognizer's parcelled symbol record (not public); only the fields app.barcode.result.ScaledResult reads. */
import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public final class TextData {
	public String text;
	public Rect bounds;
	public List<Point> items;
	public float scaleX;
	public float scaleY;
}
