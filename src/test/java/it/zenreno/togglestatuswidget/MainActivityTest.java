/*
 * Drives MainActivity through Robolectric with the package's launch intent and checks three
 * things: the first layout, the header taps that pick and store a sort column, and the Exit menu
 * item that hands off to ExitActivity. Every test goes through start(), which first writes the
 * shared state the screen reads when it is created, so the result does not depend on the order
 * tests run in.
 */
package it.zenreno.togglestatuswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** The main screen, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Returns an activity already taken through create, start, resume and visible by setup(). Its
	 * views and action bar are therefore ready for direct assertions.
	 */
	private MainActivity start() {
		Context context = RuntimeEnvironment.getApplication();
		// The tutorial has been seen: the main screen stays in front.
		context.getSharedPreferences("first_run", 0).edit().putBoolean("first_run", true).commit();
		// The list adapter is static: one made by an earlier test holds that test's application.
		MainActivity.widgetAdapter = null;
		// The launch intent carries the MAIN action and LAUNCHER category. The activity therefore
		// gets the same intent a home-screen tap gives it, not a bare component intent.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch);
		return controller.setup().get();
	}

	@Test
	public void opensWithToolbarHeadersAndNoItemsText() {
		MainActivity activity = start();
		assertNotNull(activity.getSupportActionBar());
		assertEquals(activity.getString(R.string.ActionBarSubtitle_MainWindow), activity.getSupportActionBar().getSubtitle());
		// All four column headers must be visible even with no widgets placed. They are the
		// controls the sort test taps.
		for (int id : new int[]{R.id.tv_header_1, R.id.tv_header_2, R.id.tv_header_3, R.id.tv_header_4}) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		// With no widgets the empty-list message takes the list's place: the text is VISIBLE and
		// the list view is GONE.
		TextView noItems = activity.findViewById(R.id.textview_noitems);
		assertEquals(View.VISIBLE, noItems.getVisibility());
		assertEquals(activity.getString(R.string.widget_nowidgetavailable), noItems.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.widgetlist_data).getVisibility());
	}

	@Test
	public void headerTapStoresSortOrderAndHighlightsIt() {
		MainActivity activity = start();
		// Cleared preferences read as sort order 0. Tapping the third header stores 2, so a
		// header's order is its zero-based position, with the fourth header giving 3.
		assertEquals(0, SettingsUtils.getPreferenceSortOrder(activity));
		TextView third = activity.findViewById(R.id.tv_header_3);
		third.performClick();
		assertEquals(2, SettingsUtils.getPreferenceSortOrder(activity));
		// Robolectric's drawable shadow reports the resource a background was inflated from. That
		// tells the selected frame from the unselected one without comparing pixels.
		assertEquals(R.drawable.silverframe_rect_nopad_sel, shadowOf(third.getBackground()).getCreatedFromResId());
		TextView first = activity.findViewById(R.id.tv_header_1);
		assertEquals(R.drawable.silverframe_rect_nopad_nosel, shadowOf(first.getBackground()).getCreatedFromResId());
		// The fourth column reads "date" while it is the sort column.
		activity.findViewById(R.id.tv_header_4).performClick();
		assertEquals(3, SettingsUtils.getPreferenceSortOrder(activity));
		assertEquals(activity.getString(R.string.widget_date), ((TextView) activity.findViewById(R.id.tv_header_4)).getText().toString());
	}

	@Test
	public void exitMenuFinishesThroughExitActivity() {
		MainActivity activity = start();
		// Calling onOptionsItemSelected with a fake item reaches the same branch as a menu tap,
		// without opening the menu.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_exit));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExitActivity.class.getName(), next.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TASK must be set on the started intent, so launching ExitActivity
		// clears the task's existing activities.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		// Only create() is run. ExitActivity must already be finishing after onCreate, before it
		// would be shown.
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, next).create().get();
		assertTrue(exit.isFinishing());
	}
}
