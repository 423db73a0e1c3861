package it.zenreno.togglestatuswidget;

import android.app.Activity;

/**
 * It only holds the activity and adds no behavior of its own.
 */
public final class ActivityWrapper
        implements s5.a_2 {
    public final Activity activity;

    public ActivityWrapper(Activity activity) {
        this.activity = activity;
    }
}
