/*
 * Holds a scan result plus an x and y offset and a list of items. The PathData constructor maps
 * the items through a ResultTransformer with the Matrix used for the bounds and points. The other
 * constructor stores a list that is already built.
 */
package app.barcode.result;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import app.textrecognition.ResultTransformer;

import mapping.ListMapper;

import java.util.AbstractList;
import java.util.List;

import model.PathData;

public final class OffsetResult extends ScanResultBase {
    public final List items;
    public final float offsetX;
    public final float offsetY;

    public OffsetResult(PathData data, Matrix matrix, float offsetX, float offsetY) {
        super(data.text, data.bounds, data.items, data.format, matrix);
        // The transformer shares the matrix, so each mapped item lands in the same coordinates as
        // this result's bounds and points.
        ResultTransformer resultTransformer = new ResultTransformer(matrix, 1);
        this.items = ListMapper.mapList(data.children, resultTransformer);
        this.offsetX = offsetX;
        // The offsets are stored unchanged; the matrix is not applied to them.
        this.offsetY = offsetY;
    }

    public OffsetResult(float offsetX, float offsetY, Matrix matrix, Rect rect, String text, String format, List<Point> points, AbstractList abstractList) {
        super(text, rect, points, format, matrix);
        this.items = abstractList;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
