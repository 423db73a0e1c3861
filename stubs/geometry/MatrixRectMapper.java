/* Stand-in: ML Kit text recognizer's internal block mapper (not public); ResultCollection maps its block records (model.LinesData) to ListResults through the matrix. */
package geometry;

import android.graphics.Matrix;

import app.barcode.result.ListResult;

import model.LinesData;

import vision.Transformer;

public final class MatrixRectMapper implements Transformer {
	public final Matrix matrix;

	public MatrixRectMapper(Matrix matrix) {
		this.matrix = matrix;
	}

	@Override
	public Object transform(Object input) {
		return new ListResult((LinesData) input, matrix);
	}
}
