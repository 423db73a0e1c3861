/*
 * Shows the widget services settings screen, covering NTP time sync and weather data, and keeps
 * each preference in step with values held by SettingsUtils and Utils. onCreatePreferences
 * inflates the screen and loads each stored value into its widget. It also attaches listeners and,
 * through SettingsEventHandler, installs input filters on the two text fields. User edits reach
 * handlePreferenceChange or handlePreferenceClick through ServicesPreferenceCallback. Most change
 * branches compare the new choice with the stored one, save it and call Utils.updateAllWidgets so
 * the widgets redraw. The fragment writes the static SettingsActivity.currentFragment on resume
 * and reads SettingsActivity.scrollParagraph on creation, both state shared with the activity.
 */
package it.zenreno.togglestatuswidget;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import it.zenreno.libs.supportutils.preferenceslider.SliderPreference;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * This fragment shows the widget services preferences.
 */

public class SettingsFragmentWidgetServices extends PreferenceFragmentCompat {

    /**
     * Forwards both click and change callbacks from the preference library to the owning fragment,
     * so all dispatch by key happens in handlePreferenceClick and handlePreferenceChange.
     */
    private class ServicesPreferenceCallback implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

        /**
         * Fragment that receives the forwarded callbacks; set once in the constructor.
         */
        private SettingsFragmentWidgetServices sfws;

