/*
 * Builds the Widget settings screen from preferences_widget, then seeds the keep-alive field, the
 * four lists and the biometric switch from SettingsUtils instead of from their own persisted
 * values. One WidgetPreferenceCallback is shared by all changeable preferences and the three
 * buttons. handlePreferenceChange and handlePreferenceClick hold the per-key logic, and the static
 * onPreferenceChanged and onPreferenceClicked forward to them for a given fragment. The
 * root-access switch is not stored on the first tap: a confirmation dialog is shown and the change
 * is refused until OK stores it. The secure-settings button opens a dialog built in code that
 * holds the adb grant command and a developer-options link.
 */
package it.zenreno.togglestatuswidget;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Section 2 of the settings ("Widget"): how the widgets are kept up to date, the service-menu,
 * wellbeing and memory switches, root access, the secure-settings permission and the biometric
 * protection of the settings. Switches and sliders keyed by R.string.flag_* store their values
 * directly where SettingsUtils reads them; the lists and the keep-alive field keep their own
 * literal keys and the int value is written through the SettingsUtils setters.
 */
public class SettingsFragmentWidget extends PreferenceFragmentCompat {

    /**
     * The %s is filled with the app's own package name in showWriteSecureSettingsDialog, so the
     * shown and copied command grants the permission to this app.
     */
    private static final String WRITE_SECURE_SETTINGS_COMMAND = "adb shell pm grant %s android.permission.WRITE_SECURE_SETTINGS";

