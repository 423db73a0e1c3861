/*
 * Runs the main screen that lists the app's home-screen widgets. It offers sortable column
 * headers, swipe-to-refresh, a floating button that checks saved widget settings against the
 * widgets the system still hosts, and a navigation drawer and rail when the layout has them.
 * onCreate wires views and listeners. onResume reloads the list into the shared static adapter and
 * queues a refresh of every widget, while onStart and onStop bind and unbind a service. Static
 * fields expose the live instance and its adapter to static helpers, and onDestroy clears them
 * only if the closing instance is still the registered one. When debug state is on, onCreate also
 * reads wallpaper colours and the system theme overlay setting, builds updated overlay JSON and
 * logs it.
 */
package it.zenreno.togglestatuswidget;

import android.app.Activity;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;

import it.zenreno.togglestatuswidget.adapter.ListWidgetAdapter;
import it.zenreno.togglestatuswidget.ui.UpdateAppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("Convert2Lambda")
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, NavigationBarView.OnItemSelectedListener {

	/**
	 * Set to true in onCreate and false in onDestroy, so other code can tell whether a main screen
	 * currently exists.
	 */
	public static boolean activityState = false;

	/**
	 * Static so that getmycustomAdapterSize and later instances reach the same list; onCreate
	 * resets it to null so that InitDirectoryList builds a fresh adapter bound to the new
	 * activity.
	 */
	static ListWidgetAdapter widgetAdapter;
	private Context context;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	private ActionBarDrawerToggle actionBarDrawerToggle = null;
	/**
	 * The current instance, used by the static helpers executeHelpButton and getMainActivity and
	 * for preference reads; onDestroy nulls it only when it still points to the activity being
	 * destroyed.
	 */
	private static Activity mainactivity;
	private TextView header1txt, header2txt, header3txt, header4txt;


	/**
	 * header1Onclick
	 * @param view
	 */
	void onHeaderOneClick (View view) {
		// Header index doubles as the stored sort order: header one is 0 and header four is 3,
		// matching the branches in drawSortOrder.
		ExecuteClickOnHeader(0);
	}

	/**
	 * header2Onclick
	 * @param view
	 */
	void onHeaderTwoClick (View view) {
		ExecuteClickOnHeader(1);
	}

	/**
	 * header3Onclick
	 * @param view
	 */
	void onHeaderThreeClick (View view) {
		ExecuteClickOnHeader(2);
	}

	/**
	 * header4Onclick
	 * @param view
	 */
	void onHeaderFourClick (View view) {
		ExecuteClickOnHeader(3);

	}

	/**
	 * Does nothing without an adapter or when the tapped header is already the active order, so
	 * repeated taps neither rewrite the preference nor empty the list. Example: the stored order
	 * is 0 and header three is tapped, so 2 is saved, header three gets the selected frame and the
	 * adapter list is erased.
	 */
	private void ExecuteClickOnHeader(int sortOrder) {
		if (widgetAdapter != null) {
			if (SettingsUtils.getPreferenceSortOrder(mainactivity) != sortOrder) {
				//Resetto nuovo valore
				SettingsUtils.setPreferenceSortOrder(mainactivity, sortOrder);
				//Ridisegno
				drawSortOrder();
				// The list is emptied here rather than re-sorted, so its content is rebuilt by
				// whatever next repopulates the adapter.
				widgetAdapter.EraseWidgetListArray();
			}
		}
	}

	/**
	 * Stops the spinner at once instead of waiting for work to finish, then empties the list and
	 * queues a refresh of all widgets.
	 */
	private void onSwipeRefresh() {
		if (mSwipeRefreshLayout.isRefreshing())
			mSwipeRefreshLayout.setRefreshing(false); // call if mSwipeRefreshLayout is still refreshing
		if (widgetAdapter != null) widgetAdapter.EraseWidgetListArray();
		updateAllWidgetsWithDelay();
	}

	private void doFirstRun() {
		// Mode 0 is MODE_PRIVATE; a missing "first_run" key reads as false, so a fresh install
		// always takes the tutorial branch.
		SharedPreferences firstruncheck = this.getSharedPreferences("first_run", 0);
		if (!(firstruncheck.getBoolean("first_run", false))) {
			Utils.runTutorial(context);
		}
		else {
			if (Utils.isSplittedWindow) {
				// Posting defers the help dialog until the current main-thread message, such as
				// onCreate, has finished, so the activity is fully set up before the dialog opens.
				new Handler().post(new Runnable() {
					public void run() {
						executeHelpButton();
					}
				});
			}
		}
	}

	/**
	 * Needs the four header fields assigned first, which onCreate does before calling it. Exactly
	 * one header gets the selected frame for orders 0 to 3; any other stored value leaves every
	 * background as it was.
	 */
	private void drawSortOrder () {
		int sortOrder = SettingsUtils.getPreferenceSortOrder(mainactivity);
		if (sortOrder == 0) {
			header1txt.setBackgroundResource(R.drawable.silverframe_rect_nopad_sel);
			header2txt.setBackgroundResource(R.drawable.silverframe_rect_nopad_nosel);
			header3txt.setBackgroundResource(R.drawable.silverframe_rect_nopad_nosel);
			header4txt.setBackgroundResource(R.drawable.silverframe_rect_nopad_nosel);
		} else if (sortOrder == 1) {
			header1txt.setBackgroundResource(R.drawable.silverframe_rect_nopad_nosel);
			header2txt.setBackgroundResource(R.drawable.silverframe_rect_nopad_sel);
			header3txt.setBackgroundResource(R.drawable.silverframe_rect_nopad_nosel);
			header4txt.setBackgroundResource(R.drawable.silverframe_rect_nopad_nosel);
		} else if (sortOrder == 2) {
			header1txt.setBackgroundResource(R.drawable.silverframe_rect_nopad_nosel);
			header2txt.setBackgroundResource(R.drawable.silverframe_rect_nopad_nosel);
			header3txt.setBackgroundResource(R.drawable.silverframe_rect_nopad_sel);
			header4txt.setBackgroundResource(R.drawable.silverframe_rect_nopad_nosel);
		} else if (sortOrder == 3) {
			header1txt.setBackgroundResource(R.drawable.silverframe_rect_nopad_nosel);
			header2txt.setBackgroundResource(R.drawable.silverframe_rect_nopad_nosel);
			header3txt.setBackgroundResource(R.drawable.silverframe_rect_nopad_nosel);
			header4txt.setBackgroundResource(R.drawable.silverframe_rect_nopad_sel);
		}

		// The fourth column shows the date label when previews are disabled or when sorting by it
		// (order 3), and otherwise the preview label.
		if (SettingsUtils.getPreferenceMainWindowDisablePreview(context) || sortOrder == 3) {
			header4txt.setText(R.string.widget_date);
		}
		else {
			header4txt.setText(R.string.widget_preview);
		}

	}

	/**
	 * The adapter is created only once per activity, then cleared and refilled from the widgets on
	 * each call, so calling it on every resume does not duplicate rows.
	 */
	private void InitDirectoryList() {

		LinearLayout noItemsLayout = null;
		TextView textviewNoItems = null;
		ListView listViewWidgets = null;
		FloatingActionButton fabExecuteSyncwidget = null;
		if (widgetAdapter == null) {
			widgetAdapter = new ListWidgetAdapter(this);
		}

		widgetAdapter.clearWidgetListArray();
		widgetAdapter.getAllItemsfromWidgets(this);
		noItemsLayout = (LinearLayout)findViewById(R.id.linearLayout1);
		textviewNoItems = (TextView)findViewById(R.id.textview_noitems);
		listViewWidgets = (ListView) findViewById(R.id.widgetlist_data);
		fabExecuteSyncwidget = (FloatingActionButton) findViewById(R.id.fab_main);

		// Layout changes happen only when all four views exist in the inflated layout; the badge
		// updates below still run when any of them is missing.
		if ((noItemsLayout != null) && (textviewNoItems != null) && (listViewWidgets != null) && (fabExecuteSyncwidget != null)) {


			if (widgetAdapter.getCount() > 0) {
				noItemsLayout.setVisibility(View.VISIBLE);
				listViewWidgets.setVisibility(View.VISIBLE);
				textviewNoItems.setVisibility(View.GONE);

				listViewWidgets.setAdapter(widgetAdapter);
				fabExecuteSyncwidget.setVisibility(View.VISIBLE);
			} else {
				noItemsLayout.setVisibility(View.GONE);
				listViewWidgets.setVisibility(View.GONE);
				fabExecuteSyncwidget.setVisibility(View.GONE);

				// With no widgets, the message tells apart a device that returns no
				// AppWidgetManager (widgets not supported) from one that simply has none placed
				// yet.
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
				if (null == appWidgetManager) {
					textviewNoItems.setText(R.string.widget_widgetsnotsupported);
				} else {
					textviewNoItems.setText(R.string.widget_nowidgetavailable);
				}

				textviewNoItems.setVisibility(View.VISIBLE);
			}

		}

		//Aggiornamento Badge
		Utils.updateBadgeCount(mainactivity, R.id.nav_rail_listwidget);
		//Aggiornamento badge della navigation bar
		UpdateAppUtils.updateMainBadgeOnDynamicNavigationBar(mainactivity, null, R.id.nav_view_main);

	}
	
	/**
	 * Static so other classes can open help; it is a no-op while no main activity is registered.
	 */
	public static void executeHelpButton() {
		if (mainactivity != null) {
			Utils.launchHelpDialogOrWindow(mainactivity, R.string.mywebsite, R.string.ActionBarSubtitle_MainWindow, null);
		}
	}

	/**
	 * Returns 0 both when no adapter exists and when the list is empty.
	 */
	public static int getmycustomAdapterSize() {
		return ((widgetAdapter != null) ? widgetAdapter.getCount() : 0);
	}

	void onFabClick(View view) {

		MyDebug.Log_d("___FAB___", "onClick");

		executeWidgestCheck();

	}

	private void updateAllWidgets() {
		MyDebug.Log_d("___Main Handler Post___", "updateAllWidgets With Delay");
		Utils.updateAllWidgets(context);
	}

	/**
	 * Not a timed delay: a Handler built with no looper uses the calling thread's looper, and post
	 * runs the update after the messages already queued there.
	 */
	public void updateAllWidgetsWithDelay() {
		new Handler().post(new Runnable() {
			public void run() {
				updateAllWidgets();
			}
		});
	}

	public static Activity getMainActivity() {
		return ((MainActivity.mainactivity != null) ? MainActivity.mainactivity : null);
	}

	/**
	 * Reconciles saved widget settings with the widgets the system still hosts. Ids come from keys
	 * of the form "appwidget_<id>" in the "ssid_widget_list" preferences, and ids come from the
	 * grid, horizontal and vertical providers. A stored id the providers no longer report has its
	 * settings erased. Example: stored [3, 7] and providers [7] gives 3 reported missing and
	 * erased, and 7 reported found.
	 */
	public void executeWidgestCheck() {

		StringBuilder stringBuilder = new StringBuilder();
		int appWidgetId = 0;
		final SharedPreferences appwidgetList = context.getSharedPreferences("ssid_widget_list", MODE_PRIVATE);
		List<Integer> dataAppWidgetmanger = new ArrayList<> ();
		String currentKey;
		String[] splitKey;

		Map<String, ?> allPrefs = appwidgetList.getAll();
		MyDebug.Log_d("___MAP___",String.valueOf(allPrefs));

		for (Object keys: allPrefs.keySet() ) {
			appWidgetId = 0;

			currentKey = String.valueOf(keys);

			// Example: "appwidget_42" splits into ["appwidget", "42"] and yields 42, while
			// "appwidget_42_x" has three parts and is skipped. A two-part key with a non-numeric
			// tail, such as "appwidget_abc", makes Integer.parseInt throw NumberFormatException.
			splitKey = currentKey.split("_");

			if (splitKey.length == 2) {
				if (splitKey[0].equalsIgnoreCase("appwidget")) {
					appWidgetId = Integer.parseInt(splitKey[1]);
					dataAppWidgetmanger.add(appWidgetId);
				}
			}

		}

		// Sorting both lists keeps the debug dumps and the report lines in ascending id order.
		Collections.sort(dataAppWidgetmanger);
		if (MyDebug.getCurrentDebugState()) {
			MyDebug.Log_d("___MAP_get___",String.valueOf(dataAppWidgetmanger) + " -> " + dataAppWidgetmanger.size());
			stringBuilder.append("Data Array : ").append(dataAppWidgetmanger).append(" -> ").append(dataAppWidgetmanger.size()).append("<br>");
		}

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		MyDebug.Log_d("____appWidgetManager____", String.valueOf(appWidgetManager));
		// With no AppWidgetManager, nothing is erased and no message is shown.
		if (appWidgetManager != null) {

			List<Integer> providerAppWidgetmanger = new ArrayList<> ();

			// Get all ids
			ComponentName thisWidget = new ComponentName(context,WidgetLayoutGrid.class);
			final int[] appWidgetIds_Grid = appWidgetManager.getAppWidgetIds(thisWidget);


			thisWidget = new ComponentName(context,WidgetLayoutHorizontal.class);
			final int[] appWidgetIds_Horizontal = appWidgetManager.getAppWidgetIds(thisWidget);

			thisWidget = new ComponentName(context,WidgetLayoutVertical.class);
			final int[] appWidgetIds_Vertical = appWidgetManager.getAppWidgetIds(thisWidget);


			for (int i=0 ; i < appWidgetIds_Grid.length ; i++) {
				appWidgetId = appWidgetIds_Grid[i];
				providerAppWidgetmanger.add(appWidgetId);
			}

			for (int i=0 ; i < appWidgetIds_Horizontal.length ; i++) {
				appWidgetId = appWidgetIds_Horizontal[i];
				providerAppWidgetmanger.add(appWidgetId);
			}

			for (int i=0 ; i < appWidgetIds_Vertical.length ; i++) {
				appWidgetId = appWidgetIds_Vertical[i];
				providerAppWidgetmanger.add(appWidgetId);
			}


			Collections.sort(providerAppWidgetmanger);
			if (MyDebug.getCurrentDebugState()) {
				MyDebug.Log_d("___MAP_get___",String.valueOf(providerAppWidgetmanger) + " -> " + providerAppWidgetmanger.size());
				stringBuilder.append("Widg Array : ").append(providerAppWidgetmanger).append(" -> ").append(providerAppWidgetmanger.size()).append("<br>");

				// Only the equal and smaller cases add a debug line; more provider ids than stored
				// ids adds nothing.
				if (providerAppWidgetmanger.size() == dataAppWidgetmanger.size()) {
					stringBuilder.append("Data Array = Widget Array<br>");
				} else if (providerAppWidgetmanger.size() < dataAppWidgetmanger.size()) {
					stringBuilder.append("Data Array > Widget Array<br>");
				}
			}

			// The <ul> tags are added only when there are stored ids, so an empty check shows no
			// empty list markup; the message text is built as HTML.
			if (!dataAppWidgetmanger.isEmpty()) {
				stringBuilder.append("<br><ul>");
			}


			for (int i = 0 ; i < dataAppWidgetmanger.size() ; i++) {
				appWidgetId = dataAppWidgetmanger.get(i);
				// contains scans the provider list linearly, so the check costs the product of the
				// two list sizes.
				if (! providerAppWidgetmanger.contains(appWidgetId)) {
					stringBuilder.append(getString(R.string.mainwidgetmaintenance_missing_widget, String.valueOf(appWidgetId)));
					WidgetConfigUtils.eraseTitlePref(context, appWidgetId);
				}
				else {
					stringBuilder.append(getString(R.string.mainwidgetmaintenance_found_widget, String.valueOf(appWidgetId)));
				}
			}


			if (!dataAppWidgetmanger.isEmpty()) {
				stringBuilder.append("</ul>");
			}


			Utils.materialDisplayMessage(context, stringBuilder.toString(), getString(R.string.mainwidgetmaintenance_description), true);
		}
	}

	/**
	 * A tie between the two ids resolves to FLAG_SYSTEM. Example: lock id 5 and system id 3
	 * returns FLAG_LOCK; 3 and 3 returns FLAG_SYSTEM.
	 */
	private int getLatestWallpaperType(WallpaperManager wallpaperManager) {
		// The wallpaper with the higher id is the one changed last
		final int ret;
		if (wallpaperManager.getWallpaperId(WallpaperManager.FLAG_LOCK) > wallpaperManager.getWallpaperId(WallpaperManager.FLAG_SYSTEM)) {
			// è stato modificato l'ultimo wallpaper LOCK
			ret = WallpaperManager.FLAG_LOCK;
		}
		else {
			// è stato modificato l'ultimo SYSTEM : ritorno HOME_SCREEN
			ret = WallpaperManager.FLAG_SYSTEM;
		}
		return ret;
	}

	/**
	 * Returns an empty object when addTimestamp is false; if put fails, the failure is logged and
	 * the object is returned without the key.
	 */
	public JSONObject getJsonPackages (boolean addTimestamp) {
		JSONObject rroPackages = new JSONObject();
		if (addTimestamp) {
			try {
				rroPackages.put("_applied_timestamp", System.currentTimeMillis());
			} catch (Exception e) {
				MyDebug.Log_e("__getJsonPackages__", "Couldn't add timestamp to serialized themebundle");
			}
		}
		return rroPackages;
	}

	/**
	 * Works out how the theme overlay JSON should change after the given wallpaper changes. The
	 * result is only logged when debug state is on.
	 */
	private void handleWallpaperColors(final int whichWallpaper) {
		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(mainactivity);
		if (wallpaperManager == null) {
			return;
		}
		// FLAG_SYSTEM is 1 and FLAG_LOCK is 2, so this tests whether the latest-changed wallpaper
		// is among those requested. Example: latest is lock (2) and whichWallpaper is system (1),
		// so 2 & 1 = 0 gives false; with both (3), 2 & 3 = 2 gives true.
		final boolean presentWallpaperColors = (getLatestWallpaperType(wallpaperManager) & whichWallpaper) != 0;
		final String jsonOverlaySerialized = Settings.Secure.getString(
				context.getContentResolver(),
				"theme_customization_overlay_packages");

		// True only for the exact combination of both flags; a single flag leaves it false.
		final boolean isBothWallpaper = whichWallpaper == (WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
		final boolean isSystemWallpaper = whichWallpaper == WallpaperManager.FLAG_SYSTEM;

		try {
			// A missing setting is treated as an empty object, so the code below still runs with
			// every lookup coming back absent.
			final JSONObject overlayPackageJson = (jsonOverlaySerialized == null)
					? new JSONObject()
					: new JSONObject(jsonOverlaySerialized);

			// optString returns an empty string for a missing key, which is neither "preset" nor
			// "lock_wallpaper".
			final String colorSource = overlayPackageJson.optString("android.theme.customization.color_source");
			final boolean isPreset = "preset".equals(colorSource);

			// The home wallpaper is skipped while the colour source follows the lock screen
			final boolean isForceThemeLock = isSystemWallpaper && "lock_wallpaper".equals(colorSource);

			final String msg = "flags = " + whichWallpaper + " -----> " + !isPreset + " -> " + !isForceThemeLock + " -> " + presentWallpaperColors;

			MyDebug.Log_d("__handleWallpaperColors__", msg);


			// Changes are made only when the colour source is not a preset, the home wallpaper is
			// not pinned to the lock screen, and the requested wallpaper is the one changed last.
			if (!isPreset && !isForceThemeLock && presentWallpaperColors) {
				// The four previous colour keys are dropped only when an accent colour or system
				// palette is present; otherwise they stay as they were.
				if (overlayPackageJson.has("android.theme.customization.accent_color") ||
						overlayPackageJson.has("android.theme.customization.system_palette")) {
					// Remove previous customized colour settings.
					overlayPackageJson.remove("android.theme.customization.dynamic_color");
					overlayPackageJson.remove("android.theme.customization.accent_color");
					overlayPackageJson.remove("android.theme.customization.system_palette");
					overlayPackageJson.remove("android.theme.customization.color_index");
				}
				// Set the colour source and whether it applies to both wallpapers.
				overlayPackageJson.put("android.theme.customization.color_both", isBothWallpaper ? "1" : "0");
				// Only the exact FLAG_LOCK request yields "lock_wallpaper"; both system alone and
				// both flags together yield "home_wallpaper".
				overlayPackageJson.put("android.theme.customization.color_source",
						(whichWallpaper == WallpaperManager.FLAG_LOCK)
								? "lock_wallpaper"
								: "home_wallpaper");
				overlayPackageJson.put("_applied_timestamp", System.currentTimeMillis());
				if (MyDebug.getCurrentDebugState()) {
					MyDebug.Log_d("__handleWallpaperColors__", "Updating theme setting from "
							+ jsonOverlaySerialized + " to " + overlayPackageJson);
				}

			}
		} catch (Exception e) {
			// Any parse failure of the stored JSON, or a failing put, ends here and only logs,
			// leaving nothing changed.
			MyDebug.Log_d("__handleWallpaperColors__", "Failed to parse THEME_CUSTOMIZATION_OVERLAY_PACKAGES.", e);

		}
	}

	/**
	 * Builds overlay JSON for a chosen colour source, palette index and style. It drops the four
	 * filtered keys, merges in the timestamp from getJsonPackages, then sets the new values; the
	 * result is only logged when debug state is on.
	 */
	private void applyOverlays(WallpaperColors lockedWallpaperColors, WallpaperColors homeWallpaperColors, String styleVariant, int room,  String style) {
		HashSet<String> keysToFilter = new HashSet<>();
		keysToFilter.add("android.theme.customization.system_palette");
		keysToFilter.add("android.theme.customization.accent_color");
		keysToFilter.add("android.theme.customization.color_source");
		keysToFilter.add("android.theme.customization.theme_style");

		String jsonSerialized = Settings.Secure.getString(context.getContentResolver(), "theme_customization_overlay_packages");
		// An empty or null setting is replaced by "{}" so parsing always starts from an object.
		boolean isEmpty = TextUtils.isEmpty(jsonSerialized);

		try {
			if (isEmpty) {
				jsonSerialized = "{}";
			}
			JSONObject data = new JSONObject(jsonSerialized);
			JSONObject rp = getJsonPackages(true);
			for (String key : keysToFilter) {
				data.remove(key);
			}
			for (Iterator<String> it = rp.keys(); it.hasNext(); ) {
				String pkg = it.next();
				data.put(pkg, rp.get(pkg));
			}
			data.put("android.theme.customization.color_source", styleVariant);
			// The index is stored as a string, e.g. room 1 becomes "1".
			data.put("android.theme.customization.color_index", String.valueOf(room));
			data.put("android.theme.customization.theme_style", style);

			// For "preset", color_both is removed. Otherwise it is "1" when the lock colours are
			// null or equal to the home colours, and "0" when they differ.
			if (!"preset".equals(styleVariant)) {
				// Both wallpapers share the colours when the lock screen has none of its own
				boolean isLockSet = (lockedWallpaperColors == null || lockedWallpaperColors.equals(homeWallpaperColors));
				data.put("android.theme.customization.color_both", isLockSet ? "1" : "0");
			} else {
				data.remove("android.theme.customization.color_both");
			}


			if (MyDebug.getCurrentDebugState()) {
				MyDebug.Log_d("__applyOverlays__", "Updating overlays from " + jsonSerialized + " to " + data);
			}
		} catch (Exception e) {
			// Errors are only printed, so a malformed setting leaves no overlay computed.
			MyDebug.printStackTrace(e);
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		//Imposta Tema
		SettingsUtils.SetActivityTheme(this);

		// The theme is set before super.onCreate so it is in effect when the layout is inflated.
		super.onCreate(savedInstanceState);
		activityState = true;
		mainactivity = this;
		// Drops any adapter left from an earlier instance, so the list binds to this activity's
		// context.
		widgetAdapter = null;

		context = this;

		Utils.setActivityContentView(this, R.layout.navbar_list_widget, R.layout.fixed_navbar_list_widget);

		if (savedInstanceState == null) {
			final Intent intent = getIntent();
			// Opening from the Quick Settings tile preferences on a fresh start returns here,
			// skipping toolbar, navigation, headers, FAB and first-run setup.
			if (intent.getAction() != null && intent.getAction().equals("android.service.quicksettings.action.QS_TILE_PREFERENCES")) {
				return;
			}
		}

		//Inizializza toolbar personalizzata
		final Toolbar toolbar = findViewById(R.id.toolbar_config);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setSubtitle(getString(R.string.ActionBarSubtitle_MainWindow));
			getSupportActionBar().setDisplayShowTitleEnabled(true);
		}


		final DrawerLayout drawer = findViewById(R.id.drawer_layout_main);
		final NavigationView drawerview = findViewById(R.id.nav_view_main);
		if (drawer != null) {
			if (drawerview != null) {
				actionBarDrawerToggle = new ActionBarDrawerToggle(
						this,
						drawer,
						toolbar,
						R.string.navigation_drawer_open,
						R.string.navigation_drawer_close
                    );

				drawer.addDrawerListener(actionBarDrawerToggle);
				// syncState here and again in onPostCreate keeps the toolbar icon matched to the
				// drawer's restored open or closed state.
				actionBarDrawerToggle.syncState();

				drawerview.setNavigationItemSelectedListener(this);

			}
		}

		final NavigationRailView navigationRailView = findViewById(R.id.nav_rail_listwidget);
		if (navigationRailView != null) {

			MyDebug.Log_d("___NavBar MaxItems___",String.valueOf(navigationRailView.getMaxItemCount()));

			navigationRailView.setOnItemSelectedListener(this);

			//Ridimensiona linea su tablet orizzontale
			Utils.setNavigationRailWidth(navigationRailView, this);

			final FloatingActionButton fabExecuteNavigatione = findViewById(R.id.fab_main);
			if ((fabExecuteNavigatione != null)) {
				Utils.setFABmargins(fabExecuteNavigatione, this);
			}


		}


		header1txt = (TextView) this.findViewById(R.id.tv_header_1);
		if (header1txt != null) {
			header1txt.setOnClickListener(this::onHeaderOneClick);
		}

		header2txt = (TextView) this.findViewById(R.id.tv_header_2);
		if (header2txt != null) {
			header2txt.setOnClickListener(this::onHeaderTwoClick);
		}

		header3txt = (TextView) this.findViewById(R.id.tv_header_3);
		if (header3txt != null) {
			header3txt.setOnClickListener(this::onHeaderThreeClick);
		}

		header4txt = (TextView) this.findViewById(R.id.tv_header_4);
		if (header4txt != null) {
			header4txt.setOnClickListener(this::onHeaderFourClick);
		}

		// Called after the four headers are looked up; drawSortOrder dereferences all of them.
		drawSortOrder();

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
		if (mSwipeRefreshLayout!= null)
		{
			mSwipeRefreshLayout.setOnRefreshListener(this::onSwipeRefresh);
		}


		if (Utils.isPremiumVariant()) {
			final int premiumState = UpdateAppUtils.getLastCheckUpdateStatus(this);
			// A stored status of 2 together with a stored version code between 1 and 33 is reset
			// to status 1 and version 0; other combinations are left unchanged.
			if (premiumState == 2) {
				final int downgradeVersion = UpdateAppUtils.getLastCheckUpdateVersionCode(this);
				if ((downgradeVersion > 0) && (downgradeVersion <= 33)) {
					UpdateAppUtils.setLastCheckUpdateStatus(this, 1);
					UpdateAppUtils.setLastCheckUpdateVersionCode(this, 0);
				}
			}
		}
		else {
			// Clears the pending immediate-install flag once it has been seen and sets the stored
			// status to 1.
			if (UpdateAppUtils.getLastImmediateInstalling(this)) {
				UpdateAppUtils.setLastCheckUpdateStatus(this, 1);
				UpdateAppUtils.setLastImmediateInstalling(this, false);
			}
		}

		// Badges of the drawer, and the periodic update check that starts when the app opens.
		UpdateAppUtils.setBadgeForNavigationView(drawerview, this, R.id.nav_view_main);

		// Runs after the navigation badges are set, so a tutorial or posted help opens over a
		// fully wired screen.
		doFirstRun();

		final FloatingActionButton fabExecuteSyncwidget = findViewById(R.id.fab_main);
		if (fabExecuteSyncwidget != null) {
			//Click Event
			fabExecuteSyncwidget.setOnClickListener(this::onFabClick);
			//Long Click Event
			if (MyDebug.getCurrentDebugState()) {
				// Writes a settings entry for id 2500 with a fresh, empty model, which gives the
				// reconciliation check a stored id no provider reports. Returning false leaves the
				// long press unconsumed.
				fabExecuteSyncwidget.setOnLongClickListener(view -> {
					MyDebug.Log_d("___FAB___", "onLongClick");
					WidgetConfigPrefDataModel widgetConfigPrefDataModel = new WidgetConfigPrefDataModel();
					WidgetConfigUtils.saveTitlePref(context, 2500, null, widgetConfigPrefDataModel);
					return false;
				});
			}
			//Gestione Tooltip
			TooltipCompat.setTooltipText(fabExecuteSyncwidget, getString(R.string.fab_main));
		}

		if (MyDebug.getCurrentDebugState()) {
			// getWallpaperColors needs API 27 (O_MR1), hence the version check around this block.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
				final WallpaperManager wallpaperManager = WallpaperManager.getInstance(mainactivity);
				if (wallpaperManager != null) {
					MyDebug.Log_d("___wallpaperManager___","Lock = " + wallpaperManager.getWallpaperId(WallpaperManager.FLAG_LOCK) + " -> System = " + wallpaperManager.getWallpaperId(WallpaperManager.FLAG_SYSTEM) + " -> Latest = " + getLatestWallpaperType(wallpaperManager) + " (1=system, 2=lock)");

					WallpaperColors colorsLock = wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_LOCK);
					if (colorsLock != null) {
						MyDebug.Log_d("___wallpaperColorsLock___", Integer.toHexString(colorsLock.getPrimaryColor().toArgb()) + " -> " + colorsLock);
					}


					WallpaperColors colorsSystem = wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
					if (colorsSystem != null) {
						MyDebug.Log_d("___wallpaperColorsSystem___", Integer.toHexString(colorsSystem.getPrimaryColor().toArgb()) + " -> " + colorsSystem);
					}

					String overlayPackages = Settings.Secure.getString(context.getContentResolver(), "theme_customization_overlay_packages");
					MyDebug.Log_d("___overlayPackageJson___", overlayPackages);



					MyDebug.Log_d("___handleWallpaperColors___","Start for WallpaperManager.FLAG_SYSTEM");
					// Runs the calculation for system only, lock only and both, so the logs show
					// each case side by side.
					handleWallpaperColors(WallpaperManager.FLAG_SYSTEM);

					MyDebug.Log_d("___handleWallpaperColors___","Start for WallpaperManager.FLAG_LOCK");
					handleWallpaperColors(WallpaperManager.FLAG_LOCK);

					MyDebug.Log_d("___handleWallpaperColors___","Start for WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK");
					handleWallpaperColors(WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);

					// Uses the "preset" colour source, so the computed JSON drops color_both.
					applyOverlays(colorsLock, colorsSystem, "preset", 1, "RAINBOW");
				}
			}
		}



	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_activity, menu);

		for (int i=0; i < menu.size(); i++) {
			// Forces every inflated item into the action bar instead of the overflow menu.
			menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		return true;

	}



	@Override
	public void onDestroy() {
		MyDebug.Log_d(getResources().getString(R.string.app_name), "onDestroy");
		super.onDestroy();

		activityState = false;
		// The shared list is cleared on every destroy, even when a newer instance is already
		// registered.
		ListWidgetAdapter.listwidgetArray.clear();
		// During a recreation the new instance can register before the old one is destroyed; this
		// check keeps the old one from nulling the new instance's references.
		if (mainactivity == this) {
			mainactivity = null;
			widgetAdapter = null;
		}

	}



	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.menu_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
		} else if (item.getItemId() == R.id.menu_help) {
			startActivity(new Intent(this, HelpActivity.class));
		} else if (item.getItemId() == R.id.menu_about) {
			startActivity(new Intent(this, AboutActivity.class));
		} else if (item.getItemId() == R.id.menu_exit) {
			ExitActivity.exit(this);
		} else if (item.getItemId() == R.id.widgethelpbutton) {
			executeHelpButton();
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if (actionBarDrawerToggle != null)
			actionBarDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (actionBarDrawerToggle != null) {
			// Lets the toggle refresh its indicator for the new configuration.
			actionBarDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onResume() {
		MyDebug.Log_d("___MainActivity__onResume___", "onResume");
		super.onResume();

		// The list is rebuilt on every resume, so widgets added or removed while away appear
		// without a manual refresh.
		InitDirectoryList();
		Utils.setNavigationBarChecked(this, R.id.nav_home, R.id.nav_view_main);
		Utils.setNavigationRailChecked(this, R.id.nav_home, R.id.nav_rail_listwidget);

		// Queued after the list is rebuilt and the home items are checked, so the widget refresh
		// runs once this resume finishes.
		updateAllWidgetsWithDelay();

	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		MyDebug.Log_d("___MainActivity__onStart___", "onStart");
		super.onStart();
		// Paired with stopBindService in onStop, so the service stays bound only while the screen
		// is visible.
		Utils.startBindService();
	}

	@Override
	public void onStop() {
		MyDebug.Log_d("___MainActivity__onStop___", "onStop");
		super.onStop();
		Utils.stopBindService();
		// Registration happens after unbinding, as the screen leaves view.
		WidgetUtilsRegisters.registerAllInternalBroadcasts(context);
	}


	/**
	 * The back press that DeferredRunnable kind 0 runs later on the main screen.
	 */
	static void onBackPressedTask(MainActivity activity) {
		// Calls the override below, so an open drawer is closed instead of leaving the screen.
		activity.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		final DrawerLayout drawer = findViewById(R.id.drawer_layout_main);
		if (drawer != null) {
			// The first back press closes an open drawer; only a press with the drawer closed, or
			// with no drawer in the layout, goes to the default handling.
			if (drawer.isDrawerOpen(GravityCompat.START)) {
				drawer.closeDrawer(GravityCompat.START);
			} else
				super.onBackPressed();
		} else
			super.onBackPressed();
	}


	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		MyDebug.Log_d("___MainActivity__onNavigationItemSelected___", String.valueOf(item));

		switch (item.getItemId()) {
			case R.id.nav_home:
				// Already on the home screen: the drawer stays as it is
				return true;
			case R.id.menu_settings:
				startActivity(new Intent(this, SettingsActivity.class));
				break;
			case R.id.menu_help:
				if (!Utils.isSplittedWindow) {
					startActivity(new Intent(this, HelpActivity.class));
				} else {
					// In a split window, returns false without closing the drawer or opening help,
					// so the item is not shown as selected.
					return false;
				}
				break;
			case R.id.menu_about:
				startActivity(new Intent(this, AboutActivity.class));
				break;
			case R.id.menu_exit:
				ExitActivity.exit(this);
				// Returns without closing the drawer, because the screen is being left.
				return true;
			case R.id.menu_tutorial:
				Utils.runTutorial(context);
				break;
			default:
				break;
		}

		// Reached by settings, help in a full window, about, tutorial and unknown items, all of
		// which close the drawer and report the item as selected.
		final DrawerLayout drawer = findViewById(R.id.drawer_layout_main);
		if (drawer != null) {
			drawer.closeDrawer(GravityCompat.START);
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Results are only logged; no request code triggers any action here.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		MyDebug.Log_d("___requestCode____", String.valueOf(requestCode));
		MyDebug.Log_d("___permissions____", Arrays.toString(permissions));
		MyDebug.Log_d("___grantResults____", Arrays.toString(grantResults));


	}

}
