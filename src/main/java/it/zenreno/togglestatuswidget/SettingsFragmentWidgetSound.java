/*
 * Shows the widget sound settings. onCreatePreferences inflates the screen and enables the Do Not
 * Disturb multi-select list only on API 23 and above. On those versions it fills the list's
 * summary through Utils.getDNDSummaryString and routes its changes to handlePreferenceChange
 * through a method reference. The audio settings category is visible only when
 * Utils.isQandroidRelease() returns true. On resume the screen writes its identifier 4 into the
 * shared SettingsActivity.currentFragment.
 */
package it.zenreno.togglestatuswidget;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * This fragment shows the widget sound preferences; the DND list is only enabled for API >= 23
 */
public class SettingsFragmentWidgetSound extends PreferenceFragmentCompat {

    /**
     * Rebuilds the DND list summary from the new selection and logs details. It returns true in
     * every path, even with the fragment detached, so the library always keeps the new value.
     */
    boolean handlePreferenceChange(Preference preference, Object newValue) {

        MyDebug.Log_d("__onPreferenceChange-widget__", String.valueOf(preference) + " - " + newValue + " - " + preference.getKey());

        boolean result = true;

        Context c=getContext();
        FragmentActivity fa=getActivity();
        if (fa == null || c == null) return result;

        String key = preference.getKey();
        String stringValue = newValue.toString();

        if (key.equalsIgnoreCase("pref_dnd_multiselect_list")) {
            MultiSelectListPreference msls = (MultiSelectListPreference) preference;
            Set<String> values = msls.getValues();
            //Keep log
            MyDebug.Log_d("___MULTISELECT DND values____", String.valueOf(values));
            MyDebug.Log_d("___MULTISELECT DND valentries____", Arrays.toString(msls.getEntries()));
            MyDebug.Log_d("___MULTISELECT DND valentryvalues____", Arrays.toString(msls.getEntryValues()));
            MyDebug.Log_d("___MULTISELECT DND stringValue____", stringValue);
            // The comma split feeds the summary and decides whether the short-selection message is
            // logged; it has no other effect.
            String[] stringValues = stringValue.split(",");
            MyDebug.Log_d("___MULTISELECT DND splitofchars____", Arrays.toString(stringValues));
            char[] chars = stringValue.toCharArray();
            MyDebug.Log_d("___MULTISELECT DND arrayofchars____", String.valueOf(chars));
            // Uses newValue and not getValues(), which still holds the previous selection until
            // the change is accepted.
            msls.setSummary(Utils.getDNDSummaryString(msls, newValue.toString().split(",")));
            //Saving the data will be done automatically
            if (stringValues.length < 2) {
                MyDebug.Log_d("___MULTISELECT DND less than 2____", values + " " + stringValue);
            }

        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        MyDebug.Log_d("__onCreatePreferences Sound__", savedInstanceState + " - " + rootKey);

        setPreferencesFromResource(R.xml.preferences_widget_sound, rootKey);
        SettingsActivity.setDrawerState(false);

        // Parse through each preference to set up initial state
        // This part will be called on the onCreate event

        if (SettingsActivity.scrollParagraph != null && !SettingsActivity.scrollParagraph.isEmpty()) {
            scrollToPreference(SettingsActivity.scrollParagraph);
        }

        // The method reference forwards change events straight to handlePreferenceChange.
        Preference.OnPreferenceChangeListener changecb = this::handlePreferenceChange;
        MultiSelectListPreference dnds_pref = (MultiSelectListPreference) findPreference("pref_dnd_multiselect_list");
        if (dnds_pref != null && getActivity() != null) {
            // Below API 23 the list is disabled and gets neither a summary nor a listener.
            if (Build.VERSION.SDK_INT >= 23) {
                dnds_pref.setEnabled(true);
                MyDebug.Log_d("___MultiSelectListPreference____", Arrays.toString(dnds_pref.getEntries()));
                Set<String> values = dnds_pref.getValues();
                String dnds_summary = Utils.getDNDSummaryString(dnds_pref, null);
                dnds_pref.setSummary(dnds_summary);
                MyDebug.Log_d("___MultiSelectListPreference____", String.valueOf(values));
                dnds_pref.setOnPreferenceChangeListener(changecb);
                Set<String> selections = PreferenceManager.getDefaultSharedPreferences(getActivity()).getStringSet("pref_dnd_multiselect_list", new HashSet<>());
                if (selections != null) {
                    MyDebug.Log_d("___MultiSelectListPreference____", selections + " -> " + selections.size());
                }
            } else {
                dnds_pref.setEnabled(false);
            }
        }
        PreferenceCategory audio_cat_pref = (PreferenceCategory) findPreference("audio_settings_category");
        if (audio_cat_pref != null && getActivity() != null) {
            // The category is hidden unless Utils.isQandroidRelease() returns true.
            audio_cat_pref.setVisible(Utils.isQandroidRelease());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MyDebug.Log_d("___FragmentWidget___", "onPause -> " + String.valueOf(getClass()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Publishes this screen's identifier 4 through the shared
        // SettingsActivity.currentFragment.
        SettingsActivity.currentFragment = 4;
    }

}
