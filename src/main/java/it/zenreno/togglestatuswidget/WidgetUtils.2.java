package it.zenreno.togglestatuswidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import java.util.Arrays;

public final class WidgetUtils {

    /**
     * Throwing here keeps the class from being instantiated even through reflection, since every
     * member is static.
     */
    private WidgetUtils() { throw new RuntimeException("Utility Class"); }

    /*-------------------------------------------------------------------------------------------------*/
    /** @DeviceState */
    private static void cancelAlarmService(Context context) {
        if (context != null) {
            // This call runs before `service` is read, so the cancel below uses whatever
            // PendingIntent that call leaves in the field.
            setAlarmService(context);

            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            MyDebug.Log_d("___WidgetUtils___", "____CANCEL WidgetUpdaterService__- manager = " + manager);
            MyDebug.Log_d("___WidgetUtils___", "____CANCEL WidgetUpdaterService__- service = " + service);

            // The cancel is skipped if either the AlarmManager or the PendingIntent is missing, so
            // a null context or an unset field does nothing.
            if (manager != null && service != null) {
                manager.cancel(service);
                MyDebug.Log_d("___WidgetUtils___", "____WidgetUpdaterService cancelled_____");
            }
        }
    }

    public static void clearAllInternalBroadcast(Context context) { WidgetUtilsRegisters.unregisterInternalBroadcast(context, null); }

    /**
     * Resetting both SIM slots to -1 sends the signal-level switch to its default branch, which
     * shows the "na" icon until a new level is stored.
     */
    public static void clearNetworkLevels() {
        WidgetUtilsRegisters.mNetworkLevel[0] = -1;
        WidgetUtilsRegisters.mNetworkLevel[1] = -1;
        WidgetUtilsRegisters.isUsingCarrierAggregation[0] = 0;
        WidgetUtilsRegisters.isUsingCarrierAggregation[1] = 0;
        WidgetUtilsRegisters.nrState[0] = 0;
        WidgetUtilsRegisters.nrState[1] = 0;
    }

    public static void clearPhoneListeners(Context context) { WidgetUtilsRegisters.unRegisterPhoneListener(context); }

    public static void clearRSSIReceivers(Context context) { WidgetUtilsRegisters.unRegisterRSSIReceiver(context); }

    /*-------------------------------------------------------------------------------------------------*/

    private static PendingIntent service;

    /**
     * These fields are static, so one listener, runnable and handler are shared by every widget in
     * the process.
     */
    private static SensorEventListener sensorEventListener  = null;
    private static Runnable runnable                        = null;
    private static Handler handler                          = null;
    private static boolean sensorIsScreenOff                = false;
    private static boolean sensorIsTimerStarted             = false;

    /*-------------------------------------------------------------------------------------------------*/

