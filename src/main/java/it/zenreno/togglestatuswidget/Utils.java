/*
 * Gathers static helpers for the app's activities, settings pages and widgets: input filters,
 * Wake-on-LAN packet building and sending, permission and network checks, dialogs, snackbars and
 * notifications, navigation layout, widget utilities, brightness, NTP and recording support. Many
 * methods read preferences through SettingsUtils, and app components are started by class name.
 * The shared static state is small. rememberContext stores the first application context it sees,
 * and startBindService and stopBindService rely on it, so binding does nothing until a method that
 * calls rememberContext has run. The recording counters and the open recorder descriptor are also
 * static, so every caller shares them.
 */
package it.zenreno.togglestatuswidget;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.UiModeManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.util.Pair;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.MultiSelectListPreference;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileDescriptor;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.barcode.internal.ViewUtils;
import app.helpdialog.ZoomableHelpDialog;
import it.zenreno.togglestatuswidget.infobox.WeatherInfoActivity;
import it.zenreno.togglestatuswidget.model.CustomWolDataModel;
import it.zenreno.togglestatuswidget.ui.SourceAsyncTask;
import tutorial.TutorialSection;

/**
 * Static helpers shared by the activities, the settings pages and the widgets.
 */
public final class Utils {

	/** True while the help window is docked next to the app (set by HelpActivity from its extras). */
	public static boolean isSplittedWindow = false;

	/** Application context kept for the calls that take none (startBindService/stopBindService). */
	private static Context appContext = null;
	/**
	 * Set only by a successful bindService in startBindService and cleared by stopBindService; it
	 * keeps the connection from being bound twice or unbound when it isn't bound.
	 */
	private static boolean serviceBound = false;
	/**
	 * Seconds, raised by one on each call to increaseAudioRecordingElapsedTime; being static, one
	 * count is shared by every caller.
	 */
	private static int audioRecordingElapsedSeconds = 0;
	private static int screenRecordingElapsedSeconds = 0;
	/**
	 * These components are started through setClassName with the caller's context, so the package
	 * is always the app's own.
	 */
	private static final String WIDGET_UPDATER_SERVICE = "it.zenreno.togglestatuswidget.WidgetUpdaterService";
	private static final String HELP_ACTIVITY = "it.zenreno.togglestatuswidget.HelpActivity";
	private static final String TUTORIAL_ACTIVITY = "it.zenreno.libs.supportutils.mainactivitytutorial.TutorialActivity";
	private static final String CONFIGURE_ACTIVITY = "it.zenreno.togglestatuswidget.WidgetConfigureActivity";
	private static final String SETTINGS_ACTIVITY = "it.zenreno.togglestatuswidget.SettingsActivity";

	private Utils() {
	}

	/**
	 * The first non-null context wins and later calls change nothing. The application context is
	 * stored when there is one, so the static field holds no activity.
	 */
	private static void rememberContext(Context context) {
		if (context != null && appContext == null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

//-------------------------------------------------------------------------
// Nested types
//-------------------------------------------------------------------------

	/**
	 * Keeps an edit only when the whole resulting text, read as an int, lies in [min, max]. An
	 * empty result (everything deleted) is kept so the field can be retyped.
	 */
	public static class InputFilterMinMax implements InputFilter {
		/**
		 * The bounds may be given in either order; isInRange accepts any value between them.
		 */
		private final int min;
		private final int max;

		public InputFilterMinMax(int min, int max) {
			this.min = min;
			this.max = max;
		}

		/**
		 * Throws NumberFormatException when either string isn't an integer.
		 */
		public InputFilterMinMax(String min, String max) {
			this.min = Integer.parseInt(min);
			this.max = Integer.parseInt(max);
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Builds the text as it would be after the edit: the kept prefix, the new characters
			// and the kept suffix. Example: dest "12" with the caret at the end, typing "3" gives
			// "123".
			String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
					+ dest.subSequence(dend, dest.length());
			// Returning null accepts the edit unchanged; returning "" drops it.
			if (result.isEmpty()) return null;
			try {
				// A lone "-", anything non-numeric or a number beyond int range fails here, so the
				// edit is rejected. With bounds 1 and 100, "105" parses but is out of range, so ""
				// is returned and the field keeps "10".
				int input = Integer.parseInt(result);
				if (isInRange(min, max, input)) return null;
			} catch (NumberFormatException nfe) {
				MyDebug.Log_d("___InputFilterMinMax___", "not a number: " + result);
			}
			return "";
		}

		private boolean isInRange(int a, int b, int c) {
			// Example: isInRange(100, 1, 50) takes the second branch and returns true, which is
			// how reversed bounds work.
			return b > a ? c >= a && c <= b : c >= b && c <= a;
		}
	}

	/** Drops the digits of the typed text and keeps everything else. */
	public static class InputFilterDiscardDigits implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Only the inserted range start..end is scanned; text already in the field is not
			// touched.
			StringBuilder kept = new StringBuilder();
			boolean changed = false;
			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (Character.isDigit(c)) changed = true;
				else kept.append(c);
			}
			// null keeps the original source with its spans when no digit was found; otherwise the
			// filtered text replaces it, so "a1b2" becomes "ab".
			return changed ? kept.toString() : null;
		}
	}

	/** What SendPacketMessageTask sends: host label, MAC, target IP and port, and how to report. */
	public static class MagicPacketParams {
		/**
		 * The port is kept as text and parsed only when sending, so a bad port shows up as the
		 * not-sent message.
		 */
		public final String host;
		public final String mac;
		public final String ip;
		public final String port;
		public final Context context;
		public final boolean showResult;
		public final String title;

		public MagicPacketParams(String host, String mac, String ip, String port, Context context, boolean showResult, String title) {
			this.host = host;
			this.mac = mac;
			this.ip = ip;
			this.port = port;
			this.context = context;
			this.showResult = showResult;
			this.title = title;
		}
	}

	/**
	 * Sends one Wake-on-LAN magic packet in the background. The outcome is shown in a dialog when
	 * showResult is set (the Test button), else in a toast (the widget switch).
	 */
	public static class SendPacketMessageTask extends SourceAsyncTask<MagicPacketParams, Void, String> {
		/**
		 * Filled in doInBackground so onPostExecute can reach the context and the reporting
		 * choice; while it is null, onPostExecute shows nothing.
		 */
		private MagicPacketParams params;

		@Override
		public String doInBackground(MagicPacketParams... magicPacketParams) {
			// Only the first argument is used. A missing one gives a null result, which
			// onPostExecute ignores.
			if (magicPacketParams == null || magicPacketParams.length == 0 || magicPacketParams[0] == null) return null;
			params = magicPacketParams[0];
			return sendMagicPacketMessage(params.context, params.host, params.mac, params.ip, params.port);
		}

		@Override
		public void onPostExecute(String result) {
			// A null result comes only from missing parameters; a completed send returns message
			// text for both success and failure.
			if (params == null || params.context == null || result == null) return;
			if (params.showResult) {
				displayMessage(params.context, result, params.title);
			} else {
				Toast.makeText(params.context, result, Toast.LENGTH_LONG).show();
			}
		}
	}

	/** The Wake-on-LAN entries of all the widget's WOL switches. */
	public static class MagicPacketSendAllParams {
		public final ArrayList<CustomWolDataModel> wolDataModels;
		public final Context context;

		public MagicPacketSendAllParams(ArrayList<CustomWolDataModel> wolDataModels, Context context) {
			this.wolDataModels = wolDataModels;
			this.context = context;
		}
	}

	/** Sends a magic packet for every entry; one toast lists the outcomes. */
	public static class SendAllPacketWidgetTaskNew extends SourceAsyncTask<MagicPacketSendAllParams, Void, String> {
		/**
		 * Set in doInBackground for onPostExecute; while it is null, nothing is shown.
		 */
		private Context context;

		@Override
		public String doInBackground(MagicPacketSendAllParams... sendAllParams) {
			if (sendAllParams == null || sendAllParams.length == 0 || sendAllParams[0] == null
					|| sendAllParams[0].wolDataModels == null) return null;
			context = sendAllParams[0].context;
			StringBuilder results = new StringBuilder();
			// Packets go out one after another on the background thread. A failure for one entry
			// becomes that entry's line of text, and the loop goes on.
			for (CustomWolDataModel model : sendAllParams[0].wolDataModels) {
				if (model == null) continue;
				// The newline goes only between entries, so two models give "msg1\nmsg2".
				if (results.length() > 0) results.append("\n");
				results.append(sendMagicPacketMessage(context, model.getHost(), model.getMac(), model.getIP(), model.getPort()));
			}
			return results.toString();
		}

		@Override
		public void onPostExecute(String result) {
			// An empty list gives "" and no toast.
			if (context != null && result != null && !result.isEmpty()) {
				Toast.makeText(context, result, Toast.LENGTH_LONG).show();
			}
		}
	}

	/** Drag-and-drop local state of the configuration list: the dragged row and its item. */
	public static class PassObject {
		public View view;
		public SSIDDataModel dataModel;

		public PassObject(View view, SSIDDataModel dataModel) {
			this.view = view;
			this.dataModel = dataModel;
		}
	}

