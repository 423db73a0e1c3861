/*
 * Drives each info box through the same path a widget tap takes. setUp starts a weather server on
 * a free port, puts its base URL in a system property and clears the static weather state. place()
 * saves a one-switch widget configuration and redraws every widget, and tap() clicks that switch's
 * image. openStarted() then builds whichever activity the tap started and returns its latest
 * dialog, so each test can assert on fragments of the dialog text. tearDown closes every activity
 * kept in opened and resets the static fields the boxes read.
 */
package it.zenreno.togglestatuswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import it.zenreno.togglestatuswidget.infobox.GpsInfoActivity;
import it.zenreno.togglestatuswidget.infobox.WeatherInfoActivity;
import it.zenreno.togglestatuswidget.infobox.WidgetAlertSettingsInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetActivityInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetBarcodeGenInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetBluetoothInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetLocalHotspotActivity;
import it.zenreno.togglestatuswidget.infobox.WidgetNetworkInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetWifiInfoBox;
import it.zenreno.togglestatuswidget.model.BarcodeGenDataModel;
import it.zenreno.togglestatuswidget.model.CustomAppDataModel;
import it.zenreno.togglestatuswidget.model.OpenWeatherWeather;
import it.zenreno.togglestatuswidget.weather.JSONWeatherParser;
import it.zenreno.togglestatuswidget.weather.WeatherHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openweathermap.stub.WeatherStubServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Info boxes: each opened from its widget switch as WidgetUtils.toggleHandleOnReceive
 * does, with Robolectric shadows giving the system state; the weather download runs against the
 * local stand-in org.openweathermap.stub.WeatherStubServer.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoBoxTest {

	/**
	 * The Robolectric application, used as the context for system services, preferences and
	 * started-activity checks.
	 */
	private Application app;
	/**
	 * Started per test; its base URL is set as the togglestatuswidget.weather.url property in
	 * setUp and cleared in tearDown before the server stops.
	 */
	private WeatherStubServer stub;
	/**
	 * Zero means no widget has been placed yet. tap() places one on first use and reuses it
	 * afterwards, so later taps in a test hit the same widget whatever switch name they pass.
	 * downloadWeather also sets it.
	 */
	private int widgetId;
	/**
	 * Every controller a test builds, kept so tearDown can take each activity through pause, stop
	 * and destroy.
	 */
	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Port 0 lets the operating system choose a free port, so tests never collide on a fixed
		// one.
		stub = WeatherStubServer.start(0);
		System.setProperty("togglestatuswidget.weather.url", stub.getBaseUrl());
		// Zeroed before each test so a reading, retry count or schedule left by an earlier test
		// cannot change whether checkDownloadWeatherData finds a download due.
		WidgetUtilsMethods.weather = null;
		WidgetUtilsMethods.weatherRetrieveException = 0;
		WidgetUtilsMethods.weatherNextSchedule = 0;
		WidgetUtilsMethods.weatherSemaphore = false;
	}

	@After
	public void tearDown() {
		// Pause, stop and destroy follow the Android lifecycle order, and each is applied to an
		// activity that setup() left resumed.
		for (ActivityController<? extends Activity> controller : opened)
			controller.pause().stop().destroy();
		WidgetUtilsRegisters.unregisterInternalBroadcast(app, null);
		System.clearProperty("togglestatuswidget.weather.url");
		stub.stop();
		// static state the boxes read, left as a new process has it for the other test classes
		WidgetUtilsMethods.weather = null;
		WidgetUtilsMethods.weatherRetrieveException = 0;
		WidgetUtilsMethods.weatherNextSchedule = 0;
		WidgetUtilsMethods.weatherSemaphore = false;
		// Index 1 is the second SIM slot, the one networkBoxShowsTheCellOfSim1 fills.
		WidgetUtilsMethods.clearBluetoothDeviceList();
		WidgetUtilsRegisters.currentGPSLocation = null;
		WidgetUtilsRegisters.geoAddresses = null;
		WidgetUtilsRegisters.operatorName[1] = "";
		WidgetUtilsRegisters.cellNetworkInformation[1] = null;
	}

	/** Places a one-switch widget as WidgetConfigureActivity saves it; placing draws it (and its text). */
	private int place(String switchName) {
		// Creates a horizontal widget with its layout and returns the new widget id.
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetLayoutHorizontal.class, R.layout.widget_xml_layout_horizontal);
		// The switch count goes under "appwidget_<id>" and each switch under "appwidget_<id>_<n>".
		// For id 5 the values are appwidget_5 = 1 and appwidget_5_0 = switchName. commit() writes
		// synchronously, so the values are stored before updateAllWidgets reads them.
		app.getSharedPreferences("ssid_widget_list", Context.MODE_PRIVATE).edit()
				.putInt("appwidget_" + id, 1).putString("appwidget_" + id + "_0", switchName).commit();
		Utils.updateAllWidgets(app);
		// Runs the main-thread tasks the redraw posted, including delayed ones up to five seconds
		// ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return id;
	}

	/** The widget tap: a click on the switch's image sends the widget's CLICKED broadcast. */
	private void tap(String switchName) {
		if (widgetId == 0)
			widgetId = place(switchName);
		// performClick returns true only when a click handler is attached, so the assertion fails
		// if the switch image has none.
		assertTrue(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.imageSwitch01).performClick());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	private String switchText() {
		// The label drawn under the first and only switch.
		return ((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.textSwitch01)).getText().toString();
	}

	/** Builds the activity the tap started, as Android would, and returns its dialog. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> AlertDialog openStarted(Class<T> expected) {
		// Takes the oldest started intent off the queue, so a second call sees the next one or
		// null.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull("nothing was started", started);
		assertEquals(expected.getName(), started.getComponent().getClassName());
		// setup() drives the activity to resumed; the controller is kept for tearDown.
		opened.add(Robolectric.buildActivity(expected, started).setup());
		// Lets the dialog the activity posts while starting be shown before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String message(Dialog dialog) {
		// The dialog body, which each box fills with its report.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/**
	 * Placing the weather switch draws its text, which posts the download when one is due; waits
	 * for the answer, which redraws the widget.
	 */
	private void downloadWeather() throws Exception {
		setOnline();
		// Fails early if no download is due, since the wait loop below would then only time out.
		assertTrue(WidgetUtilsMethods.checkDownloadWeatherData(app));
		// A change to weatherNextSchedule is what signals that the answer has been handled.
		long schedule = WidgetUtilsMethods.weatherNextSchedule;
		widgetId = place("switchweathertoggle");
		// Waits for at most 100 rounds of 50 ms, five seconds in all. The download does not finish
		// on the main looper alone, so each round sleeps in real time and then runs whatever was
		// posted back.
		for (int i = 0; i < 100 && WidgetUtilsMethods.weatherNextSchedule == schedule; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Runs the widget redraw that the answer triggers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	private void setOnline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Gives the active network the internet capability, which the tests need before
		// checkDownloadWeatherData reports a download as due.
		NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
		shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
	}

	private void setCity(String city, int tempScale) {
		// Turns auto location off so the stored city is queried. Parameter type 0 asks by name,
		// and scale 0 gives Celsius while 1 gives Fahrenheit, as the weather tests assert.
		SettingsUtils.setPreferenceWeatherDisableAutoLocation(app, true);
		SettingsUtils.setPreferenceWeatherDataRetrieveParamType(app, 0);
		SettingsUtils.setPreferenceWeatherDataRetrieveParam(app, city);
		SettingsUtils.setPreferenceWeatherTempScale(app, tempScale);
	}

	@Test
	public void batteryBoxShowsTheStickyBatteryAndCopiesIt() throws Exception {
		// Level 80 of scale 100 shows as "80 %". A temperature of 315 in tenths shows as 31.5, and
		// 4100 mV shows as 4.1 V.
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
		// A sticky broadcast is returned by a later registerReceiver for ACTION_BATTERY_CHANGED,
		// even with a null receiver.
		app.sendStickyBroadcast(battery);
		WidgetUtilsRegisters.manageBatteryData(app, battery);
		// a capacity reading of 0 must not stop the box
		org.robolectric.shadows.ShadowBatteryManager batteryManager = shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE));
		batteryManager.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 0);
		// a current in microamperes and an energy in nanowatt-hours
		batteryManager.setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -1250000);
		batteryManager.setLongProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER, 12500000000L);
		SettingsUtils.setPreferenceWidgetBatteryCallInfoBoxButton(app, true);

		tap("switchbatterylevel");
		AlertDialog dialog = openStarted(it.zenreno.togglestatuswidget.infobox.WidgetBatteryInfoBox.class);
		String text = message(dialog);
		assertTrue(text, text.contains("80 %") && text.contains("Charging") && text.contains("Good"));
		assertTrue(text, text.contains("31.5") && text.contains("4.1") && text.contains("Li-ion"));
		assertTrue(text, text.contains("1250 mA") && !text.contains("1250 mAh") && text.contains("12500 mWh"));

		// The neutral button copies the whole message, which the next lines compare with the
		// clipboard.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ClipboardManager clipboard = (ClipboardManager) opened.get(0).get().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void gpsBoxShowsTheFixAndItsAddress() throws Exception {
		// With the fine-location permission granted, the tap opens GpsInfoActivity rather than the
		// alert box that theAlertBoxOpensTheSettingsSectionItNames gets without it.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location("gps");
		fix.setLatitude(45.4643);
		fix.setLongitude(9.1895);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		WidgetUtilsRegisters.currentGPSLocation = fix;
		Address address = new Address(Locale.ITALY);
		address.setAddressLine(0, "Piazza del Duomo, 20121 Milano MI");
		address.setLocality("Milano");
		address.setCountryName("Italia");
		address.setLatitude(45.4643);
		address.setLongitude(9.1895);
		WidgetUtilsRegisters.geoAddresses = new ArrayList<>(Collections.singletonList(address));
		SettingsUtils.setPreferenceWidgetGPSCallInfoBoxButton(app, true);

		tap("switchgpstoggle");
		String text = message(openStarted(GpsInfoActivity.class));
		assertTrue(text, text.contains("45.46") && text.contains("9.18"));
		assertTrue(text, text.contains("Piazza del Duomo") && text.contains("Milano") && text.contains("Italia"));
	}

	@Test
	public void weatherForACityIsDownloadedShownOnTheSwitchAndInTheBox() throws Exception {
		setCity("Milan", 0);
		downloadWeather();
		assertNotNull(WidgetUtilsMethods.weather);
		// Text format is temperature with scale, then description, then city.
		assertEquals("21 C, Clear sky, Milan", WeatherInfoActivity.getWeatherText(app));
		assertTrue(switchText(), switchText().startsWith("21 C, Cle")); // the widget shortens long texts

		tap("switchweathertoggle");
		String text = message(openStarted(WeatherInfoActivity.class));
		assertTrue(text, text.contains("Milan,IT") && text.contains("Clear") && text.contains("21 C"));
		// 3.5 m/s of wind from 270 degrees is reported with the compass letter W.
		assertTrue(text, text.contains("3.5 meters/second") && text.contains("W (270"));
		// the next download waits for the retrieve range (3 h)
		assertFalse(WidgetUtilsMethods.checkDownloadWeatherData(app));
	}

	@Test
	public void weatherInImperialUnitsShowsFahrenheitAndMph() throws Exception {
		setCity("New York,us", 1);
		downloadWeather();
		assertEquals("47 F, Broken clouds, New York", WeatherInfoActivity.getWeatherText(app));
		assertTrue(switchText(), switchText().startsWith("47 F"));

		tap("switchweathertoggle");
		String text = message(openStarted(WeatherInfoActivity.class));
		assertTrue(text, text.contains("47 F") && text.contains("9.17 miles/hour"));
		// 9.17 mph is graded on the mph bands: force 3, not the m/s band 5
		assertTrue(text, text.contains("Gentle breeze (3)"));
	}

	@Test
	public void anUnknownCityGivesTheNotFoundHandling() throws Exception {
		setCity("Atlantis", 0);
		downloadWeather();
		assertNull(WidgetUtilsMethods.weather);
		// 2 is the value recorded when the service does not know the city.
		assertEquals(2, WidgetUtilsMethods.weatherRetrieveException);
		// no retry until the next update time, unless the settings ask for another place
		assertFalse(WidgetUtilsMethods.checkDownloadWeatherData(app));
		// Changing the place makes a download due again, even before the next update time.
		SettingsUtils.setPreferenceWeatherDataRetrieveParam(app, "Milan");
		assertTrue(WidgetUtilsMethods.checkDownloadWeatherData(app));
		// online, the tap finds no weather, opens no box and says so
		tap("switchweathertoggle");
		// Null means the tap started no activity at all.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(app.getString(R.string.weather_noweatherinfo_available), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theAlertBoxOpensTheSettingsSectionItNames() throws Exception {
		tap("switchgpstoggle"); // no location permission: the alert offers the permission setting
		AlertDialog dialog = openStarted(WidgetAlertSettingsInfoBox.class);
		// The negative button opens the settings screen at the section named by the alert.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		// Fragment index 2 and the paragraph key are the extras that pick the section to show and
		// scroll to.
		assertEquals(2, settings.getIntExtra("fragmentToLoad", -1));
		assertEquals("button_rssigpstoggle", settings.getStringExtra("scrollToParagraph"));
	}

	@Test
	public void theBarcodeBoxShowsTheCodeAndRunsItsAction() {
		// Each pair is barcode content and the intent action its neutral button must start: SENDTO
		// for mailto, DIAL for tel and VIEW for http.
		String[][] cases = {{"mailto:info@example.com", Intent.ACTION_SENDTO}, {"tel:+390212345678", Intent.ACTION_DIAL}, {"http://example.com/", Intent.ACTION_VIEW}};
		for (String[] c : cases) {
			WidgetBarcodeGenInfoBox.start(app, new BarcodeGenDataModel("ref", c[0], "QRCODE", "0", false, false, 22));
			AlertDialog dialog = openStarted(WidgetBarcodeGenInfoBox.class);
			assertEquals(c[0], ((TextView) dialog.findViewById(R.id.textView_preview)).getText().toString());
			dialog.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout(); // the first layout pass draws the code
			assertNotNull(((android.widget.ImageView) dialog.findViewById(R.id.imageViewBarcode)).getDrawable());
			dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			Intent action = shadowOf(app).getNextStartedActivity();
			assertEquals(c[1], action.getAction());
			// Compares only the first four characters, so "mail", "tel:" and "http" each pin the
			// scheme.
			assertTrue(action.getDataString(), action.getDataString().startsWith(c[0].substring(0, 4)));
		}
	}

	@Test
	public void wifiBoxShowsTheCurrentConnection() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf(info).setBSSID("aa:bb:cc:dd:ee:01");
		shadowOf(info).setNetworkId(1);
		shadowOf(wifi).setConnectionInfo(info);
		// One scan result matching the connected BSSID, with a signal of -55 dBm at 2437 MHz.
		shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance("HomeNet", "aa:bb:cc:dd:ee:01", "[WPA2-PSK-CCMP][ESS]", -55, 2437)));
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x6401A8C0; // 192.168.1.100
		dhcp.gateway = 0x0101A8C0;
		dhcp.netmask = 0x00FFFFFF;
		shadowOf(wifi).setDhcpInfo(dhcp);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports Wi-Fi as connected to the connectivity service as well as to the Wi-Fi manager.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		SettingsUtils.setPreferenceWidgetWifiCallInfoBox(app, true);

		tap("switchwifisettings");
		String text = message(openStarted(WidgetWifiInfoBox.class));
		// The BSSID is given in lower case and asserted in upper case.
		assertTrue(text, text.contains("SSID : HomeNet") && text.contains("AA:BB:CC:DD:EE:01") && text.contains("-55 dBm"));
		assertTrue(text, text.contains("IP address : 192.168.1.100") && text.contains("Gateway : 192.168.1.1"));
	}

	@Test
	public void networkBoxShowsTheCellOfSim1() throws Exception {
		// Slot 1, the second SIM, is marked ready.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(1, TelephonyManager.SIM_STATE_READY);
		WidgetUtilsRegisters.operatorName[1] = "Carrier Two";
		// A registered LTE cell with MCC 222, TAC 1717 and RSRP -95, each of which the message
		// must contain.
		WidgetUtilsRegisters.cellNetworkInformation[1] = CellInfoLteBuilder.newBuilder().setRegistered(true)
				.setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("222").setMnc("10").setCi(123456).setPci(42).setTac(1717).build())
				.setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10).build()).build();
		SettingsUtils.setPreferenceWidgetNetworkCallInfoBox(app, true);

		tap("switchnetworkdualsim");
		AlertDialog dialog = openStarted(WidgetNetworkInfoBox.class);
		// Slot index 1 is titled as SIM 2.
		assertTrue(((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString().endsWith("(SIM 2)"));
		String text = message(dialog);
		assertTrue(text, text.contains("Carrier Two") && text.contains("222") && text.contains("1717") && text.contains("-95"));
	}

	@Test
	public void bluetoothBoxListsTheBondedDevices() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(headset).setName("Car Kit");
		shadowOf(headset).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
		BluetoothDevice watch = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
		shadowOf(watch).setName("Watch");
		// A HashSet has no set order, yet the assertion below expects Car Kit to be listed before
		// Watch.
		shadowOf(adapter).setBondedDevices(new java.util.HashSet<>(java.util.Arrays.asList(headset, watch)));
		// Fills the static device list that tearDown clears with clearBluetoothDeviceList.
		WidgetUtilsMethods.PopulateBluetoothDeviceList(true); // as the widget's Bluetooth label does
		SettingsUtils.setPreferenceWidgetBluetoothCallInfoBoxButton(app, true);

		tap("switchbtsettings");
		String text = message(openStarted(WidgetBluetoothInfoBox.class));
		assertTrue(text, text.indexOf("Car Kit") >= 0 && text.indexOf("Car Kit") < text.indexOf("Watch"));
		// "Type : Classic" comes from the headset; the watch has no type set.
		assertTrue(text, text.contains("00:11:22:33:44:55") && text.contains("66:77:88:99:AA:BB") && text.contains("Type : Classic"));
	}

	@Test
	public void theAppPickerLaunchesTheChosenActivity() throws Exception {
		PackageInfo notes = new PackageInfo();
		notes.packageName = "org.example.notes";
		notes.applicationInfo = new ApplicationInfo();
		notes.applicationInfo.packageName = notes.packageName;
		notes.applicationInfo.nonLocalizedLabel = "Notes";
		ActivityInfo editor = new ActivityInfo();
		editor.packageName = notes.packageName;
		editor.name = "org.example.notes.EditorActivity";
		editor.exported = true;
		editor.applicationInfo = notes.applicationInfo;
		notes.activities = new ActivityInfo[]{editor};
		// Installs a package with one exported activity, labelled Notes, for the picker to list.
		shadowOf(app.getPackageManager()).installPackage(notes);
		shadowOf(app.getPackageManager()).setApplicationIcon(notes.packageName, new ColorDrawable(Color.BLUE));

		tap("switchrunappactivity");
		Intent started = shadowOf(app).getNextStartedActivity();
		// Built directly without openStarted's class check; it is still kept in opened for
		// tearDown.
		opened.add(Robolectric.buildActivity(WidgetActivityInfoBox.class, started).setup());
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView list = ShadowDialog.getLatestDialog().findViewById(R.id.expandableListView);
		int group = 0;
		// The list holds other installed apps as well, so the Notes group is found by name rather
		// than by a fixed index.
		while (!"Notes".equals(String.valueOf(((CustomAppDataModel) list.getExpandableListAdapter().getGroup(group)).getAppName())))
			group++;
		// A group must be expanded before its children have flat list positions.
		list.expandGroup(group);
		// Packs group and child 0 into a position, converts it to a flat position and clicks it.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent launched = shadowOf(app).getNextStartedActivity();
		assertEquals("org.example.notes.EditorActivity", launched.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, launched.getAction());
	}

	@Test
	public void theHotspotSwitchStartsTheLocalHotspotBox() throws Exception {
		// With local hotspot enabled, the switch starts the hotspot box.
		SettingsUtils.setPreferenceWidgetEnableLocalHotspot(app, true);
		tap("switchhotspotwifi");
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(WidgetLocalHotspotActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void theWeatherClientAsksByIdZipOrCoordinatesAndEncodesTheQuery() {
		WeatherHttpClient client = new WeatherHttpClient();
		// Type 2 asks by city id, type 3 by zip and country, and type 1 by coordinates.
		assertTrue(client.getWeatherData("658225", 0, 0, 2, app, true, "").contains("\"name\":\"Helsinki\""));
		assertTrue(client.getWeatherData("EC1A,gb", 0, 0, 3, app, true, "").contains("\"name\":\"London\""));
		assertTrue(client.getWeatherData(null, 77.2, 28.6, 1, app, true, "").contains("\"name\":\"Delhi\""));
		// A name containing a space must still reach the server as a valid query.
		assertTrue(client.getWeatherData("new york", 0, 0, 0, app, false, "").contains("\"temp\":47.12"));
		// An unknown city returns the exception name in brackets rather than null, while the
		// unused type 7 returns null.
		assertEquals("[FileNotFoundException]", client.getWeatherData("Atlantis", 0, 0, 0, app, true, ""));
		assertNull(client.getWeatherData("Milan", 0, 0, 7, app, true, ""));
	}

	@Test
	public void theParserFillsDefaultsForMissingOrBrokenData() {
		// Malformed JSON still yields an object, with an empty city and a temperature of zero.
		OpenWeatherWeather broken = JSONWeatherParser.getWeather("{not json");
		assertEquals("", broken.location.getCity());
		assertEquals(0f, broken.temperature.getTemp(), 0f);
		// An empty weather array leaves the description empty, and a missing rain object leaves
		// the one-hour amount at zero.
		OpenWeatherWeather partial = JSONWeatherParser.getWeather("{\"name\":\"Delhi\",\"timezone\":19800,\"main\":{\"temp\":24.1},\"weather\":[]}");
		assertEquals("Delhi", partial.location.getCity());
		assertEquals(24.1f, partial.temperature.getTemp(), 0.001f);
		assertEquals("", partial.currentCondition.getDescr());
		assertEquals(0f, partial.rain.getOnehourAmount(), 0f);
	}

	@Test
	public void aKeptReadingIsReadBackFromTheCacheAfterARestart() throws Exception {
		setCity("Delhi", 0);
		downloadWeather();
		// The downloaded answer is kept in weathercache.json in the app's files directory.
		assertTrue(new File(app.getFilesDir(), "weathercache.json").exists());
		WidgetUtilsMethods.weather = null; // a new process
		// Reads the cached reading back into weather and reports no download due, since the
		// reading is still fresh.
		assertFalse(WidgetUtilsMethods.checkDownloadWeatherData(app));
		assertEquals("Delhi", WidgetUtilsMethods.weather.location.getCity());
		// a half-hour time zone keeps its minutes in the box
		tap("switchweathertoggle");
		String text = message(openStarted(WeatherInfoActivity.class));
		// A 19800-second offset is 5 h 30 min and is shown as UTC+5:30.
		assertTrue(text, text.contains("UTC+5:30"));
	}
}