    /**
     * Keep-alive interval: 0 to 100000 seconds.
     */
    public static void setupEditText(EditText editText) {
        editText.setFilters(new InputFilter[]{new Utils.InputFilterMinMax("0", "100000")});
        // Putting the cursor after the last character lets the user edit the stored number from
        // its end.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Neutral button of the secure-settings dialog: tells whether the permission is now granted.
     */
    public static void onWriteSecureSettingsDialogClick(DialogInterface dialogInterface, int which) {
        // The listener receives only the DialogInterface, so the context is taken by casting it to
        // Dialog, which the MaterialAlertDialogBuilder dialogs of this section are.
        Context context = ((Dialog) dialogInterface).getContext();
        // The check runs at tap time, so a grant made over adb while the dialog is open is
        // reported without reopening it.
        boolean granted = Utils.hasWriteSecureSettingsPermission(context);
        Toast.makeText(context, granted ? "WRITE_SECURE_SETTINGS: granted" : "WRITE_SECURE_SETTINGS: not granted",
                       Toast.LENGTH_LONG).show();
    }

    /**
     * Closing button of the dialogs of this section.
     */
    public static void onPreferenceDialogClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Root-access confirmation accepted: root access is stored and the switch turned on.
     */
    public static void onStartupDialogFirstClick(SettingsFragmentWidget fragment, DialogInterface dialogInterface, int which) {
        FragmentActivity activity = fragment.getActivity();
        // The fragment may already be detached when the button is tapped; in that case nothing is
        // stored.
        if (activity == null) return;
        // The switch is checked by hand after storing because handlePreferenceChange returned
        // false, so the switch never took the value itself.
        SettingsUtils.setPreferenceRootAccess(activity, true);
        SwitchPreferenceCompat rootSwitch = fragment.findPreference(activity.getString(R.string.flag_widget_rootaccess));
        if (rootSwitch != null) rootSwitch.setChecked(true);
        // The widgets are refreshed so they redraw with root access on.
        Utils.updateAllWidgets(activity);
    }

    /**
     * Root-access confirmation refused: the switch stays off.
     */
    public static void onStartupDialogSecondClick(SettingsFragmentWidget fragment, DialogInterface dialogInterface, int which) {
        // Nothing needs undoing, because the switch kept its old state when the change was
        // refused.
        dialogInterface.dismiss();
    }

    /**
     * The adb command shown in the secure-settings dialog: a tap copies it to the clipboard.
     */
    public static void onStartupDialogFirstViewClick(Context context, View view) {
        // getSystemService can return null, and the view may not be a TextView; in either case the
        // tap does nothing.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && view instanceof TextView) {
            // The copied text is what the view shows, which is the formatted grant command, and
            // the toast echoes it.
            clipboard.setPrimaryClip(ClipData.newPlainText("adb", ((TextView) view).getText()));
            Toast.makeText(context, ((TextView) view).getText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The developer-options line of the secure-settings dialog: a tap opens that system page.
     */
    public static void onStartupDialogSecondViewClick(Context context, View view) {
        WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
    }

    public static boolean onPreferenceChanged(SettingsFragmentWidget fragment, Preference preference, Object newValue) {
        return fragment.handlePreferenceChange(preference, newValue);
    }

    public static boolean onPreferenceClicked(SettingsFragmentWidget fragment, Preference preference) {
        return fragment.handlePreferenceClick(preference);
    }

    /**
     * Lists and the keep-alive field store the int value through SettingsUtils; the biometric
     * switch stores the protection flag. Root access is turned on only after its confirmation.
     */
    boolean handlePreferenceChange(Preference preference, Object newValue) {
        FragmentActivity activity = getActivity();
        // Without an activity nothing can be written through SettingsUtils; returning true lets
        // the preference persist newValue itself.
        if (activity == null) return true;

        String key = preference.getKey();
        // String.valueOf turns each kind of new value into text, both for parsing and for the log
        // line.
        String stringValue = String.valueOf(newValue);
        MyDebug.Log_d("__onPreferenceChange-widget__", key + " - " + stringValue);

        if (key.equalsIgnoreCase("pref_widget_keepalive_edit")) {
            int value;
            try {
                // trim accepts surrounding spaces; text that is not a number, such as an empty
                // field, rejects the change.
                value = Integer.parseInt(stringValue.trim());
            } catch (NumberFormatException e) {
                return false;
            }
            // The old value is read before writing, so the service is restarted only when the
            // value really changes. For example, with 30 stored and " 60 " typed, 60 is stored,
            // read back and shown, and because it differs from 30 the service is started; typing 0
            // stops it instead.
            int oldValue = SettingsUtils.getPreferenceWidgetKeepAlive(activity);
            SettingsUtils.setPreferenceWidgetKeepAlive(activity, value);
            // The value is read back so that the field and summary show what SettingsUtils
            // actually kept.
            value = SettingsUtils.getPreferenceWidgetKeepAlive(activity);
            ((EditTextPreference) preference).setText(String.valueOf(value));
            setKeepAliveSummary(preference, value);
            // 0 stops the bound service; any other value (re)starts it.
            if (value == 0) {
                Utils.stopBindService();
            } else if (oldValue != value) {
                Utils.startBindService();
            }
            // The text was already set by hand to the read-back value, so returning false stops
            // the framework from applying newValue over it.
            return false;

        } else if (key.equalsIgnoreCase("pref_servicemenu_1_list")) {
            // findIndexOfValue gives the position of the chosen entry value, for example 1 for the
            // second entry, or -1 if there is no match. The index, not the value, is what gets
            // stored.
            SettingsUtils.setPreferenceServiceMenuManagement1(activity, ((ListPreference) preference).findIndexOfValue(stringValue));
            Utils.updateAllWidgets(activity);
        } else if (key.equalsIgnoreCase("pref_servicemenu_2_list")) {
            SettingsUtils.setPreferenceServiceMenuManagement2(activity, ((ListPreference) preference).findIndexOfValue(stringValue));
            Utils.updateAllWidgets(activity);
        } else if (key.equalsIgnoreCase("pref_digitalwellbeing_list")) {
            SettingsUtils.setPreferenceDigitalWellbeingManagement(activity, ((ListPreference) preference).findIndexOfValue(stringValue));
        } else if (key.equalsIgnoreCase("pref_memoryswitch_list")) {
            SettingsUtils.setPreferenceMemorySwitchManagement(activity, ((ListPreference) preference).findIndexOfValue(stringValue));
        } else if (key.equalsIgnoreCase("biometric_switch_preference")) {
            // Boolean.TRUE.equals yields false for null or for any non-Boolean value.
            SettingsUtils.setPreferenceBiometricEnabled(activity, Boolean.TRUE.equals(newValue));
        } else if (key.equalsIgnoreCase(getString(R.string.flag_widget_rootaccess))) {
            // Turning the switch on reuses the preference's title and summary as the dialog text;
            // returning false keeps it off until OK is pressed.
            if (Boolean.TRUE.equals(newValue)) {
                new MaterialAlertDialogBuilder(activity)
                        .setTitle(preference.getTitle())
                        .setMessage(preference.getSummary())
                        .setPositiveButton(android.R.string.ok, new WidgetDialogClickListener(this, 0))
                        .setNegativeButton(android.R.string.cancel, new WidgetDialogClickListener(this, 1))
                        .show();
                return false;
            }
            // Turning root access off needs no confirmation, and the true returned below lets the
            // switch store false under its flag key.
            Utils.updateAllWidgets(activity);
        } else {
            // the flag-keyed switches and sliders are stored as they are
            Utils.updateAllWidgets(activity);
        }
        // Returning true lets the preference persist newValue under its own key, next to any value
        // written through SettingsUtils.
        return true;
    }

    boolean handlePreferenceClick(Preference preference) {
        FragmentActivity activity = getActivity();
        // Returning false reports the click as unhandled.
        if (activity == null) return false;

        String key = preference.getKey();
        if (key.equalsIgnoreCase("write_secure_settings")) {
            showWriteSecureSettingsDialog(activity);
            return true;
        } else if (key.equalsIgnoreCase("button_rssigpstoggle")) {
            // Wi-Fi names, signal levels and the GPS switch need the fine location permission.
            // Request code 0: SettingsActivity updates the widgets once it is granted.
            requestOrOpen(activity, Manifest.permission.ACCESS_FINE_LOCATION, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            return true;
        } else if (key.equalsIgnoreCase("button_bluetoothtoggle")) {
            // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (S); on earlier
            // versions no request is needed, so the settings page opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requestOrOpen(activity, Manifest.permission.BLUETOOTH_CONNECT, Settings.ACTION_BLUETOOTH_SETTINGS);
            } else {
                WidgetUtilsMethods.openSettingsPage(activity, Settings.ACTION_BLUETOOTH_SETTINGS);
            }
            return true;
        }
        return false;
    }

    /**
     * Asks for the permission when it is missing; once granted, the button opens the system page
     * of the function instead.
     */
    private static void requestOrOpen(FragmentActivity activity, String permission, String settingsPage) {
        // After the permission is granted, a later tap on the same button opens the system page
        // instead of asking again.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
        } else {
            WidgetUtilsMethods.openSettingsPage(activity, settingsPage);
        }
    }

    private void showWriteSecureSettingsDialog(FragmentActivity activity) {
        // 24 dp is converted to pixels by the screen density, for example 72 px at density 3.0;
        // the top padding is half of that.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding / 2, padding, 0);

        TextView command = new TextView(activity);
        command.setText(String.format(WRITE_SECURE_SETTINGS_COMMAND, activity.getPackageName()));
        // The text is not selectable, so a tap stays a plain click for the listener set on the
        // next line.
        command.setTextIsSelectable(false);
        command.setOnClickListener(new WidgetContextClickListener(0, activity));
        layout.addView(command);

        TextView developerOptions = new TextView(activity);
        developerOptions.setText("Developer options");
        developerOptions.setPadding(0, padding / 2, 0, 0);
        developerOptions.setOnClickListener(new WidgetContextClickListener(1, activity));
        layout.addView(developerOptions);

        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.widget_writesecuresettings_title)
                .setMessage(R.string.widget_writesecuresettings_message)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(4))
                .setNeutralButton(R.string.widget_writesecuresettings_check, new DialogClickListener(3))
                .show();
    }

