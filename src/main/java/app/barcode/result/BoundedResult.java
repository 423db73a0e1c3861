/*
 * Holds a scan result with a width, a height and a list of child entries. It is built either from
 * a ShapeData record, whose bounds, points and children are mapped through a Matrix, or directly
 * from values that are already prepared.
 */
package app.barcode.result;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import common.MatrixMapper;

import mapping.ListMapper;

import java.util.ArrayList;
import java.util.List;

import model.PartList;
import model.ShapeData;

public final class BoundedResult extends ScanResultBase {
    public final List children;
    public final float height;
    public final float width;

    public BoundedResult(ShapeData data, Matrix matrix) {
        super(data.text, data.bounds, data.items, data.format, matrix);
        this.width = data.width;
        this.height = data.height;
        List list = data.children;
        // A null children list is replaced by an empty ArrayList, so mapList is never handed null.
        // Each child then goes through a MatrixMapper built with 20 and the same matrix used for
        // the bounds and points.
        this.children = ListMapper.mapList(list == null ? new ArrayList() : list, new MatrixMapper(20, matrix));
    }

    public final synchronized List getChildren() {
        return this.children;
    }

    public BoundedResult(float width, float height, Matrix matrix, Rect rect, String text, String format, List<Point> points, PartList partList) {
        super(text, rect, points, format, matrix);
        this.width = width;
        this.height = height;
        // Stores the given PartList as it is, with no matrix mapping of its elements, unlike the
        // ShapeData constructor.
        this.children = partList;
    }
}
