/*
 * Tests place home-screen widgets through Robolectric's host and tap them. `place` stores a switch
 * list under the new widget id in the "ssid_widget_list" preferences, then asks
 * `Utils.updateAllWidgets` to draw and runs the main looper. `tap`, `barColour` and `text` then
 * act on and read the applied view. Static state in `WidgetUtilsRegisters` is reset before each
 * test and the internal broadcast unregistered after it. The last tests pin down rules the drawing
 * rests on: click-action matching, catalogue sizes, grid-type fallback, loading the stored list
 * and tinting vector art by path name.
 */
package it.zenreno.togglestatuswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;
import java.util.ArrayList;

import vector.VectorAsset;
import vector.VectorElement;

/**
 * The home-screen widgets as Robolectric's widget host gives them: ShadowAppWidgetManager places
 * the widget, the provider draws it, the RemoteViews are applied to a real view and its slots are
 * tapped. Switch icons are read back by pixel: "_on" art ends in a 43A047 bar, "_off" art in E53935.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

	/**
	 * Full alpha is added to both colours because `Bitmap.getPixel` returns ARGB, so a bar pixel
	 * compares equal to these ints directly.
	 */
	private static final int ON = 0xFF43A047, OFF = 0xFFE53935;
	/**
	 * The order is also the slot order: `SWITCHES[i]` is drawn into `IMAGES[i]`, so Wi-Fi lands in
	 * slot 1, the ringer in slot 4 and auto-rotate in slot 5, as the assertions below expect.
	 */
	private static final String[] SWITCHES = {"switchwifitoggle", "switchbluetooth", "switchflashlight",
			"switchsoundtoggle", "switchautorotatetoggle", "switchbrightnesstoggle"};
	/**
	 * Only six slots are listed; the seventh container exists in the layouts and is expected
	 * hidden when six switches are stored.
	 */
	private static final int[] IMAGES = {R.id.imageSwitch01, R.id.imageSwitch02, R.id.imageSwitch03,
			R.id.imageSwitch04, R.id.imageSwitch05, R.id.imageSwitch06};

	private Application app;
	private AppWidgetManager manager;
	/**
	 * The shadow places widgets with `createWidget` and returns the view built from the provider's
	 * `RemoteViews` with `getViewFor`.
	 */
	private ShadowAppWidgetManager host;

	@Before
	public void setUp() {
		// Robolectric gives each test a new application, so the manager and its shadow are fetched
		// again here.
		app = RuntimeEnvironment.getApplication();
		manager = AppWidgetManager.getInstance(app);
		host = shadowOf(manager);
		// The widget state is static and outlives each test's application.
		WidgetUtilsRegisters.isWidgetUpdateBooked = false;
		WidgetUtilsRegisters.widgetUpdateCounter = 0;
		// The flashlight test taps twice from this starting value and expects the torch on, so the
		// value matters to that assertion.
		WidgetUtilsRegisters.mFlashlightState = -1;
	}

	@After
	public void tearDown() {
		// JUnit runs this even when a test fails, so a receiver registered by the widget code
		// doesn't carry into the next test.
		WidgetUtilsRegisters.unregisterInternalBroadcast(app, null);
	}

	// --- helpers: place, configure, tap, read back ---

	private int place(Class<? extends AppWidgetProvider> provider, int layout, String... switches) {
		// Each widget gets its own id, so two widgets placed in one test keep separate preference
		// keys.
		int id = host.createWidget(provider, layout);
		SharedPreferences.Editor editor = app.getSharedPreferences("ssid_widget_list", Context.MODE_PRIVATE).edit();
		// The count goes under "appwidget_<id>" and each name under "appwidget_<id>_<i>". For
		// example, id 3 with two switches writes appwidget_3=2, appwidget_3_0 and appwidget_3_1.
		editor.putInt("appwidget_" + id, switches.length);
		for (int i = 0; i < switches.length; i++) editor.putString("appwidget_" + id + "_" + i, switches[i]);
		// `commit` writes synchronously, so the values are in place before `updateAllWidgets`
		// reads them.
		editor.commit();
		// What WidgetConfigureActivity does once the configuration is saved.
		Utils.updateAllWidgets(app);
		// The redraw may be posted to the main looper, so it is run before the caller reads the
		// view.
		idle();
		return id;
	}

	private void idle() {
		// `idleFor` advances the paused looper's clock by five seconds, which also runs messages
		// posted with a delay inside that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	private void tap(int widgetId, int viewId) {
		View view = host.getViewFor(widgetId).findViewById(viewId);
		// `performClick` returns true only when a click listener is attached, so this also proves
		// the widget bound that slot to an action.
		assertTrue(view.performClick());
		idle();
	}

	private int barColour(int widgetId, int imageViewId) {
		ImageView image = host.getViewFor(widgetId).findViewById(imageViewId);
		// This cast assumes the slot holds a bitmap drawable; any other drawable type throws
		// `ClassCastException`.
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// This reads the bottom row's centre column. On a 64×64 bitmap that is (32, 63), the same
		// pixel the vector test checks.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() - 1);
	}

	private String text(int widgetId, int textViewId) {
		return ((TextView) host.getViewFor(widgetId).findViewById(textViewId)).getText().toString();
	}

	private void allowWriteSettings(boolean allowed) {
		// `MODE_ERRORED` makes the op denied for this app's uid and package; `MODE_ALLOWED` grants
		// it.
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
				app.getApplicationInfo().uid, app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
	}

	private Intent nextStartedActivity() {
		// This returns the oldest recorded start and removes it, so tests clear the queue before a
		// tap whose started activity they check.
		return shadowOf(app).getNextStartedActivity();
	}

	private void addBackCameraWithFlash() {
		CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
		// The flash test reads the torch mode back with the same camera id "0".
		shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", characteristics);
	}

	// --- jobs ---

	@Test
	public void gridAndHorizontalWidgetsDrawTheirSwitches() {
		// With Wi-Fi off, slot 1 is expected to show the `OFF` bar.
		app.getSystemService(WifiManager.class).setWifiEnabled(false);
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		int grid = place(WidgetLayoutGrid.class, R.layout.widget_xml_layout_grid, SWITCHES);
		int row = place(WidgetLayoutHorizontal.class, R.layout.widget_xml_layout_horizontal, SWITCHES);

		for (int widget : new int[]{grid, row}) {
			View root = host.getViewFor(widget);
			for (int i = 0; i < SWITCHES.length; i++) {
				// Visibility is checked on the image's parent, the per-slot container that is
				// shown or hidden.
				assertEquals(View.VISIBLE, ((View) root.findViewById(IMAGES[i]).getParent()).getVisibility());
				assertNotNull(((ImageView) root.findViewById(IMAGES[i])).getDrawable());
			}
			assertEquals(View.GONE, root.findViewById(R.id.linearLayoutSwitch07).getVisibility());
			assertEquals(OFF, barColour(widget, R.id.imageSwitch01));	// Wi-Fi off
			assertEquals(ON, barColour(widget, R.id.imageSwitch05));	// auto-rotate icon shows the opposite state
			assertEquals(app.getString(R.string.SwitchVolumeNormal), text(widget, R.id.textSwitch04));
		}
		// The grid holds its switches in the grid layout that setGridLayout added.
		assertNotNull(host.getViewFor(grid).findViewById(R.id.linearLayoutVertical));
	}

	@Test
	public void tapsChangeTheSystemStateAndTheRedrawShowsIt() {
		// Every permission is granted here, so each tap changes the system state instead of
		// opening a settings screen as in the next test.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
		allowWriteSettings(true);
		addBackCameraWithFlash();
		BluetoothAdapter.getDefaultAdapter().disable();
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		// Manual brightness mode at 100 gives a baseline, so a raise by the brightness tap can be
		// detected.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		AudioManager audio = app.getSystemService(AudioManager.class);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		int id = place(WidgetLayoutGrid.class, R.layout.widget_xml_layout_grid, SWITCHES);

		tap(id, R.id.imageSwitch02);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		// The state-change broadcast is sent and the looper idled before the slot-2 colour is
		// read.
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		idle();
		assertEquals(ON, barColour(id, R.id.imageSwitch02));

		tap(id, R.id.imageSwitch03);
		tap(id, R.id.imageSwitch03);
		// Two taps starting from the reset flashlight state leave the torch on.
		assertTrue(shadowOf(app.getSystemService(CameraManager.class)).getTorchMode("0"));

		// The ringer is compared with its value before the tap, so the assertion holds whichever
		// mode the tap moves to.
		int ringerBefore = audio.getRingerMode();
		tap(id, R.id.imageSwitch04);
		assertTrue(audio.getRingerMode() != ringerBefore);

		tap(id, R.id.imageSwitch05);
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
		// The redraw is requested explicitly. With rotation now 1, the inverted auto-rotate icon
		// shows `OFF`.
		Utils.updateAllWidgets(app);
		idle();
		assertEquals(OFF, barColour(id, R.id.imageSwitch05));

		tap(id, R.id.imageSwitch06);
		// A value above the 100 baseline shows the tap raised the brightness; the label then shows
		// a percentage.
		assertTrue(Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) > 100);
		assertTrue(text(id, R.id.textSwitch06).contains("%"));

		// Android Q+ refuses WifiManager.setWifiEnabled to this target SDK: the Wi-Fi panel opens.
		shadowOf(app).clearNextStartedActivities();
		tap(id, R.id.imageSwitch01);
		assertEquals(Settings.Panel.ACTION_WIFI, nextStartedActivity().getAction());
		// The test turns Wi-Fi on itself, standing in for the panel, and delivers the state
		// broadcast before redrawing.
		app.getSystemService(WifiManager.class).setWifiEnabled(true);
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		idle();
		Utils.updateAllWidgets(app);
		idle();
		assertEquals(ON, barColour(id, R.id.imageSwitch01));
	}

	@Test
	public void switchesWithoutTheirPermissionOpenTheScreenThatGrantsIt() {
		allowWriteSettings(false);
		// Both write-settings and notification-policy access are denied, so the brightness,
		// auto-rotate and ringer taps each meet a missing permission.
		shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(false);
		int id = place(WidgetLayoutHorizontal.class, R.layout.widget_xml_layout_horizontal, SWITCHES);
		shadowOf(app).clearNextStartedActivities();

		tap(id, R.id.imageSwitch06);
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextStartedActivity().getAction());
		// Auto-rotate checks the permission and, without it, leaves the setting as it is.
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		tap(id, R.id.imageSwitch05);
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
		tap(id, R.id.imageSwitch04);
		// The ringer slot, lacking notification-policy access, opens that settings screen instead.
		assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, nextStartedActivity().getAction());
	}

	@Test
	public void tapOnTheEmptyAreaOpensTheConfigurationOfThatWidget() {
		int id = place(WidgetLayoutVertical.class, R.layout.widget_xml_layout_vertical, "switchsettingstoggle");
		// This per-widget flag makes a tap on the empty area start the configuration screen.
		app.getSharedPreferences("ssid_widget_list", Context.MODE_PRIVATE).edit().putBoolean("widgetuseemptyareas_" + id, true).commit();
		shadowOf(app).clearNextStartedActivities();

		tap(id, R.id.relativeLayout);

		Intent started = nextStartedActivity();
		assertEquals(WidgetConfigureActivity.class.getName(), started.getComponent().getClassName());
		// The widget id travels in the standard extra, so the configuration screen edits this
		// widget only.
		assertEquals(id, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}

	// --- rules the jobs rest on ---

	@Test
	public void clickActionsAreMatchedOnlyInTheirOwnForm() {
		int id = place(WidgetLayoutGrid.class, R.layout.widget_xml_layout_grid, "switchautorotatetoggle");
		allowWriteSettings(true);
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		// The accepted form is "it.zenreno.togglestatuswidget.CLICKED_<id>_myOnClick<nn>Tag". A
		// different prefix, an extra underscore, or a slot this one-switch widget doesn't have
		// each return -1 and leave rotation at 0.
		Intent wrongPrefix = new Intent("com.example.togglestatuswidget.CLICKED_" + id + "_myOnClick01Tag");
		Intent extraUnderscore = new Intent("it.zenreno.togglestatuswidget.CLICKED_" + id + "_my_OnClick01Tag");
		Intent otherSlot = new Intent("it.zenreno.togglestatuswidget.CLICKED_" + id + "_myOnClick02Tag");
		for (Intent ignored : new Intent[]{wrongPrefix, extraUnderscore, otherSlot}) {
			assertEquals(-1, WidgetUtils.handleOnReceive(app, ignored));
			assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
		}
		// The upper-cased tail is still accepted, so the match ignores case; slot 01 toggles
		// auto-rotate to 1.
		WidgetUtils.handleOnReceive(app, new Intent("it.zenreno.togglestatuswidget.CLICKED_" + id + "_MYONCLICK01TAG"));
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
	}

	@Test
	public void catalogueAndGridTablesStayParallelToTheirArrays() {
		String[] labels = app.getResources().getStringArray(R.array.op_string_values);
		assertEquals(labels.length, WidgetUtils.WidgetSwitchOperationArray.size());
		assertEquals(50, WidgetUtils.getMaxSpinnerItems(app));
		// The lookup ignores case: "SwitchWifiToggle" finds index 0, and an unknown name gives -1.
		assertEquals(0, WidgetUtils.getOpIndexFromString("SwitchWifiToggle"));
		assertEquals(-1, WidgetUtils.getOpIndexFromString("switchnothing"));
		// Every stored name the switch statements match must be lower case.
		for (int i = 0; i < WidgetUtils.WidgetSwitchOperationArray.size(); i++) {
			String op = WidgetUtils.WidgetSwitchOperationArray.get(i).getOpString();
			assertEquals(op.toLowerCase(), op);
		}
		SharedPreferences prefs = app.getSharedPreferences("ssid_widget_list", Context.MODE_PRIVATE);
		prefs.edit().putInt("gridtype_7", 3).putInt("gridnewtype_7", 99).commit();
		// A "gridnewtype_" value of 99 is out of range and yields 0.
		assertEquals(0, WidgetUtils.getGridLayoutNewTypeInteger(app, 7));
		prefs.edit().putInt("gridnewtype_7", -1).commit();
		// With -1 the lookup falls back to the "gridtype_" value, here 3.
		assertEquals(3, WidgetUtils.getGridLayoutNewTypeInteger(app, 7));
	}

	@Test
	public void storedSwitchListSkipsEmptyEntriesAndHonoursTheFilter() {
		app.getSharedPreferences("ssid_widget_list", Context.MODE_PRIVATE).edit()
				.putInt("appwidget_5", 4).putString("appwidget_5_0", "switchwifitoggle").putString("appwidget_5_1", "")
				.putString("appwidget_5_2", "switchbluetooth").putString("appwidget_5_3", "switchnfctoggle").commit();
		// With filter 0, the empty entry at index 1 is skipped: three names remain and
		// "switchbluetooth" moves up to index 1.
		ArrayList<String> all = WidgetUtils.loadSSIDPreferences(app, 5, 0);
		assertEquals(3, all.size());
		assertEquals("switchbluetooth", all.get(1));
		// Filter value 3 drops one more of the three stored names.
		assertEquals(2, WidgetUtils.loadSSIDPreferences(app, 5, 3).size());
		// A negative widget id yields an empty list, not an exception.
		assertTrue(WidgetUtils.loadSSIDPreferences(app, -1, 0).isEmpty());
	}

	@Test
	public void vectorSwitchArtIsTintedByPathName() {
		// `load` returns null for resources that aren't vectors, as the last assertion shows for a
		// PNG.
		VectorAsset asset = VectorAsset.load(app.getResources(), R.drawable.switch_bright_slider);
		assertNotNull(asset);
		WidgetDrawVector.tintAllBasePaths(asset, app, 0xFF123456);
		// Paths named "base_…" take the base colour and the "onoff" path takes the state colour,
		// as the two checks below confirm.
		WidgetDrawVector.tintAllOnOffPaths(asset, app, OFF);
		assertEquals(0xFF123456, ((VectorElement) asset.findElement("base_one")).state.fillColor);
		assertEquals(OFF, ((VectorElement) asset.findElement("onoff")).state.fillColor);
		Bitmap bitmap = WidgetDrawClass.createVectorScaledBitmap(asset, 64, 64);
		// The bottom-centre pixel of the 64×64 render is covered by the "onoff" path, so it shows
		// the state colour.
		assertEquals(OFF, bitmap.getPixel(32, 63));
		// A PNG is not a vector: the raster path is taken instead.
		assertEquals(null, VectorAsset.load(app.getResources(), R.drawable.switch_wifi_on));
	}
}