//-------------------------------------------------------------------------
// Wake-on-LAN
//-------------------------------------------------------------------------

	/** The MAC without separators as 6 bytes; IllegalArgumentException for anything but 12 hex digits. */
	public static byte[] getMacBytes(String mac) {
		// Colons, hyphens, dots and whitespace are removed first, so "01-23-45-67-89-ab" and
		// "0123.4567.89ab" both give 12 hex digits. null becomes "" and fails the length test.
		String hex = mac == null ? "" : mac.replaceAll("[:\\-.\\s]", "");
		if (hex.length() != 12) throw new IllegalArgumentException("Invalid MAC address: " + mac);
		byte[] bytes = new byte[6];
		for (int i = 0; i < 6; i++) {
			// Each pair of hex digits is one byte. A non-hex pair throws NumberFormatException,
			// which is an IllegalArgumentException. Values above 0x7F wrap to negative bytes with
			// the same bit pattern.
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	/** 6 x 0xFF followed by the MAC 16 times (102 bytes). */
	public static byte[] buildMagicPacket(String mac) {
		byte[] macBytes = getMacBytes(mac);
		// 6 + 16 * 6 = 102 bytes.
		byte[] packet = new byte[6 + 16 * macBytes.length];
		for (int i = 0; i < 6; i++) packet[i] = (byte) 0xff;
		// Copies start at 6, 12, ... 96: sixteen copies that end exactly at the array's end.
		for (int i = 6; i < packet.length; i += macBytes.length) {
			System.arraycopy(macBytes, 0, packet, i, macBytes.length);
		}
		return packet;
	}

	/** Sends the packet by UDP (broadcast allowed) and returns the message to show. */
	private static String sendMagicPacketMessage(Context context, String host, String mac, String ip, String port) {
		// Every failure lands in the catch: a bad MAC, an unknown host, a bad or null port, or a
		// send error. Each becomes the not-sent message, so callers get text either way.
		try {
			byte[] packet = buildMagicPacket(mac);
			// A hostname is resolved by DNS here, and Android forbids that kind of network work on
			// the main thread; that is why both callers are background tasks.
			InetAddress address = InetAddress.getByName(ip);
			DatagramSocket socket = new DatagramSocket();
			try {
				// Broadcast must be enabled to reach targets such as the a.b.c.255 address made by
				// GetBroadcastIPaddress.
				socket.setBroadcast(true);
				socket.send(new DatagramPacket(packet, packet.length, address, Integer.parseInt(port.trim())));
			} finally {
				socket.close();
			}
			MyDebug.Log_d("___sendMagicPacket___", "sent to " + ip + ":" + port);
			return context.getString(R.string.wol_packet_sent, host, mac, ip, port);
		} catch (Exception e) {
			MyDebug.Log_d("___sendMagicPacket___", e.toString());
			// getMessage can be null; String.valueOf turns it into the text "null" instead of
			// failing.
			return context.getString(R.string.wol_packet_not_sent, host, String.valueOf(e.getMessage()));
		}
	}

//-------------------------------------------------------------------------
// Build / version checks
//-------------------------------------------------------------------------

	/** Decided by the build: only a non-Play variant (BuildVariantInt != 0) is premium. */
	public static boolean isPremiumVariant() {
		// Both conditions are fixed at build time, so the result never changes while the app runs.
		return BuildConfig.BuildVariantInt != 0 && !BuildConfig.FLAVOR.equals("googlestore");
	}

	/** The extended release is the same build-time variant; the context plays no part. */
	public static boolean isAppExtendedRelease(Context context) {
		return isPremiumVariant();
	}

	public static boolean isQandroidRelease() {
		return Build.VERSION.SDK_INT >= 29;
	}

	public static boolean isAtLeastU() {
		return Build.VERSION.SDK_INT >= 34;
	}

	/**
	 * Needs both a device on API 29+ and an app targeting 29+; either one alone gives false.
	 */
	public static boolean isTargetSdk29(Context context) {
		return Build.VERSION.SDK_INT >= 29 && context.getApplicationInfo().targetSdkVersion >= 29;
	}

	/** FLAG_ACTIVITY_LAUNCH_ADJACENT and Activity.isInMultiWindowMode exist from API 24. */
	public static int getMinimalApiForLaunchAdjacent() {
		return 24;
	}

	/**
	 * The row index is api - 1; column 0 is the version number and column 1 the codename.
	 */
	private static final String[][] ANDROID_OS_NAMES = {
			{"1.0", "Base"}, {"1.1", "Base 1.1"}, {"1.5", "Cupcake"}, {"1.6", "Donut"}, {"2.0", "Eclair"},
			{"2.0.1", "Eclair"}, {"2.1", "Eclair"}, {"2.2", "Froyo"}, {"2.3", "Gingerbread"}, {"2.3.3", "Gingerbread"},
			{"3.0", "Honeycomb"}, {"3.1", "Honeycomb"}, {"3.2", "Honeycomb"}, {"4.0", "Ice Cream Sandwich"},
			{"4.0.3", "Ice Cream Sandwich"}, {"4.1", "Jelly Bean"}, {"4.2", "Jelly Bean"}, {"4.3", "Jelly Bean"},
			{"4.4", "KitKat"}, {"4.4W", "KitKat Wear"}, {"5.0", "Lollipop"}, {"5.1", "Lollipop"}, {"6.0", "Marshmallow"},
			{"7.0", "Nougat"}, {"7.1", "Nougat"}, {"8.0", "Oreo"}, {"8.1", "Oreo"}, {"9", "Pie"}, {"10", "Q"},
			{"11", "R"}, {"12", "S"}, {"12L", "S V2"}, {"13", "Tiramisu"}, {"14", "Upside Down Cake"},
			{"15", "Vanilla Ice Cream"}, {"16", "Baklava"}};

	/**
	 * The codename of an API level, "" when unknown. withVersion prefixes "Android N", withApi
	 * appends "(API N)".
	 */
	public static String getAndroidOSName(int api, boolean withVersion, boolean withApi) {
		// Values below 1 or past the last row give "" instead of an index error.
		if (api < 1 || api > ANDROID_OS_NAMES.length) return "";
		String name = ANDROID_OS_NAMES[api - 1][1];
		// With both flags the result reads "Android <version> <codename> (API <api>)".
		if (withVersion) name = "Android " + ANDROID_OS_NAMES[api - 1][0] + " " + name;
		if (withApi) name = name + " (API " + api + ")";
		return name;
	}

	public static boolean isRunningUnderEmulator() {
		// A heuristic over the build properties: any single match counts as an emulator.
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
				|| Build.FINGERPRINT.contains("emulator") || Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion") || Build.PRODUCT.contains("sdk_gphone")
				|| Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
	}

	public static void writeLogCurrentBuild() {
		// Writes one log line with the app version, variant, build type, device, Android release,
		// API level and fingerprint.
		MyDebug.Log_d("___currentBuild___", "version " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ") "
				+ BuildConfig.BuildVariantStr + " " + BuildConfig.BUILD_TYPE + " - " + Build.MANUFACTURER + " " + Build.MODEL
				+ " Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT + " - " + Build.FINGERPRINT);
	}

//-------------------------------------------------------------------------
// Permissions and settings pages
//-------------------------------------------------------------------------

	public static boolean checkSystemWritePermission(Context context) {
		// Before API 23 this permission is granted at install time, so there is nothing to check.
		if (Build.VERSION.SDK_INT >= 23) return Settings.System.canWrite(context);
		return true;
	}

	public static void callSystemWritePermission(Context context) {
		// Opens the system page where the user lets this package modify system settings; the
		// package: URI selects this app.
		startActivitySafe(context, new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
				Uri.parse("package:" + context.getPackageName())));
	}

	public static boolean hasWriteSecureSettingsPermission(Context context) {
		// WRITE_SECURE_SETTINGS can't be requested through a runtime dialog. The check only tells
		// whether it has been granted, which the NTP setters below need.
		return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SECURE_SETTINGS)
				== PackageManager.PERMISSION_GRANTED;
	}

	public static boolean hasBatteryStatsPermission(Context context) {
		return context != null && ContextCompat.checkSelfPermission(context, "android.permission.BATTERY_STATS")
				== PackageManager.PERMISSION_GRANTED;
	}

	public static boolean checkDisplayOverOtherAppsPermission(Context context) {
		// Before API 23 drawing over other apps needs no user grant, so true is returned.
		if (Build.VERSION.SDK_INT >= 23) return Settings.canDrawOverlays(context);
		return true;
	}

	public static void askDisplayOverOtherAppsPermission(Activity activity) {
		startActivitySafe(activity, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
				Uri.parse("package:" + activity.getPackageName())));
	}

	public static boolean checkRecordAudioPermission(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}

	public static void askRecordAudioPermission(Activity activity) {
		// Uses request code 0; the answer arrives in the activity's onRequestPermissionsResult.
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
	}

	public static boolean checkDNDAccessPermission(Context context) {
		// Notification-policy access doesn't exist before API 23, so true is returned there.
		if (Build.VERSION.SDK_INT < 23) return true;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return nm != null && nm.isNotificationPolicyAccessGranted();
	}

	public static void callNotificationAccessSettings(Context context) {
		startActivitySafe(context, new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
	}

	public static void callAppSettingsPage(Context context) {
		startActivitySafe(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", context.getPackageName(), null)));
	}

	/** True when one of the app's own accessibility services is enabled. */
	public static boolean isAccessibilitySettingsOn(Context context) {
		if (context == null) return false;
		try {
			// The master switch must be 1 before the service list is read. The list may be null
			// when nothing is enabled.
			if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) return false;
			String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			if (services == null) return false;
			// The setting is a colon-separated list of flattened component names, e.g.
			// "pkg/.Service:other/.Svc".
			TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
			splitter.setString(services);
			while (splitter.hasNext()) {
				ComponentName cn = ComponentName.unflattenFromString(splitter.next());
				// Matches on the package only, so any enabled service of this app counts.
				if (cn != null && cn.getPackageName().equals(context.getPackageName())) return true;
			}
		} catch (Exception e) {
			MyDebug.Log_d("___isAccessibilitySettingsOn___", e.toString());
		}
		return false;
	}

	/** The RSSI/GPS scan option works only with fine location granted. */
	public static boolean checkCurrentRSSIscanoption(Context context) {
		return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED;
	}

	/** Fine location, background location (29+) and location switched on. */
	public static boolean checkFullGPSAccessStatus(Context context) {
		// The checks run in order: fine location, then background location on API 29+, then the
		// location switch. The first one that fails returns false.
		if (!checkCurrentRSSIscanoption(context)) return false;
		if (Build.VERSION.SDK_INT >= 29 && ContextCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) return false;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && LocationManagerCompat.isLocationEnabled(lm);
	}

	public static boolean isProximitySensorAvailable(Context context) {
		android.hardware.SensorManager sm = context == null ? null
				: (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// A device without the sensor returns null from getDefaultSensor.
		return sm != null && sm.getDefaultSensor(android.hardware.Sensor.TYPE_PROXIMITY) != null;
	}

	public static boolean checkMicAvailable(Context context) {
		return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
	}

	/** Strong or weak biometrics, plus the device credential from API 30, as BiometricManager allows. */
	public static int getBiometricAuthenticators(Activity activity) {
		BiometricManager bm = BiometricManager.from(activity);
		// The credential bit is added only from API 30; below that the value is one biometric
		// class alone.
		int credential = Build.VERSION.SDK_INT >= 30 ? BiometricManager.Authenticators.DEVICE_CREDENTIAL : 0;
		// Strong is used when it can authenticate now. Otherwise weak is returned without a check
		// of its own, and the prompt that uses the value has the last word.
		if (bm.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS)
			return BiometricManager.Authenticators.BIOMETRIC_STRONG | credential;
		return BiometricManager.Authenticators.BIOMETRIC_WEAK | credential;
	}

//-------------------------------------------------------------------------
// Network
//-------------------------------------------------------------------------

	public static boolean checkNetworkConnection(Context context) {
		if (context == null) return false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) return false;
		// From API 23 the active network's capabilities decide. When none are available, the
		// deprecated NetworkInfo path below is used instead.
		if (Build.VERSION.SDK_INT >= 23) {
			Network network = cm.getActiveNetwork();
			NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
			// INTERNET means the network claims internet access, not that the access was
			// validated.
			if (caps != null) return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True when every network may be used, or the active one is Wi-Fi or Ethernet. */
	public static boolean checkOnlyWifiEthernetEnabled(Activity activity) {
		// When the user allows every network, the transport isn't checked at all.
		if (SettingsUtils.getPreferenceCheckUpdateUseAllNetworks(activity)) return true;
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) return false;
		// On API 23+ there is no fallback: no active network or no capabilities means false.
		if (Build.VERSION.SDK_INT >= 23) {
			Network network = cm.getActiveNetwork();
			NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
			return caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
					|| caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_WIFI
				|| info.getType() == ConnectivityManager.TYPE_ETHERNET);
	}

	public static boolean isWIFIEnabled(Context context) {
		return WidgetUtilsDeviceControls.getWIFIStatus(context);
	}

	/**
	 * The SSID without quotes. When there is none, the widget text (forWidget) gets a placeholder
	 * and the info box gets "".
	 */
	public static String getCurrentSsid(Context context, boolean forWidget) {
		String ssid = "";
		try {
			// WifiManager is taken from the application context, which avoids holding the calling
			// activity through the system service.
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm == null ? null : wm.getConnectionInfo();
			// Network id -1 means no configured network is connected, so the SSID stays "".
			if (info != null && info.getNetworkId() != -1 && info.getSSID() != null) {
				ssid = info.getSSID();
				// A UTF-8 SSID comes wrapped in double quotes, so "\"Home\"" becomes "Home". The
				// length test keeps a lone quote from being cut into an empty range.
				if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) ssid = ssid.substring(1, ssid.length() - 1);
				// The system reports the unknown-SSID placeholder when it withholds the name, for
				// example without location access; it is mapped to "" here.
				if (ssid.equals(WifiManager.UNKNOWN_SSID) || ssid.equals("<unknown ssid>")) ssid = "";
			}
		} catch (Exception e) {
			MyDebug.Log_d("___getCurrentSsid___", e.toString());
		}
		// Only widget text gets the placeholder; other callers get "" so they can test for it.
		if (ssid.isEmpty() && forWidget) return context.getString(R.string.utils_wifi_no_ssid);
		return ssid;
	}

	/** The first non-loopback IPv4 address of the device, null when there is none. */
	public static String getLocalIpAddress() {
		try {
			// Interfaces and addresses come in system order. The first IPv4 address that isn't
			// loopback wins, whatever interface it is on.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) return address.getHostAddress();
				}
			}
		} catch (Exception e) {
			MyDebug.Log_d("___getLocalIpAddress___", e.toString());
		}
		return null;
	}

	private static int[] parseIPv4(String ip) {
		if (ip == null) return null;
		String[] parts = ip.trim().split("\\.");
		if (parts.length != 4) return null;
		int[] octets = new int[4];
		try {
			for (int i = 0; i < 4; i++) {
				octets[i] = Integer.parseInt(parts[i]);
				if (octets[i] < 0 || octets[i] > 255) return null;
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return octets;
	}

	/** True for a private (LAN) IPv4 address: 10/8, 172.16/12, 192.168/16. */
	public static boolean GetIPlocalorwan(String ip) {
		int[] o = parseIPv4(ip);
		if (o == null) return false;
		return o[0] == 10 || (o[0] == 172 && o[1] >= 16 && o[1] <= 31) || (o[0] == 192 && o[1] == 168);
	}

	/** The /24 broadcast address a.b.c.255 of an IPv4 address ("" when it is not one). */
	public static String GetBroadcastIPaddress(String ip) {
		int[] o = parseIPv4(ip);
		if (o == null) return "";
		return o[0] + "." + o[1] + "." + o[2] + ".255";
	}

	/** The IPv4-mapped IPv6 form ::ffff:xxxx:xxxx, "" for a bad input. */
	public static String convertIPV4toIPV6(String ip) {
		int[] o = parseIPv4(ip);
		if (o == null) return "";
		return String.format(Locale.US, "::ffff:%x:%x", (o[0] << 8) | o[1], (o[2] << 8) | o[3]);
	}

	/** Signal bars 0..4 from the GSM ASU, or the CDMA/EVDO dBm for those networks. */
	public static int getLevel(SignalStrength signalStrength) {
		if (signalStrength == null) return 0;
		// From API 23 the framework level is used directly; the manual mapping below runs only on
		// older devices.
		if (Build.VERSION.SDK_INT >= 23) return signalStrength.getLevel();
		if (signalStrength.isGsm()) {
			int asu = signalStrength.getGsmSignalStrength();
			// ASU 99 means unknown and counts as no signal. ASU 10 falls in 8..11 and gives 3
			// bars.
			if (asu <= 2 || asu == 99) return 0;
			if (asu >= 12) return 4;
			if (asu >= 8) return 3;
			if (asu >= 5) return 2;
			return 1;
		}
		// The stronger of the two dBm readings decides: -90 is at least -95 but below -85, so 2
		// bars.
		int dbm = Math.max(signalStrength.getCdmaDbm(), signalStrength.getEvdoDbm());
		if (dbm >= -75) return 4;
		if (dbm >= -85) return 3;
		if (dbm >= -95) return 2;
		if (dbm >= -100) return 1;
		return 0;
	}

//-------------------------------------------------------------------------
// Dialogs, snackbars, notifications, browser
//-------------------------------------------------------------------------

	/** A plain dialog with an OK button. */
	public static void displayMessage(Context context, String msg, String title) {
		if (context == null) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A null or empty title falls back to the app name.
		builder.setTitle(title == null || title.isEmpty() ? context.getString(R.string.app_name) : title);
		builder.setMessage(msg);
		builder.setPositiveButton(android.R.string.ok, new DialogClickListener(6));
		try {
			// setAlertDialogWidth also shows the dialog; any exception from showing or sizing is
			// logged rather than thrown.
			setAlertDialogWidth(context, builder.create());
		} catch (Exception e) {
			MyDebug.Log_d("___displayMessage___", e.toString());
		}
	}

	public static void materialDisplayMessage(Context context, String msg, String title, boolean isHtml) {
		materialDisplayMessage(context, msg, title, isHtml, null, null);
	}

	/**
	 * A Material dialog with the message (as HTML when isHtml) and OK; with a listener it also has
	 * a neutral button labelled extraLabel that runs it.
	 */
	public static void materialDisplayMessage(Context context, String msg, String title, boolean isHtml,
	                                          View.OnClickListener extraListener, String extraLabel) {
		if (context == null) return;
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
		builder.setTitle(title == null || title.isEmpty() ? context.getString(R.string.app_name) : title);
		builder.setMessage(isHtml ? getSpannedHTMLCode(msg) : msg);
		builder.setPositiveButton(android.R.string.ok, new DialogClickListener(7));
		if (extraListener != null) {
			// Adding a neutral button here makes the dialog create that button; its real click
			// handling is attached after the dialog is shown.
			builder.setNeutralButton(extraLabel == null ? "" : extraLabel, new DialogClickListener(8));
		}
		AlertDialog dialog = builder.create();
		// setAlertDialogWidth shows the dialog, and getButton only returns buttons after that, so
		// sizing must come before the listener is replaced.
		setAlertDialogWidth(context, dialog);
		if (extraListener != null && dialog.getButton(DialogInterface.BUTTON_NEUTRAL) != null) {
			// A View listener on the button replaces the dialog's own handler, so a tap runs
			// extraListener and does not dismiss the dialog.
			dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(extraListener);
		}
	}

	public static void setAlertDialogWidth(Context context, AlertDialog dialog) {
		setAlertDialogWidth(context, dialog, false);
	}

	/**
	 * Shows the dialog if needed, then sizes its window with ViewUtils.adjustDialogLayout (full
	 * width below 600dp, compact button bar); on wider screens the window takes 70% of the width,
	 * or 90% for the preference dialogs (wide).
	 */
	public static void setAlertDialogWidth(Context context, AlertDialog dialog, boolean wide) {
		if (context == null || dialog == null) return;
		// The dialog is shown first so that its window and buttons exist before adjustDialogLayout
		// and the width change.
		if (!dialog.isShowing()) dialog.show();
		int widthDp = GetDeviceDPWidth(context);
		Window window = dialog.getWindow();
		ViewUtils.adjustDialogLayout(context, dialog);
		// Example: a 700dp screen that is 1400 px wide gives 980 px, or 1260 px when wide.
		// Narrower screens keep the layout that adjustDialogLayout set.
		if (widthDp >= 600 && window != null) {
			int widthPx = context.getResources().getDisplayMetrics().widthPixels;
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			// Copying the current attributes keeps gravity, flags and the rest; only the width and
			// height change.
			lp.copyFrom(window.getAttributes());
			lp.width = (int) (widthPx * (wide ? 0.9f : 0.7f));
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}
	}

	/**
	 * Each of these numbered handlers only dismisses the dialog; a null dialog is ignored.
	 */
	public static void onFirstDisplayDialogClick(DialogInterface dialogInterface, int which) {
		if (dialogInterface != null) dialogInterface.dismiss();
	}

	public static void onSecondDisplayDialogClick(DialogInterface dialogInterface, int which) {
		if (dialogInterface != null) dialogInterface.dismiss();
	}

	public static void onThirdDisplayDialogClick(DialogInterface dialogInterface, int which) {
		if (dialogInterface != null) dialogInterface.dismiss();
	}

	public static void onFourthDisplayDialogClick(DialogInterface dialogInterface, int which) {
		if (dialogInterface != null) dialogInterface.dismiss();
	}

	public static void onFifthDisplayDialogClick(DialogInterface dialogInterface, int which) {
		if (dialogInterface != null) dialogInterface.dismiss();
	}

	/** Dismisses the dialog; a finishing caller activity is left alone. */
	public static void onDisplayDialogContextClick(Context context, DialogInterface dialogInterface, int which) {
		if (dialogInterface != null) dialogInterface.dismiss();
		MyDebug.Log_d("___onDisplayDialogContextClick___", "context = " + context + " which = " + which);
	}

	public static void handleTargetClick(Snackbar snackbar, View view) {
		// Click and long click both just dismiss the snackbar.
		if (snackbar != null) snackbar.dismiss();
	}

	public static void handleTargetLongClick(Snackbar snackbar, View view) {
		if (snackbar != null) snackbar.dismiss();
	}

	/** The tap on the [[[...]]] text of a switch description opens the app's settings. */
	public static void handleViewContextClick(View textView, Context context, View clicked) {
		if (context == null) return;
		Intent intent = new Intent();
		intent.setClassName(context, SETTINGS_ACTIVITY);
		// Without an activity there is no task to join, so NEW_TASK is needed to start the
		// settings page.
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivitySafe(context, intent);
	}

	/**
	 * Removes the open/close markers from the TextView's text and makes what stood between them a
	 * link handled by handleViewContextClick.
	 */
	public static void setClickableTextWithIntent(View view, String open, String close, Activity activity) {
		if (!(view instanceof TextView)) return;
		TextView textView = (TextView) view;
		CharSequence original = textView.getText();
		if (original == null) return;
		StringBuilder text = new StringBuilder(original.toString());
		List<int[]> ranges = new ArrayList<>();
		// Markers are removed as they are found, so every recorded range refers to the final text.
		int start = text.indexOf(open);
		while (start >= 0) {
			int end = text.indexOf(close, start + open.length());
			// An opener with no closer ends the scan and stays in the text as it is.
			if (end < 0) break;
			// The closer is deleted before the opener so that start stays valid; deleting the
			// opener then moves the closer's old position back by open.length().
			text.delete(end, end + close.length());
			text.delete(start, start + open.length());
			// Example: "Go [[[here]]] now" with "[[[" and "]]]" gives start 3 and end 10. The text
			// becomes "Go here now" and the range is [3, 7), the word "here".
			ranges.add(new int[]{start, end - open.length()});
			// The next search starts just after the link text, in the already shortened text.
			start = text.indexOf(open, end - open.length());
		}
		// Without one complete marker pair, the TextView is left exactly as it was.
		if (ranges.isEmpty()) return;
		SpannableString spannable = new SpannableString(text.toString());
		// One listener, built from the activity and the TextView, serves every link.
		final ViewContextClickListener listener = new ViewContextClickListener(activity, textView);
		for (int[] range : ranges) {
			spannable.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					listener.onClick(widget);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(true);
				}
			}, range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(spannable);
		// LinkMovementMethod makes the TextView pass taps to the ClickableSpans; without it the
		// links don't react.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static Spanned getSpannedHTMLCode(String html) {
		// null becomes "", so callers get an empty Spanned rather than an exception.
		return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
	}

	/** A theme attribute as "#rrggbb" (the attr.color tag of ZoomableHelpDialog), else defaultHex. */
	public static String getColorAttr(Context context, String attrName, String defaultHex) {
		// The tag uses the attr.color syntax that ZoomableHelpDialog.expandTags resolves. An
		// unresolved tag comes back unchanged and the default is used, as it is for any result not
		// starting with "#".
		String tag = "{@attr.color/" + attrName + "}";
		try {
			String value = ZoomableHelpDialog.expandTags(context, tag);
			if (value != null && !value.equals(tag) && value.startsWith("#")) return value;
		} catch (Exception e) {
			MyDebug.Log_d("___getColorAttr___", e.toString());
		}
		return defaultHex;
	}

	public static void displaySnackBarMultiline(Activity activity, int coordinatorId, String text) {
		if (activity == null) return;
		View view = activity.findViewById(coordinatorId);
		// Falls back to the activity's content root when the coordinator id isn't in the layout.
		if (view == null) view = activity.findViewById(android.R.id.content);
		if (view == null) return;
		Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
		TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
		// Up to 10 lines, so long messages aren't cut short.
		if (textView != null) textView.setMaxLines(10);
		snackbar.setAction(android.R.string.ok, new SnackbarDismissClickListener(snackbar, 0));
		snackbar.show();
	}

	public static void displaySnackBarMultilinebyResource(Activity activity, int coordinatorId, int stringRes) {
		if (activity == null) return;
		displaySnackBarMultiline(activity, coordinatorId, activity.getString(stringRes));
	}

	public static void createNotificationChannel(Context context, String channelId, String name, String description) {
		createChannel(context, channelId, name, description, NotificationManager.IMPORTANCE_DEFAULT);
	}

	public static void createUrgentNotificationChannel(Context context, String channelId, String name, String description) {
		createChannel(context, channelId, name, description, NotificationManager.IMPORTANCE_HIGH);
	}

	private static void createChannel(Context context, String channelId, String name, String description, int importance) {
		// Channels exist only from API 26. Earlier versions skip this, and the builder's channel
		// id is ignored there.
		if (context == null || Build.VERSION.SDK_INT < 26) return;
		NotificationChannel channel = new NotificationChannel(channelId, name, importance);
		channel.setDescription(description);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists doesn't add a second one, so this can run
		// before every post.
		if (nm != null) nm.createNotificationChannel(channel);
	}

	/** Creates the channel (named channelName) and posts a big-text notification. */
	public static void displayStatusBarNotification(Context context, String title, Spanned text, String channelName,
	                                                String channelDescription, int smallIcon, int notificationId) {
		if (context == null) return;
		// Each notification id gets its own channel: id 5 gives "<package>.channel.5".
		String channelId = context.getPackageName() + ".channel." + notificationId;
		createNotificationChannel(context, channelId, channelName, channelDescription);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
				.setSmallIcon(smallIcon)
				.setContentTitle(title)
				.setContentText(text)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(text))
				.setAutoCancel(true);
		notify(context, notificationId, builder);
	}

	public static void displayStatusBarUrgentNotification(Activity activity, String title, String text, String channelId, int notificationId) {
		if (activity == null) return;
		// Unlike the method above, this one creates no channel. channelId must already exist, e.g.
		// made by createUrgentNotificationChannel.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, channelId)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(title)
				.setContentText(text)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(text))
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setAutoCancel(true);
		notify(activity, notificationId, builder);
	}

	private static void notify(Context context, int notificationId, NotificationCompat.Builder builder) {
		try {
			// A SecurityException from posting is logged and the notification is dropped.
			NotificationManagerCompat.from(context).notify(notificationId, builder.build());
		} catch (SecurityException e) {
			MyDebug.Log_d("___notify___", e.toString());
		}
	}

	public static void openBrowser(Activity activity, String url) {
		if (activity == null || url == null) return;
		startActivitySafe(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void sendEmail(Activity activity) {
		if (activity == null) return;
		// ACTION_SENDTO with a mailto: URI limits the choice to mail apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.utils_support_email)));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME);
		startActivitySafe(activity, intent);
	}

	private static void startActivitySafe(Context context, Intent intent) {
		// A non-activity context needs NEW_TASK to start an activity; the flag is added to the
		// caller's own intent object.
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException | SecurityException e) {
			MyDebug.Log_d("___startActivity___", e.toString());
			Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * With the split-screen help setting on and an API that can launch adjacent (the caller
	 * already in multi-window, or API 32+ where the launch itself splits the screen), the help
	 * opens in HelpActivity beside the app; otherwise in a ZoomableHelpDialog.
	 */
	public static void launchHelpDialogOrWindow(Activity activity, int helpRes, int titleRes, ZoomableHelpDialog dialog) {
		if (activity == null) return;
		launchHelpDialogOrWindow(activity, helpRes, activity.getString(titleRes), dialog);
	}

	public static void launchHelpDialogOrWindow(Activity activity, int helpRes, String title, ZoomableHelpDialog dialog) {
		if (activity == null) return;
		rememberContext(activity);
		// Example: on API 30 outside multi-window nothing can split, so the dialog is used; on API
		// 33 the help can split even from full screen.
		boolean canSplit = Build.VERSION.SDK_INT >= getMinimalApiForLaunchAdjacent()
				&& (Build.VERSION.SDK_INT >= 32 || activity.isInMultiWindowMode());
		if (SettingsUtils.getPreferenceUseSplitScreenShowHelp(activity) && canSplit) {
			Intent intent = new Intent();
			intent.setClassName(activity, HELP_ACTIVITY);
			intent.putExtra("helpResourceToShow", helpRes);
			intent.putExtra("helpStringToShow", "");
			intent.putExtra("helpResourceSubtitle", title);
			intent.putExtra("forceSplitWindow", true);
			// The caller's class name travels with the intent, together with the help resource and
			// the subtitle.
			intent.putExtra("callerClassName", activity.getClass().getName());
			// LAUNCH_ADJACENT is honoured only together with NEW_TASK; MULTIPLE_TASK lets a new
			// help task open even when one already exists.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				activity.startActivity(intent);
				return;
			} catch (ActivityNotFoundException e) {
				MyDebug.Log_d("___launchHelpDialogOrWindow___", e.toString());
			}
		}
		// The dialog path is also the fallback when HelpActivity can't be found. A new
		// ZoomableHelpDialog is made when the caller passed none.
		if (dialog == null) dialog = new ZoomableHelpDialog();
		dialog.showDialog(activity, activity.getString(helpRes), title == null ? "" : title);
	}

	/** Starts the tutorial with its pages (text, text colour, image, Italian image, image type). */
	public static void runTutorial(Context context) {
		if (context == null) return;
		ArrayList<TutorialSection> sections = new ArrayList<>();
		// Only the first page carries an image, the launcher icon; the other pages pass -1. The
		// same value fills both the image and the Italian image.
		int[][] pages = {
				{R.string.firstrun_section_text_1, R.mipmap.ic_launcher},
				{R.string.firstrun_section_text_2, -1},
				{R.string.firstrun_section_text_3, -1},
				{R.string.firstrun_section_text_4, -1}};
		for (int[] page : pages) {
			sections.add(new TutorialSection(page[0], R.color.firstrun_text_color, page[1], page[1], 0));
		}
		Intent intent = new Intent();
		intent.setClassName(context, TUTORIAL_ACTIVITY);
		intent.putParcelableArrayListExtra("arrayList", sections);
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This start is not wrapped in startActivitySafe, so a missing tutorial activity throws to
		// the caller.
		context.startActivity(intent);
	}

//-------------------------------------------------------------------------
// Activity frame / navigation
//-------------------------------------------------------------------------

	/**
	 * The fixed navigation-rail layout when it is enabled and forced or the screen is at least the
	 * breaking point wide, else the drawer layout.
	 */
	public static void setActivityContentView(Activity activity, int drawerLayout, int fixedNavbarLayout) {
		rememberContext(activity);
		// Example: fixed bar on, not forced, and a breaking point of 600 dp. A 640 dp screen gets
		// the fixed-navbar layout and a 400 dp screen the drawer layout.
		boolean fixed = SettingsUtils.getPreferenceUseFixedNavigationBar(activity)
				&& (SettingsUtils.getPreferenceForceFixedNavigationBar(activity)
				|| GetDeviceDPWidth(activity) >= SettingsUtils.getPreferenceFixedNavbarBreakingPoint(activity));
		activity.setContentView(fixed ? fixedNavbarLayout : drawerLayout);
	}

	public static int GetDeviceDPWidth(Context context) {
		return ViewUtils.getScreenWidthDp(context);
	}

	/** The label mode of R.array.navbar_fixed_label_array: auto, selected, labeled, unlabeled. */
	public static void setNavigationRailWidth(NavigationRailView navigationRailView, Activity activity) {
		if (navigationRailView == null || activity == null) return;
		int[] modes = {NavigationBarView.LABEL_VISIBILITY_AUTO, NavigationBarView.LABEL_VISIBILITY_SELECTED,
				NavigationBarView.LABEL_VISIBILITY_LABELED, NavigationBarView.LABEL_VISIBILITY_UNLABELED};
		int mode = SettingsUtils.getPreferenceFixedNavbarLabelMode(activity);
		// Stored modes out of range are clamped to the nearest entry, so 7 gives UNLABELED.
		navigationRailView.setLabelVisibilityMode(modes[Math.max(0, Math.min(mode, modes.length - 1))]);
		ViewGroup.LayoutParams lp = navigationRailView.getLayoutParams();
		if (lp != null) {
			// Mode 3 (unlabeled) wraps its content; the other modes get at least 80 dp, or the
			// rail's own minimum width if that is larger.
			lp.width = mode == 3 ? ViewGroup.LayoutParams.WRAP_CONTENT
					: Math.max(getPixelFromDp(80, activity), navigationRailView.getMinimumWidth());
			navigationRailView.setLayoutParams(lp);
		}
	}

	/** 16dp end and bottom margins for the FAB. */
	public static void setFABmargins(FloatingActionButton fab, Activity activity) {
		if (fab == null || activity == null) return;
		ViewGroup.LayoutParams lp = fab.getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
			int margin = getPixelFromDp(16, activity);
			mlp.setMarginEnd(margin);
			mlp.bottomMargin = margin;
			fab.setLayoutParams(mlp);
		}
	}

	public static void setNavigationBarChecked(Activity activity, int itemId, int navViewId) {
		if (activity == null) return;
		View view = activity.findViewById(navViewId);
		// setCheckedItem is called only when the menu holds the id.
		if (view instanceof NavigationView && ((NavigationView) view).getMenu().findItem(itemId) != null) {
			((NavigationView) view).setCheckedItem(itemId);
		}
	}

	public static void setNavigationRailChecked(Activity activity, int itemId, int railId) {
		if (activity == null) return;
		View view = activity.findViewById(railId);
		if (view instanceof NavigationRailView) {
			android.view.MenuItem item = ((NavigationRailView) view).getMenu().findItem(itemId);
			if (item != null) item.setChecked(true);
		}
	}

	/** The widget count as a badge on the rail's Home item, when the fixed bar shows badges. */
	public static void updateBadgeCount(Activity activity, int railId) {
		if (activity == null) return;
		if (!SettingsUtils.getPreferenceUseFixedNavigationBar(activity) || !SettingsUtils.getPreferenceFixedNavbarEnableBadge(activity))
			return;
		View view = activity.findViewById(railId);
		if (!(view instanceof NavigationRailView)) return;
		int count = MainActivity.getmycustomAdapterSize();
		// A negative adapter size leaves the badge untouched.
		if (count < 0) return;
		BadgeDrawable badge = ((NavigationRailView) view).getOrCreateBadge(R.id.nav_home);
		badge.setNumber(count);
		badge.setVisible(true);
		// The gravity is applied on each update, so a changed position setting takes effect the
		// next time.
		setBadgePosition(activity, badge);
	}

	public static void setBadgePosition(Activity activity, BadgeDrawable badge) {
		if (activity == null || badge == null) return;
		int[] gravities = {BadgeDrawable.TOP_END, BadgeDrawable.TOP_START, BadgeDrawable.BOTTOM_END, BadgeDrawable.BOTTOM_START};
		int position = SettingsUtils.getPreferenceFixedNavbarBadgePosition(activity);
		// The stored position is clamped to 0..3: 0 is top end, 3 is bottom start, and anything
		// larger also gives bottom start.
		badge.setBadgeGravity(gravities[Math.max(0, Math.min(position, gravities.length - 1))]);
	}

	public static String getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Example result: "1080x2400 px, 420 dpi, 411 dp".
		return dm.widthPixels + "x" + dm.heightPixels + " px, " + dm.densityDpi + " dpi, "
				+ GetDeviceDPWidth(activity) + " dp";
	}

	public static boolean canHideSystemBars(Activity activity) {
		return activity != null && activity.getWindow() != null && Build.VERSION.SDK_INT >= 21;
	}

	public static void hideSystemBars(Activity activity) {
		if (!canHideSystemBars(activity)) return;
		WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
		controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
		// The bars reappear briefly after a swipe from the screen edge, then hide again.
		controller.hide(WindowInsetsCompat.Type.systemBars());
	}

	public static int getPixelFromDp(int dp, Context context) {
		// applyDimension gives a float that is truncated: 16 dp at density 2.625 is 42 px, and 80
		// dp is 210 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static int getDefaultSecondaryTextColor(Activity activity) {
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
		int color = a.getColor(0, Color.GRAY);
		// A TypedArray must be recycled after use, so the colour is read first. Gray is used when
		// the theme lacks the attribute.
		a.recycle();
		return color;
	}

	public static void deleteAppCache(Activity activity) {
		if (activity == null) return;
		// With deleteSelf false the cache directory is emptied but the directory itself is kept.
		deleteRecursive(activity.getCacheDir(), false);
	}

	private static void deleteRecursive(File file, boolean deleteSelf) {
		if (file == null) return;
		File[] children = file.listFiles();
		// Children go first because a directory can only be deleted once it is empty; a failed
		// delete is only logged.
		if (children != null) for (File child : children) deleteRecursive(child, true);
		if (deleteSelf && !file.delete()) MyDebug.Log_d("___deleteAppCache___", "not deleted: " + file);
	}

