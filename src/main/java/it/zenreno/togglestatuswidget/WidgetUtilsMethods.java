package it.zenreno.togglestatuswidget;

/**
 * Switch actions and system helpers that the widgets, tiles, recorders and info boxes call.
 */
public class WidgetUtilsMethods {

	// --- widgets ---

	/** The screen timeout saved while the screen-lock trick runs; -10 = none saved. */
	public static int mPowerOff = -10;
	/** Media scanner state for the media-scan switch: 0 unknown, 1 running, 2 done (WidgetUtilsRegisters sets it too). */
	public static int mediaScannerRunning = 0;
	/** The Bluetooth devices the widgets know of, with the active one, its battery and codec. */
	private static final java.util.ArrayList<it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice> listBluetoothDevice = new java.util.ArrayList<>();
	/** Kept by executeNTPSetTime for runRetrieveNTPTask, which takes no arguments. */
	private static android.content.Context ntpContext = null;

	// Settings pages ---------------------------------------------------------------------------

	/** Starts the page of the given action in a new task; a page the device lacks gives the not-supported toast. */
	public static void openSettingsPage(android.content.Context context, String action) {
		if (context == null || action == null) return;
		try {
			android.content.Intent intent = new android.content.Intent(action);
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			MyDebug.Log_d("___openSettingsPage___", action + " -> " + e);
			camera.impl.ToastUtils.showToast(context, R.string.FunctionNotSupported, context, android.widget.Toast.LENGTH_SHORT);
		}
	}

	/** The Wi-Fi panel on Android Q+ when the settings ask for panels, else the Wi-Fi settings page. */
	public static void openDefaultWifiSettingsPage(android.content.Context context) {
		if (android.os.Build.VERSION.SDK_INT >= 29 && SettingsUtils.getPreferenceWidgetPanelAndroidQ(context, 1))
			openSettingsPage(context, android.provider.Settings.Panel.ACTION_WIFI);
		else
			openSettingsPage(context, android.provider.Settings.ACTION_WIFI_SETTINGS);
	}

	/** The mobile-network page of one SIM slot (0 or 1). */
	public static void openNetworkOperatorSettingsPage(android.content.Context context, int simSlot) {
		android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
		if (SettingsUtils.getPreferenceWidgetNetworkUsePhoneServices(context))
			intent = new android.content.Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
		int subId = getSubscriptionId(context, simSlot);
		if (subId >= 0) intent.putExtra("android.provider.extra.SUB_ID", subId);
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			openSettingsPage(context, android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		}
	}

	public static void openBatterySettingsWindow(android.content.Context context) {
		openSettingsPage(context, android.content.Intent.ACTION_POWER_USAGE_SUMMARY);
	}

	public static void openBluetoothInfoBoxWindow(android.content.Context context) {
		it.zenreno.togglestatuswidget.infobox.WidgetBluetoothInfoBox.start(context);
	}

