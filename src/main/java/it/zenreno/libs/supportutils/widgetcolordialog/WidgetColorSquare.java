/*
 * Draws a colour square for one hue by multiplying a white-to-black vertical gradient with a
 * white-to-hue horizontal gradient. The top-left corner is white, the top-right corner is the pure
 * hue, and the bottom edge is black. setHue changes only the hue and triggers a redraw.
 */
package it.zenreno.libs.supportutils.widgetcolordialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom Square View
 */

public class WidgetColorSquare extends View {
	/**
	 * Saturation and value stay at 1, so HSVToColor gives the fully saturated, full-brightness
	 * colour of the current hue; for example, hue 120 gives pure green.
	 */
	public final float[] hsv = { 1, 1, 1 };

	public Paint paint;
	public LinearGradient verticalGradient;

	public WidgetColorSquare(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (paint == null) {
			paint = new Paint();
			verticalGradient = new LinearGradient(0, 0, 0, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		}

		final int rgbColor = Color.HSVToColor(hsv);
		final LinearGradient horizontalGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, Color.WHITE, rgbColor, Shader.TileMode.CLAMP);
		final ComposeShader shader = new ComposeShader(verticalGradient, horizontalGradient, PorterDuff.Mode.MULTIPLY);

		paint.setShader(shader);
		canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
	}

	public void setHue(float hue) {
		hsv[0] = hue;
		invalidate();
	}
}
