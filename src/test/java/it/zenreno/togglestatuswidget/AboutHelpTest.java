/*
 * Robolectric tests that drive the app's screens end to end: the first-run tutorial and its flag,
 * the About screen and device report, Help zoom kept across reopening, the in-app update flow
 * against FakeAppUpdateManager, the folder chooser, and the help tag expander. The helpers drain
 * the main looper, pop started intents, and search view trees for text so that assertions see the
 * work that clicks post. UpdateAppClass keeps its update manager in a private static field; the
 * update tests set it through reflection and put null back so the tests stay independent.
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
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import app.helpdialog.ZoomableHelpDialog;
import it.zenreno.libs.supportutils.mainactivitytutorial.TutorialActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

	/**
	 * Used as the Context for the shared preferences that the activities write.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs every main-looper task that is already due. Without it, dialogs, snackbars and page
	 * changes that a click posts would not exist yet when the asserts run.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the given one started whose class is cls, or null. */
	private static Intent startedOf(Activity activity, Class<?> cls) {
		Intent intent;
		// getNextStartedActivity removes each intent from the queue, so intents for other classes
		// are consumed and lost. A second call for the same activity only sees intents started
		// after this one.
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName()))
				return intent;
		}
		return null;
	}

	/**
	 * A depth-first search that returns the first TextView whose text equals the given string
	 * exactly; the tests use it to find snackbar messages and their action button.
	 */
	static TextView findText(View view, String text) {
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText())))
			return (TextView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static String dialogHtml(Dialog dialog) {
		WebView webView = dialog.findViewById(R.id.webview_view);
		// The HTML that the dialog's WebView received in its last loadDataWithBaseURL call.
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	// --- first launch: tutorial, its flag, and the menu item ------------------------------------

	@Test
	public void firstLaunchShowsTutorialOnceAndMenuShowsItAgain() {
		// setup() runs create, start and resume. With no first_run flag stored, MainActivity
		// starts the tutorial.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent tutorialIntent = startedOf(main, TutorialActivity.class);
		assertNotNull("first launch starts the tutorial", tutorialIntent);

		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent).setup().get();
		// Starting from page 0, pageCount-1 clicks reach the last page; with a pageCount of 5 that
		// is 4 clicks and item 4.
		for (int i = 1; i < TutorialActivity.pageCount; i++) {
			tutorial.nextButton.performClick();
			idle();
		}
		assertEquals(TutorialActivity.pageCount - 1, tutorial.viewPager.getCurrentItem());
		assertEquals(View.VISIBLE, tutorial.finishButton.getVisibility());
		tutorial.finishButton.performClick();
		assertTrue(tutorial.isFinishing());
		// Finishing writes first_run=true to the "first_run" preferences, which the second
		// MainActivity reads to skip the tutorial.
		assertTrue(app.getSharedPreferences("first_run", 0).getBoolean("first_run", false));

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull("not shown again", startedOf(again, TutorialActivity.class));

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// RoboMenuItem carries only the id, which is enough to call the navigation handler without
		// inflating a menu.
		about.onNavigationItemSelected(new RoboMenuItem(R.id.menu_tutorial));
		assertNotNull("the menu's Tutorial item shows it again", startedOf(about, TutorialActivity.class));
	}

	// --- About -------------------------------------------------------------------------------

	@Test
	public void aboutShowsVersionAndOpensWebsiteInBrowser() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// These literals follow the app's build values (version name, installer label, minimum
		// SDK), so they must change along with them.
		assertEquals("2.4", ((TextView) about.findViewById(R.id.abouttextview_buildrelease)).getText().toString());
		assertFalse(((TextView) about.findViewById(R.id.abouttextview_builddate)).getText().toString().isEmpty());
		assertEquals("Google Store", ((TextView) about.findViewById(R.id.abouttextview_downloadedfrom)).getText().toString());
		assertTrue(((TextView) about.findViewById(R.id.abouttextview_minsdk)).getText().toString().startsWith("19"));

		about.findViewById(R.id.appwebsite).performClick();
		Intent browser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(about.getString(R.string.settings_app_support_url), browser.getDataString());
	}

	@Test
	public void appIconOpensDeviceInformationAndItsButtonTheFullReport() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.imageViewAppIcon).performClick();
		idle();
		AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
		String table = ((TextView) info.findViewById(android.R.id.message)).getText().toString();
		// The "35" is the SDK level that Robolectric runs this test on; a different test SDK
		// breaks this check.
		assertTrue(table, table.contains("Manufacturer") && table.contains("Version SDK Integer : 35"));

		// The neutral button opens the full report as HTML. Its section headings end in font tags,
		// which the asserts look for.
		info.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		String report = dialogHtml(ShadowDialog.getLatestDialog());
		assertTrue(report.contains(">CPU</font>") && report.contains(">Display</font>") && report.contains(">Sensors</font>"));
		assertTrue(report.contains("Cores"));
		assertFalse("tags expanded", report.contains("{@string/"));
	}

	// --- Help -----------------------------------------------------------------------------------

	@Test
	public void helpShowsHtmlAndKeepsZoomAcrossReopen() {
		ActivityController<HelpActivity> first = Robolectric.buildActivity(HelpActivity.class).setup();
		WebView webView = (WebView) ((LinearLayout) first.get().findViewById(R.id.mainHelpLayout)).getChildAt(0);
		String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("Place a widget on the home screen"));
		// The starting zoom is read instead of assumed, so the test holds whatever zoom is already
		// stored.
		int start = webView.getSettings().getTextZoom();

		first.get().findViewById(R.id.fabZoomIn).performClick();
		first.get().findViewById(R.id.fabZoomIn).performClick();
		// Two zoom-in clicks raise the zoom by 10 in total, as asserted here; from 100 it becomes
		// 110.
		assertEquals(start + 10, webView.getSettings().getTextZoom());
		// The full pause/stop/destroy gives HelpActivity the chance to store its zoom before the
		// second instance reads it.
		first.pause().stop().destroy();

		HelpActivity reopened = Robolectric.buildActivity(HelpActivity.class).setup().get();
		WebView webView2 = (WebView) ((LinearLayout) reopened.findViewById(R.id.mainHelpLayout)).getChildAt(0);
		assertEquals(start + 10, webView2.getSettings().getTextZoom());
	}

	@Test
	public void helpButtonOfASectionShowsThatSectionsText() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.appcopyrightnotice).performClick();
		idle();
		String html = dialogHtml(ShadowDialog.getLatestDialog());
		assertTrue(html.contains("<h3>Copyright notice</h3>"));
		// The page starting with "<html>" shows that the header tag at its start was replaced by
		// its markup.
		assertTrue("header tag expanded", html.startsWith("<html>"));
	}

	// --- update check ----------------------------------------------------------------------------

	/** The active network reaches the internet (what Utils.checkNetworkConnection asks). */
	private static void internetOn(Activity activity) {
		// Robolectric's connectivity shadow reports no internet capability by default. Adding
		// NET_CAPABILITY_INTERNET to the active network lets the update code get past its network
		// check.
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
		shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
	}

	private static void setKeptManager(Object manager) throws Exception {
		// The field is static, so set takes null as its target. setAccessible is needed because
		// the field is private.
		Field field = UpdateAppClass.class.getDeclaredField("appUpdateManager");
		field.setAccessible(true);
		field.set(null, manager);
	}

	@Test
	public void updateButtonWithoutUpdateServiceEndsInTheCodesMessage() throws Exception {
		// With no kept manager but with internet available, the update click has to end in the
		// update_install_fail snackbar.
		setKeptManager(null);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		internetOn(about);
		about.findViewById(R.id.appupdatethisapp).performClick();
		idle();
		View root = about.findViewById(R.id.aboutActivityCoordinatorLayout);
		assertNotNull("snackbar for the unreachable update service", findText(root, about.getString(R.string.update_install_fail)));
	}

	@Test
	public void flexibleUpdateRunsToDownloadedAndRestartCompletesIt() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		FakeAppUpdateManager fake = new FakeAppUpdateManager(about);
		// 34 is the version code that the fake reports as available for a flexible update.
		fake.setUpdateAvailable(34, AppUpdateType.FLEXIBLE);
		setKeptManager(fake);
		internetOn(about);

		UpdateAppClass.updateAppProcedure(about, false);
		idle();
		// the flow is started from a background thread
		for (int i = 0; i < 500 && !fake.isConfirmationDialogVisible(); i++)
			Thread.sleep(10);
		// The loop polls for up to 500 × 10 ms, 5 seconds, because the flow starts on another
		// thread.
		assertTrue("flexible flow started", fake.isConfirmationDialogVisible());
		// the fake sets the dialog flag before the update type; let that thread finish its call
		Thread.sleep(100);

		// These calls move the fake through accepted, downloading and downloaded. The app's
		// install listener reacts to the last one with a snackbar that has a restart action.
		fake.userAcceptsUpdate();
		fake.downloadStarts();
		fake.downloadCompletes();
		idle();
		View root = about.findViewById(R.id.aboutActivityCoordinatorLayout);
		assertNotNull(findText(root, about.getString(R.string.update_download_finished)));
		TextView restart = findText(root, about.getString(R.string.update_restart));
		assertNotNull("restart action", restart);

		restart.performClick();
		idle();
		// The fake shows its install splash only when completeUpdate is called, so this proves the
		// restart action reached the manager.
		assertTrue("completeUpdate reached the manager", fake.isInstallSplashScreenVisible());
		// Puts the static field back to null so that later tests do not inherit the fake.
		setKeptManager(null);
	}

	// --- folder chooser --------------------------------------------------------------------------

	@Test
	public void folderChooserListsCreatesAndReturnsThePath() throws Exception {
		// The storage permissions are granted so the chooser lists the directory instead of
		// stopping at a permission request.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File home = Files.createTempDirectory("recfolder").toFile();
		new File(home, "subdir").mkdir();
		new File(home, "take1.m4a").createNewFile();

		Intent intent = new Intent(app, DirectoryActivity.class)
				.putExtra("startingdir", home.getAbsolutePath())
				.putExtra("homedir", home.getAbsolutePath())
				.putExtra("extraparam", 1);
		ActivityController<DirectoryActivity> controller = Robolectric.buildActivity(DirectoryActivity.class, intent).setup();
		DirectoryActivity chooser = controller.get();
		ListView list = chooser.findViewById(R.id.wol_listview);
		// The listing holds one folder and one file, and the folder comes first.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("subdir", ((it.zenreno.togglestatuswidget.model.DirectoryDataModel) list.getAdapter().getItem(0)).getFileName());
		assertEquals("take1.m4a", ((it.zenreno.togglestatuswidget.model.DirectoryDataModel) list.getAdapter().getItem(1)).getFileName());

		chooser.findViewById(R.id.folderbar_add_item).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText name = findEditText(dialog.getWindow().getDecorView());
		name.setText("newrecs");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The expected path uses the canonical home directory because the chooser reports paths in
		// that form; temporary directories can sit behind symbolic links.
		File created = new File(home.getCanonicalFile(), "newrecs");
		assertTrue(created.isDirectory());
		assertEquals(created.getPath(), ((TextView) chooser.findViewById(R.id.currentdir)).getText().toString());

		// Tapping the current-directory label returns it as the result, with isselectedfile = 1.
		chooser.findViewById(R.id.currentdir).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals(created.getPath(), shadowOf(chooser).getResultIntent().getStringExtra("selectedfilename"));
		assertEquals(1, shadowOf(chooser).getResultIntent().getIntExtra("isselectedfile", 0));
	}

	private static EditText findEditText(View view) {
		// Returns the first EditText found depth-first, which is the name field of the new-folder
		// dialog.
		if (view instanceof EditText) return (EditText) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = findEditText(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		return null;
	}

	// --- rules and branches ----------------------------------------------------------------------

	@Test
	public void expandTagsResolvesResourcesAndLeavesOtherTags() {
		// Each {@type/name} tag is replaced by that resource's value; the null varargs pass no
		// format arguments.
		assertEquals("<p>Toggle Status Widget</p>", ZoomableHelpDialog.expandTags(app, "<p>{@string/app_name}</p>", (Object[]) null));
		// Integer resources are written into the text as decimal digits.
		assertEquals("zoom 20", ZoomableHelpDialog.expandTags(app, "zoom {@integer/zoominHelpIndex}", (Object[]) null));
		// a tag without "/" names no resource type: kept as it is, no exception
		assertEquals("a {@note} b", ZoomableHelpDialog.expandTags(app, "a {@note} b", (Object[]) null));
		// nested: a string whose text has tags is expanded too
		assertTrue(ZoomableHelpDialog.expandTags(app, "{@string/HelpAboutImportantNotice}", (Object[]) null).startsWith("<html>"));
	}

	@Test
	public void helpDialogDoubleTapResetsTheZoom() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ZoomableHelpDialog helpDialog = new ZoomableHelpDialog();
		helpDialog.showDialog(about, about.getString(R.string.FAQHelpWindow), "FAQ");
		// Sets the zoom to 200 so that the reset below can be seen.
		helpDialog.setZoomIndex(about, 200);
		assertEquals(200, helpDialog.webSettings.getTextZoom());

		// Two taps of 20 ms each, 100 ms apart, all timed from t, make a double tap, which must
		// bring the zoom back to defaultTextZoom.
		long t = SystemClock.uptimeMillis();
		helpDialog.webView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		helpDialog.webView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10, 0));
		helpDialog.webView.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 10, 10, 0));
		helpDialog.webView.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 120, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(helpDialog.defaultTextZoom, helpDialog.webSettings.getTextZoom());
	}

	@Test
	public void helpTouchWithoutWebViewIsIgnored() {
		// onCreate never got to the WebView: no scale detector exists, a touch must not fail
		HelpActivity help = new HelpActivity();
		// The activity is created without its lifecycle, so onCreate never ran; the touch must
		// still be handled and return true.
		assertTrue(help.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
	}

	@Test
	public void periodicCheckIsOffWithPeriodZero() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Clearing the stored next schedule means a check could run now, so only the period of 0
		// explains why nothing does.
		it.zenreno.togglestatuswidget.ui.UpdateAppUtils.clearWeatherNextSchedule(about);
		// update check period 0 (the default): nothing runs, no status is stored
		it.zenreno.togglestatuswidget.ui.UpdateAppUtils.checkAppUpdatedRelease(about);
		idle();
		// UPDATE_CHECKED_NOTDONE is still stored because no check ran and none wrote a status.
		assertEquals(it.zenreno.togglestatuswidget.ui.UpdateAppUtils.UPDATE_CHECKED_NOTDONE,
				it.zenreno.togglestatuswidget.ui.UpdateAppUtils.getLastCheckUpdateStatus(about));
	}
}
