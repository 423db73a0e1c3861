package slidersupport;

import android.view.KeyEvent;
import android.view.View;

import it.zenreno.libs.supportutils.preferenceslider.SliderPreference;

/**
 * Lets the arrow keys of the preference row move the slider, one step per key press, when the
 * preference is adjustable.
 */
public class SliderKeyListener implements View.OnKeyListener {
	private final SliderPreference preference;

	public SliderKeyListener(SliderPreference preference) {
		this.preference = preference;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		if (!preference.adjustable && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
			// Left and right keys go to the focus system when the slider is not adjustable.
			return false;
		}
		// Enter and centre keys are left to the row's own click handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		if (preference.slider == null) {
			return false;
		}
		int step = preference.stepSize;
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_PLUS
				|| keyCode == KeyEvent.KEYCODE_EQUALS) {
			return moveTo(preference.currentValue + step);
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MINUS) {
			return moveTo(preference.currentValue - step);
		}
		return false;
	}

	private boolean moveTo(int value) {
		if (value < preference.minValue || value > preference.maxValue) {
			return false;
		}
		preference.slider.setValue(value);
		preference.onSliderChanged(preference.slider);
		return true;
	}
}
