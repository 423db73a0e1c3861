package it.zenreno.togglestatuswidget;

import com.google.android.material.slider.Slider;

/**
 * Forwards slider changes to the fragment. Every kind takes the same path, since each switch has
 * only a default branch.
 */
public final class SliderChangeListener implements f5.e_2 {
    public final int kind;
    public final WidgetConfigFragmentSecond fragment;

    public SliderChangeListener(WidgetConfigFragmentSecond fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        switch (this.kind) {
            default:
                this.fragment.setSliderValues(slider, value, fromUser);
                break;
        }
    }

    // Untyped overload of the listener; hands off to the library helper.
    @Override
    public void onValueChange(Object slider, float value, boolean fromUser) {
        switch (this.kind) {
            default:
                a3.f_2.c(this, slider, value, fromUser);
                break;
        }
    }
}
