/*
 * Reacts to Material slider moves, chosen by kind, for the colour picker's alpha, red, green and
 * blue sliders or for a slider preference. The colour kinds act only on user-driven changes,
 * copying the value into the matching text field and the host's colour. The preference kind either
 * commits the change or only shows the value.
 */
package app.colordialog;

import android.widget.TextView;

import com.google.android.material.slider.Slider;
import it.zenreno.libs.supportutils.preferenceslider.SliderPreference;

public final class SliderValueListener implements Slider.OnChangeListener
{
	public final int kind;
	public final Object target;

	public SliderValueListener(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	final public void onValueChange(Slider slider, float v, boolean b)
	{
		switch (kind)
		{
			case 0:
				ColorPickerDialog colorPickerDialog = (ColorPickerDialog) target;
				// b is the fromUser flag, so programmatic setValue calls, such as those made when
				// a channel field loses focus, do not loop back into the text field.
				if (b)
				{
					colorPickerDialog.alpha = (int) v;
					colorPickerDialog.editAlpha.setText(String.valueOf(colorPickerDialog.alpha), TextView.BufferType.EDITABLE);
					int color = (colorPickerDialog.alpha << 24) | (colorPickerDialog.getColor() & 0x00ffffff);
					colorPickerDialog.newColorView.setBackgroundColor(color);
					colorPickerDialog.updateAlphaCursor();
				}
				return;
			case 1:
				colorPickerDialog = (ColorPickerDialog) target;
				if (b)
				{
					int red = (int) v;
					colorPickerDialog.editRed.setText(String.valueOf(red), TextView.BufferType.EDITABLE);
					// The mask clears the red byte before the new value is OR'ed in; for example,
					// 0xff112233 with red 200 becomes 0xffc82233.
					colorPickerDialog.setColor((colorPickerDialog.getColor() & 0xff00ffff) | (red << 16), true);
				}
				return;
			case 2:
				colorPickerDialog = (ColorPickerDialog) target;
				if (b)
				{
					int green = (int) v;
					colorPickerDialog.editGreen.setText(String.valueOf(green), TextView.BufferType.EDITABLE);
					colorPickerDialog.setColor((colorPickerDialog.getColor() & 0xffff00ff) | (green << 8), true);
				}
				return;
			case 3:
				colorPickerDialog = (ColorPickerDialog) target;
				if (b)
				{
					int blue = (int) v;
					colorPickerDialog.editBlue.setText(String.valueOf(blue), TextView.BufferType.EDITABLE);
					colorPickerDialog.setColor((colorPickerDialog.getColor() & 0xffffff00) | blue, true);
				}
				return;
			default:
				SliderPreference sliderPreference = (SliderPreference) target;

				// User changes are committed when the slider is vertical or no touch is being
				// tracked. In all other cases, programmatic changes included, only the label
				// updates, so 42.7 is shown as 42.
				if (b && (sliderPreference.vertical || !sliderPreference.trackingTouch)) {
					sliderPreference.onSliderChanged(slider);
					return;
				}

				int progress = (int) v;
				TextView valueView = sliderPreference.valueView;
				if (valueView != null) {
					valueView.setText(String.valueOf(progress));
				}
		}
	}
}
