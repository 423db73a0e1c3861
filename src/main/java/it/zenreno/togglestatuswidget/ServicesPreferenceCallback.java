/*
 * One object registered as both click and change listener on the preferences of a
 * SettingsFragmentWidgetServices, forwarding both callbacks to the fragment's instance handlers.
 */
package it.zenreno.togglestatuswidget;

import androidx.preference.Preference;

public final class ServicesPreferenceCallback implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public final SettingsFragmentWidgetServices fragment;

    public ServicesPreferenceCallback(SettingsFragmentWidgetServices fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        return this.fragment.handlePreferenceChange(preference, obj);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returns the fragment's result as is; for a click listener, true reports the click as
        // handled.
        return this.fragment.handlePreferenceClick(preference);
    }
}
