/* Stand-in: ML Kit text recognizer's internal symbol mapper (not public); BoundedResult maps its child symbol records (model.TextData) to ScaledResults through the same matrix. */
package common;

import android.graphics.Matrix;

import app.barcode.result.ScaledResult;

import model.TextData;

import vision.Transformer;

public final class MatrixMapper implements Transformer {
	public final int kind;
	public final Matrix matrix;

	public MatrixMapper(int kind, Matrix matrix) {
		this.kind = kind;
		this.matrix = matrix;
	}

	@Override
	public Object transform(Object input) {
		return new ScaledResult((TextData) input, matrix);
	}
}