    private void setKeepAliveSummary(Preference preference, int value) {
        // 0 shows the disabled text rather than "0", matching handlePreferenceChange, where 0
        // stops the bound service.
        if (value == 0) {
            preference.setSummary(R.string.widgetkeepalivedisabled);
        } else {
            preference.setSummary(String.valueOf(value));
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        MyDebug.Log_d("__onCreatePreferences Widget__", savedInstanceState + " - " + rootKey);

        setPreferencesFromResource(R.xml.preferences_widget, rootKey);
        SettingsActivity.setDrawerState(false);

        // Scrolling needs the preferences inflated first; it happens only when SettingsActivity
        // holds a non-empty target key.
        if (SettingsActivity.scrollParagraph != null && !SettingsActivity.scrollParagraph.isEmpty()) {
            scrollToPreference(SettingsActivity.scrollParagraph);
        }

        FragmentActivity activity = getActivity();
        // The activity is needed for every SettingsUtils read below; without it the values are not
        // seeded and no listeners are attached.
        if (activity == null) return;

        WidgetPreferenceCallback callback = new WidgetPreferenceCallback(this);

        EditTextPreference keepAlive = findPreference("pref_widget_keepalive_edit");
        if (keepAlive != null) {
            // The field is seeded from SettingsUtils, not from the EditTextPreference's own
            // persisted text.
            int value = SettingsUtils.getPreferenceWidgetKeepAlive(activity);
            keepAlive.setText(String.valueOf(value));
            setKeepAliveSummary(keepAlive, value);
            keepAlive.setOnBindEditTextListener(new SettingsEventHandler(4));
            keepAlive.setOnPreferenceChangeListener(callback);
        }

        // The lists show the stored index, not their own persisted value.
        setListValue("pref_servicemenu_1_list", SettingsUtils.getPreferenceServiceMenuManagement1(activity), callback);
        setListValue("pref_servicemenu_2_list", SettingsUtils.getPreferenceServiceMenuManagement2(activity), callback);
        setListValue("pref_digitalwellbeing_list", SettingsUtils.getPreferenceDigitalWellbeingManagement(activity), callback);
        setListValue("pref_memoryswitch_list", SettingsUtils.getPreferenceMemorySwitchManagement(activity), callback);

        SwitchPreferenceCompat biometric = findPreference("biometric_switch_preference");
        if (biometric != null) {
            biometric.setChecked(SettingsUtils.getPreferenceBiometricEnabled(activity));
            biometric.setOnPreferenceChangeListener(callback);
        }

        // No value is seeded here; the switch shows what it persisted under its flag key.
        SwitchPreferenceCompat rootAccess = findPreference(getString(R.string.flag_widget_rootaccess));
        if (rootAccess != null) {
            rootAccess.setOnPreferenceChangeListener(callback);
        }

        // These flag switches only need the widgets refreshed after a change, which the final else
        // branch of handlePreferenceChange does.
        String[] switchKeys = {getString(R.string.flag_widget_hourmin), getString(R.string.flag_widget_updatestandby),
                               getString(R.string.flag_widget_disableupdatesifpowersaving),
                               getString(R.string.flag_widget_storage_decimals)};
        for (String switchKey : switchKeys) {
            Preference pref = findPreference(switchKey);
            if (pref != null) pref.setOnPreferenceChangeListener(callback);
        }

        String[] buttonKeys = {"write_secure_settings", "button_rssigpstoggle", "button_bluetoothtoggle"};
        for (String buttonKey : buttonKeys) {
            Preference pref = findPreference(buttonKey);
            if (pref != null) pref.setOnPreferenceClickListener(callback);
        }
        Preference writeSecure = findPreference("write_secure_settings");
        // The summary is replaced only when the permission is granted; otherwise the summary from
        // the XML stays.
        if (writeSecure != null && Utils.hasWriteSecureSettingsPermission(activity)) {
            writeSecure.setSummary("WRITE_SECURE_SETTINGS: granted");
        }
    }

    private void setListValue(String key, int index, Preference.OnPreferenceChangeListener listener) {
        ListPreference list = findPreference(key);
        if (list != null) {
            // This selects an entry only when the list's entry values are the index numbers as
            // text. For example, a stored 2 selects value "2", and handlePreferenceChange maps it
            // back to 2 with findIndexOfValue.
            list.setValue(String.valueOf(index));
            list.setOnPreferenceChangeListener(listener);
        }
    }

    @Override
    public void onResume() {
        // The base class runs first, then SettingsActivity is told which section is showing.
        super.onResume();
        // 2 identifies this fragment to SettingsActivity.
        SettingsActivity.currentFragment = 2;
    }
}
