/*
 * Shared base for the result types. It copies the given rectangle and points into new objects and,
 * when a Matrix is given, maps both through it, leaving the caller's objects unchanged.
 */
package app.barcode.result;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import app.barcode.internal.ComponentEnabler;

import java.util.List;

public abstract class ScanResultBase {
    public final Rect bounds;
    public final String format;
    public final Point[] points;
    public final String text;

    public ScanResultBase(String text, Rect rect, List<Point> list, String format, Matrix matrix) {
        this.text = text;
        // Working on a copy keeps the caller's Rect unchanged; with a null matrix the bounds are
        // an unmapped copy.
        Rect mappedRect = new Rect(rect);
        if (matrix != null) {
            RectF rectF = new RectF(mappedRect);
            matrix.mapRect(rectF);
            // The int casts truncate toward zero, so a mapped left of 10.7 becomes 10 and a top of
            // -0.4 becomes 0.
            mappedRect.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        }
        this.bounds = mappedRect;
        Point[] mappedPoints = new Point[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Each Point is copied, so mapping in place below does not touch the caller's list.
            mappedPoints[i] = new Point((Point) list.get(i));
        }
        if (matrix != null) {
            ComponentEnabler.transformPoints(mappedPoints, matrix);
        }
        this.points = mappedPoints;
        this.format = format;
    }

    public final String getText() {
        String text = this.text;
        // A null text comes back as an empty string, so callers never get null from here.
        return text == null ? "" : text;
    }
}