    private static void drawImagesForNetworkSwitches(
            final int SIM_INDEX,
            RemoteViews views, Context context,
            int IMAGE_ID,
            int intIconColor,
            int intStrokeColor,
            int intWidgetColor)
    {
        int simState        = -1;
        boolean isRoaming   = WidgetUtilsMethods.checkRoamingStatus(context, SIM_INDEX);

        int imageId         = R.drawable.switch_network_sim_card_level_na;
        simState            = WidgetUtilsMethods.getCurrentSimState(context, SIM_INDEX);

        MyDebug.Log_d("___SIM-VALUE___", "SimState = " + WidgetUtilsMethods.simStateToString(simState) + " (" + simState + ") -> CellIndex = " + SIM_INDEX + " -> " + Arrays.toString(WidgetUtilsRegisters.lastSimStatus) + " -> " + Arrays.toString(WidgetUtilsRegisters.subscriptionIDs) + " -> " + Arrays.toString(WidgetUtilsRegisters.operatorName));

        // Airplane mode is checked inside the ready branch first, so a ready SIM still shows the
        // airplane icon while that mode is on.
        if (simState == TelephonyManager.SIM_STATE_READY) {
            // SIM card ready
            if (WidgetUtilsDeviceControls.isAirplaneModeOn(context)) {
                imageId = R.drawable.switch_network_airplane_enabled;

                    WidgetDrawClass.drawBitmapOnlyBaseColor(
                            imageViewIDS[IMAGE_ID],
                            imageId,
                            context, views,
                            intWidgetColor,
                            intIconColor,
                            intStrokeColor);
            }
            else if (SettingsUtils.getPreferenceWidgetNetworkValues(context.getApplicationContext()))   // Show the signal level.
            {
                // SIM_INDEX selects the slot in the per-SIM arrays; clearNetworkLevels resets only
                // slots 0 and 1.
                int CELL_NETWORK_LEVEL = WidgetUtilsRegisters.mNetworkLevel[SIM_INDEX];
                MyDebug.Log_d("___mNetworkLevel___", CELL_NETWORK_LEVEL + " -> CellIndex = " + SIM_INDEX);

                // Levels 4 and 5 share the top icon; -1 or any other value falls to the "na" icon.
                switch (CELL_NETWORK_LEVEL) {
                    case 0:
                        imageId = isRoaming ? R.drawable.switch_network_sim_card_level_0_roaming : R.drawable.switch_network_sim_card_level_0;
                        break;
                    case 1:
                        imageId = isRoaming ? R.drawable.switch_network_sim_card_level_1_roaming : R.drawable.switch_network_sim_card_level_1;
                        break;
                    case 2:
                        imageId = isRoaming ? R.drawable.switch_network_sim_card_level_2_roaming : R.drawable.switch_network_sim_card_level_2;
                        break;
                    case 3:
                        imageId = isRoaming ? R.drawable.switch_network_sim_card_level_3_roaming : R.drawable.switch_network_sim_card_level_3;
                        break;
                    case 4:
                    case 5:
                        imageId = isRoaming ? R.drawable.switch_network_sim_card_level_4_roaming : R.drawable.switch_network_sim_card_level_4;
                        break;
                    default:
                        imageId = isRoaming ? R.drawable.switch_network_sim_card_level_na_roaming : R.drawable.switch_network_sim_card_level_na;
                }

                WidgetDrawClass.drawBitmapOnlyBaseColor(
                        imageViewIDS[IMAGE_ID],
                        imageId,
                        context, views,
                        intWidgetColor,
                        intIconColor,
                        intStrokeColor);
            }
            else {
                String currentNetworkType = WidgetUtilsMethods.getNetworkClass(context, SIM_INDEX);
                MyDebug.Log_d("___NETWORK-TYPE___", currentNetworkType);

                // With the signal-level preference off, the icon is chosen by network class
                // instead of by signal strength.
                switch (currentNetworkType) {
                    case "5G+":
                        imageId = isRoaming ? R.drawable.switch_network5plus_roaming : R.drawable.switch_network5plus; break;
                    case "4G+":
                        imageId = isRoaming ? R.drawable.switch_network4plus_roaming : R.drawable.switch_network4plus; break;
                    case "5Ge":
                        imageId = isRoaming ? R.drawable.switch_network5ge_roaming : R.drawable.switch_network5ge; break;
                    case "5G":
                        imageId = isRoaming ? R.drawable.switch_network5_roaming : R.drawable.switch_network5;   break;
                    case "4G":
                        imageId = isRoaming ? R.drawable.switch_network4_roaming : R.drawable.switch_network4;   break;
                    case "3G":
                        imageId = isRoaming ? R.drawable.switch_network3_roaming : R.drawable.switch_network3;   break;
                    case "2G":
                        imageId = isRoaming ? R.drawable.switch_network2_roaming : R.drawable.switch_network2;   break;
                    default:
                        // Any class not listed is compared, ignoring case, with the ethernet
                        // connection string before falling back to the unknown icon.
                        if (currentNetworkType.equalsIgnoreCase(WidgetUtilsMethods.getEthernetConnection(context))) {
                            imageId = R.drawable.switch_network_ethernet;
                        } else {
                            imageId = R.drawable.switch_network_unknown;
                        }
                }

                WidgetDrawClass.drawBitmapOnlyBaseColor(
                        imageViewIDS[IMAGE_ID],
                        imageId,
                        context, views,
                        intWidgetColor,
                        intIconColor,
                        intStrokeColor);
            }
        }
        else if (simState == TelephonyManager.SIM_STATE_ABSENT) {
            // With no SIM, an active ethernet connection takes precedence over the no-SIM icon.
            if (!WidgetUtilsMethods.getEthernetConnection(context).isEmpty()) {
                imageId = R.drawable.switch_network_ethernet;

                WidgetDrawClass.drawBitmapOnlyBaseColor(
                        imageViewIDS[IMAGE_ID],
                        imageId,
                        context, views,
                        intWidgetColor,
                        intIconColor,
                        intStrokeColor);
            }
            else if (WidgetUtilsRegisters.lastSimStatus[SIM_INDEX].contains("NOT_READY")) {
                imageId = R.drawable.switch_network_unknown;

                WidgetDrawClass.drawBitmapOnlyBaseColor(
                        imageViewIDS[IMAGE_ID],
                        imageId,
                        context, views,
                        intWidgetColor,
                        intIconColor,
                        intStrokeColor);
            }
            else {
                    imageId = R.drawable.switch_network_no_sim;

                WidgetDrawClass.drawBitmapOnlyBaseColor(
                        imageViewIDS[IMAGE_ID],
                        imageId,
                        context, views,
                        intWidgetColor,
                        intIconColor,
                        intStrokeColor);
            }
        }
        else if (WidgetUtilsDeviceControls.isAirplaneModeOn(context)) {
            imageId = R.drawable.switch_network_airplane_enabled;

                WidgetDrawClass.drawBitmapOnlyBaseColor(
                        imageViewIDS[IMAGE_ID],
                        imageId,
                        context, views,
                        intWidgetColor,
                        intIconColor,
                        intStrokeColor);
        }
        else {
                imageId = R.drawable.switch_network_unknown;

            WidgetDrawClass.drawBitmapOnlyBaseColor(
                    imageViewIDS[IMAGE_ID],
                    imageId,
                    context, views,
                    intWidgetColor,
                    intIconColor,
                    intStrokeColor);
        }
    }

