/*
 * Registers a SettingsFragmentGeneral for preference clicks, preference changes and a Boolean
 * activity result, forwarding each event with the fragment to a static handler on that class.
 */
package it.zenreno.togglestatuswidget;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;

public final class SettingsGeneralCallback implements ActivityResultCallback<Boolean>, Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public final SettingsFragmentGeneral fragment;

    public SettingsGeneralCallback(SettingsFragmentGeneral fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        return SettingsFragmentGeneral.handlePreferenceChange(this.fragment, preference, obj);
    }

    @Override
    public void onActivityResult(Boolean obj) {
        // The Boolean is handed on as the boxed object, not unboxed here, so this line never
        // throws on a null result.
        SettingsFragmentGeneral.handlePermissionResult(this.fragment, obj);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return SettingsFragmentGeneral.handlePreferenceClick(this.fragment, preference);
    }
}
