/*
 * Forwards every slider value change, with the float value and the fromUser flag, to the
 * WidgetConfigFragmentSecond given at construction.
 */
package it.zenreno.togglestatuswidget;

import com.google.android.material.slider.Slider;

public final class SliderChangeListener implements Slider.OnChangeListener {
    public final int kind;
    public final WidgetConfigFragmentSecond fragment;

    public SliderChangeListener(WidgetConfigFragmentSecond fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        // Every kind takes the same branch, so all instances act alike whatever kind they were
        // built with.
        switch (this.kind) {
            default:
                this.fragment.setSliderValues(slider, value, fromUser);
                break;
        }
    }
}
