package it.zenreno.togglestatuswidget;

import android.app.Activity;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * Install-state listener of the flexible update: holds the activity and hands each state to
 * UpdateAppClass.onInstallStateUpdated.
 */
public final class ActivityWrapper
        implements InstallStateUpdatedListener {
    public final Activity activity;

    public ActivityWrapper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        UpdateAppClass.onInstallStateUpdated(activity, state);
    }
}
