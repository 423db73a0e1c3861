/*
 * Paints one detected Barcode onto a GraphicOverlay. The constructor fixes the barcode and three
 * Paints. Each draw maps the bounding box to view coordinates, strokes it in white, and writes the
 * display value in black on a white strip resting on the box's top edge.
 */
package barcode.scanner;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.mlkit.vision.barcode.common.Barcode;

import supportutils.mlkitvision.java.GraphicOverlay;

/**
 * Draws one detected barcode on the overlay: its box and its display value above the box.
 */
public final class BarcodeGraphic extends GraphicOverlay.Graphic {

	private static final float TEXT_SIZE = 54.0f;
	private static final float STROKE_WIDTH = 4.0f;

	private final Barcode barcode;
	private final Paint rectPaint;
	private final Paint barcodePaint;
	private final Paint labelPaint;

	public BarcodeGraphic(GraphicOverlay overlay, Barcode barcode, Activity activity) {
		super(overlay);
		this.barcode = barcode;
		rectPaint = new Paint();
		rectPaint.setColor(Color.WHITE);
		rectPaint.setStyle(Paint.Style.STROKE);
		rectPaint.setStrokeWidth(STROKE_WIDTH);
		barcodePaint = new Paint();
		barcodePaint.setColor(Color.BLACK);
		barcodePaint.setTextSize(TEXT_SIZE);
		labelPaint = new Paint();
		labelPaint.setColor(Color.WHITE);
		labelPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void draw(Canvas canvas) {
		// Without a bounding box nothing is drawn, not even the value, since the label is
		// positioned from the box.
		if (barcode.getBoundingBox() == null) return;
		// The box in view coordinates; min/max keep it ordered when the image is mirrored.
		float x0 = translateX(barcode.getBoundingBox().left);
		float x1 = translateX(barcode.getBoundingBox().right);
		RectF rect = new RectF(Math.min(x0, x1), translateY(barcode.getBoundingBox().top),
				Math.max(x0, x1), translateY(barcode.getBoundingBox().bottom));
		canvas.drawRect(rect, rectPaint);
		// A null display value is drawn as an empty string, which still leaves a 12 px wide strip
		// (from left - 4 to left + 8).
		String value = barcode.getDisplayValue() == null ? "" : barcode.getDisplayValue();
		// The strip height is 54 + 2*4 = 62 px. For example, a value measuring 200 px gives a
		// strip from rect.left - 4 to rect.left + 208, ending at the box top.
		float lineHeight = TEXT_SIZE + 2 * STROKE_WIDTH;
		float textWidth = barcodePaint.measureText(value);
		canvas.drawRect(rect.left - STROKE_WIDTH, rect.top - lineHeight, rect.left + textWidth + 2 * STROKE_WIDTH, rect.top, labelPaint);
		// The baseline is 4 px above the box top, so the black text sits on the white strip.
		canvas.drawText(value, rect.left, rect.top - STROKE_WIDTH, barcodePaint);
	}
}
