/*
 * Converts recognizer output into result objects that carry a shared Matrix, and picks the
 * conversion by the mode fixed at construction. Mode 0 takes a LineData, gets its corner points
 * and a bounding Rect from them, and builds a BoundedResult. Any other mode wraps a PathData and
 * its x and y offsets in an OffsetResult. ResultTransformer uses mode 0 to map each block of a
 * TextResult.
 */
package app.textrecognition;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.List;

import app.barcode.internal.GeometryUtils;

import app.barcode.result.BoundedResult;
import app.barcode.result.OffsetResult;

import util.StringUtils;

import vision.LineData;
import model.PartList;
import model.PathData;
import vision.ShapeDefaults;
import vision.ShapeStyle;
import vision.Transformer;

public final class DetectionResultMapper implements Transformer {
    public final Matrix matrix;

    public DetectionResultMapper(Matrix matrix, int i) {
        // 0 selects LineData conversion; every other value selects PathData conversion.
        mode = i;
        this.matrix = matrix;
    }

    @Override
    public final Object transform(Object result) {
        switch (mode) {
            case 0: {
                Matrix matrix = this.matrix;
                LineData lineData = (LineData) result;
                List points = GeometryUtils.getPoints(lineData.shape);

                String text = lineData.text;
                // Text that StringUtils reports as empty becomes "", so the result gets a definite
                // string.
                if (StringUtils.isEmpty(text)) {
                    text = "";
                }

                Rect bounds = GeometryUtils.getBounds(points);

                String language = lineData.language;
                if (StringUtils.isEmpty(language)) {
                    // "und" is the BCP 47 tag for an undetermined language, used when none was
                    // detected.
                    language = "und";
                }

                float width = lineData.width;
                float height = lineData.shape.height;

                ShapeStyle shapeStyle = ShapeDefaults.DEFAULT;
                // A line result gets PartList.EMPTY as its child list.
                PartList list = PartList.EMPTY;

                return new BoundedResult(width, height, matrix, bounds, text, language, points, list);
            }
            default: {
                PathData pathData = (PathData) result;
                float offsetX = pathData.offsetX;
                Matrix matrix = this.matrix;
                float offsetY = pathData.offsetY;
                return new OffsetResult(pathData, matrix, offsetX, offsetY);
            }
        }
    }

    public final int mode;
}