    public static Handler getHandler() { return handler; }

    public static Runnable getRunnable() { return runnable; }

    public static SensorEventListener getSensorEventListener() { return sensorEventListener; }

    public static boolean isSensorScreenOff() { return sensorIsScreenOff; }

    /*-------------------------------------------------------------------------------------------------*/
    /** @Utility */
    public static int getDoNotDisturbMode(Context context) { return Settings.Global.getInt(context.getContentResolver(), "zen_mode", -1); }

    /*-------------------------------------------------------------------------------------------------*/
    /** @Utility */
    public static String  getFullOpString(Context context, int ARRAY_INDEX)
    {
        // ARRAY_INDEX must lie inside op_string_values, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        String[] ary = context.getResources().getStringArray(R.array.op_string_values);
        return  ary[ARRAY_INDEX];
    }

    /*-------------------------------------------------------------------------------------------------*/
    /** @Utility */
    public static int getGridLayoutNewTypeInteger(Context context, int widgetIndex) {
        SharedPreferences sharedpReferences = context.getSharedPreferences("ssid_widget_list", Context.MODE_PRIVATE);

        int defaultValue = 0;
        int SPINNER_LIST = sharedpReferences.getInt("gridtype_" + widgetIndex, defaultValue);
        // A stored gridnewtype_ value of 0 or more overrides the older gridtype_ key; -1 means no
        // new value was stored.
        int SPINNER_NEW_LIST = sharedpReferences.getInt("gridnewtype_" + widgetIndex, -1);
        int currentValue = (SPINNER_NEW_LIST >=0) ? SPINNER_NEW_LIST : SPINNER_LIST;

        // Out-of-range values fall back to 0. Example: gridnewtype_ unset, gridtype_ 3 and 5 items
        // gives 3; gridtype_ 7 gives 0.
        return ((currentValue < getMaxSpinnerItems(context)) ? currentValue : defaultValue);
    }

    /*-------------------------------------------------------------------------------------------------*/
    /** @Utility */
    public static int getMaxSpinnerItems(Context context) { return context.getResources().getStringArray(R.array.widget_grid_array).length; }

    /*-------------------------------------------------------------------------------------------------*/
    /** @Utility */
    public static int getMaxWidgetItemsAvailable() { return layoutViewIDS.length; }

    /*-------------------------------------------------------------------------------------------------*/
    /** @Utility */
    private static int getNightDisplayActivated(Context context) { return Settings.Secure.getInt(context.getContentResolver(), "night_display_activated", -1); } // Returns 0/1, or -1 if not set

    /*-------------------------------------------------------------------------------------------------*/
    /** @Utility */
    public static int getOpIndexFromString(String opString) {
        // Returns the first case-insensitive match, or -1 when no entry matches.
        int intReturn = -1;

        for ( int i = 0; i < WidgetSwitchOperationArray.size(); i++ )
        {
            if (WidgetSwitchOperationArray.get(i).getOpString().equalsIgnoreCase(opString))
            {
                intReturn = i;
                break;
            }
        }

        return intReturn;
    }

    /*-------------------------------------------------------------------------------------------------*/
    /** @Utility */
    public static int getOperativeImage(int OP_ARRAY_INDEX) { return WidgetSwitchOperationArray.get(OP_ARRAY_INDEX).getOpImage(); }
    private static int getOperativeImageOFF(int OP_ARRAY_INDEX) { return WidgetSwitchOperationArray.get(OP_ARRAY_INDEX).getOpImageOff(); }
    public static int getOperativeImageON(int OP_ARRAY_INDEX) { return WidgetSwitchOperationArray.get(OP_ARRAY_INDEX).getOpImageOn(); }

