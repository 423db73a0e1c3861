/*
 * Builds the widget-screen settings page from an XML preference resource and keeps each
 * preference's summary and value in step with the values that SettingsUtils stores. Every listener
 * is a PreferenceCallback that passes events through the static forward methods to
 * handlePreferenceChange or handlePreferenceClick. In those handlers, a return of true lets the
 * framework persist the new value and false rejects it. The brightness minimum and maximum are
 * captured from the device's current brightness, and -1 marks either bound as unset. Changes to
 * brightness bounds or steps rebuild the brightness array and refresh every widget, and
 * proximity-sensor changes re-register the sensor. onResume records this screen as active in
 * SettingsActivity and refreshes the overlay-permission button, so its state is correct again
 * after the user comes back from system settings.
 */
package it.zenreno.togglestatuswidget;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Preference fragment for the widget screen, with no fields of its own; any shared state lives in
 * static members of SettingsActivity.
 */
public class SettingsFragmentWidgetScreen extends PreferenceFragmentCompat {

	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreatePreferences( final Bundle savedInstanceState, final String rootKey )
	{
		/** Load the preferences from an XML resource */
		setPreferencesFromResource(R.xml.preferences_widget_screen, rootKey);

		SettingsActivity.setDrawerState(false);

		/** Scroll the Preference Fragment, if it is the case */
		if (SettingsActivity.scrollParagraph != null && !SettingsActivity.scrollParagraph.isEmpty()) {
			// scrollParagraph is static state on SettingsActivity holding a preference key, and
			// scrolling happens only when it is set and non-empty.
			scrollToPreference(SettingsActivity.scrollParagraph);
		}

		// Click listener for the buttons, change listener for the settings
		SettingsFragmentWidgetScreen.PreferenceCallback callbackWidgetButtons = new SettingsFragmentWidgetScreen.
				PreferenceCallback(this);
		// Both callback objects wrap this same fragment and dispatch by preference key, so which
		// of the two a preference receives does not change how its events are handled.
		SettingsFragmentWidgetScreen.PreferenceCallback callbackWidgetSettings = new SettingsFragmentWidgetScreen.
				PreferenceCallback(this);

		// Set Brightness minimum button
		Preference prefButtonBrightnessMin = findPreference("button_bright_min");
		// The SettingsUtils reads need a live activity. Without one, the button is left with no
		// listener and keeps its XML summary.
		if (prefButtonBrightnessMin != null && getActivity() != null) {
			prefButtonBrightnessMin.setOnPreferenceClickListener(callbackWidgetButtons);

			int dwbValue;
			dwbValue = SettingsUtils.getPreferenceWidgetBrightnessMin(getActivity());
			// A negative stored value means no bound has been captured yet. After the reset button
			// sets -1, for example, the summary shows the "not available" text instead of "-1".
			if (dwbValue >= 0) {
				prefButtonBrightnessMin.setSummary(String.valueOf(dwbValue));
			} else {
				prefButtonBrightnessMin.setSummary(R.string.widgetbrightnessnotavail);
			}
		}

		// Set Brightness maximum button
		Preference prefButtonBrightnessMax = findPreference("button_bright_max");
		if (prefButtonBrightnessMax != null && getActivity() != null) {
			prefButtonBrightnessMax.setOnPreferenceClickListener(callbackWidgetButtons);

			int dwbValue;
			dwbValue = SettingsUtils.getPreferenceWidgetBrightnessMax(getActivity());
			if (dwbValue >= 0) {
				prefButtonBrightnessMax.setSummary(String.valueOf(dwbValue));
			} else {
				prefButtonBrightnessMax.setSummary(R.string.widgetbrightnessnotavail);
			}
		}

		// ReSet Brightness button
		Preference prfButtonBrightnessDel = findPreference("button_bright_delete");
		// The reset button has no stored value to show, so it only needs the click listener.
		if (prfButtonBrightnessDel != null) {
			prfButtonBrightnessDel.setOnPreferenceClickListener(callbackWidgetButtons);
		}

		// Brightness Custom Steps
		EditTextPreference paramPreferenceBrightnessSteps = (EditTextPreference) findPreference("pref_brightness_custom_steps");
		if (paramPreferenceBrightnessSteps != null && getActivity() != null) {

			paramPreferenceBrightnessSteps.setOnBindEditTextListener(
					new EditTextPreference.OnBindEditTextListener() // Editing filtering codes in EditText. Example: only numbers is accepted.
					{
						@Override
						public void onBindEditText( @androidx.annotation.NonNull final
																				EditText editText )
						{
							// The bounds "1" and "32" are passed as strings.
							// handlePreferenceChange also rejects 1, so a value of 1 can be typed
							// but is never saved.
							editText.setFilters(new InputFilter[]{ new Utils. InputFilterMinMax("1", "32") });
						}
					}
			);

			paramPreferenceBrightnessSteps.setOnPreferenceChangeListener(callbackWidgetSettings);

			// The summary and the dialog text are both seeded from the stored value, so the dialog
			// opens showing the current step count.
			paramPreferenceBrightnessSteps.setSummary(
					String.valueOf(SettingsUtils. getPreferenceWidgetBrightnessCustomSteps( getActivity()) ));

			paramPreferenceBrightnessSteps.setText(
					String.valueOf(SettingsUtils. getPreferenceWidgetBrightnessCustomSteps(getActivity()) ));
		}


		// Apart from the change listener, this block only sets the summary and logs values for
		// debugging.
		final MultiSelectListPreference examplemultiselectlistpreference =
				(MultiSelectListPreference) findPreference("pref_screen_timeout_multiselect_list");
		if (examplemultiselectlistpreference != null && getActivity() != null) {

			examplemultiselectlistpreference.setOnPreferenceChangeListener(callbackWidgetSettings);

			MyDebug. Log_d("___MultiSelectListPreference____", Arrays.toString(examplemultiselectlistpreference.getEntries()));

			//List of enabled values
			Set<String> values = examplemultiselectlistpreference.getValues();
			//Strings to display in the summary
			examplemultiselectlistpreference.setSummary( Utils.getDNDSummaryString(examplemultiselectlistpreference, null) );

			MyDebug. Log_d("___MultiSelectListPreference____", String.valueOf(values));

			//Get the checked values based on the key
			Set stringSet = PreferenceManager.getDefaultSharedPreferences(getActivity()). getStringSet("pref_screen_timeout_multiselect_list", new HashSet<String>());
			if (stringSet != null) {
				MyDebug. Log_d("___MultiSelectListPreference____", stringSet + " -> " + stringSet.size());
			}
		}

		//Widget Switch for screenlock
		SwitchPreferenceCompat scrLockPrefSwitch = (SwitchPreferenceCompat)
				findPreference(getString(R.string.flag_widget_screenlock));
		if (scrLockPrefSwitch != null) {
			scrLockPrefSwitch.setOnPreferenceChangeListener(callbackWidgetSettings);

			// Enable for android 9 and up
			boolean androidGreaterThan9 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
			scrLockPrefSwitch.setEnabled(androidGreaterThan9);
		}

		//Widget Switch for proximity sensor for screenlock
		SwitchPreferenceCompat scrProximitySensorPrefSwitch = (SwitchPreferenceCompat)
				findPreference(getString(R.string.flag_widget_pxoximity_sensor_screenlock));
		if (scrProximitySensorPrefSwitch != null && getActivity() != null) {
			scrProximitySensorPrefSwitch.setOnPreferenceChangeListener(callbackWidgetSettings);

			// The switch can be toggled only when Utils reports a proximity sensor on this device.
			scrProximitySensorPrefSwitch.setEnabled(Utils. isProximitySensorAvailable(getActivity()));
		}

		EditTextPreference prxSensorPrefDelay = (EditTextPreference) findPreference("pref_proximity_sensor_delay");
		if (prxSensorPrefDelay != null && getActivity() != null) {

			prxSensorPrefDelay.setOnBindEditTextListener(
					new EditTextPreference.OnBindEditTextListener() // Editing filtering codes in EditText. Example: only numbers is accepted.
					{
						@Override
						public void onBindEditText( @androidx.annotation.NonNull final
																				EditText editText )
						{
							// Limits the typed delay using bounds 1 and 60, passed as strings.
							editText.setFilters(new InputFilter[]{ new Utils. InputFilterMinMax("1", "60") });
						}
					}
			);

			prxSensorPrefDelay.setOnPreferenceChangeListener(callbackWidgetSettings);

			// The dialog is seeded from the stored delay, not from the XML default.
			prxSensorPrefDelay.setText(
					String.valueOf(SettingsUtils. getPreferenceScreenlockProximitySensorDelay(getActivity()) ));
		}

		//Permission for proximity sensor
		Preference buttDispOverotherAppsPermButton = findPreference("button_proximity_sensor_system_permission");
		if (buttDispOverotherAppsPermButton != null) {
			// The summary and enabled state of this button are set in
			// displayOverOtherAppsPermission from onResume, not here.
			buttDispOverotherAppsPermButton.setOnPreferenceClickListener(callbackWidgetButtons);
		}

		//List for Quick Settings
		ListPreference lsDarkPreference = (ListPreference) findPreference("pref_dark_theme_switch_mgt");
		if (lsDarkPreference != null && getActivity() != null) {

			lsDarkPreference.setOnPreferenceChangeListener(callbackWidgetSettings);

			int widgetTile = SettingsUtils.getPreferenceQSManagement(getActivity());
			// The stored integer is used as the value string, while the change handler stores
			// findIndexOfValue of the chosen value. The two agree only when the entry values are
			// "0", "1", … in entry order.
			lsDarkPreference.setValue(String.valueOf(widgetTile));
		}

		//Tile. Visible only for android 13+ and root access
		SwitchPreferenceCompat bedtimePrefSwitch = (SwitchPreferenceCompat)
				findPreference(getString(R.string.flag_qs_usecustombedtime));
		if (bedtimePrefSwitch != null && getActivity() != null) {
			//Visible for Android13+ if Root Access is available
			boolean visibilityTile = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
					&& SettingsUtils.getPreferenceRootAccess(getActivity());
			// The switch is visible only on API 33 or higher and when the root-access preference
			// is true, so both conditions must hold.
			bedtimePrefSwitch.setVisible(visibilityTile);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MyDebug. Log_d("___FragmentWidget___", "onResume");

		// Shared static marker on SettingsActivity; 3 identifies this widget screen.
		SettingsActivity.currentFragment = 3;	//Widget screen is active

		//Recheck the framework settings for Display over other apps
		displayOverOtherAppsPermission();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MyDebug. Log_d("___FragmentWidget___", "onPause");
	}

	/**
	 * Holds a reference to the owning fragment and turns the framework's listener callbacks into
	 * calls to the fragment's private handlers.
	 */
	private static class PreferenceCallback implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
		private final SettingsFragmentWidgetScreen fragment;
		PreferenceCallback(final SettingsFragmentWidgetScreen owner) {
			fragment = owner;
		}
		@Override
		public boolean onPreferenceChange(@NonNull final Preference preference, final Object newValue) {
			return SettingsFragmentWidgetScreen. forwardPreferenceChange (fragment, preference, newValue);
		}

		@Override
		public boolean onPreferenceClick(@NonNull final Preference preference) {
			return SettingsFragmentWidgetScreen. forwardPreferenceClick (fragment, preference);
		}
	}

