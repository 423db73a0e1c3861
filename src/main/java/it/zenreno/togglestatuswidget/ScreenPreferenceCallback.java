/*
 * Lets a SettingsFragmentWidgetScreen be registered as both preference click and change listener,
 * forwarding each call to a static method on that class with the fragment as first argument.
 */
package it.zenreno.togglestatuswidget;

import androidx.preference.Preference;

public final class ScreenPreferenceCallback implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public final SettingsFragmentWidgetScreen fragment;

    public ScreenPreferenceCallback(SettingsFragmentWidgetScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        // The returned boolean decides whether the preference stores the new value, so it is
        // passed through untouched.
        return SettingsFragmentWidgetScreen.forwardPreferenceChange(this.fragment, preference, obj);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return SettingsFragmentWidgetScreen.forwardPreferenceClick(this.fragment, preference);
    }
}
