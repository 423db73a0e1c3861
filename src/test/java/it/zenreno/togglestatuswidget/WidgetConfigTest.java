/*
 * Robolectric tests that drive the widget configuration activity the way the home screen host
 * does, then check what it saves, draws and sends. placeWidget registers a bound widget id with
 * the shadow AppWidgetManager, and open starts the activity with the configure intent for that id.
 * pick moves switches into the chosen list, and confirm presses add and expects RESULT_OK. Results
 * are read from the "ssid_widget_list" preferences, whose keys end in the widget id, and from the
 * view the shadow manager holds for that id, whose cells tapCell presses. The tests read the
 * activity's static fields (testAdapter, widgetAdapter, mRecyclerView, widgetConfigPrefDataModel)
 * right after each open, and a loopback HTTP server or UDP socket records the network traffic the
 * options cause.
 */
package it.zenreno.togglestatuswidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.FormatException;
import com.sun.net.httpserver.HttpServer;

import it.zenreno.togglestatuswidget.ui.CreateBarcodeGenDialog;

import java.io.File;
import java.io.FileWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The widget configuration window, started as the widget host starts it for a placed
 * widget, and its option dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigTest {

	/**
	 * The Robolectric application, used for resources, the preferences file, the shadow package
	 * manager and the activities that widget taps start.
	 */
	private Application ctx;
	/**
	 * Its shadow keeps the bound widget ids and the view last drawn for each id, which tapCell and
	 * the redraw checks read.
	 */
	private AppWidgetManager awm;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		awm = AppWidgetManager.getInstance(ctx);
		// a Wi-Fi network with internet, so the widget's URL and Wake-on-LAN options run
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The capability set starts empty, so the Wi-Fi transport and the internet capability are
		// added one at a time. The set is then attached to the active network, which is the
		// network the app sees.
		android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
		shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
		shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
	}


	@Test
	public void okSavesTheChosenSwitchesAndLooksRedrawsTheWidgetAndReturnsOk() {
		// Each test uses a fresh id from the static counter, so the preference keys of different
		// widgets and tests never collide.
		int id = placeWidget();
		WidgetConfigureActivity a = open(id);

		// OK of the preferences tab with an empty list is refused with the code's message.
		View confirm = a.findViewById(R.id.myalertdialog_confirmbutton);
		confirm.performClick();
		idle();
		assertFalse(a.isFinishing());
		assertTrue(showsText(a, ctx.getString(R.string.widgetconfig_emptylist)));
		// -1 is the default for a missing key, so this shows the refused press stored no switch
		// count.
		assertEquals(-1, prefs().getInt("appwidget_" + id, -1));

		// These switches have no option dialog, so choosing them needs no further input.
		String[] ops = plainOps(3);
		pick(a, ops);
		// The chosen names are read back from the adapter rather than from ops, so the test does
		// not depend on the order in which pick adds them.
		WidgetConfigureRecyclerView chosen = WidgetConfigureActivity.testAdapter;
		assertEquals(3, chosen.getItemCount());
		String first = chosen.getStrItem(0), second = chosen.getStrItem(1), third = chosen.getStrItem(2);
		// the touch helper's drag and swipe: move the first to the end, then remove the middle
		chosen.onItemMove(0, 2);
		// Worked order: [first, second, third] becomes [second, third, first] after moving 0 to 2,
		// and removing index 1 drops third, which leaves [second, first].
		chosen.remove(1);
		assertEquals(Arrays.asList(second, first), Arrays.asList(chosen.getStrItem(0), chosen.getStrItem(1)));

		// setBox fires the box's focus listener on entry and on exit. The saved 40 and 14 below
		// show the typed values reach the preferences.
		setBox(a, R.id.widgetsizebitmap, "40");
		setBox(a, R.id.widgetsizetext, "14");
		// what the two colour pickers' OK does
		WidgetConfigureActivity.widgetConfigPrefDataModel.currentPickerColor = 0xFF123456;
		WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextForeColor = 0xFFFEDCBA;
		// The colours are set on the shared model directly, and the tab refresh is called as the
		// pickers' OK would call it. The widgetcolor_ and widgettextfore_ keys below prove both
		// colours were saved.
		WidgetConfigFragmentSecond.refreshAllViewsAfterColorPick(secondTab(a));

		// the same button works again after the refused press
		confirm.performClick();
		idle();

		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(id, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		SharedPreferences p = prefs();
		// The saved count is 2 because of the swipe. Names are stored under appwidget_<id>_<index>
		// in the list's final order, so index 2 is absent.
		assertEquals(2, p.getInt("appwidget_" + id, -1));
		assertEquals(second, p.getString("appwidget_" + id + "_0", null));
		assertEquals(first, p.getString("appwidget_" + id + "_1", null));
		assertNull(p.getString("appwidget_" + id + "_2", null));
		assertTrue(Arrays.asList(ops).containsAll(Arrays.asList(first, second, third)));
		assertEquals(40, p.getInt("widgeticonsize_" + id, -1));
		assertEquals(14, p.getInt("widgettextsize_" + id, -1));
		assertEquals(0xFF123456, p.getInt("widgetcolor_" + id, 0));
		assertEquals(0xFFFEDCBA, p.getInt("widgettextfore_" + id, 0));

		// This view is the one drawn for the id after the OK, so the checks on it show the widget
		// was redrawn with the new looks.
		View widget = shadowOf(awm).getViewFor(id);
		TextView label = widget.findViewById(R.id.textSwitch01);
		assertEquals(View.VISIBLE, label.getVisibility());
		// The size is saved in sp while getTextSize returns pixels, so the expected value is 14
		// times scaledDensity. For example, 14 px at a scale of 1.0, with half a pixel of
		// tolerance.
		assertEquals(14f * ctx.getResources().getDisplayMetrics().scaledDensity, label.getTextSize(), 0.5f);
		assertEquals(0xFFFEDCBA, label.getCurrentTextColor());
	}

	// The export writes through ParcelFileDescriptor, which Robolectric closes by reflection on
	// java.io.FileDescriptor: the JVM needs --add-opens java.base/java.io=ALL-UNNAMED.
	@Test
	public void exportedConfigurationImportsIntoAnotherWidget() throws Exception {
		int first = placeWidget();
		WidgetConfigureActivity a = open(first);
		pick(a, plainOps(2));
		setBox(a, R.id.widgetsizebitmap, "48");
		setBox(a, R.id.widgettextmaxlines, "3");

		// The export target sits in the cache dir, so the test can read back the bytes that were
		// written.
		File file = new File(ctx.getCacheDir(), "widget.xml");
		a.findViewById(R.id.export_button_image).performClick();
		// The export button asks for a CREATE_DOCUMENT result. The reply below plays the system
		// picker returning a file URI.
		ShadowActivity.IntentForResult save = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.intent.getAction());
		shadowOf(a).receiveResult(save.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		idle();
		// The app's root tag is the package name followed by _XMLFormatFile, the same tag that
		// isValidXMLFile requires.
		assertTrue(new String(Files.readAllBytes(file.toPath())).contains(ctx.getPackageName() + "_XMLFormatFile"));
		// The first widget is confirmed so its settings exist in preferences, ready to compare
		// with the imported copy.
		a.findViewById(R.id.add_button).performClick();
		idle();

		int second = placeWidget();
		WidgetConfigureActivity b = open(second);
		importFile(b, file);
		assertEquals(2, WidgetConfigureActivity.testAdapter.getItemCount());
		b.findViewById(R.id.add_button).performClick();
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		// settingsOf swaps each id for _N and skips the change date, so equal maps mean every
		// other setting was copied across.
		assertEquals(settingsOf(first), settingsOf(second));

		// text in a number's tag falls back to the default, and the rest still imports
		String exported = new String(Files.readAllBytes(file.toPath()));
		String edited = exported.replace("<widgettextmaxlines>3<", "<widgettextmaxlines>three<");
		// If the replacement had found nothing, the bad-number case below would test nothing. This
		// line proves the tag held 3.
		assertNotEquals(exported, edited);
		Files.write(file.toPath(), edited.getBytes());
		WidgetConfigureActivity d = open(placeWidget());
		importFile(d, file);
		// Both switches still import even though one number tag holds text.
		assertEquals(2, WidgetConfigureActivity.testAdapter.getItemCount());
		d.findViewById(R.id.add_button).performClick();
		idle();

		// a file that isn't the app's format is refused
		File other = new File(ctx.getCacheDir(), "other.xml");
		try (FileWriter w = new FileWriter(other)) {
			// This file is well formed XML with a count above zero, but its root is not the app's
			// tag.
			w.write("<?xml version='1.0' encoding='UTF-8' ?>\n<settings>\n  <appwidget>2</appwidget>\n</settings>\n");
		}
		WidgetConfigureActivity c = open(placeWidget());
		importFile(c, other);
		assertEquals(ctx.getString(R.string.widgetconfig_notXMLvalidfile), ShadowToast.getTextOfLatestToast());
		// After the refusal toast, the chosen list of the new widget stays empty.
		assertEquals(0, WidgetConfigureActivity.testAdapter.getItemCount());
	}

	@Test
	public void appShortcutOptionStartsThatActivityOnWidgetTap() {
		// The test registers a launchable activity and an icon with the shadow package manager, so
		// the app list can show it.
		ActivityInfo target = installApp("com.example.target", "com.example.target.MainScreen", "Target app");
		int id = placeWidget();
		WidgetConfigureActivity a = open(id);
		pick(a, "switchappshortcut01");
		AlertDialog dialog = openOption(a, 0);

		ExpandableListView list = dialog.findViewById(R.id.expandableListView);
		int group = -1;
		// Other installed packages can appear as groups too, so the group is found by its label,
		// not by its position.
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			if ("Target app".equals(((it.zenreno.togglestatuswidget.model.CustomAppDataModel) list.getExpandableListAdapter().getGroup(g)).getAppName()))
				group = g;
		}
		assertTrue(group >= 0);
		list.expandGroup(group);
		// Once a group is expanded, the flat list position right after the group row is its first
		// child, so group + 1 clicks the target activity.
		list.performItemClick(null, group + 1, 0);
		idle();
		// The chosen shortcut is kept as "package/class", the flattened form of a component name.
		assertEquals("com.example.target/com.example.target.MainScreen",
				WidgetConfigUtils.getSwitchOptionalString("switchappshortcut01", WidgetConfigureActivity.widgetConfigPrefDataModel));

		confirm(a);
		tapCell(id, 0);
		// The activity is started through the application context, so the test reads it from the
		// application's shadow, not from the configure activity.
		Intent started = shadowOf(ctx).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(new ComponentName(target.packageName, target.name), started.getComponent());
	}

	@Test
	public void actionUrlOptionCallsBothUrlsInOrderFromTestAndFromWidgetTap() throws Exception {
		BlockingQueue<String> calls = new LinkedBlockingQueue<>();
		// Port 0 lets the system pick a free port, and the server binds to loopback only.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", exchange -> {
			calls.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
			// A length of -1 sends the 200 with no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			int id = placeWidget();
			WidgetConfigureActivity a = open(id);
			pick(a, "switchactionurl01");
			AlertDialog dialog = openOption(a, 0);

			type(dialog, R.id.editHost, "lights");
			type(dialog, R.id.editIp0, base + "/on");
			type(dialog, R.id.optionIp0, "300");
			// The add button makes a second URL row, read through editIp1.
			dialog.findViewById(R.id.fab_add_items).performClick();
			type(dialog, R.id.editIp1, base + "/dim");

			dialog.findViewById(R.id.testbutton).performClick();
			// Both requests must arrive, /on before /dim. take waits up to ten seconds for each
			// one.
			assertEquals(Arrays.asList("GET /on", "GET /dim"), take(calls, 2));

			dialog.findViewById(R.id.updatebutton).performClick();
			idle();
			// The name typed in editHost becomes the switch's display text.
			assertEquals("lights", WidgetConfigUtils.getDisplayOptionalString("switchactionurl01", a, WidgetConfigureActivity.widgetConfigPrefDataModel));

			confirm(a);
			tapCell(id, 0);
			assertEquals(Arrays.asList("GET /on", "GET /dim"), take(calls, 2));
		} finally {
			// The server is stopped in finally so a failed assertion does not leave it bound.
			server.stop(0);
		}
	}

	@Test
	public void wakeOnLanOptionSendsTheMagicPacketFromTestWidgetTapAndSendAll() throws Exception {
		// The socket is bound to loopback on a free port. The timeout makes receive fail after ten
		// seconds instead of blocking the test forever.
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			socket.setSoTimeout(10000);
			String port = String.valueOf(socket.getLocalPort());
			int id = placeWidget();
			WidgetConfigureActivity a = open(id);
			pick(a, "switchwoltoggle01", "switchsendallwols");
			// The position is looked up because the test does not assume the order in which pick
			// adds the two switches.
			int wol = WidgetConfigureActivity.testAdapter.getIndexFromItems("switchwoltoggle01");
			AlertDialog dialog = openOption(a, wol);

			type(dialog, R.id.editHost, "desktop");
			type(dialog, R.id.editIp, "127.0.0.1");
			type(dialog, R.id.editPort, port);

			// a MAC of the wrong length shows the field's error and saves nothing
			type(dialog, R.id.editMac, "00:11:22:33:44");
			dialog.findViewById(R.id.updatebutton).performClick();
			idle();
			TextInputLayout macField = dialog.findViewById(R.id.textfield_editMac);
			assertEquals(ctx.getString(R.string.add_item_mac_wrong), String.valueOf(macField.getError()));
			// An empty optional string shows the refused update stored nothing.
			assertEquals("", WidgetConfigUtils.getSwitchOptionalString("switchwoltoggle01", WidgetConfigureActivity.widgetConfigPrefDataModel));

			// a port too long for an int shows the port error instead of crashing
			type(dialog, R.id.editMac, "00:11:22:33:44:55");
			// Eleven digits exceed Integer.MAX_VALUE (2147483647), so the value cannot be parsed
			// as an int.
			type(dialog, R.id.editPort, "99999999999");
			dialog.findViewById(R.id.updatebutton).performClick();
			idle();
			TextInputLayout portField = dialog.findViewById(R.id.textfield_editPort);
			assertEquals(ctx.getString(R.string.add_item_port_wrong), String.valueOf(portField.getError()));
			type(dialog, R.id.editPort, port);

			dialog.findViewById(R.id.testbutton).performClick();
			assertMagicPacket(socket);

			dialog.findViewById(R.id.updatebutton).performClick();
			idle();
			// The option is stored comma-separated as name, MAC, IP and port.
			assertEquals("desktop,00:11:22:33:44:55,127.0.0.1," + port,
					WidgetConfigUtils.getSwitchOptionalString("switchwoltoggle01", WidgetConfigureActivity.widgetConfigPrefDataModel));

			confirm(a);
			// With two chosen switches, 1 - wol picks the other cell, which holds the send-all
			// switch.
			tapCell(id, wol);
			assertMagicPacket(socket);
			// the "send all" switch sends the packet of every Wake-on-LAN switch of the widget
			tapCell(id, 1 - wol);
			assertMagicPacket(socket);
		}
	}

	@Test
	public void barcodeOptionPreviewsWithZxingRefusesABadCheckDigitAndOpensTheInfoBox() {
		int id = placeWidget();
		WidgetConfigureActivity a = open(id);
		pick(a, "switchbarcodegen01");
		AlertDialog dialog = openOption(a, 0);
		Spinner format = dialog.findViewById(R.id.grid_spinner_barcodeselect);
		// Formats are chosen by their index in the values array, so the test relies on the spinner
		// entries following that array's order.
		List<String> formats = Arrays.asList(ctx.getResources().getStringArray(R.array.barcode_gen_array_values));

		type(dialog, R.id.editReference, "ticket");
		format.setSelection(formats.indexOf("QRCODE"));
		idle();
		type(dialog, R.id.editBarcodeNo, "https://example.org/ticket/42");
		dialog.findViewById(R.id.testbutton).performClick();
		assertBlackAndWhite(dialog);

		format.setSelection(formats.indexOf("EAN_13"));
		idle();
		// By the EAN-13 check, the first twelve digits call for a check digit of 1 (see
		// ean13CheckDigitRules), so the final 2 is wrong.
		type(dialog, R.id.editBarcodeNo, "4006381333932");
		dialog.findViewById(R.id.updatebutton).performClick();
		idle();
		TextInputLayout dataField = dialog.findViewById(R.id.textfield_editBarcodeNo);
		assertEquals(ctx.getString(R.string.barcodegen_wrongchecksum), String.valueOf(dataField.getError()));
		assertEquals("", WidgetConfigUtils.getSwitchOptionalString("switchbarcodegen01", WidgetConfigureActivity.widgetConfigPrefDataModel));

		type(dialog, R.id.editBarcodeNo, "4006381333931");
		dialog.findViewById(R.id.testbutton).performClick();
		assertBlackAndWhite(dialog);
		dialog.findViewById(R.id.updatebutton).performClick();
		idle();
		assertTrue(WidgetConfigUtils.getSwitchOptionalString("switchbarcodegen01", WidgetConfigureActivity.widgetConfigPrefDataModel)
				.startsWith("ticket\t4006381333931\tEAN_13\t"));

		confirm(a);
		tapCell(id, 0);
		Intent started = shadowOf(ctx).getNextStartedActivity();
		assertNotNull(started);
		assertEquals("it.zenreno.togglestatuswidget.infobox.WidgetBarcodeGenInfoBox", started.getComponent().getClassName());

		// the info box shows the code and its number
		Robolectric.buildActivity(it.zenreno.togglestatuswidget.infobox.WidgetBarcodeGenInfoBox.class, started).setup();
		idle();
		android.app.Dialog box = ShadowDialog.getLatestDialog();
		// The barcode is checked only after a global layout pass is dispatched on the dialog
		// window.
		box.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
		assertBlackAndWhite(box);
		assertEquals("4006381333931", String.valueOf(((TextView) box.findViewById(R.id.textView_preview)).getText()));
	}

	// ---- rules and branches ----

	@Test
	public void macStartIconLooksTheVendorUpOnTheConfiguredHost() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", exchange -> {
			// The handler answers "Vendor of " followed by the request path without its leading
			// slash, so the reply shows which MAC was asked for.
			byte[] body = ("Vendor of " + exchange.getRequestURI().getPath().substring(1)).getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// This property sends the vendor lookup to the local server. It is cleared in finally so
		// no other test sees it.
		System.setProperty("tsw.macvendors.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		try {
			WidgetConfigureActivity a = open(placeWidget());
			pick(a, "switchwoltoggle01");
			AlertDialog dialog = openOption(a, 0);
			type(dialog, R.id.editMac, "00:11:22:33:44:55");
			TextInputLayout macField = dialog.findViewById(R.id.textfield_editMac);
			// The lookup is started by the MAC field's start icon, not by a button in the dialog.
			macField.findViewById(com.google.android.material.R.id.text_input_start_icon).performClick();

			// The expected text includes a trailing newline after the server's reply.
			String expected = ctx.getString(R.string.macaddressfound, "00:11:22:33:44:55", "Vendor of 00:11:22:33:44:55\n");
			// The lookup ends on another thread, so the loop idles the main looper up to 100 times
			// 50 ms, about five seconds, until a new dialog replaces the option dialog.
			for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == dialog; i++) {
				Thread.sleep(50);
				idle();
			}
			TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
			assertEquals(expected, String.valueOf(message.getText()));
		} finally {
			System.clearProperty("tsw.macvendors.url");
			server.stop(0);
		}
	}

	@Test
	public void code39FieldTakesAllowedCharactersInAnyOrderAndDropsAnyOther() {
		SpannableStringBuilder dest = new SpannableStringBuilder("");
		// The arguments follow InputFilter.filter: source, start, end, dest, dstart, dend. Keeping
		// all of "BA-1" shows the order of the characters does not matter.
		assertEquals("BA-1", String.valueOf(CreateBarcodeGenDialog.filterCodeCharacters("BA-1", 0, 4, dest, 0, 0)));
		// For a source holding a lowercase letter, the test expects an empty result.
		assertEquals("", String.valueOf(CreateBarcodeGenDialog.filterCodeCharacters("Ab", 0, 2, dest, 0, 0)));
	}

	@Test
	public void ean13CheckDigitRules() throws Exception {
		// EAN weighting from the left, 1,3,1,3,...: 4+0+0+18+3+24+1+9+3+9+9+9 = 89, and (10 - 89
		// mod 10) mod 10 = 1.
		assertEquals(1, CreateBarcodeGenDialog.getEANChecksum("400638133393"));
		// 9+21+8+0+3+0+6+12+0+18+1+15 = 93, so the check digit is (10 - 3) mod 10 = 7.
		assertEquals(7, CreateBarcodeGenDialog.getEANChecksum("978030640615"));
		assertTrue(CreateBarcodeGenDialog.checkStandardUPCEANChecksum("4006381333931"));
		assertFalse(CreateBarcodeGenDialog.checkStandardUPCEANChecksum("4006381333932"));
		// Empty input is refused with false rather than an exception.
		assertFalse(CreateBarcodeGenDialog.checkStandardUPCEANChecksum(""));
		try {
			// A non-digit must raise zxing's FormatException, not return false.
			CreateBarcodeGenDialog.checkStandardUPCEANChecksum("40063813339X1");
			fail();
		} catch (FormatException expected) {
		}
	}

	@Test
	public void xmlFileCheckNeedsTheAppRootAnIndentedCountAndACountAboveZero() throws Exception {
		// The root tag is a static field, set here so this test does not depend on an activity
		// having run first.
		WidgetConfigUtils.XMLSTANDARDTAG = ctx.getPackageName() + "_XMLFormatFile";
		String root = WidgetConfigUtils.XMLSTANDARDTAG;
		assertTrue(WidgetConfigUtils.isValidXMLFile("<?xml version='1.0' ?>\n<" + root + ">\n  <appwidget>2</appwidget>\n</" + root + ">"));
		// The same content on one line is refused, so the check needs the count on its own
		// indented line.
		assertFalse(WidgetConfigUtils.isValidXMLFile("<?xml version='1.0' ?>\n<" + root + "><appwidget>2</appwidget></" + root + ">"));
		assertFalse(WidgetConfigUtils.isValidXMLFile("<?xml version='1.0' ?>\n<" + root + ">\n  <appwidget>0</appwidget>\n</" + root + ">"));
		// A file with no appwidget count is refused even when it has other tags.
		assertFalse(WidgetConfigUtils.isValidXMLFile("<?xml version='1.0' ?>\n<" + root + ">\n  <widgetcolor>2</widgetcolor>\n</" + root + ">"));
	}

	@Test
	public void tooManySwitchesAreRefusedWithTheCountAndTheMaximum() {
		int id = placeWidget();
		WidgetConfigureActivity a = open(id);
		// The adapter is filled directly, one switch past the maximum, without the available
		// list's add button.
		int max = WidgetUtils.getMaxWidgetItemsAvailable();
		for (String op : plainOps(max + 1))
			WidgetConfigureActivity.testAdapter.addItem(op);
		a.findViewById(R.id.add_button).performClick();
		idle();
		assertFalse(a.isFinishing());
		AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
		TextView text = message.findViewById(android.R.id.message);
		// The message is formatted with the chosen count first, then the maximum.
		assertEquals(ctx.getString(R.string.widgetconfig_maxitemlist, max + 1, max), String.valueOf(text.getText()));
		assertEquals(-1, prefs().getInt("appwidget_" + id, -1));
	}

	/**
	 * An 800dp-wide landscape screen selects the layout that shows both panes side by side.
	 */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w800dp-h600dp-land")
	public void wideScreensShowBothPanesWithoutTabs() {
		WidgetConfigureActivity a = open(placeWidget());
		assertNull(a.findViewById(R.id.simpleTabLayout));
		assertNotNull(a.findViewById(R.id.recycler_view));
		// On this layout the size box shows the default value right away, without any tab being
		// opened.
		assertEquals(String.valueOf(Utils.getDefaultWidgetValues(7)), String.valueOf(((EditText) a.findViewById(R.id.widgetsizebitmap)).getText()));
	}

	@Test
	public void helpItemIsInTheOptionsMenu() {
		WidgetConfigureActivity a = open(placeWidget());
		assertNotNull(shadowOf(a).getOptionsMenu().findItem(R.id.widgethelpbutton));
	}

	// ---- helpers ----

	private static int nextId = 100;

	/** A widget bound by the host, as when it is dropped on the home screen. */
	private int placeWidget() {
		// The counter is static, so ids stay unique across every test in the run.
		int id = nextId++;
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		// The widget is bound to the horizontal provider and its layout, the same layout whose
		// cells tapCell presses.
		info.provider = new ComponentName(ctx, WidgetLayoutHorizontal.class);
		info.initialLayout = R.layout.widget_xml_layout_horizontal;
		shadowOf(awm).addBoundWidget(id, info);
		return id;
	}

	private WidgetConfigureActivity open(int id) {
		// The intent is the one a host sends: the configure action, the explicit activity and the
		// id as an extra.
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setComponent(new ComponentName(ctx, WidgetConfigureActivity.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		// setup takes the activity through create, start, resume and visible, so its views and
		// tabs exist.
		WidgetConfigureActivity a = Robolectric.buildActivity(WidgetConfigureActivity.class, intent).setup().get();
		idle();
		return a;
	}

	private static void idle() {
		// Runs every task queued on the main looper. Work the app posts runs only when a test
		// calls this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private SharedPreferences prefs() {
		// The file that holds every widget's settings, under keys that end in the widget id.
		return ctx.getSharedPreferences("ssid_widget_list", Context.MODE_PRIVATE);
	}

	/** The first n switches without options, from the catalogue the available list shows. */
	private static String[] plainOps(int n) {
		List<String> ops = new ArrayList<>();
		// Walks the catalogue until n matches are found. If the catalogue has too few, get throws.
		for (int i = 0; ops.size() < n; i++) {
			String op = WidgetUtils.WidgetSwitchOperationArray.get(i).getOpString();
			// Switches with options, date switches and the weather toggle are skipped.
			if (!WidgetConfigUtils.isSwitchWithOptions(op) && !op.startsWith("switchdate") && !op.equals("switchweathertoggle"))
				ops.add(op);
		}
		return ops.toArray(new String[0]);
	}

	/** Ticks the rows of the available list and presses its add button. */
	private static void pick(WidgetConfigureActivity a, String... ops) {
		WidgetConfigureListView list = WidgetConfigureActivity.widgetAdapter;
		for (String op : ops) {
			boolean found = false;
			for (int i = 0; i < list.getCount(); i++) {
				SSIDDataModel row = (SSIDDataModel) list.getItem(i);
				if (row.getOpString().equals(op)) {
					row.setChecked(true);
					found = true;
				}
			}
			// Fails with the switch name as its message if no row of the available list has that
			// op string.
			assertTrue(op, found);
		}
		// This button moves the ticked rows into the chosen list.
		a.findViewById(R.id.widgetconfig_testbuttonid).performClick();
		idle();
	}

	private static WidgetConfigFragmentSecond secondTab(WidgetConfigureActivity a) {
		for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof WidgetConfigFragmentSecond)
				return (WidgetConfigFragmentSecond) f;
		// Reached only when no fragment of that type is attached, such as when the tab was never
		// created.
		throw new AssertionError("no preferences tab");
	}

	/** Types into a number box and leaves it, as the user does. */
	private static void setBox(WidgetConfigureActivity a, int id, String value) {
		EditText box = a.findViewById(id);
		// The box's own focus listener is called directly on entry and on exit around setText, so
		// whatever it does on leaving the box runs. A box without a listener throws here.
		box.getOnFocusChangeListener().onFocusChange(box, true);
		box.setText(value);
		box.getOnFocusChangeListener().onFocusChange(box, false);
	}

	private static boolean showsText(Activity a, String text) {
		return findText(a.getWindow().getDecorView(), text);
	}

	private static boolean findText(View v, String text) {
		// contentEquals compares only the characters, so a styled CharSequence still matches plain
		// text.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return true;
		// Searches the view tree depth-first and stops at the first match.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (findText(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/** Taps the gear of a row of the widget's list. */
	private static AlertDialog openOption(WidgetConfigureActivity a, int position) {
		RecyclerView rv = WidgetConfigureActivity.mRecyclerView;
		// A fixed 480x800 pass measures and lays out the RecyclerView so it binds view holders.
		// Without it, the holder lookup below can return null.
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 800);
		RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
		// The grip of the row opens that switch's option dialog.
		holder.itemView.findViewById(R.id.title_handle_grip).performClick();
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void type(AlertDialog dialog, int id, String text) {
		EditText edit = dialog.findViewById(id);
		// Only the text is set, with no focus events, so any check the dialog runs on leaving a
		// field does not run here.
		edit.setText(text);
	}

	private static void confirm(WidgetConfigureActivity a) {
		a.findViewById(R.id.add_button).performClick();
		idle();
		// Checks only the result code. The preferences and the widget are checked by each caller.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	/** Taps a switch cell of the drawn widget: its PendingIntent reaches the provider. */
	private void tapCell(int id, int index) {
		View widget = shadowOf(awm).getViewFor(id);
		// Only two cells are mapped, so an index of 2 or more throws
		// ArrayIndexOutOfBoundsException.
		int[] cells = {R.id.imageSwitch01, R.id.imageSwitch02};
		widget.findViewById(cells[index]).performClick();
		idle();
	}

	private void importFile(WidgetConfigureActivity a, File file) {
		a.findViewById(R.id.import_button_image).performClick();
		ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
		// The import asks for an OPEN_DOCUMENT result, and the reply plays the picker returning
		// the given file.
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());
		shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		idle();
	}

	/** Every stored setting of a widget, keyed without its id (the change date left out). */
	private Map<String, Object> settingsOf(int id) {
		Map<String, Object> out = new java.util.TreeMap<>();
		for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
			String key = e.getKey();
			// The change date differs between widgets, so it is left out of the comparison.
			if (key.startsWith("widgetchangeddate_"))
				continue;
			// Matches keys that end in _id or contain _id_. For example, appwidget_101_0 becomes
			// appwidget_N_0 and widgeticonsize_101 becomes widgeticonsize_N.
			if (key.endsWith("_" + id) || key.contains("_" + id + "_"))
				out.put(key.replace("_" + id, "_N"), e.getValue());
		}
		// An empty map would make two unsaved widgets look equal, so at least one key must be
		// found.
		assertFalse(out.isEmpty());
		return out;
	}

	private ActivityInfo installApp(String pkg, String cls, String label) {
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = pkg;
		activity.name = cls;
		activity.exported = true;
		activity.enabled = true;
		ApplicationInfo app = new ApplicationInfo();
		app.packageName = pkg;
		app.name = label;
		// nonLocalizedLabel is the label the package manager returns, which the app list shows as
		// the group name.
		app.nonLocalizedLabel = label;
		app.enabled = true;
		activity.applicationInfo = app;
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = app;
		info.activities = new ActivityInfo[] {activity};
		shadowOf(ctx.getPackageManager()).installPackage(info);
		// The activity is also added on its own, so component lookups resolve it besides the
		// package entry.
		shadowOf(ctx.getPackageManager()).addOrUpdateActivity(activity);
		shadowOf(ctx.getPackageManager()).setApplicationIcon(pkg, new android.graphics.drawable.ColorDrawable(Color.BLUE));
		return activity;
	}

	private static List<String> take(BlockingQueue<String> calls, int n) throws InterruptedException {
		List<String> got = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			// Waits up to ten seconds for each request. The message says which request of how many
			// never arrived.
			String c = calls.poll(10, TimeUnit.SECONDS);
			assertNotNull("request " + (i + 1) + " of " + n, c);
			got.add(c);
		}
		return got;
	}

	private static void assertMagicPacket(DatagramSocket socket) throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[256], 256);
		socket.receive(packet);
		// A magic packet is 102 bytes: six 0xFF bytes, then the MAC repeated 16 times (6 + 16 ×
		// 6).
		assertEquals(102, packet.getLength());
		byte[] data = Arrays.copyOf(packet.getData(), 102);
		for (int i = 0; i < 6; i++)
			assertEquals((byte) 0xFF, data[i]);
		byte[] mac = {0x00, 0x11, 0x22, 0x33, 0x44, 0x55};
		// Each repeat r sits at bytes 6 + 6r up to, but not including, 12 + 6r. The last one ends
		// at byte 102.
		for (int r = 0; r < 16; r++)
			assertArrayEquals(mac, Arrays.copyOfRange(data, 6 + r * 6, 12 + r * 6));
	}

	/** The preview holds a zxing bitmap: black modules on white. */
	private static void assertBlackAndWhite(android.app.Dialog dialog) {
		android.widget.ImageView image = dialog.findViewById(R.id.imageViewBarcode);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Copies the whole bitmap row by row, with a stride of one width, so each pixel can be
		// checked.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		boolean black = false, white = false;
		for (int p : pixels) {
			black |= p == Color.BLACK;
			white |= p == Color.WHITE;
		}
		// Both colours must be present, so a blank or single-colour image fails.
		assertTrue(black && white);
	}
}
