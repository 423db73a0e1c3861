package it.zenreno.togglestatuswidget;

import android.app.Activity;

import androidx.preference.Preference;

/**
 * Kind selects the handler and fixes the type target must have. A mismatched pair fails with
 * ClassCastException only when the callback fires.
 */
public final class SettingsCallbackAdapter implements c.c_2, k2.k_2, Preference.OnPreferenceChangeListener, x5.c_2 {
    public final int kind;
    public final Object target;

    public SettingsCallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        switch (this.kind) {
            case 2:
                return SettingsFragmentWidgetNetwork.onPreferenceChanged((SettingsFragmentWidgetNetwork) this.target, preference, obj);
            // Every kind except 2 casts target to SettingsFragmentWidgetSound.
            default:
                return SettingsFragmentWidgetSound.onSeekBarPreferenceChanged((SettingsFragmentWidgetSound) this.target, preference, obj);
        }
    }

    /**
     * Ignores kind and needs target to be an Activity.
     */
    @Override
    public void b(Object obj) {
        switch (this.kind) {
            default:
                UpdateAppClass.onResumeUpdateInfo((Activity) this.target, (o5.a_2) obj);
                break;
        }
    }

    @Override
    public void g(Object obj) {
        switch (this.kind) {
            case 0:
                AboutActivity.handleActivityResult((AboutActivity) this.target, (c.b_2) obj);
                break;
            // Any kind other than 0 expects a WidgetRecordScreenActivity.
            default:
                WidgetRecordScreenActivity.handleActivityResult((WidgetRecordScreenActivity) this.target, (c.b_2) obj);
                break;
        }
    }
}
