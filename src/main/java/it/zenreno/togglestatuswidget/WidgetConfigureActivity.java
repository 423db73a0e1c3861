/*
 * Lets the user build the ordered list of items shown on one home-screen widget, then applies that
 * list to the widget. onCreate reads the widget id from the launching intent and closes the screen
 * if the id is missing or no longer matches a widget. The available items sit in a checkable list
 * (widgetAdapter) and the chosen items in a RecyclerView (testAdapter). Items move across by
 * drag-and-drop or the add button, and inside the chosen list they are reordered or swiped away
 * through ItemTouchHelper. Views and adapters live in static fields so adapters, view holders and
 * static helpers can reach them. Confirming saves the list, redraws the widget for its layout type
 * and returns RESULT_OK; the list can also be imported from and exported to an XML file.
 */
package it.zenreno.togglestatuswidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.tabs.TabLayout;

import app.helpdialog.ZoomableHelpDialog;

import it.zenreno.togglestatuswidget.model.WidgetSwitchDataModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executor;

import org.xmlpull.v1.XmlPullParserException;

/**
 * configactivity points at the most recently created instance, and the static views and adapters
 * below are read through it. Static helpers such as selectAllSSIDList and writeMaxItemsAvailable
 * therefore act on whichever screen was created last.
 */