//-------------------------------------------------------------------------
// Widget helpers
//-------------------------------------------------------------------------

	/**
	 * Widget defaults: 0 picker (background) colour, 1 text colour, 2 text background, 3 switch
	 * base colour, 4 OFF colour, 5 ON colour, 6 colour method, 7 icon size, 8 text size, 9 text max
	 * length, 10 item space, 11 text width, 12 text flags, 13 text max lines, 14 vertical space,
	 * 15 unused, 16 corner radius. 3/4/5 are the colours painted in the switch icons.
	 */
	private static final int[] DEFAULT_WIDGET_VALUES = {
			0x66000000, 0xFFFFFFFF, 0x00000000, 0xFF9E9E9E, 0xFFE53935, 0xFF43A047, 0,
			48, 12, 12, 4, 64, 0, 1, 4, 0, 16};

	public static int getDefaultWidgetValues(int index) {
		// Indexes outside the table give 0, not an exception.
		if (index < 0 || index >= DEFAULT_WIDGET_VALUES.length) return 0;
		return DEFAULT_WIDGET_VALUES[index];
	}

	/** Replaces in place every pixel equal to from with to (the bitmap must be mutable). */
	public static void replaceBitmapColor(Bitmap bitmap, int from, int to) {
		// An immutable bitmap can't be written, so it is returned untouched; callers must pass a
		// mutable copy.
		if (bitmap == null || !bitmap.isMutable()) return;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			// Only exact ARGB matches change, so 0xFFE53935 does not match 0xFEE53935.
			if (pixels[i] == from) pixels[i] = to;
		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}

	public static boolean getBitBooleanValue(int flags, int bit) {
		// Example: flags 5 (binary 101) has bit 2 set and bit 1 clear, and setBitBooleanValue(5,
		// 1, true) gives 7.
		return (flags & (1 << bit)) != 0;
	}

	public static int setBitBooleanValue(int flags, int bit, boolean value) {
		return value ? flags | (1 << bit) : flags & ~(1 << bit);
	}

	public static int getColorAlphaValuefromInteger(int color) {
		return Color.alpha(color);
	}

	public static int getColorREDValuefromInteger(int color) {
		return Color.red(color);
	}

	public static int getColorGREENValuefromInteger(int color) {
		return Color.green(color);
	}

	public static int getColorBLUEValuefromInteger(int color) {
		return Color.blue(color);
	}

	/**
	 * Abbreviates with the marker so the result is at most maxWidth long, keeping text from
	 * offset (the commons-lang StringUtils.abbreviate rules). Null and empty strings are returned
	 * as they are; a maxWidth too small for the marker returns the string unchanged.
	 */
	public static String abbreviateString(String str, String marker, int offset, int maxWidth) {
		if (str == null || str.isEmpty() || marker == null) return str;
		int markerLength = marker.length();
		int minAbbrevWidth = markerLength + 1;
		int minAbbrevWidthOffset = markerLength + markerLength + 1;
		// Example: "abcdefghijklmno" (15 chars), marker "...", offset 0, maxWidth 10. Offset is at
		// most 4, so the head "abcdefg" plus "..." is returned.
		if (maxWidth < minAbbrevWidth) return str;
		int strLen = str.length();
		if (strLen <= maxWidth) return str;
		if (offset > strLen) offset = strLen;
		// Pulls offset back so that at least maxWidth minus the marker length in characters remain
		// after it; offset 10 on the same string becomes 15 - 7 = 8.
		if (strLen - offset < maxWidth - markerLength) offset = strLen - (maxWidth - markerLength);
		if (offset <= markerLength + 1) return str.substring(0, maxWidth - markerLength) + marker;
		// Abbreviating both ends needs room for two markers and one character; below that the
		// string comes back whole.
		if (maxWidth < minAbbrevWidthOffset) return str;
		if (offset + maxWidth - markerLength < strLen)
			return marker + abbreviateString(str.substring(offset), marker, 0, maxWidth - markerLength);
		// With offset 8 nothing is cut at the end, so the result is "..." plus the last 7
		// characters: "...ijklmno".
		return marker + str.substring(strLen - (maxWidth - markerLength));
	}

	/** 0 grid, 1 horizontal, 2 vertical. */
	public static String getWidgetTypeString(Context context, int type) {
		switch (type) {
			case 0:
				return context.getString(R.string.utils_widgettype_grid);
			case 1:
				return context.getString(R.string.utils_widgettype_horizontal);
			case 2:
				return context.getString(R.string.utils_widgettype_vertical);
			default:
				// Unknown types are shown as their number.
				return String.valueOf(type);
		}
	}

	public static String getCurrentDateFormat(long timestamp) {
		// Short date and short time in the default locale.
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(timestamp));
	}

	public static String getTimefromlong(long timestamp) {
		return WeatherInfoActivity.getTimefromlong(timestamp);
	}

	/** The entries of the selected values (newValues, or the stored ones when null) joined by ", ". */
	public static String getDNDSummaryString(MultiSelectListPreference preference, String[] newValues) {
		if (preference == null) return "";
		Set<String> selected = new HashSet<>();
		if (newValues != null) {
			for (String value : newValues) {
				// Values may arrive as pieces of a bracketed list, such as "[1" and " 3]", so the
				// brackets and spaces are stripped before comparing.
				String v = value.replace("[", "").replace("]", "").trim();
				if (!v.isEmpty()) selected.add(v);
			}
		} else if (preference.getValues() != null) {
			selected.addAll(preference.getValues());
		}
		CharSequence[] entries = preference.getEntries();
		CharSequence[] entryValues = preference.getEntryValues();
		StringBuilder summary = new StringBuilder();
		if (entries == null || entryValues == null) return "";
		// Entries appear in the preference's own order, not the order of selection; a selected
		// value with no matching entry is skipped.
		for (int i = 0; i < entryValues.length && i < entries.length; i++) {
			if (selected.contains(entryValues[i].toString())) {
				if (summary.length() > 0) summary.append(", ");
				summary.append(entries[i]);
			}
		}
		return summary.toString();
	}

	/** A size with one decimal: mode 0 in SI units (1000, kB), otherwise IEC units (1024, KiB). */
	public static String formatSizeString(long bytes, int mode) {
		boolean iec = mode != 0;
		int unit = iec ? 1024 : 1000;
		// Below one unit the plain byte count is shown, so 999 in mode 0 gives "999 B".
		if (bytes < unit) return bytes + " B";
		String[] units = iec ? new String[]{"KiB", "MiB", "GiB", "TiB", "PiB", "EiB"}
				: new String[]{"kB", "MB", "GB", "TB", "PB", "EB"};
		// The exponent comes from the logarithm: 1536 bytes in mode 1 gives log(1536)/log(1024) ≈
		// 1.06, exponent 1, so "1.5 KiB"; in mode 0 the result is "1.5 kB".
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		// Capped at the table size so the largest values still pick EB or EiB. exp is at least 1
		// here because bytes is at least one unit.
		exp = Math.min(exp, units.length);
		// The decimal separator follows the default locale.
		return String.format(Locale.getDefault(), "%.1f %s", bytes / Math.pow(unit, exp), units[exp - 1]);
	}

	/** Opens WidgetConfigureActivity for the widget in the intent; clearstack when from a widget. */
	public static void settingsButtonListener(Context context, Intent intent, boolean fromWidget) {
		if (context == null || intent == null) return;
		rememberContext(context);
		// A missing id gives INVALID_APPWIDGET_ID, which is passed on unchanged.
		int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		Intent configIntent = new Intent();
		configIntent.setClassName(context, CONFIGURE_ACTIVITY);
		configIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
		configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		configIntent.putExtra("clearstack", fromWidget);
		if (fromWidget || !(context instanceof Activity)) {
			// From a widget the configuration opens in a fresh task and clears any earlier one;
			// the clearstack extra carries the same choice to the activity.
			configIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		// This start is not guarded, so a failure throws to the caller.
		context.startActivity(configIntent);
	}

	/** Redraws every placed widget of the three providers. */
	public static void updateAllWidgets(Context context) {
		if (context == null) return;
		rememberContext(context);
		WidgetUtilsRegisters.updateAllWidgets(context, false);
	}

	/** FLAG_IMMUTABLE from API 23 (required from 31). */
	public static int getPendingIntentFlag(Context context) {
		// Callers OR this into their PendingIntent flags; below API 23 it adds nothing.
		return Build.VERSION.SDK_INT >= 23 ? android.app.PendingIntent.FLAG_IMMUTABLE : 0;
	}

	/**
	 * Registers the receiver (null: only reads the sticky intent). From API 33 a registration
	 * without export flags is made not exported, as API 34 requires.
	 */
	public static Intent advancedRegisterReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
		if (context == null) return null;
		rememberContext(context);
		// Flags that already name an export choice are kept; only a registration with neither flag
		// is made not exported.
		if (Build.VERSION.SDK_INT >= 33 && (flags & (Context.RECEIVER_EXPORTED | Context.RECEIVER_NOT_EXPORTED)) == 0) {
			flags |= Context.RECEIVER_NOT_EXPORTED;
		}
		// The overload with flags exists from API 26, so earlier versions register without them.
		if (Build.VERSION.SDK_INT >= 26) {
			// A null receiver is handed to StickyReceiverCompat with the same filter and flags.
			if (receiver == null) return it.zenreno.togglestatuswidget.ui.StickyReceiverCompat.registerStickyReceiver(context, filter, flags);
			return context.registerReceiver(receiver, filter, flags);
		}
		return context.registerReceiver(receiver, filter);
	}

	/**
	 * One static connection, so the same object reaches both bindService and unbindService, which
	 * unbinding requires.
	 */
	private static final ServiceConnection updaterConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			MyDebug.Log_d("___Utils.bindService___", "connected " + name);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			MyDebug.Log_d("___Utils.bindService___", "disconnected " + name);
		}
	};

	/** Binds the keep-alive updater service when the keep-alive setting is on. */
	public static void startBindService() {
		// Depends on rememberContext having run earlier; until then this returns without binding.
		Context context = appContext;
		if (context == null || serviceBound) return;
		// A keep-alive value of 0 means no binding.
		if (SettingsUtils.getPreferenceWidgetKeepAlive(context) == 0) return;
		Intent intent = new Intent();
		intent.setClassName(context, WIDGET_UPDATER_SERVICE);
		try {
			// When bindService returns false, serviceBound stays false, so a later call tries
			// again.
			serviceBound = context.bindService(intent, updaterConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			MyDebug.Log_d("___startBindService___", e.toString());
		}
	}

	public static void stopBindService() {
		Context context = appContext;
		if (context == null || !serviceBound) return;
		try {
			context.unbindService(updaterConnection);
		} catch (Exception e) {
			MyDebug.Log_d("___stopBindService___", e.toString());
		}
		// The flag is cleared even when unbinding throws, so the next start binds afresh.
		serviceBound = false;
	}

//-------------------------------------------------------------------------
// Brightness
//-------------------------------------------------------------------------

	/** (min, max) brightness from the settings; -1 means unset and gives 1 / 255. */
	public static Pair<Integer, Integer> getBrightnessRangeValues(Context context) {
		int min = SettingsUtils.getPreferenceWidgetBrightnessMin(context);
		int max = SettingsUtils.getPreferenceWidgetBrightnessMax(context);
		// Example: stored -1 and 300 give (1, 255); stored 200 and 100 give (1, 100), because min
		// >= max resets min.
		if (min < 0) min = 1;
		if (max < 0 || max > 255) max = 255;
		if (min >= max) min = 1;
		return new Pair<>(min, max);
	}

	/** The current brightness as 0..100 of the range, -1 when unreadable. */
	public static int getBrightnessValueForOutputInteger(Context context) {
		try {
			int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			Pair<Integer, Integer> range = getBrightnessRangeValues(context);
			int min = range.first;
			int max = range.second;
			value = Math.max(min, Math.min(max, value));
			// Example: range (1, 255) and a brightness of 128 give round(127 * 100 / 254) = 50.
			// Readings outside the range are clamped first, so the result stays within 0..100.
			return Math.round((value - min) * 100f / (max - min));
		} catch (Exception e) {
			// SettingNotFoundException, or any other failure, gives -1.
			return -1;
		}
	}

	/** Next (up) or previous entry of the brightness steps, cyclic, written to SCREEN_BRIGHTNESS. */
	public static void setNewBrightnessValue(Context context, boolean up) {
		int[] steps = SettingsUtils.getBrightnessArray(context, false);
		if (steps == null || steps.length == 0) return;
		ContentResolver resolver = context.getContentResolver();
		// An unset brightness counts as the first step.
		int current = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, steps[0]);
		int index;
		if (up) {
			index = 0;
			while (index < steps.length && steps[index] <= current) index++;
			if (index >= steps.length) index = 0;
		} else {
			index = steps.length - 1;
			while (index >= 0 && steps[index] >= current) index--;
			if (index < 0) index = steps.length - 1;
		}
		try {
			// Manual mode is set first, because automatic brightness would override the written
			// value.
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, steps[index]);
		} catch (SecurityException e) {
			MyDebug.Log_d("___setNewBrightnessValue___", e.toString());
		}
	}

