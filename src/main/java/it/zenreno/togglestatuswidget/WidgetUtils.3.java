package it.zenreno.togglestatuswidget;

import compat.ServiceIntentCompat;
import app.scheduling.AndroidUtils;
import android.app.PendingIntent;
import android.app.UiModeManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds process-wide state for the proximity screen lock: one listener, one handler, one pending
 * runnable and two flags. Every caller shares these fields, so at most one proximity listener is
 * registered at a time.
 */
public final class WidgetUtils {
    private static PendingIntent service;
    private static SensorEventListener sensorEventListener = null;
    private static Runnable runnable = null;
    private static Handler handler = null;
    private static boolean sensorIsScreenOff = false;
    private static boolean sensorIsTimerStarted = false;

    public static int handleOnReceive(Context context, Intent intent) {
        String straction = intent.getAction();
        MyDebug.Log_d("__handleOnReceive__", "straction = " + straction);
        if (straction != null) {

            // Click actions have the form
            // "com.example.togglestatuswidget.CLICKED_<widgetId>_<clickId>". The prefix contains
            // no underscore, so a valid action splits into exactly three parts.
            if (straction.startsWith("com.example.togglestatuswidget.CLICKED_")) {
                String[] separated = straction.split("_");

                AndroidUtils.appendAndLog(new StringBuilder("___ONRECEIVE____separated "), Arrays.toString(separated), "___WidgetUtils___");
                // A click id that contains an underscore also produces a length other than 3 and
                // is ignored.
                if (separated.length != 3)
                    return -1;

                // A non-numeric id throws NumberFormatException here; nothing in this method
                // catches it.
                int id = Integer.parseInt(separated[1]);

                ArrayList<String> lstpreferences = WidgetUtils.loadSSIDPreferences(context, id, 0);

                WidgetConfigPrefDataModel prefSettingsModel = new WidgetConfigPrefDataModel();

                WidgetConfigUtils.loadTitlePref(context, id, null, prefSettingsModel);
                MyDebug.Log_d("__handleOnReceive__", prefSettingsModel.toString());

                MyDebug.Log_d("__handleOnReceive__", id + " -> " + lstpreferences);

                int actualListSize = lstpreferences.size();
                // Caps the loop at the number of layout slots, so saved entries beyond the last
                // slot are never matched.
                int maxListSize = actualListSize > layoutViewIDS.length ? layoutViewIDS.length : actualListSize;

                for (int i = 0; i < 0 + maxListSize; ++i) {
                    // The first slot whose click id matches wins; the break stops any later
                    // duplicate from toggling too.
                    if (separated[2].equalsIgnoreCase(clickIDS[i])) {
                        int operationIndex = getOpIndexFromString(lstpreferences.get(i));

                        MyDebug.Log_d("___WidgetUtils___", "___ONRECEIVE____separated " + Arrays.toString(separated) + " === " + lstpreferences.get(i) + " === " + operationIndex + " -> valstr = " + lstpreferences);

                        WidgetUtils.toggleHandleOnReceive(context, lstpreferences.get(i), operationIndex, prefSettingsModel, lstpreferences);

                        break;
                    }

                }

            } else if ("com.example.togglestatuswidget.intent.action.SETTINGS".equals(intent.getAction())) {
                MyDebug.Log_d("WidgetUtils", "WidgetUtils - Clicked Empty Area");

                Bundle extras = intent.getExtras();
                if (extras == null)
                    return -1;

                // If the extra is absent, Bundle.getInt returns 0, which is then treated as widget
                // id 0.
                int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);

                // When the widget's run-settings flag is set, a tap on the empty area opens
                // settings. Otherwise it reschedules the updater and redraws every widget.
                if (WidgetUtils.getWidgetRunSettings(context, appWidgetId)) {
                    Utils.settingsButtonListener(context, intent, true);
                } else {
                    WidgetUtils.updateAlarmService(context);
                    // invoke widget updater to update last state
                    Utils.updateAllWidgets(context);
                }
            }
        }
        // Every path returns -1, so callers cannot tell handled and ignored intents apart.
        return -1;
    }

    public static void setHandler(Handler handler) {
        WidgetUtils.handler = handler;
    }

    private static boolean isDarkThemeOn(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        final int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        boolean modeNightMask = nightModeFlags == Configuration.UI_MODE_NIGHT_YES;

        MyDebug.Log_d("___nightMode Mask___", String.valueOf(modeNightMask));

        if (uiModeManager != null) {
            int nightMode = uiModeManager.getNightMode();
            MyDebug.Log_d("___getDarkThemeMode___", String.valueOf(nightMode));
            // NO and YES are explicit choices. AUTO and CUSTOM defer to the current
            // configuration's night bit. Any other value, or a missing UiModeManager, falls
            // through to light.
            switch (nightMode) {
                case UiModeManager.MODE_NIGHT_NO:
                    return false;
                case UiModeManager.MODE_NIGHT_YES:
                    return true;
                // Check the current UI_MODE_NIGHT_MASK value.
                case UiModeManager.MODE_NIGHT_AUTO:
                case UiModeManager.MODE_NIGHT_CUSTOM:
                    return modeNightMask;
            }
        }
        return false;   // default light theme
    }

    private static boolean isNightModeActive(Context context) {
        int currentNightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;

        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void setRunnable(Runnable runnable) {
        WidgetUtils.runnable = runnable;
    }

    public static void setSensorIsScreenOff(boolean sensorIsScreenOff) {
        WidgetUtils.sensorIsScreenOff = sensorIsScreenOff;
    }

    public static void setSensorIsTimerStarted(boolean sensorIsTimerStarted) {
        WidgetUtils.sensorIsTimerStarted = sensorIsTimerStarted;
    }

    private static void turnOffWeatherSemaphore() {
        MyDebug.Log_d("___switchweathertoggle___", "mytimer off ---- semaphore is " + WidgetUtilsMethods.weatherSemaphore);
        WidgetUtilsMethods.weatherSemaphore = false;
    }

    private static void fetchGpsLocationDelayed(Context context) {
        MyDebug.Log_d("___switchweathertoggle___", "getCurrentGPSLocation with delay");
        WidgetUtilsMethods.getCurrentGPSLocation(context);
    }

    private static void runTaskCleaner(Context context) {
        WidgetUtilsMethods.executeTaskCleaner(context);
    }

    /**
     * Returns the saved, non-empty entries for a widget. A negative widget id or a missing count
     * (-1) gives an empty list, never null.
     */
    public static ArrayList<String> loadSSIDPreferences(Context context, int appWidgetId, int filterPosition) {
        ArrayList<String> lstpreferences = new ArrayList<String>();
        SharedPreferences prefs;
        if (appWidgetId >= 0) {
            prefs = context.getSharedPreferences("ssid_widget_list", 0);
            int tot;
            // A filterPosition of 0 or less loads every stored entry. A positive value caps the
            // count, e.g. 8 stored with filterPosition 3 reads indices 0..2.
            if (filterPosition <= 0) {
                tot = PrefUtils.getIntPreference("appwidget_", appWidgetId, prefs, -1);
            } else {
                tot = prefs.getInt("appwidget_" + appWidgetId, -1);
                if (filterPosition < tot) {
                    tot = filterPosition;
                }
            }

            if (tot > 0) {
                for (int i = 0; i < tot; i++) {
                    String ssid = prefs.getString("appwidget_" + appWidgetId + "_" + i, "");
                    // Empty entries are skipped, so list positions can shift relative to the
                    // stored "_i" indices.
                    if ((ssid != null) && (!ssid.isEmpty()))
                        lstpreferences.add(ssid);
                }
            }
        }
        return lstpreferences;
    }

    public static void registerProximitySensor(Context context) {
        MyDebug.Log_d("___registerProximitySensor___", String.valueOf(sensorEventListener));

        // Does nothing if a listener already exists, so repeated calls do not stack listeners.
        if ((sensorEventListener == null) && (context != null)) {

            // If the preference is off, any existing listener is torn down instead.
            if (!SettingsUtils.getPreferenceScreenLockProximitySensor(context)) {
                MyDebug.Log_d("___registerProximitySensor2___", String.valueOf(sensorEventListener));
                WidgetUtils.unRegisterProximitySensor(context);
                return;
            }

            SensorManager sensorMgr = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));

            if (sensorMgr != null) {
                Sensor proximitySensor;
                if ((proximitySensor = sensorMgr.getDefaultSensor(Sensor.TYPE_PROXIMITY)) != null) {

                    MyDebug.Log_d("___registerProximitySensor___", handler + " - " + runnable);
                    // Clears the timer flag so that a flag left over from an earlier listener
                    // cannot block the first lock.
                    sensorIsTimerStarted = false;
                    sensorEventListener = new SensorEventListener() {
                        @Override
                        public void onAccuracyChanged(Sensor sensor, int accuracy) {
                            MyDebug.Log_d("___MAINACTIVITY_onAccuracyChanged___", "___MAINACTIVITY_onAccuracyChanged___ accuracy = " + accuracy);
                        }

                        @Override
                        public void onSensorChanged(SensorEvent event) {
                            // The preference is checked on every event, so turning it off takes
                            // effect at the next reading and the listener unregisters itself.
                            if (!SettingsUtils.getPreferenceScreenLockProximitySensor(context)) {
                                MyDebug.Log_d("___registerProximitySensor3___", String.valueOf(getSensorEventListener()) + " -> " + this);
                                SensorManager sensorMgr = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));

                                if (sensorMgr != null) {
                                    sensorMgr.unregisterListener(this);
                                }
                                WidgetUtils.unRegisterProximitySensor(context);
                                return;
                            }

                            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                                // if read value is less maxRange it's probably because the screen is being swipe over
                                if (!Utils.isPhoneTelecomBusy(context)) {
                                    // The handler is created lazily on the thread that delivers
                                    // sensor events.
                                    if (WidgetUtils.getHandler() == null)
                                        WidgetUtils.setHandler(new Handler());
                                    MyDebug.Log_d("___MAINACTIVITY_onSensorChanged___", "___MAINACTIVITY_onSensorChanged___ event = " + event.values[0]);
                                    float maxRange = event.sensor.getMaximumRange();
                                    // A reading below the sensor's maximum range counts as "near".
                                    // Readings at the maximum count as "far".
                                    if (event.values[0] < maxRange) {
                                        if (!WidgetUtils.isSensorScreenOff()) {
                                            MyDebug.Log_d("___MAINACTIVITY_ONSENSORCHANGED___", "___MAINACTIVITY_ONSENSORCHANGED NEAR___ -> context = " + context);

                                            // Only one delayed lock is scheduled per near period.
                                            // Further near readings do nothing while the timer is
                                            // running.
                                            if (!WidgetUtils.isSensorTimerStarted()) {
                                                WidgetUtils.setRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        MyDebug.Log_d("__OnSensorChanged Handler__", "sensorIsTimerStarted = " + WidgetUtils.isSensorTimerStarted());

                                                        // check if timer was not killed and if screen-off is allowed (screen is not busy with a call)
                                                        if ((WidgetUtils.isSensorTimerStarted()) && (!Utils.isPhoneTelecomBusy(context))) {
                                                            // The flag is cleared before locking so that a late
                                                            // duplicate run cannot lock twice.
                                                            WidgetUtils.setSensorIsTimerStarted(false);
                                                            WidgetUtilsMethods.executeScreenLock(context, Utils.isAccessibilitySettingsOn(context));
                                                            WidgetUtils.setSensorIsScreenOff(true);
                                                        }

                                                        MyDebug.Log_d("__OnSensorChanged Handler__", "removing this callback = " + this);
                                                        WidgetUtils.getHandler().removeCallbacks(this);
                                                    }
                                                });

                                                // The delay preference is in seconds, e.g. 5 gives
                                                // 5000 ms. The flag takes postDelayed's result, so a
                                                // failed post leaves it false.
                                                if (WidgetUtils.getHandler() != null)
                                                    WidgetUtils.setSensorIsTimerStarted(WidgetUtils.getHandler().postDelayed(WidgetUtils.getRunnable(), (SettingsUtils.getPreferenceScreenlockProximitySensorDelay(context) * 1000L)));
                                            }
                                        }
                                    } else {
                                        // A "far" reading cancels any pending lock before the wake
                                        // check.
                                        WidgetUtils.setSensorIsTimerStarted(false);
                                        if ((WidgetUtils.getRunnable() != null) && (WidgetUtils.getHandler() != null))
                                            WidgetUtils.getHandler().removeCallbacks(WidgetUtils.getRunnable());
                                        // The screen is woken only if this listener turned it off.
                                        // WakeupActivity is the fallback when the menu-button
                                        // command fails.
                                        if (WidgetUtils.isSensorScreenOff()) {
                                            MyDebug.Log_d("___MAINACTIVITY_ONSENSORCHANGED___", "___MAINACTIVITY_ONSENSORCHANGED FAR___ -> context = " + context);
                                            if (!WidgetUtilsMethods.performMenuButtonCommand(context))
                                                WakeupActivity.start(context);
                                            WidgetUtils.setSensorIsScreenOff(false);
                                        }
                                    }
                                }
                            }
                        }
                    };
                    sensorMgr.registerListener(sensorEventListener, proximitySensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
    }

    private static void setAlarmService(Context context) {
        if (context == null)
            return;

        Utils.startBindService();
        Intent serviceIntent = new Intent(context, WidgetUpdaterService.class);

        // The PendingIntent is built once and cached for the life of the process.
        // FLAG_CANCEL_CURRENT replaces any earlier one with the same identity.
        if (service == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                service = ServiceIntentCompat.getServicePendingIntent(context, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT | Utils.getPendingIntentFlag(context));
            } else {
                service = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT | Utils.getPendingIntentFlag(context));
            }

            MyDebug.Log_d("___WidgetUtils___", "____WidgetUpdaterService created_____ = " + service);
        }
    }

    public static void setClickPendingIntents(RemoteViews views, Context context, int appWidgetId, Class widgetClass, AppWidgetManager appWidgetManager) {
        WidgetConfigPrefDataModel prefDataModel = new WidgetConfigPrefDataModel();

        WidgetConfigUtils.loadTitlePref(context, appWidgetId, null, prefDataModel);

        MyDebug.Log_d("__setClickPendingIntents__", appWidgetId + " -> " + widgetClass);

        Intent intsendwol = new Intent(context, widgetClass);
        intsendwol.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intsendwol.setAction("com.example.togglestatuswidget.intent.action.SEND_WOL");

        // The widget id is the request code, so each widget gets its own PendingIntent. This
        // intent and the SETTINGS one share that code but differ by action, so they do not
        // overwrite each other.
        views.setOnClickPendingIntent(R.id.imageSwitch, PendingIntent.getBroadcast(context, appWidgetId, intsendwol, Utils.getPendingIntentFlag(context)));

        Intent intsettings = new Intent(context, widgetClass);
        intsettings.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intsettings.setAction("com.example.togglestatuswidget.intent.action.SETTINGS");

        views.setOnClickPendingIntent(R.id.relativeLayout, PendingIntent.getBroadcast(context, appWidgetId, intsettings, Utils.getPendingIntentFlag(context)));

        ArrayList<String> lstpreferences = WidgetUtils.loadSSIDPreferences(context, appWidgetId, 0);

        int actualListSize = lstpreferences.size();
        int maxListSize = actualListSize > layoutViewIDS.length ? layoutViewIDS.length : actualListSize;

        WidgetDrawClass.isDrawIconsWithOnOffColors = prefDataModel.drawiconwithcoloronoff;
        WidgetDrawClass.isDayNightColors = prefDataModel.enabledaynightmode;

        int iconSize = prefDataModel.iconsize;
        // A stored size of 0 means unset and falls back to 32.
        if (iconSize == 0)
            iconSize = 32;

        // The click, text, padding and icon for each slot are set from the same list index, so
        // slot i always shows entry i.
        for (int i = 0; i < 0 + maxListSize; ++i) {
            views.setOnClickPendingIntent(imageViewIDS[i], WidgetUtils.getPendingSelfIntent(context, clickIDS[i], appWidgetId, widgetClass));
            views.setOnClickPendingIntent(textViewIDS[i], WidgetUtils.getPendingSelfIntent(context, clickIDS[i], appWidgetId, widgetClass));

            int valint = getOpIndexFromString(lstpreferences.get(i));

            if (prefDataModel.hideTextFlag) {
                views.setViewVisibility(textViewIDS[i], View.GONE);
            } else {
                views.setViewVisibility(textViewIDS[i], View.VISIBLE);
                setToggleTextView(views, context, lstpreferences.get(i), valint, i, widgetClass, prefDataModel);
            }

            views.setViewVisibility(layoutViewIDS[i], View.VISIBLE);
            views.setViewPadding(layoutViewIDS[i], prefDataModel.spaceitems, prefDataModel.spaceitemsbis, prefDataModel.spaceitems, prefDataModel.spaceitemsbis);

            setToggleImageView(views, context, lstpreferences.get(i), valint, i, widgetClass, prefDataModel.currentSwitchColorOn, prefDataModel.currentSwitchColorOff, prefDataModel.currentSwitchColorBase, prefDataModel.currentSwitchColorMethod, iconSize);
        }

        // hide the unused switch slots
        if (widgetClass != WidgetLayoutGrid.class) {
            // Slots past the last entry are hidden. If there are more entries than slots, this
            // loop does not run. Grid layouts keep all their slots.
            for (int i = lstpreferences.size(); i < layoutViewIDS.length; ++i) {
                views.setViewVisibility(layoutViewIDS[i], View.GONE);
            }
        }

        setWidgetColorPreferences(views, context, appWidgetId, prefDataModel, appWidgetManager);


    }

    public static void setGridLayout(Context context, int appWidgetId, RemoteViews views) {

        int newlayouttype = WidgetUtils.getGridLayoutNewTypeInteger(context, appWidgetId);

        int lengthgridids = layoutGridIDS.length;

        // Clamps the stored layout type into the array range, e.g. 7 with four grid layouts
        // becomes 3, and -2 becomes 0.
        if (newlayouttype < 0) {
            newlayouttype = 0;
        }

        if (newlayouttype >= lengthgridids) {
            newlayouttype = lengthgridids - 1;
        }

        // Clears old children first so repeated updates do not stack grids.
        views.removeAllViews(R.id.linearLayoutAllSwitches);

        // 0 means the switches are stacked vertically
        if (switchDirection[newlayouttype] == 0) {
            RemoteViews viewswitchesvertical = new RemoteViews(context.getPackageName(), R.layout.widget_xml_linearlayout_vertical);
            RemoteViews viewgrid = new RemoteViews(context.getPackageName(), layoutGridIDS[newlayouttype]);

            views.setViewVisibility(R.id.imageSwitch, View.GONE);

            viewswitchesvertical.addView(R.id.linearLayoutVertical, viewgrid);
            views.addView(R.id.linearLayoutAllSwitches, viewswitchesvertical);
        } else {
            RemoteViews viewswitcheshorizontal = new RemoteViews(context.getPackageName(), R.layout.widget_xml_linearlayout_horizontal);
            RemoteViews viewgrid = new RemoteViews(context.getPackageName(), layoutGridIDS[newlayouttype]);

            views.setViewVisibility(R.id.imageSwitch, View.GONE);

            viewswitcheshorizontal.addView(R.id.linearLayoutHorizontal, viewgrid);
            views.addView(R.id.linearLayoutAllSwitches, viewswitcheshorizontal);
        }
    }

    public static void setPhoneListeners(Context context) {
        // Listen for phone events if allowed
        WidgetUtilsRegisters.registerPhoneListenerIfNecessary(context);
    }

    public static void setRSSIReceivers(Context context) {
        WidgetUtilsRegisters.registerRSSIReceiverIfNecessary(context);
    }

}
