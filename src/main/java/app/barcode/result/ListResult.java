/*
 * Holds a scan result with a list of children. The children are either mapped from LinesData
 * through a DetectionResultMapper that shares the base Matrix, or taken as given.
 */
package app.barcode.result;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import app.textrecognition.DetectionResultMapper;

import mapping.ListMapper;

import java.util.AbstractList;
import java.util.List;

import model.LinesData;

public final class ListResult extends ScanResultBase {
    public final List children;

    public ListResult(LinesData data, Matrix matrix) {
        super(data.text, data.bounds, data.items, data.format, matrix);
        // The mapper gets the same matrix as the superclass, so the children end up in the same
        // coordinate space as the bounds and points.
        this.children = ListMapper.mapList(data.children, new DetectionResultMapper(matrix, 1));
    }

    public final synchronized List getChildren() {
        return this.children;
    }

    public ListResult(String text, Rect rect, List<Point> points, String format, Matrix matrix, AbstractList abstractList) {
        super(text, rect, points, format, matrix);
        // The list is stored as given, with no matrix mapping of its elements.
        this.children = abstractList;
    }
}
