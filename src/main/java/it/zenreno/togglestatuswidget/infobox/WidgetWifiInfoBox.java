/*
 * Shows a dialog with details of the Wi‑Fi network whose SSID matches the current one: the access
 * point's scan data, this device's addresses and link data, and the DHCP lease, followed by a
 * network interface list. getTextMessage builds all of it as one HTML string, calling the three
 * put…Section builders and the small formatting helpers, and returns it as Spanned text. onCreate
 * shows that text in a Material dialog and starts a java.util.Timer whose task posts the static
 * rTimer runnable to the UI thread, which rebuilds the text and swaps it into the dialog. The
 * dialog, the running instance and a busy flag are static fields shared by the instance code and
 * that runnable; the timer stops in onPause and onDestroy and restarts in onResume.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import it.zenreno.togglestatuswidget.HtmlBuilder;
import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.Utils;
import it.zenreno.togglestatuswidget.WidgetUtilsMethods;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * The OnClickListener implementation only logs; the dialog's buttons are wired with lambdas in
 * displayHtmlMessage instead.
 */
public class WidgetWifiInfoBox extends AppCompatActivity implements
		DialogInterface.OnClickListener {
	/**
	 * Per-instance timer; null means no refresh is scheduled, which is what lets
	 * startInternalTimer tell whether it already ran.
	 */
	private Timer mTimer = null;
	/**
	 * Refresh period in milliseconds, set in onCreate from a setting in seconds; zero or less
	 * keeps the timer from starting.
	 */
	int timeout = 0;
	/**
	 * Static so that the static rTimer can reach the shown dialog; it is set when the dialog is
	 * shown and cleared only in onDestroy.
	 */
	static AlertDialog builder;
	/**
	 * True while getTextMessage is building text, so the timer task skips a refresh that would
	 * overlap a build still running.
	 */
	static boolean isUpdatingAlertDialog=false;
	/**
	 * The most recently created instance; rTimer uses it as the Context for rebuilding text and
	 * TimerMethod posts to its UI thread.
	 */
	private static Activity mainactivity;

	// Refreshes the dialog text while keeping the current scroll position
	private static final Runnable rTimer=new Runnable() {
		public void run() {
			MyDebug.Log_d("__TIMER___", "__TIMER START SCAN__");
			// builder is null before the first dialog is shown and after onDestroy clears it, so a
			// refresh in those windows does nothing.
			if (builder!=null){
				View buildMessageView=builder.findViewById(android.R.id.message);
				if (buildMessageView instanceof TextView){
					Spanned sTextPref = getTextMessage(getMainActivity());
					int iScrollY=buildMessageView.getScrollY();
					((TextView) buildMessageView).setText(sTextPref);
					buildMessageView.setScrollY(iScrollY);
				}
			}
		}
	};

	/**
	 * Timer tasks run on the Timer's own thread, so the refresh is posted to the activity's UI
	 * thread where views may be changed; this needs onCreate to have set mainactivity.
	 */
	private static void TimerMethod()
	{
		mainactivity.runOnUiThread(rTimer);
	}

	/**
	 * Returns the hardware address of the interface named wlan0 as colon-separated upper-case hex,
	 * or an empty string when there is no such interface, it has no hardware address, or any
	 * exception is raised while enumerating.
	 */
	private static String getWifiMacAddress() {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				// Every interface other than wlan0 is skipped, so the first wlan0 found decides
				// the result.
				if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
				byte[] macBytes = intf.getHardwareAddress();
				if (macBytes == null) return "";
				StringBuilder macAddressBuilder = new StringBuilder();
				for (byte b : macBytes) {
					// Formatter prints a negative byte as its unsigned value, so (byte) -1 gives
					// "FF:" rather than a sign-extended value.
					macAddressBuilder.append(String.format("%02X:", b));
				}
				// Drops the trailing colon: bytes 1A 2B 3C 4D 5E 6F build "1A:2B:3C:4D:5E:6F:" and
				// return "1A:2B:3C:4D:5E:6F".
				if (macAddressBuilder.length() > 0) macAddressBuilder.deleteCharAt(macAddressBuilder.length() - 1);
				return macAddressBuilder.toString();
			}
		} catch (Exception ignored) {}
		return "";
	}

	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, from whichever
	 * interface comes first, not only the Wi‑Fi one; returns null when none is found or an
	 * exception is raised.
	 */
	private static String getIpv4() {
		try {
			String ip;
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> inetAddresses = intf.getInetAddresses();
				while (inetAddresses.hasMoreElements()) {
					InetAddress inetAddress = inetAddresses.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							ip = inetAddress.getHostAddress();
							return ip;
						}
					}
				}
			}
		} catch (Exception ignored) {}
		return null;
	}
	// Returns the first non-loopback IPv6 address that carries a scope id, without the scope id
	private static String getLocalIpV6() {
		try {
			String ipv6;
			Enumeration<NetworkInterface> networkInterface = NetworkInterface.getNetworkInterfaces();
			while (networkInterface.hasMoreElements()) {
				NetworkInterface singleInterface = networkInterface.nextElement();
				for (Enumeration<InetAddress> IpAddresses = singleInterface.getInetAddresses(); IpAddresses.hasMoreElements();) {
					InetAddress IpAddress = IpAddresses.nextElement();

					if (!IpAddress.isLoopbackAddress() && (IpAddress instanceof Inet6Address)) {
						ipv6 = IpAddress.getHostAddress();
						if (ipv6 != null) {
							// An address such as fe80::1%wlan0 returns fe80::1; addresses with no
							// % are skipped and the search goes on, and an empty string is
							// returned when none qualifies.
							int iSeparatorIndex = ipv6.indexOf("%");
							if (iSeparatorIndex != -1) {
								return ipv6.substring(0, iSeparatorIndex);
							}
						}
					}
				}
			}
		} catch (Exception ignored) {}
		return "";
	}
	/**
	 * Builds a list of supported bands such as "2.4 / 5 GHz " from whichever WifiManager checks
	 * the running API level allows.
	 */
	private static String getBands(WifiManager wm) {
		StringBuilder stringBuilder = new StringBuilder();

		// Below API 31 there is no 2.4 GHz check, so that band is assumed; 5 GHz needs API 21, 6
		// GHz API 30, and 60 GHz API 31, and unchecked bands stay off.
		boolean bFeature24Ghz = true;
		boolean bFeature5Ghz = false;
		boolean bFeature6Ghz = false;
		boolean bFeature60Ghz = false;

		int sdkInt = Build.VERSION.SDK_INT;

		if (sdkInt >= 31) {
			bFeature24Ghz = wm.is24GHzBandSupported();
			bFeature60Ghz = wm.is60GHzBandSupported();
		}
		if (sdkInt >= 21) {
			bFeature5Ghz = wm.is5GHzBandSupported();
		}
		if (sdkInt >= 30) {
			bFeature6Ghz = wm.is6GHzBandSupported();
		}
		// Each band adds " / " only when something is already in the builder, so on an API 30
		// device supporting 2.4 and 5 GHz the result is "2.4 / 5 GHz ".
		if (bFeature24Ghz) {
			if (stringBuilder.length() > 0) stringBuilder.append(" / ");
			stringBuilder.append("2.4");
		}
		if (bFeature5Ghz) {
			if (stringBuilder.length() > 0) stringBuilder.append(" / ");
			stringBuilder.append("5");
		}
		if (bFeature6Ghz) {
			if (stringBuilder.length() > 0) stringBuilder.append(" / ");
			stringBuilder.append("6");
		}
		if (bFeature60Ghz) {
			if (stringBuilder.length() > 0) stringBuilder.append(" / ");
			stringBuilder.append("60");
		}
		// The unit goes on only when at least one band was added, so the result is either empty or
		// ends with " GHz " including the trailing space; callers skip the row when it is empty.
		if (stringBuilder.length() > 0) stringBuilder.append(" GHz ");
		MyDebug.Log_d("____Duration_____", "2.4 = "+bFeature24Ghz+" -> 5 = "+bFeature5Ghz+" -> 6 = "+bFeature6Ghz+" -> 60 = "+bFeature60Ghz);
		return String.valueOf(stringBuilder);
	}

	/**
	 * Splits a count of seconds into days, hours, minutes and seconds, each taken away from the
	 * remainder before the next unit is computed, and joins the non-zero parts with " + ". For
	 * 90061 the parts are 1, 1, 1, 1 (86400 + 3600 + 60 + 1), giving four parts; 3600 gives only
	 * the hours part; 0 gives an empty string.
	 */
	public static String getLeaseDurationString(Context context, long leaseDuration, boolean bLongString) {
		TimeUnit seconds = TimeUnit.SECONDS;
		// TimeUnit conversions truncate, so each unit holds only whole counts and the leftover is
		// carried down to the smaller units.
		long days = seconds.toDays(leaseDuration);
		leaseDuration -= TimeUnit.DAYS.toSeconds(days);
		long hours = seconds.toHours(leaseDuration);
		leaseDuration -= TimeUnit.HOURS.toSeconds(hours);
		long minutes = seconds.toMinutes(leaseDuration);
		leaseDuration -= TimeUnit.MINUTES.toSeconds(minutes);
		long sec = seconds.toSeconds(leaseDuration);
		StringBuilder stringBuilder = new StringBuilder();

		// bLongString picks between the long and short unit strings; the number itself is appended
		// the same way in both branches.
		if (days != 0) {
			if (stringBuilder.length() > 0) stringBuilder.append(" + ");
			if (bLongString) {
				stringBuilder.append(days);
				stringBuilder.append(context.getString(R.string.ssidinfo_lease_days));
			} else {
				stringBuilder.append(days);
				stringBuilder.append(context.getString(R.string.ssidinfo_lease_short_days));
			}
		}

		if (hours != 0) {
			if (stringBuilder.length() > 0) stringBuilder.append(" + ");
			if (bLongString) {
				stringBuilder.append(hours);
				stringBuilder.append(context.getString(R.string.ssidinfo_lease_hours));
			} else {
				stringBuilder.append(hours);
				stringBuilder.append(context.getString(R.string.ssidinfo_lease_short_hours));
			}
		}

		if (minutes != 0) {
			if (stringBuilder.length() > 0) stringBuilder.append(" + ");
			if (bLongString) {
				stringBuilder.append(minutes);
				stringBuilder.append(context.getString(R.string.ssidinfo_lease_minutes));
			} else {
				stringBuilder.append(minutes);
				stringBuilder.append(context.getString(R.string.ssidinfo_lease_short_minutes));
			}
		}
		if (sec!=0) {
			if (stringBuilder.length() > 0) stringBuilder.append(" + ");
			if (bLongString) {
				stringBuilder.append(sec);
				stringBuilder.append(context.getString(R.string.ssidinfo_lease_seconds));
			} else {
				stringBuilder.append(sec);
				stringBuilder.append(context.getString(R.string.ssidinfo_lease_short_seconds));
			}
		}
		MyDebug.Log_d("____Duration_____", String.valueOf(stringBuilder));
		return String.valueOf(stringBuilder);
	}
	/**
	 * Maps a security type code in the range 0 to 13 to its localized name; any other code returns
	 * an empty string, which callers treat as nothing to show.
	 */
	private static String getSupportedSecurityType(int iType, Context context){
		String _securityType = "";
		switch (iType) {
			case 0 :
				_securityType = context.getString(R.string.ssidinfo_security_0_open);
				break;
			case 1:
				_securityType = context.getString(R.string.ssidinfo_security_1_wep);
				break;
			case 2:
				_securityType = context.getString(R.string.ssidinfo_security_2_psk);
				break;
			case 3:
				_securityType = context.getString(R.string.ssidinfo_security_3_eap);
				break;
			case 4:
				_securityType = context.getString(R.string.ssidinfo_security_4_sae);
				break;
			case 5:
				_securityType = context.getString(R.string.ssidinfo_security_5_wpa3_enterprise_192bit);
				break;
			case 6:
				_securityType = context.getString(R.string.ssidinfo_security_6_owe);
				break;
			case 7:
				_securityType = context.getString(R.string.ssidinfo_security_7_wapi_psk);
				break;
			case 8:
				_securityType = context.getString(R.string.ssidinfo_security_8_wapi_cert);
				break;
			case 9:
				_securityType = context.getString(R.string.ssidinfo_security_9_wpa3_enterprise);
				break;
			case 10:
				_securityType = context.getString(R.string.ssidinfo_security_10_osen);
				break;
			case 11:
				_securityType = context.getString(R.string.ssidinfo_security_11_sec_passpoint_r1r2);
				break;
			case 12:
				_securityType = context.getString(R.string.ssidinfo_security_12_sec_passpoint_r3);
				break;
			case 13:
				_securityType = context.getString(R.string.ssidinfo_security_13_eap);
				break;
		}
		return _securityType;
	}
	/**
	 * Joins the names of the given codes with ", ", leaving out codes with no name; an array of
	 * {2, 4} gives the names for codes 2 and 4 with a comma between them, and an empty array gives
	 * "".
	 */
	private static String getWifiSupportedSecurityTypesString(int[] iTypesArray, Context context) {
		StringBuilder stringBuilder=new StringBuilder();
		String _securityType;
		int iLength=iTypesArray.length;
		for (int i=0;i<iLength;i++) {
			_securityType = getSupportedSecurityType(iTypesArray[i], context);
			if (!_securityType.isEmpty()) {
				if (stringBuilder.length() > 0) stringBuilder.append(", ");
				stringBuilder.append(_securityType);
			}
		}
		return String.valueOf(stringBuilder);
	}

	/**
	 * Builds the whole dialog text and returns it as Spanned; it is called both when the dialog is
	 * first shown and on every timer refresh, so each call queries the system afresh. Without a
	 * current SSID, a WifiManager, or a matching scan result, a "no data" line takes the place of
	 * the Wi‑Fi sections, and the interface list is appended in every case.
	 */
	public static Spanned getTextMessage(Context context){
		// Raised for the length of the build so the timer task skips a refresh instead of starting
		// another one.
		isUpdatingAlertDialog=true;
		boolean bWifiOn = false;
		StringBuilder sbBuild= new StringBuilder();
		String sCurrentSSID = Utils.getCurrentSsid(context, false);
		List<ScanResult> results;
		if (sCurrentSSID!=null && !sCurrentSSID.isEmpty()) {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wm != null) {
				results = wm.getScanResults();
				MyDebug.Log_d("____BROADCAST_NET_IDS__listsize__ ", results.size() + " -> " + sCurrentSSID);
				// Every scan result whose SSID matches case-insensitively adds a complete block,
				// so when several access points share the SSID the title, device and DHCP sections
				// are written once for each of them.
				for (int i = 0; i < results.size(); i++) {
					ScanResult dataModel = results.get(i);
					String sSSID = dataModel.SSID;
					if (sSSID.equalsIgnoreCase(sCurrentSSID)) {
						bWifiOn=true;
						HtmlBuilder.appendColor(sbBuild, "<b><u><font color=", context, "web_paragraph_text_color", "#00897B");
						HtmlBuilder.appendString(sbBuild, ">", context, R.string.ssidinfo_title, "</font></u></b><br>");

						HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_ssidname, "</b> : ");
						sbBuild.append(sSSID);
						sbBuild.append("<br>");

						//<editor-fold desc="_____ SSID INFO Section _____">
						putSSIDInfoSection(sbBuild,  context,  dataModel);
						//</editor-fold>

						//<editor-fold desc="_____ This Device Section _____">
						putThisDeviceSection(sbBuild,  context);
						//</editor-fold>

						//<editor-fold desc="_____ DHCP/Lease Duration Section _____">
						putDhcpSection(sbBuild,  context);
						//</editor-fold>
					}
				}
				if (bWifiOn) {
					sbBuild.append("<br>");
				} else {
					sbBuild.append(context.getString(R.string.netinfobox_no_data_available));
					sbBuild.append("<br>");
				}
			} else {
				sbBuild.append(context.getString(R.string.netinfobox_no_data_available));
				sbBuild.append("<br>");
			}
		} else {
			sbBuild.append(context.getString(R.string.netinfobox_no_data_available));
			sbBuild.append("<br>");
		}
		// Appended after the Wi‑Fi part whatever the earlier branches produced.
		InfoUtils.setNetworkInterfaces(context,sbBuild);
		// Cleared just before returning, which lets the next timer tick refresh again.
		isUpdatingAlertDialog=false;
		return Utils.getSpannedHTMLCode(String.valueOf(sbBuild));
	}

	/**
	 * Writes a DhcpInfo integer address in dotted form; 0 gives 0.0.0.0.
	 */
	private static void putAddress(StringBuilder sbBuild, int iRawValue) {
		sbBuild.append(intToInetAddress(iRawValue).getHostAddress());
	}

	/**
	 * Writes the access point rows from one scan result: BSSID, signal level, standard, channel
	 * width, frequency with its band, center frequencies, capabilities and security types. Each
	 * row that relies on a newer ScanResult field is guarded by the API level that field needs.
	 */
	private static void putSSIDInfoSection(StringBuilder sbBuild, Context context, ScanResult dataModel) {
		HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_ssidmac, "</b> : ");
		sbBuild.append(dataModel.BSSID.toUpperCase());
		sbBuild.append("<br>");
		sbBuild.append("<b>");
		sbBuild.append(context.getString(R.string.ssidinfo_ssidrssi));
		sbBuild.append("</b> : ");
		sbBuild.append(dataModel.level);
		sbBuild.append(" dBm");
		sbBuild.append("<br>");
		int sdkInt = Build.VERSION.SDK_INT;

		// wifiStandardToString returns null for codes it does not list, so those are left out
		// along with negative codes.
		if (sdkInt >= 30 && dataModel.getWifiStandard() >= 0) {
			String standardName = wifiStandardToString(context,dataModel.getWifiStandard());
			if (standardName!=null && !standardName.isEmpty()) {
				HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_supported_standards, "</b> : ");
				sbBuild.append(standardName);
				sbBuild.append("<br>");
			}
		}

		if (sdkInt >= 23) {
			// Widths not listed in getChannelWidthString give an empty string and the row is left
			// out.
			String widthStr = getChannelWidthString(dataModel.channelWidth);
			if (!widthStr.isEmpty()) {
				HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_ssidchannelwidth, "</b> : ");
				sbBuild.append(widthStr);
				sbBuild.append("<br>");
			}
		}

		int frequency = dataModel.frequency;
		if (frequency > 0) {
			String bandStr = getFrequencyBandString(frequency);
			if (!bandStr.isEmpty()) {
				HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_ssidfrequency, "</b> : ");
				sbBuild.append(frequency);
				sbBuild.append(" MHz");
				sbBuild.append(" (").append(bandStr).append(")");
				sbBuild.append("<br>");
			}else {
				HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_ssidfrequency, "</b> : ");
				sbBuild.append(frequency);
				sbBuild.append(" MHz");
				sbBuild.append("<br>");
			}
		}

		if (sdkInt >= 23) {
			// Only positive center frequencies are shown; zero leaves the row out.
			if (dataModel.centerFreq0>0) {
				HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_ssidcenterfreq1, "</b> : ");
				sbBuild.append(dataModel.centerFreq0);
				sbBuild.append(" MHz");
				sbBuild.append("<br>");
			}
			if (dataModel.centerFreq1>0) {
				HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_ssidcenterfreq2, "</b> : ");
				sbBuild.append(dataModel.centerFreq1);
				sbBuild.append(" MHz");
				sbBuild.append("<br>");
			}
		}

		if (!dataModel.capabilities.isEmpty()) {
			HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_ssidcapabilities, "</b> : ");
			// A space goes before each bracket so that "[WPA2-PSK-CCMP][ESS]" shows as "
			// [WPA2-PSK-CCMP] [ESS]", letting the text wrap between entries.
			sbBuild.append(dataModel.capabilities.replace("[", " ["));
			sbBuild.append("<br>");
		}
		if (sdkInt >= 33) {
			// getSecurityTypes needs API 33; the row appears only when at least one code has a
			// name.
			if (dataModel.getSecurityTypes()!=null && (dataModel.getSecurityTypes().length > 0)) {
				MyDebug.Log_d("____dataModel.getSecurityTypes()____", Arrays.toString(dataModel.getSecurityTypes()));
				String sSecurityTypes = getWifiSupportedSecurityTypesString(dataModel.getSecurityTypes(), context);
				MyDebug.Log_d("____dataModel.getSecurityTypes()____", Arrays.toString(dataModel.getSecurityTypes()) + " ->  " + sSecurityTypes);
				if (!sSecurityTypes.isEmpty()) {
					HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_supported_security, "</b> : ");
					sbBuild.append(sSecurityTypes);
					sbBuild.append("<br>");
				}
			}
		}
	}

	/**
	 * Writes the rows about this device's own connection, read from WifiManager.getConnectionInfo:
	 * MAC, IPv4, IPv6, signal, standard, frequency, bands, link speeds, the hidden-SSID flag and
	 * security type. Nothing is written unless ConnectivityManager reports an active network that
	 * is connected and the WifiManager and its connection info are present.
	 */
	private static void putThisDeviceSection(StringBuilder sbBuild, Context context) {
		//<editor-fold desc="_____ This Device Section _____">
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager==null) return;
		NetworkInfo mWifi = connManager.getActiveNetworkInfo();
		if (mWifi!=null) {
			if (mWifi.isConnected()) {
				WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (wm != null) {
					WifiInfo wi = wm.getConnectionInfo();
					if (wi != null) {
						int sdkInt = Build.VERSION.SDK_INT;
						String sMacAddress;
						// From API 24 the MAC is read from the wlan0 interface; earlier levels
						// take it from WifiInfo.
						if (sdkInt >= 24) {
							sMacAddress = getWifiMacAddress();
						} else {
							sMacAddress = wi.getMacAddress();
						}
						String sIpv4 = getIpv4();
						String sIpv6 = getLocalIpV6();
						HtmlBuilder.appendColor(sbBuild, "<br><u><b><font color=", context, "web_paragraph_text_color", "#00897B");
						HtmlBuilder.appendString(sbBuild, ">", context, R.string.ssidinfo_deviceinfo, "</font></b></u><br>");

						// The MAC row is left out when the value is null, empty, or exactly
						// 02:00:00:00:00:00.
						if (sMacAddress!=null && !sMacAddress.isEmpty() && (!sMacAddress.equals("02:00:00:00:00:00"))) {
							HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_deviceinfo_mac, "</b> : ");
							sbBuild.append(sMacAddress.toUpperCase());
							sbBuild.append("<br>");
						}
						HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_deviceinfo_ipv4, "</b> : ");
						sbBuild.append(sIpv4);
						sbBuild.append("<br>");
						sbBuild.append("<b>");
						sbBuild.append(context.getString(R.string.ssidinfo_deviceinfo_ipv6));
						sbBuild.append("</b> : ");
						sbBuild.append(sIpv6);
						sbBuild.append("<br>");

						sbBuild.append("<b>");
						sbBuild.append(context.getString(R.string.ssidinfo_ssidrssi));
						sbBuild.append("</b> : ");
						sbBuild.append(wi.getRssi());
						sbBuild.append(" dBm");
						sbBuild.append("<br>");
						if (sdkInt >= 30 && wi.getWifiStandard() >= 0) {
							String standardName = wifiStandardToString(context,wi.getWifiStandard());
							if (standardName!=null && !standardName.isEmpty()) {
								HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_connection_standard, "</b> : ");
								sbBuild.append(standardName);
								sbBuild.append("<br>");
							}
						}
						// Set only when both current rx and tx speeds are known, which also
						// decides whether the single link speed row appears later.
						boolean bSetRxTx = false;
						if (sdkInt >= 21) {
							int frequency = wi.getFrequency();
							if (frequency > 0) {
								String bandStr = getFrequencyBandString(frequency);
								if (!bandStr.isEmpty()) {
									HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_ssidfrequency, "</b> : ");
									sbBuild.append(frequency);
									sbBuild.append(" MHz");
									sbBuild.append(" (").append(bandStr).append(")");
									sbBuild.append("<br>");
								}else {
									HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_ssidfrequency, "</b> : ");
									sbBuild.append(frequency);
									sbBuild.append(" MHz");
									sbBuild.append("<br>");
								}
							}
						}

						String band =  getBands(wm);
						if (!band.isEmpty()) {
							HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_supported_bands, "</b> : ");
							sbBuild.append(band);
							sbBuild.append("<br>");
						}

						// Rx/tx and maximum rx/tx speeds need API 30, and each pair is shown only
						// when both of its values are positive.
						if (sdkInt >= 30) {
							int iRxLinkSpeed = wi.getRxLinkSpeedMbps();
							int iTxLinkSpeed = wi.getTxLinkSpeedMbps();
							if ((iRxLinkSpeed > 0) && (iTxLinkSpeed > 0)) {
								bSetRxTx = true;
								HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_ssidlinkspeed_rxtx, "</b> : ");
								sbBuild.append(iRxLinkSpeed);
								sbBuild.append("/");
								sbBuild.append(iTxLinkSpeed);
								sbBuild.append(" Mbps");
								sbBuild.append("<br>");
							}

							int iMaxRxLinkSpeed = wi.getMaxSupportedRxLinkSpeedMbps();
							int iMaxTxLinkSpeed = wi.getMaxSupportedTxLinkSpeedMbps();
							if ((iMaxRxLinkSpeed > 0) && (iMaxTxLinkSpeed > 0)) {
								HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_maxssidlinkspeed_rxtx, "</b> : ");
								sbBuild.append(iMaxRxLinkSpeed);
								sbBuild.append("/");
								sbBuild.append(iMaxTxLinkSpeed);
								sbBuild.append(" Mbps");
								sbBuild.append("<br>");
							}
						}
						// The single link speed is shown only when no rx/tx pair was available
						if (!bSetRxTx) {
							if (wi.getLinkSpeed() > 0) {
								HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_ssidlinkspeed, "</b> : ");
								sbBuild.append(wi.getLinkSpeed());
								sbBuild.append(" Mbps");
								sbBuild.append("<br>");
							}
						}

						// Always written, as a localized yes or no.
						String sHiddenSSID = context.getString(wi.getHiddenSSID() ? R.string.ssidinfo_flag_yes : R.string.ssidinfo_flag_no);
						HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_hidden_ssid, "</b> : ");
						sbBuild.append(sHiddenSSID);
						sbBuild.append("<br>");
						if (sdkInt >= 31) {
							// Only codes above zero are looked up, so code 0 adds no row here.
							if (wi.getCurrentSecurityType()>0) {
								String sSecurityType = getSupportedSecurityType(wi.getCurrentSecurityType(), context);
								if (!sSecurityType.isEmpty()) {
									HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_supported_security, "</b> : ");
									sbBuild.append(sSecurityType);
									sbBuild.append("<br>");
								}
							}
						}
					}
				}
			}
		}
		//</editor-fold>
	}

	/**
	 * Writes the DHCP rows from WifiManager.getDhcpInfo under the same connected-network check as
	 * the device section: own IP, netmask, gateway, two DNS servers, the server address and the
	 * lease time.
	 */
	private static void putDhcpSection(StringBuilder sbBuild, Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager==null) return;
		NetworkInfo mWifi = connManager.getActiveNetworkInfo();
		if (mWifi!=null) {
			if (mWifi.isConnected()) {
				WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (wm != null) {
					DhcpInfo di = wm.getDhcpInfo();
					if (di != null) {
						HtmlBuilder.appendColor(sbBuild, "<br><b><u><font color=", context, "web_paragraph_text_color", "#00897B");
						HtmlBuilder.appendString(sbBuild, ">", context, R.string.ssidinfo_dhcpinfo, "</font></u></b><br>");

						HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_dhcpinfo_ip, "</b> : ");
						putAddress(sbBuild, di.ipAddress);
						sbBuild.append("<br>");

						sbBuild.append("<b>");
						sbBuild.append(context.getString(R.string.ssidinfo_dhcpinfo_netmask));
						sbBuild.append("</b> : ");
						putAddress(sbBuild, di.netmask);
						sbBuild.append("<br>");

						sbBuild.append("<b>");
						sbBuild.append(context.getString(R.string.ssidinfo_dhcpinfo_gateway));
						sbBuild.append("</b> : ");
						putAddress(sbBuild, di.gateway);
						sbBuild.append("<br>");

						sbBuild.append("<b>");
						sbBuild.append(context.getString(R.string.ssidinfo_dhcpinfo_dns1));
						sbBuild.append("</b> : ");
						putAddress(sbBuild, di.dns1);
						sbBuild.append("<br>");

						sbBuild.append("<b>");
						sbBuild.append(context.getString(R.string.ssidinfo_dhcpinfo_dns2));
						sbBuild.append("</b> : ");
						putAddress(sbBuild, di.dns2);
						sbBuild.append("<br>");

						sbBuild.append("<b>");
						sbBuild.append(context.getString(R.string.ssidinfo_dhcpinfo_server));
						sbBuild.append("</b> : ");
						putAddress(sbBuild, di.serverAddress);
						sbBuild.append("<br>");

						// The lease is shown first as raw seconds through a format string, then as
						// the unit breakdown in brackets; 86400 gives one bracketed days part, and
						// 0 leaves the brackets out because the breakdown is empty.
						long iDhcpLeaseDaySeconds = di.leaseDuration;
						HtmlBuilder.appendString(sbBuild, "<b>", context, R.string.ssidinfo_dhcpinfo_lease, "</b> : ");
						sbBuild.append(context.getString(R.string.ssidinfo_dhcpinfo_lease_seconds,iDhcpLeaseDaySeconds));
						String sDuration=getLeaseDurationString(context,iDhcpLeaseDaySeconds, true);
						if (!sDuration.isEmpty()) {
							sbBuild.append(" [");
							sbBuild.append(sDuration);
							sbBuild.append("]");
						}
					}
				}
			}
		}
	}

	// DhcpInfo keeps addresses as ints with the first octet in the lowest byte
	private static InetAddress intToInetAddress(int hostAddress) {
		// With the low byte first, 0x0101A8C0 gives the bytes C0, A8, 01, 01, that is 192.168.1.1.
		byte[] addressBytes = {(byte) (0xff & hostAddress),
				(byte) (0xff & (hostAddress >> 8)),
				(byte) (0xff & (hostAddress >> 16)),
				(byte) (0xff & (hostAddress >> 24))};

		try {
			return InetAddress.getByAddress(addressBytes);
		} catch (UnknownHostException e) {
			// getByAddress only fails for an address of illegal length, and the array here always
			// has four bytes.
			throw new AssertionError();
		}
	}
	/**
	 * Placeholder listeners given to the builder for the neutral and negative buttons; their real
	 * handlers are set on the buttons after the dialog is shown.
	 */
	private static void noOpAction(DialogInterface dialog, int which){
	}
	private static void noOpClick(DialogInterface dialog, int which){
	}
	/**
	 * Turns the standard code from ScanResult.getWifiStandard or WifiInfo.getWifiStandard into a
	 * label; 0 gives the localized "unknown" text and any unlisted code gives null, which callers
	 * skip.
	 */
	private static String wifiStandardToString(Context context, int i) {
		String sStandardName=null;
		switch (i) {
			case 1:
				sStandardName= "802.11a/b/g";
				break;
			case 4: // Wi-Fi 4
				sStandardName="802.11n (Wi\u2011Fi 4)";
				break;
			case 5: // Wi-Fi 5
				sStandardName="802.11ac (Wi\u2011Fi 5)";
				break;
			case 6: // Wi-Fi 6
				sStandardName="802.11ax (Wi\u2011Fi 6)";
				break;
			case 7:
				sStandardName="802.11ad";
				break;
			case 8: // Wi-Fi 7
				sStandardName="802.11be (Wi\u2011Fi 7)";
				break;
			case 0:
				sStandardName=context.getString(R.string.ssidinfo_unknown);
				break;
		}
		return sStandardName;
	}
	/**
	 * Shows the built text in a cancelable Material dialog and stores it in the static builder
	 * field. If the context, body or title is null nothing is shown, and an empty title is
	 * replaced by the app name.
	 */
	private void displayHtmlMessage(Context context, Spanned sBody, String sTitle) {
		if (context != null && sBody!=null && sTitle!=null) {
			try {
				if (sTitle.isEmpty()){
					sTitle = context.getString(R.string.app_name);
				}
				MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
				dialogBuilder.setTitle(sTitle);
				dialogBuilder.setCancelable(true);
				dialogBuilder.setMessage(sBody);
				// Both cancelling and the positive button end the activity, so the dialog and its
				// host close together.
				dialogBuilder.setOnCancelListener(dialog -> finishFromDismiss(dialog));
				dialogBuilder.setPositiveButton(android.R.string.yes, (dialog, which) -> finishFromClick(dialog, which));
				dialogBuilder.setNeutralButton(android.R.string.copy, (dialog, which) -> noOpAction(dialog, which));
				dialogBuilder.setNegativeButton(R.string.battery_info_dialogbox_flag_more, (dialog, which) -> noOpClick(dialog, which));
				try {
					// The dialog is stored in the static field so that rTimer, finishActivity and
					// onDestroy can reach it.
					builder = dialogBuilder.show();
				}catch (Exception ee) {
					if (MyDebug.getCurrentDebugState()) {
						MyDebug.Log_d("___displayHtmlMessage___", ee.toString());
					}
				}
				Utils.setAlertDialogWidth(context, builder);
				// The message view is made selectable so parts of the text can be copied by hand,
				// next to the copy button that takes it all.
				View buildMessageView=builder.findViewById(android.R.id.message);
				if (buildMessageView instanceof TextView){
					((TextView) buildMessageView).setTextIsSelectable(true);
				}
				// Button listeners are replaced so that pressing them does not close the dialog
				builder.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(clickedView -> copyMessage(buildMessageView, clickedView));
				builder.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(clickedView -> openSettingsFromView(context, clickedView));
			}catch (RuntimeException re){
				MyDebug.Log_d("__WidgetWifiInfoBox Exception___", re.toString());
			}
		}
	}

	/**
	 * Opens the system Wi‑Fi settings, then dismisses the dialog and finishes this activity.
	 */
	private void openSettingsFromView(Context context, View widgetView) {
		WidgetUtilsMethods.openDefaultWifiSettingsPage(context);
		finishActivity();
	}

	/**
	 * Copies the dialog's current text, including any timer refresh, to the clipboard as plain
	 * text, and shows a toast saying whether it worked.
	 */
	private void copyMessage(View buildMessageView, View clickedView) {
		if (!(buildMessageView instanceof TextView)){
			Toast.makeText(this, getString(R.string.FunctionNotSupported), Toast.LENGTH_LONG).show();
		}else {
			android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboardManager!=null) {
				android.content.ClipData clip = android.content.ClipData.newPlainText("Copied String", ((TextView) buildMessageView).getText());
				clipboardManager.setPrimaryClip(clip);
				Toast.makeText(this, getString(R.string.alertdialog_info_datacopiedtoclipboard), Toast.LENGTH_LONG).show();
			} else{
				Toast.makeText(this, getString(R.string.FunctionNotSupported), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Returns the most recently created instance, or null before any onCreate.
	 */
	public static Activity getMainActivity(){
		return mainactivity;
	}

	/**
	 * Launches the box from any Context; NEW_TASK lets it start from a non-activity context, and
	 * together with CLEAR_TASK the task is started fresh.
	 */
	public static void start(Context context) {
		Intent sendIntent = new Intent(context, WidgetWifiInfoBox.class);
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(sendIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so it comes ahead of the framework's own setup of the
		// activity.
		SettingsUtils.SetTransparentTheme(this);
		super.onCreate(savedInstanceState);
		// Must be set before getTextMessage and the timer run, because both rely on it.
		mainactivity=this;
		// The setting is in seconds; 5 becomes 5000 ms, and 0 leaves the timer off.
		timeout=SettingsUtils.getPreferenceWidgetWifiInfoBoxUpdateInterval(this)*1000;
		// Builds the text once here for the first display; the timer's first tick, which has no
		// delay, rebuilds it right away.
		displayHtmlMessage(this, getTextMessage(mainactivity), getString(R.string.ssidinfo_window_title));
		startInternalTimer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyDebug.Log_d("__WidgetWifiInfoBox onDestroy_", "__WidgetWifiInfoBox onDestroy_ : "+builder);
		stopInternalTimer();
		// Only the instance recorded in mainactivity dismisses and clears the shared dialog, so an
		// older instance destroyed after a newer one starts leaves the newer dialog alone.
		if (builder != null && mainactivity == this) {
			builder.dismiss();
			builder = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MyDebug.Log_d("__WidgetWifiInfoBox onPause_", "__WidgetWifiInfoBox onPause_ : "+builder);
		// Turns off the transition animation, as onStart also does.
		overridePendingTransition(0, 0);
		stopInternalTimer();
	}

	@Override
	public void onResume() {
		super.onResume();
		MyDebug.Log_d("___WidgetWifiInfoBox__onResume___", "onResume");
		startInternalTimer();
	}
	@Override
	public void onStart() {
		super.onStart();
		overridePendingTransition(0, 0);
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyDebug.Log_d("__WidgetWifiInfoBox onClick_", dialog+" - "+which);
	}

	/**
	 * Public hook that posts a refresh of the shown dialog; it needs an instance to have run
	 * onCreate, because it posts to mainactivity.
	 */
	public static void refreshMessage() {
		TimerMethod();
	}

	private void finishFromDismiss(DialogInterface dialog){
		finishActivity();
	}
	private void finishFromClick(DialogInterface dialog, int which){
		finishActivity();
	}
	/**
	 * Dismisses the shared dialog if it is present and finishes the activity; the static field is
	 * cleared later, in onDestroy.
	 */
	public void finishActivity(){
		MyDebug.Log_d("___WidgetWifiInfoBox finishActivity___", String.valueOf(builder));
		if (builder!=null) {
			builder.dismiss();
		}
		finish();
	}


	//<editor-fold desc="------------------- Timer Methods -------------------">
	public void startInternalTimer(){
		// Does nothing when refresh is turned off.
		if (timeout>0) {
			// onCreate and onResume both call this, so the null check keeps a second timer from
			// being scheduled while one is running.
			if (mTimer == null) {
				mTimer = new Timer();
				try {
					mTimer.purge();
				} catch (Exception e) {
					MyDebug.Log_d("___startInternalTimer Exception___", e.getMessage());
				}
				TimerTask mTimerTask = new TimerTask() {
					@Override
					public void run() {
						if (!isUpdatingAlertDialog) refreshMessage();
					}
				};
				// Runs at once and then every timeout milliseconds on the timer's thread; each
				// tick skips its refresh while a build is in progress.
				mTimer.schedule(mTimerTask, 0, timeout);
			}
		}
	}

	/**
	 * Cancels the timer and drops it so a later startInternalTimer can create a new one; calling
	 * it with no timer does nothing.
	 */
	public void stopInternalTimer(){
		if (mTimer!=null) {
			try {
				mTimer.purge();
				mTimer.cancel();
			}catch (Exception e){
				MyDebug.Log_d("___stopInternalTimer Exception___",e.toString());
			}
			mTimer = null;
		}
	}
	//</editor-fold>
	private static String getChannelWidthString(int channelWidth) {
		// Maps ScanResult channel width codes to labels, with 80+80 MHz shown as a 160 MHz total;
		// unknown codes give an empty string so the row is left out.
		switch (channelWidth) {
			case ScanResult.CHANNEL_WIDTH_20MHZ:
				return "20 MHz";
			case ScanResult.CHANNEL_WIDTH_40MHZ:
				return "40 MHz";
			case ScanResult.CHANNEL_WIDTH_80MHZ:
				return "80 MHz";
			case ScanResult.CHANNEL_WIDTH_160MHZ:
				return "160 MHz";
			case ScanResult.CHANNEL_WIDTH_80MHZ_PLUS_MHZ:
				return "160 MHz (80 MHz + 80 MHz)";
			case ScanResult.CHANNEL_WIDTH_320MHZ:
				return "320 MHz";
			default:
				return "";
		}
	}

	/**
	 * Maps a center frequency in MHz to its band by fixed ranges: 2437 gives "2.4 GHz" and 5180
	 * gives "5 GHz", while a value in a gap, such as 5900, gives "" and the caller shows the MHz
	 * figure with no band.
	 */
	private static String getFrequencyBandString(int frequency) {
		if (frequency >= 2412 && frequency <= 2484) {
			return "2.4 GHz";
		} else if (frequency >= 5160 && frequency <= 5885) {
			return "5 GHz";
		} else if (frequency >= 5945 && frequency <= 7115) {
			return "6 GHz";
		} else if (frequency >= 58320 && frequency <= 70200) {
			return "60 GHz";
		}
		return "";
	}

    /*
     * Static entry points for the app's shared dialog listeners (app.ui.listeners.SettingsClickListener,
     * InfoDialogClickListener, app.colordialog.DialogCancelListener, the listeners of this package):
     * each hands the event to this box's own handler.
     */
	public static void onDialogButtonClick(WidgetWifiInfoBox activity, DialogInterface dialog, int which) { activity.finishFromClick(dialog, which); }
	public static void finishOnDialogDismiss(WidgetWifiInfoBox activity, DialogInterface dialog) { activity.finishFromDismiss(dialog); }
	public static void noOpDialogAction(DialogInterface dialog, int which) { noOpAction(dialog, which); }
	public static void noOpDialogClick(DialogInterface dialog, int which) { noOpClick(dialog, which); }
}
