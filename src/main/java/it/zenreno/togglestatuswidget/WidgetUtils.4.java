package it.zenreno.togglestatuswidget;

import android.app.UiModeManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.RemoteViews;
import it.zenreno.togglestatuswidget.model.OpenWeatherWeather;

public final class WidgetUtils {

    /**
     * These flags are process-wide and start false whenever the class is loaded. After a process
     * restart the hotspot and recorder icons show off until some other code sets the flags again.
     * Nothing here queries the system for these states.
     */
    static boolean audioRecorderEnabled = false;
    static boolean audioRecorderPaused = false;
    static boolean screenRecorderEnabled = false;
    static boolean screenRecorderPaused = false;
    static boolean hotspotIsEnabled = false;
    /**
     * Draws the icon for one widget switch into the image view at imageIndex, reading the live
     * state each switch needs. The name is lowercased before matching, so every case label must
     * stay all lowercase. A null RemoteViews, context or name returns without drawing anything. A
     * few paths for unexpected state values below make no call on the RemoteViews, so this call
     * changes nothing in that slot.
     */
    private static void setToggleImageView(RemoteViews remoteViews, Context context, String switchName, int switchIndex, int imageIndex, Class widgetClass, int colorOn, int colorOff, int baseColor, int backgroundColor, int imageSize) {
        // This is only assigned inside the weather case. Every branch of that inner switch,
        // including default, sets it before it is used.
        int weatherIconRes;
        if (remoteViews == null || context == null || switchName == null) {
            return;
        }
        switch (switchName.toLowerCase()) {
            case "switchwifitoggle":
                WidgetUtilsMethods.drawWifiImages(imageViewIDS, remoteViews, context, switchIndex, imageIndex, widgetClass, colorOn, colorOff, baseColor, backgroundColor, imageSize, false);
                return;
            case "switchwifisettings":
                WidgetUtilsMethods.drawWifiImages(imageViewIDS, remoteViews, context, switchIndex, imageIndex, widgetClass, colorOn, colorOff, baseColor, backgroundColor, imageSize, true);
                return;
            // These three names share one icon driven only by the volume status, so they always
            // look identical.
            case "switchsoundtoggle":
            case "switchsoundtoggle2way":
            case "switchvibrationtoggle":
                int mVolumeStatus = WidgetUtilsDeviceControls.getVolumeStatus(context);
                // A negative status draws nothing. Statuses 0, 1 and 2 pick the silent, vibrate
                // and normal icons.
                if (mVolumeStatus >= 0) {
                    if (mVolumeStatus == 0) {// Silent
                        WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_volume_silent, context, remoteViews, imageSize, baseColor, backgroundColor);
                        return;
                    }
                    if (mVolumeStatus == 1) {// Vibrate
                        WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_volume_vibration, context, remoteViews, imageSize, baseColor, backgroundColor);
                        return;
                    }
                    // Any status above 2 also returns without drawing.
                    if (mVolumeStatus != 2) {
                        return;
                    }
                    // Normal
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_volume_normal, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else {
                    return;
                }
            case "switchdatasaver":
                ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    // getRestrictBackgroundStatus exists from API 24. The icon shows on only for
                    // RESTRICT_BACKGROUND_STATUS_ENABLED; the whitelisted and disabled statuses
                    // both draw as off.
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        int dataSaverStatus = cm.getRestrictBackgroundStatus();
                        MyDebug.Log_d("___RESTRICT_BACKGROUND_STATUS___", String.valueOf(dataSaverStatus));
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_data_saver_on, R.drawable.switch_data_saver_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (dataSaverStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED), getOperativeImage(switchIndex));
                        return;
                    }
                    // Below API 24 the neutral data-saver icon is drawn without any state. The
                    // same icon is used when no ConnectivityManager is returned.
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_data_saver, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_data_saver, context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchbrightnessprev":
            case "switchbrightnesstoggle":
                // Mode 1 draws the auto icon and mode 0 draws a level icon. Any other value draws
                // the "na" icon.
                int mBrightnessMode = WidgetUtilsDeviceControls.getBrightnessMode(context, -1);
                if (mBrightnessMode == 1) {// Auto Mode
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_brightness_auto, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else if (mBrightnessMode == 0) {// Manual Mode
                    int mBrightnessValue = Utils.getBrightnessValueForOutputInteger(context);
                    // -1 means the brightness value is unavailable and gets the "na" icon. Values
                    // outside 0..100 that are not -1 fall through every bucket and draw nothing.
                    if (mBrightnessValue != -1) {
                        // The buckets are 0-10, 11-36, 37-63, 64-89 and 90-100, each mapping to
                        // the nearest of 0/25/50/75/100. For example, 36 gives the 25 icon, 37
                        // gives the 50 icon, and 90 gives the 100 icon. Bucket edges must stay
                        // contiguous, or a value in a gap draws nothing.
                        if (mBrightnessValue >= 0 && mBrightnessValue <= 10) {
                            WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_brightness_0, context, remoteViews, imageSize, baseColor, backgroundColor);
                            return;
                        }
                        if (mBrightnessValue >= 11 && mBrightnessValue <= 36) {
                            WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_brightness_25, context, remoteViews, imageSize, baseColor, backgroundColor);
                            return;
                        }
                        if (mBrightnessValue >= 37 && mBrightnessValue <= 63) {
                            WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_brightness_50, context, remoteViews, imageSize, baseColor, backgroundColor);
                            return;
                        }
                        if (mBrightnessValue >= 64 && mBrightnessValue <= 89) {
                            WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_brightness_75, context, remoteViews, imageSize, baseColor, backgroundColor);
                            return;
                        }
                        if (mBrightnessValue >= 90 && mBrightnessValue <= 100) {
                            WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_brightness_100, context, remoteViews, imageSize, baseColor, backgroundColor);
                            return;
                        }
                        return;
                    }
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_brightness_na, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_brightness_na, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                }
            case "switchautobrightness":
                // This case passes 0 where the brightness cases above pass -1. On is shown only
                // for mode 1, so any other result, including a failed read, draws as off.
                int mBrightnessModeAuto = WidgetUtilsDeviceControls.getBrightnessMode(context, 0);
                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_brightness_auto_on, R.drawable.switch_brightness_auto_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mBrightnessModeAuto == 1), getOperativeImage(switchIndex));
                return;
            case "switchdoubletapwake":
                // Below API 23 the neutral image is drawn with no state. The other version-gated
                // cases work the same way: charging sounds, immersive mode, screen dimmer from API
                // 31, show seconds, bubbles, AOD and heads-up.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_double_tap_to_wake_on, R.drawable.switch_double_tap_to_wake_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getCurrentDT2WMode(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            // Digit positions are 0 and 1 for the hours and 2 and 3 for the minutes. The divider
            // case draws the colon between them.
            case "switchdatetimeh1":
                WidgetUtilsMethods.setDateTimeImages(0, remoteViews, context, imageSize, baseColor, backgroundColor, imageViewIDS[imageIndex]);
                return;
            case "switchdatetimeh2":
                WidgetUtilsMethods.setDateTimeImages(1, remoteViews, context, imageSize, baseColor, backgroundColor, imageViewIDS[imageIndex]);
                return;
            case "switchdatetimem1":
                WidgetUtilsMethods.setDateTimeImages(2, remoteViews, context, imageSize, baseColor, backgroundColor, imageViewIDS[imageIndex]);
                return;
            case "switchdatetimem2":
                WidgetUtilsMethods.setDateTimeImages(3, remoteViews, context, imageSize, baseColor, backgroundColor, imageViewIDS[imageIndex]);
                return;
            case "switchdatetimediv":
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_date_time_colons, context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchbluetooth":
            case "switchbtsettings":
                // Checks run from outermost to innermost. If Bluetooth is unavailable the disabled
                // icon is drawn. If it is available but off, the off icon is drawn with state
                // false. If it is on, the on, audio or connected icon is drawn with state true.
                // "switchbtsettings" only selects the settings variant of each icon.
                if (WidgetUtilsDeviceControls.isBluetoothAvailable()) {
                    if (WidgetUtilsDeviceControls.getBluetoothStatus()) {
                        if (SettingsUtils.getPreferenceBluetoothLevels(context.getApplicationContext())) {
                            // A device item is used only when Bluetooth is on and the levels
                            // preference is set. Profile 0 or 1 picks the audio icon and any other
                            // profile picks the connected icon. When no device comes back, control
                            // falls through to the plain "on" icon below.
                            BluetoothDevice deviceItem = WidgetUtilsMethods.getListDeviceCurrentActiveItemDevice();
                            if (deviceItem != null) {
                                int profileMode = WidgetUtilsMethods.getProfileFromBluetoothDeviceClass(deviceItem);
                                if (profileMode == 1 || profileMode == 0) {
                                    if (switchName.equalsIgnoreCase("switchbtsettings")) {
                                        // The same drawable fills both the on and off slots, and
                                        // the state is hard-coded true because Bluetooth is known
                                        // to be on here. The same holds for every "on" branch in
                                        // this case.
                                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_bluetooth_settings_audio_onoff, R.drawable.switch_bluetooth_settings_audio_on, R.drawable.switch_bluetooth_settings_audio_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, R.drawable.switch_bluetooth_settings_audio);
                                    } else {
                                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_bluetooth_audio_onoff, R.drawable.switch_bluetooth_audio_on, R.drawable.switch_bluetooth_audio_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, R.drawable.switch_bluetooth_audio);
                                    }
                                    return;
                                } else {
                                    if (switchName.equalsIgnoreCase("switchbtsettings")) {
                                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_bluetooth_settings_connected_onoff, R.drawable.switch_bluetooth_settings_connected_on, R.drawable.switch_bluetooth_settings_connected_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, R.drawable.switch_bluetooth_settings_connected);
                                    } else {
                                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_bluetooth_connected_onoff, R.drawable.switch_bluetooth_connected_on, R.drawable.switch_bluetooth_connected_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, R.drawable.switch_bluetooth_connected);
                                    }
                                    return;
                                }
                            }
                            if (switchName.equalsIgnoreCase("switchbtsettings")) {
                                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), R.drawable.switch_bluetooth_settings_on, R.drawable.switch_bluetooth_settings_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, getOperativeImage(switchIndex));
                            } else {
                                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), R.drawable.switch_bluetooth_on, R.drawable.switch_bluetooth_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, getOperativeImage(switchIndex));
                            }
                            return;
                        }
                        // The levels preference is off, so the same plain "on" icon is drawn as
                        // when no active device is found.
                        if (switchName.equalsIgnoreCase("switchbtsettings")) {
                            WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), R.drawable.switch_bluetooth_settings_on, R.drawable.switch_bluetooth_settings_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, getOperativeImage(switchIndex));
                            return;
                        } else {
                            WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), R.drawable.switch_bluetooth_on, R.drawable.switch_bluetooth_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, getOperativeImage(switchIndex));
                            return;
                        }
                    }
                    // Bluetooth is available but off, and this is the only Bluetooth path that
                    // passes false.
                    if (switchName.equalsIgnoreCase("switchbtsettings")) {
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), R.drawable.switch_bluetooth_settings_off, R.drawable.switch_bluetooth_settings_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, false, getOperativeImage(switchIndex));
                        return;
                    } else {
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), R.drawable.switch_bluetooth_off, R.drawable.switch_bluetooth_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, false, getOperativeImage(switchIndex));
                        return;
                    }
                }
                // Reached only when isBluetoothAvailable is false, so no on/off colouring is
                // applied.
                if (switchName.equalsIgnoreCase("switchbtsettings")) {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_bluetooth_settings_disabled, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_bluetooth_disabled, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                }
            case "switchnetworkstatus":
                // The network switches pass 0 or 1 instead of switchIndex, and do not receive the
                // on/off colours.
                drawImagesForNetworkSwitches(0, remoteViews, context, imageIndex, baseColor, backgroundColor, imageSize);
                return;
            case "switchnetworkdualsim":
                drawImagesForNetworkSwitches(1, remoteViews, context, imageIndex, baseColor, backgroundColor, imageSize);
                return;
            case "switchairplane":
                // Airplane state picks between the ON and OFF images themselves; no on/off
                // colouring is applied.
                if (WidgetUtilsDeviceControls.isAirplaneModeOn(context)) {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                }
            case "switchhotspotwifi":
                // The hotspot state is the static flag, so the icon is only as current as the last
                // write to it.
                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_hotspot_on, R.drawable.switch_hotspot_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, hotspotIsEnabled, getOperativeImage(switchIndex));
                return;
            case "switchnfctoggle":
                // NFC availability is checked first, so the status is never read on a device
                // without NFC.
                if (!WidgetUtilsDeviceControls.isNFCavailable(context)) {// No NFC
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_nfc_disabled, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                }
                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_nfc_on, R.drawable.switch_nfc_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getNFCstatus(context), getOperativeImage(switchIndex));
                return;
            case "switchdataenabled":
                // Order matters. Missing mobile-data support wins first. Airplane mode wins next
                // and draws the stateless icon even if data is switched on. Only after both checks
                // is the data setting itself shown.
                if (!WidgetUtilsDeviceControls.isMobileDataSupported(context)) {// No Mobile Network
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_data_enabled_notavail, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else if (WidgetUtilsDeviceControls.isAirplaneModeOn(context)) {// Airplane mode enabled
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_data_enabled_onoff, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_data_enabled_on, R.drawable.switch_data_enabled_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.isMobileDataChecked(context), getOperativeImage(switchIndex));
                    return;
                }
            case "switchdonotdisturb":
                int mDoNotDisturbMode = getDoNotDisturbMode(context);
                MyDebug.Log_d("____DO NOT DISTURB MODE____", String.valueOf(mDoNotDisturbMode));// 0, 1, 2, 3, 4
                // The accepted range is 0 to 4, and any nonzero value in it counts as on. A value
                // outside the range draws the ON image untinted.
                if (mDoNotDisturbMode == 0 || mDoNotDisturbMode == 1 || mDoNotDisturbMode == 2 || mDoNotDisturbMode == 3 || mDoNotDisturbMode == 4) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_do_not_disturb_on, R.drawable.switch_do_not_disturb_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mDoNotDisturbMode >= 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchbatterylevel":
                WidgetUtilsMethods.drawBatteryLevel(remoteViews, context, imageSize, baseColor, backgroundColor, imageViewIDS[imageIndex]);
                return;
            case "switchvolumecalldown":
                // The first numeric argument picks the volume: 0 call, 2 ring, 4 alarm, 3 media, 5
                // notify. Each down/up pair must use the same number. Down uses its "on" drawable
                // while the volume is not zero. Up uses its "on" drawable when the volume is at
                // maximum.
                if (WidgetUtilsMethods.isVolumeNotZero(context, 0)) {
                    // The two trailing numbers are shared by the down and up case of the same
                    // volume, for example 400 and 115 for call. Change both together so the pair
                    // stays consistent.
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_call_down_on, R.drawable.switch_vol_call_down_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 400, 115, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_call_down_off, R.drawable.switch_vol_call_down_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 400, 115, false);
                return;
            case "switchvolumecallup":
                if (WidgetUtilsMethods.isMaxVolume(context, 0)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_call_up_on, R.drawable.switch_vol_call_up_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 400, 115, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_call_up_off, R.drawable.switch_vol_call_up_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 400, 115, false);
                return;
            case "switchvolumeringdown":
                if (WidgetUtilsMethods.isVolumeNotZero(context, 2)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_ring_down_on, R.drawable.switch_vol_ring_down_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 400, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_ring_down_off, R.drawable.switch_vol_ring_down_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 400, false);
                return;
            case "switchvolumeringup":
                if (WidgetUtilsMethods.isMaxVolume(context, 2)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_ring_up_on, R.drawable.switch_vol_ring_up_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 400, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_ring_up_off, R.drawable.switch_vol_ring_up_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 400, false);
                return;
            case "switchvolumealarmdown":
                if (WidgetUtilsMethods.isVolumeNotZero(context, 4)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_alarm_down_on, R.drawable.switch_vol_alarm_down_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 285, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_alarm_down_off, R.drawable.switch_vol_alarm_down_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 285, false);
                return;
            case "switchvolumealarmup":
                if (WidgetUtilsMethods.isMaxVolume(context, 4)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_alarm_up_on, R.drawable.switch_vol_alarm_up_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 285, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_alarm_up_off, R.drawable.switch_vol_alarm_up_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 285, false);
                return;
            case "switchvolumedown":
                if (WidgetUtilsMethods.isVolumeNotZero(context, 3)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_media_down_on, R.drawable.switch_vol_media_down_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 400, 255, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_media_down_off, R.drawable.switch_vol_media_down_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 400, 255, false);
                return;
            case "switchvolumeup":
                if (WidgetUtilsMethods.isMaxVolume(context, 3)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_media_up_on, R.drawable.switch_vol_media_up_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 400, 255, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_media_up_off, R.drawable.switch_vol_media_up_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 400, 255, false);
                return;
            case "switchvolumenotifydown":
                if (WidgetUtilsMethods.isVolumeNotZero(context, 5)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_notify_down_on, R.drawable.switch_vol_notify_down_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 240, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_notify_down_off, R.drawable.switch_vol_notify_down_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 240, false);
                return;
            case "switchvolumenotifyup":
                if (WidgetUtilsMethods.isMaxVolume(context, 5)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_notify_up_on, R.drawable.switch_vol_notify_up_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 240, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_notify_up_off, R.drawable.switch_vol_notify_up_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 240, false);
                return;
            case "switchautosync":
                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_autosync_on, R.drawable.switch_autosync_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.isAutoSyncEnabled(), getOperativeImage(switchIndex));
                return;
            case "switchchargesounds":
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_charging_sounds_on, R.drawable.switch_charging_sounds_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getCurrentChargingSoundsMode(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchsoundeffects":
                int mSoundEffectsEnabled = WidgetUtilsDeviceControls.getSoundEffects(context);
                // Only 0 and 1 are accepted, with 1 as on. Any other value draws the ON image with
                // no on/off colouring. The haptic, screen saver, dialpad tones,
                // vibrate-when-ringing and developer cases follow the same rule.
                if (mSoundEffectsEnabled == 0 || mSoundEffectsEnabled == 1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_sound_effects_on, R.drawable.switch_sound_effects_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mSoundEffectsEnabled == 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchimmersivemode":
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_immersive_mode_on, R.drawable.switch_immersive_mode_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsMethods.getCurrentImmersiveMode(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchhapticfeedback":
                int mHapticFeedbackEnabled = WidgetUtilsDeviceControls.getHapticFeedback(context);
                if (mHapticFeedbackEnabled == 0 || mHapticFeedbackEnabled == 1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_haptic_feedback_on, R.drawable.switch_haptic_feedback_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mHapticFeedbackEnabled == 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchstayawake":
                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_stay_awake_on, R.drawable.switch_stay_awake_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getCurrentStayAwakeMode(context), getOperativeImage(switchIndex));
                return;
            case "switchscreensaver":
                int mScreenSaverEnabled = WidgetUtilsDeviceControls.getScreenSaverMode(context);
                MyDebug.Log_d("____SCREEN SAVER MODE____", String.valueOf(mScreenSaverEnabled));// 0, 1
                if (mScreenSaverEnabled == 0 || mScreenSaverEnabled == 1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_screen_saver_on, R.drawable.switch_screen_saver_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mScreenSaverEnabled == 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchscreendimmer":
                if (android.os.Build.VERSION.SDK_INT >= 31) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_screen_dimmer_on, R.drawable.switch_screen_dimmer_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getCurrentScreenDimmerMode(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchbatteryopts":
                // isIgnoringBatteryOptimizations exists from API 23. On means the package is not
                // exempt, so the state passed is the negation of that result. Below API 23, or
                // without a PowerManager, the ON image is drawn untinted.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    if (pm != null) {
                        boolean isPowerSave = pm.isIgnoringBatteryOptimizations(context.getPackageName());
                        MyDebug.Log_d("____switchbatteryopts isPowerSave____", String.valueOf(isPowerSave));
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_battery_optimization_onoff, R.drawable.switch_battery_optimization_on, R.drawable.switch_battery_optimization_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, !isPowerSave, getOperativeImage(switchIndex));
                    } else {
                        WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                    }
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchbatterysaver":
                // 0 and 1 draw the on/off icon. Any other value draws the not-available icon
                // rather than the neutral one.
                int mLowBatteryEnabled = WidgetUtilsDeviceControls.getBatteryLowPowerMode(context);
                MyDebug.Log_d("____switchbatterysaver LOW BATTERY MODE____", String.valueOf(mLowBatteryEnabled)); // 0, 1
                if (mLowBatteryEnabled == 0 || mLowBatteryEnabled == 1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_power_saver_on, R.drawable.switch_power_saver_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mLowBatteryEnabled == 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_power_saver_notavail, context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchdarktheme":
                int mThemeMode = WidgetUtilsDeviceControls.getDarkThemeMode(context);
                MyDebug.Log_d("__DARK THEME MODE__", String.valueOf(mThemeMode));
                // Unknown mode: treat as dark when battery saver and its sticky flag are both on
                if (mThemeMode < 0) {
                    // Reached only when the theme mode read back negative. The mode is forced to 2
                    // only when both the battery-saver value and its sticky value are 1. Otherwise
                    // it stays negative and falls to the default branch below, which draws the
                    // neutral image.
                    int mLowBatteryMode = WidgetUtilsDeviceControls.getBatteryLowPowerMode(context); // 0, 1
                    int mLowBatteryModeSticky = WidgetUtilsDeviceControls.getBatteryLowPowerModeSticky(context); // 0, 1
                    if (mLowBatteryMode == 1) { // ON Mode
                        if (mLowBatteryModeSticky == 1) {
                            mThemeMode = 2; //"ON"
                        }
                    }
                }
                // 2 and 1 share the on/off drawing, with 2 as on and 1 as off. 0 draws the auto
                // icon and 3 goes to the custom handling. Any other value, including a negative
                // one left over from above, draws the neutral image.
                switch (mThemeMode) {
                    case 2:
                    case 1:
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_dark_theme_on, R.drawable.switch_dark_theme_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mThemeMode == 2), getOperativeImage(switchIndex));
                        return;
                    case 0:
                        WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_dark_theme_auto, context, remoteViews, imageSize, baseColor, backgroundColor);
                        return;
                    case 3:
                        int mCustomType = Utils.getCurrentCustomTypeMode(context);
                        // Custom type 1 gets the bedtime icon and skips the override lookup
                        // entirely.
                        if (mCustomType == 1){
                            WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_dark_theme_bedtime, context, remoteViews, imageSize, baseColor, backgroundColor);
                        } else {
                            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
                            // Only on API 30 and up is the override pair read. Below that, or
                            // without a UiModeManager, the plain custom icon is drawn.
                            if (uiModeManager != null && android.os.Build.VERSION.SDK_INT >= 30) {
                                int mCurrentNightMode = uiModeManager.getNightMode(); // 1 = OFF Mode; 2 = ON Mode; 0 = Mode Auto
                                MyDebug.Log_d("__NIGHT MODE__", String.valueOf(mCurrentNightMode));
                                // Both override keys default to -1 when absent. Only the two mixed
                                // combinations pick a state: off=1 with on=0 draws the custom icon
                                // as off, and on=1 with off=0 draws it as on. A missing or
                                // out-of-range key, or both keys equal, falls back to the plain
                                // custom icon. mCurrentNightMode is only logged and never affects
                                // the icon.
                                int themeOverrideOn = Settings.Secure.getInt(context.getContentResolver(), "ui_night_mode_override_on", -1);
                                int themeOverrideOff = Settings.Secure.getInt(context.getContentResolver(), "ui_night_mode_override_off", -1);
                                MyDebug.Log_d("__themeOverrideMode__", "on = " + themeOverrideOn + " - off = " + themeOverrideOff);
                                if (themeOverrideOn < 0 || themeOverrideOn > 1 || themeOverrideOff < 0 || themeOverrideOff > 1) {
                                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_dark_theme_custom, context, remoteViews, imageSize, baseColor, backgroundColor);
                                }else if (themeOverrideOff == 1 && themeOverrideOn == 0) {
                                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_dark_theme_custom_onoff, R.drawable.switch_dark_theme_custom_on, R.drawable.switch_dark_theme_custom_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, false, getOperativeImage(switchIndex));
                                }else if (themeOverrideOn == 1 && themeOverrideOff == 0) {
                                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_dark_theme_custom_onoff, R.drawable.switch_dark_theme_custom_on, R.drawable.switch_dark_theme_custom_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, getOperativeImage(switchIndex));
                                } else {
                                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_dark_theme_custom, context, remoteViews, imageSize, baseColor, backgroundColor);
                                }
                            } else {
                                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_dark_theme_custom, context, remoteViews, imageSize, baseColor, backgroundColor);
                            }
                        }
                        return;
                    default:
                        WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                        return;
                }
            case "switchdialpadtones":
                int mDialPadTonesEnabled = WidgetUtilsDeviceControls.getDialpadTones(context);
                if (mDialPadTonesEnabled == 0 || mDialPadTonesEnabled == 1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_dialpad_tones_on, R.drawable.switch_dialpad_tones_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mDialPadTonesEnabled == 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchvibratering":
                int mVibrationWhenRingingEnabled = WidgetUtilsDeviceControls.getVibrateWhenRinging(context);
                if (mVibrationWhenRingingEnabled == 0 || mVibrationWhenRingingEnabled == 1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_vibrate_ringing_on, R.drawable.switch_vibrate_ringing_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mVibrationWhenRingingEnabled == 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchdockingtoggle":
                // The dock state comes from a shared field, not a live query. -1 draws the plain
                // docking icon, and any other nonzero value counts as on.
                int mDockState = WidgetUtilsRegisters.mDockState;
                if (mDockState != -1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_docking_onoff, R.drawable.switch_docking_on, R.drawable.switch_docking_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mDockState != 0), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_docking, context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchtethering":
                // Tethering status is only read while a USB cable is connected. Otherwise the
                // plain tethering icon is drawn with no state.
                if (WidgetUtilsDeviceControls.isUsbCableConnected(context)) {
                    boolean tetheringStatus = WidgetUtilsDeviceControls.getTetheringStatus(context);
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_tethering_onoff, R.drawable.switch_tethering_on, R.drawable.switch_tethering_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, tetheringStatus, getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_tethering, context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchdate12_24":
                // 0 draws the OFF image and 1 draws the ON image. Any other value draws the
                // neutral image.
                int mDateTimeFormat = WidgetUtilsMethods.getDateTimeFormat(context);
                if (mDateTimeFormat == 0) {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else if (mDateTimeFormat == 1) {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                }
            case "switchdateyear":
                // Date part 2 is the year, 1 the month and 0 the day.
                WidgetUtilsMethods.setDateImages(2, remoteViews, context, imageSize, baseColor, backgroundColor, imageViewIDS[imageIndex], false);
                return;
            case "switchdatemonth":
                WidgetUtilsMethods.setDateImages(1, remoteViews, context, imageSize, baseColor, backgroundColor, imageViewIDS[imageIndex], false);
                return;
            case "switchdateday":
                WidgetUtilsMethods.setDateImages(0, remoteViews, context, imageSize, baseColor, backgroundColor, imageViewIDS[imageIndex], false);
                return;
            case "switchnextalarm":
                String strAlarm = WidgetUtilsDeviceControls.getNextAlarm(context);
                // Any non-empty string counts as an alarm being set.
                if (!strAlarm.isEmpty()) {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchdeveloper":
                int mDevelopSettingsEnabled = WidgetUtilsDeviceControls.getDeveloperMode(context);
                MyDebug.Log_d("____DEVELOPER MODE____", String.valueOf(mDevelopSettingsEnabled));// 0, 1
                if (mDevelopSettingsEnabled == 0 || mDevelopSettingsEnabled == 1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_developer_on, R.drawable.switch_developer_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mDevelopSettingsEnabled == 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchshowseconds":
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_show_seconds_on, R.drawable.switch_show_seconds_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getCurrentShowSecondsMode(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchmediascan":
                // The state comes from a shared field: 2 is drawn as on and 1 as off. Any other
                // value draws the neutral image.
                int mediaScannerState = WidgetUtilsMethods.mediaScannerRunning;
                if (mediaScannerState == 2) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_media_scan_on, R.drawable.switch_media_scan_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 255, true);
                } else if (mediaScannerState == 1) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_media_scan_off, R.drawable.switch_media_scan_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 255, false);
                } else {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                }
                return;
            case "switchbubblenotify":
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_bubble_notify_on, R.drawable.switch_bubble_notify_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getCurrentNotificationBubblesMode(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchdisplayrotate":
                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_display_rotate_on, R.drawable.switch_display_rotate_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getAutoRotateStatus(context), getOperativeImage(switchIndex));
                return;
            case "switchautorotatetoggle":
                // This switch shows the inverse of getAutoRotateStatus, while the display-rotate
                // case above shows it directly. The two icons are therefore always in opposite
                // states.
                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_autorotate_on, R.drawable.switch_autorotate_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, !WidgetUtilsDeviceControls.getAutoRotateStatus(context), getOperativeImage(switchIndex));
                return;
            case "switchsatelliteset":
                if (WidgetUtilsMethods.isMinApiForSatellite()) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_satellite_set_on, R.drawable.switch_satellite_set_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsMethods.isNetworkUsingSatellite(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchflashlight":
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    // A null camera id is checked before the flashlight state. A device without a
                    // flash therefore shows the not-available icon even if the shared state says
                    // otherwise.
                    if (WidgetUtilsDeviceControls.getCameraId(context) == null) {// flashlight isn't available
                        WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_flash_light_notavail, context, remoteViews, imageSize, baseColor, backgroundColor);
                        return;
                    }
                    int mFlashlightState = WidgetUtilsRegisters.mFlashlightState;
                    // -1 means the flashlight state is not yet known and draws the neutral image.
                    // Any other nonzero value counts as on.
                    if (mFlashlightState == -1) {
                        WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                        return;
                    }
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_flash_light_on, R.drawable.switch_flash_light_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mFlashlightState != 0), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchaodtoggle":
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_aod_toggle_on, R.drawable.switch_aod_toggle_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getCurrentAODMode(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchheadsuptoggle":
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_headsup_toggle_on, R.drawable.switch_headsup_toggle_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getCurrentHeadsupMode(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchnightsettings":
                int mNightDisplayActivated = getNightDisplayActivated(context);
                MyDebug.Log_d("____NIGHT DISPLAY ACTIVATED____", String.valueOf(mNightDisplayActivated));// 0, 1
                // 0 and 1 draw on/off, with 1 as on. Any other value draws the neutral image,
                // unlike the ON image used by the other 0/1 cases.
                if (mNightDisplayActivated == 0 || mNightDisplayActivated == 1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_night_settings_on, R.drawable.switch_night_settings_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mNightDisplayActivated == 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchextstorage":
                // A non-empty size string is taken to mean external storage is present.
                if (!WidgetUtilsDeviceControls.getAvailableExternalStorageSize(context).isEmpty()) {// Enabled
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchaudiorecorder":
                // Both recorder switches are gated on microphone availability. A paused recorder
                // always draws the pause icon with state true, whatever the enabled flag says.
                if (Utils.checkMicAvailable(context)) {
                    if (audioRecorderPaused) {
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_audio_recorder_pause_onoff, R.drawable.switch_audio_recorder_pause_on, R.drawable.switch_audio_recorder_pause_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, getOperativeImage(switchIndex));
                    } else {
                        // rec OnOff Indicator
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_audio_recorder_rec_onoff, R.drawable.switch_audio_recorder_rec_on, R.drawable.switch_audio_recorder_rec_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, audioRecorderEnabled, getOperativeImage(switchIndex));
                    }
                } else {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_audio_recorder_not_available, context, remoteViews, imageSize, baseColor, backgroundColor);
                }
                return;
            case "switchscreenrecorder":
                if (Utils.checkMicAvailable(context)) {
                    if (screenRecorderPaused) {
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_screen_recorder_pause_onoff, R.drawable.switch_screen_recorder_pause_on, R.drawable.switch_screen_recorder_pause_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, getOperativeImage(switchIndex));
                    } else {
                        // rec OnOff Indicator
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_screen_recorder_rec_onoff, R.drawable.switch_screen_recorder_rec_on, R.drawable.switch_screen_recorder_rec_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, screenRecorderEnabled, getOperativeImage(switchIndex));
                    }
                } else {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_screen_recorder_not_available, context, remoteViews, imageSize, baseColor, backgroundColor);
                }
                return;
            case "switchnotifvibrate":
                int isNotificationVibration = WidgetUtilsMethods.getNotificationVibration(context);
                // A negative value draws the ON image untinted. 0 draws as off, and anything above
                // 0 draws as on.
                if (isNotificationVibration >= 0) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_notif_vibrate_on, R.drawable.switch_notif_vibrate_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (isNotificationVibration > 0), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchgpstoggle":
                // When this check fails, the no-permissions icon is drawn and the stored geo
                // addresses are cleared, so no old address outlives the icon change.
                if (!Utils.checkCurrentRSSIscanoption(context)) {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_gps_nopermissions, context, remoteViews, imageSize, baseColor, backgroundColor);
                    WidgetUtilsRegisters.clearGeoAddresses();
                } else {
                    // Check whether a last known GPS location is available
                    boolean isValidLastLocation = false;
                    // The last known GPS fix is read only when the internal-procedure preference
                    // is off. getLastKnownLocation can throw, for example SecurityException
                    // without location permission, so the catch keeps the icon drawing.
                    if (!SettingsUtils.getPreferenceWidgetGPSCallInternalProcedure(context)){
                        try {
                            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                            if (locationManager != null) {
                                Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (lastKnownLocation != null) {
                                    MyDebug.Log_d("____LastKnownLocation____", String.valueOf(lastKnownLocation));
                                    isValidLastLocation = true;
                                    // A found fix also starts a geocode task as a side effect of
                                    // drawing the icon.
                                    WidgetUtilsRegisters.runGpsGeocodeTask(context, lastKnownLocation, true);
                                }
                            }
                        } catch (Exception e){
                            MyDebug.Log_d("____LastKnownLocation____", e.toString());
                        }
                    }
                    MyDebug.Log_d("____switchgpstoggle____", "isValidLastLocation = " + isValidLastLocation + " -> currentGPSLocation = " + WidgetUtilsRegisters.currentGPSLocation);
                    // Any of three sources selects the "fixed" icon set: the fix just read, the
                    // current location or the stored last known location. In both icon sets,
                    // on/off comes from checkGPSStatus, not from whether a fix exists.
                    if (isValidLastLocation || WidgetUtilsRegisters.currentGPSLocation != null || WidgetUtilsRegisters.lastKnownLocation != null) {
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_gps_fixed_onoff, R.drawable.switch_gps_fixed_on, R.drawable.switch_gps_fixed_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.checkGPSStatus(context), R.drawable.switch_gps_fixed);
                    } else {
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_gps_on, R.drawable.switch_gps_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.checkGPSStatus(context), getOperativeImage(switchIndex));
                    }
                }
                return;
            case "switchweathertoggle":
                // With no weather object yet, the neutral image is drawn.
                OpenWeatherWeather weatherTemplate = WidgetUtilsMethods.weather;
                if (weatherTemplate != null) {
                    // Icon codes are lowercased before matching. The 03, 04, 09 and 50 codes share
                    // one drawable for day and night. An unknown code draws the neutral image.
                    switch (weatherTemplate.currentCondition.getIcon().toLowerCase()) {
                        case "01d":
                            weatherIconRes = R.drawable.switch_weather_icon_01d;
                            break;
                        case "01n":
                            weatherIconRes = R.drawable.switch_weather_icon_01n;
                            break;
                        case "02d":
                            weatherIconRes = R.drawable.switch_weather_icon_02d;
                            break;
                        case "02n":
                            weatherIconRes = R.drawable.switch_weather_icon_02n;
                            break;
                        case "03d":
                        case "03n":
                            weatherIconRes = R.drawable.switch_weather_icon_03d03n;
                            break;
                        case "04d":
                        case "04n":
                            weatherIconRes = R.drawable.switch_weather_icon_04d04n;
                            break;
                        case "09d":
                        case "09n":
                            weatherIconRes = R.drawable.switch_weather_icon_09d09n;
                            break;
                        case "10d":
                            weatherIconRes = R.drawable.switch_weather_icon_10d;
                            break;
                        case "10n":
                            weatherIconRes = R.drawable.switch_weather_icon_10n;
                            break;
                        case "11d":
                            weatherIconRes = R.drawable.switch_weather_icon_11d;
                            break;
                        case "11n":
                            weatherIconRes = R.drawable.switch_weather_icon_11n;
                            break;
                        case "13d":
                            weatherIconRes = R.drawable.switch_weather_icon_13d;
                            break;
                        case "13n":
                            weatherIconRes = R.drawable.switch_weather_icon_13n;
                            break;
                        case "50d":
                        case "50n":
                            weatherIconRes = R.drawable.switch_weather_icon_50d50n;
                            break;
                        default:
                            weatherIconRes = getOperativeImage(switchIndex);
                            break;
                    }
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], weatherIconRes, context, remoteViews, imageSize, baseColor, backgroundColor);
                } else {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                }
                return;
            // An unknown switch name draws the ON image with no on/off colouring. No return is
            // needed because this is the last statement.
            default:
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
        }
    }

}
