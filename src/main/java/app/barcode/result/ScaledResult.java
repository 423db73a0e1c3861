/*
 * Holds a scan result with x and y scale values taken from TextData; the format passed to the base
 * class is always the empty string.
 */
package app.barcode.result;

import android.graphics.Matrix;

import model.TextData;

public final class ScaledResult extends ScanResultBase {
    public final float scaleX;
    public final float scaleY;

    public ScaledResult(TextData data, Matrix matrix) {
        super(data.text, data.bounds, data.items, "", matrix);
        this.scaleX = data.scaleX;
        this.scaleY = data.scaleY;
    }
}
