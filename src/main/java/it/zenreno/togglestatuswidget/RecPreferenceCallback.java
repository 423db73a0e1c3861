/*
 * Serves one SettingsFragmentWidgetRec as preference click listener, preference change listener
 * and activity result callback. The preference callbacks ignore kind, forward to the fragment's
 * general handlers and return their boolean unchanged. Only activity results use kind, which picks
 * one of three file result handlers.
 */
package it.zenreno.togglestatuswidget;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;

public final class RecPreferenceCallback implements ActivityResultCallback<ActivityResult>, Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public final int kind;
    public final SettingsFragmentWidgetRec fragment;

    public RecPreferenceCallback(SettingsFragmentWidgetRec fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        return this.fragment.handlePreferenceChange(preference, obj);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Kind 0 calls androidFileResult, 1 screenRecFileResult, and any other value
        // builtinFileResult, so each result launcher needs its own instance with the matching
        // kind.
        switch (this.kind) {
            case 0:
                this.fragment.androidFileResult(result);
                break;
            case 1:
                this.fragment.screenRecFileResult(result);
                break;
            default:
                this.fragment.builtinFileResult(result);
                break;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return this.fragment.handlePreferenceClick(preference);
    }
}
