/*
 * Checks Utils helpers under Robolectric: the Wake-on-LAN task sending a real UDP packet to a
 * local socket and reporting back, the min/max input filter, the help dialog versus a split-screen
 * help activity, and smaller helpers for build flags, preferences, the widget settings button,
 * theme colours and text abbreviation. The background task's dialog or toast only appears once its
 * onPostExecute has run on the main looper, so those tests poll the looper through
 * waitForMainLooper. Each test builds its own activity or uses the application context, and the
 * test that sets the static split-window flag also clears it.
 */
package it.zenreno.togglestatuswidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import app.helpdialog.ZoomableHelpDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * Parsed by the task into the six raw bytes the first test compares against, so the constant
	 * and that byte array must change together.
	 */
	private static final String MAC = "00:11:22:33:44:5A";

	/**
	 * A fresh activity taken through create, start and resume, for tests that need a themed
	 * context or a window to show dialogs in.
	 */
	private static AppCompatActivity activity() {
		return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
	}

	/** Runs the main looper until the AsyncTask's onPostExecute has shown its result. */
	private static void waitForMainLooper(java.util.function.BooleanSupplier done) throws InterruptedException {
		// At most 100 rounds of 50 ms, about 5 s in all; the loop returns quietly on timeout, so
		// the assertion after it is what reports the failure.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			// The sleep gives the task's background thread time to finish before idle runs
			// whatever it posted to the main thread.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// --- job: Wake-on-LAN ---

	@Test
	public void wakeOnLanTestButtonSendsOneMagicPacketAndShowsTheResult() throws Exception {
		AppCompatActivity act = activity();
		// Binding port 0 on loopback lets the system pick a free port, which is then passed to the
		// task as a string.
		try (DatagramSocket receiver = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			// The 5 s timeout turns a packet that never arrives into a SocketTimeoutException
			// instead of a hung test.
			receiver.setSoTimeout(5000);
			String port = String.valueOf(receiver.getLocalPort());
			// An activity context with the true flag leads to a result dialog, as the end of this
			// test checks; the widget case below passes false and gets a toast.
			new Utils.SendPacketMessageTask().execute(new Utils.MagicPacketParams("pc", MAC, "127.0.0.1", port, act, true, "WOL test"));

			DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
			receiver.receive(packet);
			byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
			// A Wake-on-LAN magic packet is 6 bytes of 0xFF followed by the 6-byte MAC 16 times: 6
			// + 16 × 6 = 102.
			assertEquals(102, data.length);
			for (int i = 0; i < 6; i++) assertEquals((byte) 0xFF, data[i]);
			byte[] mac = {0x00, 0x11, 0x22, 0x33, 0x44, 0x5A};
			// Steps through offsets 6, 12, … 96, checking each of the 16 copies of the MAC.
			for (int i = 6; i < 102; i += 6) assertArrayEquals(mac, Arrays.copyOfRange(data, i, i + 6));

			waitForMainLooper(() -> ShadowDialog.getLatestDialog() != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertNotNull(dialog);
			TextView message = dialog.findViewById(android.R.id.message);
			// Compared with the formatted resource, so a change to the arguments of
			// wol_packet_sent shows up here.
			assertEquals(act.getString(R.string.wol_packet_sent, "pc", MAC, "127.0.0.1", port), message.getText().toString());
		}
	}

	@Test
	public void wakeOnLanFromTheWidgetWithABadMacSendsNothingAndToastsTheError() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		try (DatagramSocket receiver = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			// A short 300 ms timeout suffices because nothing should arrive; the receive below is
			// expected to time out.
			receiver.setSoTimeout(300);
			// Three groups are too short for a MAC; the false flag and null message are the widget
			// path, which reports through a toast.
			new Utils.SendPacketMessageTask().execute(new Utils.MagicPacketParams("pc", "00:11:22", "127.0.0.1",
					String.valueOf(receiver.getLocalPort()), ctx, false, null));
			waitForMainLooper(() -> ShadowToast.getLatestToast() != null);
			// Only the prefix is compared: formatting with an empty detail and trimming leaves the
			// fixed part, while the actual error text follows it.
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith(ctx.getString(R.string.wol_packet_not_sent, "pc", "").trim()));
			try {
				receiver.receive(new DatagramPacket(new byte[1024], 1024));
				throw new AssertionError("a packet was sent for a bad MAC");
			} catch (java.net.SocketTimeoutException expected) {
				// nothing sent
			}
		}
	}

	// --- job: number limits of the configuration boxes ---

	@Test
	public void minMaxFilterKeeps12AndRefuses40() {
		EditText edit = new EditText(activity());
		// Range 1 to 32; each keystroke is checked against the text it would produce.
		edit.setFilters(new InputFilter[]{new Utils.InputFilterMinMax("1", "32")});
		edit.append("1");
		edit.append("2");
		assertEquals("12", edit.getText().toString());
		edit.getText().clear();
		edit.append("4");
		// Appending 0 would make 40, above 32, so the filter drops it and 4 stays.
		edit.append("0");
		assertEquals("4", edit.getText().toString());
		// setText passes through the filters too; the whole of 40 is refused, leaving the box
		// empty.
		edit.setText("40");
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void minMaxFilterLetsTheBoxBeEmptiedButRefusesText() {
		EditText edit = new EditText(activity());
		edit.setFilters(new InputFilter[]{new Utils.InputFilterMinMax("0", "256")});
		edit.append("25");
		// Deleting down to an empty box is accepted even though empty is no number, so the user
		// can clear a value and retype it.
		edit.getText().delete(0, 2);
		assertEquals("", edit.getText().toString());
		// A letter does not parse as a number and is refused.
		edit.append("a");
		assertEquals("", edit.getText().toString());
	}

	// --- job: help from a screen ---

	@Test
	public void helpRequestOpensTheZoomableHelpDialogWithTheStringsHtml() {
		AppCompatActivity act = activity();
		ZoomableHelpDialog help = new ZoomableHelpDialog();
		// With the split-screen help preference unset, the help goes into the given dialog and no
		// activity is started.
		Utils.launchHelpDialogOrWindow(act, R.string.mywebsite, R.string.ActionBarSubtitle_MainWindow, help);
		assertNull(shadowOf(act).getNextStartedActivity());
		assertNotNull(ShadowDialog.getLatestDialog());
		assertNotNull(help.webView);
		String loaded = shadowOf(help.webView).getLastLoadDataWithBaseURL().data;
		// The loaded HTML must equal the help string after expandTags with no arguments.
		assertEquals(ZoomableHelpDialog.expandTags(act, act.getString(R.string.mywebsite), (Object[]) null), loaded);
	}

	@Test
	public void helpRequestWithSplitScreenHelpOnStartsHelpActivityBesideTheApp() {
		AppCompatActivity act = activity();
		// Turning the preference on makes the same call start HelpActivity instead of showing a
		// dialog.
		PreferenceManager.getDefaultSharedPreferences(act).edit().putBoolean(act.getString(R.string.flag_splitscreen_help), true).apply();
		Utils.launchHelpDialogOrWindow(act, R.string.mywebsite, "Main - Help", null);
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
		// FLAG_ACTIVITY_LAUNCH_ADJACENT asks the system to open the help beside the calling app in
		// split screen.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT) != 0);
		assertEquals(R.string.mywebsite, intent.getIntExtra("helpResourceToShow", -1));
		assertEquals("Main - Help", intent.getStringExtra("helpResourceSubtitle"));
		assertEquals(AppCompatActivity.class.getName(), intent.getStringExtra("callerClassName"));

		// HelpActivity reads the extras: the split flag is set from forceSplitWindow.
		Utils.isSplittedWindow = false;
		Robolectric.buildActivity(HelpActivity.class, intent).setup();
		assertTrue(Utils.isSplittedWindow);
		// isSplittedWindow is static, so it is cleared again to keep later tests from seeing it
		// set.
		Utils.isSplittedWindow = false;
	}

	// --- rules the jobs rest on ---

	@Test
	public void premiumAndExtendedReleaseAreDecidedByTheBuildOnly() {
		Context ctx = RuntimeEnvironment.getApplication();
		// The flags are expected to stay false whatever the preferences hold.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("premium", true).apply();
		assertFalse(Utils.isPremiumVariant());
		assertFalse(Utils.isAppExtendedRelease(ctx));
	}

	@Test
	public void preferenceHelpersWriteTheDefaultFileThatTheReadersUse() {
		Context ctx = RuntimeEnvironment.getApplication();
		// The helpers take mode 0; reading back through PreferenceManager's default file shows
		// they write the same file the readers use.
		PrefsHelper.saveInt(ctx, R.string.help_zoom_index, PrefsHelper.getPreferences(ctx, 0), 170);
		PrefsHelper.putBooleanPreference(ctx, R.string.flag_splitscreen_help, PrefsHelper.getEditor(ctx, 0), true);
		assertEquals(170, PreferenceManager.getDefaultSharedPreferences(ctx).getInt(ctx.getString(R.string.help_zoom_index), -1));
		assertTrue(SettingsUtils.getPreferenceUseSplitScreenShowHelp(ctx));
	}

	@Test
	public void settingsButtonOpensTheConfigurationOfThatWidget() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Widget id 42 must be carried from the widget's intent into the configuration screen's
		// intent.
		Intent fromWidget = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42);
		Utils.settingsButtonListener(ctx, fromWidget, true);
		// The call was given the application context, so the launch is read from the application's
		// shadow.
		Intent started = shadowOf((android.app.Application) ctx).getNextStartedActivity();
		assertEquals(WidgetConfigureActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(42, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(started.getBooleanExtra("clearstack", false));
	}

	@Test
	public void colorAttrGivesTheThemeColourAsHexOrTheDefault() {
		AppCompatActivity act = activity();
		android.util.TypedValue value = new android.util.TypedValue();
		act.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
		// The expected value masks off the alpha byte and prints six lowercase hex digits; e.g.
		// data 0xFF123456 gives #123456.
		assertEquals(String.format("#%06x", value.data & 0xFFFFFF), Utils.getColorAttr(act, "colorPrimary", "#123456"));
		// An attribute name the theme lacks falls back to the given default.
		assertEquals("#123456", Utils.getColorAttr(act, "no_such_attribute", "#123456"));
	}

	@Test
	public void abbreviateKeepsShortTextAndCutsLongTextToTheWidth() {
		// Five characters fit within a width of 12, so the text comes back unchanged.
		assertEquals("Wi-Fi", Utils.abbreviateString("Wi-Fi", "...", 0, 12));
		// Twelve characters over a width of 10: 7 kept plus the 3-character marker makes 10.
		assertEquals("Bluetoo...", Utils.abbreviateString("Bluetooth LE", "...", 0, 10));
		// A width of 3 leaves no room for text before the 3-character marker; the test expects the
		// text back unchanged.
		assertEquals("Bluetooth LE", Utils.abbreviateString("Bluetooth LE", "...", 0, 3));
	}
}
