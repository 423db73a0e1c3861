package it.zenreno.togglestatuswidget;

import android.app.Activity;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * Install-state listener of the flexible update: holds the activity and hands each state to
 * UpdateAppClass.onInstallStateUpdated.
 */
public final class UpdateInstallStateListener
        implements InstallStateUpdatedListener {
    public final Activity activity;

    public UpdateInstallStateListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        UpdateAppClass.onInstallStateUpdated(activity, state);
    }
}
