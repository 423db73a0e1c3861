/* Stand-in: ML Kit text recognizer's internal geometry helper (not public); the corner points of a rotated box and the bounding Rect of points, as the text result mappers call them. */
package app.barcode.internal;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import vision.RotatedBox;

public final class GeometryUtils {
	/** Corners clockwise from the top-left, the box turned by its angle about the top-left corner. */
	public static List<Point> getPoints(RotatedBox box) {
		double rad = Math.toRadians(box.angle);
		double cos = Math.cos(rad);
		double sin = Math.sin(rad);
		int[][] corners = {{0, 0}, {box.width, 0}, {box.width, box.height}, {0, box.height}};
		List<Point> points = new ArrayList<>(4);
		for (int[] c : corners) {
			points.add(new Point((int) (box.left + c[0] * cos - c[1] * sin), (int) (box.top + c[0] * sin + c[1] * cos)));
		}
		return points;
	}

	public static Rect getBounds(List<Point> points) {
		int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
		for (Point p : points) {
			left = Math.min(left, p.x);
			top = Math.min(top, p.y);
			right = Math.max(right, p.x);
			bottom = Math.max(bottom, p.y);
		}
		return new Rect(left, top, right, bottom);
	}
}
