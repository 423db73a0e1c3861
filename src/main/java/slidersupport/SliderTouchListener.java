package slidersupport;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

import it.zenreno.libs.supportutils.preferenceslider.SliderPreference;

/**
 * While the thumb is dragged the preference only shows the value; it is committed when the touch
 * ends.
 */
public class SliderTouchListener implements Slider.OnSliderTouchListener {
	private final SliderPreference preference;

	public SliderTouchListener(SliderPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onStartTrackingTouch(@NonNull Slider slider) {
		preference.trackingTouch = true;
	}

	@Override
	public void onStopTrackingTouch(@NonNull Slider slider) {
		preference.trackingTouch = false;
		preference.onSliderChanged(slider);
	}
}
