/*
 * Paints a recognised Text result onto a GraphicOverlay. draw walks the blocks and sends each
 * block, or each of its lines, to drawText with its text, box, language and confidence. drawText
 * maps the box to view coordinates, outlines it, and writes a label on a white strip above it. The
 * three display switches are fixed at construction, and the Paint objects are built once and
 * reused on every draw.
 */
package app.textrec;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.mlkit.vision.text.Text;

import java.util.Locale;

import supportutils.mlkitvision.java.GraphicOverlay;

/**
 * Draws the recognised text on the overlay: one box per block when the blocks are grouped, else
 * one box per line, each with its text; optionally the language tag and the line confidence.
 */
public final class TextGraphic extends GraphicOverlay.Graphic {

	private static final float TEXT_SIZE = 54.0f;
	private static final float STROKE_WIDTH = 4.0f;

	private final Text text;
	private final boolean showGroupBlocks;
	private final boolean showLanguageTag;
	private final boolean showConfidence;
	private final Paint rectPaint;
	private final Paint textPaint;
	private final Paint labelPaint;

	public TextGraphic(GraphicOverlay overlay, Text text, Boolean showGroupBlocks, Boolean showLanguageTag,
					   boolean showConfidence, Activity activity) {
		super(overlay);
		this.text = text;
		// Boolean.TRUE.equals turns a null Boolean into false instead of failing while unboxing.
		this.showGroupBlocks = Boolean.TRUE.equals(showGroupBlocks);
		this.showLanguageTag = Boolean.TRUE.equals(showLanguageTag);
		this.showConfidence = showConfidence;
		rectPaint = new Paint();
		rectPaint.setColor(Color.WHITE);
		rectPaint.setStyle(Paint.Style.STROKE);
		rectPaint.setStrokeWidth(STROKE_WIDTH);
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(TEXT_SIZE);
		labelPaint = new Paint();
		labelPaint.setColor(Color.WHITE);
		labelPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void draw(Canvas canvas) {
		for (Text.TextBlock block : text.getTextBlocks()) {
			if (showGroupBlocks) {
				// Blocks pass -1 as the confidence, so drawText never adds the confidence suffix
				// for them, because it requires confidence >= 0.
				drawText(block.getText(), block.getBoundingBox(), block.getRecognizedLanguage(), -1f, canvas);
			} else {
				for (Text.Line line : block.getLines()) {
					drawText(line.getText(), line.getBoundingBox(), line.getRecognizedLanguage(), line.getConfidence(), canvas);
				}
			}
		}
	}

	private void drawText(String value, Rect box, String language, float confidence, Canvas canvas) {
		// An element without a bounding box is skipped entirely, label included.
		if (box == null) return;
		float x0 = translateX(box.left);
		float x1 = translateX(box.right);
		// translateX can reverse left and right, so min/max keep the RectF ordered and the label
		// is anchored at the visual left edge.
		RectF rect = new RectF(Math.min(x0, x1), translateY(box.top), Math.max(x0, x1), translateY(box.bottom));
		canvas.drawRect(rect, rectPaint);
		String label = value;
		// With the language tag on, "Hello" in English becomes "en: Hello". A null language leaves
		// the label unchanged.
		if (showLanguageTag && language != null) label = language + ": " + label;
		// For example, confidence 0.8765 appends " (0.88)". Locale.US keeps the decimal separator
		// a dot whatever the device locale.
		if (showConfidence && confidence >= 0) label = label + String.format(Locale.US, " (%.2f)", confidence);
		// The strip is 54 + 2*4 = 62 px tall and sits on top of the box. It spans from rect.left -
		// 4 to rect.left + textWidth + 8.
		float lineHeight = TEXT_SIZE + 2 * STROKE_WIDTH;
		canvas.drawRect(rect.left - STROKE_WIDTH, rect.top - lineHeight, rect.left + textPaint.measureText(label) + 2 * STROKE_WIDTH, rect.top, labelPaint);
		// The text baseline sits 4 px above the box top, so the text lies inside the white strip.
		canvas.drawText(label, rect.left, rect.top - STROKE_WIDTH, textPaint);
	}
}