    /*-------------------------------------------------------------------------------------------------*/
    /** @PendingIntent @GetSelfBroadcast */
    private static PendingIntent getPendingSelfIntent(Context context, String action, int widgetId, Class<?> thisWidget) {
        Intent intent = new Intent(context, thisWidget);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The action carries both the widget id and the action name, e.g. widget 12 with action
        // "WIFI" gives "...CLICKED_12_WIFI". PendingIntent matching ignores extras, so without
        // this every button of a widget would share one PendingIntent.
        intent.setAction("it.zenreno.togglestatuswidget.CLICKED_" + widgetId +"_"+ action);

        // The widget id doubles as the request code, so different widgets never share a
        // PendingIntent.
        return PendingIntent.getBroadcast(context, widgetId, intent, Utils.getPendingIntentFlag(context));
    }

    /*------------------------------------------------------------------------------------------------*/
    /** @Theme **/
    public static int getThemeAccentColor(Context context, int defaultColor) {
        TypedArray a;

        // On Android 12 and later with dynamic colors enabled, the color comes from the system
        // DayNight theme instead of the app themes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && SettingsUtils.getPreferenceThemeDynamicColors(context)) {
            a = context.obtainStyledAttributes(android.R.style.Theme_DeviceDefault_DayNight, new int[]{android.R.attr.colorAccent});
        }
        else {
            boolean isMaterialTheme = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

            int[] attrs = new int[]{android.R.attr.colorAccent};
            // Before Lollipop the attribute is looked up by name in this package.
            int accentColor         = isMaterialTheme ? R.attr.colorSecondary: context.getResources().getIdentifier("colorSecondary", "attr", context.getPackageName());

            // The platform colorAccent placeholder is replaced, so only the app's colorSecondary
            // is read from the chosen theme.
            attrs[0]                = accentColor;
            int currentNightMode    = isNightModeActive(context) ? R.style.AppTheme_Dark_Theme : R.style.AppTheme_White_Theme;
            a                       = context.obtainStyledAttributes(currentNightMode , attrs);
        }

        // If the attribute cannot be resolved, defaultColor is returned.
        int color = a.getColor(0, defaultColor);
        // The TypedArray must not be read after recycle, so the color is copied out first.
        a.recycle();

        return color;
    }

    public static int getThemeBackgroundColor(Context context, int defaultColor) {
        TypedArray a;

        // Same theme selection as the accent color, reading colorBackground instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && SettingsUtils.getPreferenceThemeDynamicColors(context)) {
            a = context.obtainStyledAttributes(android.R.style.Theme_DeviceDefault_DayNight, new int[]{android.R.attr.colorBackground});
        }
        else {
            int[] attrs = new int[]{android.R.attr.colorBackground};

            boolean nightModeEnabled = isNightModeActive(context);
            MyDebug.Log_d("___currentNightMode___", "nightModeEnabled = " + nightModeEnabled + " -> isDarkThemeOn = " + isDarkThemeOn(context));

            int currentNightMode    = nightModeEnabled ? R.style.AppTheme_Dark_Theme : R.style.AppTheme_White_Theme;
            a = context.obtainStyledAttributes(currentNightMode, attrs);
        }

        int color = a.getColor(0, defaultColor);
        a.recycle();

        return color;
    }

    public static int getThemeTextColor(Context context, int defaultColor) {
        TypedArray a;

        // Same theme selection as the accent color, reading textColorPrimary instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && SettingsUtils.getPreferenceThemeDynamicColors(context)) {
            a = context.obtainStyledAttributes(android.R.style.Theme_DeviceDefault_DayNight, new int[]{android.R.attr.textColorPrimary});
        }
        else {
            int[] attrs = new int[]{android.R.attr.textColorPrimary};

            int currentNightMode    = isNightModeActive(context) ? R.style.AppTheme_Dark_Theme : R.style.AppTheme_White_Theme;
            a                       = context.obtainStyledAttributes(currentNightMode, attrs);
        }

        int color = a.getColor(0, defaultColor);
        a.recycle();

        return color;
    }

    /*-------------------------------------------------------------------------------------------------*/
    /** @SharedPreferences */
    private static boolean getWidgetRunSettings(Context context, int widgetIndex) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ssid_widget_list", Context.MODE_PRIVATE);
        // Widgets with no stored value do not use empty areas.
        return sharedPreferences.getBoolean("widgetuseemptyareas_" + widgetIndex, false);
    }

    /*-------------------------------------------------------------------------------------------------*/
    /** @Sensor */
    public static boolean isSensorTimerStarted() { return sensorIsTimerStarted; }

}
