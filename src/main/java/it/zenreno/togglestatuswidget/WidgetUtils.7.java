package it.zenreno.togglestatuswidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import it.zenreno.togglestatuswidget.infobox.GpsInfoActivity;
import it.zenreno.togglestatuswidget.infobox.WeatherInfoActivity;
import it.zenreno.togglestatuswidget.infobox.WidgetActivityInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetAlertSettingsInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetBatteryInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetBluetoothInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetNetworkInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetWifiInfoBox;
import it.zenreno.togglestatuswidget.model.CustomWolDataModel;

import java.util.ArrayList;
import java.util.Objects;

import camera.impl.ToastUtils;

import supportutils.documentscan.java.DocumentScannerActivity;
import supportutils.mlkitvision.java.java.CameraXLivePreviewActivity;
import supportutils.mlkitvision.java.java.LivePreviewActivity;
import supportutils.mlkitvision.java.java.StillImageActivity;

import memory.MemoryUtils;

public final class WidgetUtils {

	/**
	 * Shared by every widget in the process. setRepeating in updateAlarmService hands this field
	 * to AlarmManager, so setAlarmService is called first, on the same path.
	 */
	private static PendingIntent service = null;
	
	/**
	 * These flags choose stop or start for the recorder switches. This class only reads them; the
	 * matching start and stop calls are where they are expected to flip.
	 */
	static boolean audioRecorderEnabled = false;
	static boolean screenRecorderEnabled = false;
	
	/**
	 * Read only on O and later to choose turnOff or turnOn, so it must track the real hotspot
	 * state or a press repeats the same action.
	 */
	static boolean hotspotIsEnabled = false;
	
	private static SensorEventListener sensorEventListener = null; 
	private static Runnable runnable = null;
	private static Handler handler = null;
	
	/**
	 * Pending callbacks are removed first so the runnable cannot fire after the listener is gone.
	 * A null context still removes callbacks but skips unregistering. The listener is cleared only
	 * when a SensorManager was obtained; handler and runnable are kept.
	 */
	public static void unRegisterProximitySensor(Context context)
	{
		MyDebug.Log_d("___unRegisterProximitySensor___", sensorEventListener + " -> " + handler + " -> " + runnable);
		if (runnable != null && handler != null)
			handler.removeCallbacks(runnable);
		
		if(context != null)
		{
			SensorManager mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
			if(mSensorManager != null)
			{
				mSensorManager.unregisterListener(sensorEventListener);
				sensorEventListener = null;
			}
		}
	}
	
	/**
	 * A null context does nothing. A keep-alive above 0 minutes schedules the repeating alarm, and
	 * 0 or less cancels it.
	 */
	public static void updateAlarmService(Context context) {
		if(context != null)
		{
			MyDebug.Log_d("___WidgetUtils___", "____WidgetUpdaterService updateAlarmService_____ = " + service);
			AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			
			final int timeAlarm = SettingsUtils.getPreferenceWidgetKeepAlive(context.getApplicationContext());
			if(timeAlarm > 0)
			{
				setAlarmService(context);
				
				// ELAPSED_REALTIME does not wake the device, and the first run is due at once. The
				// interval is minutes times 60000L, so 15 gives 900000 ms; the long literal keeps
				// large values from overflowing int.
				if(mgr != null)
					mgr.setRepeating(AlarmManager.ELAPSED_REALTIME,
							SystemClock.elapsedRealtime(),
							timeAlarm * 60000L, service);
				MyDebug.Log_d("___WidgetUtils___", "____WidgetUpdaterService setRepeating Alarm_____ = " + service);
			}else
			{
				cancelAlarmService(context);
			}
		}
	}
	