	/** The app drawer of the launcher (ACTION_ALL_APPS), else the home screen. */
	public static void openLauncherDrawer(android.content.Context context) {
		try {
			android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_ALL_APPS);
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			android.content.Intent home = new android.content.Intent(android.content.Intent.ACTION_MAIN);
			home.addCategory(android.content.Intent.CATEGORY_HOME);
			home.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(home);
		}
	}

	/** The phone's hidden radio-information screen. */
	public static void executeRadioInfo(android.content.Context context) {
		try {
			android.content.Intent intent = new android.content.Intent();
			intent.setClassName("com.android.phone", "com.android.phone.settings.RadioInfo");
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			WidgetUtilsDeviceControls.runSettingsActivityComponentName(context,
					WidgetUtilsDeviceControls.getActivityFromPackage(context, "com.android.settings", "RadioInfo"));
		}
	}

	/** Service menu 1 or 2: the hidden Settings screen picked for it (R.array.service_menu_switch_mgt). */
	public static void executeServiceMenu(android.content.Context context, int menu) {
		int choice = (menu == 2) ? SettingsUtils.getPreferenceServiceMenuManagement2(context) : SettingsUtils.getPreferenceServiceMenuManagement1(context);
		final String[] activities = {"TestingSettings", "RadioInfo", "PhoneInfo", "BatteryInfo", "UsageStats"};
		if (choice == 1) {
			executeRadioInfo(context);
			return;
		}
		WidgetUtilsDeviceControls.runSettingsActivityComponentName(context,
				WidgetUtilsDeviceControls.getActivityFromPackage(context, "com.android.settings", activities[Math.max(0, Math.min(choice, activities.length - 1))]));
	}

	/** The memory switch: memory page, storage page or running services, as the setting picks. */
	public static void executeMemorySettings(android.content.Context context) {
		switch (SettingsUtils.getPreferenceMemorySwitchManagement(context)) {
			case 1:
				openSettingsPage(context, android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
				break;
			case 2:
				WidgetUtilsDeviceControls.runSettingsActivityComponentName(context,
						WidgetUtilsDeviceControls.getActivityFromPackage(context, "com.android.settings", "RunningServices"));
				break;
			default:
				WidgetUtilsDeviceControls.runSettingsActivityComponentName(context,
						WidgetUtilsDeviceControls.getActivityFromPackage(context, "com.android.settings", "MemorySettings"));
				break;
		}
	}

	/** The system brightness dialog, else the display settings. */
	public static void executeBrightnessSlider(android.content.Context context) {
		try {
			android.content.Intent intent = new android.content.Intent("com.android.intent.action.SHOW_BRIGHTNESS_DIALOG");
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			openSettingsPage(context, android.provider.Settings.ACTION_DISPLAY_SETTINGS);
		}
	}

	/** Closes the notification shade or power menu before a settings page opens. */
	public static void closeSystemDialog(android.content.Context context) {
		if (android.os.Build.VERSION.SDK_INT >= 31) {
			if (WidgetAccessibilityService.instance != null)
				WidgetAccessibilityService.instance.performGlobalAction(15);	// GLOBAL_ACTION_DISMISS_NOTIFICATION_SHADE
		} else {
			context.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		}
	}

	// Accessibility, key events and screen lock --------------------------------------------------

	/**
	 * Runs a global action (AccessibilityService.GLOBAL_ACTION_*) through the app's accessibility
	 * service. When the user has not enabled the service, its settings page opens and false is returned.
	 */
	public static boolean runAccessibilityCommand(android.content.Context context, int action) {
		WidgetAccessibilityService service = WidgetAccessibilityService.instance;
		if (service == null) {
			openSettingsPage(context, android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
			return false;
		}
		return service.performGlobalAction(action);
	}

	/** Wakes the screen with the MENU key event through root; false when root is off or refused. */
	public static boolean performMenuButtonCommand(android.content.Context context) {
		return SettingsUtils.getPreferenceRootAccess(context) && setConnectionWithRoot(false, 0, "input keyevent 82\n");
	}

	/**
	 * Locks the screen: through the accessibility service (P+) when useAccessibility is set, else by
	 * setting the shortest screen timeout; the saved timeout (mPowerOff) comes back when the screen
	 * goes off (stopPowerOffProcedure). That needs WRITE_SETTINGS, whose screen opens when missing.
	 */
	public static void executeScreenLock(android.content.Context context, boolean useAccessibility) {
		if (useAccessibility && android.os.Build.VERSION.SDK_INT >= 28) {
			runAccessibilityCommand(context, 8);	// GLOBAL_ACTION_LOCK_SCREEN
			return;
		}
		if (!Utils.checkSystemWritePermission(context)) {
			Utils.callSystemWritePermission(context);
			return;
		}
		if (mPowerOff == -10)
			mPowerOff = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 1000);
	}

	/** Puts back the screen timeout saved by executeScreenLock. */
	public static void stopPowerOffProcedure(android.content.Context context) {
		if (mPowerOff != -10 && context != null && Utils.checkSystemWritePermission(context)) {
			android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, mPowerOff);
		}
		mPowerOff = -10;
	}

	public static void clearPowerOff() {
		mPowerOff = -10;
	}

	// Volume (stream codes are AudioManager.STREAM_*: 0 call, 2 ring, 3 media, 4 alarm, 5 notification)

	private static int volumeFlags(android.content.Context context) {
		int flags = 0;
		if (SettingsUtils.getPreferenceWidgetViewPanel(context)) flags |= android.media.AudioManager.FLAG_SHOW_UI;
		if (SettingsUtils.getPreferenceWidgetPlaySound(context)) flags |= android.media.AudioManager.FLAG_PLAY_SOUND;
		return flags;
	}

	private static void adjustVolume(android.content.Context context, int stream, int direction) {
		android.media.AudioManager audioManager = (android.media.AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
		if (audioManager == null) return;
		try {
			audioManager.adjustStreamVolume(stream, direction, volumeFlags(context));
		} catch (SecurityException e) {
			// Changing the ring or notification volume out of silent mode needs notification-policy access.
			Utils.callNotificationAccessSettings(context);
		}
		Utils.updateAllWidgets(context);
	}

	public static void increaseVolume(android.content.Context context, int stream) {
		adjustVolume(context, stream, android.media.AudioManager.ADJUST_RAISE);
	}

	public static void decreaseVolume(android.content.Context context, int stream) {
		adjustVolume(context, stream, android.media.AudioManager.ADJUST_LOWER);
	}

	public static boolean isMaxVolume(android.content.Context context, int stream) {
		android.media.AudioManager audioManager = (android.media.AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
		return audioManager != null && audioManager.getStreamVolume(stream) >= audioManager.getStreamMaxVolume(stream);
	}

	public static boolean isVolumeNotZero(android.content.Context context, int stream) {
		android.media.AudioManager audioManager = (android.media.AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
		return audioManager != null && audioManager.getStreamVolume(stream) > 0;
	}

	/** The notification vibration intensity (System setting), -1 when unknown. */
	public static int getNotificationVibration(android.content.Context context) {
		return android.provider.Settings.System.getInt(context.getContentResolver(), "notification_vibration_intensity", -1);
	}

	// Date and time ------------------------------------------------------------------------------

	/** 1 = 24-hour clock, 0 = 12-hour clock, -1 = the locale decides (System TIME_12_24 unset). */
	public static int getDateTimeFormat(android.content.Context context) {
		String value = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.TIME_12_24);
		if ("24".equals(value)) return 1;
		if ("12".equals(value)) return 0;
		return -1;
	}

	/** Switches between the 12- and 24-hour clock (WRITE_SETTINGS, whose screen opens when missing). */
	public static void toggleDateTimeFormat(android.content.Context context) {
		if (!Utils.checkSystemWritePermission(context)) {
			Utils.callSystemWritePermission(context);
			return;
		}
		boolean is24 = (getDateTimeFormat(context) == -1) ? android.text.format.DateFormat.is24HourFormat(context) : getDateTimeFormat(context) == 1;
		android.provider.Settings.System.putString(context.getContentResolver(), android.provider.Settings.System.TIME_12_24, is24 ? "12" : "24");
		Utils.updateAllWidgets(context);
	}

	/** One digit of the clock: kind 0 hour tens, 1 hour units, 2 minute tens, 3 minute units. */
	public static void setDateTimeImages(int kind, android.widget.RemoteViews views, android.content.Context context, int size, int baseColor, int colorStyle, int viewId) {
		java.util.Calendar now = java.util.Calendar.getInstance();
		boolean is24 = android.text.format.DateFormat.is24HourFormat(context);
		int hour = is24 ? now.get(java.util.Calendar.HOUR_OF_DAY) : now.get(java.util.Calendar.HOUR);
		if (!is24 && hour == 0) hour = 12;
		int minute = now.get(java.util.Calendar.MINUTE);
		int digit;
		switch (kind) {
			case 0: digit = hour / 10; break;
			case 1: digit = hour % 10; break;
			case 2: digit = minute / 10; break;
			default: digit = minute % 10; break;
		}
		// Tens sit on the right of their cell and units on the left, so each pair reads as one number.
		android.graphics.Bitmap bitmap = WidgetDrawClass.getDateImageResource(digit, -1, context, size, baseColor, colorStyle, kind == 0 || kind == 2);
		if (bitmap != null) views.setImageViewBitmap(viewId, bitmap);
	}

	/** Two digits of today's date: kind 0 day, 1 month, 2 year (last two digits). */
	public static void setDateImages(int kind, android.widget.RemoteViews views, android.content.Context context, int size, int baseColor, int colorStyle, int viewId, boolean isRightAlignment) {
		java.util.Calendar now = java.util.Calendar.getInstance();
		int value;
		switch (kind) {
			case 0: value = now.get(java.util.Calendar.DAY_OF_MONTH); break;
			case 1: value = now.get(java.util.Calendar.MONTH) + 1; break;
			default: value = now.get(java.util.Calendar.YEAR) % 100; break;
		}
		android.graphics.Bitmap bitmap = WidgetDrawClass.getDateImageResource(value / 10, value % 10, context, size, baseColor, colorStyle, isRightAlignment);
		if (bitmap != null) views.setImageViewBitmap(viewId, bitmap);
	}

	// Drawing ------------------------------------------------------------------------------------

	private static final int[] WIFI_LEVEL_ON = {R.drawable.switch_wifi_level_0_on, R.drawable.switch_wifi_level_1_on, R.drawable.switch_wifi_level_2_on, R.drawable.switch_wifi_level_3_on, R.drawable.switch_wifi_level_4_on};
	private static final int[] WIFI_LEVEL = {R.drawable.switch_wifi_level_0, R.drawable.switch_wifi_level_1, R.drawable.switch_wifi_level_2, R.drawable.switch_wifi_level_3, R.drawable.switch_wifi_level_4};
	private static final int[] WIFI_SETTINGS_LEVEL_ON = {R.drawable.switch_wifi_settings_level_0_on, R.drawable.switch_wifi_settings_level_1_on, R.drawable.switch_wifi_settings_level_2_on, R.drawable.switch_wifi_settings_level_3_on, R.drawable.switch_wifi_settings_level_4_on};
	private static final int[] WIFI_SETTINGS_LEVEL = {R.drawable.switch_wifi_settings_level_0, R.drawable.switch_wifi_settings_level_1, R.drawable.switch_wifi_settings_level_2, R.drawable.switch_wifi_settings_level_3, R.drawable.switch_wifi_settings_level_4};

	/**
	 * The Wi-Fi switch icon: off, on, or on with the signal level (0..4, WidgetUtilsRegisters.mWifiLevel)
	 * when the RSSI is known; isSettings draws the Wi-Fi-settings variant.
	 */
	public static void drawWifiImages(int[] imageViewIds, android.widget.RemoteViews views, android.content.Context context, int switchIndex, int imageIndex,
									  Class widgetClass, int colorOn, int colorOff, int baseColor, int colorStyle, int imageSize, boolean isSettings) {
		boolean wifiOn = WidgetUtilsDeviceControls.getWIFIStatus(context);
		int level = WidgetUtilsRegisters.mWifiLevel;
		int idNormal = WidgetUtils.getOperativeImageON(switchIndex);
		int idOn = WidgetUtils.getOperativeImageON(switchIndex);
		int idColor = WidgetUtils.getOperativeImage(switchIndex);
		if (wifiOn && level >= 0) {
			level = Math.min(level, 4);
			idNormal = idOn = isSettings ? WIFI_SETTINGS_LEVEL_ON[level] : WIFI_LEVEL_ON[level];
			idColor = isSettings ? WIFI_SETTINGS_LEVEL[level] : WIFI_LEVEL[level];
		}
		WidgetDrawClass.drawBitmapColorOnOff(imageViewIds[imageIndex], idNormal, idOn, WidgetUtils.getOperativeImageOFF(switchIndex), context, views, imageSize,
				baseColor, colorOn, colorOff, colorStyle, wifiOn, idColor);
	}

	/**
	 * The battery switch icon: the battery outline (the charging one while plugged) with its level
	 * filled from the bottom, in the OFF colour when the battery is low and the ON colour otherwise.
	 */
	public static void drawBatteryLevel(android.widget.RemoteViews views, android.content.Context context, int size, int baseColor, int colorStyle, int viewId) {
		int res = WidgetUtilsRegisters.mBatteryPlug > 0 ? R.drawable.switch_battery_level_charging : R.drawable.switch_battery_level;
		android.graphics.Bitmap icon = WidgetDrawClass.getBitmapOnlyBaseColor(res, context, size, baseColor, colorStyle, WidgetDrawClass.isDayNightColors);
		if (icon == null) return;
		icon = icon.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
		int level = Math.max(0, Math.min(100, WidgetUtilsRegisters.mBatteryLevel));
		int w = icon.getWidth(), h = icon.getHeight();
		android.graphics.Paint paint = new android.graphics.Paint();
		paint.setColor(WidgetUtilsRegisters.mBatteryIsLow ? Utils.getDefaultWidgetValues(4) : Utils.getDefaultWidgetValues(5));
		// The bar uses the lower part of the icon (the upper 462/512 are the base area of the switch art).
		int bottom = (int) (h * 462f / 512f);
		new android.graphics.Canvas(icon).drawRect(w * 0.3f, bottom - (bottom * 0.8f) * level / 100f, w * 0.7f, bottom, paint);
		views.setImageViewBitmap(viewId, icon);
	}

	// Telephony ----------------------------------------------------------------------------------

	private static int getSubscriptionId(android.content.Context context, int simSlot) {
		if (android.os.Build.VERSION.SDK_INT < 22) return -1;
		try {
			android.telephony.SubscriptionManager sm = (android.telephony.SubscriptionManager) context.getSystemService(android.content.Context.TELEPHONY_SUBSCRIPTION_SERVICE);
			android.telephony.SubscriptionInfo info = (sm != null) ? sm.getActiveSubscriptionInfoForSimSlotIndex(simSlot) : null;
			return (info != null) ? info.getSubscriptionId() : -1;
		} catch (SecurityException e) {
			return -1;
		}
	}

	/** The TelephonyManager of one SIM slot (API 24+ with READ_PHONE_STATE), else the default one. */
	public static android.telephony.TelephonyManager getRealTelephonyManager(android.content.Context context, int simSlot) {
		android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		if (tm != null && android.os.Build.VERSION.SDK_INT >= 24) {
			int subId = getSubscriptionId(context, simSlot);
			if (subId >= 0) return tm.createForSubscriptionId(subId);
		}
		return tm;
	}

	public static int getCurrentSimState(android.content.Context context, int simSlot) {
		android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		if (tm == null) return android.telephony.TelephonyManager.SIM_STATE_UNKNOWN;
		if (android.os.Build.VERSION.SDK_INT >= 26) return tm.getSimState(simSlot);
		return simSlot == 0 ? tm.getSimState() : android.telephony.TelephonyManager.SIM_STATE_ABSENT;
	}

	public static String simStateToString(int simState) {
		switch (simState) {
			case android.telephony.TelephonyManager.SIM_STATE_ABSENT: return "ABSENT";
			case android.telephony.TelephonyManager.SIM_STATE_PIN_REQUIRED: return "PIN_REQUIRED";
			case android.telephony.TelephonyManager.SIM_STATE_PUK_REQUIRED: return "PUK_REQUIRED";
			case android.telephony.TelephonyManager.SIM_STATE_NETWORK_LOCKED: return "NETWORK_LOCKED";
			case android.telephony.TelephonyManager.SIM_STATE_READY: return "READY";
			case android.telephony.TelephonyManager.SIM_STATE_NOT_READY: return "NOT_READY";
			case android.telephony.TelephonyManager.SIM_STATE_PERM_DISABLED: return "PERM_DISABLED";
			case android.telephony.TelephonyManager.SIM_STATE_CARD_IO_ERROR: return "CARD_IO_ERROR";
			case android.telephony.TelephonyManager.SIM_STATE_CARD_RESTRICTED: return "CARD_RESTRICTED";
			default: return "UNKNOWN";
		}
	}

	/** Kept by isDualSimLoaded for isDualSimDataEnabled, which takes no context (its only caller asks both in turn). */
	private static android.content.Context dualSimContext = null;

	/** True when both SIM slots hold a ready SIM. */
	public static boolean isDualSimLoaded(android.content.Context context) {
		dualSimContext = context.getApplicationContext();
		return getCurrentSimState(context, 0) == android.telephony.TelephonyManager.SIM_STATE_READY
				&& getCurrentSimState(context, 1) == android.telephony.TelephonyManager.SIM_STATE_READY;
	}

	/** With two SIMs: mobile data is on for the SIM that carries it. */
	public static boolean isDualSimDataEnabled() {
		android.content.Context context = dualSimContext;
		if (context == null) return false;
		try {
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
			return tm != null && android.os.Build.VERSION.SDK_INT >= 26 && tm.isDataEnabled();
		} catch (SecurityException e) {
			return false;
		}
	}

	public static boolean checkRoamingStatus(android.content.Context context, int simSlot) {
		android.telephony.TelephonyManager tm = getRealTelephonyManager(context, simSlot);
		return tm != null && tm.isNetworkRoaming();
	}

	/** "2G", "3G", "4G", "4G+", "5G", "5G+", the Ethernet name, or "" when unknown. */
	public static String getNetworkClass(android.content.Context context, int simSlot) {
		android.telephony.TelephonyManager tm = getRealTelephonyManager(context, simSlot);
		int type = android.telephony.TelephonyManager.NETWORK_TYPE_UNKNOWN;
		try {
			if (tm != null) type = (android.os.Build.VERSION.SDK_INT >= 24) ? tm.getDataNetworkType() : tm.getNetworkType();
		} catch (SecurityException e) {
			MyDebug.Log_d("___getNetworkClass___", e.toString());
		}
		boolean carrierAggregation = WidgetUtilsRegisters.isUsingCarrierAggregation[simSlot] != 0;
		switch (type) {
			case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
			case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
			case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
			case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
			case android.telephony.TelephonyManager.NETWORK_TYPE_IDEN:
			case android.telephony.TelephonyManager.NETWORK_TYPE_GSM:
				return "2G";
			case android.telephony.TelephonyManager.NETWORK_TYPE_UMTS:
			case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0:
			case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A:
			case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B:
			case android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA:
			case android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA:
			case android.telephony.TelephonyManager.NETWORK_TYPE_HSPA:
			case android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD:
			case android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP:
			case android.telephony.TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return "3G";
			case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
			case android.telephony.TelephonyManager.NETWORK_TYPE_IWLAN:
				// NR state 3 (connected) on an LTE anchor is 5G non-standalone.
				if (WidgetUtilsRegisters.nrState[simSlot] == 3) return "5G";
				return carrierAggregation ? "4G+" : "4G";
			case android.telephony.TelephonyManager.NETWORK_TYPE_NR:
				return carrierAggregation ? "5G+" : "5G";
			default:
				return getEthernetConnection(context);
		}
	}

	/** The text under a network switch: operator name and network class, or the SIM state. */
	public static String getNetworkString(android.content.Context context, int simSlot) {
		int simState = getCurrentSimState(context, simSlot);
		if (simState != android.telephony.TelephonyManager.SIM_STATE_READY) {
			String ethernet = getEthernetConnection(context);
			return ethernet.isEmpty() ? simStateToString(simState) : ethernet;
		}
		String operator = WidgetUtilsRegisters.operatorName[simSlot];
		if (operator == null || operator.isEmpty()) {
			android.telephony.TelephonyManager tm = getRealTelephonyManager(context, simSlot);
			operator = (tm != null && tm.getNetworkOperatorName() != null) ? tm.getNetworkOperatorName() : "";
		}
		String netClass = getNetworkClass(context, simSlot);
		return (operator + " " + netClass).trim();
	}

	/** "Ethernet" while an Ethernet network is active, else "". */
	public static String getEthernetConnection(android.content.Context context) {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		if (cm == null || android.os.Build.VERSION.SDK_INT < 23) return "";
		android.net.NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
		return (caps != null && caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET)) ? "Ethernet" : "";
	}

	public static boolean isMinApiForSatellite() {
		return android.os.Build.VERSION.SDK_INT >= 35;
	}

	/** True when the active network runs over a satellite (NetworkCapabilities transport 10, API 35). */
	public static boolean isNetworkUsingSatellite(android.content.Context context) {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		if (cm == null || !isMinApiForSatellite()) return false;
		android.net.NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
		return caps != null && caps.hasTransport(10);
	}

	public static boolean isLocationEnabled(android.location.LocationManager locationManager) {
		return locationManager != null && androidx.core.location.LocationManagerCompat.isLocationEnabled(locationManager);
	}

	// Battery ------------------------------------------------------------------------------------

	public static int getBatteryHealthValue() {
		return WidgetUtilsRegisters.mBatteryHealth;
	}

	/** Whether the battery text setting lists this item: "0" level, "1" temperature, "2" voltage. */
	public static boolean getBatteryTextIfContains(android.content.Context context, String item) {
		return java.util.Arrays.asList(SettingsUtils.getPreferenceWidgetBatteryDisplayText(context).split(",")).contains(item);
	}

	/** The battery text of the switch: the items the setting lists, in the order level, temperature, voltage. */
	public static String getBatteryTextString(android.content.Context context) {
		StringBuilder sb = new StringBuilder();
		if (getBatteryTextIfContains(context, "0") && WidgetUtilsRegisters.mBatteryLevel >= 0)
			sb.append(WidgetUtilsRegisters.mBatteryLevel).append("%");
		if (getBatteryTextIfContains(context, "1") && WidgetUtilsRegisters.mBatteryTemp != -1)
			sb.append(sb.length() > 0 ? " " : "").append(String.format(java.util.Locale.getDefault(), "%.1f°C", WidgetUtilsRegisters.mBatteryTemp / 10f));
		if (getBatteryTextIfContains(context, "2") && WidgetUtilsRegisters.mBatteryVoltage > 0)
			sb.append(sb.length() > 0 ? " " : "").append(String.format(java.util.Locale.getDefault(), "%.2fV", WidgetUtilsRegisters.mBatteryVoltage / 1000f));
		return sb.toString();
	}

	/** Fast charging: the charger's maximum wattage reaches the threshold of the settings. */
	public static boolean isFastChargingEnabled(android.app.Activity activity, int maxChargingWattage) {
		return maxChargingWattage >= SettingsUtils.getPreferenceBatteryFastChargingThreshold(activity);
	}

	// Bluetooth device list ----------------------------------------------------------------------

	/**
	 * Fills the list from the bonded devices (BLUETOOTH_CONNECT on Android 12+). keepState keeps the
	 * active flag, battery and codec of the devices already listed.
	 */
	public static void PopulateBluetoothDeviceList(boolean keepState) {
		android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) return;
		java.util.Set<android.bluetooth.BluetoothDevice> bonded;
		try {
			bonded = adapter.getBondedDevices();
		} catch (SecurityException e) {
			MyDebug.Log_d("___PopulateBluetoothDeviceList___", e.toString());
			return;
		}
		if (bonded == null) return;
		java.util.ArrayList<it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice> newList = new java.util.ArrayList<>();
		for (android.bluetooth.BluetoothDevice device : bonded) {
			it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice item = keepState ? findDevice(device) : null;
			newList.add(item != null ? item : new it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice(device));
		}
		// Devices reported active or with a battery level but not bonded (yet) stay in the list.
		for (it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice item : listBluetoothDevice) {
			if (keepState && !newList.contains(item) && item.getActive()) newList.add(item);
		}
		listBluetoothDevice.clear();
		listBluetoothDevice.addAll(newList);
	}

	private static it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice findDevice(android.bluetooth.BluetoothDevice device) {
		for (it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice item : listBluetoothDevice) {
			if (item.getDevice() != null && item.getDevice().getAddress().equals(device.getAddress())) return item;
		}
		return null;
	}

	private static it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice findOrAddDevice(android.bluetooth.BluetoothDevice device) {
		it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice item = findDevice(device);
		if (item == null) {
			item = new it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice(device);
			listBluetoothDevice.add(item);
		}
		return item;
	}

	public static void clearBluetoothDeviceList() {
		listBluetoothDevice.clear();
	}

	public static java.util.ArrayList<it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice> getListBluetoothDevice() {
		return listBluetoothDevice;
	}

	public static void removeListDeviceItem(android.bluetooth.BluetoothDevice device, android.content.Context context) {
		it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice item = findDevice(device);
		if (item != null) listBluetoothDevice.remove(item);
	}

	/** Marks this device as the active one (the others become inactive). */
	public static void SetActiveBluetoothDevice(android.bluetooth.BluetoothDevice device) {
		it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice active = findOrAddDevice(device);
		for (it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice item : listBluetoothDevice) item.setActive(item == active);
	}

	/** Stores the battery level of the device; true when it changed. */
	public static boolean SetActiveBluetoothDeviceBattery(android.bluetooth.BluetoothDevice device, int batteryLevel) {
		it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice item = findOrAddDevice(device);
		if (item.getBatteryLevel() == batteryLevel) return false;
		item.setBatteryLevel(batteryLevel);
		return true;
	}

	public static void SetActiveBluetoothDeviceCodecConfig(android.bluetooth.BluetoothDevice device, String codecConfig) {
		findOrAddDevice(device).setCodecConfig(codecConfig);
	}

	private static it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice getActiveItem() {
		for (it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice item : listBluetoothDevice) {
			if (item.getActive()) return item;
		}
		return null;
	}

	public static android.bluetooth.BluetoothDevice getListDeviceCurrentActiveItemDevice() {
		it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice item = getActiveItem();
		return item != null ? item.getDevice() : null;
	}

	/** The name of the active device, "" when none. */
	public static String getListDeviceCurrentActiveItemString() {
		android.bluetooth.BluetoothDevice device = getListDeviceCurrentActiveItemDevice();
		if (device == null) return "";
		try {
			String name = device.getName();
			return name != null ? name : device.getAddress();
		} catch (SecurityException e) {
			return device.getAddress();
		}
	}

	/** The battery level of the active device as "NN%", "" when unknown (never null). */
	public static String getListDeviceCurrentActiveItemBattery() {
		it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice item = getActiveItem();
		return (item != null && item.getBatteryLevel() >= 0) ? item.getBatteryLevel() + "%" : "";
	}

	/** 0 headset/hands-free, 1 other audio (A2DP), -1 anything else. */
	public static int getProfileFromBluetoothDeviceClass(android.bluetooth.BluetoothDevice device) {
		android.bluetooth.BluetoothClass btClass;
		try {
			btClass = device.getBluetoothClass();
		} catch (SecurityException e) {
			return -1;
		}
		if (btClass == null || btClass.getMajorDeviceClass() != android.bluetooth.BluetoothClass.Device.Major.AUDIO_VIDEO) return -1;
		switch (btClass.getDeviceClass()) {
			case android.bluetooth.BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
			case android.bluetooth.BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
				return 0;
			default:
				return 1;
		}
	}

	// Tools --------------------------------------------------------------------------------------

	/** Ends the background processes of the installed apps (system apps too when the setting says so). */
	public static void executeTaskCleaner(android.content.Context context) {
		android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		if (am == null) return;
		boolean systemApps = SettingsUtils.getPreferenceTaskCleanerSystemApps(context);
		int count = 0;
		for (android.content.pm.ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
			if (info.packageName.equals(context.getPackageName())) continue;
			if (!systemApps && (info.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0) continue;
			am.killBackgroundProcesses(info.packageName);
			count++;
		}
		MyDebug.Log_d("___executeTaskCleaner___", "apps = " + count);
		android.widget.Toast.makeText(context, context.getString(R.string.widget_taskcleaner_done, count), android.widget.Toast.LENGTH_SHORT).show();
	}

	/**
	 * Empties this app's cache, then asks the system to free the other apps' caches (a call only the
	 * system grants); where it is refused the storage settings open.
	 */
	public static void executeCacheCleaner(android.content.Context context) {
		deleteDir(context.getCacheDir());
		try {
			java.lang.reflect.Method freeStorage = context.getPackageManager().getClass().getMethod("freeStorageAndNotify", long.class,
					Class.forName("android.content.pm.IPackageDataObserver"));
			freeStorage.invoke(context.getPackageManager(), Long.MAX_VALUE, null);
		} catch (Throwable e) {
			MyDebug.Log_d("___executeCacheCleaner___", e.toString());
			openSettingsPage(context, android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
		}
	}

	private static void deleteDir(java.io.File dir) {
		java.io.File[] files = (dir != null) ? dir.listFiles() : null;
		if (files == null) return;
		for (java.io.File file : files) {
			if (file.isDirectory()) deleteDir(file);
			if (!file.delete()) MyDebug.Log_d("___deleteDir___", "not deleted: " + file);
		}
	}

	/** Rescans the shared media folders; the media-scan switch shows it running until the scan ends. */
	public static void executeMediaScanner(final android.content.Context context) {
		final android.content.Context appContext = context.getApplicationContext();
		java.util.ArrayList<String> paths = new java.util.ArrayList<>();
		String[] folders = {android.os.Environment.DIRECTORY_DCIM, android.os.Environment.DIRECTORY_PICTURES, android.os.Environment.DIRECTORY_MUSIC,
				android.os.Environment.DIRECTORY_MOVIES, android.os.Environment.DIRECTORY_DOWNLOADS, android.os.Environment.DIRECTORY_DOCUMENTS};
		for (String folder : folders) collectFiles(android.os.Environment.getExternalStoragePublicDirectory(folder), paths);
		if (paths.isEmpty()) {
			mediaScannerRunning = 2;
			WidgetUtilsRegisters.forceWidgetRedraw(appContext);
			return;
		}
		mediaScannerRunning = 1;
		WidgetUtilsRegisters.forceWidgetRedraw(appContext);
		final int[] left = {paths.size()};
		android.media.MediaScannerConnection.scanFile(appContext, paths.toArray(new String[0]), null, (path, uri) -> {
			synchronized (left) {
				if (--left[0] > 0) return;
			}
			mediaScannerRunning = 2;
			new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> WidgetUtilsRegisters.forceWidgetRedraw(appContext));
		});
	}

	private static void collectFiles(java.io.File dir, java.util.List<String> out) {
		java.io.File[] files = (dir != null) ? dir.listFiles() : null;
		if (files == null) return;
		for (java.io.File file : files) {
			if (file.isDirectory()) collectFiles(file, out);
			else out.add(file.getAbsolutePath());
		}
	}

	/** Asks the NTP server of the settings for the time on a background thread (runRetrieveNTPTask). */
	public static void executeNTPSetTime(android.content.Context context) {
		ntpContext = context.getApplicationContext();
		if (!Utils.checkNetworkConnection(context)) {
			camera.impl.ToastUtils.showToast(context, R.string.widget_ntp_nonetconn, context, android.widget.Toast.LENGTH_SHORT);
			return;
		}
		new Thread(new UtilsRunnable(0)).start();
	}

	/**
	 * SNTP query (RFC 4330) of the server the settings pick, with the timeout they set. The clock is
	 * set through root ("date") when root access is on; otherwise the offset is shown and the date
	 * settings open. The server name can be pointed elsewhere with the system property
	 * "togglestatuswidget.ntp.server" (host[:port]).
	 */
	public static void runRetrieveNTPTask() {
		final android.content.Context context = ntpContext;
		if (context == null) return;
		String server = context.getResources().getStringArray(R.array.ntpserver_listselect_mgt)[SettingsUtils.getPreferenceNTPServerManagement(context)];
		server = System.getProperty("togglestatuswidget.ntp.server", server);
		int port = 123;
		int colon = server.lastIndexOf(':');
		if (colon > 0) {
			port = Integer.parseInt(server.substring(colon + 1));
			server = server.substring(0, colon);
		}
		long ntpTime = -1;
		try (java.net.DatagramSocket socket = new java.net.DatagramSocket()) {
			socket.setSoTimeout(SettingsUtils.getPreferenceNTPServerTimeout(context) * 1000);
			byte[] buffer = new byte[48];
			buffer[0] = 0x1B;	// LI 0, version 3, mode 3 (client)
			java.net.InetAddress address = java.net.InetAddress.getByName(server);
			long requestTime = System.currentTimeMillis();
			socket.send(new java.net.DatagramPacket(buffer, buffer.length, address, port));
			java.net.DatagramPacket response = new java.net.DatagramPacket(buffer, buffer.length);
			socket.receive(response);
			long responseTime = System.currentTimeMillis();
			long seconds = 0, fraction = 0;
			for (int i = 40; i < 44; i++) seconds = (seconds << 8) | (buffer[i] & 0xFF);
			for (int i = 44; i < 48; i++) fraction = (fraction << 8) | (buffer[i] & 0xFF);
			long transmitTime = (seconds - 2208988800L) * 1000L + (fraction * 1000L >>> 32);
			ntpTime = transmitTime + (responseTime - requestTime) / 2;
		} catch (Exception e) {
			MyDebug.Log_d("___runRetrieveNTPTask___", e.toString());
		}
		final long result = ntpTime;
		final long offset = result - System.currentTimeMillis();
		boolean rootSet = false;
		if (result >= 0 && SettingsUtils.getPreferenceRootAccess(context)) {
			java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("MMddHHmmyyyy.ss", java.util.Locale.US);
			rootSet = setConnectionWithRoot(false, 0, "date " + format.format(new java.util.Date(result)) + "\n");
		}
		final boolean set = rootSet;
		new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
			if (result < 0) {
				android.widget.Toast.makeText(context, context.getString(R.string.widget_ntp_failed), android.widget.Toast.LENGTH_SHORT).show();
				return;
			}
			android.widget.Toast.makeText(context, context.getString(R.string.widget_ntp_offset, offset), android.widget.Toast.LENGTH_LONG).show();
			if (!set) openSettingsPage(context, android.provider.Settings.ACTION_DATE_SETTINGS);
		});
	}


	// --- recorders, tiles and device controls ---

	/**
	 * Audio-recorder switch. Without RECORD_AUDIO the recorder settings page is offered, whose
	 * "button_audiorecording" preference asks for the permission; otherwise the foreground
	 * recording service starts.
	 */
	public static void startAudioRecording(android.content.Context context) {
		if (!Utils.checkRecordAudioPermission(context)) {
			it.zenreno.togglestatuswidget.infobox.WidgetAlertSettingsInfoBox.start(context,
					context.getString(R.string.audiorec_preference_title),
					context.getString(R.string.audiorec_permission_missing),
					context.getString(R.string.audiorec_permission_button), "button_audiorecording", 5, false);
			return;
		}
		androidx.core.content.ContextCompat.startForegroundService(context,
				new android.content.Intent(context, WidgetRecordAudioService.class));
	}

	/**
	 * Stops the recorder; the service stays until its stopped notification is dismissed.
	 */
	public static void stopAudioRecording(android.content.Context context) {
		WidgetRecordAudioService.requestStopRecording(context);
	}

	/**
	 * Screen-recorder switch: the activity asks for the MediaProjection consent and hands the
	 * grant to WidgetRecordScreenService. Recording sound also needs RECORD_AUDIO.
	 */
	public static void startScreenRecording(android.content.Context context) {
		if (SettingsUtils.getPreferenceScreenRecEnableAudio(context) && !Utils.checkRecordAudioPermission(context)) {
			it.zenreno.togglestatuswidget.infobox.WidgetAlertSettingsInfoBox.start(context,
					context.getString(R.string.screenrec_preference_title),
					context.getString(R.string.audiorec_permission_missing),
					context.getString(R.string.audiorec_permission_button), "button_audiorecording", 5, false);
			return;
		}
		WidgetRecordScreenActivity.start(context);
	}

	public static void stopScreenRecording(android.content.Context context) {
		WidgetRecordScreenService.requestStopRecording(context);
	}

	/** Where Android builds keep su; a PATH lookup could find a desktop su instead. */
	private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
			"/system/sbin/su", "/vendor/bin/su", "/debug_ramdisk/su", "/data/local/xbin/su", "/data/local/bin/su"};

	private static String getSuPath() {
		for (String path : SU_PATHS) {
			if (new java.io.File(path).exists()) return path;
		}
		return null;
	}

	/**
	 * Root command table: on/off picks the variant. A non-null rawCommand is run as it is (the
	 * callers pass code 0 with it). Returns false without su, when the user refuses the grant or
	 * when the command fails.
	 */
	public static boolean setConnectionWithRoot(boolean on, int code, String rawCommand) {
		String cmd = rawCommand != null ? rawCommand : getRootCommand(on, code);
		MyDebug.Log_d("___setConnectionWithRoot___", code + " -> " + cmd);
		if (cmd == null) return false;
		String su = getSuPath();
		if (su == null) return false;
		return runProcess(new String[]{su}, cmd);
	}

	private static String getRootCommand(boolean on, int code) {
		String onOff = on ? "enable" : "disable";
		String oneZero = on ? "1" : "0";
		switch (code) {
			case 0: return "svc data " + onOff;
			case 1: return "svc nfc " + onOff;
			case 2: return "svc wifi " + onOff;
			case 3: return on ? "svc power reboot" : "svc power shutdown";
			case 4: return "settings put global airplane_mode_on " + oneZero;
			case 5: return "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state " + on;
			case 6: return on ? "svc usb setFunctions rndis" : "svc usb setFunctions";
			case 7: return "settings put secure location_mode " + (on ? "3" : "0");
			case 8: return "settings put secure location_providers_allowed " + (on ? "+gps" : "-gps");
			case 9: return "settings put global low_power " + oneZero;
			case 11: return "settings put global development_settings_enabled " + oneZero;
			case 12: return "settings put global development_settings_enabled " + (on ? "1" : "0") + " && setprop persist.sys.development_settings " + oneZero;
			case 14: return "cmd uimode night " + (on ? "yes" : "no");
			case 15: return "cmd uimode night " + (on ? "auto" : "custom");
			case 17: return "settings put global heads_up_notifications_enabled " + oneZero;
			case 18: return "settings put secure doze_always_on " + oneZero;
			case 19: return "cmd wifi set-wifi-enabled " + (on ? "enabled" : "disabled");
			case 20: return "svc bluetooth " + onOff;
			case 21: return "settings put secure double_tap_to_wake " + oneZero;
			case 22: return "settings put secure clock_seconds " + oneZero;
			case 23: return "settings put secure charging_sounds_enabled " + oneZero;
			case 24: return "settings put secure notification_bubbles " + oneZero;
			case 26: return "cmd uimode night " + (on ? "custom_schedule" : "custom_bedtime");
			default: return null;
		}
	}

	/**
	 * Runs a command in the app's own shell (no root), e.g. "svc nfc enable" with
	 * WRITE_SECURE_SETTINGS.
	 */
	public static boolean executeShellCommand(String command) {
		return runProcess(new String[]{"/system/bin/sh"}, command);
	}

	private static boolean runProcess(String[] shell, String command) {
		Process process = null;
		try {
			process = new ProcessBuilder(shell).redirectErrorStream(true).start();
			java.io.OutputStream os = process.getOutputStream();
			os.write((command.endsWith("\n") ? command : command + "\n").getBytes());
			os.write("exit\n".getBytes());
			os.flush();
			os.close();
			java.io.InputStream is = process.getInputStream();
			byte[] buffer = new byte[1024];
			while (is.read(buffer) > 0) {
				// drained so that the process can end
			}
			if (!process.waitFor(15, java.util.concurrent.TimeUnit.SECONDS)) return false;
			return process.exitValue() == 0;
		} catch (Exception e) {
			MyDebug.Log_d("___runProcess___", e.toString());
			return false;
		} finally {
			if (process != null) process.destroy();
		}
	}

	/**
	 * Immersive mode is the Global "policy_control" setting ("immersive.full=*" hides the status
	 * and navigation bars in every app).
	 */
	public static boolean getCurrentImmersiveMode(android.content.Context context) {
		String value = android.provider.Settings.Global.getString(context.getContentResolver(), "policy_control");
		return value != null && value.contains("immersive.full");
	}

	public static void executeImmersiveToggle(android.content.Context context) {
		runToggleImmersiveMode(context, !getCurrentImmersiveMode(context));
	}

	/**
	 * WRITE_SECURE_SETTINGS writes the setting, else root; with neither, the info box explains how
	 * to grant the permission.
	 */
	public static void runToggleImmersiveMode(android.content.Context context, boolean enabled) {
		String value = enabled ? "immersive.full=*" : "null";
		if (Utils.hasWriteSecureSettingsPermission(context)) {
			try {
				android.provider.Settings.Global.putString(context.getContentResolver(), "policy_control", value);
				if (getCurrentImmersiveMode(context) == enabled) return;
			} catch (Exception e) {
				MyDebug.Log_d("___runToggleImmersiveMode___", e.toString());
			}
		}
		if (SettingsUtils.getPreferenceRootAccess(context)
				&& setConnectionWithRoot(enabled, 0, "settings put global policy_control " + value + "\n")) {
			return;
		}
		WidgetUtilsDeviceControls.closeSystemDialog(context);
		it.zenreno.togglestatuswidget.infobox.WidgetAlertSettingsInfoBox.start(context,
				context.getString(R.string.qs_immersive_mode_label),
				context.getString(R.string.widgettextwritesecuresettingspermission),
				context.getString(R.string.ipssidrssitextview), "write_secure_settings", 2, false);
	}

	// --- info boxes and weather ---

	/**
	 * The last weather reading (WeatherInfoActivity, the weather switch); null until the first
	 * download or until the cache is read back.
	 */
	public static it.zenreno.togglestatuswidget.model.OpenWeatherWeather weather = null;
	/** When the next download is due, in milliseconds since the epoch. */
	public static long weatherNextSchedule = 0;
	/** Set by the widget while a delayed fetch is posted, cleared 10 s later (WidgetUtils). */
	public static boolean weatherSemaphore = false;
	/** Result of the last download: 0 ok, 1 failed, 2 place not found, 4 no trusted certificate. */
	public static int weatherRetrieveException = 0;
	/** The running local-only hotspot (WidgetLocalHotspotActivity); closed by turnOffHotspot. */
	public static android.net.wifi.WifiManager.LocalOnlyHotspotReservation mReservation = null;

	private static final String WEATHER_PREFS = "weather_switch_pref";
	private static final String WEATHER_CACHE = "weathercache.json";

	/**
	 * The hotspot switch with the local-hotspot preference on: the transparent activity asks the
	 * system for a local-only hotspot and keeps the reservation here.
	 */
	public static void turnOnHotspot(android.content.Context context) {
		it.zenreno.togglestatuswidget.infobox.WidgetLocalHotspotActivity.start(context);
	}

	public static void turnOffHotspot(android.content.Context context) {
		if (mReservation != null) {
			mReservation.close();
			mReservation = null;
		}
	}

	/**
	 * The request the settings ask for now: search type, parameter, units and the auto-location
	 * flag. A download is needed again when it differs from the one stored with the last result.
	 */
	private static String getWeatherRequestKey(android.content.Context context) {
		return SettingsUtils.getPreferenceWeatherDataRetrieveParamType(context) + "|" + SettingsUtils.getPreferenceWeatherDataRetrieveParam(context)
				+ "|" + isWeatherMetric(context) + "|" + SettingsUtils.getPreferenceWeatherDisableAutoLocation(context);
	}

	/** Celsius (0) asks for metric units, Fahrenheit (1) for imperial; the service has no Kelvin scale here. */
	private static boolean isWeatherMetric(android.content.Context context) {
		return SettingsUtils.getPreferenceWeatherTempScale(context) != 1;
	}

	/**
	 * Whether the widget must download the weather: reads the cached reading back first when none
	 * is in memory. True when the settings ask for another request than the stored one, when the
	 * next update time has come, or when there is no reading (except after a not-found answer for
	 * the same request, which waits for the next update time).
	 */
	public static boolean checkDownloadWeatherData(android.content.Context context) {
		android.content.SharedPreferences prefs = context.getSharedPreferences(WEATHER_PREFS, android.content.Context.MODE_PRIVATE);
		String requestKey = getWeatherRequestKey(context);
		if (!requestKey.equals(prefs.getString("request", null)))
			return true;
		weatherNextSchedule = prefs.getLong("nextSchedule", 0);
		if (weather == null && weatherRetrieveException != 2) {
			java.io.File cache = new java.io.File(context.getFilesDir(), WEATHER_CACHE);
			if (cache.exists()) {
				try {
					String data = new String(java.nio.file.Files.readAllBytes(cache.toPath()), java.nio.charset.StandardCharsets.UTF_8);
					it.zenreno.togglestatuswidget.model.OpenWeatherWeather cached = it.zenreno.togglestatuswidget.weather.JSONWeatherParser.getWeather(data);
					cached.other.setMetric(prefs.getBoolean("metric", true));
					weather = cached;
				} catch (Exception e) {
					MyDebug.Log_d("___checkDownloadWeatherData___", e.toString());
				}
			}
		}
		if (System.currentTimeMillis() >= weatherNextSchedule)
			return true;
		return weather == null && weatherRetrieveException != 2;
	}

	/**
	 * The delayed step of the weather switch (WidgetUtils.fetchGpsLocationDelayed): with
	 * auto-location off the settings' place is fetched at once; otherwise the current or last
	 * known fix is used, and location updates are requested so that the next fix fetches too.
	 */
	public static void getCurrentGPSLocation(android.content.Context context) {
		if (SettingsUtils.getPreferenceWeatherDisableAutoLocation(context)) {
			updateCurrentWeatherCondition(false, 0, 0, context);
			return;
		}
		android.location.Location location = WidgetUtilsRegisters.currentGPSLocation != null ? WidgetUtilsRegisters.currentGPSLocation : WidgetUtilsRegisters.lastKnownLocation;
		if (location != null)
			updateCurrentWeatherCondition(true, location.getLongitude(), location.getLatitude(), context);
		WidgetUtilsRegisters.setIsWeatherToBeUpdated();
		WidgetUtilsRegisters.registerGPSLocationCallback(context);
	}

	/**
	 * Downloads the current weather on a worker thread, when checkDownloadWeatherData allows it.
	 * With auto-location on, the coordinates of the fix are asked for (fromLocation true); with it
	 * off, the settings give the search type (0 city, 1 "lat,lon", 2 city id, 3 zip) and its text.
	 * The answer is parsed, kept in weather and in the cache, and the widgets are redrawn on the
	 * main thread. The API key is the string resource openweather_api_key.
	 */
	public static void updateCurrentWeatherCondition(boolean fromLocation, double longitude, double latitude, android.content.Context context) {
		final android.content.Context appContext = context.getApplicationContext();
		if (!checkDownloadWeatherData(appContext))
			return;
		int searchType = SettingsUtils.getPreferenceWeatherDataRetrieveParamType(appContext);
		String query = SettingsUtils.getPreferenceWeatherDataRetrieveParam(appContext).trim();
		if (!SettingsUtils.getPreferenceWeatherDisableAutoLocation(appContext)) {
			if (!fromLocation)
				return;
			searchType = 1;
		} else if (searchType == 1) {
			String[] coordinates = query.split(",");
			try {
				latitude = Double.parseDouble(coordinates[0].trim());
				longitude = Double.parseDouble(coordinates[1].trim());
			} catch (Exception e) {
				MyDebug.Log_d("___updateCurrentWeatherCondition___", "no coordinates in " + query);
				if (!fromLocation)
					return;
			}
		} else if (query.isEmpty())
			return;
		final int type = searchType;
		final String param = query;
		final double lon = longitude;
		final double lat = latitude;
		final boolean metric = isWeatherMetric(appContext);
		final String requestKey = getWeatherRequestKey(appContext);
		final String apiKey = appContext.getString(R.string.openweather_api_key);
		new Thread(() -> {
			final String data = new it.zenreno.togglestatuswidget.weather.WeatherHttpClient().getWeatherData(param, lon, lat, type, appContext, metric, apiKey);
			new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onWeatherDataReceived(appContext, data, metric, requestKey));
		}, "weather-download").start();
	}

	/**
	 * Keeps a good answer (cache file, request, units and next update time) and redraws the
	 * widgets. A not-found answer drops the reading of the former request and waits for the next
	 * update time; any other failure keeps what there is and allows a retry.
	 */
	private static void onWeatherDataReceived(android.content.Context context, String data, boolean metric, String requestKey) {
		android.content.SharedPreferences.Editor editor = context.getSharedPreferences(WEATHER_PREFS, android.content.Context.MODE_PRIVATE).edit();
		long nextSchedule = System.currentTimeMillis() + SettingsUtils.getPreferenceWeatherDataRetrieveRange(context) * 3600000L;
		java.io.File cache = new java.io.File(context.getFilesDir(), WEATHER_CACHE);
		if (data == null) {
			weatherRetrieveException = 1;
			return;
		} else if (data.startsWith("[FileNotFoundException]")) {
			weatherRetrieveException = 2;
			weather = null;
			cache.delete();
		} else if (data.startsWith("[CertificateNotFoundException]")) {
			weatherRetrieveException = 4;
			return;
		} else {
			it.zenreno.togglestatuswidget.model.OpenWeatherWeather reading = it.zenreno.togglestatuswidget.weather.JSONWeatherParser.getWeather(data);
			reading.other.setMetric(metric);
			weather = reading;
			weatherRetrieveException = 0;
			try {
				java.nio.file.Files.write(cache.toPath(), data.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			} catch (Exception e) {
				MyDebug.Log_d("___onWeatherDataReceived___", e.toString());
			}
		}
		weatherNextSchedule = nextSchedule;
		editor.putString("request", requestKey).putBoolean("metric", metric).putLong("nextSchedule", nextSchedule).apply();
		WidgetUtilsRegisters.updateAllWidgets(context, false);
	}

	/** The Bluetooth box's "Type" row; empty for an unknown type, which leaves the row out. */
	public static String bluetoothDeviceTypeToString(android.content.Context context, int type) {
		switch (type) {
			case android.bluetooth.BluetoothDevice.DEVICE_TYPE_CLASSIC:
				return context.getString(R.string.bluetooth_device_type_classic);
			case android.bluetooth.BluetoothDevice.DEVICE_TYPE_LE:
				return context.getString(R.string.bluetooth_device_type_le);
			case android.bluetooth.BluetoothDevice.DEVICE_TYPE_DUAL:
				return context.getString(R.string.bluetooth_device_type_dual);
			default:
				return "";
		}
	}

	/**
	 * The Bluetooth box's "Class" row: the common audio, phone and computer kinds by name, else the
	 * major class; empty for an uncategorized device.
	 */
	public static String bluetoothDeviceClassToString(android.content.Context context, int deviceClass) {
		switch (deviceClass) {
			case android.bluetooth.BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
			case android.bluetooth.BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
				return context.getString(R.string.bluetooth_device_class_headset);
			case android.bluetooth.BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
				return context.getString(R.string.bluetooth_device_class_headphones);
			case android.bluetooth.BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
			case android.bluetooth.BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO:
				return context.getString(R.string.bluetooth_device_class_speaker);
			case android.bluetooth.BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
				return context.getString(R.string.bluetooth_device_class_car);
			case android.bluetooth.BluetoothClass.Device.PHONE_SMART:
			case android.bluetooth.BluetoothClass.Device.PHONE_CELLULAR:
				return context.getString(R.string.bluetooth_device_class_phone);
			case android.bluetooth.BluetoothClass.Device.COMPUTER_LAPTOP:
			case android.bluetooth.BluetoothClass.Device.COMPUTER_DESKTOP:
				return context.getString(R.string.bluetooth_device_class_computer);
			case android.bluetooth.BluetoothClass.Device.WEARABLE_WRIST_WATCH:
				return context.getString(R.string.bluetooth_device_class_watch);
		}
		switch (deviceClass & 0x1F00) {
			case android.bluetooth.BluetoothClass.Device.Major.AUDIO_VIDEO:
				return context.getString(R.string.bluetooth_device_class_audio);
			case android.bluetooth.BluetoothClass.Device.Major.PHONE:
				return context.getString(R.string.bluetooth_device_class_phone);
			case android.bluetooth.BluetoothClass.Device.Major.COMPUTER:
				return context.getString(R.string.bluetooth_device_class_computer);
			case android.bluetooth.BluetoothClass.Device.Major.PERIPHERAL:
				return context.getString(R.string.bluetooth_device_class_peripheral);
			case android.bluetooth.BluetoothClass.Device.Major.WEARABLE:
				return context.getString(R.string.bluetooth_device_class_wearable);
			case android.bluetooth.BluetoothClass.Device.Major.HEALTH:
				return context.getString(R.string.bluetooth_device_class_health);
			case android.bluetooth.BluetoothClass.Device.Major.IMAGING:
				return context.getString(R.string.bluetooth_device_class_imaging);
			case android.bluetooth.BluetoothClass.Device.Major.NETWORKING:
				return context.getString(R.string.bluetooth_device_class_networking);
			case android.bluetooth.BluetoothClass.Device.Major.TOY:
				return context.getString(R.string.bluetooth_device_class_toy);
			default:
				return "";
		}
	}

	// --- widget configuration ---

	/**
	 * Calls the URLs of an action-URL option, in order, off the calling thread. fields[0] and
	 * delays[0] are the option's name; fields[i] (i >= 1) is a full URL and delays[i] the
	 * milliseconds to wait before calling it (empty, missing or not a number: no wait). Empty URLs
	 * are skipped. Each URL gets one GET request. With showResult the HTTP code (or the error) of
	 * every URL is shown in a message titled with the option's name.
	 */
	public static void sendAllWebActionMessages(final android.content.Context context, final String[] fields,
												final String[] delays, final boolean showResult) {
		if (context == null || fields == null || fields.length < 2)
			return;

		new Thread(() -> {
			StringBuilder result = new StringBuilder();
			for (int i = 1; i < fields.length; i++) {
				String address = fields[i] == null ? "" : fields[i].trim();
				if (address.isEmpty())
					continue;

				long delay = 0;
				if (delays != null && i < delays.length) {
					try {
						delay = Long.parseLong(delays[i].trim());
					} catch (NumberFormatException e) {
						delay = 0;
					}
				}
				if (delay > 0) {
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						return;
					}
				}

				String answer;
				java.net.HttpURLConnection connection = null;
				try {
					connection = (java.net.HttpURLConnection) new java.net.URL(address).openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					connection.setRequestMethod("GET");
					int code = connection.getResponseCode();
					// The body is read and dropped so that the request completes on the server.
					java.io.InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
					if (in != null) {
						byte[] buffer = new byte[1024];
						while (in.read(buffer) != -1) {
							// discard
						}
						in.close();
					}
					answer = code + " " + connection.getResponseMessage();
				} catch (Exception e) {
					MyDebug.Log_d("___sendAllWebActionMessages___", address + " -> " + e);
					answer = e.toString();
				} finally {
					if (connection != null)
						connection.disconnect();
				}
				MyDebug.Log_d("___sendAllWebActionMessages___", address + " -> " + answer);
				result.append(context.getString(R.string.widgetconfig_actionurl_result, address, answer)).append('\n');
			}

			if (showResult) {
				final String message = result.toString().trim();
				new android.os.Handler(android.os.Looper.getMainLooper()).post(
						() -> Utils.displayMessage(context, message, fields[0]));
			}
		}).start();
	}

}
