package it.zenreno.togglestatuswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A widget placed on the home screen appears as a row of the main screen's list; the maintenance
 * check behind the FAB erases the stored configuration of a widget id that is no longer placed.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsMainScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The list adapter is static: one made by an earlier test holds that test's application.
		MainActivity.widgetAdapter = null;
	}

	@After
	public void tearDown() {
		WidgetUtilsRegisters.unregisterInternalBroadcast(app, null);
	}

	@Test
	public void placedWidgetIsListedAndTheMaintenanceCheckErasesAStaleConfiguration() {
		int placed = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetLayoutGrid.class, R.layout.widget_xml_layout_grid);
		int stale = placed + 100;
		SharedPreferences prefs = app.getSharedPreferences("ssid_widget_list", Context.MODE_PRIVATE);
		prefs.edit().putInt("appwidget_" + placed, 1).putString("appwidget_" + placed + "_0", "switchwifitoggle")
				.putInt("appwidget_" + stale, 1).putString("appwidget_" + stale + "_0", "switchbluetooth").commit();

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = controller.get().findViewById(R.id.widgetlist_data);
		assertEquals(1, list.getAdapter().getCount());

		assertTrue(controller.get().findViewById(R.id.fab_main).performClick());
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(prefs.contains("appwidget_" + stale));
		assertFalse(prefs.contains("appwidget_" + stale + "_0"));
		assertTrue(prefs.contains("appwidget_" + placed));
		controller.pause().stop().destroy();
	}
}
