/*
 * Reads and changes Android device settings for the app's widget and device controls: screen
 * timeout, dark theme, radios, sound and vibration, brightness, battery saver, developer options
 * and several settings shortcuts. Most toggles run the same tiered path inside a labeled block.
 * First they write the setting directly when WRITE_SECURE_SETTINGS or WRITE_SETTINGS is held and
 * verify it after a short sleep. Next they call WidgetUtilsMethods.setConnectionWithRoot with a
 * command code when the root preference is on. Last, they open the matching settings page. When a
 * root call reports success but the value has not flipped yet, a new thread polls the getter up to
 * ten times, and for some toggles it opens settings if nothing changed.
 * WidgetUtilsMethods.mPowerOff is read as an override of the stored screen timeout, and the run*
 * methods at the end turn the flip-style toggles into set-to-state actions.
 */
package it.zenreno.togglestatuswidget;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.UiModeManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.widget.Toast;

import androidx.core.app.LocaleManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.os.LocaleListCompat;
import androidx.preference.PreferenceManager;

import it.zenreno.togglestatuswidget.infobox.WidgetAlertSettingsInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetBluetoothActivity;
import it.zenreno.togglestatuswidget.ui.SourceAsyncTask;

import java.io.File;
import java.lang.reflect.Method;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * Every member is static and takes the Context it needs as an argument; the private constructor
 * below throws, so no instance is ever created and no state is kept between calls apart from what
 * lives in Settings, system services, SharedPreferences or WidgetUtilsMethods.
 */
@SuppressWarnings("deprecation")
public final class WidgetUtilsDeviceControls {

    /**
     * Screen-off timeouts in milliseconds, ascending from 5 s to 1440 minutes, with a -1 sentinel
     * at each end (19 elements, real values at indices 1 to 17). The fixed cycle treats reaching a
     * sentinel as a wrap. The custom cycle maps a stored preference entry k to element k + 1, so
     * entry 0 is 5000 ms and entry 16 is 1440 minutes.
     */
    private final static int[] screenTimeoutArray = new int[]{ -1, 5*1000, 10*1000, 15*1000, 30*1000, 60*1000, 2*60*1000,
                                                        5*60*1000, 10*60*1000, 15*60*1000, 30*60*1000, 45*60*1000, 60*60*1000,
                                                        90*60*1000, 120*60*1000, 240*60*1000, 720*60*1000, 1440*60*1000, -1};

    /**
     * Log tag for the error logs in this class; most debug logs pass their own ad hoc tag strings
     * instead.
     */
    public static final @SuppressWarnings("unused") String TAG = "___WidgetUtilsDeviceControls___";

    /**
     * Codes 0 to 3 are compared directly with UiModeManager.getNightMode() and passed to
     * setNightMode, so they must keep the platform values: auto 0, no 1, yes 2, custom 3.
     */
    public static final int MODE_NIGHT_AUTO = 0;
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;
    public static final int MODE_NIGHT_CUSTOM = 3;
    /**
     * Codes 4 and 5 are never handed to UiModeManager; only setCurrentDarkModeWithRoot reads them,
     * to choose the root command for the schedule or the bedtime variant of custom mode.
     */
    public static final int MODE_NIGHT_CUSTOM_SCHEDULE = 4;
    public static final int MODE_NIGHT_CUSTOM_BEDTIME = 5;



    /**
     * Throwing here also stops creation through reflection, not just through a normal constructor
     * call.
     */
    private WidgetUtilsDeviceControls() {
        throw new RuntimeException("Utility Class");
    }