        ServicesPreferenceCallback(SettingsFragmentWidgetServices values) {
            this.sfws = values;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) { return sfws.handlePreferenceClick(preference); }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) { return sfws.handlePreferenceChange(preference, newValue); }
    }

    /**
     * Installs input filters on the field of an EditTextPreference dialog; the library calls
     * onBindEditText each time the dialog is shown, so the filters are applied afresh on every
     * open.
     */
    private class SettingsEventHandler implements EditTextPreference.OnBindEditTextListener {

        /**
         * Selects the filter set: 5 for the NTP timeout field, 6 for the weather parameter field;
         * any other value installs nothing.
         */
        private int usecase;

        SettingsEventHandler(int v) {
            usecase = v;
        }

        @Override
        public void onBindEditText(EditText editText) {
            switch (usecase) {
                case 5: setTimeoutFilters(editText); break;
                case 6: setLengthAndDigitFilters(editText); break;
            }
        }
    }

    /**
     * Reloads the auto-fetch switch from Utils; it runs from onResume, so the switch reflects the
     * stored value each time the screen comes back to the front, not only at creation.
     */
    private void displayNTPAutomaticFetchDateTime() {

        //Setting the autofetch switch value
        SwitchPreferenceCompat system_ntp_autofetch_pref = (SwitchPreferenceCompat) findPreference("pref_ntp_system_autofetch_switch");
        if (system_ntp_autofetch_pref != null && getActivity() != null) {
            system_ntp_autofetch_pref.setChecked(Utils.getPreferenceSystemNTPAutoFetchDate(getActivity()));
        }
    }

    /**
     * Sets the dialog message of the weather parameter field to a hint that matches the retrieve
     * mode stored in SettingsUtils, e.g. mode 1 shows the coordinates hint.
     */
    private void displayWeatherHint() {

        //WEATHER RETRIEVE PARAM HINT
        EditTextPreference retrieve_param_list_pref = (EditTextPreference) findPreference("pref_weather_retrieve_param_edit");
        if (getActivity() == null || retrieve_param_list_pref == null) return;
        String hint = "";
        int retrieve_param_mode = SettingsUtils.getPreferenceWeatherDataRetrieveParamType(getActivity());
        switch (retrieve_param_mode) {
            case 0: //Weather Retrieve by City Name
                hint = getString(R.string.weather_settings_hint_cityname);
                break;
            case 1: //Weather Retrieve by Coordinates
                hint = getString(R.string.weather_settings_hint_coordinates);
                break;
            case 2: //Weather Retrieve by City Id
                hint = getString(R.string.weather_settings_hint_cityid);
                break;
            case 3: //Weather Retrieve by Zip code
                hint = getString(R.string.weather_settings_hint_zipcode);
                break;
            // A mode outside 0 to 3 leaves the hint empty, so the dialog keeps whatever message it
            // had before.
            default:
                break;
        }
        if (!hint.isEmpty()) {
            retrieve_param_list_pref.setDialogMessage(hint);
        }
    }

    /**
     * Handles taps on the two system NTP entries: each calls a Utils setter for the system NTP
     * server or timeout, and when that setter reports success the summary is reloaded to show the
     * new value.
     */
    boolean handlePreferenceClick(Preference preference) {

        MyDebug.Log_d("__onPreferenceClick-widget__", String.valueOf(preference) + " - " + preference.getKey());

        boolean result = false;

        FragmentActivity fa = getActivity();
        Context c = getContext();
        // The Utils calls need the activity; if the fragment is detached, the tap does nothing.
        if (fa != null && c != null) {
            String key = preference.getKey();
            if (key.equalsIgnoreCase("pref_system_ntp_server")) { //pref_system_ntp_server
                result = Utils.setPreferenceSystemNTPServer(fa);
                MyDebug.Log_d("__set pref_system_ntp_server__", String.valueOf(result));
                if (result) preference.setSummary(Utils.getPreferenceSystemNTPServer(fa));
            } else {
                if (key.equalsIgnoreCase("pref_system_ntp_server_timeout")) { //pref_system_ntp_server_timeout
                    result = Utils.setPreferenceSystemNTPServerTimeout(fa);
                    if (result) preference.setSummary(String.valueOf(Utils.getPreferenceSystemNTPServerTimeout(fa)));
                }
            }
        }
        // Returns false in every path, so the library goes on with its default handling of the
        // click.
        return false;
    }

    /**
     * Handles value changes for every preference given the change listener, dispatching on the
     * key. Returning true lets the library keep the new value; returning false discards it and
     * leaves the widget as it was. For lists the new value is turned into an entry index and
     * compared with the index stored by SettingsUtils, so picking the current choice again returns
     * false and triggers no refresh.
     */
    boolean handlePreferenceChange(Preference preference, Object newValue) {

        MyDebug.Log_d("__onPreferenceChange-widget__", String.valueOf(preference) + " - " + newValue + " - " + preference.getKey());

        boolean result = true;

        FragmentActivity fa=getActivity();
        Context c=getContext();
        // With the fragment detached, the change is accepted without updating anything.
        if (fa == null || c == null) return result;

        String key = preference.getKey();

        // For switches newValue is a Boolean whose string form is "true" or "false", which the
        // switch branches test.
        String stringValue = newValue.toString();

        if (key.equalsIgnoreCase("pref_ntpserver_list_mgt")) {
            //get the new index
            int indexofpostnewvalue = ((ListPreference) preference).findIndexOfValue(stringValue);
            //update the preference
            int prevstate = SettingsUtils.getPreferenceNTPServerManagement(fa);
            // Example: the stored management index is 0 and the user picks the entry at index 2; 2
            // differs from 0, so 2 is saved and the change is accepted.
            if (indexofpostnewvalue != prevstate) { //change to new state
                SettingsUtils.setPreferenceNTPServerManagement(fa, indexofpostnewvalue);
                result = true;
            } else { //same state selected
                result = false;
            }
        } else if (key.equalsIgnoreCase("pref_ntp_timeout_edit")) {
            // Empty text is rejected; otherwise it is parsed as an int. The bind listener for this
            // field installs Utils.InputFilterMinMax with bounds "1" and "90".
            if (!stringValue.isEmpty()) {
                result = true;
                //update the preference
                SettingsUtils.setPreferenceNTPServerTimeout(fa, Integer.parseInt(stringValue));
            } else {
                result = false;
            }
        } else if (key.equalsIgnoreCase("pref_ntp_system_autofetch_switch")) {
            result = true;
            Utils.setPreferenceSystemNTPAutoFetchDate(fa, stringValue.equalsIgnoreCase("true"));
        } else if (key.equalsIgnoreCase(getString(R.string.flag_weather_data_retrieve_range))) {
            // Fallback range used when the slider value cannot be parsed as an int; the parse
            // failure is only logged.
            int wdrr = 3;
            try {
                wdrr = Integer.parseInt(stringValue);
            } catch(Exception e) {
                MyDebug.Log_d("___WEATHER DATA RETRIEVE RANGE Exception_____", e.toString());
            }
            MyDebug.Log_d("___WEATHER DATA RETRIEVE RANGE___", String.valueOf(wdrr));
            //check if it's changed
            int weather_data_retrieve_range = SettingsUtils.getPreferenceWeatherDataRetrieveRange(fa);
            // This branch does not save the range. Widgets redraw only when it differs from the
            // stored value, e.g. a new 5 against a stored 3 calls updateAllWidgets. The change is
            // accepted either way.
            if (wdrr != weather_data_retrieve_range) {
                result = true;
                Utils.updateAllWidgets(fa);
            }
        } else if (key.equalsIgnoreCase("pref_weather_shown_text_multiselect_list")) {
            MultiSelectListPreference msls = (MultiSelectListPreference) preference;
            Set<String> values = msls.getValues();
            MyDebug.Log_d("___MULTISELECT WEATHER values____", String.valueOf(values));
            MyDebug.Log_d("___MULTISELECT WEATHER valentries____", Arrays.toString(msls.getEntries()));
            MyDebug.Log_d("___MULTISELECT WEATHER valentryvalues____", Arrays.toString(msls.getEntryValues()));
            MyDebug.Log_d("___MULTISELECT WEATHER stringValue____", stringValue);
            // newValue holds the chosen entry values. Its string form is split on commas to build
            // the summary, and the piece count only decides which debug message is logged.
            String[] stringValues = stringValue.split(",");
            MyDebug.Log_d("___MULTISELECT WEATHER splitofchars____", Arrays.toString(stringValues));
            char[] chars = stringValue.toCharArray();
            MyDebug.Log_d("___MULTISELECT WEATHER arrayofchars____", String.valueOf(chars));
            // The summary is built from newValue and not from msls.getValues(), which at this
            // point still holds the previous selection.
            msls.setSummary(Utils.getDNDSummaryString(msls, newValue.toString().split(",")));
            //Saving the data will be done automatically

            //Updates all WeatherWidgets
            Utils.updateAllWidgets(fa);

            if (stringValues.length >= 2) {
                MyDebug.Log_d("___MULTISELECT WEATHER more than 2____", values + " -> " + stringValue);
            } else {
                MyDebug.Log_d("___MULTISELECT WEATHER less than 2____", values + " -> " + stringValue);
            }
        } else if (key.equalsIgnoreCase("pref_weather_text_data_separator")) { //pref_weather_text_data_separator
            //update the preference
            //get the new index
            ListPreference tdslp = ((ListPreference) preference);
            // Same compare-then-save pattern as the NTP management list; a new separator index is
            // saved and every widget redraws.
            int indexofpostnewvalue = tdslp.findIndexOfValue(stringValue);
            int prevstate = SettingsUtils.getPreferenceWeatherDataTextSeparator(fa);
            if (indexofpostnewvalue != prevstate) { //change to new state
                SettingsUtils.setPreferenceWeatherDataTextSeparator(fa, indexofpostnewvalue);
                Utils.updateAllWidgets(fa);
                result = true;
            } else { //same state selected
                result = false;
            }
        } else if (key.equalsIgnoreCase("pref_weather_retrieve_mode_list")) { //pref_weather_retrieve_mode_list
            ListPreference rmslp = ((ListPreference) preference);
            //update the preference
            //get the new index
            int indexofpostnewvalue = rmslp.findIndexOfValue(stringValue);
            int prevstate = SettingsUtils.getPreferenceWeatherDataRetrieveParamType(fa);
            // The new type is saved before displayWeatherHint runs, because that method reads the
            // type back from SettingsUtils; in the reverse order the hint would show the old mode.
            if (indexofpostnewvalue != prevstate) { //change to new state
                SettingsUtils.setPreferenceWeatherDataRetrieveParamType(fa, indexofpostnewvalue);
                //refresh the weather with another source
                Utils.updateAllWidgets(fa);
                //display the Hint
                displayWeatherHint();
                result = true;
            } else { //same state selected
                result = false;
            }
        } else if (key.equalsIgnoreCase("pref_weather_retrieve_param_edit")) { //pref_weather_retrieve_param_edit
            //update the preference
            if (!stringValue.isEmpty()) {
                SettingsUtils.setPreferenceWeatherDataRetrieveParam(fa, stringValue);
                //refresh the weather with another source parameters
                Utils.updateAllWidgets(fa);
                result = true;
            } else {
                // Empty text is refused, so the previous parameter stays in both the field and
                // SettingsUtils.
                result = false;
            }
        } else if (key.equalsIgnoreCase("pref_weather_temp_scale_list")) { //pref_weather_temp_scale_list
            //update the preference
            //get the new index
            int indexofpostnewvalue = ((ListPreference) preference).findIndexOfValue(stringValue);
            int prevstate = SettingsUtils.getPreferenceWeatherTempScale(fa);
            // A new scale index is saved and the widgets redraw; the same index again is refused.
            if (indexofpostnewvalue != prevstate) { //change to new state
                SettingsUtils.setPreferenceWeatherTempScale(fa, indexofpostnewvalue);
                //refresh the weather with the new parameters
                Utils.updateAllWidgets(fa);
                result = true;
            } else { //same state selected
                result = false;
            }
        } else if (key.equalsIgnoreCase("pref_weather_disable_auto_location")) { //pref_weather_disable_auto_location
            //update the preference
            SettingsUtils.setPreferenceWeatherDisableAutoLocation(fa, stringValue.equalsIgnoreCase("true"));
            // Accepted every time: the flag is saved from the switch state and widgets redraw even
            // when it matches the stored value.
            result = true;
            //refresh the weather with the new parameters
            Utils.updateAllWidgets(fa);
        }

        // Keys not matched above keep the initial true, so their new value is accepted unchanged.
        return result;
    }

    /* 00000000000000000000000000000000000000000 UTILITIES O 00000000000000000000000000000000000000000000000000*/

    static void setTimeoutFilters(EditText editText) {

        // Bounds the NTP timeout field through Utils.InputFilterMinMax with "1" and "90";
        // setFilters replaces any filters the EditText already had.
        InputFilter min_In = new Utils.InputFilterMinMax("1", "90");
        InputFilter [] filters = new InputFilter[] {min_In};
        editText.setFilters(filters);

    }

    static void setLengthAndDigitFilters(EditText editText) {

        // Caps the weather parameter at 64 characters and adds Utils.InputFilterDiscardDigits;
        // Android applies the filters in array order on each edit.
        InputFilter len_In = new InputFilter.LengthFilter(64);
        InputFilter digit_in = new Utils.InputFilterDiscardDigits();
        InputFilter [] filters = new InputFilter[] {len_In, digit_in};
        editText.setFilters(filters);

    }

    /* 00000000000000000000000000000000000000000 FRAGMENT INTERNAL MANAGEMENT 000000000000000000000000000000000000000000 */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // Inflates the screen first; every findPreference below returns null until this has run.
        setPreferencesFromResource(R.xml.preferences_widget_services, rootKey);
        SettingsActivity.setDrawerState(false);

        // Parse through each preference to set up initial state
        // This part will be called on the onCreate event

        if (SettingsActivity.scrollParagraph != null && !SettingsActivity.scrollParagraph.isEmpty()) {
            // Scrolls to the preference key left in the shared SettingsActivity.scrollParagraph,
            // if it is set and not empty.
            scrollToPreference(SettingsActivity.scrollParagraph);
        }

        // Both objects forward to this fragment; spc serves as click listener and spcc as change
        // listener.
        ServicesPreferenceCallback spc = new ServicesPreferenceCallback(this);
        ServicesPreferenceCallback spcc = new ServicesPreferenceCallback(this);

        ListPreference system_ntpserver_list_mgt_pref = (ListPreference) findPreference("pref_ntpserver_list_mgt");
        if (system_ntpserver_list_mgt_pref != null && getActivity() != null) {
            system_ntpserver_list_mgt_pref.setOnPreferenceChangeListener(spcc);
            // Shows the stored index as the list value. handlePreferenceChange saves the result of
            // findIndexOfValue, so this round trip matches only when each entry value is its own
            // decimal index, e.g. index 2 stored and shown as "2".
            system_ntpserver_list_mgt_pref.setValue( String.valueOf(SettingsUtils.getPreferenceNTPServerManagement(getActivity())) );
        }

        EditTextPreference system_ntp_timeout_pref = (EditTextPreference) findPreference("pref_ntp_timeout_edit");
        if (system_ntp_timeout_pref != null && getActivity() != null) {
            // Usecase 5 installs the timeout filters each time the edit dialog opens.
            system_ntp_timeout_pref.setOnBindEditTextListener(new SettingsEventHandler(5));
            system_ntp_timeout_pref.setOnPreferenceChangeListener(spcc);
            system_ntp_timeout_pref.setText( String.valueOf(SettingsUtils.getPreferenceNTPServerTimeout(getActivity())) );
        }

        Preference system_ntpserver_pref = findPreference("pref_system_ntp_server");
        if (system_ntpserver_pref != null && getActivity() != null) {
            system_ntpserver_pref.setOnPreferenceClickListener(spc);
            system_ntpserver_pref.setSummary(Utils.getPreferenceSystemNTPServer(getActivity()));
            // The two system NTP entries and the auto-fetch switch are enabled only when Utils
            // reports the write secure settings permission; without it they stay visible but
            // cannot be used.
            system_ntpserver_pref.setEnabled(Utils.hasWriteSecureSettingsPermission(getActivity()));
        }

        Preference system_ntp_timeout_pref2 = findPreference("pref_system_ntp_server_timeout");
        if (system_ntp_timeout_pref2 != null && getActivity() != null) {
            system_ntp_timeout_pref2.setOnPreferenceClickListener(spc);
            system_ntp_timeout_pref2.setSummary(String.valueOf(Utils.getPreferenceSystemNTPServerTimeout(getActivity())));
            system_ntp_timeout_pref2.setEnabled(Utils.hasWriteSecureSettingsPermission(getActivity()));
        }

        //Setting the autofetch switch listener
        SwitchPreferenceCompat system_ntp_autofetch_pref = (SwitchPreferenceCompat) findPreference("pref_ntp_system_autofetch_switch");
        if (system_ntp_autofetch_pref != null && getActivity() != null) {
            system_ntp_autofetch_pref.setOnPreferenceChangeListener(spcc);
            system_ntp_autofetch_pref.setEnabled(Utils.hasWriteSecureSettingsPermission(getActivity()));
        }

        //WEATHER DATA RETRIEVE RANGE LIST
        SliderPreference retrieve_range_pref = (SliderPreference) findPreference(getString(R.string.flag_weather_data_retrieve_range));
        // Unlike the other preferences, the slider only gets a listener; its value is not loaded
        // from SettingsUtils here.
        if (retrieve_range_pref != null) {
            retrieve_range_pref.setOnPreferenceChangeListener(spcc);
        }

        //WEATHER DATA LIST
        MultiSelectListPreference weather_data_list_pref = (MultiSelectListPreference) findPreference("pref_weather_shown_text_multiselect_list");
        if (weather_data_list_pref != null && getActivity() != null) {
            MyDebug.Log_d("___MultiSelectListPreference____", Arrays.toString(weather_data_list_pref.getEntries()));
            MyDebug.Log_d("___MultiSelectListPreference____", String.valueOf(weather_data_list_pref.getValues()));
            // The summary is built with a null selection at creation; on change,
            // handlePreferenceChange passes the new selection.
            weather_data_list_pref.setSummary(Utils.getDNDSummaryString(weather_data_list_pref, null));
            weather_data_list_pref.setOnPreferenceChangeListener(spcc);
            // Reads the stored selection straight from default shared preferences, with an empty
            // set as default; the result is only logged.
            Set<String> selections = PreferenceManager.getDefaultSharedPreferences(getActivity()).getStringSet("pref_weather_shown_text_multiselect_list", new HashSet<>());
            if (selections != null) {
                MyDebug.Log_d("___MultiSelectListPreference____", selections + " -> " + selections.size());
            }
        }

        //WEATHER DATA SEPARATOR LIST
        ListPreference weather_data_separator_list_pref = (ListPreference)findPreference("pref_weather_text_data_separator");
        if (weather_data_separator_list_pref != null && getActivity() != null) {
            weather_data_separator_list_pref.setOnPreferenceChangeListener(spcc);
            weather_data_separator_list_pref.setValue( String.valueOf(SettingsUtils.getPreferenceWeatherDataTextSeparator(getActivity())) );
        }
        //WEATHER RETRIEVE MODE LIST
        ListPreference retrieve_mode_list_pref = (ListPreference)findPreference("pref_weather_retrieve_mode_list");
        if (retrieve_mode_list_pref != null && getActivity() != null) {
            retrieve_mode_list_pref.setOnPreferenceChangeListener(spcc);
            retrieve_mode_list_pref.setValue( String.valueOf(SettingsUtils.getPreferenceWeatherDataRetrieveParamType(getActivity())) );
        }
        //WEATHER RETRIEVE PARAM
        EditTextPreference retrieve_param_list_pref = (EditTextPreference) findPreference("pref_weather_retrieve_param_edit");
        if (retrieve_param_list_pref != null && getActivity() != null) {
            // Usecase 6 installs the length and digit filters; the hint is set before the stored
            // parameter is loaded into the field.
            retrieve_param_list_pref.setOnBindEditTextListener(new SettingsEventHandler(6));
            displayWeatherHint();
            retrieve_param_list_pref.setOnPreferenceChangeListener(spcc);
            retrieve_param_list_pref.setText( String.valueOf(SettingsUtils.getPreferenceWeatherDataRetrieveParam(getActivity())) );
        }
        //WEATHER TEMPERATURE SCALE
        ListPreference temperature_scale_list_pref = (ListPreference)findPreference("pref_weather_temp_scale_list");
        if (temperature_scale_list_pref != null && getActivity() != null) {
            temperature_scale_list_pref.setOnPreferenceChangeListener(spcc);
            temperature_scale_list_pref.setValue( String.valueOf(SettingsUtils.getPreferenceWeatherTempScale(getActivity())) );
        }
        //WEATHER ALLOW AUTO GPS LOCATION
        SwitchPreferenceCompat allow_auto_gpslocation_pref = (SwitchPreferenceCompat) findPreference("pref_weather_disable_auto_location");
        if (allow_auto_gpslocation_pref != null && getActivity() != null) {
            allow_auto_gpslocation_pref.setOnPreferenceChangeListener(spcc);
            // Checked state mirrors the disable-auto-location flag in SettingsUtils, which the
            // matching change branch writes back from the switch value.
            allow_auto_gpslocation_pref.setChecked(SettingsUtils.getPreferenceWeatherDisableAutoLocation(getActivity()));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MyDebug.Log_d("___FragmentWidget___", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        MyDebug.Log_d("___FragmentWidget___", "onResume");
        // Publishes this screen's identifier 6 through the shared
        // SettingsActivity.currentFragment, then refreshes the auto-fetch switch.
        SettingsActivity.currentFragment = 6;
        displayNTPAutomaticFetchDateTime();
    }

}
