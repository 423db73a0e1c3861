/*
 * Handles the tile's long-press preferences intent by opening either the dark theme settings page
 * or the display settings page, then closing itself. It uses plain startActivity, with the same
 * fallback order as the tile service.
 */
package it.zenreno.togglestatuswidget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TileServiceDarkModeActivity extends AppCompatActivity {

    private void showAndroidDisplaySettingsPage() {
        try {
            final Intent activity = new Intent("android.settings.DISPLAY_SETTINGS");
            activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(activity);
        } catch (Exception e) {
            MyDebug.printStackTrace(e);
        }
    }

    /**
     * Uses the dark theme page when the preference is set and an activity resolves. Otherwise it
     * uses the display page. Only ActivityNotFoundException is caught here, while the fallback
     * method catches any Exception.
     */
    private void showDisplaySettings() {
        try {
            if (!SettingsUtils.getPreferenceOpenDarkThemeSettings(this)) {
                showAndroidDisplaySettingsPage();
            } else {
                final Intent activity = new Intent("android.settings.DARK_THEME_SETTINGS");
                activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                final boolean activityExists = activity.resolveActivityInfo(getPackageManager(), 0) != null;
                MyDebug.Log_d("___activityExists___", String.valueOf(activityExists));
                if (activityExists) {
                    startActivity(activity);
                } else {
                    showAndroidDisplaySettingsPage();
                }
            }
        } catch (ActivityNotFoundException e) {
            showAndroidDisplaySettingsPage();
            MyDebug.printStackTrace(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Acts only on first creation, not on recreation, and only for the QS_TILE_PREFERENCES
        // action. Any other intent leaves the activity open.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent.getAction() != null && intent.getAction().equals("android.service.quicksettings.action.QS_TILE_PREFERENCES")) {
                showDisplaySettings();
                finish();
            }
        }
    }

}