    /**
     * Steps the screen-off timeout one position up or down and writes it to Settings.System,
     * returning true only when that write succeeds. Nothing is read or written without the
     * WRITE_SETTINGS permission reported by Utils.checkSystemWritePermission. The current value
     * comes from a pending power-off override when there is one, otherwise from the stored setting
     * with -1 when it is missing.
     */
    public static boolean setNewScreenTimeoutValue(Context context, boolean isIncrease) {
        boolean retVal = false;

        if (Utils.checkSystemWritePermission(context)) {

            int defTimeOut;

            // Any value other than -10 in mPowerOff is taken as the current timeout, and
            // stopPowerOffProcedure runs before the next value is chosen, so the new timeout is
            // computed from the override rather than from the stored setting.
            if (WidgetUtilsMethods.mPowerOff != -10) {
                defTimeOut = WidgetUtilsMethods.mPowerOff;
                WidgetUtilsMethods.stopPowerOffProcedure(context);
            } else {
                //noinspection deprecation
                defTimeOut = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
            }

            // -1 doubles as not-found: both loops leave it at -1 when the current timeout is not
            // in the table, and a neighbour that is a -1 sentinel also reads as not-found, which
            // is what triggers the wrap below.
            int setScreenTimeOut = -1;

            // When the management preference is off, the whole table is cycled; when it is on,
            // only the values picked in the multiselect preference are cycled, through
            // setNewCustomScreenTimeoutValue.
            if (!SettingsUtils.getPreferenceWidgetEnableScreenTimeoutManagement(context)) {

                int maxIndex = screenTimeoutArray.length;

                MyDebug.Log_d("___defTimeOut1___", "defTimeOut = " + defTimeOut + " - maxindex = " + maxIndex);

                if (isIncrease) {

                    // Increase looks for the current value among the real entries 1 to 17 and
                    // takes the following element. Example: 30000 ms sits at index 4, so 60000 ms
                    // at index 5 is chosen; 1440 minutes at index 17 is followed by the sentinel
                    // at 18, which leaves -1.
                    for (int i = 1; i < maxIndex - 1; i++) {

                        MyDebug.Log_d("___defTimeOut2___", "index = " + i + " - screenTimeoutArray = " + screenTimeoutArray[i]);

                        if (defTimeOut == screenTimeoutArray[i]) {
                            setScreenTimeOut = screenTimeoutArray[i+1];
                            break;
                        }
                    }

                    // Not found, or stepping past the top, restarts at 5 s (index 1). A timeout of
                    // 7000 ms, which the table does not hold, therefore becomes 5000 ms on
                    // increase.
                    if (setScreenTimeOut == -1)
                        setScreenTimeOut = screenTimeoutArray[1];

                } else {

                    // Decrease walks from index 17 downwards and takes the preceding element; at 5
                    // s (index 1) the predecessor is the index 0 sentinel, so the value stays -1
                    // and wraps below.
                    for (int i = maxIndex - 2; i > 0; i--) {

                        MyDebug.Log_d("___defTimeOut2___", "index = " + i + " - screenTimeoutArray = " + screenTimeoutArray[i]);

                        if (defTimeOut == screenTimeoutArray[i]) {
                            setScreenTimeOut = screenTimeoutArray[i-1];
                            break;
                        }
                    }

                    // The decrease wrap lands on maxIndex - 2, the last real entry, 1440 minutes
                    // with the 19-element table; an unknown current value also starts from there.
                    if (setScreenTimeOut == -1)
                        setScreenTimeOut = screenTimeoutArray[maxIndex - 2];
                }
            } else {
                // -1 is passed as the fallback. When the custom step finds nothing to do, nothing
                // is written and false comes back.
                setScreenTimeOut = setNewCustomScreenTimeoutValue(context, defTimeOut, setScreenTimeOut, isIncrease);
                if (setScreenTimeOut == -1)
                    return retVal;
            }

            // Any exception whose message contains "Invalid value" triggers a second write of the
            // shortest timeout, 5 s; the original failure is logged afterwards either way, and
            // retVal keeps the second write's result.
            try {
                retVal = Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, setScreenTimeOut);
            } catch (Exception e) {
                String err = e.getMessage();
                if (err != null && err.contains("Invalid value")) {
                    try {
                        retVal = Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenTimeoutArray[1]);
                    } catch (Exception e1) {
                        MyDebug.Log_e(TAG, e1.getMessage());
                    }
                }
                MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
            }
        }

        return retVal;
    }

    /**
     * Finds the next or previous timeout among the chosen entries and returns setScreenTimeOut
     * unchanged (the caller passes -1) when fewer than two entries are selected. Entries are index
     * strings k read as screenTimeoutArray[k + 1]. Example with entries {2, 4, 5}, meaning 15 s,
     * 60 s and 120 s: increase from 60 s gives 120 s, increase from 120 s wraps to 15 s, and a
     * current 30 s that is not listed gives 15 s on increase or 120 s on decrease.
     */
    private static int setNewCustomScreenTimeoutValue(Context context, int defTimeOut, int setScreenTimeOut, boolean isIncrease) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // When the user has never saved the multiselect list, the default set from the
            // resource array is cycled instead.
            String prefKey = "pref_screen_timeout_multiselect_list";
            Set<String> defValues = new HashSet<>(Arrays.asList(
                    context.getResources().getStringArray(R.array.screen_timeout_multilist_default_values)
            ));

            Set<String> mStringsSet = preferences.getStringSet(prefKey, defValues);


            // Entries are sorted numerically after brackets and spaces are stripped, so "10"
            // follows "9" instead of following "1" as plain string order would. A non-numeric
            // entry throws NumberFormatException during addAll, and the catch below turns it into
            // a toast.
            TreeSet<String> sortedIndexes = new TreeSet<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return(Integer.valueOf(o1.replace("[","").replace("]","").replace(" ","")).compareTo(
                            Integer.valueOf(o2.replace("[","").replace("]","").replace(" ","")))
                    );
                }
            });


            //check if set contain at least 2 elements
            if (mStringsSet == null || mStringsSet.size() <= 1) {
                // With zero or one selected entry there is nothing to cycle between, so
                // setScreenTimeOut keeps the caller's fallback and the caller writes nothing.
                MyDebug.Log_d("___nextIterator (ARRAY HAS 0 OR 1 ITEMS)___", String.valueOf(defTimeOut));
            } else {
                sortedIndexes.addAll(mStringsSet);

                MyDebug.Log_d("___executeSTtoggle____", sortedIndexes + " -> " + sortedIndexes.size() + " -> " + defTimeOut);

                // Copied into a list so the neighbours of a match, and both ends for the wraps,
                // can be reached by position.
                ArrayList<String> theList = new ArrayList<>(sortedIndexes);
                MyDebug.Log_d("___executeSTtoggle____", "list = " + theList + " -> " + theList.size());

                boolean complete = false;
                int check;

                //look for the current timeout among the selected entries
                for (int index = 0; index < theList.size(); index++) {

                    check = Integer.parseInt(theList.get(index));

                    // Entry k stands for screenTimeoutArray[k + 1], which is compared with the
                    // current timeout in milliseconds; the first matching entry decides the step.
                    if (screenTimeoutArray[check + 1] == defTimeOut) {
                        if (isIncrease) {
                            // Matching the largest chosen entry on increase wraps to the smallest
                            // chosen timeout.
                            if (index == theList.size() - 1) {
                                setScreenTimeOut = screenTimeoutArray[Integer.parseInt(theList.get(0)) + 1];
                                MyDebug.Log_d("___nextIterator (first)___", setScreenTimeOut + " -> " + defTimeOut);
                            } else {
                                check = Integer.parseInt(theList.get(index + 1));
                                setScreenTimeOut = screenTimeoutArray[check + 1];
                                MyDebug.Log_d("___nextIterator (next)___", setScreenTimeOut + " -> " + defTimeOut);
                            }
                        } else {
                            // Matching the smallest chosen entry on decrease wraps to the largest
                            // chosen timeout.
                            if (index == 0) {
                                setScreenTimeOut = screenTimeoutArray[Integer.parseInt(theList.get(theList.size() - 1)) + 1];
                                MyDebug.Log_d("___nextIterator (first)___", setScreenTimeOut + " -> " + defTimeOut);
                            } else {
                                check = Integer.parseInt(theList.get(index - 1));
                                setScreenTimeOut = screenTimeoutArray[check + 1];
                                MyDebug.Log_d("___nextIterator (next)___", setScreenTimeOut + " -> " + defTimeOut);
                            }
                        }
                        complete = true;
                        break;
                    }
                }

                // The current timeout is not among the chosen values, for example because it was
                // set elsewhere: increase starts from the smallest chosen value and decrease from
                // the largest.
                if (!complete) {

                    int s;

                    if (isIncrease) {
                        s = Integer.parseInt(theList.get(0));
                    } else {
                        s = Integer.parseInt(theList.get(theList.size() - 1));
                    }

                    setScreenTimeOut = screenTimeoutArray[s + 1];
                }
            }
        } catch (IllegalArgumentException e) {
            // NumberFormatException from the comparator or from parseInt ends up here. Each parse
            // happens before its assignment, so the caller's value comes back unchanged and
            // nothing is written.
            MyDebug.Log_e("___executeSTtoggle____", e.getMessage());
            Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
        }

        return setScreenTimeOut;
    }

    /**
     * Builds the short label for the current screen timeout: the "never" text for negative values,
     * seconds below one minute, whole hours above 90 minutes and minutes otherwise. Examples:
     * 45000 gives "45 s", 5400000 (exactly 90 minutes) gives "90 m", 7200000 gives "2" plus the
     * hours text, and 6000000 (100 minutes) truncates to "1" hour.
     */
    public static String getScreenTimeoutString(Context context) {

        int defTimeOut;

        // An mPowerOff value of -1 or above is shown in place of the stored setting.
        if (WidgetUtilsMethods.mPowerOff >= -1)
            defTimeOut = WidgetUtilsMethods.mPowerOff;
        else
            defTimeOut = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);

        String powerOffTimeoutVisual = "";

        // Negative covers both an mPowerOff of -1 and a missing setting read as -1.
        if (defTimeOut < 0) {
            powerOffTimeoutVisual = context.getString(R.string.ScreenTimeoutNever);
        } else if (defTimeOut < 60000) {
            powerOffTimeoutVisual = defTimeOut/1000 + " s" ;
        } else if (defTimeOut > 90*60000) { //90 minutes = 1 hour 30 minutes
            powerOffTimeoutVisual = defTimeOut/3600000 + " " + context.getString(R.string.ScreenTimeoutHours);
        } else {
            powerOffTimeoutVisual = defTimeOut/60000 + " m";
        }

        return powerOffTimeoutVisual;
    }

    /**
     * Reports whether either of the two activities that executeBedtimeModeSettings starts can be
     * resolved, checked in the same order. MATCH_DEFAULT_ONLY limits matches to activities that
     * accept the default category, which is what startActivity needs for an implicit intent.
     */
    public static boolean isBedtimeModeSettingsAvailable(Context context) {

        Intent bedTimeIntent = new Intent();
        bedTimeIntent.setAction("android.settings.BEDTIME_SETTINGS");
        bedTimeIntent.setPackage("com.google.android.apps.wellbeing");
        bedTimeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ResolveInfo bedTimeInfo = context.getPackageManager().resolveActivity(bedTimeIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (bedTimeInfo != null) {
            MyDebug.Log_d("___isBedtimeModeSettings1___", "true");
            return true;
        }

        // Second candidate: an explicit wind-down entry activity, resolved by component rather
        // than by action.
        Intent windDownIntent = new Intent();
        windDownIntent.setAction("android.intent.action.MAIN");
        windDownIntent.setComponent(new ComponentName("com.google.android.apps.wellbeing", "com.google.android.apps.wellbeing.winddown.ui.WindDownEntryActivity"));

        windDownIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ResolveInfo windDownInfo = context.getPackageManager().resolveActivity(windDownIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (windDownInfo != null) {
            MyDebug.Log_d("___isBedtimeModeSettings2___", "true");
            return true;
        }

        return false;
    }

    /**
     * Opens bedtime settings through the action restricted to one package, falls back to the
     * explicit wind-down activity when that action has no handler, and shows the not-supported
     * toast when neither exists.
     */
    public static void executeBedtimeModeSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.BEDTIME_SETTINGS");
            intent.setPackage("com.google.android.apps.wellbeing");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Logging before the second attempt means a missing first handler is still recorded
            // even when the fallback works.
            try {
                MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
                Intent intent = new Intent();
                intent.setAction("android.intent.action.MAIN");
                intent.setComponent(new ComponentName("com.google.android.apps.wellbeing", "com.google.android.apps.wellbeing.winddown.ui.WindDownEntryActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                MyDebug.Log_e(TAG, Objects.requireNonNull(e1.getMessage()));
                Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Closes the notification shade or power menu before an activity opens. A null context is
     * ignored.
     */
    public static void closeSystemDialog(Context context) {
        MyDebug.Log_d("___closeSystemDialog___", String.valueOf(context));

        if (context == null)
            return;

        int isTargetSdk30 = context.getApplicationContext().getApplicationInfo().targetSdkVersion;

        // The ACTION_CLOSE_SYSTEM_DIALOGS broadcast is sent only when both the app's target SDK
        // and the device SDK are 30 or lower; in every other case the work is handed to
        // WidgetUtilsMethods.closeSystemDialog.
        if (isTargetSdk30 <= 30 && Build.VERSION.SDK_INT <= 30) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } else {
            WidgetUtilsMethods.closeSystemDialog(context);
        }
    }

    /**
     * Opens the Do Not Disturb access page on API 23 and above; below 23, with a null context or
     * without a notification service it does nothing. Any RuntimeException from startActivity, not
     * just a missing activity, becomes a toast.
     */
    public static void callNotificationAccessSettings(Context context) {
        if (Build.VERSION.SDK_INT >= 23 && context != null
                && context.getSystemService(Context.NOTIFICATION_SERVICE) != null) {
            try {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            } catch (RuntimeException e) {
                MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
                Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Cycles the system night mode by the QS management preference: 0 flips between no and yes, 1
     * cycles no, yes, auto, 2 adds custom after auto on API 30 and above, and 3 can also reach the
     * root-only schedule and bedtime variants. Any other preference value just opens display
     * settings. A current mode not listed in a case changes nothing. callActivate is forwarded so
     * the shade can close before a settings page opens.
     */
    @SuppressWarnings("unused")
    public static void executeDarkModeSwitch(Context context, boolean callActivate) {

        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);

        if (uiModeManager != null) {
            int currentMode = uiModeManager.getNightMode();

            MyDebug.Log_d("___TOGGLE SWITCH NIGHTMODE ONCLICK___", String.valueOf(currentMode));

            switch (SettingsUtils.getPreferenceQSManagement(context)) { // preference
                case 0:
                    // Preference 0 is a two-state switch: auto, yes and custom all count as on and
                    // go to no.
                    switch (currentMode) {
                        case MODE_NIGHT_NO:
                            setCurrentDarkMode(MODE_NIGHT_YES, context, callActivate);
                            break;
                        case MODE_NIGHT_AUTO:
                        case MODE_NIGHT_YES:
                        case MODE_NIGHT_CUSTOM:
                            setCurrentDarkMode(MODE_NIGHT_NO, context, callActivate);
                            break;
                    }
                    break;
                // Preference 1 cycles no, yes, auto and back to no; custom is left by going to no.
                case 1:
                    switch (currentMode) {
                        case MODE_NIGHT_NO:
                            setCurrentDarkMode(MODE_NIGHT_YES, context, callActivate);
                            break;
                        case MODE_NIGHT_YES:
                            setCurrentDarkMode(MODE_NIGHT_AUTO, context, callActivate);
                            break;
                        case MODE_NIGHT_AUTO:
                        case MODE_NIGHT_CUSTOM:
                            setCurrentDarkMode(MODE_NIGHT_NO, context, callActivate);
                            break;
                    }
                    break;
                // Preference 2 cycles no, yes, auto, custom and back to no on API 30 and above;
                // below 30 auto goes straight to no, so custom is skipped.
                case 2:
                    switch (currentMode) {
                        case MODE_NIGHT_AUTO:
                            if (Build.VERSION.SDK_INT >= 30) {
                                setCurrentDarkMode(MODE_NIGHT_CUSTOM, context, callActivate);
                            } else {
                                setCurrentDarkMode(MODE_NIGHT_NO, context, callActivate);
                            }
                            break;
                        case MODE_NIGHT_NO:
                            setCurrentDarkMode(MODE_NIGHT_YES, context, callActivate);
                            break;
                        case MODE_NIGHT_YES:
                            setCurrentDarkMode(MODE_NIGHT_AUTO, context, callActivate);
                            break;
                        case MODE_NIGHT_CUSTOM:
                            setCurrentDarkMode(MODE_NIGHT_NO, context, callActivate);
                            break;
                    }
                    break;
                // Preference 3 is preference 2 with an extra branch: when API 33, root access and
                // the lock preference all hold, auto goes to the custom schedule variant through
                // root, and custom goes to the bedtime variant unless the custom type already
                // reads 1, in which case it ends at no. Without those three conditions it behaves
                // exactly like preference 2.
                case 3:
                    switch (currentMode) {
                        case MODE_NIGHT_AUTO:
                            if (Build.VERSION.SDK_INT >= 33 && SettingsUtils.getPreferenceRootAccess(context)
                                    && Utils.getLockDayNightMode(context)) {
                                setCurrentDarkModeWithRoot(MODE_NIGHT_CUSTOM_SCHEDULE, context, callActivate);
                            } else if (Build.VERSION.SDK_INT >= 30) {
                                setCurrentDarkMode(MODE_NIGHT_CUSTOM, context, callActivate);
                            } else {
                                setCurrentDarkMode(MODE_NIGHT_NO, context, callActivate);
                            }
                            break;
                        case MODE_NIGHT_NO:
                            setCurrentDarkMode(MODE_NIGHT_YES, context, callActivate);
                            break;
                        case MODE_NIGHT_YES:
                            setCurrentDarkMode(MODE_NIGHT_AUTO, context, callActivate);
                            break;
                        case MODE_NIGHT_CUSTOM:
                            if (Build.VERSION.SDK_INT >= 33 && SettingsUtils.getPreferenceRootAccess(context)
                                    && Utils.getLockDayNightMode(context)) {
                                int value = Utils.getCurrentCustomTypeMode(context);
                                MyDebug.Log_d("___CUSTOM_TYPE___", String.valueOf(value));
                                if (value == 1) {
                                    setCurrentDarkMode(MODE_NIGHT_NO, context, callActivate);
                                } else {
                                    setCurrentDarkModeWithRoot(MODE_NIGHT_CUSTOM_BEDTIME, context, callActivate);
                                }
                            } else {
                                setCurrentDarkMode(MODE_NIGHT_NO, context, callActivate);
                            }
                            break;
                    }
                    break;
                // Preference values outside 0 to 3 never change the mode; they only lead to the
                // display settings page.
                default:
                    if (callActivate) {
                        closeSystemDialog(context);
                    }
                    WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_DISPLAY_SETTINGS);
                    break;
            }
        }
    }

    /**
     * Builds the secondary label for the dark theme state. Auto and custom type 1 choose between
     * two texts by whether the night configuration is applied right now. Other custom modes on API
     * 30 and above show start and end times. No and yes show the lock-day-night text, with a
     * separate variant when root access is on. Returns "" when UiModeManager is missing or custom
     * mode runs below API 30.
     */
    public static String getDarkThemeString(Context context) {

        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        String show = "";

        if (uiModeManager != null) {

            int nightMode = uiModeManager.getNightMode();

            // Masking the configuration's uiMode leaves only its night bits, so the result equals
            // UI_MODE_NIGHT_YES only while the dark theme is in effect.
            int isSystemDark = context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;

            switch (nightMode) {
                case MODE_NIGHT_AUTO:
                    show = context.getString(isSystemDark == Configuration.UI_MODE_NIGHT_YES ? R.string.qs_dark_mode_secondary_label_until_sunrise
                                                                                            : R.string.qs_dark_mode_secondary_label_on_at_sunset);
                    break;
                case MODE_NIGHT_CUSTOM:

                    // Custom type 1 is labelled with the bedtime texts; any other custom type
                    // falls to the time-range branch.
                    if (Utils.getCurrentCustomTypeMode(context) == 1) {

                        show = context.getString(
                                isSystemDark == Configuration.UI_MODE_NIGHT_YES ? R.string.qs_dark_mode_secondary_label_until_bedtime_ends
                                                                                : R.string.qs_dark_mode_secondary_label_on_at_bedtime);

                    } else if (Build.VERSION.SDK_INT >= 30) {

                        // Both getters exist only from API 30, which the branch condition
                        // guarantees.
                        LocalTime startTime = uiModeManager.getCustomNightModeStart();
                        LocalTime endTime = uiModeManager.getCustomNightModeEnd();

                        // A skeleton, not a fixed pattern: "Hm" or "hma" is turned into the
                        // locale's best pattern, so the order and separators follow the locale.
                        // With a 22:00 start and a 07:00 end in 24-hour form the label could read
                        // "22:00 / 07:00".
                        String timePattern = DateFormat.is24HourFormat(context) ? "Hm" : "hma";

                        Locale locale = Locale.getDefault();
                        String bestFormat = DateFormat.getBestDateTimePattern(locale, timePattern);

                        MyDebug.Log_d("__TIME START/END__",  startTime + " - " + endTime + " - Pattern = " + bestFormat);

                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(bestFormat);

                        String time1 = formatter.format(startTime);
                        String time2 = formatter.format(endTime);

                        MyDebug.Log_d("__FORMAT TIME START/END__", time1 + " - " + time2);
                        show = time1 + " / " + time2;
                    }

                    break;
                // No and yes both land here; the label describes the lock state instead of the
                // mode itself.
                default:
                    if (Utils.getLockDayNightMode(context)) {
                        show = SettingsUtils.getPreferenceRootAccess(context)
                                            ? context.getString(R.string.getLockDayNightMode_true_byroot)
                                            : context.getString(R.string.getLockDayNightMode_true);
                    } else {
                        show = context.getString(R.string.getLockDayNightMode_false);
                    }
                    break;
            }
        }

        return show;
    }

    /**
     * Reads the raw ui_night_mode secure setting, -1 when it is absent, without going through
     * UiModeManager.
     */
    public static int getDarkThemeMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "ui_night_mode", -1);
    }

    /**
     * Applies a night mode and opens display settings when the mode read back afterwards equals
     * the one before. Without the lock preference the public setNightMode is used. With the lock
     * preference and root access the root path runs first, and setNightMode is only the fallback
     * when root reports failure. setCurrentDarkModeWithRoot closes the shade itself when asked.
     */
    private static void setCurrentDarkMode(int code, Context context, boolean closeDialog) {

        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);

        if (uiModeManager != null) {
            int prevMode = uiModeManager.getNightMode();

            // getLockDayNightMode decides whether root is even considered; with it off, the root
            // preference is not read.
            if(!Utils.getLockDayNightMode(context)) {
                uiModeManager.setNightMode(code);
            } else {
                if (SettingsUtils.getPreferenceRootAccess(context)) {
                    if (!setCurrentDarkModeWithRoot(code, context, closeDialog)) {
                        uiModeManager.setNightMode(code);
                    }
                } else {
                    uiModeManager.setNightMode(code);
                }
            }

            // Success is judged only by comparing getNightMode before and after: prevMode 1 and
            // curMode 2 means the change stuck, while two equal values open display settings.
            int curMode = uiModeManager.getNightMode();

            if (prevMode == curMode) {
                if (closeDialog) {
                    closeSystemDialog(context);
                }
                WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_DISPLAY_SETTINGS);
            }
        }
    }

    /**
     * Maps a night-mode code to a root command through WidgetUtilsMethods.setConnectionWithRoot
     * and returns its success flag; codes outside 0 to 5 return false. The shade is closed first,
     * before the outcome is known, so a failed root call still closes it.
     */
    @SuppressWarnings("deprecation")
    private static boolean setCurrentDarkModeWithRoot(int code, Context context, boolean closeDialog) {

        if (closeDialog) {
            closeSystemDialog(context);
        }

        boolean retVal = false;

        // Each case passes a state flag and a command code to the root helper; the same code with
        // opposite flags serves two modes.
        switch (code) {

            case MODE_NIGHT_AUTO:
                retVal = WidgetUtilsMethods.setConnectionWithRoot(true, 15, null);
                break;
            case MODE_NIGHT_NO:
                retVal = WidgetUtilsMethods.setConnectionWithRoot(false, 14, null);
                break;
            case MODE_NIGHT_YES:
                retVal = WidgetUtilsMethods.setConnectionWithRoot(true, 14, null);
                break;
            // For custom mode on API 33 and above the first command's effect is checked by reading
            // getNightMode again. When it is unchanged, another command runs with its flag taken
            // from the custom-bedtime preference (false when that preference is set), and its
            // result replaces the first.
            case MODE_NIGHT_CUSTOM:
                UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);

                int prevMode = uiModeManager.getNightMode();
                retVal = WidgetUtilsMethods.setConnectionWithRoot(false, 15, null);

                if (Build.VERSION.SDK_INT >= 33) { // TIRAMISU
                    int curMode = uiModeManager.getNightMode();

                    MyDebug.Log_d("__Root Custom__", prevMode + " -> " + curMode);

                    if (prevMode == curMode) { // mode unchanged, try the alternative command

                        boolean isCustomBedtime = SettingsUtils.getPreferenceUseCustomBedtime(context);

                        if (isCustomBedtime)
                            retVal = WidgetUtilsMethods.setConnectionWithRoot(false, 26, null);
                        else
                            retVal = WidgetUtilsMethods.setConnectionWithRoot(true, 26, null);
                    }
                }
                break;
            case MODE_NIGHT_CUSTOM_SCHEDULE:
                retVal = WidgetUtilsMethods.setConnectionWithRoot(true, 26, null);
                break;
            case MODE_NIGHT_CUSTOM_BEDTIME:
                retVal = WidgetUtilsMethods.setConnectionWithRoot(false, 26, null);
                break;
        }

        return retVal;
    }

    /**
     * Flips Wi-Fi when the Wi-Fi service exists. The root route is used only with root access on
     * and Utils.isTargetSdk29 true; otherwise, or when both root commands fail, setWifiStatus runs
     * with the opposite of the current state.
     */
    public static void executeWifiToggle(Context context) {

        if (isWIFIAvailable(context)) {

            boolean retVal = false;

            // Two root commands are tried in turn; the second runs only when the first reports
            // failure.
            if (SettingsUtils.getPreferenceRootAccess(context) && Utils.isTargetSdk29(context)) {

                // connected is captured before any command so the later check can tell whether the
                // state has flipped; each command call reads the status again to compute the
                // opposite.
                boolean connected = getWIFIStatus(context);
                MyDebug.Log_d("___switchwifitoggle_____", String.valueOf(connected));

                retVal = WidgetUtilsMethods.setConnectionWithRoot(!getWIFIStatus(context), 2, null);
                MyDebug.Log_d("___switchwifitoggle root 1_____", String.valueOf(retVal));

                if (!retVal) {
                    retVal = WidgetUtilsMethods.setConnectionWithRoot(!getWIFIStatus(context), 19, null);
                    MyDebug.Log_d("___switchwifitoggle root 2_____", String.valueOf(retVal));
                }

                // A reported success with the state still unchanged starts awaitWifiChange on a
                // new thread, so this method returns without waiting.
                if (retVal) {
                    if (getWIFIStatus(context) == connected) {
                        new Thread(() -> awaitWifiChange(context, connected)).start();
                    }
                }
            }

            // Reached without root, with a target for which the root route is skipped, or after
            // both commands failed.
            if (!retVal) {
                setWifiStatus(context, !getWIFIStatus(context));
            }
        }
    }

    /**
     * Flips the double_tap_to_wake secure setting in three tiers inside the labeled block: a
     * direct write when WRITE_SECURE_SETTINGS is held, a root command when the root preference is
     * on, and otherwise the display settings page. Each successful tier leaves the block with
     * break retry, so a later tier only runs after the earlier ones left the value unchanged.
     */
    public static void executeDT2WToggle(Context context, boolean callActivate) {
        retry:
        {

            if (Utils.hasWriteSecureSettingsPermission(context)) { //1

                boolean currentMode = getCurrentDT2WMode(context);

                MyDebug.Log_d("___executeDT2WToggle secure____", String.valueOf(currentMode));

                if (!currentMode)
                    Settings.Secure.putInt(context.getContentResolver(), "double_tap_to_wake", 1);
                else
                    Settings.Secure.putInt(context.getContentResolver(), "double_tap_to_wake", 0);

                // Half a second passes before the value is read back; the sleep blocks the calling
                // thread, and an interrupt only logs and continues to the check.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    MyDebug.printStackTrace(e);
                }

                //verify
                if (getCurrentDT2WMode(context) != currentMode) {
                    // Changed means done. An unchanged value falls through to the root tier, which
                    // reads the value again rather than reusing this currentMode.
                    break retry;
                }
            }

            // The root tier also runs when tier 1 was skipped for lack of the permission.
            if (SettingsUtils.getPreferenceRootAccess(context)) { //2

                boolean currentMode = getCurrentDT2WMode(context);

                MyDebug.Log_d("___executeDT2WToggle before_____", String.valueOf(currentMode));

                // The root helper receives the wanted new state. When it reports success but the
                // value still reads the old one, awaitDT2WChange polls on a new thread and the
                // method returns without opening settings.
                boolean retVal = WidgetUtilsMethods.setConnectionWithRoot(!currentMode, 21, null);

                if (retVal) {

                    //verify
                    if (getCurrentDT2WMode(context) == currentMode) {
                        new Thread(() -> awaitDT2WChange(context, currentMode)).start();
                    }

                    break retry;
                }
            }

            // Reached only when neither tier changed the value or reported success.
            if (callActivate) {
                closeSystemDialog(context);
            }
            WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_DISPLAY_SETTINGS);
        }
    }

    /**
     * Any non-zero value counts as on; a missing setting reads as 0, so off.
     */
    public static boolean getCurrentDT2WMode(Context context) {

        int currentMode = Settings.Secure.getInt(context.getContentResolver(), "double_tap_to_wake", 0);

        return (currentMode != 0);
    }

    /**
     * Same three tiers as executeDT2WToggle for the doze_always_on secure setting, with a
     * different root command and no shade closing before display settings open.
     */
    public static void executeAODToggle(Context context) {

        retry:
        {

            if (Utils.hasWriteSecureSettingsPermission(context)) { //1

                boolean currentMode = getCurrentAODMode(context);

                MyDebug.Log_d("___executeAODToggle secure____", String.valueOf(currentMode));

                if (!currentMode)
                    Settings.Secure.putInt(context.getContentResolver(), "doze_always_on", 1);
                else
                    Settings.Secure.putInt(context.getContentResolver(), "doze_always_on", 0);

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    MyDebug.printStackTrace(e);
                }

                //verify
                if (getCurrentAODMode(context) != currentMode) {
                    break retry;
                }
            }

            if (SettingsUtils.getPreferenceRootAccess(context)) { //2

                boolean currentMode = getCurrentAODMode(context);

                MyDebug.Log_d("___executeAODToggle before_____", String.valueOf(currentMode));

                boolean retVal = WidgetUtilsMethods.setConnectionWithRoot(!currentMode, 18, null);

                if (retVal) {

                    //verify
                    if (getCurrentAODMode(context) == currentMode) {
                        new Thread(() -> awaitAODChange(context, currentMode)).start();
                    }

                    break retry;
                }
            }

            WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_DISPLAY_SETTINGS);
        }
    }

    /**
     * True when doze_always_on, the setting executeAODToggle writes, is non-zero. Ambient display
     * (doze_enabled) is a separate setting and does not count.
     */
    public static boolean getCurrentAODMode(Context context) {
        int aodMode = Settings.Secure.getInt(context.getContentResolver(), "doze_always_on", 0);

        return aodMode != 0;
    }

    /**
     * Opens data usage settings, closing the shade first when asked. When the action has no
     * handler an explicit Settings activity is tried, and a toast shows when that fails too.
     */
    public static void executeDataUsageSettings(Context context, boolean closeDialog) {

        if (closeDialog) {
            closeSystemDialog(context);
        }

        try {
            Intent intent = new Intent(Settings.ACTION_DATA_USAGE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e2) {
            try {
                String err = e2.getMessage();
                MyDebug.Log_e(TAG, Objects.requireNonNull(err));
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e3) {
                MyDebug.Log_e(TAG, Objects.requireNonNull(e3.getMessage()));
                Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Flips location through three tiers: a secure-settings write verified after 500 ms, a root
     * command chosen by API level, then the location settings page. The state comes from the GPS
     * provider alone, so a location mode without GPS counts as off and this toggle turns it on.
     */
    public static void executeGPStoggle(Context context) {

        retry:
        {

            if (Utils.hasWriteSecureSettingsPermission(context)) { //1

                boolean connected = checkGPSStatus(context);

                // From Q the location_mode setting is written, 0 for off and 3 for high accuracy;
                // older releases edit location_providers_allowed with a "+gps" or "-gps" delta
                // instead of replacing the whole list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Settings.Secure.putInt(context.getContentResolver(), "location_mode", connected ? 0 : 3);
                } else {
                    Settings.Secure.putString(context.getContentResolver(), "location_providers_allowed", connected ? "-gps" : "+gps");
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    MyDebug.printStackTrace(e);
                }

                //verify
                if (checkGPSStatus(context) != connected) {
                    break retry;
                }
            }

            if (SettingsUtils.getPreferenceRootAccess(context)) { //2

                boolean connected = checkGPSStatus(context);

                MyDebug.Log_d("___switchgpstoggle before_____", String.valueOf(connected));

                boolean retValue;

                // Different root commands are used from API 29 on and below it, both given the
                // wanted new state.
                if (Build.VERSION.SDK_INT >= 29)
                    retValue = WidgetUtilsMethods.setConnectionWithRoot(!connected, 7, null);
                else
                    retValue = WidgetUtilsMethods.setConnectionWithRoot(!connected, 8, null);

                if (retValue) {

                    //verify
                    if (checkGPSStatus(context) == connected) {
                        new Thread(() -> awaitGPSChange(context, connected)).start();
                    }

                    break retry;
                }
            }

            WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        }
    }

    /**
     * With root access the change runs in performBroadcastAirplaneTask and this method returns at
     * once. Without root nothing is toggled: the internet connectivity panel opens on Q when the
     * panel preference for this control is set, otherwise the airplane mode settings page opens.
     */
    public static void executeAirplaneToggle(Context context) {
        if (SettingsUtils.getPreferenceRootAccess(context)) {

            boolean connected = isAirplaneModeOn(context);

            // The state is read here, before the task starts, and handed to it as its flag.
            new performBroadcastAirplaneTask(connected, context).execute(new Integer[0]);

            return;
        }

        // Same panel choice as the task's fallback and executeDataEnabledToggleOpenSettings, which
        // use the same preference index.
        if (Utils.isQandroidRelease() && SettingsUtils.getPreferenceWidgetPanelAndroidQ(context, 2)) {
            WidgetUtilsMethods.openSettingsPage(context, Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
        } else {
            setAirplaneMode(context);
        }
    }

    /**
     * batterymode 2 only opens battery saver settings; any other value toggles. The state from
     * getBatteryLowPowerMode is 1 on, 0 off or -1 unknown, and only 0 or 1 can be flipped. An
     * unknown state writes nothing in tier 1, so its check fails; tier 2 then opens settings at
     * once, and without root the final fallback opens them.
     */
    public static void executeBatterySaverToggle(Context context, int batterymode) {

        retry:
        {

            // Opening the page here also skips every permission and root check.
            if (batterymode == 2 ) { //manage
                WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_BATTERY_SAVER_SETTINGS);
            } else {

                if (Utils.hasWriteSecureSettingsPermission(context)) { //1

                    int batteryLowPowerMode = getBatteryLowPowerMode(context);

                    if (batteryLowPowerMode == 0 || batteryLowPowerMode == 1) {
                        // low_power is written to the opposite of the current state: 1 turns the
                        // saver on and 0 turns it off.
                        Settings.Global.putInt(context.getContentResolver(),
                                "low_power", batteryLowPowerMode == 0 ? 1 : 0);
                    }

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        MyDebug.printStackTrace(e);
                    }

                    //verify
                    int retVal = getBatteryLowPowerMode(context);

                    // Compared with the value before the write; with -1 before and after, this
                    // stays unequal to nothing and falls through.
                    if (retVal != batteryLowPowerMode) {
                        break retry;
                    }
                }

                if (SettingsUtils.getPreferenceRootAccess(context)) { //2

                    int batteryLowPowerMode = getBatteryLowPowerMode(context);

                    MyDebug.Log_d("___switchbatterysaver_____", String.valueOf(batteryLowPowerMode));

                    boolean retVal = false;
                    boolean isLowPower = batteryLowPowerMode == 1;
                    boolean isPower = batteryLowPowerMode == 0;

                    if (isLowPower || isPower) { //1 - enabled 0 - disabled
                        // isPower is true while the saver is off, so the root command receives the
                        // wanted new state.
                        retVal = WidgetUtilsMethods.setConnectionWithRoot(isPower, 9, null);
                    } else {
                        WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_BATTERY_SAVER_SETTINGS);
                        break retry;
                    }

                    if (retVal) {

                        //verify
                        if (getBatteryLowPowerMode(context) == batteryLowPowerMode) {
                            new Thread(() -> awaitBatterySaverChange(context, batteryLowPowerMode)).start();
                        }

                        break retry;
                    }
                }

                WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_BATTERY_SAVER_SETTINGS);
            }
        }
    }

    /**
     * Prefers PowerManager.isPowerSaveMode, giving 1 or 0. Only when no PowerManager is available,
     * or below API 21, does it read the low_power global setting, which gives -1 when absent too.
     */
    @SuppressWarnings("ConstantConditions")
    public static int getBatteryLowPowerMode(Context context) {

        int retMode = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                boolean result = powerManager.isPowerSaveMode();
                retMode = result ? 1: 0;
            }
        }

        // retMode is passed as the default, so a missing setting keeps -1.
        if (retMode == -1)
            retMode = Settings.Global.getInt(context.getContentResolver(), "low_power", retMode);

        return retMode;
    }

    /**
     * Reads low_power_sticky directly; -1 when the setting does not exist.
     */
    public static int getBatteryLowPowerModeSticky(Context context) {

        return Settings.Global.getInt(context.getContentResolver(), "low_power_sticky", -1);
    }

    /**
     * Registering a null receiver for the sticky dock broadcast returns its last Intent without
     * subscribing, so this reads the dock state once. It gives -1 when no dock broadcast has been
     * sent, or when the extra is missing.
     */
    public static int getDockedState(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_DOCK_EVENT));

        if (intent != null) {
            return intent.getIntExtra(Intent.EXTRA_DOCK_STATE, -1);
        }

        return -1;
    }

    /**
     * Maps Intent dock states to labels; unknown values, including the -1 from getDockedState,
     * give an empty string.
     */
    public static String getDockedStateString(Context context, int dockState) {
        switch (dockState) {
            case Intent.EXTRA_DOCK_STATE_UNDOCKED:
                return context.getString(R.string.docking_state_undocked);
            case Intent.EXTRA_DOCK_STATE_DESK:
                return context.getString(R.string.docking_state_desk);
            case Intent.EXTRA_DOCK_STATE_CAR:
                return context.getString(R.string.docking_state_car);
            case Intent.EXTRA_DOCK_STATE_LE_DESK:
                return context.getString(R.string.docking_state_le_desk);
            case Intent.EXTRA_DOCK_STATE_HE_DESK:
                return context.getString(R.string.docking_state_he_desk);
            default:
                return "";
        }
    }

    /**
     * Returns the brightness setting, or -1 for a null context or a missing setting.
     */
    public static int getBrightnessValue(Context context) {

        int brightness = -1;

        if (context != null) {
            try {
                brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
            }
        }

        return brightness;
    }

    /**
     * Writes brightness only when it can be read (not -1), differs from value, and WRITE_SETTINGS
     * is held, so repeated calls with the same value write nothing. value is written as given,
     * without a range check.
     */
    public static void setBrightnessValue(Context context, int value) {

        if (context != null) {
            int readValue = getBrightnessValue(context);

            if (readValue != -1) {
                if (readValue != value) {
                    try {
                        if (Utils.checkSystemWritePermission(context))
                            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
                    } catch (Exception e) {
                        MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
                    }
                }
            }
        }
    }

    /**
     * Writes SCREEN_BRIGHTNESS_MODE as given, where the platform uses 0 for manual and 1 for
     * automatic, when WRITE_SETTINGS is held; failures are only logged.
     */
    public static void setBrightnessMode(Context context, int value) {
        try {
            if (context != null) {
                if (Utils.checkSystemWritePermission(context)) {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, value);
                }
            }
        } catch (Exception e) {
            MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
        }
    }

    /**
     * The widget's brightness range comes from two preferences and applies only when both are
     * non-negative; otherwise the full 0 to 255 range is used. Example: min 20 with max -1 gives
     * 255 here and 0 from getBrightnessMinRangeValue, so one unset bound drops both.
     */
    public static int getBrightnessMaxRangeValue(Context context) {
        int minBrightnessValue = SettingsUtils.getPreferenceWidgetBrightnessMin(context);
        int maxBrightnessValue = SettingsUtils.getPreferenceWidgetBrightnessMax(context);

        return (minBrightnessValue >= 0 && maxBrightnessValue >= 0) ? maxBrightnessValue : 255;
    }

    /**
     * Mirror of getBrightnessMaxRangeValue with the same both-or-neither rule.
     */
    public static int getBrightnessMinRangeValue(Context context) {
        int minBrightnessValue = SettingsUtils.getPreferenceWidgetBrightnessMin(context);
        int maxBrightnessValue = SettingsUtils.getPreferenceWidgetBrightnessMax(context);

        return (minBrightnessValue >= 0 && maxBrightnessValue >= 0) ? minBrightnessValue : 0;
    }

    /**
     * Returns defaultValue when the mode setting is missing.
     */
    public static int getBrightnessMode(Context context, int defaultValue) {
        int value = defaultValue;
        try {
            value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
        }
        return value;
    }

    /**
     * Flips DTMF_TONE_WHEN_DIALING between "1" and "0" when WRITE_SETTINGS is held; a missing
     * setting (-1) is left as it is. Any exception shows the not-supported toast.
     */
    public static void toggleDialpadTones(Context context) {
        try {
            boolean checkPermission = Utils.checkSystemWritePermission(context);

            if (checkPermission) {
                int isDTMF = getDialpadTones(context);

                if (isDTMF >= 0) {
                    if (isDTMF == 1)
                        Settings.System.putString(context.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, "0");
                    else
                        Settings.System.putString(context.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, "1");
                }
            }
        } catch (Exception e) {
            MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
            Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tri-state read: -1 when the setting is missing, 1 only for the exact string "1", 0 for any
     * other value.
     */
    public static int getDialpadTones(Context context) {
        int isDTMF = -1;
        String dtmf = Settings.System.getString(context.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING);

        if (dtmf != null) {
            isDTMF = dtmf.equals("1") ? 1 : 0;
        }
        return isDTMF;
    }

    /**
     * Same tri-state reading as getDialpadTones, for SOUND_EFFECTS_ENABLED.
     */
    public static int getSoundEffects(Context context) {

        int isSoundEffects = -1;

        String soundEffects = Settings.System.getString(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED);

        if (soundEffects != null) {
            isSoundEffects = soundEffects.equals("1") ? 1 : 0;
        }
        return isSoundEffects;
    }

    /**
     * Same tri-state reading as getDialpadTones, for HAPTIC_FEEDBACK_ENABLED.
     */
    public static int getHapticFeedback(Context context) {

        int isHapticFeedback = -1;

        String hapticFeedback = Settings.System.getString(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED);

        if (hapticFeedback != null) {
            isHapticFeedback = hapticFeedback.equals("1") ? 1 : 0;
        }

        return isHapticFeedback;
    }

    /**
     * Same flip as toggleDialpadTones for SOUND_EFFECTS_ENABLED, including the toast on failure.
     */
    public static void toggleSoundEffects(Context context) {
        try {
            if (Utils.checkSystemWritePermission(context)) {
                int hf = getSoundEffects(context);
                if (hf >= 0) {
                    if (hf == 1)
                        Settings.System.putString(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, "0");
                    else
                        Settings.System.putString(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, "1");
                }
            }
        } catch (Exception e) {
            MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
            Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * From API 33 the vibration settings open instead of a write; below it HAPTIC_FEEDBACK_ENABLED
     * flips like the other tri-state toggles. Exceptions are only logged here, with no toast.
     */
    public static void toggleHapticFeedback(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                openAccessibilitySettingsForVibration(context);
            } else {
                boolean checkPermission = Utils.checkSystemWritePermission(context);

                if (checkPermission) {
                    int hf = getHapticFeedback(context);

                    if (hf >= 0) {
                        if (hf == 1)
                            Settings.System.putString(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, "0");
                        else
                            Settings.System.putString(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, "1");
                    }
                }
            }
        } catch (Exception e) {
            MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
        }
    }

    /**
     * -2 below API 23, -1 when the setting is missing, otherwise 1 or 0 as in the other tri-state
     * getters, so callers can tell an old platform from a missing value.
     */
    @SuppressWarnings("deprecation")
    public static int getVibrateWhenRinging(Context context) {

        int hapticFeedback = -2;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            hapticFeedback = -1;

            String vibrateRinging = Settings.System.getString(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING);

            if (vibrateRinging != null) {
                hapticFeedback = vibrateRinging.equals("1") ? 1 : 0;
            }
        }
        return hapticFeedback;
    }

    /**
     * API 33 and above open vibration settings. API 23 to 32 flip the raw string, where anything
     * other than "0" becomes "0", and a missing setting does nothing. Older releases show the
     * not-supported toast.
     */
    public static void toggleVibrateWhenRinging(Context context) {
        if (Build.VERSION.SDK_INT >= 33) {
            openAccessibilitySettingsForVibration(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String hapticFeedback = Settings.System.getString(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING);

            if (hapticFeedback != null) {

                try {
                    if (hapticFeedback.equals("0"))
                        Settings.System.putString(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, "1");
                    else
                        Settings.System.putString(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, "0");
                } catch (Exception e) {
                    MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
                    Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With root access a shell am start opens the Settings SubSettings activity on its vibration
     * fragment, passed as the root helper's command string. When root is off or the command fails,
     * the general accessibility settings open instead.
     */
    public static void openAccessibilitySettingsForVibration(Context context) {
        if (SettingsUtils.getPreferenceRootAccess(context)) {

            String cmd = "am start -n com.android.settings/.SubSettings -e :settings:show_fragment com.android.settings.accessibility.VibrationSettings\n";
            boolean retVal = WidgetUtilsMethods.setConnectionWithRoot(false, 0, cmd);
            MyDebug.Log_d("___openAccessibilitySettingsForVibration___", String.valueOf(retVal));
            if (retVal)
                return;
        }

        WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }

    /**
     * Advances the Do Not Disturb interruption filter through the filters chosen in the
     * multiselect preference. Entries are matched against currentFilter as they are, but the
     * filter set is entry + 1. Example with entries {0, 2}: currentFilter 0 sets filter 3,
     * currentFilter 2 wraps to the first entry and sets 1, and an unlisted currentFilter also sets
     * 1. With fewer than two entries, currentFilter 0 sets 2 and anything else sets 1.
     */
    public static void executeDNDtoggle(Context context, int currentFilter) {
        if (Build.VERSION.SDK_INT >= 23) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                try {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    Set<String> defValues = new HashSet<>(Arrays.asList(
                            context.getResources().getStringArray(R.array.dnd_multiselect_default_values)
                    ));
                    MyDebug.Log_d("___executeDNDtoggle defValues____", String.valueOf(defValues));

                    Set<String> mStringsSet = preferences.getStringSet("pref_dnd_multiselect_list", defValues);

                    // Numeric sort as in the screen-timeout list, so the cycle follows entry
                    // values rather than string order.
                    TreeSet<String> sortedIndexes = new TreeSet<>(new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return(Integer.valueOf(o1.replace("[","").replace("]","").replace(" ","")).compareTo(
                                    Integer.valueOf(o2.replace("[","").replace("]","").replace(" ","")))
                            );
                        }
                    });

                    MyDebug.Log_d("___executeDNDtoggle entries____", String.valueOf(mStringsSet));

                    //check if set contain at least 2 elements
                    if (mStringsSet != null && mStringsSet.size() > 1) {
                        // index counts entries already passed, so it equals size - 1 exactly when
                        // the match is the largest entry.
                        sortedIndexes.addAll(mStringsSet);

                        MyDebug.Log_d("___executeDNDtoggle____", sortedIndexes + " -> " + sortedIndexes.size() + " -> " + currentFilter);

                        Iterator<String> iterator = sortedIndexes.iterator();
                        int index = 0;

                        while (iterator.hasNext()) {
                            String entry = iterator.next();

                            if (Integer.parseInt(entry) == currentFilter) {
                                // current filter found: move to the next selected one, wrapping to the first
                                if (index == sortedIndexes.size() - 1) {
                                    // A fresh iterator's first element is the smallest entry, the
                                    // wrap target.
                                    int newFilter = Integer.parseInt(sortedIndexes.iterator().next()) + 1;
                                    MyDebug.Log_d("___nextIterator (first)___",
                                            newFilter + " -> " + notificationManager.getCurrentInterruptionFilter());
                                    setInterruptionFilter(notificationManager, newFilter, context);
                                    return;
                                }

                                // This next() call returns the entry after the match, because the
                                // loop's iterator has already passed the match.
                                int newFilter = Integer.parseInt(iterator.next()) + 1;
                                MyDebug.Log_d("___nextIterator (next)___",
                                        newFilter + " -> " + notificationManager.getCurrentInterruptionFilter());
                                setInterruptionFilter(notificationManager, newFilter, context);
                                return;
                            }

                            MyDebug.Log_d("___executeDNDtoggle____", entry + " -> " + index);
                            index++;
                        }

                        // No entry matched currentFilter, so the cycle starts again from the
                        // smallest entry.
                        int newFilter = Integer.parseInt(sortedIndexes.iterator().next()) + 1;
                        MyDebug.Log_d("___nextIterator (out of for)___",
                                newFilter + " -> " + notificationManager.getCurrentInterruptionFilter());
                        setInterruptionFilter(notificationManager, newFilter, context);
                        return;
                    }

                    // Two-state fallback when fewer than two filters are chosen: 0 moves to filter
                    // 2, any other value back to 1.
                    if (currentFilter == 0) {
                        setInterruptionFilter(notificationManager, 2, context);
                    } else {
                        setInterruptionFilter(notificationManager, 1, context);
                    }
                } catch (IllegalArgumentException e) {
                    // A bad entry, or an IllegalArgumentException from setting the filter, lands
                    // here.
                    MyDebug.Log_e("__executeDNDToggle 1st exception__", e.getMessage());
                    Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();

                    // After the toast, filter 1 (INTERRUPTION_FILTER_ALL) is tried; a second
                    // failure is only logged.
                    try {
                        setInterruptionFilter(notificationManager, 1, context);
                    } catch (Exception e1) {
                        MyDebug.Log_e("__executeDNDToggle 2nd exception__", e1.getMessage());
                    }
                }
            } else {
                Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets the filter only when notification policy access is granted. Otherwise it opens the
     * priority settings page and shows a toast saying that access is off. A SecurityException is
     * logged and swallowed; other exceptions reach the caller.
     */
    private static void setInterruptionFilter(NotificationManager notificationManager, int filter, Context context) {
        try {
            if (notificationManager != null && Build.VERSION.SDK_INT >= 23) {
                if (notificationManager.isNotificationPolicyAccessGranted()) {
                    notificationManager.setInterruptionFilter(filter);
                } else {
                    WidgetUtilsMethods.openSettingsPage(context, "android.settings.ZEN_MODE_PRIORITY_SETTINGS");
                    Toast.makeText(context, context.getString(R.string.ipdndaccessisoff), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (SecurityException e) {
            MyDebug.Log_d("__setInterruptionFilter__", "Security Exception = " + e.getMessage());
        }
    }

    /**
     * Flips NFC when an adapter exists, otherwise shows the unavailable toast. Tier 1, tried when
     * WRITE_SECURE_SETTINGS is held, runs svc nfc through WidgetUtilsMethods.executeShellCommand.
     * Tier 2 uses root with a polling thread, and tier 3 opens NFC settings or the Q panel.
     */
    public static void executeNfcToggle(Context context) {

        if (isNFCavailable(context)) {

            retry:
            {

                if (Utils.hasWriteSecureSettingsPermission(context)) { //1

                    boolean connected = getNFCstatus(context);

                    if (connected)
                        WidgetUtilsMethods.executeShellCommand("svc nfc disable");
                    else
                        WidgetUtilsMethods.executeShellCommand("svc nfc enable");

                    //verify
                    if (getNFCstatus(context) == connected) {
                        // Unlike the other toggles, tier 1 polls on the calling thread every 300
                        // ms for up to ten reads, so this can block for about 3 s.
                        int index = 0;
                        while (true) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                MyDebug.Log_e("___executeWifiToggle____", e.getMessage());
                            }

                            boolean internalCurState = getNFCstatus(context);

                            MyDebug.Log_d("___executeNfcToggle inside do-while_____", internalCurState + " - index = " + index);
                            index++;

                            // Stops at the first read that differs from the old state, or after
                            // ten reads; the check below then decides whether to move on to root.
                            if (connected != internalCurState || index >= 10) {
                                MyDebug.Log_d("___executeNfcToggle do-while finished_____", internalCurState + " - index = " + index);
                                break;
                            }
                        }
                    }

                    //verify
                    if (getNFCstatus(context) != connected) {
                        break retry;
                    }
                }

                // Reached when tier 1 was skipped or left the adapter in its old state.
                if (SettingsUtils.getPreferenceRootAccess(context)) { //2

                    boolean connected = getNFCstatus(context);

                    MyDebug.Log_d("___switchnfctoggle_____", String.valueOf(connected));

                    // The wanted state is computed from a fresh read, and connected holds the same
                    // read for the check below.
                    boolean retValue = WidgetUtilsMethods.setConnectionWithRoot(!getNFCstatus(context), 1, null);

                    //verify
                    if (retValue) {

                        if (getNFCstatus(context) == connected) {
                            new Thread(() -> awaitNfcChange(context, connected)).start();
                        }

                        break retry;
                    }
                }

                executeNfcToggleOpenSettings(context);
            }
        } else {
            Toast.makeText(context, context.getString(R.string.NFCisnotavailable), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Uses the NFC panel on Q when the per-control panel preference is set, else the NFC settings
     * page.
     */
    private static void executeNfcToggleOpenSettings(Context context) {

        if (Utils.isQandroidRelease() && SettingsUtils.getPreferenceWidgetPanelAndroidQ(context, 3)) {
            WidgetUtilsMethods.openSettingsPage(context, Settings.Panel.ACTION_NFC);
        } else {
            WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_NFC_SETTINGS);
        }
    }

    /**
     * Opens tap-and-pay settings only when an NFC adapter exists.
     */
    public static void executeNFCPayments(Context context) {
        if (isNFCavailable(context)) {
            WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_NFC_PAYMENT_SETTINGS);
        } else {
            Toast.makeText(context, context.getString(R.string.NFCisnotavailable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * False for a null context or no adapter, so a missing adapter reads the same as NFC off;
     * isNFCavailable tells the two apart.
     */
    public static boolean getNFCstatus(Context context) {

        if (context != null) {
            NfcAdapter nfcAdapterManager = NfcAdapter.getDefaultAdapter(context);

            if (nfcAdapterManager != null) {
                return nfcAdapterManager.isEnabled();
            }
        }

        return false;
    }

    public static boolean isNFCavailable(Context context) {

        if (context == null) return false;

        NfcAdapter nfcAdapterManager = NfcAdapter.getDefaultAdapter(context);

        return nfcAdapterManager != null;
    }

    /**
     * Reads the sticky USB_STATE broadcast and reports its rndis extra; false when there is no
     * broadcast, no extras or no such key.
     */
    public static boolean getTetheringStatus(Context context) {

        Intent intent = context.registerReceiver(null, new IntentFilter("android.hardware.usb.action.USB_STATE"));

        if (intent != null) {

            Bundle extras = intent.getExtras();

            if (extras != null) {
                boolean rndis = extras.getBoolean("rndis");
                MyDebug.Log_d("___TETHER_STATE___", String.valueOf(rndis));
                return rndis;
            }
        }

        return false;
    }

    /**
     * Tries to flip USB tethering through root only while a USB cable is connected and the root
     * preference is on. A reported success returns at once; if the state has not changed yet, a
     * new thread polls every 300 ms and opens tether settings after ten unchanged reads. Every
     * other path closes the shade when enableToggle is set and opens tether settings.
     */
    public static void setTetheringStatus(Context context, boolean enableToggle) {

        boolean retVal = false;
        boolean connected = isUsbCableConnected(context);

        if (connected) {

            if (SettingsUtils.getPreferenceRootAccess(context)) {

                // connected is reused: from here on it holds the tethering state instead of the
                // cable state.
                connected = getTetheringStatus(context);

                MyDebug.Log_d("___switchtethering_____", String.valueOf(connected));

                retVal = WidgetUtilsMethods.setConnectionWithRoot(!connected, 6, null);

                if (retVal) {

                    if (getTetheringStatus(context) == connected) {

                        // Copied into an effectively final local because a lambda cannot capture
                        // the reassigned connected.
                        boolean finalConnected = connected;

                        // wait for the tethering state to change, else open the settings
                        new Thread(() -> {
                            boolean internalCurState;
                            int index = 0;
                            while (true) {
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    MyDebug.Log_e("___switchtethering____", e.getMessage());
                                }

                                internalCurState = getTetheringStatus(context);

                                MyDebug.Log_d("___switchtethering inside do-while_____", internalCurState + " - index = " + index);
                                index++;

                                if (finalConnected != internalCurState) {
                                    break;
                                } else {
                                    if (index >= 10)
                                        break;
                                }
                            }

                            MyDebug.Log_d("___switchtethering do-while finished_____", internalCurState + " - index = " + index);

                            // Ten reads without a change end in the settings page, closing the
                            // shade first when enableToggle is set.
                            if (index >= 10) {

                                if (enableToggle) {
                                    closeSystemDialog(context);
                                }

                                executeTetherSettings(context);
                            }
                        }).start();
                    }
                }
            }

            if (retVal)
                return;
        }

        // Reached with no cable, without root, or when the root command failed.
        if (enableToggle) {
            closeSystemDialog(context);
        }

        executeTetherSettings(context);
    }

    /**
     * Opens the Settings TetherSettings class by name; any exception, including a missing class,
     * becomes a toast.
     */
    public static void executeTetherSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
            context.startActivity(intent);
        } catch (Exception e) {
            MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
            Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the connected extra from the sticky USB_STATE broadcast; false when the broadcast or
     * its extras are missing.
     */
    public static boolean isUsbCableConnected(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter("android.hardware.usb.action.USB_STATE"));
        boolean connected;
        if (intent != null) {
            Bundle extras = intent.getExtras();

            if (extras != null) {
                connected = extras.getBoolean("connected");
                MyDebug.Log_d("___USB_STATE___", String.valueOf(connected));
                return connected;
            }
        }
        return false;
    }

    /**
     * Builds AudioManager flags from two preferences: FLAG_PLAY_SOUND and FLAG_SHOW_UI are OR-ed
     * in independently, so 0 means a silent change with no volume panel.
     */
    public static int getStreamVolumeFlags(Context context) {

        int flag = 0;

        if (SettingsUtils.getPreferenceWidgetPlaySound(context))
            flag |= AudioManager.FLAG_PLAY_SOUND;

        if (SettingsUtils.getPreferenceWidgetViewPanel(context))
            flag |= AudioManager.FLAG_SHOW_UI;

        return flag;
    }

    /**
     * Sets the ringer mode from 0 silent, 1 vibrate or 2 normal; other values do nothing. From API
     * 23 notification policy access is required, and its settings page opens when it is missing
     * because the check runs with openSettings true.
     */
    public static void setVolumeStatus(Context context, int mode) {

        boolean havePermission = checkSystemVolumePermission(context, true);

        if (havePermission) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            if (audioManager != null) {
                switch (mode) {
                    case 0: // silent
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        break;
                    case 1: // vibrate
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        break;
                    case 2: // sound on
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        break;
                }
            }
        }
    }

    /**
     * True below API 23 or when notification policy access is granted; otherwise false, opening
     * the access page when openSettings is set.
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean checkSystemVolumePermission(Context context, boolean openSettings) {
        boolean candismiss = false;

        if (Build.VERSION.SDK_INT >= 23) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null && notificationManager.isNotificationPolicyAccessGranted()) {
                candismiss = true;
            } else {
                //head to settings
                if (openSettings) {
                    WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                }
            }
        } else {
            candismiss = true;
        }
        return candismiss;
    }

    /**
     * Inverse of setVolumeStatus: 0, 1 or 2 for silent, vibrate and normal, and -1 with no
     * AudioManager or an unknown ringer mode.
     */
    public static int getVolumeStatus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager != null) {
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    return 0;
                case AudioManager.RINGER_MODE_VIBRATE:
                    return 1;
                case AudioManager.RINGER_MODE_NORMAL:
                    return 2;
            }
        }
        return -1;
    }

    /**
     * Switches the flashlight on the first back-facing camera with a flash, doing nothing below
     * API 23 or when no such camera exists.
     */
    public static void setTorchMode(Context context, boolean enable, boolean isVibrate) {
        if (Build.VERSION.SDK_INT >= 23) {
            String mCameraId = getCameraId(context);

            if (mCameraId == null) {
                MyDebug.Log_d(TAG , "mCameraId = null");
                return;
            }

            try {
                CameraManager mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                if (mCameraManager != null) {
                    mCameraManager.setTorchMode(mCameraId, enable);
                }

                int duration = SettingsUtils.getPreferenceSystemFlashVibrationDuration(context);

                // The vibration follows the torch call and runs only when isVibrate is set and the
                // duration preference is above 0; a CameraAccessException from setTorchMode skips
                // it.
                if (isVibrate && duration > 0)
                    Utils.performVibrate(context, duration);

            } catch (CameraAccessException e) {
                MyDebug.Log_e(TAG , "Couldn't set torch mode = " + e);
            }
        }
    }

    /**
     * Returns the first camera id, in getCameraIdList order, that has a flash unit and faces back,
     * or null; any exception while querying also gives null.
     */
    public static String getCameraId(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

                if (manager != null) {
                    String[] ids = manager.getCameraIdList();
                    for (String id : ids) {
                        CameraCharacteristics c = manager.getCameraCharacteristics(id);
                        Boolean flashAvailable = c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                        Integer directionValue = c.get(CameraCharacteristics.LENS_FACING);

                        // Missing characteristics read as null and are treated as no flash or
                        // unknown facing, so such cameras are skipped.
                        if (flashAvailable != null && flashAvailable) {
                            //LENS_FACING_FRONT = 0; LENS_FACING_BACK = 1;
                            if (directionValue != null && directionValue == CameraCharacteristics.LENS_FACING_BACK) {
                                return id;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                MyDebug.Log_d("_getCameraId Exception__", e.getMessage());
            }
        }
        return null;
    }

    /**
     * Does not change the hotspot: it closes the shade when asked and opens tether settings.
     */
    @SuppressWarnings("unused")
    public static void setWifiHotspotStatus(Context context, boolean enableToggle) {
        if (enableToggle) {
            closeSystemDialog(context);
        }

        executeTetherSettings(context);
    }

    /**
     * Calls the hidden WifiManager method isWifiApEnabled through reflection; any failure, such as
     * the method being absent, returns false.
     */
    public static boolean getWifiHotspotStatus(Context context) {

        boolean retVal = false;
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifi != null) {
            try {
                Method method = wifi.getClass().getDeclaredMethod("isWifiApEnabled");
                retVal = (boolean) method.invoke(wifi);
                MyDebug.Log_d("___isWifiHotspotEnabled___", String.valueOf(retVal));
            } catch (Exception e) {
                MyDebug.Log_d("___isWifiHotspotEnabled_Exc__", e.getMessage());
            }
        }

        return retVal;
    }

    /**
     * Reports only the GPS provider, so location that runs on the network provider alone counts as
     * off.
     */
    public static boolean checkGPSStatus(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager != null) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        return false;
    }

    /**
     * Enabled, not connected: isWifiEnabled is true once Wi-Fi is switched on, even with no
     * network joined.
     */
    public static boolean getWIFIStatus(Context context) {
        boolean connected = false;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {
            connected = wifiManager.isWifiEnabled();
        }
        return connected;
    }

    /**
     * True whenever the Wi-Fi service exists; it says nothing about whether this app can switch
     * Wi-Fi.
     */
    public static boolean isWIFIAvailable(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null;
    }

    /**
     * When Utils.isTargetSdk29 is true, setEnabled is ignored and the Wi-Fi panel opens for the
     * user; otherwise WifiManager.setWifiEnabled is called directly.
     */
    public static void setWifiStatus(Context context, boolean setEnabled) {

        if (Utils.isTargetSdk29(context)) {
            WidgetUtilsMethods.openSettingsPage(context, Settings.Panel.ACTION_WIFI);
        } else {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiManager.setWifiEnabled(setEnabled);
            }
        }
    }

    /**
     * Writes ACCELEROMETER_ROTATION as 1 or 0 when WRITE_SETTINGS is held; failures are only
     * logged.
     */
    public static void setAutoRotateStatus(Context context, boolean doRotate) {
        try {
            if (Utils.checkSystemWritePermission(context)) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, doRotate ? 1 : 0);
            }
        } catch (Exception e) {
            MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
        }
    }

    /**
     * False when the setting is missing.
     */
    public static boolean getAutoRotateStatus(Context context) {
        boolean connected = false;

        try {
            int retValue = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            connected = retValue != 0;
        } catch (Settings.SettingNotFoundException e) {
            MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
        }

        return connected;
    }

    /**
     * Uses the process-wide default adapter and returns false when the device has no Bluetooth.
     */
    public static boolean getBluetoothStatus() {
        boolean retValue = false;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            retValue = mBluetoothAdapter.isEnabled();
        }

        return retValue;
    }

    /**
     * Availability only: a present but disabled adapter still returns true.
     */
    public static boolean isBluetoothAvailable() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return (mBluetoothAdapter != null);
    }

    /**
     * Sets Bluetooth to the enable value in stages. Without BLUETOOTH_CONNECT from API 31, root is
     * the only way to change the state, and a failure either opens the app settings at the
     * Bluetooth toggle entry (callActivate) or shows an info box. Otherwise
     * BluetoothAdapter.enable or disable is called, and a false result with openActivityOnFail
     * starts WidgetBluetoothActivity.
     */
    public static void setBluetoothStatus(Context context, boolean enable, boolean openActivityOnFail, boolean callActivate) {

        // On API 33 and above root is tried before anything else, and a success returns at once.
        if (Build.VERSION.SDK_INT >= 33 && executeBluetoothWithRoot(context, enable)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 31) {
            MyDebug.Log_d("___setBluetoothStatus___",
                    String.valueOf(ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT")));

            // With the permission missing the method always returns after this block, so the
            // adapter is never called without it.
            if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                if (!executeBluetoothWithRoot(context, enable)) {
                    if (callActivate) {
                        closeSystemDialog(context);
                        Intent intent = new Intent(context, SettingsActivity.class);
                        intent.putExtra("fragmentToLoad", 2); // the Widget section holds that key
                        intent.putExtra("scrollToParagraph", "button_bluetoothtoggle");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        Toast.makeText(context, context.getString(R.string.ipbluetoothconnectpermissiondisabled), Toast.LENGTH_LONG).show();
                    } else {
                        WidgetUtilsMethods.openBluetoothInfoBoxWindow(context);
                    }
                }
                return;
            }
        }

        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

        if (adapter != null) {
            try {
                boolean retValue;

                if (enable)
                    retValue = adapter.enable();
                else
                    retValue = adapter.disable();

                MyDebug.Log_d("____retValue____", retValue + " -> " + openActivityOnFail);

                // enable and disable return false when the request is refused, so the fallback
                // activity starts only after the adapter itself refused, not after a later change
                // of mind.
                if (!retValue && openActivityOnFail) {
                    if (callActivate) {
                        closeSystemDialog(context);
                    }
                    WidgetBluetoothActivity.start(context, enable, callActivate);
                }
            } catch (Exception e) {
                if (MyDebug.getCurrentDebugState()) {
                    MyDebug.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Does not change airplane mode: it opens the airplane settings page, or wireless settings
     * when that page has no handler; a second failure is only logged.
     */
    private static void setAirplaneMode(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                MyDebug.Log_e(TAG, Objects.requireNonNull(e1.getMessage()));
            }
        }
    }

    /**
     * Non-zero counts as on, and a missing setting reads as off.
     */
    public static boolean isAirplaneModeOn(Context context) {
        //0 = off or 1 = on
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * With dual SIM loaded the answer comes from WidgetUtilsMethods.isDualSimDataEnabled.
     * Otherwise the Global setting name is chosen from the data_enabled_status_array resource by
     * the seekbar preference's index, and a non-zero value means data is on; a missing setting
     * reads as off.
     */
    public static boolean isMobileDataChecked(Context context) {

        if (WidgetUtilsMethods.isDualSimLoaded(context)) {
            return WidgetUtilsMethods.isDualSimDataEnabled();
        }

        String retValue = context.getResources().getStringArray(R.array.data_enabled_status_array)[SettingsUtils.getPreferenceDataEnabledStatusSeekbar(context)];

        return Settings.Global.getInt(context.getContentResolver(), retValue, 0) != 0;
    }

    /**
     * Mobile data counts as supported only while the SIM reports SIM_STATE_READY, so an absent,
     * locked or loading SIM all read false.
     */
    public static boolean isMobileDataSupported(Context context) {

        boolean retValue = false;

        //check for SIM card ready state
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        retValue = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;


        return retValue;
    }

    /**
     * Non-zero means heads-up notifications are on; a missing setting reads as off.
     */
    public static boolean getCurrentHeadsupMode(Context context) {

        return Settings.Global.getInt(context.getContentResolver(), "heads_up_notifications_enabled", 0) != 0;
    }

    /**
     * Same three tiers as executeDT2WToggle, on the Global heads_up_notifications_enabled setting,
     * with no shade closing before display settings open.
     */
    public static void executeHeadsupToggle(Context context) {

        retry:
        {

            if (Utils.hasWriteSecureSettingsPermission(context)) { //1

                boolean currentMode = getCurrentHeadsupMode(context);

                MyDebug.Log_d("___executeHeadsupToggle secure____", String.valueOf(currentMode));

                if (!currentMode)
                    Settings.Global.putInt(context.getContentResolver(), "heads_up_notifications_enabled", 1);
                else
                    Settings.Global.putInt(context.getContentResolver(), "heads_up_notifications_enabled", 0);

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    MyDebug.printStackTrace(e);
                }

                //verify
                if (getCurrentHeadsupMode(context) != currentMode) {
                    break retry;
                }
            }

            if (SettingsUtils.getPreferenceRootAccess(context)) { //2

                boolean currentMode = getCurrentHeadsupMode(context);

                MyDebug.Log_d("___executeHeadsupToggle before_____", String.valueOf(currentMode));

                boolean retVal = WidgetUtilsMethods.setConnectionWithRoot(!currentMode, 17, null);

                if (retVal) {

                    //verify
                    if (getCurrentHeadsupMode(context) == currentMode) {
                        new Thread(() -> awaitHeadsupChange(context, currentMode)).start();
                    }

                    break retry;
                }
            }

            WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_DISPLAY_SETTINGS);
        }
    }

    /**
     * Non-zero clock_seconds means the status bar clock shows seconds; a missing setting reads as
     * off.
     */
    public static boolean getCurrentShowSecondsMode(Context context) {

        return Settings.Secure.getInt(context.getContentResolver(), "clock_seconds", 0) != 0;
    }

    /**
     * Same three tiers as executeDT2WToggle for clock_seconds; callActivate closes the shade
     * before display settings open.
     */
    public static void executeShowSecondsToggle(Context context, boolean callActivate) {

        retry:
        {

            if (Utils.hasWriteSecureSettingsPermission(context)) { //1

                boolean currentMode = getCurrentShowSecondsMode(context);

                MyDebug.Log_d("___executeShowSecondsToggle secure____", String.valueOf(currentMode));

                if (!currentMode)
                    Settings.Secure.putInt(context.getContentResolver(), "clock_seconds", 1);
                else
                    Settings.Secure.putInt(context.getContentResolver(), "clock_seconds", 0);

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    MyDebug.printStackTrace(e);
                }

                //verify
                if (getCurrentShowSecondsMode(context) != currentMode) {
                    break retry;
                }
            }

            if (SettingsUtils.getPreferenceRootAccess(context)) { //2

                boolean currentMode = getCurrentShowSecondsMode(context);

                MyDebug.Log_d("___executeShowSecondsToggle before_____", String.valueOf(currentMode));

                boolean retVal = WidgetUtilsMethods.setConnectionWithRoot(!currentMode, 22, null);

                if (retVal) {

                    //verify
                    if (getCurrentShowSecondsMode(context) == currentMode) {
                        new Thread(() -> awaitShowSecondsChange(context, currentMode)).start();
                    }

                    break retry;
                }
            }

            if (callActivate) {
                closeSystemDialog(context);
            }
            WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_DISPLAY_SETTINGS);
        }
    }

    /**
     * Non-zero notification_bubbles means bubbles are on; a missing setting reads as off.
     */
    public static boolean getCurrentNotificationBubblesMode(Context context) {

        return Settings.Secure.getInt(context.getContentResolver(), "notification_bubbles", 0) != 0;
    }

    /**
     * Same three tiers as executeDT2WToggle for notification_bubbles, with notification settings
     * as the last resort.
     */
    public static void executeNotificationBubblesToggle(Context context, boolean callActivate) {

        retry:
        {

            if (Utils.hasWriteSecureSettingsPermission(context)) { //1

                boolean currentMode = getCurrentNotificationBubblesMode(context);

                MyDebug.Log_d("___executeNotificationBubblesToggle secure____", String.valueOf(currentMode));

                if (!currentMode)
                    Settings.Secure.putInt(context.getContentResolver(), "notification_bubbles", 1);
                else
                    Settings.Secure.putInt(context.getContentResolver(), "notification_bubbles", 0);

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    MyDebug.printStackTrace(e);
                }

                //verify
                if (getCurrentNotificationBubblesMode(context) != currentMode) {
                    break retry;
                }
            }

            if (SettingsUtils.getPreferenceRootAccess(context)) { //2

                boolean currentMode = getCurrentNotificationBubblesMode(context);

                MyDebug.Log_d("___executeNotificationBubblesToggle before_____", String.valueOf(currentMode));

                boolean retVal = WidgetUtilsMethods.setConnectionWithRoot(!currentMode, 24, null);

                if (retVal) {

                    //verify
                    if (getCurrentNotificationBubblesMode(context) == currentMode) {
                        new Thread(() -> awaitNotificationBubblesChange(context, currentMode)).start();
                    }

                    break retry;
                }
            }

            if (callActivate) {
                closeSystemDialog(context);
            }
            // The action string is passed straight to openSettingsPage rather than through a
            // Settings constant.
            WidgetUtilsMethods.openSettingsPage(context, "android.settings.NOTIFICATION_SETTINGS");
        }
    }

    /**
     * Opens the notification history screen by explicit component; any RuntimeException, including
     * a missing activity or a refused start, shows a toast.
     */
    public static void executeNotificationHistory(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.notification.history.NotificationHistoryActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
            Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the per-app notification list by class name; only a missing activity is caught.
     */
    public static void executeNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.Settings$NotificationAppListActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
            Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the users settings screen by explicit component; only a missing activity is caught.
     */
    public static void executeUserSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$UserSettingsActivity"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
            Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Non-zero reduce_bright_colors_activated means the screen dimmer is on.
     */
    public static boolean getCurrentScreenDimmerMode(Context context) {

        return Settings.Secure.getInt(context.getContentResolver(), "reduce_bright_colors_activated", 0) != 0;
    }

    /**
     * Any non-zero plug mask means stay-awake is on, whatever charger types it names.
     */
    public static boolean getCurrentStayAwakeMode(Context context) {

        return Settings.Global.getInt(context.getContentResolver(), "stay_on_while_plugged_in", 0) != 0;
    }

    /**
     * Writes stay_on_while_plugged_in directly, with no root tier and no verification.
     */
    public static void executeStayAwakeToggle(Context context, boolean callActivate) {
        try {
            boolean currentMode = getCurrentStayAwakeMode(context);

            MyDebug.Log_d("___executeStayAwakeToggle secure____", String.valueOf(currentMode));

            // 15 sets all four BatteryManager plug bits (AC 1, USB 2, wireless 4, dock 8), so the
            // screen stays on with any kind of charger; 0 clears the mask.
            if (!currentMode)
                Settings.Global.putInt(context.getContentResolver(), "stay_on_while_plugged_in", 15);
            else
                Settings.Global.putInt(context.getContentResolver(), "stay_on_while_plugged_in", 0);
        } catch (Exception e) {
            // The info box opens only when three checks all hold: the exception is a
            // SecurityException, the permission is indeed not held, and its text names
            // WRITE_SECURE_SETTINGS; anything else is only logged.
            MyDebug.Log_d("___executeStayAwakeToggle_Exception___", e.toString());

            // missing WRITE_SECURE_SETTINGS: explain how to grant it
            if (e instanceof SecurityException && !Utils.hasWriteSecureSettingsPermission(context)
                    && e.toString().contains("WRITE_SECURE_SETTINGS")) {
                if (callActivate) {
                    closeSystemDialog(context);
                }
                WidgetAlertSettingsInfoBox.start(context,
                        context.getString(R.string.devicecontrolservice_control_name_stayawake),
                        context.getString(R.string.widgettextwritesecuresettingspermission),
                        context.getString(R.string.ipssidrssitextview), "write_secure_settings", 2, false);
            }
        }
    }

    /**
     * Master auto-sync flag; an exception reads as disabled.
     */
    public static boolean isAutoSyncEnabled() {
        boolean retValue;
        try {
            retValue = ContentResolver.getMasterSyncAutomatically();
        } catch (Exception e) {
            MyDebug.Log_e("__getAutoSyncEnabled_Exc__", e.getMessage());
            retValue = false;
        }
        return retValue;
    }

    /**
     * Failures are logged and ignored, so callers cannot tell from here whether sync changed.
     */
    public static void setAutoSyncEnabled(boolean enabled) {
        try {
            ContentResolver.setMasterSyncAutomatically(enabled);
        } catch (Exception e) {
            MyDebug.Log_e("__setAutoSyncEnabled_Exc__", e.getMessage());
        }
    }

    /**
     * Launches the default app for a category through an ACTION_MAIN intent, with appType 0 to 12
     * choosing the category. For type 10 below API 29, and for any type outside 0 to 12, no
     * category is added and the intent carries only ACTION_MAIN.
     */
    public static void openDefaultApp(Context context, int appType) {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");

            switch (appType) {
                case 0:
                    intent.addCategory("android.intent.category.APP_BROWSER");
                    break;
                case 1:
                    intent.addCategory("android.intent.category.APP_CALCULATOR");
                    break;
                case 2:
                    intent.addCategory("android.intent.category.APP_CALENDAR");
                    break;
                case 3:
                    intent.addCategory("android.intent.category.APP_CONTACTS");
                    break;
                case 4:
                    intent.addCategory("android.intent.category.APP_EMAIL");
                    break;
                case 5:
                    intent.addCategory("android.intent.category.APP_GALLERY");
                    break;
                case 6:
                    intent.addCategory("android.intent.category.APP_MAPS");
                    break;
                case 7:
                    intent.addCategory("android.intent.category.APP_MESSAGING");
                    break;
                case 8:
                    intent.addCategory("android.intent.category.APP_MUSIC");
                    break;
                case 9:
                    intent.addCategory("android.intent.category.APP_MARKET");
                    break;
                case 10:
                    // The files category is only added from API 29; below it the switch adds
                    // nothing for this type.
                    if (Build.VERSION.SDK_INT >= 29) {
                        intent.addCategory("android.intent.category.APP_FILES");
                    }
                    break;
                case 11:
                    intent.addCategory("android.intent.category.APP_FITNESS");
                    break;
                case 12:
                    intent.addCategory("android.intent.category.APP_WEATHER");
                    break;
                default:
                    break;
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
            Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the root airplane toggle as a SourceAsyncTask. flag is the airplane state read before
     * the task was created, and every command receives its opposite. result counts completed runs
     * and is reset to 0 in onPreExecute, so each run returns 1.
     */
    public static class performBroadcastAirplaneTask extends SourceAsyncTask<Integer, Integer, Integer> {

        private int result = 0;
        private final Context context;
        private final boolean flag;

        public performBroadcastAirplaneTask(boolean airplaneFlag, Context mContext) {
            flag = airplaneFlag;
            context = mContext;
        }

        /**
         * params are only logged; the state comes from the constructor's flag.
         */
        @Override
        public Integer doInBackground(Integer... params) {
            MyDebug.Log_d("___airplane_flag_2_____", Arrays.toString(params));

            boolean s = flag;

            MyDebug.Log_d("___switchairplane_____", String.valueOf(s));

            // A second command follows the first only when the first succeeds, half a second
            // later; its result is logged but does not affect the fallback.
            boolean s1 = WidgetUtilsMethods.setConnectionWithRoot(!s, 4, null);
            MyDebug.Log_d("___airplane_flag_____", String.valueOf(s1));

            if (s1) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    MyDebug.printStackTrace(e);
                }
                boolean s2 = WidgetUtilsMethods.setConnectionWithRoot(!s, 5, null);
                MyDebug.Log_d("___airplane_flag_3 end_____", String.valueOf(s2));
            }

            // When the first command fails, the same panel or settings fallback as
            // executeAirplaneToggle opens from inside the task.
            if (!s1) {
                if (Utils.isQandroidRelease() && SettingsUtils.getPreferenceWidgetPanelAndroidQ(context, 2)) {
                    WidgetUtilsMethods.openSettingsPage(context, Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                } else {
                    setAirplaneMode(context);
                }
            }

            result ++;

            return result;
        }


        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Resets the counter so a reused instance still returns 1 from doInBackground.
         */
        @Override
        public void onPreExecute() {
            result = 0;
        }
    }

    /**
     * Flips mobile data only when the SIM is ready and airplane mode is off, showing a toast in
     * either blocked case. Root is the only tier that changes anything. A reported success with no
     * visible change starts awaitDataEnabledChange; without root or after a failure, the network
     * settings or the Q internet panel open.
     */
    public static void executeDataEnabledToggle(Context context) {

        boolean isMobileDataSupported = isMobileDataSupported(context);

        if (!isMobileDataSupported) {
            Toast.makeText(context, context.getString(R.string.simcard_notavailable), Toast.LENGTH_SHORT).show();
            return;
        } else {
            boolean isAirplaneModeOn = isAirplaneModeOn(context);

            if (isAirplaneModeOn) {
                Toast.makeText(context, context.getString(R.string.simcard_airplane_on), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        boolean retVal = false;

        if (SettingsUtils.getPreferenceRootAccess(context)) {

            boolean connected = isMobileDataChecked(context);

            MyDebug.Log_d("___switchdataenabled_____", String.valueOf(connected));

            // The command receives the opposite of a fresh read, and connected holds the earlier
            // read for the check below.
            retVal = WidgetUtilsMethods.setConnectionWithRoot(!isMobileDataChecked(context), 0, null);

            if (retVal) {
                if (isMobileDataChecked(context) == connected) {
                    new Thread(() -> awaitDataEnabledChange(context, connected)).start();
                }
            }
        }

        if (!retVal) {
            executeDataEnabledToggleOpenSettings(context);
        }
    }


    /**
     * Shares the panel preference with executeAirplaneToggle: the internet connectivity panel on Q
     * when it is set, network operator settings otherwise.
     */
    private static void executeDataEnabledToggleOpenSettings(Context context) {
        if (Utils.isQandroidRelease() && SettingsUtils.getPreferenceWidgetPanelAndroidQ(context, 2)) {
            WidgetUtilsMethods.openSettingsPage(context, Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
        } else {
            WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
        }
    }

    /**
     * True when the package manager knows the package; the activities list is fetched only for the
     * debug log.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            MyDebug.Log_d("___PACKAGEINFO___", Arrays.toString(packageInfo.activities));
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            MyDebug.Log_d("___RUNTIME_EXCEPTION___", Objects.requireNonNull(e.getMessage()));
            return false;
        }
    }

    /**
     * Polls Wi-Fi every 200 ms for up to ten reads, about 2 s, stopping at the first read that
     * differs from connected. After ten unchanged reads it retries through setWifiStatus, which
     * opens the Wi-Fi panel when Utils.isTargetSdk29 is true.
     */
    private static void awaitWifiChange(Context context, boolean connected) {
        boolean internalCurState;
        int index = 0;
        while (true) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                MyDebug.Log_e("___executeWifiToggle____", e.getMessage());
            }
            internalCurState = getWIFIStatus(context);
            MyDebug.Log_d("___switchwifitoggle inside do-while_____", internalCurState + " - index = " + index);
            index++;
            // The loop ends on a change at any poll, or once ten reads were all unchanged.
            if (connected == internalCurState) {
                if (index >= 10)
                    break;
            } else {
                break;
            }
        }

        MyDebug.Log_d("___switchwifitoggle do-while finished_____", internalCurState + " - index = " + index);
        // index reaches 10 only through the unchanged path, which is what triggers the retry.
        if (index >= 10) {
            setWifiStatus(context, !getWIFIStatus(context));
        }
    }

    /**
     * Same polling as awaitWifiChange for the GPS provider; ten unchanged reads open location
     * settings.
     */
    private static void awaitGPSChange(Context context, boolean connected) {
        boolean internalCurState;
        int index = 0;
        while (true) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                MyDebug.Log_e("___executeGPStoggle____", e.getMessage());
            }

            internalCurState = checkGPSStatus(context);

            MyDebug.Log_d("___switchgpstoggle inside do-while_____", internalCurState + " - index = " + index);

            index++;
            if (internalCurState == connected) {
                if (index >= 10)
                    break;
            } else {
                break;
            }
        }

        MyDebug.Log_d("___switchgpstoggle do-while finished_____", internalCurState + " - index = " + index);
        if (index >= 10) {
            WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        }
    }

    /**
     * Polls getBatteryLowPowerMode against the value before the toggle; ten unchanged reads open
     * battery saver settings.
     */
    private static void awaitBatterySaverChange(Context context, int batterymode) {
        int index = 0;
        int srvCurrentStatus;
        while (true) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                MyDebug.Log_e("___executeBatterySaverToggle____", e.getMessage());
            }

            srvCurrentStatus = getBatteryLowPowerMode(context);

            MyDebug.Log_d("___executeBatterySaverToggle inside do-while_____", srvCurrentStatus + " - index = " + index);
            index++;
            if (batterymode == srvCurrentStatus) {
                if (index >= 10)
                    break;
            } else {
                break;
            }
        }

        MyDebug.Log_d("___executeBatterySaverToggle do-while finished_____", srvCurrentStatus + " - index = " + index);
        if (index >= 10) {
            WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_BATTERY_SAVER_SETTINGS);
        }
    }

    /**
     * Polls only for the log: whether or not the AOD value changes, nothing more is done
     * afterwards.
     */
    private static void awaitAODChange(Context context, boolean connected) {
        boolean internalCurState;
        int index = 0;
        while (true) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                MyDebug.Log_e("___executeAODToggle____", e.getMessage());
            }

            internalCurState = getCurrentAODMode(context);

            MyDebug.Log_d("___executeAODToggle inside do-while_____", internalCurState + " - index = " + index);
            index++;
            if (connected == internalCurState) {
                if (index >= 10)
                    break;
            } else {
                break;
            }
        }

        MyDebug.Log_d("___executeAODToggle do-while finished_____", internalCurState + " - index = " + index);
    }

    /**
     * Log-only polling like awaitAODChange, for double tap to wake.
     */
    private static void awaitDT2WChange(Context context, boolean connected) {
        boolean internalCurState;
        int index = 0;
        while (true) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                MyDebug.Log_e("___executeDT2WToggle____", e.getMessage());
            }

            internalCurState = getCurrentDT2WMode(context);

            MyDebug.Log_d("___executeDT2WToggle inside do-while_____", internalCurState + " - index = " + index);
            index++;
            if (connected == internalCurState) {
                if (index >= 10)
                    break;
            } else {
                break;
            }
        }

        MyDebug.Log_d("___executeDT2WToggle do-while finished_____", internalCurState + " - index = " + index);
    }

    /**
     * 300 ms interval, so up to about 3 s; ten unchanged reads open NFC settings or the Q panel.
     */
    private static void awaitNfcChange(Context context, boolean connected) {
        boolean retValue;
        int index = 0;
        while (true) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                MyDebug.Log_e("___executeWifiToggle____", e.getMessage());
            }

            retValue = getNFCstatus(context);

            MyDebug.Log_d("___executeNfcToggle inside do-while_____", retValue + " - index = " + index);
            index++;
            if (connected == retValue) {
                if (index >= 10)
                    break;
            } else {
                break;
            }
        }

        MyDebug.Log_d("___executeNfcToggle do-while finished_____", retValue + " - index = " + index);
        if (index >= 10) {
            executeNfcToggleOpenSettings(context);
        }
    }

    /**
     * Log-only polling like awaitAODChange, for heads-up notifications.
     */
    private static void awaitHeadsupChange(Context context, boolean isEnabled) {
        boolean internalCurState;
        int index = 0;
        while (true) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                MyDebug.Log_e("___executeHeadsupToggle____", e.getMessage());
            }

            internalCurState = getCurrentHeadsupMode(context);

            MyDebug.Log_d("___executeHeadsupToggle inside do-while_____", internalCurState + " - index = " + index);
            index++;
            if (isEnabled == internalCurState) {
                if (index >= 10)
                    break;
            } else {
                break;
            }
        }

        MyDebug.Log_d("___executeHeadsupToggle do-while finished_____", internalCurState + " - index = " + index);
    }

    /**
     * Log-only polling like awaitAODChange, for the clock seconds setting.
     */
    private static void awaitShowSecondsChange(Context context, boolean isEnabled) {
        boolean internalCurState;
        int index = 0;
        while (true) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                MyDebug.Log_e("___executeShowSecondsToggle____", e.getMessage());
            }

            internalCurState = getCurrentShowSecondsMode(context);

            MyDebug.Log_d("___executeShowSecondsToggle inside do-while_____", internalCurState + " - index = " + index);
            index++;
            if (isEnabled == internalCurState) {
                if (index >= 10)
                    break;
            } else {
                break;
            }
        }

        MyDebug.Log_d("___executeShowSecondsToggle do-while finished_____", internalCurState + " - index = " + index);
    }

    /**
     * Log-only polling like awaitAODChange, for notification bubbles.
     */
    private static void awaitNotificationBubblesChange(Context context, boolean isEnabled) {
        boolean internalCurState;
        int index = 0;
        while (true) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                MyDebug.Log_e("___executeNotificationBubblesToggle____", e.getMessage());
            }

            internalCurState = getCurrentNotificationBubblesMode(context);

            MyDebug.Log_d("___executeNotificationBubblesToggle inside do-while_____", internalCurState + " - index = " + index);
            index++;
            if (isEnabled == internalCurState) {
                if (index >= 10)
                    break;
            } else {
                break;
            }
        }

        MyDebug.Log_d("___executeNotificationBubblesToggle do-while finished_____", internalCurState + " - index = " + index);
    }

    /**
     * Same polling as awaitWifiChange on isMobileDataChecked; ten unchanged reads open the network
     * settings or the Q panel.
     */
    private static void awaitDataEnabledChange(Context context, boolean connected) {
        boolean internalCurState;
        int index = 0;
        while (true) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                MyDebug.Log_e("___executeDataEnabled____", e.getMessage());
            }

            internalCurState = isMobileDataChecked(context);

            MyDebug.Log_d("___executeDataEnabled inside do-while_____", internalCurState + " - index = " + index);
            index++;
            if (connected == internalCurState) {
                if (index >= 10)
                    break;
            } else {
                break;
            }
        }

        MyDebug.Log_d("___executeDataEnabled do-while finished_____", internalCurState + " - index = " + index);
        if (index >= 10) {
            executeDataEnabledToggleOpenSettings(context);
        }
    }

    /**
     * Turns developer options on, or just opens them when they are already on. Tier 1 writes
     * DEVELOPMENT_SETTINGS_ENABLED and waits a full second before reading back. Tier 2 picks a
     * root command by release: on API 26 to 28 and above a success returns without opening
     * anything, while below 26 a success opens developer settings. When nothing worked, the device
     * info page opens.
     */
    public static void executeDeveloperSettingsToggle(Context context, boolean callActivate) {

        int currentMode = WidgetUtilsDeviceControls.getDeveloperMode(context);

        MyDebug.Log_d("___executeDeveloperSettingsToggle_____", String.valueOf(currentMode));

        if (currentMode == 1) // already enabled: just open the developer options
        {
            if (callActivate) {
                closeSystemDialog(context);
            }
            WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            return;
        }


        // currentMode is 0 or -1 (setting absent) here: both write 1.
        if (Utils.hasWriteSecureSettingsPermission(context)) {
            // Only 1 is ever written here, so this tier cannot switch developer options off.
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                    1);

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                MyDebug.printStackTrace(e);
            }

            // The read-back differs from the earlier 0 or -1 only once the write took effect; on
            // success nothing opens.
            int retVal = getDeveloperMode(context);

            if (retVal != currentMode) {
                return;
            }
        }


        // Also reached when tier 1 was skipped or the value did not change within the second.
        if (SettingsUtils.getPreferenceRootAccess(context)) {

            int sdkVersion = Build.VERSION.SDK_INT;

            // API 26 and 27 share one command with flag false; 28 and above use the same command
            // with flag true.
            if (sdkVersion == Build.VERSION_CODES.O || sdkVersion == Build.VERSION_CODES.O_MR1) { // Oreo
                boolean retVal = WidgetUtilsMethods.setConnectionWithRoot(false, 12, null);
                MyDebug.Log_d("___executeDeveloperSettingsToggle OREO_____", String.valueOf(retVal));

                if (retVal) {
                    return;
                }
            } else if (sdkVersion >= Build.VERSION_CODES.P) { // Pie
                boolean retVal = WidgetUtilsMethods.setConnectionWithRoot(true, 12, null);
                MyDebug.Log_d("___executeDeveloperSettingsToggle PIE_____", String.valueOf(retVal));

                if (retVal) {
                    return;
                }
            } else {
                // Below API 26 a different command runs, and its success still leads to the
                // developer settings page.
                boolean retVal = WidgetUtilsMethods.setConnectionWithRoot(true, 11, null);
                MyDebug.Log_d("___executeDeveloperSettingsToggle_NOUGAT____", String.valueOf(retVal));

                if (retVal) {

                    if (callActivate) {
                        closeSystemDialog(context);
                    }
                    WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                    return;
                }
            }
        }

        // Final fallback for every failure path, closing the shade first when callActivate is set.
        if (callActivate) {
            closeSystemDialog(context);
        }
        WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_DEVICE_INFO_SETTINGS);
    }

    /**
     * -1 when the setting has never been written.
     */
    public static int getDeveloperMode(Context context) {

        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, -1);
    }

    /**
     * Returns false at once when the root preference is off; otherwise returns the root command's
     * own success flag for the wanted state.
     */
    public static boolean executeBluetoothWithRoot(Context context, boolean enabled) {

        boolean retVal = SettingsUtils.getPreferenceRootAccess(context);

        if (retVal) {

            boolean connected = getBluetoothStatus();

            MyDebug.Log_d("___executeBTToggle___", String.valueOf(connected));

            // A success with Bluetooth not yet changed starts a 300 ms poll of up to ten reads
            // that only logs, so the caller never learns of a later change or a timeout.
            retVal = WidgetUtilsMethods.setConnectionWithRoot(enabled, 20, null);

            //verify
            if (retVal && getBluetoothStatus() == connected) {
                new Thread(() -> {
                    boolean internalCurState;
                    int index = 0;
                    while (true) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            MyDebug.Log_e("___executeBTToggle___", e.getMessage());
                        }

                        internalCurState = getBluetoothStatus();

                        MyDebug.Log_d("___executeBTToggle inside do-while_____", internalCurState + " - index = " + index);
                        index++;
                        if (connected == internalCurState) {
                            if (index >= 10)
                                break;
                        } else {
                            break;
                        }
                    }

                    MyDebug.Log_d("___executeBTToggle do-while finished_____", internalCurState + " - index = " + index);
                }).start();
            }
        }

        return retVal;
    }

    /**
     * Returns the first activity class name in the package whose name contains searchString,
     * ignoring case, or "" when the package is missing, has no activities or has no match.
     */
    public static String getActivityFromPackage(Context context, String pkgName, String searchString) {

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);

            if (packageInfo.activities != null) {

                for (ActivityInfo info : packageInfo.activities) {
                    String name = info.name;
                    // Both sides are lower-cased, so "AppMemoryUsage" also matches a class named
                    // with "appmemoryusage" or "APPMEMORYUSAGE".
                    if (name.toLowerCase().contains(searchString.toLowerCase())) {

                        MyDebug.Log_d("___getActivityFromPackage__found__", String.valueOf(name));

                        return name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            MyDebug.Log_d("_getActivityFromPackage EXCEPTION_", Objects.requireNonNull(e.getMessage()));
        }

        return "";
    }

    /**
     * Same three tiers as executeDT2WToggle for charging_sounds_enabled, with sound settings as
     * the last resort after the shade closes when callActivate is set.
     */
    public static void executeChargingSoundsToggle(Context context, boolean callActivate) {

        retry:
        {
            if (Utils.hasWriteSecureSettingsPermission(context)) { //1

                boolean currentMode = getCurrentChargingSoundsMode(context);

                MyDebug.Log_d("___executeChargingSoundsToggle secure____", String.valueOf(currentMode));

                if (!currentMode)
                    Settings.Secure.putInt(context.getContentResolver(), "charging_sounds_enabled", 1);
                else
                    Settings.Secure.putInt(context.getContentResolver(), "charging_sounds_enabled", 0);

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    MyDebug.printStackTrace(e);
                }

                //verify
                if (getCurrentChargingSoundsMode(context) != currentMode) {
                    break retry;
                }
            }

            if (SettingsUtils.getPreferenceRootAccess(context)) { //2

                boolean currentMode = getCurrentChargingSoundsMode(context);

                MyDebug.Log_d("___executeChargingSoundsToggle before_____", String.valueOf(currentMode));

                boolean retVal = WidgetUtilsMethods.setConnectionWithRoot(!currentMode, 23, null);

                if (retVal) {

                    //verify
                    if (getCurrentChargingSoundsMode(context) == currentMode) {
                        new Thread(() -> awaitChargingSoundsChange(context, currentMode)).start();
                    }

                    break retry;
                }
            }

            if (callActivate) {
                closeSystemDialog(context);
            }
            WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_SOUND_SETTINGS);
        }
    }

    /**
     * Non-zero charging_sounds_enabled means charging sounds are on; a missing setting reads as
     * off.
     */
    public static boolean getCurrentChargingSoundsMode(Context context) {

        return Settings.Secure.getInt(context.getContentResolver(), "charging_sounds_enabled", 0) != 0;
    }

    /**
     * Log-only polling like awaitAODChange, for charging sounds.
     */
    private static void awaitChargingSoundsChange(Context context, boolean connected) {
        boolean internalCurState;
        int index = 0;
        while (true) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                MyDebug.Log_e("___executeChargingSoundsToggle____", e.getMessage());
            }

            internalCurState = getCurrentChargingSoundsMode(context);

            MyDebug.Log_d("___executeChargingSoundsToggle inside do-while_____", internalCurState + " - index = " + index);
            index++;
            if (connected == internalCurState) {
                if (index >= 10)
                    break;
            } else {
                break;
            }
        }

        MyDebug.Log_d("___executeChargingSoundsToggle do-while finished_____", internalCurState + " - index = " + index);
    }

    /**
     * Formats the next alarm clock time in the user's 12- or 24-hour setting, or returns "" when
     * no alarm is set.
     */
    public static String getNextAlarm(Context context) {

        String nextAlarm = "";

        if (Build.VERSION.SDK_INT >= 21) {

            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            if (manager != null) {
                AlarmManager.AlarmClockInfo alarmClockInfo = manager.getNextAlarmClock();
                if (alarmClockInfo != null) {
                    long timeInMillis = alarmClockInfo.getTriggerTime();

                    boolean is24 = DateFormat.is24HourFormat(context);

                    String timeFormat;

                    // Today's alarms show only the time; others add the weekday, so an alarm
                    // tomorrow at 07:30 in 24-hour form uses the "EHm" skeleton.
                    if (DateUtils.isToday(timeInMillis)) {
                        timeFormat = is24 ? "Hm" : "hma";
                    } else {
                        timeFormat = is24 ? "EHm" : "Ehma";
                    }

                    Locale locale = Locale.getDefault();

                    String bestFormat = DateFormat.getBestDateTimePattern(locale, timeFormat);

                    nextAlarm = DateFormat.format(bestFormat, timeInMillis).toString();
                }
            }
        } else {
            // Below API 21 the system's own preformatted string is returned unchanged, or "" when
            // it is null or empty.
            String alarm = Settings.System.getString(context.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
            if (alarm != null && !TextUtils.isEmpty(alarm))
                nextAlarm = alarm;
        }

        return nextAlarm;
    }

    /**
     * Returns the display name of the system language, written in the default locale's language,
     * with its first letter upper-cased.
     */
    public static String getSystemLocaleString(Context context) {

        String languageDisplayName = "";

        if (Build.VERSION.SDK_INT >= 33) {
            LocaleListCompat currentLocale = LocaleManagerCompat.getSystemLocales(context);

            if (!currentLocale.isEmpty()) {
                Locale locale = currentLocale.get(0);
                if (locale != null) {
                    languageDisplayName = locale.getDisplayLanguage();
                }
            }
        }

        // API 33 and above first read the first system locale through LocaleManagerCompat; an
        // empty result, or an older release, falls back to the configuration of
        // Resources.getSystem().
        if (languageDisplayName == null || languageDisplayName.isEmpty()) {
            languageDisplayName = Resources.getSystem().getConfiguration().locale.getDisplayLanguage();
        }

        // Example: "italiano" becomes "Italiano"; a name of one letter or none is returned as it
        // is.
        if (languageDisplayName.length() > 1) {
            languageDisplayName = languageDisplayName.substring(0, 1).toUpperCase() + languageDisplayName.substring(1);
            MyDebug.Log_d("____Locale3_____", languageDisplayName);
        }

        return languageDisplayName;
    }

    /**
     * Formats free space on the first external files directory, the primary shared storage,
     * passing the storage-decimals preference to Utils.formatSizeString; "" when that directory is
     * unavailable.
     */
    public static String getAvailableInternalStorageSize(Context context) {
        File[] file = ContextCompat.getExternalFilesDirs(context, null);
        if (file.length > 0 && file[0] != null) {
            file[0].getUsableSpace();

            int isSpaceIEC = SettingsUtils.getPreferenceStorageDecimals(context);

            String formattedSize =
                    Utils.formatSizeString(
                            file[0].getFreeSpace(),
                            isSpaceIEC
                    );

            return formattedSize;
        }
        return "";
    }

    /**
     * Uses the second external files directory, which exists only when secondary storage is
     * mounted; "" when there is none or it is unavailable.
     */
    public static String getAvailableExternalStorageSize(Context context) {
        File[] file = ContextCompat.getExternalFilesDirs(context, null);
        if (file.length > 1) {
            try {
                File dir = file[1];
                if (dir != null) {
                    int isSpaceIEC = SettingsUtils.getPreferenceStorageDecimals(context);

                    String formattedSize =
                            Utils.formatSizeString(
                                    dir.getFreeSpace(),
                                    isSpaceIEC
                            );

                    return formattedSize;
                }
            } catch (ActivityNotFoundException e) {
                MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
            }
        }

        return "";
    }

    /**
     * Finds the Settings activity whose name contains AppMemoryUsage and opens it; no match
     * reaches runSettingsActivityComponentName as "" and shows a toast.
     */
    public static void executeMemoryUsage(Context context) {
        String activityName = WidgetUtilsDeviceControls.getActivityFromPackage(context, "com.android.settings", "AppMemoryUsage");
        WidgetUtilsDeviceControls.runSettingsActivityComponentName(context, activityName);
    }

    /**
     * Starts a Settings activity by class name in a cleared new task; a null or empty name and any
     * start failure both show the not-supported toast.
     */
    public static void runSettingsActivityComponentName(Context context, String componentName) {

        if (componentName == null || componentName.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Intent intent = new Intent();
            MyDebug.Log_d("__executeMemoryUsage__", componentName);
            intent.setComponent(new ComponentName("com.android.settings",componentName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
            Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts on the wellbeing preference: 0 opens the wellbeing package, 1 opens this app's usage
     * page on API 24 and above, and 2 opens app usage settings through openSettingsPage. Other
     * values do nothing.
     */
    public static void runDigitalWellbeingCommand(Context context) {

        switch (SettingsUtils.getPreferenceDigitalWellbeingManagement(context)) {
            case 0:
                if (isAppInstalled(context, "com.google.android.apps.wellbeing")) {
                    try {
                        // The launch intent is preferred; when the package has none, a fixed
                        // settings activity in it is started by class name.
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.wellbeing");

                        if (launchIntent != null) {
                            MyDebug.Log_d("___getLaunchIntentForPackage____", String.valueOf(launchIntent));
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(launchIntent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClassName("com.google.android.apps.wellbeing", "com.google.android.apps.wellbeing.home.TopLevelSettingsActivity");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                    } catch (RuntimeException e) {
                        MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
                        Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1: // app usage page of this app
                try {
                    // EXTRA_PACKAGE_NAME scopes the usage page to this app; below API 24 only the
                    // toast shows.
                    if (Build.VERSION.SDK_INT >= 24) {
                        Intent intent = new Intent("android.settings.action.APP_USAGE_SETTINGS");
                        intent.putExtra(Intent.EXTRA_PACKAGE_NAME, context.getPackageName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
                    }
                } catch (RuntimeException e) {
                    MyDebug.Log_e(TAG, Objects.requireNonNull(e.getMessage()));
                    Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                WidgetUtilsMethods.openSettingsPage(context, "android.settings.action.APP_USAGE_SETTINGS");
                break;
        }
    }

    /**
     * -1 when screensaver_enabled is absent.
     */
    public static int getScreenSaverMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "screensaver_enabled", -1);
    }

    // --- set-to-state variants for the device controls (DeviceControlsRunnable kinds 0..9) ---
    // A control's action carries the wanted state; the toggle runs only when the current state
    // differs, through the same tiers as the widget switch. The callActivate variants close the
    // power menu or the shade before a settings page opens.

    public static void runToggleGPS(Context context, boolean enabled) {
        if (checkGPSStatus(context) != enabled) executeGPStoggle(context);
    }

    public static void runToggleHeadsUpStatus(Context context, boolean enabled) {
        if (getCurrentHeadsupMode(context) != enabled) executeHeadsupToggle(context);
    }

    public static void runToggleMobileData(Context context, boolean enabled) {
        if (isMobileDataChecked(context) != enabled) executeDataEnabledToggle(context);
    }

    public static void runToggleNotificationBubbles(Context context, boolean enabled) {
        if (getCurrentNotificationBubblesMode(context) != enabled) executeNotificationBubblesToggle(context, true);
    }

    public static void runToggleDT2W(Context context, boolean enabled) {
        if (getCurrentDT2WMode(context) != enabled) executeDT2WToggle(context, true);
    }

    public static void runToggleAOD(Context context, boolean enabled) {
        if (getCurrentAODMode(context) != enabled) executeAODToggle(context);
    }

    public static void runToggleChargingSounds(Context context, boolean enabled) {
        if (getCurrentChargingSoundsMode(context) != enabled) executeChargingSoundsToggle(context, true);
    }

    /**
     * Without root, or with Utils.isTargetSdk29 true, this ends at the Wi-Fi panel rather than a
     * direct change, as setWifiStatus shows.
     */
    public static void runToggleWifi(Context context, boolean enabled) {
        if (getWIFIStatus(context) != enabled) executeWifiToggle(context);
    }

    public static void runToggleNfc(Context context, boolean enabled) {
        if (getNFCstatus(context) != enabled) executeNfcToggle(context);
    }

    /**
     * The System "status_bar_show_battery_percent" setting is hidden, so only a holder of
     * WRITE_SECURE_SETTINGS may write it; otherwise the battery settings page opens.
     */
    public static boolean getCurrentShowBatteryPercentageMode(Context context) {
        // A missing value reads as 0, off.
        return Settings.System.getInt(context.getContentResolver(), "status_bar_show_battery_percent", 0) != 0;
    }

    /**
     * Writes the wanted state directly and reads it back; only a missing permission, a failed
     * write or an unconfirmed value falls through to closing the shade and opening the battery
     * usage page.
     */
    public static void runToggleShowBatteryPercentage(Context context, boolean enabled) {
        // Already in the wanted state, so nothing is written and no page opens.
        if (getCurrentShowBatteryPercentageMode(context) == enabled) return;
        if (Utils.hasWriteSecureSettingsPermission(context)) {
            try {
                Settings.System.putInt(context.getContentResolver(), "status_bar_show_battery_percent", enabled ? 1 : 0);
                if (getCurrentShowBatteryPercentageMode(context) == enabled) return;
            } catch (Exception e) {
                MyDebug.Log_d("___runToggleShowBatteryPercentage___", e.toString());
            }
        }
        // The shade is always closed here, with no callActivate check, before the battery usage
        // page opens.
        closeSystemDialog(context);
        WidgetUtilsMethods.openSettingsPage(context, Intent.ACTION_POWER_USAGE_SUMMARY);
    }
}