public class WidgetConfigureActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Request codes checked in onActivityResult, the path that reads and writes configuration
	 * files from a result Intent.
	 */
	private static final int OPEN_REQUEST_CODE = 0x29; // 41
	private static final int SAVE_REQUEST_CODE = 0x2a; // 42

	/**
	 * Adapter of the available items; each entry is cast to SSIDDataModel, which carries a checked
	 * flag and the op string that identifies the item.
	 */
	static WidgetConfigureListView widgetAdapter;
	/**
	 * Read by the drop listener, the add button and the swipe callback, and attached to
	 * ItemTouchHelper in setUpItemTouchHelper, so it must be assigned before any of those run.
	 */
	static RecyclerView mRecyclerView;
	/**
	 * Adapter of the chosen items, holding their op strings in widget order; its item count is
	 * what gets compared with the widget's maximum.
	 */
	static WidgetConfigureRecyclerView testAdapter;

	/**
	 * Set from EXTRA_APPWIDGET_ID in onCreate. deleteTitlePref compares it with a removed widget's
	 * id to decide whether to close this screen.
	 */
	static int mAppWidgetId;
	/**
	 * 0 = grid, 1 = horizontal, 2 = vertical, matched from the provider class name in onCreate;
	 * for any other provider it keeps its previous value, which is -1 on first use.
	 */
	static int widgetType = -1;

	private static Activity configactivity;
	/**
	 * Set true in onCreate; deleteTitlePref calls finish on configactivity only while it is true.
	 */
	private static boolean activityState = false;
	static boolean isTabLayoutEnabled = false;
	/**
	 * Cleared just before the widget is redrawn in onClick; if it is true after the update call,
	 * the screen stays open and shows an error instead of returning RESULT_OK.
	 */
	static boolean isTransactionTooLargeException = false;
	/**
	 * Comes from the "clearstack" intent extra. It turns on the Up arrow, can select the tabs-only
	 * layout, and sends help requests to launchHelpDialogOrWindow instead of the zoomable dialog.
	 */
	static boolean isClearStack = false;

	/**
	 * Counter of chosen items, colour-coded by writeMaxItemsAvailable; each of these labels is
	 * skipped silently by its writer while it is null.
	 */
	static TextView textViewAvailLeft;
	static TextView textViewAvailable;
	static TextView textViewShowCategory;

	/**
	 * Replaced in onCreate with the theme's secondary text colour.
	 */
	static int defaultTextColor = 0xff808080;

	final static int currentSpinnerSelection = 0;

	/**
	 * Recreated on every onCreate. It holds categorySelector and enhancedSpinnerSelection and is
	 * passed to XML import/export and to saveTitlePref.
	 */
	public static WidgetConfigPrefDataModel widgetConfigPrefDataModel;

	private ActivityResultLauncher<Intent> launchOpenFileActivity;
	private ActivityResultLauncher<Intent> launchSaveFileActivity;
	/**
	 * Chosen-item count captured by openFile; when it is 0 the file picker is launched directly.
	 */
	private int setOpenFileIndex;

	/**
	 * When non-null, its selection is restored from enhancedSpinnerSelection after an XML import.
	 */
	Spinner spinner = null;

	// Adds the dropped item (or all checked items) to the widget item list
	final View.OnDragListener myOnDragListener = new View.OnDragListener() {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					MyDebug.Log_d("__RECYCLER_ONDRAG__", "ACTION_DRAG_STARTED: " + v + "\n");
					break;
				case DragEvent.ACTION_DROP:
					MyDebug.Log_d("__RECYCLER_ONDRAG__", "ACTION_DROP view: " + v + "\n");
					// The local state of every drag is a Utils.PassObject carrying the dragged
					// row's view and its data model.
					Utils.PassObject passObj = (Utils.PassObject) event.getLocalState();
					MyDebug.Log_d("__RECYCLER_ONDRAG__", "ACTION_DROP event.getLocalState(): " + passObj.dataModel.toString() + "\n");
					MyDebug.Log_d("__RECYCLER_ONDRAG__", "ACTION_DROP owner: " + (ViewGroup) passObj.view.getParent() + "\n");
					MyDebug.Log_d("__RECYCLER_ONDRAG__", "ACTION_DROP getOpString: " + passObj.dataModel.getOpString());

					WidgetConfigureRecyclerView adapter = (WidgetConfigureRecyclerView) mRecyclerView.getAdapter();
					if (adapter != null) {
						if (widgetAdapter != null) {
							// Counts the checked rows first. When none is checked, only the
							// dragged item is added; otherwise every checked row is added and the
							// dragged row is skipped unless it is checked. Example: A checked, B
							// unchecked, drag B: only A is added.
							int numrow = widgetAdapter.getCount();
							int countSelected = 0;
							for (int i = 0; i < numrow; i++) {
								if (((SSIDDataModel) widgetAdapter.getItem(i)).getChecked()) {
									countSelected++;
								}
							}

							if (countSelected == 0) {
								// getIndexFromItems returns -1 when the op string is not yet
								// chosen, so an item is never added twice.
								if (adapter.getIndexFromItems(passObj.dataModel.getOpString()) == -1) {
									adapter.addItem(passObj.dataModel.getOpString());
								}
							} else {
								for (int i = 0; i < numrow; i++) {
									SSIDDataModel tmpdataModel = (SSIDDataModel) widgetAdapter.getItem(i);
									if (tmpdataModel.getChecked()) {
										String opString = tmpdataModel.getOpString();
										if (adapter.getIndexFromItems(opString) == -1) {
											adapter.addItem(opString);
										}
									}
								}
							}

							// After a drop all checks and the select-all box are cleared, both
							// lists are redrawn and the chosen-count label is refreshed.
							selectAllSSIDList(false, true);
							widgetAdapter.notifyDataSetChanged();
							testAdapter.notifyDataSetChanged();
							writeMaxItemsAvailable();
						}
					}
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					MyDebug.Log_d("__RECYCLER_ONDRAG__", "ACTION_DRAG_ENDED: " + v + "\n");
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					MyDebug.Log_d("__RECYCLER_ONDRAG__", "ACTION_DRAG_ENTERED: " + v + "\n");
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					MyDebug.Log_d("__RECYCLER_ONDRAG__", "ACTION_DRAG_EXITED: " + v + "\n");
					break;
				default:
					break;
			}
			// Returning true for every event, including ACTION_DRAG_STARTED, keeps this view
			// registered for the rest of the drag, so it still receives ACTION_DROP.
			return true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SettingsUtils.SetActivityTheme(this);

		configactivity = this;
		activityState = true;

		// Set the result to CANCELED. This will cause the widget host to cancel
		// out of the widget placement if the user presses the back button.
		setResult(RESULT_CANCELED);

		// Find the widget id from the intent.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Without extras the id is not read here and the check below decides whether the screen
		// may continue.
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			isClearStack = extras.getBoolean("clearstack", false);
			MyDebug.Log_d("___WCA_Extras___","mAppWidgetId = " + mAppWidgetId + " -> isClearStack = " + isClearStack);
		}

		// If this activity was started with an intent without an app widget ID, finish with an error.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}

		// A missing manager or missing provider info for the id means the widget cannot be
		// configured, so the screen closes and the CANCELED result stays in place.
		AppWidgetManager awm = AppWidgetManager.getInstance(getApplicationContext());
		if (awm == null) {
			MyDebug.Log_d("______Widget Config Window____", "appWidgetManager is null, so we forced to close this activity - " + mAppWidgetId);
			finish();
			return;
		}
		AppWidgetProviderInfo appWidgetInfo = awm.getAppWidgetInfo(mAppWidgetId);
		if (appWidgetInfo == null) {
			MyDebug.Log_d("______Widget Config Window____", "awm is null, so we forced to close this activity - " + mAppWidgetId);
			finish();
			return;
		}
		// The provider class name picks the layout type with a case-insensitive match; the type
		// later selects which updateAppWidget runs and whether the export file name gets a grid
		// suffix.
		String providerName = appWidgetInfo.provider.getClassName();
		if (providerName.equalsIgnoreCase("it.zenreno.togglestatuswidget.WidgetLayoutGrid")) {
			widgetType = 0;  // GRID
		} else if (providerName.equalsIgnoreCase("it.zenreno.togglestatuswidget.WidgetLayoutHorizontal")) {
			widgetType = 1;  // HORIZONTAL
		} else if (providerName.equalsIgnoreCase("it.zenreno.togglestatuswidget.WidgetLayoutVertical")) {
			widgetType = 2;  // VERTICAL
		}

		// The tabs-only layout is used when wide-screen support is switched off, or when
		// split-screen help is enabled and the screen was opened with clearstack; otherwise the
		// main layout is used.
		if ((SettingsUtils.getPreferenceWidgetConfigNoWideScreenSupport(configactivity)) || (SettingsUtils.getPreferenceUseSplitScreenShowHelp(configactivity) && isClearStack)) {
			setContentView(R.layout.widget_config_main_onlytabs);
		} else {
			setContentView(R.layout.widget_config_main);
		}

		Toolbar toolbar = findViewById(R.id.toolbar_config);

		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}

		widgetConfigPrefDataModel = new WidgetConfigPrefDataModel();
		// Set from the package name before any import or export can run, because the XML read and
		// write helpers use this tag.
		WidgetConfigUtils.XMLSTANDARDTAG = getApplication().getPackageName() + "_XMLFormatFile";

		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setSubtitle(getString(R.string.ActionBarSubtitle_WidgetWindow));
			// The Up arrow appears only for clearstack launches; onOptionsItemSelected maps it to
			// a back press.
			actionBar.setDisplayHomeAsUpEnabled(isClearStack);
		}

		// Tabs are set up only when the inflated layout contains a TabLayout.
		if (findViewById(R.id.simpleTabLayout) != null) {
			isTabLayoutEnabled = true;
			setupTabs();
		}

		defaultTextColor = Utils.getDefaultSecondaryTextColor(configactivity);
		MyDebug.Log_d("___WidgetConfigActivity textColor___",
					  Color.alpha(defaultTextColor) + " " + Color.red(defaultTextColor) + " "+ Color.green(defaultTextColor) + " " + Color.blue(defaultTextColor));

		// The prompt is shown after the layout is in place. An error or a rejected attempt closes
		// the screen, and success leaves it open.
		if (SettingsUtils.getPreferenceBiometricEnabled(configactivity)) {
			displayBiometricDialog();
		}

		// AndroidX requires registerForActivityResult to be called before the activity reaches
		// STARTED, so both launchers are registered here in onCreate.
		launchOpenFileActivity =
				registerForActivityResult(
						new ActivityResultContracts.StartActivityForResult(),
						this::onOpenFileResult
				);

		launchSaveFileActivity =
				registerForActivityResult(
						new ActivityResultContracts.StartActivityForResult(),
						this::onSaveFileResult
				);
	}

	/**
	 * Builds two tabs, gives the pager an adapter sized to the tab count, and mirrors selection
	 * both ways: swiping the pager selects the tab, and tapping a tab moves the pager.
	 */
	private void setupTabs() {
		ViewPager2 viewPager = findViewById(R.id.simpleViewPager);
		TabLayout tabLayout = findViewById(R.id.simpleTabLayout);

		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.widgetconfig_tab_1)));
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.widgetconfig_tab_2)));

		WidgetConfigPagerAdapter adapter = new WidgetConfigPagerAdapter(this, tabLayout.getTabCount());
		viewPager.setAdapter(adapter);

		// An offscreen limit equal to the tab count keeps both pages alive; any exception from the
		// call is only logged.
		try {
			viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
		} catch (Exception e) {
			MyDebug.Log_d("___setOffscreenPageLimit___", e.toString());
		}

		ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {

			@Override
			public void onPageSelected(int position) {
				MyDebug.Log_d("___onPageSelected___", String.valueOf(position));
				// When a tab tap moved the pager, this selects a tab that is already selected;
				// that only triggers the empty onTabReselected, so the two listeners do not loop.
				tabLayout.selectTab(tabLayout.getTabAt(position));

				// In a split window opened with clearstack, the help for the page now shown is
				// opened. It is posted to the current thread's looper so it runs after this
				// callback has returned.
				if (Utils.isSplittedWindow && isClearStack) {
					final Handler handler = new Handler();
					handler.post(new Runnable() {
						@Override
						public void run() {
							executeHelpButton(position);
						}
					});
				}
			}
		};
		viewPager.registerOnPageChangeCallback(onPageChangeCallback);

		TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				MyDebug.Log_d("___onTabSelected___", String.valueOf(tab));
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		};
		tabLayout.addOnTabSelectedListener(onTabSelectedListener);
	}

	/**
	 * Skipped below API 23 or before any instance exists; otherwise the prompt uses the
	 * main-thread executor and the authenticators chosen by Utils.
	 */
	private void displayBiometricDialog() {
		if (configactivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return;

		Executor executor = ContextCompat.getMainExecutor(configactivity);

		int authenticators = Utils.getBiometricAuthenticators(configactivity);

		BiometricPrompt biometricPrompt = new BiometricPrompt(WidgetConfigureActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {

			@Override
			public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
				if (errorCode != 10) { //BIOMETRIC_ERROR_USER_CANCELED
					Toast.makeText(WidgetConfigureActivity.getConfigActivity(),
								   getString(R.string.biometricunabletoauthenticate) + " " + errString, Toast.LENGTH_LONG).show();
				}
				// Every error, including a user cancel, ends in finish, so the configuration
				// cannot be reached without authenticating.
				MyDebug.Log_d("__Bio onAuthenticationError____", errorCode + " -> " + errString);
				finish();
			}

			@Override
			public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
			}

			@Override
			public void onAuthenticationFailed() {
				// A single rejected attempt closes the screen instead of letting the prompt retry.
				finish();
			}
		});

		BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
				.setTitle(getString(R.string.biometricwidgetconfigmaintitle))
				.setSubtitle(getString(R.string.biometricwidgetconfigsubtitle)).setAllowedAuthenticators(authenticators)
				.setConfirmationRequired(true).build();

		biometricPrompt.authenticate(promptInfo);
	}

	/**
	 * Static so the posted runnable in setupTabs can call it. Position 0 opens the configuration
	 * help and 1 the preferences help; any other position does nothing.
	 */
	private static void executeHelpButton(int position) {
		Activity configurationActivity = getConfigActivity();
		if (configurationActivity == null)
			return;

		switch (position) {
			case 0:
				Utils.launchHelpDialogOrWindow(configurationActivity, R.string.WidgetConfigurationWindow, R.string.ActionBarSubtitle_WidgetWindow, null);
				break;
			case 1:
				Utils.launchHelpDialogOrWindow(configurationActivity, R.string.WidgetPreferencesWindow, R.string.ActionBarSubtitle_WidgetPrefWindow, null);
		}
	}

	/**
	 * Shows a modal message under the app name with one button that only dismisses it; used for
	 * the too-many-items error.
	 */
	private void DisplayMessage(String message) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(configactivity);
		dlg.setTitle(getString(R.string.app_name));
		dlg.create();
		dlg.setMessage(message);
		dlg.setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {
		});
		dlg.show();
	}

	/**
	 * Scans the chosen op strings. If any one is a date, time or weather item, it sets the
	 * hour/minute preference, clears the internal broadcasts and refreshes all widgets. It runs
	 * only after a successful redraw.
	 */
	private void checkHourMinSwitches(Context context) {
		int itemsNumber = testAdapter.getItemCount();
		if (itemsNumber > 0) {
			boolean hourMinFound = false;
			for (int i = 0; i < itemsNumber; i++) {
				switch (testAdapter.getStrItem(i)) {
					case "switchdatetimeh1":
					case "switchdatetimeh2":
					case "switchdatetimem1":
					case "switchdatetimem2":
					case "switchdateyear":
					case "switchweathertoggle":
					case "switchdatetimediv":
					case "switchdateday":
					case "switchdatemonth":
						hourMinFound = true;
						break;
					default:
						break;
				}
			}

			if (hourMinFound) {
				SettingsUtils.setPreferenceWidgetHourMin(context, true);
				WidgetUtils.clearAllInternalBroadcast(context);
				Utils.updateAllWidgets(context);
			}
		}
	}

	/**
	 * Maps an index into the resource array, in its stored order, to a position in the sorted
	 * display list. Example: resource ["b","a","c"], selection 0 gives "b", which sits at position
	 * 1 of sorted ["a","b","c"]. Returns -1 when no match is found.
	 */
	private int getSpinnerPositionFromInt(@Nullable ArrayList<String> spinnerArray, int selection) {
		ArrayList<String> currentSpinnerArray;
		ArrayList<String> spinnerArrayInt;
		int currentIndex;
		int spinnerIndex;

		if (spinnerArray == null) {
			// Create an ArrayAdapter using the string array and a default spinner layout
			currentSpinnerArray = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.widget_grid_array)));
			Collections.sort(currentSpinnerArray);
			spinnerArray = currentSpinnerArray;
		}

		spinnerArrayInt = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.widget_grid_array)));

		String currentItem = spinnerArrayInt.get(selection);

		currentIndex = -1;
		for (spinnerIndex = 0; spinnerIndex < spinnerArrayInt.size(); spinnerIndex++) {
			if (spinnerArray.get(spinnerIndex).compareTo(currentItem) == 0) {
				currentIndex = spinnerIndex;
				break;
			}
		}

		return currentIndex;
	}

	/**
	 * Same lookup as getSpinnerPositionFromInt but returns the matched string. A negative
	 * selection falls back to enhancedSpinnerSelection, and "" is returned when nothing matches.
	 */
	private String getSpinnerString(@Nullable ArrayList<String> spinnerArray, int selection) {
		ArrayList<String> currentSpinnerArray;
		ArrayList<String> spinnerArrayInt;
		int spinnerIndex;
		int currentIndex = selection;

		if (spinnerArray == null) {
			// Create an ArrayAdapter using the string array and a default spinner layout
			currentSpinnerArray = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.widget_grid_array)));
			Collections.sort(currentSpinnerArray);
			spinnerArray = currentSpinnerArray;
		}

		if (currentIndex < 0) {
			currentIndex = widgetConfigPrefDataModel.enhancedSpinnerSelection;
		}

		spinnerArrayInt = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.widget_grid_array)));

		String currentItem = spinnerArrayInt.get(currentIndex);

		for (spinnerIndex = 0; spinnerIndex < spinnerArrayInt.size(); spinnerIndex++) {
			if (spinnerArray.get(spinnerIndex).compareTo(currentItem) == 0) {
				return spinnerArray.get(spinnerIndex);
			}
		}

		return "";
	}

	/**
	 * Only an OK result that carries an Intent is passed on; the Uri inside it is null-checked in
	 * openFileActivity.
	 */
	private void onOpenFileResult(@NonNull ActivityResult info) {
		if (info.getResultCode() == RESULT_OK) {
			Intent data = info.getData();
			if (data != null) {
				openFileActivity(data.getData());
			}
		}
	}

	/**
	 * Reads the file, checks it is valid XML, then parses it into the chosen list and the
	 * preference model. It then restores the spinner and refreshes both counters. An invalid file
	 * shows a toast, while read and parse exceptions are only logged and leave the lists as they
	 * were.
	 */
	private void openFileActivity(Uri data) {
		if (data == null) {
			return;
		}

		try {
			String myData = WidgetConfigUtils.readFileContent(data, this);

			try {
				if (WidgetConfigUtils.isValidXMLFile(myData)) {
					// The parse runs only when both the chosen-list adapter and the preference
					// model exist, since it writes into both.
					if (WidgetConfigureActivity.testAdapter != null && WidgetConfigureActivity.widgetConfigPrefDataModel != null) {
						WidgetConfigUtils.parseXMLstring(myData, WidgetConfigureActivity.testAdapter, WidgetConfigureActivity.widgetType,
														 this, WidgetConfigureActivity.widgetConfigPrefDataModel);
						if (spinner != null) {
							int position = getSpinnerPositionFromInt(null, WidgetConfigureActivity.widgetConfigPrefDataModel.enhancedSpinnerSelection);
							spinner.setSelection(position);
						}

						if (WidgetConfigureActivity.widgetAdapter != null) {
							WidgetConfigureActivity.widgetAdapter.notifyDataSetChanged();
						}

						WidgetConfigureActivity.writeMaxItemsAvailable();
						WidgetConfigureActivity.writeMaxOpStringsAvailable();
					}
				} else {
					Toast.makeText(getApplicationContext(),
								   getString(R.string.widgetconfig_notXMLvalidfile), Toast.LENGTH_LONG).show();
				}
			} catch (XmlPullParserException e) {
				MyDebug.printStackTrace(e);
			}
		} catch (IOException e) {
			MyDebug.printStackTrace(e);
		}
	}

	private void onSaveFileResult(@NonNull ActivityResult info) {
		if (info.getResultCode() == RESULT_OK) {
			Intent data = info.getData();
			if (data != null) {
				saveFileActivity(data.getData());
			}
		}
	}

	/**
	 * Writes the chosen list and the preference model to the picked document; a null Uri writes
	 * nothing.
	 */
	private void saveFileActivity(Uri data) {
		if (data != null) {
			WidgetConfigUtils.writeFileContent(data, WidgetConfigureActivity.testAdapter, this, widgetConfigPrefDataModel);
		}
	}

	/**
	 * Empties the chosen list, redraws it and the available list, and updates the chosen-count
	 * label; it does nothing while the recycler or its adapter is missing.
	 */
	private void clearLeftPane() {
		if (mRecyclerView != null) {
			if (mRecyclerView.getAdapter() != null) {
				((WidgetConfigureRecyclerView) mRecyclerView.getAdapter()).clearAll();
				mRecyclerView.getAdapter().notifyDataSetChanged();

				if (widgetAdapter != null) {
					widgetAdapter.notifyDataSetChanged();
				}

				writeMaxItemsAvailable();
			}
		}
	}

	/**
	 * Static hook for when a widget goes away. It erases the stored preferences for that id and
	 * clears MainActivity's widget list cache when that screen is active. It closes this screen
	 * only if it is configuring the same, non-zero id.
	 */
	public static void deleteTitlePref(Context context, int appWidgetId) {
		WidgetConfigUtils.eraseTitlePref(context, appWidgetId);

		if (MainActivity.activityState && (MainActivity.widgetAdapter != null)) {
			MainActivity.widgetAdapter.EraseWidgetListArray();
		}

		if ((mAppWidgetId != 0) && (mAppWidgetId == appWidgetId)) {
			if (activityState) {
				configactivity.finish();
			}
		}
	}

	// Static entry points for WidgetConfigureCallback and DialogClickListener.
	public static void onFirstActivityResult(WidgetConfigureActivity activity, ActivityResult info) {
		activity.onOpenFileResult(info);
	}

	public static void onSecondActivityResult(WidgetConfigureActivity activity, ActivityResult info) {
		activity.onSaveFileResult(info);
	}

	public static void onErrorMessageDialogClick(DialogInterface dialog, int whichButton) {
		// nothing to do: the message dialog just closes
	}

	/**
	 * Returns the instance last set in onCreate, or null if none has been created yet.
	 */
	public static Activity getConfigActivity() {
		return configactivity;
	}

	/**
	 * Long-duration snackbar anchored on myCoordinatorLayout, used for short one-line notices.
	 */
	private void displaySnackBarbyResource(int resId) {
		View view = findViewById(R.id.myCoordinatorLayout);

		Snackbar snackbar = Snackbar.make(view, view.getResources().getText(resId), Snackbar.LENGTH_LONG);
		snackbar.show();
	}

	private void displaySnackBarMultilinebyResource(int resId) {
		String detail = (String) getString(resId);
		int duration;

		// The display time grows with the text at 60 ms per character; a 100-character message
		// stays for 6000 ms, passed to Snackbar.make as a custom duration.
		duration = detail.length() * 60;

		View view = findViewById(R.id.myCoordinatorLayout);

		Snackbar snackbar = Snackbar.make(view, view.getResources().getText(resId), duration);

		View snackbarLayout = snackbar.getView();

		// The snackbar's first child is cast to SnackbarContentLayout, whose children hold the
		// message and action views.
		SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout)((ViewGroup) snackbarLayout).getChildAt(0);

		MyDebug.Log_d("___snackbarContentLayout___", String.valueOf(snackbarContentLayout.getChildCount()));

		TextView snackbartv = null;
		for (int i = 0; i < snackbarContentLayout.getChildCount(); i++) {
			View child = snackbarContentLayout.getChildAt(i);
			MyDebug.Log_d("___SNACKBAR CHILD TEXT___", "child = " + child + " -> i = " + i + " -> getId = "
						  + child.getId());

			// Button extends TextView, so Buttons are excluded here to find the message view
			// alone.
			if ((child instanceof TextView) && !(child instanceof Button)) {
				snackbartv = (TextView) child;
			}

		}

		Button snackbarButton = null;
		for (int i = 0; i < snackbarContentLayout.getChildCount(); i++) {
			View child = snackbarContentLayout.getChildAt(i);
			MyDebug.Log_d("___SNACKBAR CHILD BUTTON___", "child = " + child + " -> i = " + i);

			if ((child instanceof TextView) && !(child instanceof Button)) {

			} else if (child instanceof Button) {
				snackbarButton = (Button) child;
			}
		}

		if (snackbartv != null) {
			MyDebug.Log_d("___TEXT SETMAXLINES___", String.valueOf(snackbartv));
			// Up to 100 lines lets a long message wrap fully, and the zero padding lets the text
			// use the full snackbar width.
			snackbartv.setMaxLines(100);
			snackbartv.setPadding(0,0,0,0);
		}

		if (snackbarButton != null) {
			MyDebug.Log_d("___BUTTON SETBACKGROUND___", String.valueOf(snackbartv));
			snackbarButton.setPadding(0,0,0,0);
		}

		snackbar.show();
	}

	/**
	 * With chosen items present, a snackbar offers erase-and-open instead of merging a file into
	 * the current list. With an empty list the picker opens directly, and without the adapter a
	 * not-supported snackbar is shown.
	 */
	private void openFile() {
		if (WidgetConfigureActivity.testAdapter != null) {
			setOpenFileIndex = WidgetConfigureActivity.testAdapter.getItemCount();

			if (setOpenFileIndex > 0) {
				View view = findViewById(R.id.myCoordinatorLayout);

				Snackbar snackbar = Snackbar.make(view, view.getResources().getText(R.string.widgetconfig_notemptylist),
						Snackbar.LENGTH_LONG);

				// --- Configure the action button ---
				snackbar.setAction(snackbar.getContext().getText(R.string.widgetconfig_eraseandopen), new View.OnClickListener() {
					@Override
					public void onClick(@SuppressWarnings("unused") View v) {
						clearLeftPane();

						// The count is read again after clearing, and the picker opens only if the
						// list really ended up empty.
						setOpenFileIndex = WidgetConfigureActivity.testAdapter.getItemCount();

						if (setOpenFileIndex == 0) {
							Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							// Only documents declared as text/xml are offered by the picker.
							intent.setType("text/xml");

							try {
								launchOpenFileActivity.launch(intent);
							} catch (Exception e) {
								MyDebug.Log_d("___openFile Exception___",e.toString());
								Toast.makeText (configactivity, getString(R.string.FunctionNotSupported),Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

				snackbar.show();
			}

			if (setOpenFileIndex == 0) {
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("text/xml");

				// Any exception from launching the picker is logged and reported as not supported.
				try {
					launchOpenFileActivity.launch(intent);
				} catch (Exception e) {
					MyDebug.Log_d("___openFile Exception___",e.toString());
					Toast.makeText (configactivity, getString(R.string.FunctionNotSupported),Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			displaySnackBarbyResource(R.string.FunctionNotSupported);
		}
	}

	/**
	 * Export requires a non-empty chosen list. The suggested name is the widget type string in
	 * lower case, then for grids the spinner string with no separator, then "_count_id.xml"; for
	 * example, 5 items on widget 12 with a non-grid type string T give "tsw_widgetcfg_t_5_12.xml".
	 */
	private void saveFile() {
		int itemsNumber;

		if (WidgetConfigureActivity.testAdapter != null) {
			itemsNumber = WidgetConfigureActivity.testAdapter.getItemCount();
			if (itemsNumber > 0) {
				Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
				String currentType = "";
				if (widgetType == 0) {
					currentType = getSpinnerString(null, -1);
				}

				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("text/xml");
				intent.putExtra(Intent.EXTRA_TITLE, "tsw_widgetcfg_" + Utils.getWidgetTypeString(this,widgetType).toLowerCase() + currentType + "_" + itemsNumber + "_" + mAppWidgetId + ".xml");

				try {
					launchSaveFileActivity.launch(intent);
				} catch (Exception e) {
					MyDebug.Log_d("___saveFile Exception___",e.toString());
					Toast.makeText (configactivity, getString(R.string.FunctionNotSupported),Toast.LENGTH_SHORT).show();
				}
			} else {
				displaySnackBarbyResource(R.string.widgetconfig_emptylist);
			}
		} else {
			displaySnackBarbyResource(R.string.FunctionNotSupported);
		}
	}

	/**
	 * Row holder for the chosen list, inflating widget_config_recycler. It copies the static
	 * recycler and available-list adapter as they are at construction, so both should be set
	 * before rows are created.
	 */
	public static class TestViewHolder extends RecyclerView.ViewHolder {
		final TextView titleTextView;
		final ImageView imageView;
		final ImageView handleGrip;

		final RecyclerView recyclerView;
		final WidgetConfigureListView listView;

		public TestViewHolder(ViewGroup parent) {
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_config_recycler, parent, false));
			titleTextView = itemView.findViewById(R.id.title_text_view);
			imageView = itemView.findViewById(R.id.imageIcon);
			handleGrip = itemView.findViewById(R.id.title_handle_grip);
			recyclerView = mRecyclerView;
			listView = widgetAdapter;
		}
	}

	/**
	 * Returns when there is no instance, no available-list adapter or no list view. It then makes
	 * two passes: the first updates the checkboxes and tags of the visible row views, and the
	 * second updates every data model, including rows scrolled off screen. When checking, items
	 * already chosen stay unchecked; when unchecking, every row is cleared.
	 */
	public static void selectAllSSIDList(boolean isChecked, boolean setOnCheckedChangeListener) {
		if (configactivity == null) {
			return;
		}

		ListView listWOLTargets = configactivity.findViewById(R.id.wol_listview);
		SSIDDataModel tmpdataModel;

		if (widgetAdapter != null) {
			if (listWOLTargets != null) {
				int numrow = widgetAdapter.getCount();
				if (numrow > 0) {
					for (int i = 0 ; i < listWOLTargets.getChildCount(); i++) {
						View myView = listWOLTargets.getChildAt(i);
						if (myView != null) {
							CheckBox checkBox = listWOLTargets.getChildAt(i).findViewById(R.id.chk_checkbox_ssid);
							if (checkBox != null) {
								// Each row view's tag holds its SSIDDataModel, which ties the
								// visible checkbox to its data.
								tmpdataModel = (SSIDDataModel) myView.getTag();
								if (tmpdataModel != null) {
									if (isChecked == true) {
										if (WidgetConfigureActivity.testAdapter.getIndexFromItems(tmpdataModel.getOpString()) == -1) {
											tmpdataModel.setChecked(true);
											checkBox.setChecked(true);
										}
									} else {
										tmpdataModel.setChecked(false);
										checkBox.setChecked(false);
									}
								}
							}
						}

					}

					for (int i = 0 ; i < numrow; i++) {
						tmpdataModel = (SSIDDataModel) widgetAdapter.getItem(i);
						if (tmpdataModel != null) {
							if ((WidgetConfigureActivity.testAdapter.getIndexFromItems(tmpdataModel.getOpString()) == -1) || (isChecked == false)) {
								tmpdataModel.setChecked(isChecked);
							}
						}
					}
				}

				// The select-all box is synced only on request, and the selected-count label is
				// refreshed either way.
				if (setOnCheckedChangeListener) {
					CheckBox chk_selectall = configactivity.findViewById(R.id.chk_checkbox_selectall);
					if (chk_selectall != null) {
						chk_selectall.setChecked(isChecked);
					}
				}

				writeMaxOpStringsAvailable();
			}
		}
	}

	/**
	 * Shows the name of the current category. A selector outside opCategoryStrArray leaves the
	 * label unchanged, and so does a missing label view.
	 */
	static public void setCurrentCategoryPreference() {
		if (textViewShowCategory == null) {
			return;
		}

		if ((widgetConfigPrefDataModel.categorySelector < 0) ||
				(widgetConfigPrefDataModel.categorySelector >= WidgetSwitchDataModel.opCategoryStrArray.length)) {
			return;
		}

		textViewShowCategory.setText(configactivity.getString(WidgetSwitchDataModel.opCategoryStrArray[widgetConfigPrefDataModel.categorySelector]));
	}

	/**
	 * Builds one menu item per category with id 10000 + index, in a single exclusive checkable
	 * group with the current category checked. Choosing a different category reloads the available
	 * list from the database and refreshes both counters.
	 */
	private void showCategoryPopupMenu(View v) {
		PopupMenu popupMenu = new PopupMenu(this, v);
		PopupMenu.OnMenuItemClickListener onMenuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Subtracting the id base gives back the category index; for example, id 10003
				// becomes category 3.
				int categorySelected = (item.getItemId() - 10000);

				MyDebug.Log_d("___onMenuItemClick___", item + " - " + item.getItemId() + " - " + categorySelected);
				if (categorySelected != widgetConfigPrefDataModel.categorySelector) {
					widgetConfigPrefDataModel.categorySelector = categorySelected;

					if (widgetAdapter != null) {
						widgetAdapter.getAllItemsfromDB();
						widgetAdapter.notifyDataSetChanged();
					}

					writeMaxItemsAvailable();
					writeMaxOpStringsAvailable();
				}

				return false;
			}
		};

		popupMenu.setOnMenuItemClickListener(onMenuItemClickListener);
		Menu menu = popupMenu.getMenu();

		for (int i = 0; i < WidgetSwitchDataModel.opCategoryStrArray.length; i++) {
			MenuItem menuItem = menu.add(Menu.NONE + 100, 10000 + i, i, WidgetSwitchDataModel.opCategoryStrArray[i]);
			if (i == widgetConfigPrefDataModel.categorySelector) {
				menuItem.setCheckable(true);
				menuItem.setChecked(true);
			}
		}

		menu.setGroupCheckable(Menu.NONE + 100, true, true);

		// The item at the current selector is fetched only for the log line below.
		MenuItem menuItem = menu.getItem(widgetConfigPrefDataModel.categorySelector);
		MyDebug.Log_d("_____menuItem____", "menuItem = " + menuItem + " -- " + widgetConfigPrefDataModel.categorySelector);

		popupMenu.show();
	}

	/**
	 * Shows the chosen count coloured against the widget's maximum. With a maximum of 8, a count
	 * of 7 is green, 8 is yellow and 9 is red.
	 */
	public static void writeMaxItemsAvailable() {
		if (textViewAvailLeft != null) {
			if (testAdapter != null) {
				int maxValue;
				int currentValue;

				currentValue = testAdapter.getItemCount();
				maxValue = WidgetUtils.getMaxWidgetItemsAvailable();

				textViewAvailLeft.setText(String.valueOf(currentValue));

				if (currentValue < maxValue) {
					textViewAvailLeft.setTextColor(0xff008000);  // DARK GREEN
				} else if (currentValue == maxValue) {
					textViewAvailLeft.setTextColor(0xffffff00);  // YELLOW
				} else /* currentValue > maxValue */ {
					textViewAvailLeft.setTextColor(0xffd00000);  // RED
				}
			}
		}
	}

	/**
	 * Refreshes the category label, then counts the checked rows in the available list and shows
	 * that number.
	 */
	public static void writeMaxOpStringsAvailable() {
		setCurrentCategoryPreference();

		if (widgetAdapter != null) {
			if (textViewAvailable != null) {
				int countSelected = 0;

				int numrow = widgetAdapter.getCount();
				for (int i = 0; i < numrow; i++) {
					SSIDDataModel tmpdataModel = (SSIDDataModel) widgetAdapter.getItem(i);
					if (tmpdataModel.getChecked()) {
						countSelected++;
					}
				}
				textViewAvailable.setText(String.valueOf(countSelected));
			}
		}
	}

	/**
	 * Result path keyed by request code. It repeats the same read and write steps as the launcher
	 * callbacks for results that arrive with codes 41 or 42.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == SAVE_REQUEST_CODE) {
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						WidgetConfigUtils.writeFileContent(uri, WidgetConfigureActivity.testAdapter, this, widgetConfigPrefDataModel);
					}
				}
			} else if (requestCode == OPEN_REQUEST_CODE) {
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						try {
							String myData = WidgetConfigUtils.readFileContent(uri, this);

							try {
								if (WidgetConfigUtils.isValidXMLFile(myData)) {
									if ((WidgetConfigureActivity.testAdapter != null) &&
											(WidgetConfigureActivity.widgetConfigPrefDataModel != null)) {
										WidgetConfigUtils.parseXMLstring(myData, testAdapter, widgetType, this, WidgetConfigureActivity.widgetConfigPrefDataModel);
										if (spinner != null) {
											int position = this.getSpinnerPositionFromInt(null, WidgetConfigureActivity.widgetConfigPrefDataModel.enhancedSpinnerSelection);
											spinner.setSelection(position);
										}

										if (widgetAdapter != null) {
											widgetAdapter.notifyDataSetChanged();
										}

										WidgetConfigureActivity.writeMaxItemsAvailable();
										WidgetConfigureActivity.writeMaxOpStringsAvailable();
									}
								} else {
									Toast.makeText(this.getApplicationContext(), this.getString(R.string.widgetconfig_notXMLvalidfile),Toast.LENGTH_LONG).show();
								}
							} catch (XmlPullParserException e) {
								MyDebug.printStackTrace(e);
							}
						} catch (IOException e) {
							MyDebug.printStackTrace(e);
						}
					}
				}
			}
		}
	}

	/**
	 * Dispatches on the clicked view's id; every id not matched by the branches below falls
	 * through to the apply path at the end.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.widgetconfig_cancelbuttonid) {
			finish();
			return;
		}

		// Adds every checked available row that is not already chosen. If none is checked, a
		// multi-line hint is shown and nothing changes.
		if (id == R.id.widgetconfig_testbuttonid) {
			WidgetConfigureRecyclerView adapter = (WidgetConfigureRecyclerView) mRecyclerView.getAdapter();
			if (adapter != null) {
				if (widgetAdapter != null) {
					int countSelected = 0;
					int numrow = widgetAdapter.getCount();
					for (int i = 0; i < numrow; i++) {
						SSIDDataModel tmpdataModel = (SSIDDataModel) widgetAdapter.getItem(i);
						if (tmpdataModel.getChecked()) {
							countSelected++;
							String opString = tmpdataModel.getOpString();
							if (adapter.getIndexFromItems(opString) == -1) {
								adapter.addItem(opString);
							}
						}
					}

					if (countSelected > 0) {
						selectAllSSIDList(false, true);
						widgetAdapter.notifyDataSetChanged();
						if (testAdapter != null) {
							testAdapter.notifyDataSetChanged();
						}
						writeMaxItemsAvailable();
						writeMaxOpStringsAvailable();
					} else {
						displaySnackBarMultilinebyResource(R.string.widgetconfig_noselecteditem);
					}
				}
			}
			return;
		}

		if (id == R.id.widgetconfig_clearleftpanel) {
			clearLeftPane();
			return;
		}

		if (id == R.id.widgetconfig_sort_down) {
			if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
				((WidgetConfigureRecyclerView) mRecyclerView.getAdapter()).sortFromAtoZ();

				if (widgetAdapter != null) {
					widgetAdapter.notifyDataSetChanged();
				}

				writeMaxItemsAvailable();
			}
			return;
		}

		if (id == R.id.widgetconfig_sort_up) {
			if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
				((WidgetConfigureRecyclerView) mRecyclerView.getAdapter()).sortFromZtoA();

				if (widgetAdapter != null) {
					widgetAdapter.notifyDataSetChanged();
				}

				writeMaxItemsAvailable();
			}
			return;
		}

		if (id == R.id.import_button_image) {
			openFile();
			return;
		}

		if (id == R.id.export_button_image) {
			saveFile();
			return;
		}

		if (id == R.id.help_button_main) {
			if (isClearStack) {
				Utils.launchHelpDialogOrWindow(this, R.string.WidgetConfigurationWindow, R.string.ActionBarSubtitle_WidgetWindow, null);
			} else {
				new ZoomableHelpDialog().showDialog(this, getString(R.string.WidgetConfigurationWindow), getString(R.string.ActionBarSubtitle_WidgetWindow));
			}
			return;
		}

		if (id == R.id.showcategorylayout) {
			showCategoryPopupMenu(v);
			return;
		}

		// The widget may have been removed meanwhile
		if (AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetInfo(mAppWidgetId) == null) {
			finish();
			return;
		}

		int itemsNumber;
		if (testAdapter != null) {
			itemsNumber = testAdapter.getItemCount();
		} else {
			itemsNumber = 0;
		}

		// An empty list is never applied; the user gets a notice and the screen stays open.
		if (itemsNumber == 0) {
			displaySnackBarbyResource(R.string.widgetconfig_emptylist);
			return;
		}

		int maxItems = WidgetUtils.getMaxWidgetItemsAvailable();
		// Too many items shows a dialog with both numbers and keeps the screen open.
		if (itemsNumber > maxItems) {
			DisplayMessage(getString(R.string.widgetconfig_maxitemlist, itemsNumber, maxItems));
			return;
		}

		// The list and preferences are stored before the widget is redrawn below.
		WidgetConfigUtils.saveTitlePref(this, mAppWidgetId, testAdapter, widgetConfigPrefDataModel);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

		// Cleared before the redraw so that only a value set during this update counts.
		isTransactionTooLargeException = false;
		switch (widgetType) {
			case 0:
				WidgetLayoutGrid.updateAppWidget(this, appWidgetManager, mAppWidgetId);
				break;
			case 1:
				WidgetLayoutHorizontal.updateAppWidget(this, appWidgetManager, mAppWidgetId);
				break;
			case 2:
				WidgetLayoutVertical.updateAppWidget(this, appWidgetManager, mAppWidgetId);
				break;
			default:
				break;
		}

		// On failure the result stays CANCELED, as set in onCreate, and the screen stays open so
		// the list can be trimmed.
		if (isTransactionTooLargeException) {
			displaySnackBarMultilinebyResource(R.string.widgetconfig_unablewidgetdraw);
			return;
		}

		checkHourMinSwitches(this);

		// Under the app widget configuration contract, RESULT_OK with the widget id tells the host
		// to keep the placed widget.
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		setResult(RESULT_OK, resultValue);

		// Clears MainActivity's cached widget list when that screen is active.
		if (MainActivity.activityState && (MainActivity.widgetAdapter != null)) {
			MainActivity.widgetAdapter.EraseWidgetListArray();
		}

		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Every menu item is forced into the toolbar instead of the overflow menu.
		getMenuInflater().inflate(R.menu.widgetconfig_menu, menu);

		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// In a split window where MainActivity exists, its help is reopened after this screen is
		// torn down; the post defers that call until onDestroy has returned.
		if (MainActivity.getMainActivity() != null && Utils.isSplittedWindow) {
			final Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					MainActivity.executeHelpButton();
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		// The Up arrow, shown only for clearstack launches, behaves like the back button.
		if (itemId == android.R.id.home) {
			onBackPressed();
			return true;
		}

		if (itemId == R.id.widgethelpbutton) {
			new ZoomableHelpDialog().showDialog(this, getString(R.string.WidgetConfigurationWindow), getString(R.string.ActionBarSubtitle_WidgetWindow));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void setUpItemTouchHelper() {
		// Dragging up or down reorders the chosen list, and swiping right removes an item.
		ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT) {
			Drawable background;
			Drawable xMark;

			boolean initiated;

			// Drawables are built lazily on the first child draw, once the activity can supply
			// resources.
			private void init() {
				background = new ColorDrawable(Color.BLACK);

				xMark = ContextCompat.getDrawable(WidgetConfigureActivity.this, R.drawable.ic_clear_24dp);
				if (xMark != null) {
					xMark.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
				}

				initiated = true;
			}

			@Override
			public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
				// Adapter positions are passed straight to onItemMove; returning true tells
				// ItemTouchHelper the move was applied.
				int fromPosition = source.getAdapterPosition();
				int toPosition = target.getAdapterPosition();

				RecyclerView recView = recyclerView;
				WidgetConfigureRecyclerView adapter = (WidgetConfigureRecyclerView) recView.getAdapter();
				if (adapter != null) {
					adapter.onItemMove(fromPosition, toPosition);
				}

				return true;
			}

			@Override
			public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
				// Removes the swiped row, redraws the whole chosen list and the counter, and
				// refreshes the available list.
				int position = viewHolder.getAdapterPosition();

				WidgetConfigureRecyclerView adapter = (WidgetConfigureRecyclerView) mRecyclerView.getAdapter();
				if (adapter != null) {
					adapter.remove(position);
					adapter.notifyDataSetChanged();
					writeMaxItemsAvailable();

					if (widgetAdapter != null) {
						widgetAdapter.notifyDataSetChanged();
					}
				}

			}

			@Override
			public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
									@NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
									int actionState, boolean isCurrentlyActive) {

				// Rows being removed report NO_POSITION and are not drawn.
				if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
					return;
				}

				if (!initiated) {
					init();
				}

				View itemView = viewHolder.itemView;

				// While a row is held, its elevation is raised to 1 above the highest sibling;
				// with siblings at 2 and 4 it becomes 5. The original value is stored under
				// ItemTouchHelper's own tag key, so the raise happens once per gesture and the
				// default clearView can restore it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isCurrentlyActive) {
					// As we want the elevation always to be set on the currently swiped view
					if (itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
						float originalElevation = ViewCompat.getElevation(itemView);
						float newElevation = 1.0f + findMaxElevation(recyclerView, itemView);
						ViewCompat.setElevation(itemView, newElevation);
						itemView.setTag(R.id.item_touch_helper_previous_elevation,
										originalElevation);
					}
				}

				// Without the default onChildDraw, the row follows the finger only through this
				// translation.
				itemView.setTranslationX(dX);
				itemView.setTranslationY(dY);
			}

			// Highest elevation among the other visible children, or 0 when there are none.
			private float findMaxElevation(RecyclerView recyclerView, View itemView) {
				int childCount = recyclerView.getChildCount();
				float maxElevation = 0;
				for (int i = 0; i < childCount; i++) {
					View child = recyclerView.getChildAt(i);
					if (child == itemView)
						continue;

					float elevation = ViewCompat.getElevation(child);
					if (elevation > maxElevation)
						maxElevation = elevation;
				}
				return maxElevation;
			}

		};


		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
		// Attaches to the static recycler, which must already be assigned.
		itemTouchHelper.attachToRecyclerView(mRecyclerView);


	}

	/**
	 * Adds a decoration that lazily creates a black background drawable on its first draw and
	 * otherwise draws through the default onDraw.
	 */
	public void setUpAnimationDecoratorHelper() {

		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

			Drawable background;
			boolean initiated;

			private void init() {
				background =  new ColorDrawable(Color.BLACK);
				initiated = true;
			}

			@Override
			public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

				if (!initiated) {
					init();
				}

				super.onDraw(c, parent, state);
			}
		});
	}
}
