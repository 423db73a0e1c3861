package it.zenreno.togglestatuswidget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.location.LocationCompat;
import androidx.core.location.LocationManagerCompat;

import it.zenreno.togglestatuswidget.infobox.GpsInfoActivity;
import it.zenreno.togglestatuswidget.infobox.WeatherInfoActivity;
import it.zenreno.togglestatuswidget.infobox.WidgetBatteryInfoBox;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Builds the text shown under each widget switch. The four static recorder flags are read only
 * when the elapsed-time preference is off.
 */
public final class WidgetUtils {
    static boolean audioRecorderEnabled;
    static boolean audioRecorderPaused;
    static boolean screenRecorderEnabled;
    static boolean screenRecorderPaused;

    /**
     * Fills the text view of one switch on a widget and styles it. Nothing happens unless views,
     * context and widgettype are non-null. viewid indexes textViewIDS. myWidgetConfigPrefModel is
     * not null-checked: if it is null, the styling block throws, the exception is logged and the
     * view keeps its previous text. Every exception is caught and logged, so one failing switch
     * never aborts the caller's widget update.
     */
    private static void setToggleTextView(final RemoteViews views, final Context context,
                                         final String widgettype, final int textId, final int viewid,
                                         final Class switchtoggleclass, final WidgetConfigPrefDataModel myWidgetConfigPrefModel) {
        if(views != null && context != null && widgettype != null) {
            try {
                String toggletext = "";
                String textToDisplay = "";

                // Lower-cased so the switch names match whatever case they were stored in.
                switch (widgettype.toLowerCase()) { //ignore case
                    case "switchdatetimeh1":
                    case "switchdatetimeh2":
                    case "switchdatetimem1":
                    case "switchdatetimem2":
                    case "switchdatetimediv":
                    case "switchdateday":
                    case "switchdatemonth":
                    case "switchdateyear":
                        // These flags turn on the periodic time/date updates.
                        WidgetUtilsRegisters.isAnyTimeDateSwitch = true;
                        WidgetUtilsRegisters.enableTimeDateSwitchUpdates = true;
                        // Date/time switches hide their text view, but the styling below still
                        // runs on it.
                        views.setViewVisibility(textViewIDS[viewid], View.GONE);   // Hide the text view of date/time switches
                        break;
                    case "switchwifisettings":
                    case "switchwifitoggle":
                        WidgetUtilsRegisters.isAnyWifiSwitch = true;
                        WidgetUtilsRegisters.enableWifiSwitchesUpdates = true;
                        // The SSID is shown only when Wi-Fi exists and is on. Otherwise the text
                        // falls back to getFullOpString.
                        if (WidgetUtilsDeviceControls.isWIFIAvailable(context)) {
                            boolean wifiOn = WidgetUtilsDeviceControls.getWIFIStatus(context);
                            if (wifiOn)
                                toggletext = Utils.getCurrentSsid(context, true);
                        }
                        break;
                    case "switchgpstoggle":
                        try {
                            // Without the RSSI scan option the text becomes the missing-permission
                            // message and the cached geo addresses are cleared.
                            if(Utils.checkCurrentRSSIscanoption(context)) { //check the RSSI scanning option flag
                                if(MyDebug.getCurrentDebugState()) MyDebug.Log_d("____switchgpstoggle1____","");
                                if(SettingsUtils.getPreferenceWidgetGPSCallInternalProcedure(context)) {
                                    WidgetUtilsRegisters.isAnyGPSSwitch = true;
                                    WidgetUtilsRegisters.registerGPSLocationCallback(context);
                                }
                                // Debug-only diagnostics. They have their own catch so a failure
                                // here never skips computing the GPS text below.
                                if(MyDebug.getCurrentDebugState()) try {
                                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                                    if (locationManager != null) {
                                        boolean isProviderEnabled = LocationManagerCompat.isLocationEnabled(locationManager);
                                        boolean isLocationEnabled =  WidgetUtilsMethods.isLocationEnabled(locationManager);
                                        boolean scanoptionisenabled = Utils.checkCurrentRSSIscanoption(context);
                                        Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                        // Fix age in ms is elapsedRealtime minus the fix's
                                        // elapsed-realtime nanos converted to ms. For example, now
                                        // = 50000 ms and a fix at 45000000000 ns (45000 ms) gives
                                        // an age of 5000 ms, which is under 10000, so true. It is
                                        // only logged.
                                        boolean wasLocationRecentEnough = lastKnownLocation != null &&
                                                ((SystemClock.elapsedRealtime() - TimeUnit.NANOSECONDS.toMillis(LocationCompat.getElapsedRealtimeNanos(lastKnownLocation))) < 10000); // True if location occurred within the last 10 seconds
                                        MyDebug.Log_d("____getLastKnownLocation____", "location = " + lastKnownLocation + " -> isValidLastLocation = " + wasLocationRecentEnough);
                                        MyDebug.Log_d("____isProviderEnabled____", "isProvider = " + isProviderEnabled + " -> isLocation = " + isLocationEnabled + " -> scanOption = " + scanoptionisenabled + " -> " + WidgetUtilsRegisters.currentGPSLocation);
                                    }
                                } catch (final Exception ex) {
                                    MyDebug.Log_d("____switchgpstoggleExDebug____", ex.toString());
                                }
                                if(MyDebug.getCurrentDebugState()) MyDebug.Log_d("____switchgpstoggle2____"," -> "+WidgetUtilsRegisters.geoAddresses);
                                List<Address> geoAddresses = WidgetUtilsRegisters.geoAddresses;
                                // Cached addresses are shown when present. Otherwise a geocode
                                // task is started if the internal-procedure preference is on. The
                                // text stays empty for now, so it later falls back to
                                // getFullOpString.
                                if (geoAddresses != null && !geoAddresses.isEmpty()) {
                                    toggletext = GpsInfoActivity.getGPSLocationText(context);
                                } else {
                                    if (SettingsUtils.getPreferenceWidgetGPSCallInternalProcedure(context)) {
                                        WidgetUtilsRegisters.executeGeocodeTask(context, true);
                                    }
                                    toggletext = ""; //Fallback default value
                                }
                                if(MyDebug.getCurrentDebugState()) MyDebug.Log_d("____switchgpstoggle3____",toggletext);
                            } else {
                                // Cached addresses are dropped so stale locations are not shown
                                // once the permission is gone.
                                toggletext = context.getString(R.string.devicecontrolservice_message_missing_perm);
                                // Reset the GPS location data because we have no more permissions currently
                                WidgetUtilsRegisters.clearGeoAddresses();
                            }
                        } catch (final Exception ex) {
                            MyDebug.Log_d("____switchgpstoggleException____", ex.toString());
                        }
                        break;
                    case "switchweathertoggle":
                        // Weather sets the time/date update flags rather than flags of its own.
                        WidgetUtilsRegisters.isAnyTimeDateSwitch = true;
                        WidgetUtilsRegisters.enableTimeDateSwitchUpdates = true;
                        MyDebug.Log_d("___switchweathertoggle___", "class = " + switchtoggleclass);
                        // Called before weather is read, so the download decision is made on the
                        // state before this pass.
                        boolean needsDownloadFromServer = WidgetUtilsMethods.checkDownloadWeatherData(context);
                        if(WidgetUtilsMethods.weather != null) {
                            MyDebug.Log_d("___switchweathertoggle___", "weather exists - " + WidgetUtilsMethods.weather);
                            toggletext = WeatherInfoActivity.getWeatherText(context);
                        } else toggletext = "";
                                // A fetch is considered only with full GPS access, with
                                // auto-location disabled, or with weather already cached.
                                // Otherwise "[No GPS]" replaces any weather text set above.
                                if(Utils.checkFullGPSAccessStatus(context) || SettingsUtils.getPreferenceWeatherDisableAutoLocation(context) || WidgetUtilsMethods.weather != null) {
                                    if(!needsDownloadFromServer) {
                                        MyDebug.Log_d("___switchweathertoggle___", "We don't need to retrieve data from Internet.");
                                    } else {
                                        // We need to retrieve data from Internet
                                        MyDebug.Log_d("___switchweathertoggle___", "We need to retrieve data from Internet.");
                                        if (Utils.checkNetworkConnection(context)) {
                                            // The flag is set before posting, so a later call in
                                            // the same pass finds it busy and posts no second
                                            // fetch. This method never clears it.
                                            if (!WidgetUtilsMethods.weatherSemaphore) {
                                                WidgetUtilsMethods.weatherSemaphore = true;
                                                MyDebug.Log_d("___switchweathertoggle___", "mytimer on");
                                                // Runs UtilsRunnable(1) on the main thread after
                                                // 10*1000 = 10000 ms.
                                                new Handler(Looper.getMainLooper()).postDelayed(new UtilsRunnable(1), 10*1000);

                                                // Post to Main Thread
                                                new Handler(Looper.getMainLooper()).post(new ContextRunnable(1, context));
                                            } else {
                                                MyDebug.Log_d("___switchweathertoggle___", "we cannot call getCurrentGPSLocation - it is already busy.");
                                            }
                                        } else {
                                            MyDebug.Log_d("___switchweathertoggle___", "we cannot call getCurrentGPSLocation - no internet connection.");
                                        }
                                    }
                                } else {
                                    //no location
                                    toggletext = "[No GPS]";
                                }
                        break;
                    case "switchbrightnesstoggle":
                    case "switchbrightnessprev": {
                            int percentVal = Utils.getBrightnessValueForOutputInteger(context);
                            // -1 means the brightness is not available.
                            if (percentVal != -1) {
                                toggletext = percentVal + "%";
                            } else {
                                toggletext = context.getString(R.string.widgetbrightnessnotavail);
                            }
                    }
                        break;
                    case "switchnextalarm":
                        toggletext = WidgetUtilsDeviceControls.getNextAlarm(context);
                        break;
                    case "switchairplane":
                        if (WidgetUtilsDeviceControls.isAirplaneModeOn(context)) {
                            toggletext = context.getString(R.string.devicecontrolservice_message_on);
                        } else {
                            toggletext = context.getString(R.string.devicecontrolservice_message_off);
                        }
                        break;
                    case "switchbtsettings":
                        // The active device name is shown only with Bluetooth levels enabled,
                        // Bluetooth available and Bluetooth on.
                        if (SettingsUtils.getPreferenceBluetoothLevels(context.getApplicationContext()) && WidgetUtilsDeviceControls.isBluetoothAvailable()
                                && WidgetUtilsDeviceControls.getBluetoothStatus()) {
                            WidgetUtilsMethods.PopulateBluetoothDeviceList(true);
                            toggletext = WidgetUtilsMethods.getListDeviceCurrentActiveItemString();
                            if (toggletext == null || toggletext.isEmpty()) toggletext = "";
                        }
                        break;
                    case "switchbluetooth":
                        if (SettingsUtils.getPreferenceBluetoothLevels(context.getApplicationContext()) && WidgetUtilsDeviceControls.isBluetoothAvailable()) {
                            boolean btOn = WidgetUtilsDeviceControls.getBluetoothStatus();
                            if (btOn) {
                                WidgetUtilsMethods.PopulateBluetoothDeviceList(true);
                                // The battery string is preferred and the device name is the
                                // fallback. A null battery string here throws, and the outer catch
                                // leaves the view unchanged.
                                if ((toggletext = WidgetUtilsMethods.getListDeviceCurrentActiveItemBattery()).isEmpty()) {   // fall back to the device name
                                    toggletext = WidgetUtilsMethods.getListDeviceCurrentActiveItemString();
                                    if (toggletext.isEmpty()) toggletext = "";
                                }
                                MyDebug.Log_d("___switchbluetooth___", "__switchbluetooth__ string = "+toggletext);
                            }
                        }
                        break;
                    case "switchdarktheme":
                        toggletext = WidgetUtilsDeviceControls.getDarkThemeString(context);
                        break;
                    case "switchdockingtoggle":
                        // -1 means no dock state has been received yet.
                        if(WidgetUtilsRegisters.mDockState != -1) {
                            toggletext = WidgetUtilsDeviceControls.getDockedStateString(context, WidgetUtilsRegisters.mDockState);
                        }
                        else toggletext = "";
                        break;
                    case "switchdonotdisturb":
                        // Below M the text stays empty and falls back to getFullOpString.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            switch (getDoNotDisturbMode(context)) {
                                case 0:
                                    toggletext = context.getString(R.string.widgetdndzenmode0);
                                    break;
                                case 1:
                                    toggletext = context.getString(R.string.widgetdndzenmode1);
                                    break;
                                case 2:
                                    toggletext = context.getString(R.string.widgetdndzenmode2);
                                    break;
                                case 3:
                                    toggletext = context.getString(R.string.widgetdndzenmode3);
                                    break;
                                case 4:
                                    toggletext = context.getString(R.string.widgetdndzenmode4);
                                    break;
                                default:
                                    toggletext = context.getString(R.string.widgetbrightnessnotavail);
                                    break;
                            }
                        }
                        break;
                    case "switchbatterylevel":
                        WidgetUtilsRegisters.isAnyBatterySwitch = true;
                        WidgetUtilsRegisters.enableBatterySwitchUpdates = true;
                        String batteryHealthString = "";
                        // GOOD shows the battery text. Other known states show the health label,
                        // with overheat and over-voltage adding the current reading in parentheses
                        // when one is returned. An unlisted health value leaves the text empty.
                        switch (WidgetUtilsMethods.getBatteryHealthValue()) {
                            case BatteryManager.BATTERY_HEALTH_UNKNOWN: {
                                batteryHealthString = context.getString(R.string.battery_health_unknown);
                                break;
                            }
                            case BatteryManager.BATTERY_HEALTH_COLD: {
                                batteryHealthString = context.getString(R.string.battery_health_cold);
                                break;
                            }
                            case BatteryManager.BATTERY_HEALTH_DEAD: {
                                batteryHealthString = context.getString(R.string.battery_health_dead);
                                break;
                            }
                            case BatteryManager.BATTERY_HEALTH_GOOD: {
                                batteryHealthString = WidgetUtilsMethods.getBatteryTextString(context);
                                break;
                            }
                            case BatteryManager.BATTERY_HEALTH_OVERHEAT: {
                                batteryHealthString = context.getString(R.string.battery_health_overheat);
                                String temp = WidgetBatteryInfoBox.retrieveCurrentTemperature(true);
                                if(!temp.isEmpty()) {
                                    batteryHealthString += " ("+temp+")";
                                }
                                break;
                            }
                            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: {
                                batteryHealthString = context.getString(R.string.battery_health_over_voltage);
                                String voltage = WidgetBatteryInfoBox.retrieveCurrentVoltage(true);
                                if(!voltage.isEmpty()) {
                                    batteryHealthString += " ("+ voltage +")";
                                }
                                break;
                            }
                            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: {
                                batteryHealthString = context.getString(R.string.battery_health_unspecified_failure);
                                break;
                            }
                        }
                        toggletext = batteryHealthString;
                        break;
                    case "switchvibrationtoggle":
                    case "switchsoundtoggle":
                    case "switchsoundtoggle2way":
                        int volumeStatus = WidgetUtilsDeviceControls.getVolumeStatus(context);
                        // Values other than 0, 1 and 2 leave the text empty.
                        switch (volumeStatus) {
                            case 0:
                                toggletext = context.getString(R.string.SwitchVolumeSilent);
                                break;
                            case 1:
                                toggletext = context.getString(R.string.SwitchVolumeVibrate);
                                break;
                            case 2:
                                toggletext = context.getString(R.string.SwitchVolumeNormal);
                                break;
                        }
                        break;
                    // Signal strength of the first SIM
                    case "switchnetworkstatus":
                        toggletext = WidgetUtilsMethods.getNetworkString(context, 0);
                        WidgetUtilsRegisters.isAnyNetworkSwitch = true;
                        WidgetUtilsRegisters.enableNetworkSwitchesUpdates = true;
                        break;
                    // Signal strength of the second SIM
                    case "switchnetworkdualsim":
                        toggletext = WidgetUtilsMethods.getNetworkString(context, 1);
                        WidgetUtilsRegisters.isAnyNetworkSwitch = true;
                        WidgetUtilsRegisters.enableNetworkSwitchesUpdates = true;
                        break;
                    // Current mobile data state
                    case "switchdataenabled":
                        // Airplane mode always shows "off", whatever the SIM state.
                        if(WidgetUtilsDeviceControls.isAirplaneModeOn(context)) {
                            toggletext = context.getString(R.string.devicecontrolservice_message_off);
                        } else {
                            // On a device without dual SIM the text stays empty and falls back to
                            // getFullOpString.
                            if(WidgetUtilsMethods.isDualSimLoaded(context)) {
                                // The mapping is [true,false] to SIM_1, [false,true] to SIM_2,
                                // both true to SIM_1/2, and neither to "off".
                                if(WidgetUtilsRegisters.defaultDataEnabled[0] || WidgetUtilsRegisters.defaultDataEnabled[1]) {
                                    if(WidgetUtilsRegisters.defaultDataEnabled[0] && !WidgetUtilsRegisters.defaultDataEnabled[1]) {
                                        toggletext = "SIM_1";
                                    } else if(!WidgetUtilsRegisters.defaultDataEnabled[0]) toggletext = "SIM_2";
                                    else toggletext = "SIM_1/2";
                                } else {
                                    toggletext = context.getString(R.string.devicecontrolservice_message_off);
                                }
                            }
                        }
                        break;
                    case "switchlocaletoggle":
                        toggletext = WidgetUtilsDeviceControls.getSystemLocaleString(context);
                        break;
                    case "switchscreentimeout":
                    case "switchscrtimeoutprev":
                        toggletext = WidgetUtilsDeviceControls.getScreenTimeoutString(context);
                        break;
                    case "switchdoubletapwake":
                        toggletext = context.getString(R.string.widget_dt2w_shortstring);
                        break;
                    case "switchvolumedown":
                    case "switchvolumeup":
                        // Only ActivityNotFoundException is caught here. Any other exception
                        // reaches the outer catch and leaves the view unchanged.
                        try {
                            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            if(audioManager != null) toggletext = "Vol " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        } catch (final ActivityNotFoundException ex) {
                            MyDebug.Log_e("___WidgetUtils___", Objects.requireNonNull(ex.getMessage()));
                        }
                        break;
                    case "switchvolumecalldown":
                    case "switchvolumecallup":
                        try {
                            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            if(audioManager != null) toggletext = "Vol " + audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                        } catch (final ActivityNotFoundException ex) {
                            MyDebug.Log_e("___WidgetUtils___", Objects.requireNonNull(ex.getMessage()));
                        }
                        break;
                    case "switchvolumealarmdown":
                    case "switchvolumealarmup":
                        try {
                            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            if(audioManager != null) toggletext = "Vol " + audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                        } catch (final ActivityNotFoundException ex) {
                            MyDebug.Log_e("___WidgetUtils___", Objects.requireNonNull(ex.getMessage()));
                        }
                        break;
                    case "switchvolumenotifydown":
                    case "switchvolumenotifyup":
                        try {
                            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            if(audioManager != null) toggletext = "Vol " + audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                        } catch (final ActivityNotFoundException ex) {
                            MyDebug.Log_e("___WidgetUtils___", Objects.requireNonNull(ex.getMessage()));
                        }
                        break;
                    case "switchvolumeringdown":
                    case "switchvolumeringup":
                        try {
                            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            if(audioManager != null) toggletext = "Vol " + audioManager.getStreamVolume(AudioManager.STREAM_RING);
                        } catch (final ActivityNotFoundException ex) {
                            MyDebug.Log_e("___WidgetUtils___", Objects.requireNonNull(ex.getMessage()));
                        }
                        break;
                    case "switchstoragetoggle":
                        toggletext = WidgetUtilsDeviceControls.getAvailableInternalStorageSize(context); //(Available) Internal Storage Free Space Size
                        break;
                    case "switchextstorage":
                        toggletext = WidgetUtilsDeviceControls.getAvailableExternalStorageSize(context); //(Available) External Storage Free Space Size
                        break;
                    case "switchscreenrecorder":
                        // Without a microphone the recorder shows the not-available string,
                        // whatever the elapsed-time preference says.
                        if(Utils.checkMicAvailable(context)) {
                            if(SettingsUtils.getPreferenceScreenRecShowElapsedTime(context)) {
                                toggletext = Utils.getElapsedScreenRecordingTimeString();
                            } else {
                                // screenRecorderPaused matters only while screenRecorderEnabled is
                                // true.
                                if(screenRecorderEnabled) {
                                    if(screenRecorderPaused)
                                        toggletext = context.getString(R.string.screenrec_current_state_pause);
                                    else toggletext = context.getString(R.string.screenrec_current_state_recording);
                                } else toggletext = context.getString(R.string.screenrec_current_state_stop);
                            }
                        } else {
                            toggletext = context.getString(R.string.widgetbrightnessnotavail);
                        }
                        break;
                    case "switchaudiorecorder":
                        if(Utils.checkMicAvailable(context)) {
                            if(SettingsUtils.getPreferenceAudioRecShowElapsedTime(context)) {
                                toggletext = Utils.getElapsedAudioRecordingTimeString();
                            } else {
                                // audioRecorderPaused matters only while audioRecorderEnabled is
                                // true.
                                if(audioRecorderEnabled) {
                                    if(audioRecorderPaused)
                                        toggletext = context.getString(R.string.audiorec_current_state_pause);
                                    else toggletext = context.getString(R.string.audiorec_current_state_recording);
                                } else toggletext = context.getString(R.string.audiorec_current_state_stop);
                            }
                        } else {
                            toggletext = context.getString(R.string.widgetbrightnessnotavail);
                        }
                        break;
                    // Service menu switches
                    case "switchservicemenu1":
                        toggletext = SettingsUtils.getPreferenceServiceMenu1String(context);
                        break;
                    case "switchservicemenu2":
                        toggletext = SettingsUtils.getPreferenceServiceMenu2String(context);
                        break;
                }   // switch

                try {
                    // A switch with display options replaces the text computed above entirely.
                    if(WidgetConfigUtils.isSwitchWithOptions(widgettype.toLowerCase())) { //compare widgetype to lowercase string to ignore case
                        toggletext = WidgetConfigUtils.getDisplayOptionalString(widgettype.toLowerCase(), context, myWidgetConfigPrefModel); //compare widgetype to lowercase string to ignore case
                    }

                    // Any switch that produced no text, including one unmatched by the switch,
                    // shows its full operation string for textId.
                    if(toggletext == null || toggletext.isEmpty()) toggletext = getFullOpString(context, textId);

                    // In day/night mode the text color comes from the theme and the background is
                    // transparent. Otherwise both configured colors are applied as stored.
                    if(myWidgetConfigPrefModel.enabledaynightmode) {
                        views.setTextColor(textViewIDS[viewid], getThemeTextColor(context, myWidgetConfigPrefModel.currentTextForeColor));
                        views.setInt(textViewIDS[viewid], "setBackgroundColor", android.R.color.transparent);
                    } else {
                        views.setTextColor(textViewIDS[viewid], myWidgetConfigPrefModel.currentTextForeColor);
                        views.setInt(textViewIDS[viewid], "setBackgroundColor", myWidgetConfigPrefModel.currentTextBackColor);
                    }

                    if(myWidgetConfigPrefModel.textwidth > 0) {
                        // Converts dp to px, rounding half up. For example, 33 dp at density 1.5
                        // gives 49.5 + 0.5 = 50 px.
                        int pix = (int) (myWidgetConfigPrefModel.textwidth * context.getResources().getDisplayMetrics().density + 0.5f);
                        views.setInt(textViewIDS[viewid], "setMaxWidth", pix);
                    } else {
                        // A width of 0 or less removes any earlier limit.
                        views.setInt(textViewIDS[viewid], "setMaxWidth", Integer.MAX_VALUE);
                    }
                    views.setInt(textViewIDS[viewid], "setMaxLines", myWidgetConfigPrefModel.textmaxlines);

                    if(toggletext != null) {
                        // A max length of 0 means no abbreviation. Otherwise the text is cut to
                        // textmaxlength with "..." as the marker.
                        if(myWidgetConfigPrefModel.textmaxlength == 0) {
                            textToDisplay = toggletext;
                        }
                        else textToDisplay = Utils.abbreviateString(toggletext, "...", 0, myWidgetConfigPrefModel.textmaxlength);
                    }

                    // Empty text leaves the view's text and size as they were.
                    if(!textToDisplay.isEmpty()) {
                        //text style with flags
                        if(myWidgetConfigPrefModel.textflags > 0) {
                            SpannableString spanString = new SpannableString(textToDisplay);
                            if(Utils.getBitBooleanValue(myWidgetConfigPrefModel.textflags, 0)) spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, textToDisplay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //Bold string
                            if(Utils.getBitBooleanValue(myWidgetConfigPrefModel.textflags, 1)) spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, textToDisplay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //Italic string
                            if(Utils.getBitBooleanValue(myWidgetConfigPrefModel.textflags, 2)) spanString.setSpan(new UnderlineSpan(), 0, textToDisplay.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //Underlined string
                            views.setTextViewText(textViewIDS[viewid], spanString);  //set the text
                        } else {
                            views.setTextViewText(textViewIDS[viewid], textToDisplay);  //set the text
                        }
                        // A size of 0 or less uses 12 sp.
                        if(myWidgetConfigPrefModel.textsize > 0) {
                            views.setTextViewTextSize(textViewIDS[viewid], TypedValue.COMPLEX_UNIT_SP, myWidgetConfigPrefModel.textsize);
                        } else {
                            views.setTextViewTextSize(textViewIDS[viewid], TypedValue.COMPLEX_UNIT_SP, 12);
                        }
                    }
                } catch (final Exception ex){
                    MyDebug.Log_d("___setToggleTextView___", ex.toString());
                }
            } catch (final Exception ex){
                MyDebug.Log_d("___setToggleTextView___", ex.toString());
            }
        }
    }

}   // final class