//-------------------------------------------------------------------------
// Day/night
//-------------------------------------------------------------------------

	/**
	 * True when UiModeManager.setNightMode is ignored for this app: the system locks the night
	 * mode (framework bool config_lockDayNightMode) and the app lacks MODIFY_DAY_NIGHT_MODE, so the
	 * mode is changed through root instead.
	 */
	public static boolean getLockDayNightMode(Context context) {
		if (Build.VERSION.SDK_INT < 23) return false;
		android.content.res.Resources system = android.content.res.Resources.getSystem();
		// getIdentifier gives 0 when the platform has no such resource, which counts as unlocked.
		int id = system.getIdentifier("config_lockDayNightMode", "bool", "android");
		boolean locked = id != 0 && system.getBoolean(id);
		return locked && ContextCompat.checkSelfPermission(context, "android.permission.MODIFY_DAY_NIGHT_MODE")
				!= PackageManager.PERMISSION_GRANTED;
	}

	/** The custom night-mode type (1 = bedtime) from API 30, -1 before. */
	public static int getCurrentCustomTypeMode(Context context) {
		if (Build.VERSION.SDK_INT < 30) return -1;
		UiModeManager um = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
		return um == null ? -1 : um.getNightModeCustomType();
	}

//-------------------------------------------------------------------------
// System settings (NTP), need WRITE_SECURE_SETTINGS
//-------------------------------------------------------------------------

	public static String getPreferenceSystemNTPServer(Context context) {
		// ntp_server is read from Settings.Global by its raw name; an unset value gives "".
		String server = Settings.Global.getString(context.getContentResolver(), "ntp_server");
		return server == null ? "" : server;
	}

	public static boolean setPreferenceSystemNTPServer(FragmentActivity activity) {
		try {
			String[] servers = activity.getResources().getStringArray(R.array.ntpserver_listselect_mgt);
			// The stored preference is an index into the server array. An index outside the array
			// throws, is logged and gives false, as does missing WRITE_SECURE_SETTINGS.
			String server = servers[SettingsUtils.getPreferenceNTPServerManagement(activity)];
			return Settings.Global.putString(activity.getContentResolver(), "ntp_server", server);
		} catch (Exception e) {
			MyDebug.Log_d("___setPreferenceSystemNTPServer___", e.toString());
			return false;
		}
	}

	/** The NTP timeout in seconds (stored in milliseconds), -1 when unset. */
	public static long getPreferenceSystemNTPServerTimeout(Context context) {
		long millis = Settings.Global.getLong(context.getContentResolver(), "ntp_timeout", -1L);
		// Example: 5000 ms gives 5; the -1 default means the key is unset.
		return millis < 0 ? -1 : millis / 1000L;
	}

	public static boolean setPreferenceSystemNTPServerTimeout(FragmentActivity activity) {
		try {
			// Seconds from the preference are stored as milliseconds, so 5 becomes 5000.
			long millis = SettingsUtils.getPreferenceNTPServerTimeout(activity) * 1000L;
			return Settings.Global.putLong(activity.getContentResolver(), "ntp_timeout", millis);
		} catch (Exception e) {
			MyDebug.Log_d("___setPreferenceSystemNTPServerTimeout___", e.toString());
			return false;
		}
	}

	public static boolean getPreferenceSystemNTPAutoFetchDate(Context context) {
		// AUTO_TIME is 1 when network time is on; a missing value reads as off.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
	}

	public static void setPreferenceSystemNTPAutoFetchDate(FragmentActivity activity, boolean enabled) {
		try {
			// Without permission the failure is only logged; the caller gets no result.
			Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, enabled ? 1 : 0);
		} catch (Exception e) {
			MyDebug.Log_d("___setPreferenceSystemNTPAutoFetchDate___", e.toString());
		}
	}