	/**
	 * Passes the preference and its proposed value on unchanged and returns the handler's accept
	 * or reject decision.
	 */
	public static boolean forwardPreferenceChange(final SettingsFragmentWidgetScreen fragment, final Preference preference, final Object newValue) {
		return fragment. handlePreferenceChange (preference, newValue);
	}

	public static boolean forwardPreferenceClick(final SettingsFragmentWidgetScreen fragment, final Preference preference) {
		return fragment. handlePreferenceClick (preference);
	}

	/**
	 * Chooses a branch by preference key, ignoring case. Keys that match no branch, and a detached
	 * fragment, both reach a return of true, so the change is accepted without any side effect.
	 */
	private boolean handlePreferenceChange(final Preference preference, final Object newValue ) {
		MyDebug. Log_d("__onPreferenceChange-widget__", preference + " - " + newValue + " - " + preference.getKey());
		final Context activity = getActivity();
		final Context ctx = getContext();
		if ( activity == null || ctx == null)
			return true;

		// newValue is a Boolean for switches, a String for text and list preferences, and a Set
		// for the multi-select list, so each branch works from this string form.
		String stringValue = newValue. toString();

		if ( preference.getKey(). equalsIgnoreCase("pref_brightness_custom_steps") ) {

			if (!stringValue.isEmpty()) {

				int value = Integer.parseInt(stringValue);

				// Example: the stored value is 4 and the user enters 8, so the summary becomes
				// "8", the value is stored, the array is rebuilt and the widgets refresh. Entering
				// 4 again returns true without rebuilding, and an empty entry returns false.
				if (value == 1)
					return false;
				int dwcSteps = SettingsUtils. getPreferenceWidgetBrightnessCustomSteps(ctx);

				if (value != dwcSteps) {
					preference.setSummary(String.valueOf(value));
					SettingsUtils. setPreferenceWidgetBrightnessCustomSteps(activity, value);

					SettingsUtils. createBrightnessArray(activity);

					Utils.updateAllWidgets(activity);
				}

				return true;
			} else {
				return false;
			}

		} else if (preference.getKey(). equalsIgnoreCase( getString(R.string.flag_widget_screenlock))) {

			boolean scrLockPrefFlag = stringValue.equalsIgnoreCase("true");

			if ( scrLockPrefFlag ) {
				boolean accessibilityEnabled = Utils.isAccessibilitySettingsOn(activity);

				// The switch is still accepted when the accessibility service is off. The user is
				// sent to the accessibility settings with a toast instead of being blocked.
				if (!accessibilityEnabled) {
					WidgetUtilsMethods.openSettingsPage(activity, Settings.ACTION_ACCESSIBILITY_SETTINGS);

					Toast.makeText(activity, activity.getString(R.string.widget_accessibility_service_toast), Toast.LENGTH_LONG).show();
				}
			}

		} else if (preference.getKey(). equalsIgnoreCase( "pref_proximity_sensor_delay")) {

			if (!stringValue.isEmpty()) {

				int proximityPrefDelay = Integer.parseInt(stringValue);
				int proximityPref = SettingsUtils.getPreferenceScreenlockProximitySensorDelay(activity);

				// The sensor is re-registered only on a real change, and it is unregistered first
				// so the new registration reads the new delay.
				if (proximityPrefDelay != proximityPref) {

					SettingsUtils. setPreferenceScreenlockProximitySensorDelay(activity, proximityPrefDelay);

					// Re-register the sensor so the new delay is used
					WidgetUtils. unRegisterProximitySensor(activity);

					WidgetUtils. registerProximitySensor(activity);
				}

				return true;
			} else {
				return false;
			}

		} else if (preference.getKey(). equalsIgnoreCase( getString(R.string.flag_widget_pxoximity_sensor_screenlock))) {

			boolean scrLockProxiPrefFlag = stringValue.equalsIgnoreCase("true");
			boolean scrLockProxiPrefFinal = SettingsUtils.getPreferenceScreenLockProximitySensor(activity);

			MyDebug. Log_d("___toggleScreenLock___", scrLockProxiPrefFlag + " - " + scrLockProxiPrefFinal);

			// When the new flag equals the stored flag, nothing is stored and the method falls
			// through to the final return true.
			if ( scrLockProxiPrefFlag != scrLockProxiPrefFinal) {

				SettingsUtils.setPreferenceScreenLockProximitySensor (activity, scrLockProxiPrefFlag);

				if ( scrLockProxiPrefFlag ) {
					WidgetUtils. registerProximitySensor(activity);
				} else {
					WidgetUtils. unRegisterProximitySensor(activity);
				}

				return true;
			}

		} else if (preference.getKey(). equalsIgnoreCase( "pref_screen_timeout_multiselect_list") ) {

			// newValue is a Set, so stringValue is the Set's toString. For example, {"1","3"}
			// reads as "[1, 3]" and splits into "[1" and " 3]", keeping the brackets and spaces.
			MultiSelectListPreference examplemultiselectlistpreference = (MultiSelectListPreference) preference;

			//List of enabled values
			Set<String> values = examplemultiselectlistpreference.getValues();

			MyDebug. Log_d("___MULTISELECT ST values____", String.valueOf(values));

			CharSequence[] entries = examplemultiselectlistpreference.getEntries();
			MyDebug. Log_d("___MULTISELECT ST valentries____", Arrays.toString(entries));

			CharSequence[] entryValues = examplemultiselectlistpreference.getEntryValues();
			MyDebug. Log_d("___MULTISELECT ST valentryvalues____", Arrays.toString(entryValues));

			MyDebug. Log_d("___MULTISELECT ST stringValue____", stringValue);

			String[] splitofchars = stringValue.split(",");
			MyDebug. Log_d("___MULTISELECT ST splitofchars____", Arrays.toString(splitofchars));

			char[] arrayofchars = stringValue.toCharArray();
			MyDebug. Log_d("___MULTISELECT ST arrayofchars____", String.valueOf(arrayofchars));

			//Strings to display in the summary
			examplemultiselectlistpreference.setSummary( Utils.getDNDSummaryString(examplemultiselectlistpreference,
					newValue. toString(). split(",") ) );

			// Fewer than two pieces means zero or one item is selected; an empty set gives "[]",
			// which is a single piece. This case is only logged.
			if (splitofchars . length < 2 ) {
				MyDebug. Log_d("___MULTISELECT DND less than 2____", values + " " + stringValue );
			}

			return true;

		} else if (preference.getKey(). equalsIgnoreCase( "pref_dark_theme_switch_mgt") ) {
			ListPreference lsDarkPreference = (ListPreference) preference;
			// findIndexOfValue returns -1 when the value is not among the entry values.
			int preferenceIndexSelection = lsDarkPreference.findIndexOfValue(stringValue);

			int qsManagement = SettingsUtils. getPreferenceQSManagement(activity);

			// Choosing the entry that is already stored returns false, so the framework does not
			// persist it again. A different entry has its index stored and is accepted.
			if (preferenceIndexSelection != qsManagement) {
				SettingsUtils. setPreferenceQSManagement(activity, preferenceIndexSelection);
			} else {
				return false;
			}
		}

		return true;
	}

