/*
 * Serves as both click and change listener for the preferences of a SettingsFragmentWidget,
 * forwarding each event with the fragment to a static handler on that class and returning its
 * boolean.
 */
package it.zenreno.togglestatuswidget;

import androidx.preference.Preference;

public final class WidgetPreferenceCallback implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public final SettingsFragmentWidget fragment;

    public WidgetPreferenceCallback(SettingsFragmentWidget fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        // A false result makes the preference keep its old value, since the new value is stored
        // only when this returns true.
        return SettingsFragmentWidget.onPreferenceChanged(this.fragment, preference, obj);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return SettingsFragmentWidget.onPreferenceClicked(this.fragment, preference);
    }
}
