package it.zenreno.togglestatuswidget;

import android.widget.EditText;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.r_2;

/**
 * One object serves as the change, click and edit-text bind callback for preferences. Each call is
 * forwarded to a static handler on SettingsFragmentWidgetSystem, together with the held fragment.
 */
public final class SettingsFragmentListener
        implements androidx.preference.q_2, EditTextPreference.OnBindEditTextListener, r_2 {
    public final SettingsFragmentWidgetSystem fragment;

    public SettingsFragmentListener(SettingsFragmentWidgetSystem fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBindEditText(EditText editText) {
        SettingsFragmentWidgetSystem.bindEditText(this.fragment, editText);
    }

    @Override
    public final boolean a(Preference preference, Object newValue) {
        // The handler's boolean is returned unchanged.
        return SettingsFragmentWidgetSystem.handlePreferenceChange(this.fragment, preference, newValue);
    }

    @Override
    public final boolean h(Preference preference) {
        return SettingsFragmentWidgetSystem.handlePreferenceClick(this.fragment, preference);
    }
}