	/**
	 * Every path returns false, including the early exit for a detached fragment.
	 */
	private boolean handlePreferenceClick(final Preference preference ) {
		MyDebug. Log_d("__onPreferenceClick-widget__", preference + " - " + preference.getKey());
		final Context activity = getActivity();
		final Context ctx = getContext();
		if ( activity == null || ctx == null)
			return false;

		if (preference.getKey(). equalsIgnoreCase( "button_proximity_sensor_system_permission") ) {

			requestForPermissionDisplayOverOtherApps();

		} else if (preference.getKey(). equalsIgnoreCase( "button_bright_min")) {

			int screenBrightnessMin = WidgetUtilsDeviceControls. getBrightnessValue(activity);
			int dwaValue = SettingsUtils. getPreferenceWidgetBrightnessMax(activity);
			MyDebug. Log_d("__screenBrightnessMin__", String.valueOf( screenBrightnessMin));

			// The minimum is accepted when no maximum is set or when it is strictly below the
			// maximum. Example: with a maximum of 200, a current brightness of 50 is stored, while
			// 200 shows the toast.
			if ( dwaValue < 0 || screenBrightnessMin < dwaValue ) {

				SettingsUtils.setPreferenceWidgetBrightnessMin(activity, screenBrightnessMin);
				preference.setSummary(String.valueOf(screenBrightnessMin));

				// The array is rebuilt only once both bounds exist; a lone minimum is just stored.
				if ( dwaValue >= 0 ) {

					//Rebuild the brightness steps and refresh all the widgets
					SettingsUtils. createBrightnessArray(activity);

					Utils.updateAllWidgets(activity);
				}

			} else {
				Toast. makeText(activity, activity.getString(R.string.widgetbrightnessminvalue), Toast.LENGTH_LONG). show();
			}

		} else if (preference.getKey(). equalsIgnoreCase( "button_bright_max")) {

			int screenBrightnessMax = WidgetUtilsDeviceControls. getBrightnessValue(activity);
			int dwbValue = SettingsUtils. getPreferenceWidgetBrightnessMin(activity);
			MyDebug. Log_d("__screenBrightnessMax__", String.valueOf( screenBrightnessMax));

			// This mirrors the minimum rule: the maximum must be strictly above a stored minimum,
			// or no minimum must be set.
			if ( dwbValue < 0 || screenBrightnessMax > dwbValue ) {

				SettingsUtils.setPreferenceWidgetBrightnessMax(activity, screenBrightnessMax);
				preference.setSummary(String.valueOf(screenBrightnessMax));

				if ( dwbValue >= 0 ) {

					//Rebuild the brightness steps and refresh all the widgets
					SettingsUtils. createBrightnessArray(activity);

					Utils.updateAllWidgets(activity);
				}

			} else {
				Toast. makeText(getActivity(), activity.getString(R.string.widgetbrightnessmaxvalue), Toast.LENGTH_LONG). show();
			}

		} else if (preference.getKey(). equalsIgnoreCase( "button_bright_delete")) {

			// All three values are cleared to -1 before the array is rebuilt, so
			// createBrightnessArray sees the unset state.
			SettingsUtils.setPreferenceWidgetBrightnessMin(activity, -1);

			SettingsUtils.setPreferenceWidgetBrightnessMax(activity, -1);

			SettingsUtils.setPreferenceWidgetBrightnessCustomSteps(activity, -1);

			//Set brightness array preference to default
			SettingsUtils. createBrightnessArray(activity);

			Preference buttBrightMin = findPreference("button_bright_min");
			if (buttBrightMin != null) {
				buttBrightMin.setSummary(R.string.widgetbrightnessnotavail);
			}

			Preference buttBrightMax = findPreference("button_bright_max");
			if (buttBrightMax != null) {
				buttBrightMax.setSummary(R.string.widgetbrightnessnotavail);
			}

			Preference prefBrightnessCustomSteps = findPreference("pref_brightness_custom_steps");
			if (prefBrightnessCustomSteps != null) {

				// The step count is read back through SettingsUtils rather than shown as the -1
				// that was just written.
				int steps = SettingsUtils. getPreferenceWidgetBrightnessCustomSteps(activity);

				prefBrightnessCustomSteps.setSummary(String.valueOf(steps));
			}

			Utils.updateAllWidgets(activity);
		}

		return false;
	}

