/*
 * Turns touches on the colour picker's drag areas into channel values on the host dialog. For each
 * touch, the handler clamps the point to the measured view, converts it to a hue, alpha or
 * saturation/value figure, and stores it in the host's hsv array or alpha field. It then has the
 * host move the cursor, repaint the new-colour swatch and refresh the sliders.
 */
package app.colordialog;

import android.view.MotionEvent;
import android.view.View;

public final class ColorSliderTouchListener implements View.OnTouchListener
{
	/**
	 * 0 selects the hue bar, 1 the alpha bar, any other value the saturation/value square.
	 */
	public final int kind;
	public final ColorPickerDialog host;

	public ColorSliderTouchListener(ColorPickerDialog host, int kind)
	{
		this.kind = kind;
		this.host = host;
	}

	@Override
  public final boolean onTouch(View view, MotionEvent event)
	{
		switch (kind)
		{
			case 0:
				// Hue bar
				if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
				{
					float y = event.getY();
					if (y < 0.0F) y = 0.0F;
					View hueView = host.hueView;
					if (y > hueView.getMeasuredHeight()) y = hueView.getMeasuredHeight() - 0.001F;
					// The top maps to 360 and the bottom to 0: with a height of 300, y = 150 gives
					// 360 - 1.2 * 150 = 180.
					float hue = 360.0F - 360.0F / hueView.getMeasuredHeight() * y;
					// Hue 360 is stored as 0, keeping the value below 360.
					if (hue == 360.0F) hue = 0.0F;
					host.hsv[0] = hue;
					host.satBriView.setHue(hue);
					host.updateHueCursor();
					host.newColorView.setBackgroundColor(host.getColor());
					host.updateOverlay();
					host.updateSliderValues(true);
					// Returning true for DOWN lets this listener keep receiving the MOVE and UP
					// events of the same drag.
					return true;
				}
				return false;
			case 1:
				// Alpha bar
				if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
				{
					float y = event.getY();
					if (y < 0.0F) y = 0.0F;
					View alphaView = host.alphaCheckeredView;
					if (y > alphaView.getMeasuredHeight()) y = alphaView.getMeasuredHeight() - 0.001F;
					// With a height of 255, y = 0 gives alpha 255 and a y near the bottom rounds
					// to 0.
					int alpha = Math.round(255.0F - 255.0F / alphaView.getMeasuredHeight() * y);
					host.alpha = alpha;
					host.updateAlphaCursor();
					int color = (alpha << 24) | (host.getColor() & 0x00ffffff);
					host.newColorView.setBackgroundColor(color);
					host.updateSliderValues(true);
					return true;
				}
				return false;
			default:
				// Saturation / value square
				if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
				{
					float x = event.getX();
					float y = event.getY();
					if (x < 0.0F) x = 0.0F;
					View squareView = host.satBriView;
					if (x > squareView.getMeasuredWidth()) x = squareView.getMeasuredWidth();
					if (y < 0.0F) y = 0.0F;
					if (y > squareView.getMeasuredHeight()) y = squareView.getMeasuredHeight();
					// Saturation grows from left to right and value falls from top to bottom, both
					// from 0 to 1.
					host.hsv[1] = 1.0F / squareView.getMeasuredWidth() * x;
					host.hsv[2] = 1.0F - 1.0F / squareView.getMeasuredHeight() * y;
					host.updateSatBriCursor();
					host.newColorView.setBackgroundColor(host.getColor());
					host.updateOverlay();
					host.updateSliderValues(true);
					return true;
				}
				return false;
		}
	}
}
