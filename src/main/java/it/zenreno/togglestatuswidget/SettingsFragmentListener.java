/*
 * Adapts a SettingsFragmentWidgetSystem to three AndroidX preference callbacks. Each callback
 * hands its event unchanged to a method of the held fragment and returns that method's boolean.
 */
package it.zenreno.togglestatuswidget;

import android.widget.EditText;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

public final class SettingsFragmentListener
        implements Preference.OnPreferenceChangeListener, EditTextPreference.OnBindEditTextListener, Preference.OnPreferenceClickListener {
    public final SettingsFragmentWidgetSystem fragment;

    public SettingsFragmentListener(SettingsFragmentWidgetSystem fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBindEditText(EditText editText) {
        this.fragment.applyFlashVibrationInputFilter(editText);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // AndroidX saves newValue only when this returns true, so the fragment's result decides
        // whether the change is kept.
        return this.fragment.applyPreferenceChange(preference, newValue);
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return this.fragment.deleteAllColors(preference);
    }
}