//-------------------------------------------------------------------------
// Recording support
//-------------------------------------------------------------------------

	public static void clearAudioRecordingElapsedTime() {
		audioRecordingElapsedSeconds = 0;
	}

	/** One tick is one second. */
	public static void increaseAudioRecordingElapsedTime() {
		audioRecordingElapsedSeconds++;
	}

	public static String getElapsedAudioRecordingTimeString() {
		return formatElapsed(audioRecordingElapsedSeconds);
	}

	public static void clearScreenRecordingElapsedTime() {
		screenRecordingElapsedSeconds = 0;
	}

	public static void increaseScreenRecordingElapsedTime() {
		screenRecordingElapsedSeconds++;
	}

	public static String getElapsedScreenRecordingTimeString() {
		return formatElapsed(screenRecordingElapsedSeconds);
	}

	private static String formatElapsed(int seconds) {
		// Example: 3725 seconds gives "01:02:05". Hours aren't wrapped, so 360000 seconds shows
		// "100:00:00".
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	/** A new time-stamped document in the SAF tree, null when it cannot be created. */
	public static Uri getRecorderUri(Context context, String treeUri, String mimeType, String fileExt) {
		if (context == null || treeUri == null || treeUri.isEmpty()) return null;
		try {
			Uri tree = Uri.parse(treeUri);
			// The tree URI itself is not a document; its root document is built from the tree id
			// so createDocument has a parent.
			Uri dir = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree));
			// The name is "rec_" plus yyyyMMdd_HHmmss. "mp3" and ".mp3" both end in ".mp3", and an
			// empty extension adds nothing.
			String name = "rec_" + new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
					+ (fileExt == null || fileExt.isEmpty() ? "" : (fileExt.startsWith(".") ? fileExt : "." + fileExt));
			return DocumentsContract.createDocument(context.getContentResolver(), dir, mimeType, name);
		} catch (Exception e) {
			MyDebug.Log_d("___getRecorderUri___", e.toString());
			return null;
		}
	}

	/**
	 * Kept open because the FileDescriptor handed out stays valid only while its
	 * ParcelFileDescriptor is open.
	 */
	private static ParcelFileDescriptor recorderPfd = null;

	/** The writable descriptor of the document (its ParcelFileDescriptor is kept open). */
	public static FileDescriptor getFileDescriptor(Context context, Uri uri) {
		if (context == null || uri == null) return null;
		try {
			// The previous descriptor is closed first, so only the latest recorder output stays
			// open.
			if (recorderPfd != null) recorderPfd.close();
			recorderPfd = context.getContentResolver().openFileDescriptor(uri, "w");
			return recorderPfd == null ? null : recorderPfd.getFileDescriptor();
		} catch (Exception e) {
			MyDebug.Log_d("___getFileDescriptor___", e.toString());
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	public static String getStoreFullPath() {
		// The root of the primary shared storage, e.g. /storage/emulated/0 on many devices.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

//-------------------------------------------------------------------------
// Misc
//-------------------------------------------------------------------------

	/** Metric unless Fahrenheit is chosen, or the locale is one of the imperial countries. */
	public static boolean isMetricMeasurement(Context context) {
		// Scale 1 forces imperial whatever the locale; otherwise the default locale's country
		// decides.
		if (context != null && SettingsUtils.getPreferenceWeatherTempScale(context) == 1) return false;
		String country = Locale.getDefault().getCountry();
		// US, Liberia and Myanmar count as imperial; any other country code, or none, gives
		// metric.
		return !(country.equals("US") || country.equals("LR") || country.equals("MM"));
	}

	public static boolean isPhoneServicesMobileNetworkSettings(Activity activity) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.android.phone", "com.android.phone.MobileNetworkSettings"));
		// Resolving the explicit component tells whether this device's phone app has that screen,
		// before anything tries to open it.
		return activity.getPackageManager().resolveActivity(intent, 0) != null;
	}

	public static boolean isPhoneTelecomBusy(Context context) {
		try {
			TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
			// TelecomManager's answer is used when the service exists; a SecurityException from it
			// falls through to the telephony call state.
			if (tm != null) return tm.isInCall();
		} catch (SecurityException e) {
			MyDebug.Log_d("___isPhoneTelecomBusy___", e.toString());
		}
		try {
			TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Ringing or off-hook counts as busy; a SecurityException here gives false.
			return tel != null && tel.getCallState() != TelephonyManager.CALL_STATE_IDLE;
		} catch (SecurityException e) {
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	public static void performVibrate(Context context, int milliseconds) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// With no vibrator hardware nothing happens.
		if (vibrator == null || !vibrator.hasVibrator()) return;
		// From API 26 a one-shot VibrationEffect at default strength is used; older devices use
		// the deprecated millisecond call.
		if (Build.VERSION.SDK_INT >= 26) {
			vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
		} else {
			vibrator.vibrate(milliseconds);
		}
	}
}
