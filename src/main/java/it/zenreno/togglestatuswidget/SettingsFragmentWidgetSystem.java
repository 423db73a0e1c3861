/*
 * Builds a settings screen in two parts: the battery and flash options, which are saved through
 * SettingsUtils, and a debug-only set of color controls that rewrite a JSON object held in one
 * secure system setting. onCreatePreferences finds each preference, fills in its current value and
 * summary, and attaches applyPreferenceChange as a single shared change listener. That listener
 * branches on the preference key: the plain options are parsed and saved, and each color control
 * calls a handleWallpaper* method. Each handleWallpaper* method reads the JSON, changes some keys,
 * adds a fresh timestamp, writes the JSON back and then calls updateCurrentTheme. The get* helpers
 * read the same JSON so the controls open showing what is stored.
 */
package it.zenreno.togglestatuswidget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.material.color.DynamicColors;

import it.zenreno.libs.supportutils.preferencecolorpicker.PreferenceColorPicker;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Settings screen for the system widget options: battery text items, fast charge threshold, flash
 * vibration duration and device controls. When MyDebug's debug state is on and DynamicColors
 * is available, it also shows controls that edit the JSON object stored in the secure setting
 * theme_customization_overlay_packages.
 */
public class SettingsFragmentWidgetSystem extends PreferenceFragmentCompat
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Steps run in order: the XML is inflated, an optional scroll target is applied, listeners and
     * current values are attached to each option, and then the debug color section is shown or
     * hidden. A preference missing from the XML is skipped through its null check, without an
     * error.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        MyDebug.Log_d("__onCreatePreferences System__" , savedInstanceState + " - " + rootKey);

        // Must come before any findPreference call, since the lookups below return null until the
        // hierarchy is loaded from this resource.
        setPreferencesFromResource(R.xml.preferences_widget_system, rootKey);

        SettingsActivity.setDrawerState(false);

        // Scrolls only when SettingsActivity holds a non-empty target key; a null or empty value
        // leaves the list at its top.
        if (SettingsActivity.scrollParagraph != null && !SettingsActivity.scrollParagraph.isEmpty())
            scrollToPreference(SettingsActivity.scrollParagraph);

        // One listener is shared by every preference on this screen; applyPreferenceChange tells
        // them apart by key, so a new option only needs a new branch there.
        Preference.OnPreferenceChangeListener listener = this::applyPreferenceChange;



        MultiSelectListPreference multiSelectInputQueriesPreference = findPreference("pref_system_battery_text_multiselect_list");

        if (multiSelectInputQueriesPreference != null && getActivity() != null) {

            MyDebug.Log_d("___MultiSelectListPreference____", Arrays.toString(multiSelectInputQueriesPreference.getEntries()));

            Set<String> values = multiSelectInputQueriesPreference.getValues();  // Values Set


            // The first summary passes null as the new selection, while the change handler later
            // passes the split incoming value instead.
            multiSelectInputQueriesPreference.setSummary(Utils.getDNDSummaryString(multiSelectInputQueriesPreference, null));

            MyDebug.Log_d("___MultiSelectListPreference____", String.valueOf(values));

            multiSelectInputQueriesPreference.setOnPreferenceChangeListener(listener);


            // This stored set is read only to be logged, with an empty set as the default when the
            // key has never been written.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            Set<String> myStringSet = prefs.getStringSet("pref_system_battery_text_multiselect_list", new HashSet<>());

            if (myStringSet != null)
                MyDebug.Log_d("___MultiSelectListPreference____", myStringSet + " -> " + myStringSet.size());

        }


        EditTextPreference fastChargingThresholdPref = findPreference("pref_system_battery_fastchargethreshold");

        if (fastChargingThresholdPref != null && getActivity() != null && getContext() != null) {

            // Below Android N the threshold option is hidden, so none of its listeners or its
            // value are set up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The min/max filter is applied each time the dialog's EditText is bound, so the
                // limit holds for every opening of the dialog.
                fastChargingThresholdPref.setOnBindEditTextListener(SettingsFragmentWidgetSystem::applyFastChargeInputFilter);
                // Builds the dialog message just before the dialog opens, so it reflects the
                // charger connected at the moment of the tap.
                fastChargingThresholdPref.setOnPreferenceClickListener((Preference preference) -> {

                    if (getContext() != null) {

                        int maxAmp;
                        int maxVolt;

                        // The returned intent's extras default to -1 when the battery broadcast
                        // does not report a maximum current or voltage.
                        Intent mIntentBattery = Utils.advancedRegisterReceiver(getContext(), (BroadcastReceiver) null, new IntentFilter("android.intent.action.BATTERY_CHANGED"), 0);
                        maxAmp = mIntentBattery.getIntExtra("max_charging_current", -1);
                        maxVolt = mIntentBattery.getIntExtra("max_charging_voltage", -1);

                        String strMessage = String.valueOf(getText(R.string.pref_system_battery_threshold_text_dialogmessage));

                        // A usable wattage is computed only when a maximum current is reported;
                        // otherwise the dialog keeps the plain message.
                        if (maxAmp > 0) {
                            // A missing or zero voltage is replaced by the fixed fallback of
                            // 5000000 so that the product below is not zero.
                            if (maxVolt <= 0)
                                maxVolt = 5000000;

                            // Each factor is divided by 1000 before multiplying, which keeps the
                            // int product small: for example, 3000000 and 9000000 become 3000 *
                            // 9000 = 27000000.
                            int fChargingMaxWattage = ((maxAmp / 1000) * (maxVolt / 1000));
                            DecimalFormat df = new DecimalFormat("##.#");
                            // Continuing the example, 27000000 / 1000000 = 27.0, which the "##.#"
                            // pattern prints as "27"; a value of 22500000 would print as "22.5".
                            String spcWattage = df.format((double) fChargingMaxWattage / 1000000);

                            MyDebug.Log_d("__listPreference.click__",
                                    preference + " - " + fastChargingThresholdPref
                                            + " - " + fChargingMaxWattage
                                            + " - " + spcWattage);

                            // Continuing the example, 27000000 / 1000 = 27000 is the number shown
                            // as the current value, in the same scale as the threshold the user
                            // types.
                            int chargePrefValue = fChargingMaxWattage / 1000;
                            strMessage = strMessage + " " + getText(R.string.pref_system_battery_threshold_current_value)
                                    + " " + chargePrefValue + " (" + spcWattage + " " + getText(R.string.pref_system_battery_threshold_current_watts) + ").";
                            fastChargingThresholdPref.setDialogMessage(strMessage);
                        } else {
                            fastChargingThresholdPref.setDialogMessage(strMessage);
                        }
                    }
                    // Returning false lets the preference's default click handling go on, which
                    // opens the edit dialog with the message that was just set.
                    return false;
                });
                fastChargingThresholdPref.setOnPreferenceChangeListener(listener);

                // The field is filled from SettingsUtils rather than from the preference's own
                // stored text, so the dialog shows the value the rest of the app uses.
                fastChargingThresholdPref.setText(String.valueOf(SettingsUtils.getPreferenceBatteryFastChargingThreshold(getActivity())));
             } else {
                 fastChargingThresholdPref.setVisible(false);
             }
        }

        EditTextPreference flashVibrationDurationPref = findPreference("pref_system_flash_vibrationduration");

        if (flashVibrationDurationPref != null) {

            // The upper bound comes from a resource integer and is read each time the editor is
            // bound.
            flashVibrationDurationPref.setOnBindEditTextListener(this::applyFlashVibrationInputFilter);

            flashVibrationDurationPref.setOnPreferenceChangeListener(listener);
            // As with the threshold, the shown text is taken from the value stored by
            // SettingsUtils.
            flashVibrationDurationPref.setText(String.valueOf(SettingsUtils.getPreferenceSystemFlashVibrationDuration(getActivity())));
        }


        PreferenceCategory devicecontrolsPref = findPreference("device_controls_category");

        if (devicecontrolsPref != null) {
            // The device controls category is visible only on Android R (API 30) and later.
            boolean devicecontrols = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
            devicecontrolsPref.setVisible(devicecontrols);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = prefs.edit();

        // Clears this list's own saved entry each time the screen is built, so its shown value
        // comes only from the secure setting read further down.
        editor.remove("TEST_DYN_BOTH_COLOR");
        editor.apply();

        PreferenceCategory dynColorsPref = findPreference("dynamic_colors");

        if (dynColorsPref != null) {

            // The color section needs both the debug state and dynamic color support; if either is
            // missing, the whole category is hidden and no listeners are attached.
            if (MyDebug.getCurrentDebugState() && DynamicColors.isDynamicColorAvailable()) {
                dynColorsPref.setVisible(true);

                PreferenceColorPicker dynColorValue = findPreference("TEST_DYNAMIC_COLOR");
                ListPreference dynColorStyle = findPreference("TEST_DYN_COLOR_STYLE");
                ListPreference dynSourceColorStyle = findPreference("TEST_DYN_COLOR_SOURCE");
                ListPreference dynBothColorParam = findPreference("TEST_DYN_BOTH_COLOR");
                SwitchPreferenceCompat dynColorMonochromatic = findPreference("TEST_DYN_MONOCHROMATIC");

                Preference dynColorDeleteAll = findPreference("TEST_DYN_DELETECOLORS");

                // If any debug control is absent from the XML, setup stops here; because this is
                // the last block of the method, nothing else is skipped.
                if (dynColorValue == null  || dynColorStyle == null || dynSourceColorStyle == null || dynBothColorParam == null || dynColorMonochromatic == null || dynColorDeleteAll == null)
                    return;

                // The monochromatic switch is shown and wired only on API 34 and later; its
                // checked state is read back from the JSON style key.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { //Only 34>=
                    dynColorMonochromatic.setVisible(true);
                    dynColorMonochromatic.setOnPreferenceChangeListener(listener);
                    dynColorMonochromatic.setChecked(getMonochromaticValue(getActivity()));
                } else {
                    dynColorMonochromatic.setVisible(false);
                }

                dynColorValue.setOnPreferenceChangeListener(listener);
                dynColorStyle.setOnPreferenceChangeListener(listener);
                dynSourceColorStyle.setOnPreferenceChangeListener(listener);
                dynBothColorParam.setOnPreferenceChangeListener(listener);

                // The delete control acts through a click listener rather than a value change, and
                // its summary shows the raw JSON text, or null when the secure setting is unset.
                dynColorDeleteAll.setOnPreferenceClickListener(this::deleteAllColors);
                dynColorDeleteAll.setSummary(Settings.Secure.getString(getActivity().getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES));

                // Both lists are filled from the JSON, and an absent key yields "". The style
                // string is also shown as its summary, matching what the change handler sets
                // later.
                String dynSourceColorValue = getSourceColor(getActivity());
                String dynStyleColorValue = getThemeStyle(getActivity());

                dynSourceColorStyle.setValue(dynSourceColorValue);
                dynColorStyle.setValue(dynStyleColorValue);
                dynColorStyle.setSummary(dynStyleColorValue);
                dynBothColorParam.setValue(getThemeColorBoth(getActivity()));

            } else {
                dynColorsPref.setVisible(false);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MyDebug.Log_d("___FragmentWidget___" , "onPause -> " + getClass());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Records this screen's number in SettingsActivity and refreshes the vibration summary, so
        // a value changed while the screen was paused is shown on return.
        SettingsActivity.currentFragment = 8;
        MyDebug.Log_d("___FragmentWidget___" , "onResume -> currentFragment = " + SettingsActivity.currentFragment + " -> " + getClass());

        displayFlashVibrationDuration();
    }

    /**
     * Sets the vibration summary from the value stored by SettingsUtils; nothing happens when the
     * preference is missing or the fragment has no activity.
     */
    private void displayFlashVibrationDuration() {
        Preference keepAliveIntervalPref = findPreference("pref_system_flash_vibrationduration");

        if (keepAliveIntervalPref != null) {


            if (getActivity() != null) {
                int pInterval =
                        SettingsUtils.getPreferenceSystemFlashVibrationDuration(getActivity());

                // For example, a stored 250 shows "250 msec", while 0 or a negative number shows
                // the widgetkeepalivedisabled string.
                if (pInterval > 0)
                    keepAliveIntervalPref.setSummary(pInterval + " msec");
                else {
                    keepAliveIntervalPref.setSummary(R.string.widgetkeepalivedisabled);
                }
            }
        }
    }

    /**
     * Returning true lets the preference save newValue and returning false rejects it. Only the
     * two numeric options and the color value can return false, and only when the text is empty.
     */
    boolean applyPreferenceChange(Preference preference, Object newValue) {

        MyDebug.Log_d("__onPreferenceChange-widget__", preference + " - " + newValue + " - " + preference.getKey());

        FragmentActivity activity = getActivity();
        Context context = getContext();

        // When the fragment is detached, the change is accepted and saved but none of the side
        // effects below run.
        if (activity == null || context == null)
            return true;

        // newValue's toString() is used for every key: a typed number for the text options, the
        // selected entry value for the lists, and "true" or "false" for the switch.
        String value = newValue.toString();

        // The summary is rebuilt from the incoming value split on commas, because getValues()
        // still holds the old selection until this listener returns true.
        if (preference.getKey().equalsIgnoreCase("pref_system_battery_text_multiselect_list")) {
            MultiSelectListPreference multiselectPref = (MultiSelectListPreference) preference;
            Set<String> selections = multiselectPref.getValues();

            MyDebug.Log_d("___MULTISELECT BATTERY values____", String.valueOf(selections));
            MyDebug.Log_d("___MULTISELECT BATTERY valentries____", Arrays.toString(multiselectPref.getEntries()));
            MyDebug.Log_d("___MULTISELECT BATTERY valentryvalues____", Arrays.toString(multiselectPref.getEntryValues()));
            MyDebug.Log_d("___MULTISELECT BATTERY stringValue____", value);
            String[] valuesList = value.split(",");
            MyDebug.Log_d("___MULTISELECT BATTERY splitofchars____", Arrays.toString(valuesList));
            MyDebug.Log_d("___MULTISELECT BATTERY arrayofchars____", String.valueOf(value.toCharArray()));

            multiselectPref.setSummary(Utils.getDNDSummaryString(multiselectPref, newValue.toString().split(",")));

            // Widgets are redrawn right away so the chosen battery text items show up without
            // waiting for another update.
            Utils.updateAllWidgets(activity);

            if (valuesList.length >= 2)
                MyDebug.Log_d("___MULTISELECT BATTERY more than 2____", selections + " -> " + value);
            else
                MyDebug.Log_d("___MULTISELECT BATTERY less than 2____", selections + " -> " + value);

        } else if (preference.getKey().equalsIgnoreCase("pref_system_battery_fastchargethreshold")) {

            // An empty field is rejected; any other text is parsed as an int and kept within 0 to
            // 1000000 by the input filter bound above.
            if (!value.isEmpty()) {
                SettingsUtils.setPreferenceBatteryFastChargingThreshold(activity, Integer.parseInt(value));

                int mBatteryMaxChargingWattage = WidgetUtilsRegisters.mBatteryMaxChargingWattage;
                int mBatteryPlug = WidgetUtilsRegisters.mBatteryPlug;

                // The fast-charge state is recomputed only while a charger is plugged in and a
                // maximum wattage is known. Widgets are redrawn only when that state actually
                // flips, and the shared flag in WidgetUtilsRegisters is updated first.
                if (mBatteryMaxChargingWattage > 0 && mBatteryPlug != 0) {
                    boolean fastChargingEnabled = WidgetUtilsMethods.isFastChargingEnabled(activity, mBatteryMaxChargingWattage);

                    if (fastChargingEnabled != WidgetUtilsRegisters.mFastChargeEnabled) {
                        WidgetUtilsRegisters.mFastChargeEnabled = fastChargingEnabled;
                        Utils.updateAllWidgets(activity);
                    }
                }

                return true;
            }

            return false;
        } else if (preference.getKey().equalsIgnoreCase("pref_system_flash_vibrationduration")) {

            // The value is saved through SettingsUtils and the summary is refreshed at once,
            // because onResume is the only other place that sets it.
            if (!value.isEmpty()) {
                SettingsUtils.setPreferenceSystemFlashVibrationDuration(activity, Integer.parseInt(value));
                displayFlashVibrationDuration();
                return true;
            }

            return false;
        } else if (preference.getKey().equalsIgnoreCase("TEST_DYNAMIC_COLOR")) {

            if (!value.isEmpty()) {
                // The picker's value arrives as the decimal text of an int color and is handed to
                // handleWallpaperColors, which writes it as hex.
                int editValue = Integer.parseInt(value);
                MyDebug.Log_d("___TEST_DYNAMIC_COLOR____", "editValue = " + Integer.toHexString(editValue));
                handleWallpaperColors(activity, editValue);
                return true;
            }

            return false;
        } else if (preference.getKey().equalsIgnoreCase("TEST_DYN_COLOR_STYLE")) {

            // The index is only logged; the raw value is what is written into the JSON style key
            // and shown as the summary.
            ListPreference editValue = (ListPreference) preference;

            int selectedCurrent = editValue.findIndexOfValue(value);

            MyDebug.Log_d("___TEST_DYN_COLOR_STYLE___", "index = " + selectedCurrent + " -> " + value);

            handleWallpaperStyle(activity, value);
            editValue.setSummary(value);

            return true;
        } else if (preference.getKey().equalsIgnoreCase("TEST_DYN_COLOR_SOURCE")) {

            ListPreference editValue = (ListPreference) preference;

            int selectedCurrent = editValue.findIndexOfValue(value);

            MyDebug.Log_d("___TEST_DYN_COLOR_SOURCES___", "index = " + selectedCurrent + " -> " + value);

            handleWallpaperSourceColor(activity, value);

            return true;
        } else if (preference.getKey().equalsIgnoreCase("TEST_DYN_BOTH_COLOR")) {

            // Any value other than "0" or "1" removes the key inside handleWallpaperBothParameter.
            handleWallpaperBothParameter(activity, value);

            return true;
        } else if (preference.getKey().equalsIgnoreCase("TEST_DYN_MONOCHROMATIC")) {

            // Falls through to the final return true, so the switch always saves its new state.
            handleWallpaperMonochromatic(activity, value);
        }


        return true;
    }

    /**
     * The upper limit comes from the max_flash_vibration_duration integer resource, while the
     * lower limit is always 0.
     */
    void applyFlashVibrationInputFilter(EditText editText) {

        int max = getResources().getInteger(R.integer.max_flash_vibration_duration);
        MyDebug.Log_d("___max_flash_vibration_duration___", String.valueOf(max));

        editText.setFilters(new InputFilter[]{new Utils.InputFilterMinMax("0", String.valueOf(max))});
    }

    /**
     * Static so that it can be passed as a method reference without a fragment instance; it limits
     * input to 0 to 1000000.
     */
    static void applyFastChargeInputFilter(EditText editText) {

        editText.setFilters(new InputFilter[]{new Utils.InputFilterMinMax("0", "1000000")});
    }

    /**
     * Returns false so that the click is not marked as handled and default click handling goes on
     * after the keys are removed.
     */
    boolean deleteAllColors(Preference preference) {

        handleWallpaperDeleteAllColors(getActivity());

        return false;
    }

    /*
     * Refreshes the shown overlay settings and turns on dynamic colors, restarting the settings if needed.
     */
    public void updateCurrentTheme() {
        // Called after every JSON write so that the delete control's summary always shows the
        // secure setting as it is now.
        Preference resetPref = findPreference("TEST_DYN_DELETECOLORS");
        if (resetPref != null && getActivity() != null) {
            resetPref.setSummary(Settings.Secure.getString(getActivity().getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES));

            // Restarts and redraws only when the app's own dynamic colors option was off. Once it
            // is on, later color changes only refresh the summary.
            if (!SettingsUtils.getPreferenceThemeDynamicColors(getActivity())) {
                SettingsUtils.setPreferenceThemeDynamicColors(getActivity(), true);
                restartSettingsActivity(getActivity());
                Utils.updateAllWidgets(getActivity());
            }
        }
    }

    /**
     * Recreates this activity; in single-pane layout it also goes back a step. Any MainActivity
     * instance is recreated too, so both screens pick up the theme change.
     */
    private void restartSettingsActivity(FragmentActivity activity) {
        activity.recreate();
        if (!SettingsActivity.isTwoPanes)
            activity.onBackPressed();

        if (MainActivity.getMainActivity() != null)
            MainActivity.getMainActivity().recreate();
    }

    /**
     * The secure setting's name; the constants after it are keys inside the JSON object it stores.
     */
    private static final String TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES = "theme_customization_overlay_packages";
    private static final String TEST_ANDROID_OVERLAY_PRESET_COLOR = "android.theme.customization.color_source";
    private static final String TEST_ANDROID_OVERLAY_THEME_STYLE = "android.theme.customization.theme_style";
    private static final String TEST_ANDROID_OVERLAY_COLOR_INDEX = "android.theme.customization.color_index";
    private static final String TEST_ANDROID_OVERLAY_COLOR_BOTH = "android.theme.customization.color_both";
    private static final String TEST_ANDROID_OVERLAY_DYNAMIC_COLOR = "android.theme.customization.dynamic_color";

    private static final String TEST_ANDROID_OVERLAY_COLOR_ACCENT = "android.theme.customization.accent_color";
    private static final String TEST_ANDROID_OVERLAY_COLOR_SYSTEM = "android.theme.customization.system_palette";

    /**
     * The timestamp key is rewritten with System.currentTimeMillis() on every write, so each write
     * stores a different JSON string even when no color key changed.
     */
    private static final String TEST_ANDROID_OVERLAY_APPLIED_TIMESTAMP = "_applied_timestamp";

    /**
     * Switching on clears the source, index and both keys, then sets a preset source, the
     * MONOCHROMATIC style and fixed palette and accent values. Switching off removes the style and
     * sets the source back to preset.
     */
    private void handleWallpaperMonochromatic(Activity activity, String value) {
        String sys_packages = android.provider.Settings.Secure.getString(activity.getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES);
        try {
            // A missing secure setting starts from an empty object; unparsable text throws and
            // goes to the catch block, so nothing is written.
            JSONObject overlayPackages = sys_packages != null ? new JSONObject(sys_packages) : new JSONObject();

            // Removing before putting moves the key to the end of the written JSON text, since
            // Android's JSONObject keeps keys in insertion order; put alone would keep the old
            // position.
            if (value.equalsIgnoreCase("true")) {
                overlayPackages.remove(TEST_ANDROID_OVERLAY_PRESET_COLOR);          //Dynamic Colors
                overlayPackages.remove(TEST_ANDROID_OVERLAY_APPLIED_TIMESTAMP);     //TIMESTAMP
                overlayPackages.remove(TEST_ANDROID_OVERLAY_COLOR_INDEX);           //INDEX Colors
                overlayPackages.remove(TEST_ANDROID_OVERLAY_COLOR_BOTH);            //BOTH APPLY COLORS

                overlayPackages.put(TEST_ANDROID_OVERLAY_PRESET_COLOR, "preset");                   //Dynamic Colors
                overlayPackages.put(TEST_ANDROID_OVERLAY_THEME_STYLE, "MONOCHROMATIC");             //STYLE MODE
                overlayPackages.put(TEST_ANDROID_OVERLAY_COLOR_SYSTEM, "333333");                   //SYSTEM TONES (PALETTE)
                overlayPackages.put(TEST_ANDROID_OVERLAY_COLOR_ACCENT, "333333");                   //ACCENT TONES
                overlayPackages.put(TEST_ANDROID_OVERLAY_APPLIED_TIMESTAMP, System.currentTimeMillis()); //TIMESTAMP
            } else {
                overlayPackages.remove(TEST_ANDROID_OVERLAY_THEME_STYLE);                        //STYLE MODE
                    overlayPackages.remove(TEST_ANDROID_OVERLAY_PRESET_COLOR);                   //Dynamic Colors
                overlayPackages.put(TEST_ANDROID_OVERLAY_PRESET_COLOR, "preset");                   //Dynamic Colors
                overlayPackages.put(TEST_ANDROID_OVERLAY_APPLIED_TIMESTAMP, System.currentTimeMillis()); //TIMESTAMP
            }

            if (MyDebug.getCurrentDebugState()) {
                MyDebug.Log_d("__handleWallpaperSourceColor1__", sys_packages);
                MyDebug.Log_d("__handleWallpaperSourceColor2__", String.valueOf(overlayPackages));
            }

            String jsonObjectString = overlayPackages.toString();
            // The write replaces the whole JSON string, so keys this method does not touch are
            // kept exactly as they were read.
            android.provider.Settings.Secure.putString(activity.getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES, jsonObjectString);

            updateCurrentTheme();
        } catch (Exception e) {
            // Parse errors, cast errors and failed writes all end here and are only logged. The
            // setting stays as it was and updateCurrentTheme is not called.
            MyDebug.Log_d("__handleWallpaperSourceColor__", "Failed to parse THEME_CUSTOMIZATION_OVERLAY_PACKAGES.", e);
        }
    }

    /**
     * Returns true only when the style key holds "MONOCHROMATIC" in any case. A missing setting, a
     * missing key, a non-string value or unparsable JSON all give false.
     */
    private boolean getMonochromaticValue(Activity activity) {
        String sys_packages = android.provider.Settings.Secure.getString(activity.getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES);
        boolean ret = false;

        try {
            JSONObject overlayPackages = sys_packages == null ? new JSONObject() : new JSONObject(sys_packages);

            if (overlayPackages.has(TEST_ANDROID_OVERLAY_THEME_STYLE) && ((String) overlayPackages.get(TEST_ANDROID_OVERLAY_THEME_STYLE)).equalsIgnoreCase("MONOCHROMATIC")) {
                ret = true;
            }
        } catch (Exception e) {
            MyDebug.Log_d(
                    "__handleWallpaperSourceColor__",
                    "Failed to parse THEME_CUSTOMIZATION_OVERLAY_PACKAGES.",
                    e);
        }

        return ret;
    }

    /**
     * Stores "0" or "1" under the both key and removes the key for any other value, then stamps
     * the timestamp and writes the JSON back.
     */
    private void handleWallpaperBothParameter(Activity activity, String value) {

        String sys_packages = android.provider.Settings.Secure.getString(activity.getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES);
        try {
            JSONObject overlayPackages = sys_packages != null ? new JSONObject(sys_packages) : new JSONObject();

            if (value.equalsIgnoreCase("0") || value.equalsIgnoreCase("1")) {
                overlayPackages.put(TEST_ANDROID_OVERLAY_COLOR_BOTH, value);
            } else {
                overlayPackages.remove(TEST_ANDROID_OVERLAY_COLOR_BOTH);
            }
            overlayPackages.put(TEST_ANDROID_OVERLAY_APPLIED_TIMESTAMP, System.currentTimeMillis());

            if (MyDebug.getCurrentDebugState()) {
                MyDebug.Log_d("__handleWallpaperSourceColor1__", sys_packages);
                MyDebug.Log_d("__handleWallpaperSourceColor2__", String.valueOf(overlayPackages));
            }

            String jsonObjectString = overlayPackages.toString();
            android.provider.Settings.Secure.putString(activity.getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES, jsonObjectString);

            updateCurrentTheme();
        } catch (Exception e) {
            MyDebug.Log_d("__handleWallpaperSourceColor__", "Failed to parse THEME_CUSTOMIZATION_OVERLAY_PACKAGES.", e);
        }
    }

    /**
     * Maps the stored both key to an entry of the dynamic_color_both_values array: absent gives
     * index 0, "0" gives index 1 and "1" gives index 2.
     */
    private String getThemeColorBoth (Activity activity) {
        String sys_packages = android.provider.Settings.Secure.getString(activity.getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES);
        String ret = "";

        try {
            JSONObject overlayPackages = sys_packages == null ? new JSONObject() : new JSONObject(sys_packages);
            String [] arrayValues = activity.getResources().getStringArray(R.array.dynamic_color_both_values);


            // Any array length other than 3 returns ""; a stored value other than "0" or "1" also
            // returns "", which leaves the list without a matching entry.
            if (arrayValues.length == 3) {
                if (overlayPackages.has(TEST_ANDROID_OVERLAY_COLOR_BOTH)) {
                    String overlayProperty = (String) overlayPackages.get(TEST_ANDROID_OVERLAY_COLOR_BOTH);

                    if (overlayProperty.equalsIgnoreCase("0")) {
                        ret = arrayValues[1];
                    } else if (overlayProperty.equalsIgnoreCase("1")) {
                        ret = arrayValues[2];
                    }

                } else { //Not exist
                    ret = arrayValues[0];
                }
            }
        } catch (Exception e) {
            MyDebug.Log_d("__handleWallpaperSourceColor__", "Failed to parse THEME_CUSTOMIZATION_OVERLAY_PACKAGES.", e);
        }

        return ret;
    }


    /**
     * The accent key is written only when the source is "preset"; in every case the system palette
     * key gets the new color.
     */
    private void handleWallpaperColors(FragmentActivity activity, int value) {

        String sys_packages = android.provider.Settings.Secure.getString(activity.getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES);
        try {
            JSONObject overlayPackages = sys_packages != null ? new JSONObject(sys_packages) : new JSONObject();

            boolean dynColorThemeStyleOnPresetColors = false;

            // equals on the raw value is true only for the exact lowercase string "preset", unlike
            // the equalsIgnoreCase checks used elsewhere.
            if (overlayPackages.has("android.theme.customization.color_source") && overlayPackages.get("android.theme.customization.color_source").equals("preset")) {
                dynColorThemeStyleOnPresetColors = true;
            }

            // The both key is only a trigger for this reset and is not itself removed, so a stored
            // "0" or "1" survives a color change.
            if (overlayPackages.has(TEST_ANDROID_OVERLAY_COLOR_ACCENT)
                    || overlayPackages.has(TEST_ANDROID_OVERLAY_COLOR_SYSTEM)
                    || overlayPackages.has(TEST_ANDROID_OVERLAY_COLOR_BOTH)
                    || overlayPackages.has(TEST_ANDROID_OVERLAY_COLOR_INDEX)) {

                // Reset all...
                overlayPackages.remove(TEST_ANDROID_OVERLAY_DYNAMIC_COLOR);
                overlayPackages.remove(TEST_ANDROID_OVERLAY_COLOR_ACCENT);          //ACCENT PALETTE (Tones)
                overlayPackages.remove(TEST_ANDROID_OVERLAY_COLOR_SYSTEM);          //SYSTEM TONES (PALETTE)
                overlayPackages.remove(TEST_ANDROID_OVERLAY_COLOR_INDEX);           //INDEX Colors
            }

            // Hex color without the alpha byte when one is present
            String newAccent = Integer.toHexString(value).toUpperCase();
            // For example, 0xFF3366CC gives "FF3366CC" and is cut to "3366CC". A value with alpha
            // 0, such as 0x003366CC, already gives "3366CC" from toHexString. A small value such
            // as 0xFF gives just "FF", without zero padding.
            if (newAccent.length() == 8) {
                newAccent = newAccent.substring(2, 8);
            }

            overlayPackages.put(TEST_ANDROID_OVERLAY_APPLIED_TIMESTAMP, System.currentTimeMillis());
            overlayPackages.put(TEST_ANDROID_OVERLAY_COLOR_SYSTEM, newAccent);    //SYSTEM TONES (PALETTE)
            if (dynColorThemeStyleOnPresetColors) { //preset Dynamic Colors
                overlayPackages.put(TEST_ANDROID_OVERLAY_COLOR_ACCENT, newAccent);
            }

            if (MyDebug.getCurrentDebugState()) {
                MyDebug.Log_d("__handleWallpaperColors1__", sys_packages);
                MyDebug.Log_d("__handleWallpaperColors2__", String.valueOf(overlayPackages));
            }

            String jsonObjectString = overlayPackages.toString();
            android.provider.Settings.Secure.putString(activity.getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES, jsonObjectString);

            updateCurrentTheme();
        } catch (Exception e) {
            MyDebug.Log_d("__handleWallpaperColors__", "Failed to parse THEME_CUSTOMIZATION_OVERLAY_PACKAGES.", e);
        }
    }

    /**
     * Returns the stored color source, or "" when the key is missing, the setting is unset or the
     * JSON fails to parse.
     */
    private String getSourceColor(Activity activity) {
        String sys_packages = android.provider.Settings.Secure.getString(activity.getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES);
        String ret = "";

        try {
            JSONObject overlayPackages = sys_packages == null ? new JSONObject() : new JSONObject(sys_packages);

            if (overlayPackages.has(TEST_ANDROID_OVERLAY_PRESET_COLOR)) {
                ret = (String) overlayPackages.get(TEST_ANDROID_OVERLAY_PRESET_COLOR);
            }
        } catch (Exception e) {
            MyDebug.Log_d(
                    "__handleWallpaperSourceColor__",
                    "Failed to parse THEME_CUSTOMIZATION_OVERLAY_PACKAGES.",
                    e);
        }

        return ret;
    }

    /**
     * Removes only the accent and system palette keys; source, style, index and both are left as
     * they are.
     */
    private void handleWallpaperDeleteAllColors(Activity activity) {

        String sys_packages = android.provider.Settings.Secure.getString(activity.getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES);
        try {
            JSONObject overlayPackages = sys_packages != null ? new JSONObject(sys_packages) : new JSONObject();

            overlayPackages.remove(TEST_ANDROID_OVERLAY_COLOR_ACCENT);          //ACCENT PALETTE (Tones)
            overlayPackages.remove(TEST_ANDROID_OVERLAY_COLOR_SYSTEM);          //SYSTEM TONES (PALETTE)
            overlayPackages.put(TEST_ANDROID_OVERLAY_APPLIED_TIMESTAMP, System.currentTimeMillis());

            if (MyDebug.getCurrentDebugState()) {
                MyDebug.Log_d("__handleWallpaperSourceColor1__", sys_packages);
                MyDebug.Log_d("__handleWallpaperSourceColor2__", String.valueOf(overlayPackages));
            }

            String jsonObjectString = overlayPackages.toString();
            android.provider.Settings.Secure.putString(activity.getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES, jsonObjectString);

            updateCurrentTheme();
        } catch (Exception e) {
            MyDebug.Log_d("__handleWallpaperSourceColor__", "Failed to parse THEME_CUSTOMIZATION_OVERLAY_PACKAGES.", e);
        }
    }

    /**
     * A "preset" source clears the both key, and any other source clears the accent key, so each
     * source keeps only the keys it uses.
     */
    private void handleWallpaperSourceColor(Activity activity, String value) {
        String sys_packages = android.provider.Settings.Secure.getString(activity.getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES);
        try {
            JSONObject overlayPackages = sys_packages != null ? new JSONObject(sys_packages) : new JSONObject();

            if (value.equalsIgnoreCase("preset")) { //PRESET ACCENTS SELECTED
                overlayPackages.remove(TEST_ANDROID_OVERLAY_COLOR_BOTH);        //BOTH APPLY COLORS
            } else {
                overlayPackages.remove(TEST_ANDROID_OVERLAY_COLOR_ACCENT);      //ACCENT TONES
            }
            // Removing the old source and timestamp first means both keys are written at the end
            // of the object in the order timestamp, then source.
            if (overlayPackages.has(TEST_ANDROID_OVERLAY_PRESET_COLOR)) {
                overlayPackages.remove(TEST_ANDROID_OVERLAY_PRESET_COLOR);      //Dynamic Colors

                overlayPackages.remove(TEST_ANDROID_OVERLAY_APPLIED_TIMESTAMP);
            }

            overlayPackages.put(TEST_ANDROID_OVERLAY_APPLIED_TIMESTAMP, System.currentTimeMillis());
            overlayPackages.put(TEST_ANDROID_OVERLAY_PRESET_COLOR, value);      //Dynamic Colors

            if (MyDebug.getCurrentDebugState()) {
                MyDebug.Log_d("__handleWallpaperSourceColor1__", sys_packages);
                MyDebug.Log_d("__handleWallpaperSourceColor2__", String.valueOf(overlayPackages));
            }

            String jsonObjectString = overlayPackages.toString();
            android.provider.Settings.Secure.putString(activity.getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES, jsonObjectString);

            updateCurrentTheme();
        } catch (Exception e) {
            MyDebug.Log_d("__handleWallpaperSourceColor__", "Failed to parse THEME_CUSTOMIZATION_OVERLAY_PACKAGES.", e);
        }
    }

    /**
     * Overwrites the style key with the chosen list value. The old style and timestamp are removed
     * first so both are written again at the end of the object.
     */
    private void handleWallpaperStyle(Activity activity, String value) {

        String sys_packages = android.provider.Settings.Secure.getString(activity.getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES);
        try {
            JSONObject overlayPackages = sys_packages != null ? new JSONObject(sys_packages) : new JSONObject();

            if (overlayPackages.has(TEST_ANDROID_OVERLAY_THEME_STYLE)) {
                overlayPackages.remove(TEST_ANDROID_OVERLAY_THEME_STYLE);          //STYLE MODE
                overlayPackages.remove(TEST_ANDROID_OVERLAY_APPLIED_TIMESTAMP);
            }

            overlayPackages.put(TEST_ANDROID_OVERLAY_APPLIED_TIMESTAMP, System.currentTimeMillis());
            overlayPackages.put(TEST_ANDROID_OVERLAY_THEME_STYLE, value);      //STYLE MODE

            if (MyDebug.getCurrentDebugState()) {
                MyDebug.Log_d("__handleWallpaperColors1__", sys_packages);
                MyDebug.Log_d("__handleWallpaperColors2__", String.valueOf(overlayPackages));
            }

            String jsonObjectString = overlayPackages.toString();
            android.provider.Settings.Secure.putString(activity.getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES, jsonObjectString);

            updateCurrentTheme();
        } catch (Exception e) {
            MyDebug.Log_d("__handleWallpaperColors__", "Failed to parse THEME_CUSTOMIZATION_OVERLAY_PACKAGES.", e);
        }
    }

    /**
     * Returns the stored style, or "" when it is missing or unreadable; the result sets both the
     * style list's value and its summary.
     */
    private String getThemeStyle (Activity activity) {
        String sys_packages = android.provider.Settings.Secure.getString(activity.getContentResolver(), TEST_ANDROID_OVERLAY_CUSTOM_PACKAGES);
        String ret = "";

        try {
            JSONObject overlayPackages = sys_packages == null ? new JSONObject() : new JSONObject(sys_packages);

            if (overlayPackages.has(TEST_ANDROID_OVERLAY_THEME_STYLE)) {
                ret = (String) overlayPackages.get(TEST_ANDROID_OVERLAY_THEME_STYLE);
            }
        } catch (Exception e) {
            MyDebug.Log_d(
                    "__handleWallpaperSourceColor__",
                    "Failed to parse THEME_CUSTOMIZATION_OVERLAY_PACKAGES.",
                    e);
        }

        return ret;
    }
}
