/*
 * Runs a Quick Settings tile that shows the system night mode and steps it to a next mode on each
 * click. onClick reads the current UiModeManager night mode and a preference that picks one of
 * four cycles, then hands the target to setCurrentDarkMode. That method applies the mode either
 * directly or through the root helper, depending on the lock and root preferences. If the mode
 * stays the same it opens a settings page; if it changes it redraws the tile. updateCurrentTile
 * derives state, icon and subtitle from the live system state, and runs again whenever the tile
 * starts listening or is added.
 */
package it.zenreno.togglestatuswidget;

import helpers.TileIcons;
import helpers.TimeFormats;

import android.app.PendingIntent;
import android.app.UiModeManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.text.TextUtils;
import android.text.format.DateFormat;

import intents.PendingFlags;
import app.scheduling.AndroidUtils;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

public class TileServiceDarkMode extends TileService {

    /**
     * Values 0 to 3 are passed straight to UiModeManager.setNightMode and compared with
     * getNightMode, so they must match that API's MODE_NIGHT_AUTO, NO, YES and CUSTOM.
     */
    public static final int MODE_NIGHT_AUTO = 0;
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;
    public static final int MODE_NIGHT_CUSTOM = 3;
    /**
     * getNightMode never returns 4 or 5; these two values are only given to
     * setCurrentDarkModeWithRoot, never to setCurrentDarkMode.
     */
    public static final int MODE_NIGHT_CUSTOM_SCHEDULE = 4;
    public static final int MODE_NIGHT_CUSTOM_BEDTIME = 5;

    /**
     * Builds the label used only in updateCurrentTile's debug log. For example, mode 3 with custom
     * type 1 gives "custom_bedtime", while mode 3 with any other type, including the -1 failure
     * value, gives "custom_schedule". Modes 4 and 5 give "unknown".
     */
    private String nightModeToStr(int mode) {
        switch (mode) {
            case MODE_NIGHT_YES -> {
                return "yes";
            }
            case MODE_NIGHT_NO -> {
                return "no";
            }
            case MODE_NIGHT_AUTO -> {
                return "auto";
            }
            case MODE_NIGHT_CUSTOM -> {
                // Custom type 1 is the bedtime variant
                if (getCurrentCustomTypeMode() == 1) {
                    return "custom_bedtime";
                } else {
                    return "custom_schedule";
                }
            }
            default -> {
                return "unknown";
            }
        }
    }

    /**
     * Reads the secure setting "ui_night_mode_custom_type". It returns -1 when the key is missing
     * or the read throws, so callers that test for 1 treat a failed read as the schedule variant.
     */
    private int getCurrentCustomTypeMode() {
        int result = -1;
        try {
            final ContentResolver resolver = AndroidUtils.contentResolverOf(this);
            result = Settings.Secure.getInt(resolver, "ui_night_mode_custom_type", -1);
        } catch (Exception e) {
            MyDebug.printStackTrace(e);
        }
        return result;
    }