	// Runs the action bound to a widget switch, looked up by its lower-cased name
	private static void toggleHandleOnReceive(Context context, String str, int appWidgetId, WidgetConfigPrefDataModel mPreferences, ArrayList<String> listPackageName)
	{
		// Labels are matched after lower-casing, so any new case label must be all lower case or
		// it can never match. str must be non-null, or toLowerCase throws before any action runs.
		String switchName = str.toLowerCase();
		switch (switchName) {
		case "switchairplane":
			WidgetUtilsDeviceControls.executeAirplaneToggle(context);
			break;
		case "switchaccessibility":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_ACCESSIBILITY_SETTINGS);
			break;
		case "switchbrightnesstoggle":
			if (Utils.checkSystemWritePermission(context))
			{
				// In automatic mode (1) the system drives brightness itself, so the switch drops
				// to manual (0) before stepping. Without this, the new level would not hold. true
				// steps one way and switchbrightnessprev passes false.
				if(WidgetUtilsDeviceControls.getBrightnessMode(context, -1) == 1)
					WidgetUtilsDeviceControls.setBrightnessMode(context, 0);
				
				Utils.setNewBrightnessValue(context, true);
			}
			else
				Utils.callSystemWritePermission(context);
			break;
		case "switchopenmarket":
			WidgetUtilsDeviceControls.openDefaultApp(context, 9);
			break;
		case "switchwifitoggle":
			WidgetUtilsDeviceControls.executeWifiToggle(context);
			break;
		case "switchopencalc":
			WidgetUtilsDeviceControls.openDefaultApp(context, 1);
			break;
		case "switchopenmaps":
			WidgetUtilsDeviceControls.openDefaultApp(context, 6);
			break;
		case "switchopenphotocam":
			WidgetUtilsMethods.openSettingsPage(context, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
			break;
		case "switchdataenabled":
			WidgetUtilsDeviceControls.executeDataEnabledToggle(context);
			break;
		case "switchdefaultapps":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
			break;
		case "switchcachecleaner":
			WidgetUtilsMethods.executeCacheCleaner(context);
			break;
		case "switchdonotdisturb":
			// DND requires M or later. Without DND access only the access screen opens. With
			// access, the preference chooses between toggling the mode and opening the priority
			// page.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Utils.checkDNDAccessPermission(context)) {
					if (SettingsUtils.getPreferenceWidgetEnableDNDManagement(context))
						WidgetUtilsDeviceControls.executeDNDtoggle(context, getDoNotDisturbMode(context));
					else
						WidgetUtilsMethods.openSettingsPage(context, "android.settings.ZEN_MODE_PRIORITY_SETTINGS");
				} else {
					Utils.callNotificationAccessSettings(context);
				}
			} else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchnetworkstatus":
			// Slot 0 only; switchnetworkdualsim does the same for slot 1. The info box or the
			// per-slot operator page is used only when that SIM is READY; otherwise the generic
			// operator page opens.
			if (WidgetUtilsMethods.getCurrentSimState(context, 0) == TelephonyManager.SIM_STATE_READY) {
				if (SettingsUtils.getPreferenceWidgetNetworkCallInfoBox(context))
					WidgetNetworkInfoBox.start(context, 0);
				else
					WidgetUtilsMethods.openNetworkOperatorSettingsPage(context, 0);
			} else
				WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
			break;
		case "switchaccounttoggle":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_SYNC_SETTINGS);
			break;
		case "switchbuttonaccess":
			if (!WidgetUtilsMethods.runAccessibilityCommand(context, 11))
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchhomebutton":
			// Root is tried first only when the preference allows it. exit stays false if root is
			// off or the shell command fails, and then the accessibility command is used instead.
			// Several cases below follow the same pattern.
			boolean exit = SettingsUtils.getPreferenceRootAccess(context);
			if (exit)
				exit = WidgetUtilsMethods.setConnectionWithRoot(false, 0, "input keyevent 3\n");
			if (!exit)
				WidgetUtilsMethods.runAccessibilityCommand(context, 2);
			break;
		case "switchdpadright":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				WidgetUtilsMethods.runAccessibilityCommand(context, 19);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchvolumeringdown":
			WidgetUtilsMethods.decreaseVolume(context, 2);
			break;
		// All date and time parts of the widget open the same date settings page.
		case "switchdatetimeh1":
		case "switchdatetimeh2":
		case "switchdatetimem1":
		case "switchdatetimem2":
		case "switchdatetime":
		case "switchdateyear":
		case "switchdatetimediv":
		case "switchdateday":
		case "switchdatemonth":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_DATE_SETTINGS);
			break;
		case "switchsecuritytoggle":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_SECURITY_SETTINGS);
			break;
		case "switchsimprofiles":
			WidgetUtilsMethods.openSettingsPage(context, "android.settings.MANAGE_ALL_SIM_PROFILES_SETTINGS");
			break;
		case "switchimmersivemode":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				WidgetUtilsMethods.executeImmersiveToggle(context);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchoptpowermenu":
			WidgetUtilsMethods.openSettingsPage(context, "android.settings.ACTION_POWER_MENU_SETTINGS");
			break;
		case "switchdialpadtones":
			WidgetUtilsDeviceControls.toggleDialpadTones(context);
			break;
		case "switchscreensaver":
		case "switchdockingtoggle":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_DREAM_SETTINGS);
			break;
		case "switchlauncherdrawer":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				if (Utils.isAccessibilitySettingsOn(context))
					WidgetUtilsMethods.runAccessibilityCommand(context, 14);
				else
					WidgetUtilsMethods.openLauncherDrawer(context);
			} else {
				WidgetUtilsMethods.openLauncherDrawer(context);
			}
			break;
		case "switchbarcodescanner":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
					SettingsUtils.getPreferenceBarcodeUseCameraXLibraries(context))
				CameraXLivePreviewActivity.start(context, "Barcode Scanning");
			else
				LivePreviewActivity.start(context, "Barcode Scanning");
			break;
		case "switchvolumealarmdown":
			WidgetUtilsMethods.decreaseVolume(context, 4);
			break;
		case "switchpowermenu":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				WidgetUtilsMethods.runAccessibilityCommand(context, 6);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchrecentbutton":
			WidgetUtilsMethods.runAccessibilityCommand(context, 3);
			break;
		case "switchopencontacts":
			WidgetUtilsDeviceControls.openDefaultApp(context, 3);
			break;
		case "switchshortcutaccess":
			if (!WidgetUtilsMethods.runAccessibilityCommand(context, 13))
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchopennotific":
			boolean rootAccess = SettingsUtils.getPreferenceRootAccess(context);
			if (rootAccess)
				rootAccess = WidgetUtilsMethods.setConnectionWithRoot(false, 0, "cmd statusbar expand-notifications\n");
			if (!rootAccess)
				WidgetUtilsMethods.runAccessibilityCommand(context, 4);
			break;
		case "switchsafetycenter":
			WidgetUtilsMethods.openSettingsPage(context, "android.intent.action.SAFETY_CENTER");
			break;
		case "switchnextalarm":
			WidgetUtilsMethods.openSettingsPage(context, AlarmClock.ACTION_SHOW_ALARMS);
			break;
		case "switchchargesounds":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				WidgetUtilsDeviceControls.executeChargingSoundsToggle(context, false);
			} else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchextstorage":
		case "switchstoragetoggle":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_INTERNAL_STORAGE_SETTINGS);	
			break;
		case "switchsoundeffects":
			WidgetUtilsDeviceControls.toggleSoundEffects(context);
			break;
		case "switchopencalendar":
			WidgetUtilsDeviceControls.openDefaultApp(context, 2);
			break;
		case "switchdoubletapwake":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				WidgetUtilsDeviceControls.executeDT2WToggle(context, false);
			} else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchshowseconds":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				WidgetUtilsDeviceControls.executeShowSecondsToggle(context, false);
			} else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchhotspotwifi":
			// The trailing else belongs to the outer preference check. With the local-hotspot
			// preference on, O and later flip according to hotspotIsEnabled, and older releases
			// open tether settings. With the preference off, setWifiHotspotStatus runs whatever
			// the release.
			if (SettingsUtils.getPreferenceWidgetEnableLocalHotspot(context))
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					if(hotspotIsEnabled) WidgetUtilsMethods.turnOffHotspot(context);
					else WidgetUtilsMethods.turnOnHotspot(context);
				}
				else
					WidgetUtilsDeviceControls.executeTetherSettings(context);
			else
				WidgetUtilsDeviceControls.setWifiHotspotStatus(context, false);
			break;
		case "switchnfctoggle":
			WidgetUtilsDeviceControls.executeNfcToggle(context);
			break;
		case "switchopenemail":
			WidgetUtilsDeviceControls.openDefaultApp(context, 4);
			break;
		case "switchopenmusic":
			WidgetUtilsDeviceControls.openDefaultApp(context, 8);
			break;
		case "switchvolumecalldown":
			WidgetUtilsMethods.decreaseVolume(context, 0);
			break;
		case "switchnotifications":
			WidgetUtilsDeviceControls.executeNotificationSettings(context);
			break;
		case "switchvibrationtoggle":
			// A negative status means it could not be read, and nothing changes. Silent and
			// vibrate both go to normal, and normal goes to vibrate.
			int volumeStatus = WidgetUtilsDeviceControls.getVolumeStatus(context);
			if (volumeStatus >= 0)
			{
				MyDebug.Log_d("___VOLUME2_VALUE___", String.valueOf(volumeStatus));
				switch (volumeStatus)
				{
				case AudioManager.RINGER_MODE_SILENT:
				case AudioManager.RINGER_MODE_VIBRATE:
					WidgetUtilsDeviceControls.setVolumeStatus(context, AudioManager.RINGER_MODE_NORMAL);
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					WidgetUtilsDeviceControls.setVolumeStatus(context, AudioManager.RINGER_MODE_VIBRATE);
					break;
				}
			}
			break;
		case "switchnightsettings":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_NIGHT_DISPLAY_SETTINGS);
			break;	
		case "switchbatterylevel":
			if (SettingsUtils.getPreferenceWidgetBatteryCallInfoBoxButton(context))
				WidgetBatteryInfoBox.start(context);
			else
				WidgetUtilsMethods.openBatterySettingsWindow(context);
			break;
		case "switchbatterysaver":
			// Passes the cached battery state, so the toggle acts on the last value recorded, not
			// a fresh read.
			WidgetUtilsDeviceControls.executeBatterySaverToggle(context, WidgetUtilsRegisters.mBatteryStat);
			break;
		case "switchtaskcleaner":
			// new Handler() binds to the calling thread's Looper and throws if that thread has
			// none. The cleaner runs after the current message returns, not inside this call.
			new Handler().post(new ContextRunnable(0, context));
			break;
		case "switchconversations":
			WidgetUtilsMethods.openSettingsPage(context, "android.settings.CONVERSATION_SETTINGS");
			break;
		case "switchaudiorecorder":
			if (audioRecorderEnabled)
				WidgetUtilsMethods.stopAudioRecording(context);
			else
				WidgetUtilsMethods.startAudioRecording(context);
			break;
		case "switchvolumedown":
			WidgetUtilsMethods.decreaseVolume(context, 3);
			break;
		case "switchdocumentscan":
			// Runs only on Lollipop or later, and only when totalMem from MemoryUtils is at least
			// the fixed threshold. Otherwise a toast is the only result.
			long totalMem = MemoryUtils.getMemoryInfo(context).totalMem;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && 
				totalMem >= 1992294L)
			{
				MyDebug.Log_d("____start____", String.valueOf(context));
				Intent scanIntent = new Intent(context, DocumentScannerActivity.class);
				// A Context that is not an Activity needs NEW_TASK to start an activity.
				// CLEAR_TASK makes the scanner start in a fresh task instead of on top of an old
				// one.
				scanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				scanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(scanIntent);
			}
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;	
		case "switchbackbutton":
			boolean rootAccess2 = SettingsUtils.getPreferenceRootAccess(context);
			if (rootAccess2) rootAccess2 = WidgetUtilsMethods.setConnectionWithRoot(false, 0, "input keyevent 4\n");
			MyDebug.Log_d("__rootFlagBack___", String.valueOf(rootAccess2));
			if (!rootAccess2)
				WidgetUtilsMethods.runAccessibilityCommand(context, 1);
			break;
		case "switchappwrite":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_MANAGE_WRITE_SETTINGS);
			break;	
		case "switchrebootbutton":
			// Reboot and shutdown both pass 3 and differ only in the first flag. If
			// setConnectionWithRoot returns false, a toast points to the root setting and nothing
			// else happens.
			if (!WidgetUtilsMethods.setConnectionWithRoot(true, 3, null))
				ToastUtils.showToast(context, R.string.widgetEnableRootSummary, context, Toast.LENGTH_SHORT);
			break;
		case "switchocrimage":
			StillImageActivity.start(context, "Text Recognition Latin");
			break;
		case "switchbluetooth":
			if (WidgetUtilsDeviceControls.isBluetoothAvailable())
				WidgetUtilsDeviceControls.setBluetoothStatus(context, !WidgetUtilsDeviceControls.getBluetoothStatus(), true, false);
			break;
		case "switchnotificationhistory":
			WidgetUtilsDeviceControls.executeNotificationHistory(context);
			break;
		case "switchvolumecallup":
			WidgetUtilsMethods.increaseVolume(context, 0);
			break;
		case "switchmemoryusage":
			WidgetUtilsDeviceControls.executeMemoryUsage(context);
			break;
		case "switchmediascan":
			WidgetUtilsMethods.executeMediaScanner(context);
			break;
		case "switchsendallwols":
			// Collects the wake-on-LAN entries from every switch on this widget whose name starts
			// with "switchwoltoggle", ignoring case. Each optional string must split on commas
			// into exactly four non-empty fields. "a,b,c,d" is kept; "a,,c,d" and "a,b,c" are
			// skipped. "a,b,c," is skipped too, because String.split drops the trailing empty
			// field and leaves three. listPackageName must be non-null on this path.
			ArrayList<CustomWolDataModel> mCustomWolDataModels1 = new ArrayList<>();
			for(int i1 = 0; i1<listPackageName.size(); i1++)
			{
				if(listPackageName.get(i1).toLowerCase().startsWith("switchwoltoggle"))
				{
					String data = WidgetConfigUtils.getSwitchOptionalString(listPackageName.get(i1), mPreferences);
					if(data != null && !data.isEmpty())
					{
						String[] data2 = data.split(",");
						if(data2.length  == 4 && !data2[0].isEmpty() && !data2[1].isEmpty() && !data2[2].isEmpty() && !data2[3].isEmpty())
						{
							mCustomWolDataModels1.add(new CustomWolDataModel(data2[0],
									data2[1], data2[2], data2[3]));
						}
					}
				}
			}
			// When no entry passes, one toast is shown and nothing is sent. Packets are only sent
			// when at least one entry passes and a network connection exists.
			if(mCustomWolDataModels1.isEmpty())
			{
				ToastUtils.showToast(context, R.string.wol_noWOLswitchfound, context, Toast.LENGTH_LONG);
			}else
			{
				if(Utils.checkNetworkConnection(context))
				{
					Utils.MagicPacketSendAllParams mNetTaskParms = new Utils.MagicPacketSendAllParams(mCustomWolDataModels1, context);

					Utils.SendAllPacketWidgetTaskNew mNetTask = new Utils.SendAllPacketWidgetTaskNew();
					mNetTask.execute(mNetTaskParms);

				}else
					ToastUtils.showToast(context, R.string.wol_nonetconn, context, Toast.LENGTH_LONG);
			}
			break;
		case "switchautosync":
			WidgetUtilsDeviceControls.setAutoSyncEnabled(!WidgetUtilsDeviceControls.isAutoSyncEnabled());
			break;
		case "switchscreendimmer":
			WidgetUtilsMethods.openSettingsPage(context, "android.settings.REDUCE_BRIGHT_COLORS_SETTINGS");
			break;
		case "switchbubblenotify":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				WidgetUtilsDeviceControls.executeNotificationBubblesToggle(context, false);
			} else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchflashlight":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (WidgetUtilsDeviceControls.getCameraId(context) == null)
					ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
				else
				{
					// A state of -1 sends (false, false). A state of 0 asks for the torch on with
					// the second flag true, and any other value asks for it off.
					if (WidgetUtilsRegisters.mFlashlightState == -1)
						WidgetUtilsDeviceControls.setTorchMode(context, false, false);
					else
						WidgetUtilsDeviceControls.setTorchMode(context, WidgetUtilsRegisters.mFlashlightState == 0,
								true);
				}
			} else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchhapticfeedback":
			WidgetUtilsDeviceControls.toggleHapticFeedback(context);
			break;
		case "switchbrightnessprev":
			if (Utils.checkSystemWritePermission(context))
			{
				if(WidgetUtilsDeviceControls.getBrightnessMode(context, -1) == 1)
					WidgetUtilsDeviceControls.setBrightnessMode(context, 0);
				
				Utils.setNewBrightnessValue(context, false);
			}
			else
				Utils.callSystemWritePermission(context);
			break;
		case "switchstayawake":
			WidgetUtilsDeviceControls.executeStayAwakeToggle(context, false);
			break;
		case "switchdpaddown":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				WidgetUtilsMethods.runAccessibilityCommand(context, 17);	
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchdpadleft":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				WidgetUtilsMethods.runAccessibilityCommand(context, 18);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchappsearch":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_APP_SEARCH_SETTINGS);
			break;
		case "switchplaypause":
			// The break inside this block leaves the whole switch, so the root path below runs
			// only before R or when accessibility is off. If root is off or the command fails, a
			// toast is the only result.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
				if (Utils.isAccessibilitySettingsOn(context)) {
					WidgetUtilsMethods.runAccessibilityCommand(context, 10);
					break;
				}
			boolean rootAccess3 = SettingsUtils.getPreferenceRootAccess(context);
			if (rootAccess3) rootAccess3 = WidgetUtilsMethods.setConnectionWithRoot(false, 0, "input keyevent 79\n");
			if (!rootAccess3)
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchdarktheme":
			WidgetUtilsDeviceControls.executeDarkModeSwitch(context, false);
			break;
		case "switchvolumeringup":
			WidgetUtilsMethods.increaseVolume(context, 2);
			break;
		case "switchopenvideocam":
			WidgetUtilsMethods.openSettingsPage(context, MediaStore.INTENT_ACTION_VIDEO_CAMERA);
			break;
		case "switchvoicecommand":
			WidgetUtilsMethods.openSettingsPage(context, Intent.ACTION_VOICE_COMMAND);
			break;
		case "switchbatteryopts":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
			break;
		case "switchnotifvibrate":
			WidgetUtilsDeviceControls.openAccessibilitySettingsForVibration(context);
			break;
		case "switchappssettings":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_APPLICATION_SETTINGS);
			break;
		case "switchweathertoggle":
			// The branches are checked in order: cached weather is shown first. Then missing GPS,
			// unless auto-location is disabled, offers a shortcut to the preference. Next comes a
			// retrieve error code of 4, then no network. Otherwise only a toast appears.
			if (WidgetUtilsMethods.weather != null)
				WeatherInfoActivity.start(context);
			else if (!Utils.checkFullGPSAccessStatus(context) &&
					!SettingsUtils.getPreferenceWeatherDisableAutoLocation(context) &&
					WidgetUtilsMethods.weather == null)
				WidgetAlertSettingsInfoBox.start(context, context.getString(R.string.weather_main_category_name), 
	  					context.getString(R.string.weather_nogps_available), 
	  					context.getString(R.string.ipscanoptionsstring),
	  					"button_rssigpstoggle", 2, 
	  					context.getString(R.string.weather_disable_auto_location_recovery), 
	  					"pref_weather_disable_auto_location", 6, false);
			else if (WidgetUtilsMethods.weatherRetrieveException == 4)
				WidgetAlertSettingsInfoBox.start(context, context.getString(R.string.weather_main_category_name), 
	  					context.getString(R.string.weather_nohttpscertificate_available), false);
			else if (!Utils.checkNetworkConnection(context))
				WidgetAlertSettingsInfoBox.start(context, context.getString(R.string.weather_main_category_name), 
	  					context.getString(R.string.weather_nonetconnection), false);
			else ToastUtils.showToast(context, R.string.weather_noweatherinfo_available, context, Toast.LENGTH_SHORT);
			break;
		case "switchgpstoggle":
			// With the RSSI scan option off, the alert opens first and nothing is toggled. With
			// the info-box preference on and no cached addresses, a toast explains why; location
			// settings open only when a network connection exists.
			if (!Utils.checkCurrentRSSIscanoption(context)) {
	  				WidgetAlertSettingsInfoBox.start(context, context.getString(R.string.devicecontrolservice_control_name_gps), 
	  					context.getString(R.string.nogps_available), 
	  					context.getString(R.string.ipscanoptionsstring),
	  					"button_rssigpstoggle", 2, false);
			} else {
				if (SettingsUtils.getPreferenceWidgetGPSCallInfoBoxButton(context)) {
					MyDebug.Log_d("____switchgpstoggle____", String.valueOf(WidgetUtilsRegisters.geoAddresses));
					if (WidgetUtilsRegisters.geoAddresses == null || WidgetUtilsRegisters.geoAddresses.isEmpty()) {
						if (!Utils.checkNetworkConnection(context))
							ToastUtils.showToast(context, R.string.actionUrlnonetconn, context, Toast.LENGTH_SHORT);
						else {
							ToastUtils.showToast(context, R.string.gps_nogpsinfo_available, context, Toast.LENGTH_SHORT);
							WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						}
					} else
						GpsInfoActivity.start(context);
				} else
					WidgetUtilsDeviceControls.executeGPStoggle(context);
			}
			break;
		case "switchprivacysettings":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_PRIVACY_SETTINGS);
			break;
		case "switchbarcodeimage":
			StillImageActivity.start(context, "Barcode Scanning");
			break;	
		case "switchsoundtoggle2way":
			int volumeStatus2 = WidgetUtilsDeviceControls.getVolumeStatus(context);
			if (volumeStatus2 >= 0)
			{
				MyDebug.Log_d("___VOLUME2_VALUE___", String.valueOf(volumeStatus2));
				switch (volumeStatus2)
				{
				// Two-way variant: silent and vibrate go to normal, and normal goes to silent, so
				// vibrate is never chosen.
				case AudioManager.RINGER_MODE_SILENT:
				case AudioManager.RINGER_MODE_VIBRATE:
					WidgetUtilsDeviceControls.setVolumeStatus(context, AudioManager.RINGER_MODE_NORMAL);
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					WidgetUtilsDeviceControls.setVolumeStatus(context, AudioManager.RINGER_MODE_SILENT);
					break;
				}
			}
			break;
		case "switchautorotatetoggle":
		case "switchdisplayrotate":
			WidgetUtilsDeviceControls.setAutoRotateStatus(context, !WidgetUtilsDeviceControls.getAutoRotateStatus(context));
			break;
		case "switchopengallery":
			WidgetUtilsDeviceControls.openDefaultApp(context, 5);
			break;
		case "switchaodtoggle":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				WidgetUtilsDeviceControls.executeAODToggle(context);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);	
			break;
		case "switchscreenlock":
			WidgetUtilsMethods.executeScreenLock(context, SettingsUtils.getPreferenceScreenLockValues(context));
			break;
		case "switchscreenshot":
			boolean rootAccess5 = SettingsUtils.getPreferenceRootAccess(context);
			// Only without working root does this fall back to accessibility, and that path
			// requires P or later.
			if (rootAccess5)
				rootAccess5 = WidgetUtilsMethods.setConnectionWithRoot(false, 0, "input keyevent 120\n");
			if (!rootAccess5)
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
					WidgetUtilsMethods.runAccessibilityCommand(context, 9);
				else
					ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchscreentimeout":
			// The widget is redrawn only when the setter reports true. true steps one way here and
			// switchscrtimeoutprev passes false.
			if(WidgetUtilsDeviceControls.setNewScreenTimeoutValue(context, true))
				WidgetUtilsRegisters.forceWidgetRedraw(context);
			break;
		case "switchvolumealarmup":
			WidgetUtilsMethods.increaseVolume(context, 4);
			break;
		case "switchvpnsettings":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_VPN_SETTINGS);
			break;
		case "switchsatelliteset":
			WidgetUtilsMethods.openSettingsPage(context, "android.settings.SATELLITE_SETTING");
			break;
		case "switchquicksettings":
			boolean exit2 = SettingsUtils.getPreferenceRootAccess(context);
			if (exit2)
				exit2 = WidgetUtilsMethods.setConnectionWithRoot(false, 0, "cmd statusbar expand-settings\n");
			if (!exit2)
				WidgetUtilsMethods.runAccessibilityCommand(context, 5);
			break;
		case "switchscrtimeoutprev":
			if(WidgetUtilsDeviceControls.setNewScreenTimeoutValue(context, false))
				WidgetUtilsRegisters.forceWidgetRedraw(context);
			break;
		case "switchkeyboardstoggle":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_INPUT_METHOD_SETTINGS);
			break;
		case "switchlocaletoggle":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_LOCALE_SETTINGS);
			break;
		case "switchappsoverlay":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
			break;
		case "switchvolumeup":
			WidgetUtilsMethods.increaseVolume(context, 3);
			break;
		case "switchvrservices":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_VR_LISTENER_SETTINGS);
			break;
		case "switchrunappactivity":
			WidgetActivityInfoBox.start(context, 1);
			break;
		case "switchmakeappshortcut":
			WidgetActivityInfoBox.start(context, 0);
			break;
		case "switchocrscanner":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && 
					SettingsUtils.getPreferenceBarcodeUseCameraXLibraries(context))
				CameraXLivePreviewActivity.start(context, "Text Recognition Latin");
			else
				LivePreviewActivity.start(context, "Text Recognition Latin");
			break;
		case "switchvolumenotifydown":
			WidgetUtilsMethods.decreaseVolume(context, 5);
			break;
		case "switchnetworkdualsim":
			if (WidgetUtilsMethods.getCurrentSimState(context, 1) == TelephonyManager.SIM_STATE_READY) {
				if (SettingsUtils.getPreferenceWidgetNetworkCallInfoBox(context))
					WidgetNetworkInfoBox.start(context, 1);
				else
					WidgetUtilsMethods.openNetworkOperatorSettingsPage(context, 1);
			} else
				WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
			break;
		case "switchopenbrowser":
			WidgetUtilsDeviceControls.openDefaultApp(context, 0);
			break;	
		case "switchradioinfo":
			WidgetUtilsMethods.executeRadioInfo(context);
			break;
		case "switchvolumenotifyup":
			WidgetUtilsMethods.increaseVolume(context, 5);
			break;
		case "switchdpadcenter":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				WidgetUtilsMethods.runAccessibilityCommand(context, 20);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchregionalset":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_REGIONAL_PREFERENCES_SETTINGS);
			break;
		case "switchsettingsnotify":
			WidgetUtilsMethods.openSettingsPage(context, "android.settings.NOTIFICATION_SETTINGS");
			break;
		case "switchnfcpayment":
			WidgetUtilsDeviceControls.executeNFCPayments(context);
			break;
		case "switchbtsettings":
			// Nothing happens when Bluetooth is unavailable. The info box opens only when
			// Bluetooth is on and its preference is set; otherwise the settings page opens.
			if (WidgetUtilsDeviceControls.isBluetoothAvailable())
				if (WidgetUtilsDeviceControls.getBluetoothStatus() &&
						SettingsUtils.getPreferenceWidgetBluetoothCallInfoBoxButton(context))
					WidgetBluetoothInfoBox.start(context);
				else
					WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_BLUETOOTH_SETTINGS);
			break;	
		case "switchshutdownbutton":
			if (!WidgetUtilsMethods.setConnectionWithRoot(false, 3, null))
				ToastUtils.showToast(context, R.string.widgetEnableRootSummary, context, Toast.LENGTH_SHORT);
			break;
		case "switchsoundtoggle":
			int volumeStatus3 = WidgetUtilsDeviceControls.getVolumeStatus(context);
			if (volumeStatus3 >= 0)
			{
				MyDebug.Log_d("___VOLUME_VALUE___", String.valueOf(volumeStatus3));
				// Three-way cycle: silent to vibrate to normal to silent. Any other value leaves
				// the mode unchanged.
				switch (volumeStatus3)
				{
				case AudioManager.RINGER_MODE_SILENT:
					WidgetUtilsDeviceControls.setVolumeStatus(context, AudioManager.RINGER_MODE_VIBRATE);
					break;
				case AudioManager.RINGER_MODE_VIBRATE:
					WidgetUtilsDeviceControls.setVolumeStatus(context, AudioManager.RINGER_MODE_NORMAL);
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					WidgetUtilsDeviceControls.setVolumeStatus(context, AudioManager.RINGER_MODE_SILENT);
					break;
				}
			}
			break;
		case "switchsplitscreen":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				WidgetUtilsMethods.runAccessibilityCommand(context, 7);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchfingerprint":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_FINGERPRINT_ENROLL);
			break;	
		case "switchvibratering":
			WidgetUtilsDeviceControls.toggleVibrateWhenRinging(context);
			break;
		case "switchbrightslider":
			WidgetUtilsMethods.executeBrightnessSlider(context);
			break;
		case "switchscreenrecorder":
			// Before Lollipop this press does nothing at all, with no toast. screenRecorderEnabled
			// picks stop or start.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				if (screenRecorderEnabled)
					WidgetUtilsMethods.stopScreenRecording(context);
				else
					WidgetUtilsMethods.startScreenRecording(context);
			break;
		case "switchntpsettime":
			WidgetUtilsMethods.executeNTPSetTime(context);
			break;
		case "switchsettingstoggle":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_SETTINGS);
			break;
		case "switchtethering":
			WidgetUtilsDeviceControls.setTetheringStatus(context, false);
			break;
		case "switchautobrightness":
			// The fallback here is 0, while the brightness-step cases pass -1. So a mode that
			// reads back as the fallback counts as manual, and this press turns automatic mode on.
			if(WidgetUtilsDeviceControls.getBrightnessMode(context, 0)
					== 1)
				WidgetUtilsDeviceControls.setBrightnessMode(context, 0);
			else
				WidgetUtilsDeviceControls.setBrightnessMode(context, 1);
			break;
		case "switchheadsuptoggle":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				WidgetUtilsDeviceControls.executeHeadsupToggle(context);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchcasttoggle":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				WidgetUtilsMethods.openSettingsPage(context, "android.settings.CAST_SETTINGS");
			else
				WidgetUtilsMethods.openSettingsPage(context, "android.settings.WIFI_DISPLAY_SETTINGS");
			break;
		case "switchservicemenu1":
			WidgetUtilsMethods.executeServiceMenu(context, 1);
			break;
		case "switchservicemenu2":
			WidgetUtilsMethods.executeServiceMenu(context, 2);
			break;
		case "switchdisplaytoggle":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_DISPLAY_SETTINGS);
			break;
		case "switchdndaccess":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				WidgetUtilsDeviceControls.callNotificationAccessSettings(context);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchuserdictionary":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_USER_DICTIONARY_SETTINGS);
			break;	
		case "switchprinting":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_PRINT_SETTINGS);
			break;
		case "switchdpadup":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				WidgetUtilsMethods.runAccessibilityCommand(context, 16);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchwifisettings":
			// Same rule as Bluetooth: the info box opens only when Wi-Fi is on and its preference
			// is set, and nothing happens when Wi-Fi is unavailable.
			if (WidgetUtilsDeviceControls.isWIFIAvailable(context))
				if (WidgetUtilsDeviceControls.getWIFIStatus(context) &&
						SettingsUtils.getPreferenceWidgetWifiCallInfoBox(context))
					WidgetWifiInfoBox.start(context);
				else
					WidgetUtilsMethods.openDefaultWifiSettingsPage(context);
			break;
		case "switchapphomeset":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_HOME_SETTINGS);
			break;
		case "switchdatasaver":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				try {
					Intent datasaver = new Intent("android.settings.DATA_SAVER_SETTINGS");
					datasaver.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(datasaver);
				} catch(ActivityNotFoundException e) {
					MyDebug.Log_e("___WidgetUtils___", Objects.requireNonNull(e.getMessage()));
					WidgetUtilsDeviceControls.executeDataUsageSettings(context, false);
				}
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchdatausage":
			WidgetUtilsDeviceControls.executeDataUsageSettings(context, false);
			break;
		case "switchusersettings":
			WidgetUtilsDeviceControls.executeUserSettings(context);
			break;
		case "switchdate12_24":
			WidgetUtilsMethods.toggleDateTimeFormat(context);
			break;
		case "switchaudiosettings":
			// The volume panel is used only on Q releases with the panel preference at index 4
			// enabled; otherwise the classic sound page opens.
			if (Utils.isQandroidRelease() && SettingsUtils.getPreferenceWidgetPanelAndroidQ(context, 4))
				WidgetUtilsMethods.openSettingsPage(context, "android.settings.panel.action.VOLUME");
			else
				WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_SOUND_SETTINGS);
			break;
		case "switchwebsearch":
			WidgetUtilsMethods.openSettingsPage(context, Intent.ACTION_WEB_SEARCH);
			break;	
		case "switchopenmessage":
			WidgetUtilsDeviceControls.openDefaultApp(context, 7);
			break;
		case "switchwellbeing":
			WidgetUtilsDeviceControls.runDigitalWellbeingCommand(context);
			break;
		case "switchmemory":
			WidgetUtilsMethods.executeMemorySettings(context);
			break;
		case "switchdeviceinfo":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_DEVICE_INFO_SETTINGS);
			break;	
		case "switchbedtimemode":
			WidgetUtilsDeviceControls.executeBedtimeModeSettings(context);
			break;
		case "switchdeveloper":
			WidgetUtilsDeviceControls.executeDeveloperSettingsToggle(context, false);
			break;
		case "switchnotifyassistant":
			WidgetUtilsMethods.openSettingsPage(context, "android.settings.NOTIFICATION_ASSISTANT_SETTINGS");
			break;
		// A name with no case runs its stored optional string only if isSwitchWithOptions accepts
		// it. Any other name does nothing, with no error or toast.
		default:
			if(WidgetConfigUtils.isSwitchWithOptions(switchName))
				WidgetConfigUtils.executeOptionalString(switchName, context, mPreferences);
			break;
		}
	}
	/**
	 * Only the Wi-Fi level is reset to -1; no other register is touched.
	 */
	public static void clearRSSILevels() {
		WidgetUtilsRegisters.mWifiLevel = -1;
		
	}
}
