package it.zenreno.togglestatuswidget;

import androidx.preference.Preference;

/**
 * One object serves as result callback, click listener and change listener for the same fragment.
 */
public final class SettingsGeneralCallback implements c.c_2, Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public final SettingsFragmentGeneral fragment;

    public SettingsGeneralCallback(SettingsFragmentGeneral fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        return SettingsFragmentGeneral.onPreferenceChanged(this.fragment, preference, obj);
    }

    /**
     * The result must be a Boolean; any other type throws ClassCastException.
     */
    @Override
    public void g(Object obj) {
        SettingsFragmentGeneral.onPermissionResult(this.fragment, (Boolean) obj);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return SettingsFragmentGeneral.onPreferenceClicked(this.fragment, preference);
    }
}