	/**
	 * If overlay permission is missing, it is requested. If it is already granted, the app's
	 * settings page is opened instead, where it can be revoked.
	 */
	private void requestForPermissionDisplayOverOtherApps() {

		final androidx.fragment.app.FragmentActivity activity = getActivity();
		final Context ctx = getContext();
		if ( activity == null || ctx == null)
			return;

		if ( ! Utils.checkDisplayOverOtherAppsPermission(ctx) ) {

			Utils.askDisplayOverOtherAppsPermission(activity);

		} else {

			Utils.callAppSettingsPage(ctx);

		}
	}

	/**
	 * On API 29 and above the button is enabled whether or not permission is granted, and the
	 * summary shows the current grant. Below API 29 the button is disabled and the summary shows
	 * the "on" text.
	 */
	private void displayOverOtherAppsPermission() {

		final Preference buttDispOverotherAppsPermButton = findPreference ("button_proximity_sensor_system_permission");
		if (buttDispOverotherAppsPermButton != null && getActivity() != null) {
			//Android 10 and above
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// Show whether "Display Over Other Apps" is granted for the application
				if ( Utils.checkDisplayOverOtherAppsPermission(getActivity()) ) {
					buttDispOverotherAppsPermButton.setEnabled(true);

					buttDispOverotherAppsPermButton.setSummary(R.string. displayoverotherappspermissionison);
				} else {
					buttDispOverotherAppsPermButton.setEnabled(true);

					buttDispOverotherAppsPermButton.setSummary(R.string. displayoverotherappspermissionisoff);
				}
			} else {
				//For Android 9 or below
				buttDispOverotherAppsPermButton.setEnabled(false);

				buttDispOverotherAppsPermButton.setSummary(R.string. displayoverotherappspermissionison);
			}
		}
	}
}
