/*
 * Converts a TextResult into an OffsetResult whose child list holds every block, each mapped by
 * DetectionResultMapper in mode 0. The parent and its children share one Matrix. Any mode other
 * than 0 wraps a ShapeData in a BoundedResult instead.
 */
package app.textrecognition;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

import app.barcode.internal.GeometryUtils;

import app.barcode.result.BoundedResult;
import app.barcode.result.OffsetResult;

import mapping.ListMapper;

import util.StringUtils;

import model.ShapeData;
import vision.TextResult;
import vision.Transformer;

public final class ResultTransformer implements Transformer {
    public final Matrix matrix;

    public ResultTransformer(Matrix matrix, int i) {
        mode = i;
        this.matrix = matrix;
    }

    @Override
    public final Object transform(Object result) {
        switch (mode) {
            case 0: {
                Matrix matrix = this.matrix;
                TextResult cornerData = (TextResult) result;
                List points = GeometryUtils.getPoints(cornerData.shape);

                String text = cornerData.text;
                // Empty text becomes "" and an empty language becomes "und", the same defaults
                // DetectionResultMapper applies to lines.
                if (StringUtils.isEmpty(text)) {
                    text = "";
                }

                Rect bounds = GeometryUtils.getBounds(points);

                String language = cornerData.language;
                if (StringUtils.isEmpty(language)) {
                    language = "und";
                }

                // Each block uses the same matrix, so the children share the parent's coordinate
                // transform.
                AbstractList mapped = ListMapper.map(Arrays.asList(cornerData.blocks), new DetectionResultMapper(matrix, 0));
                // The confidence value fills the first float argument, where DetectionResultMapper
                // passes LineData.width.
                float width = cornerData.confidence;
                float height = cornerData.shape.height;
                return new OffsetResult(width, height, matrix, bounds, text, language, points, mapped);
            }
            default: {
                ShapeData pathData = (ShapeData) result;
                Matrix matrix = this.matrix;
                return new BoundedResult(pathData, matrix);
            }
        }
    }

    public final int mode;
}
