/*
 * Settings screen for the widget's network, Bluetooth, GPS, NFC and quick-panel options, inflated
 * from R.xml.preferences_widget_network. onCreatePreferences attaches a single change handler to
 * several preferences, loads two list selections from SettingsUtils, and hides entries that the
 * device or Android release does not support. onPreferenceChanged works out which preference
 * changed from its key, saves the new value through SettingsUtils, resets the related WidgetUtils
 * receivers or listeners and usually refreshes every widget. Its return value tells the preference
 * framework whether to keep the change. onResume records this screen's id in SettingsActivity.
 */
package it.zenreno.togglestatuswidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public class SettingsFragmentWidgetNetwork extends PreferenceFragmentCompat
{

    /**
     * Returns true, so the change is kept, for keys it does not handle and when the fragment has
     * no activity or context; in that last case nothing is saved through SettingsUtils. For the
     * two list preferences it stores the position of the chosen entry rather than its value, and
     * returns false when that position equals the stored one, so the framework does not persist
     * the unchanged choice.
     */
    boolean onPreferenceChanged(Preference preference, Object newValue)
    {
        String prefKey = preference.getKey();

        MyDebug.Log_d("__onPreferenceChange-widget__", preference + " - " + newValue + " - " + prefKey);

        FragmentActivity activity = getActivity();
        Context context = getContext();
        if ((activity == null) || (context == null))
            return true;

        // Switch preferences pass a Boolean, so the text is "true" or "false", which the switch
        // branches compare case-insensitively.
        String stringNewValue = newValue.toString();

        // Keys are compared case-insensitively against string resources, so the resource text must
        // match the key declared in the preference XML.
        if (prefKey.equalsIgnoreCase(getString(R.string.flag_widget_useRSSIvalues)))
        {
            boolean flag = (stringNewValue.equalsIgnoreCase("true"));
            SettingsUtils.setPreferenceWidgetRSSIValues(activity, flag);
            WidgetUtils.clearRSSILevels();
            // Receivers are always cleared and then registered again only when the option is on,
            // so turning it off leaves no RSSI receivers active.
            WidgetUtils.clearRSSIReceivers(activity);

            if (flag)
            {
                WidgetUtils.setRSSIReceivers(activity);
            }
            Utils.updateAllWidgets(activity);
        }
        else if (prefKey.equalsIgnoreCase(getString(R.string.flag_widget_useNetworkvalues)))
        {
            boolean flag = (stringNewValue.equalsIgnoreCase("true"));
            SettingsUtils.setPreferenceWidgetNetworkValues(activity, flag);
            WidgetUtils.clearNetworkLevels();
            WidgetUtils.clearPhoneListeners(activity);
            // Phone listeners are registered again whatever the flag, after the new flag has
            // already been stored.
            WidgetUtils.setPhoneListeners(activity);
            Utils.updateAllWidgets(activity);
        }
        else if (prefKey.equalsIgnoreCase(getString(R.string.flag_widget_useBluetoothLevels)))
        {
            boolean flag = (stringNewValue.equalsIgnoreCase("true"));
            SettingsUtils.setPreferenceBluetoothLevels(activity, flag);
            // Clears the internal broadcasts without registering new ones in this branch.
            WidgetUtils.clearAllInternalBroadcast(activity);
            Utils.updateAllWidgets(activity);
        }
        else if (prefKey.equalsIgnoreCase(getString(R.string.flag_widget_useInternalGPSprocedure)))
        {
            boolean flag = (stringNewValue.equalsIgnoreCase("true"));
            SettingsUtils.setPreferenceWidgetGPSCallInternalProcedure(activity, flag);
            // Only unregisters the GPS callback; this branch does not refresh the widgets.
            WidgetUtilsRegisters.unregisterGPSLocationCallback(activity);
        }
        else if (prefKey.equalsIgnoreCase("pref_data_enabled"))
        {
            ListPreference listPreference = (ListPreference) preference;
            // Position of the chosen value among the entry values, which is compared with and
            // stored as the saved setting, for example 2 for the third entry.
            int index = listPreference.findIndexOfValue(stringNewValue);
            int oldValue = SettingsUtils.getPreferenceDataEnabledStatusSeekbar(activity);

            // Equal positions return false so no redundant save or widget refresh happens.
            if (index != oldValue)
            {
                SettingsUtils.setPreferenceDataEnabledStatusSeekbar(activity, index);
                Utils.updateAllWidgets(activity);
                return true;
            }
            else
                return false;
        }
        else if (prefKey.equalsIgnoreCase("pref_gps_shown_text_multiselect_list"))
        {
            MultiSelectListPreference listPreference = (MultiSelectListPreference) preference;
            {
                Set<String> set  = listPreference.getValues();
                MyDebug.Log_d("___MULTISELECT GPS values____", String.valueOf(set));
                MyDebug.Log_d("___MULTISELECT GPS valentries____", Arrays.toString(listPreference.getEntries()));
                MyDebug.Log_d("___MULTISELECT GPS valentryvalues____", Arrays.toString(listPreference.getEntryValues()));
                MyDebug.Log_d("___MULTISELECT GPS stringValue____", stringNewValue);
                String[] thesplit = stringNewValue.split(",");
                MyDebug.Log_d("___MULTISELECT GPS splitofchars____", Arrays.toString(thesplit));
                MyDebug.Log_d("___MULTISELECT GPS arrayofchars____", String.valueOf(stringNewValue.toCharArray()));
                // Special summary visualization inside the properties
                listPreference.setSummary(Utils.getDNDSummaryString(listPreference, newValue.toString().split(",")));

                Utils.updateAllWidgets(activity);

                // Debug logging only; both outcomes are handled the same way.
                if (thesplit.length >= 2)
                    MyDebug.Log_d("___MULTISELECT GPS more than 2____", set + " -> " + stringNewValue);
                else
                    MyDebug.Log_d("___MULTISELECT GPS less than 2____", set + " -> " + stringNewValue);

            }
            // The multi-select value is always accepted and persisted by the framework itself, not
            // through SettingsUtils.
            return true;
        }
        else if (prefKey.equalsIgnoreCase("pref_gps_text_data_separator"))
        {
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringNewValue);
            // Same position-based handling as "pref_data_enabled", using the GPS text separator
            // setting.
            int oldValue = SettingsUtils.getPreferenceGpsDataTextSeparator(activity);

            if (index != oldValue)
            {
                SettingsUtils.setPreferenceGpsDataTextSeparator(activity, index);
                Utils.updateAllWidgets(activity);
                return true;
            }
            else
                return false;
        }

        return true;
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        MyDebug.Log_d("__onCreatePreferences Sound__", savedInstanceState + " - " + rootKey);

        // Must run before any findPreference call below, because those look up preferences in the
        // hierarchy it inflates.
        setPreferencesFromResource(R.xml.preferences_widget_network, rootKey);

        SettingsActivity.setDrawerState(false);

        // Jumps to the preference requested through SettingsActivity.scrollParagraph; null or
        // empty means no scrolling.
        if ((SettingsActivity.scrollParagraph != null) && (!SettingsActivity.scrollParagraph.isEmpty()))
            scrollToPreference(SettingsActivity.scrollParagraph);

        // One listener shared by all the preferences of this screen
        Preference.OnPreferenceChangeListener callback = this::onPreferenceChanged;

        boolean flag;

        // Each lookup is null-checked, so a key missing from the XML just leaves that preference
        // without a handler.
        SwitchPreferenceCompat pref_ov = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_widget_useRSSIvalues));
        if (pref_ov != null)
            pref_ov.setOnPreferenceChangeListener(callback);

        SwitchPreferenceCompat pref_local = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_widget_useNetworkvalues));
        if (pref_local != null)
            pref_local.setOnPreferenceChangeListener(callback);

        SwitchPreferenceCompat pref_bluetooth_levels = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_widget_useBluetoothLevels));
        if (pref_bluetooth_levels != null)
            pref_bluetooth_levels.setOnPreferenceChangeListener(callback);

        SwitchPreferenceCompat pref_gps_internal_procedure = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_widget_useInternalGPSprocedure));
        if (pref_gps_internal_procedure != null)
            pref_gps_internal_procedure.setOnPreferenceChangeListener(callback);

        MultiSelectListPreference pref_multiselect = (MultiSelectListPreference) findPreference("pref_gps_shown_text_multiselect_list");
        if ((pref_multiselect != null) && (getActivity() != null))
        {
            MyDebug.Log_d("___MultiSelectListPreference____", Arrays.toString(pref_multiselect.getEntries()));
            MyDebug.Log_d("___MultiSelectListPreference____", String.valueOf(pref_multiselect.getValues()));

            // Shows the summary for the saved values at creation time; null is passed here instead
            // of the split new value used in the change handler.
            pref_multiselect.setSummary(Utils.getDNDSummaryString(pref_multiselect, null));
            pref_multiselect.setOnPreferenceChangeListener(callback);

            // Read the "preferences" file
            SharedPreferences defPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The stored set is read only for logging and does not affect the screen.
            Set<String> values = defPreferences.getStringSet("pref_gps_shown_text_multiselect_list", new HashSet<>());
            if (values != null)
                MyDebug.Log_d("___MultiSelectListPreference____", values + " -> " + values.size());
        }

        ListPreference pref_gps_text_separator = (ListPreference) findPreference("pref_gps_text_data_separator");
        if ((pref_gps_text_separator != null) && (getActivity() != null))
        {
            pref_gps_text_separator.setOnPreferenceChangeListener(callback);
            // Selects the entry whose value is the saved position written as text, for example
            // position 1 selects value "1", which matches the position-based handling in
            // onPreferenceChanged.
            pref_gps_text_separator.setValue(String.valueOf(SettingsUtils.getPreferenceGpsDataTextSeparator(getActivity())));
        }

        ListPreference pref_network_enabled = (ListPreference) findPreference("pref_data_enabled");
        if ((pref_network_enabled != null) && (getActivity() != null))
        {
            pref_network_enabled.setOnPreferenceChangeListener(callback);
            pref_network_enabled.setValue(String.valueOf(SettingsUtils.getPreferenceDataEnabledStatusSeekbar(getActivity())));
        }

        SwitchPreferenceCompat pref_enable_local_hotspot = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_widget_enablelocalhotspot));
        // Local hotspot should be visible only on Oreo and upper
        if (pref_enable_local_hotspot != null)
        {
            // Shown only from Android 8.0 (API 26) onward.
            pref_enable_local_hotspot.setVisible(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
        }

        // Remove this option for unsupported devices
        PreferenceCategory pref_Bluetooth_cat = (PreferenceCategory) findPreference("bluetooth_category_main");
        // The whole Bluetooth category is hidden when WidgetUtilsDeviceControls reports no
        // Bluetooth.
        if (pref_Bluetooth_cat != null)
            pref_Bluetooth_cat.setVisible(WidgetUtilsDeviceControls.isBluetoothAvailable());

        PreferenceCategory pref_Nfc_cat = (PreferenceCategory) findPreference("nfc_category_main");
        if ((pref_Nfc_cat != null) && (getActivity() != null))
        {
            flag = Utils.isQandroidRelease();
            flag = flag && WidgetUtilsDeviceControls.isNFCavailable(getActivity());
            // The NFC category is visible only when both Utils.isQandroidRelease and the NFC
            // availability check are true.
            pref_Nfc_cat.setVisible(flag);
        }

        SwitchPreferenceCompat pref_qpanel1 = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_widget_qpanel1));
        // Both quick-panel switches follow the same Utils.isQandroidRelease check.
        if (pref_qpanel1 != null)
            pref_qpanel1.setVisible(Utils.isQandroidRelease());

        SwitchPreferenceCompat pref_qpanel2 = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_widget_qpanel2));
        if (pref_qpanel2 != null)
            pref_qpanel2.setVisible(Utils.isQandroidRelease());

        // Preferences related to mobile network settings though the phone services
        SwitchPreferenceCompat pref_mobile_network = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_widget_network_use_phone_services));
        if ((pref_mobile_network != null) && (getActivity() != null))
            pref_mobile_network.setVisible(Utils.isPhoneServicesMobileNetworkSettings(getActivity()));
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Debug log only; nothing is saved when the screen pauses.
        MyDebug.Log_d("___FragmentWidget___", "onPause -> " + getClass());
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Sets SettingsActivity.currentFragment to 7 on each resume, so the id is also restored
        // when returning to this screen, not only when it is first created.
        SettingsActivity.currentFragment = 7;
    }
}