    /**
     * Maps a mode to WidgetUtilsMethods.setConnectionWithRoot calls and returns that helper's
     * reported result. An unhandled mode leaves the result false, so setCurrentDarkMode falls back
     * to UiModeManager.setNightMode.
     */
    private boolean setCurrentDarkModeWithRoot(int nightmode) {
        boolean result = false;
        switch (nightmode) {
            case MODE_NIGHT_AUTO -> result = WidgetUtilsMethods.setConnectionWithRoot(
                    true,
                    15, null);
            case MODE_NIGHT_YES -> result = WidgetUtilsMethods.setConnectionWithRoot(
                    true,
                    14, null);
            case MODE_NIGHT_NO -> result = WidgetUtilsMethods.setConnectionWithRoot(
                    false,
                    14, null);
            // Records the night mode before the root call so that, on Android 13 and later, an
            // unchanged mode can trigger a second call with code 26. That call's flag is false
            // when the bedtime preference is set and true otherwise, the same flags the bedtime
            // and schedule cases below use. Its result replaces the first call's.
            case MODE_NIGHT_CUSTOM -> {
                final UiModeManager uiModeManager = (UiModeManager) AndroidUtils.uiModeService(this);
                final int mode_before = uiModeManager.getNightMode();
                result = WidgetUtilsMethods.setConnectionWithRoot(
                        false,
                        15,
                        null);
                // Below Android 13 the first call's result stands and no custom type is chosen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    int mode_after = uiModeManager.getNightMode();
                    MyDebug.Log_d("__Root Custom__", mode_before + " -> " + mode_after);
                    // Mode did not change: switch the custom type directly
                    if (mode_before == mode_after) {
                        if (SettingsUtils.getPreferenceUseCustomBedtime(this)) {
                            result = WidgetUtilsMethods.setConnectionWithRoot(
                                    false,
                                    26,
                                    null);
                        } else {
                            result = WidgetUtilsMethods.setConnectionWithRoot(
                                    true,
                                    26,
                                    null);
                        }
                    }
                }
            }
            // Only onClick's cycle 3 reaches these two cases, and it does not go through
            // setCurrentDarkMode. That is why the tile is redrawn here on success. On failure dark
            // mode is turned off through setCurrentDarkMode, which may take the root path again
            // for MODE_NIGHT_NO.
            case MODE_NIGHT_CUSTOM_SCHEDULE -> {
                result = WidgetUtilsMethods.setConnectionWithRoot(
                        true,
                        26,
                        null);
                if (result) {
                    updateCurrentTile();
                } else {
                    setCurrentDarkMode(MODE_NIGHT_NO);
                }
            }
            case MODE_NIGHT_CUSTOM_BEDTIME -> {
                result = WidgetUtilsMethods.setConnectionWithRoot(
                        false,
                        26,
                        null);
                if (result) {
                    updateCurrentTile();
                } else {
                    setCurrentDarkMode(MODE_NIGHT_NO);
                }
            }
        }
        return result;
    }

    /**
     * Does nothing if the UI mode service is unavailable. Without the lock preference the mode
     * goes straight to setNightMode. With the lock, the root path runs first when the root
     * preference is on. setNightMode is used when root is off or the root call returns false. The
     * short-circuit order means the root helper is never called while the root preference is off.
     */
    private void setCurrentDarkMode(int nightmode) {
        UiModeManager uiModeManager = (UiModeManager) AndroidUtils.uiModeService(this);
        if (uiModeManager != null) {
            final int mode_before = uiModeManager.getNightMode();
            if (!Utils.getLockDayNightMode(this)) {
                uiModeManager.setNightMode(nightmode);
            } else {
                if (!SettingsUtils.getPreferenceRootAccess(this) || !setCurrentDarkModeWithRoot(nightmode)) {
                    uiModeManager.setNightMode(nightmode);
                }
            }
            // An unchanged mode means the request had no effect. The user is then sent to a
            // settings page, but only when the device isn't locked, since isLocked guards the
            // activity launch. A changed mode, for example before 1 (NO) and after 2 (YES),
            // redraws the tile instead.
            if (mode_before == uiModeManager.getNightMode()) {
                if (!isLocked()) {
                    showDisplaySettings();
                }
            } else {
                updateCurrentTile();
            }
        }
    }

    /**
     * Opens the general display settings page and collapses the shade. Android 14 and later get
     * the PendingIntent overload and Android 7 to 13 get the plain Intent. Below Android 7 nothing
     * is started. Any exception is only logged.
     */
    private void showAndroidDisplaySettingsPage() {
        try {
            final Intent activity = new Intent("android.settings.DISPLAY_SETTINGS");
            activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent for this page
            // across clicks, updated in place.
            PendingIntent activityPendingIntent = PendingIntent.getActivity(this, 0, activity, PendingFlags.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // The API 34 way.
                startActivityAndCollapse(activityPendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                startActivityAndCollapse(activity);
        } catch (Exception e) {
            MyDebug.printStackTrace(e);
        }
    }

    /**
     * Picks the dark theme page when the preference asks for it and an activity resolves for that
     * action. Otherwise, or when anything throws, it falls back to the display page.
     */
    private void showDisplaySettings() {
        MyDebug.Log_d("___showDisplaySettings___", AndroidUtils.packageNameOf(this));
        try {
            if (!SettingsUtils.getPreferenceOpenDarkThemeSettings(this)) {
                showAndroidDisplaySettingsPage();
            } else {
                final Intent activity = new Intent("android.settings.DARK_THEME_SETTINGS");
                activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Resolving first keeps the launch from targeting an action that no installed
                // activity handles on this device.
                final boolean activityExists = activity.resolveActivityInfo(AndroidUtils.packageManagerOf(this), 0) != null;
                MyDebug.Log_d("___activityExists___", String.valueOf(activityExists));
                if (activityExists) {
                    PendingIntent activityPendingIntent = PendingIntent.getActivity(this, 0, activity, PendingFlags.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // The API 34 way.
                        startActivityAndCollapse(activityPendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        startActivityAndCollapse(activity);
                } else {
                    showAndroidDisplaySettingsPage();
                }
            }
        } catch (Exception e) {
            showAndroidDisplaySettingsPage();
            MyDebug.printStackTrace(e);
        }
    }

    /**
     * Returns at once when no tile is bound. Battery saver is checked before night mode: while it
     * is on, the tile is unavailable and shows the battery saver label, whatever the night mode.
     */
    private void updateCurrentTile() {
        final Tile qsTile = getQsTile();
        if (qsTile == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final PowerManager powerManager = (PowerManager) PrefsHelper.powerService(this);
            if (powerManager != null && powerManager.isPowerSaveMode()) {
                qsTile.setState(Tile.STATE_UNAVAILABLE);
                qsTile.setIcon(TileIcons.darkModeIcon(this));
                updateTile(qsTile, AndroidUtils.getBatterySaverLabel(this));
                return;
            }
        }

        final UiModeManager uiModeManager = (UiModeManager) AndroidUtils.uiModeService(this);
        if (uiModeManager != null) {
            // nightMode is the chosen setting, while the configuration's night bits tell whether
            // dark is showing right now. The two can differ for auto and custom, and the subtitle
            // depends on the second.
            final int nightMode = uiModeManager.getNightMode();
            final int currentNightMode = AndroidUtils.resourcesOf(this).getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            boolean isNightModeActive = currentNightMode == Configuration.UI_MODE_NIGHT_YES;
            MyDebug.Log_d("___QS_NIGHTMODE___", nightMode + " = " + nightModeToStr(nightMode) + " -> nightMode = " + isNightModeActive);
            switch (nightMode) {
                case MODE_NIGHT_AUTO -> {
                    TileLocaleUtils.setTileActive(qsTile);
                    qsTile.setIcon(TileIcons.autoModeIcon(this));
                    updateTile(qsTile, isNightModeActive ?
                            PrefsHelper.autoActiveLabel(this) :
                            PrefsHelper.autoInactiveLabel(this));
                }
                case MODE_NIGHT_NO -> {
                    TileLocaleUtils.setTileInactive(qsTile);
                    qsTile.setIcon(TileIcons.darkModeIcon(this));
                    updateTile(qsTile, "");
                }
                case MODE_NIGHT_YES -> {
                    TileLocaleUtils.setTileActive(qsTile);
                    qsTile.setIcon(TileIcons.darkModeIcon(this));
                    updateTile(qsTile, "");
                }
                // For the schedule variant on Android 11 and later, an active dark mode shows the
                // end time and an inactive one shows the start time. For example, with a 22:00
                // start, a 06:00 end and dark showing, the subtitle uses 06:00. The time is
                // LocalTime.toString() ("06:00") in 24-hour format, or the twelve-hour formatter
                // otherwise.
                case MODE_NIGHT_CUSTOM -> {
                    TileLocaleUtils.setTileActive(qsTile);
                    // Custom type 1 is the bedtime variant
                    if (getCurrentCustomTypeMode() == 1) {
                        qsTile.setIcon(TileIcons.bedtimeIcon(this));
                        updateTile(qsTile, AndroidUtils.getStringById(this,
                                isNightModeActive ?
                                        R.string.qs_dark_mode_secondary_label_until_bedtime_ends :
                                        R.string.qs_dark_mode_secondary_label_on_at_bedtime));
                    } else {
                        qsTile.setIcon(TileIcons.scheduleIcon(this));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            final boolean _24hours = DateFormat.is24HourFormat(this);
                            LocalTime customModeTime = isNightModeActive ?
                                    uiModeManager.getCustomNightModeEnd() :
                                    uiModeManager.getCustomNightModeStart();
                            final DateTimeFormatter formatter = TimeFormats.twelveHourFormatter();
                            updateTile(qsTile, AndroidUtils.getFormattedString(this,
                                    isNightModeActive ?
                                            R.string.qs_dark_mode_secondary_label_until :
                                            R.string.qs_dark_mode_secondary_label_on_at,
                                    new Object[]{_24hours ? customModeTime.toString() :
                                            formatter.format(customModeTime)}));
                        } else {
                            // The custom start and end getters exist only from Android 11, so
                            // older versions get an empty subtitle.
                            updateTile(qsTile, "");
                        }
                    }
                }
                // Any mode not listed, such as an unknown value from the platform, leaves the tile
                // unavailable.
                default -> {
                    qsTile.setState(Tile.STATE_UNAVAILABLE);
                    qsTile.setIcon(TileIcons.darkModeIcon(this));
                    updateTile(qsTile, "");
                }
            }
        }
    }

    /**
     * The subtitle is set only on Android 10 and later. The content description is always written:
     * the label joined to the subtitle with ", " when the subtitle is not empty, else the label
     * alone. For example, label "Dark theme" with subtitle "Until 06:00" gives "Dark theme, Until
     * 06:00".
     */
    private void updateTile(Tile qsTile, String tileSubtitle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            qsTile.setSubtitle(tileSubtitle);
        }
        final CharSequence label = qsTile.getLabel();
        final CharSequence text = !TextUtils.isEmpty(tileSubtitle) ?
                TextUtils.concat(label, ", ", tileSubtitle) :
                label;
        qsTile.setContentDescription(text);
        qsTile.updateTile();
    }

    /**
     * Preference 0 toggles between NO and YES, and AUTO or CUSTOM go to NO. Preference 1 cycles
     * NO, YES, AUTO, then NO. Preference 2 inserts CUSTOM after AUTO on Android 11 and later.
     * Preference 3 also splits CUSTOM into schedule then bedtime through root on Android 13 and
     * later, when the root and lock preferences are both on. Other preference values or unlisted
     * modes do nothing.
     */
    @Override
    public void onClick() {
        super.onClick();
        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null) {
            int nightMode = uiModeManager.getNightMode();
            int currentQSManagement = SettingsUtils.getPreferenceQSManagement(this);
            MyDebug.Log_d("___QS_NIGHTMODE_ONCLICK___", "qsmanagement = " + currentQSManagement + " -> nightmode = " + nightMode);
            switch (currentQSManagement) {
                case 0: {
                    switch (nightMode) {
                        case MODE_NIGHT_AUTO, MODE_NIGHT_YES, MODE_NIGHT_CUSTOM -> setCurrentDarkMode(MODE_NIGHT_NO);
                        case MODE_NIGHT_NO -> setCurrentDarkMode(MODE_NIGHT_YES);
                    }
                }
                break;
                case 1: {
                    switch (nightMode) {
                        case MODE_NIGHT_AUTO, MODE_NIGHT_CUSTOM -> setCurrentDarkMode(MODE_NIGHT_NO);
                        case MODE_NIGHT_NO -> setCurrentDarkMode(MODE_NIGHT_YES);
                        case MODE_NIGHT_YES -> setCurrentDarkMode(MODE_NIGHT_AUTO);
                    }
                }
                break;
                case 2: {
                    switch (nightMode) {
                        case MODE_NIGHT_AUTO -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                setCurrentDarkMode(MODE_NIGHT_CUSTOM);
                            } else {
                                setCurrentDarkMode(MODE_NIGHT_NO);
                            }
                        }
                        case MODE_NIGHT_CUSTOM -> setCurrentDarkMode(MODE_NIGHT_NO);
                        case MODE_NIGHT_NO -> setCurrentDarkMode(MODE_NIGHT_YES);
                        case MODE_NIGHT_YES -> setCurrentDarkMode(MODE_NIGHT_AUTO);
                    }
                }
                break;
                case 3: {
                    switch (nightMode) {
                        case MODE_NIGHT_AUTO -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                    && SettingsUtils.getPreferenceRootAccess(this)
                                    && Utils.getLockDayNightMode(this)) {
                                // Calls the root path directly, which redraws the tile itself on
                                // success or falls back to turning dark mode off.
                                setCurrentDarkModeWithRoot(MODE_NIGHT_CUSTOM_SCHEDULE);
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    setCurrentDarkMode(MODE_NIGHT_CUSTOM);
                                } else {
                                    setCurrentDarkMode(MODE_NIGHT_NO);
                                }
                            }
                        }
                        case MODE_NIGHT_CUSTOM -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                    && SettingsUtils.getPreferenceRootAccess(this)
                                    && Utils.getLockDayNightMode(this)) {
                                // Bedtime (type 1) is the last custom step, so it turns dark mode
                                // off. Any other type, including -1 from a failed read, moves to
                                // bedtime.
                                int currentCustomType = getCurrentCustomTypeMode();
                                MyDebug.Log_d("___CUSTOM_TYPE___", String.valueOf(currentCustomType));
                                if (currentCustomType == 1) {
                                    setCurrentDarkMode(MODE_NIGHT_NO);
                                } else {
                                    setCurrentDarkModeWithRoot(MODE_NIGHT_CUSTOM_BEDTIME);
                                }
                            } else {
                                setCurrentDarkMode(MODE_NIGHT_NO);
                            }
                        }
                        case MODE_NIGHT_NO -> setCurrentDarkMode(MODE_NIGHT_YES);
                        case MODE_NIGHT_YES -> setCurrentDarkMode(MODE_NIGHT_AUTO);
                    }
                }
                break;
            }
        }
    }

    /**
     * Refreshes each time the shade shows the tile, so changes made elsewhere appear.
     */
    @Override
    public void onStartListening() {
        super.onStartListening();
        updateCurrentTile();
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();
        // Draws the initial state as soon as the user adds the tile.
        updateCurrentTile();
    }
}
