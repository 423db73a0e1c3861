/*
 * Hosts the app's settings screens as preference fragments, shown either as one page at a time or
 * as a header list beside a detail pane. onCreate detects which views the inflated layout has: a
 * left pane means two panes, a navigation rail means rail mode, and a drawer gets a toggle. It
 * then reads intent extras to pick a section and commits fragments built by getFragmentClass.
 * Static fields hold the current section index, the pane and rail flags, the live activity and the
 * drawer toggle, so the static helpers and HeaderFragment can read them. Header entry i always
 * maps to section i + 1, which is why many calls pass currentFragment - 1.
 */
package it.zenreno.togglestatuswidget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentResultListener;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;

import it.zenreno.togglestatuswidget.infobox.WidgetAlertSettingsInfoBox;

import app.helpdialog.ZoomableHelpDialog;

import java.util.Arrays;

/**
 * Acts as listener for drawer items, navigation-rail items and preference clicks that open a
 * sub-screen, so all three navigation sources are handled in this class.
 */
public class SettingsActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        PreferenceFragmentCompat.OnPreferenceStartFragmentCallback, NavigationBarView.OnItemSelectedListener {
    /**
     * Key under which the toolbar title is saved in onSaveInstanceState and read back in onCreate
     * after recreation.
     */
    private static final String TITLE_TAG = "settingsActivityTitle";
    /**
     * Preference keys of the header entries. Index i belongs to section i + 1 in strArray, so
     * "messages_header" (0) opens "General" (1) and "screen_header" (2) opens "WidgetScreen" (3).
     * There are eight keys for nine sections because section 0 is the header list itself.
     */
    private final static String[] prefKeysArray = {"messages_header", "sync_header", "screen_header",
                                                   "sound_header", "record_header", "services_header",
                                                   "network_header", "system_header"};
    /**
     * Section names, indexed by currentFragment. getSectionIndex matches them ignoring case, and
     * getFragmentClass lowercases them for its switch, where "Main" has no case and so falls to
     * the default HeaderFragment.
     */
    private final static String[] strArray = {"Main"/*0*/, "General"/*1*/, "Widget"/*2*/,
                                             "WidgetScreen", "WidgetSound", "WidgetRec",
                                             "WidgetServices", "WidgetNetwork", "WidgetSystem"};
    /**
     * Title string per section index. executeHelpButton uses it for the help dialog title and
     * getFragmentName uses it for the toolbar title. Indices 0 and 2 share one string.
     */
    private final static int[] sectionHelpArray = {R.string.widgetconfig_tab_1,
                                                   R.string.messages_header,
                                                   R.string.widgetconfig_tab_1,
                                                   R.string.pref_category_widget_screen,
                                                   R.string.pref_category_widget_sound,
                                                   R.string.pref_category_widget_recording,
                                                   R.string.pref_category_widget_services,
                                                   R.string.widgetnetworkgroup,
                                                   R.string.widgetsystemgroup};
    /**
     * Help text per section index. It has the same nine entries as strArray, so any index valid
     * for one is valid for the other.
     */
    private final static int[] prefHelpArray = {R.string.Helpsettingsfragmentmain,
                                                R.string.Helpsettingsfragmentgeneral,
                                                R.string.Helpsettingsfragmentwidget,
                                                R.string.Helpsettingsfragmentwidgetscreen,
                                                R.string.Helpsettingsfragmentwidgetsound,
                                                R.string.Helpsettingsfragmentwidgetrecord,
                                                R.string.Helpsettingsfragmentwidgetservices,
                                                R.string.Helpsettingsfragmentwidgetnetwork,
                                                R.string.Helpsettingsfragmentwidgetsystem};
    /**
     * Index into strArray of the section on screen. -1 is the initial value and the single-pane
     * restart value, 0 is the header list, and 1 to 8 are sections. Being static, it outlives one
     * activity instance and is also written by HeaderFragment.onResume and onBackPressed.
     */
    static int currentFragment = -1;
    /**
     * Set from the "scrollToParagraph" extra, so it is null when extras exist without that key.
     */
    static String scrollParagraph = "";
    /**
     * True when the inflated layout contains the left pane; set in onCreate before any fragment is
     * committed.
     */
    static boolean isTwoPanes;
    static boolean isRailEnabled;
    /**
     * Most recently created instance, stored in onCreate so the static helpers below can reach an
     * activity.
     */
    private static Activity settingsactivity;
    /**
     * Only created when the layout has both a drawer and a navigation view; it stays null
     * otherwise, so every use checks it first.
     */
    private static ActionBarDrawerToggle actionBarDrawerToggle;

    /**
     * Opens context help for the section in currentFragment. It does nothing until onCreate has
     * stored the activity, or while currentFragment is -1. Section 0 gets the plain settings
     * title. Any other section appends its name, so currentFragment 4 yields "<settings> - <sound
     * category>" together with help text Helpsettingsfragmentwidgetsound.
     */
    public static void executeHelpButton() {
        if (settingsactivity != null && currentFragment >= 0 && currentFragment < prefHelpArray.length) {

            ZoomableHelpDialog fragment = new ZoomableHelpDialog();
            MyDebug.Log_d("___currentFragment___", String.valueOf(currentFragment));

            String dialogTitle = settingsactivity.getString(R.string.menu_settings);
            if (currentFragment != 0) {
                dialogTitle = dialogTitle + " - " + settingsactivity.getString(sectionHelpArray[currentFragment]);
            }

            Utils.launchHelpDialogOrWindow(settingsactivity, prefHelpArray[currentFragment], dialogTitle, fragment);
        }
    }

    /**
     * Returns the header key at index, or an empty string when index is outside 0 to 7, so callers
     * can pass currentFragment - 1 without a range check.
     */
    private static String getKeyString(int index) {
        String keyString = "";
        if (index >= 0 && index < prefKeysArray.length) {
            keyString = prefKeysArray[index];
        }

        return keyString;
    }

    /**
     * Used as the toolbar navigation click handler once setDrawerState has hidden the hamburger,
     * so that the icon acts as a back button.
     */
    static void onToolbarNavigationClick(View v) {
        MyDebug.Log_d("__setToolbarNavigationClickListener____", String.valueOf(v));

        settingsactivity.onBackPressed();
    }

    /**
     * Marks the section for pref as current by disabling its header entry and enabling every other
     * one found. A disabled entry cannot be clicked, so the open section cannot be pushed again.
     * Keys missing from the screen are skipped. Because the eight keys are distinct, at most one
     * entry matches, and only that match can post the help window.
     */
    private static void selectCurrentPreferenceItem(PreferenceScreen preferenceScreen, Preference pref) {
        MyDebug.Log_d("__selectCurrentPreferenceItem1__", preferenceScreen + " -> " + pref);

        if (preferenceScreen == null || pref == null) {
            return;
        }

        for (int i = 0; i < prefKeysArray.length; i++) {

            Preference preferenceToChange = preferenceScreen.findPreference(getKeyString(i));
            if (preferenceToChange != null) {
                boolean isCurrent = pref.getKey().equalsIgnoreCase(preferenceToChange.getKey());

                preferenceToChange.setEnabled(!isCurrent);

                if (isCurrent) {
                    MyDebug.Log_d("__selectCurrentPreferenceItem2__", pref.getKey() + " -> " + preferenceToChange.getKey());

                    // Posting to a Handler created on this thread defers the help launch until the
                    // current UI work, such as the fragment switch, has finished.
                    if (Utils.isSplittedWindow) new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            executeHelpButton();
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the hamburger or the back arrow on the toolbar. In two panes the argument is ignored
     * and the hamburger always shows, because the header list stays visible. In one pane, false
     * replaces it with a navigation icon routed to back handling, and a split window also reopens
     * the help for the new section. syncState is needed last so the drawn icon matches the new
     * setting.
     */
    public static void setDrawerState(boolean isEnabled) {
        if (SettingsActivity.actionBarDrawerToggle != null) {
            if (isTwoPanes) {
                SettingsActivity.actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
            } else {
                MyDebug.Log_d("__setDrawerState____", String.valueOf(isEnabled));

                if (isEnabled) {
                    SettingsActivity.actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
                } else {
                    SettingsActivity.actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
                    SettingsActivity.actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onToolbarNavigationClick(v);
                        }
                    });
                }

                if (Utils.isSplittedWindow) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            executeHelpButton();
                        }
                    });
                }
            }

            SettingsActivity.actionBarDrawerToggle.syncState();
        }
    }

    /**
     * Negative button handler of the reset dialog. Nothing needs undoing, and the dialog closes on
     * its own when a button is pressed.
     */
    static void onResetCancelled(DialogInterface dialog, int which) {

    }

    /**
     * Receives results posted under "requestKey" by child fragments and only logs the string
     * stored under "bundleKey".
     */
    static void onFragmentResult(String requestKey, Bundle result) {
        String startString = "bundleKey";
        MyDebug.Log_d("__onFragmentResult__", result.getString(startString));
    }

    /**
     * No bounds check here. index must lie within 0 to 8, and the callers pass a currentFragment
     * that onCreate has already checked against that range.
     */
    private String getFragmentName(Context context, int index) {
        return context.getString(sectionHelpArray[index]);
    }

    /**
     * Handles only request codes 0 and 1. Any other code falls through the switch with no action.
     * Both cases act only when the first permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyDebug.Log_d("___requestCode____", String.valueOf(requestCode));
        MyDebug.Log_d("___permissions____", Arrays.toString(permissions));
        MyDebug.Log_d("___grantResults____", Arrays.toString(grantResults));

        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Utils.updateAllWidgets(settingsactivity);

                }
                return;
            }

            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The old phone listeners are cleared before new ones are set, so they are not
                    // registered twice, and the widgets are then redrawn with the new permission.
                    WidgetUtils.clearPhoneListeners(settingsactivity);
                    WidgetUtils.setPhoneListeners(settingsactivity);
                    Utils.updateAllWidgets(settingsactivity);

                }
                break;
            }
        }
    }

    /**
     * Runs from the floating button. It is skipped if the activity is gone or finishing. With
     * biometric protection enabled it shows an info box pointing at the biometric switch instead
     * of allowing a reset. Otherwise it asks for confirmation with three buttons: yes resets, no
     * does nothing, and the neutral button jumps to settings export.
     */
    private void runResetAllButton() {
        if (settingsactivity != null && !settingsactivity.isDestroyed() && !settingsactivity.isFinishing()) {
            if (SettingsUtils.getPreferenceBiometricEnabled(settingsactivity)) {

                WidgetAlertSettingsInfoBox.start(settingsactivity,
                                                 getString(R.string.settingsreset_delete_entry),
                                                 getString(R.string.biometricunabletoresetallsettings),
                                                 getString(R.string.widgetcategorybiometric),
                                                 "biometric_switch_preference", 2,
                                                 false);
            } else {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(settingsactivity);
                builder.setTitle(getString(R.string.settingsreset_delete_entry))
                       .setMessage(getString(R.string.settingsreset_delete_sure))
                       .setPositiveButton(android.R.string.yes, this::onResetConfirmed)
                       .setNegativeButton(android.R.string.no, SettingsActivity::onResetCancelled)
                       .setNeutralButton(R.string.button_export_title, this::onExportSettingsClicked);

                // show() both builds and displays the dialog. Exceptions from it are logged only
                // while debug logging is on.
                AlertDialog alert = null;
                try {
                    alert = builder.show();
                } catch (Exception e) {
                    if (MyDebug.getCurrentDebugState()) {
                        MyDebug.Log_d("___displayHtmlMessage___", e.toString());
                    }
                }

                Utils.setAlertDialogWidth(settingsactivity, alert);
            }
        }
    }

    /**
     * Click handler of the floating reset button, wired in onCreate.
     */
    void onResetAllButtonClick(View p_view) {

        runResetAllButton();
    }

    /**
     * Opens a fresh SettingsActivity on section 1 ("General") and passes the export button's key
     * as the paragraph to scroll to. No "fragmentStringToLoad" extra is set, so onCreate takes the
     * integer path.
     */
    void onExportSettingsClicked(DialogInterface dialog, int id) {
        final Intent backupIntent = new Intent(this, SettingsActivity.class);
        backupIntent.putExtra("fragmentToLoad", 1);
        backupIntent.putExtra("scrollToParagraph", "button_exportsettings");
        startActivity(backupIntent);
    }

    /**
     * Order matters: the options are reset first, then the settings restart and cache deletion act
     * on the reset state. The toast is shown before finish() closes this screen.
     */
    void onResetConfirmed(DialogInterface dialog, int which) {
        SettingsUtils.ResetAllOptions(settingsactivity);

        SettingsUtils.settingsRestartAfterReset(this);

        Utils.deleteAppCache(settingsactivity);

        Toast.makeText(settingsactivity,
                       getString(R.string.settingsreset_delete_confirm),
                       Toast.LENGTH_LONG).show();

        finish();
    }

    /**
     * Keeps the title, toolbar icon and header highlight in step with the back stack after every
     * push or pop. In one pane an empty stack means the header list is back, so the app title,
     * hamburger and currentFragment 0 are restored. In two panes an empty stack shows the first
     * section. Otherwise the header entry currentFragment - 1 is highlighted and its title used.
     * With currentFragment 0 that index is -1, so both helpers do nothing and the title stays
     * unchanged.
     */
    private void onBackStackChanged() {
        MyDebug.Log_d("___onBackStackChanged___",
            "onBackStackChanged -> getBackStackEntryCount() = " + getSupportFragmentManager().getBackStackEntryCount()
                + " -> currentFragment = " + currentFragment
        );

        /* some additional checks to set the toolbar title when user navigates backwards through fragment backstack */
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && !isTwoPanes) {
            setTitle(R.string.app_name);

            setDrawerState(true);

            showBackbuttonOnToolbar(false);

            currentFragment = 0;
        }

        if (isTwoPanes) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

                setTitle(R.string.messages_header);

                currentFragment = 0;

                HeaderFragment.setCurrentPreferenceItem(currentFragment);

            } else {
                /* used to give info about the fragment array of FragmentManager */
                MyDebug.Log_d("___fragment Array___", String.valueOf(getSupportFragmentManager().getFragments()));

                HeaderFragment.setCurrentPreferenceItem(currentFragment - 1);
                String prefTitle = HeaderFragment.getCurrentPrefTitle(currentFragment - 1);
                if (!prefTitle.isEmpty()) {
                    setTitle(prefTitle);

                    showBackbuttonOnToolbar(true);
                }
            }
        }
    }

    /**
     * Only applies in two panes, where the header list stays on screen beside the opened section.
     */
    private void setCurrentPreferenceScreenItem(PreferenceScreen preferenceScreen, Preference pref) {
        if (preferenceScreen != null && pref != null && isTwoPanes) {

            selectCurrentPreferenceItem(preferenceScreen, pref);
        }
    }

    /**
     * Called by the preference library when a header entry names a fragment class. The fragment is
     * built from that class name, given the entry's extras as arguments, and placed in the
     * settings container. It is added to the back stack so back returns to the previous screen.
     * Returning true tells the library the navigation was handled here. currentFragment is not
     * changed by this method.
     */
    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        final Bundle args = pref.getExtras();

        MyDebug.Log_d("__BUNDLE ARGS__", String.valueOf(args));
        MyDebug.Log_d("__onPreferenceStartFragment caller__", String.valueOf(caller));
        MyDebug.Log_d("__onPreferenceStartFragment pref__", String.valueOf(pref));
        MyDebug.Log_d("__onPreferenceStartFragment pref.getKey__", String.valueOf(pref.getKey()));

        setCurrentPreferenceScreenItem(caller.getPreferenceScreen(), pref);

        // Using the manager's fragment factory, rather than a constructor, lets the class be
        // chosen by the name stored in the preference.
        final Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                                                             .instantiate(getClassLoader(), pref.getFragment());

        MyDebug.Log_d("__onPreferenceStartFragment fragment__", fragment + " -> pref.getFragment = " + pref.getFragment());

        fragment.setArguments(args);

        String requestKey = "requestKey";
        FragmentManager resultManager = getSupportFragmentManager();
        FragmentResultListener listener = SettingsActivity::onFragmentResult;

        // The result listener for "requestKey" is bound to this activity's lifecycle. A later
        // registration for the same key replaces the earlier one.
        resultManager.setFragmentResultListener(requestKey, this, listener);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.settings, fragment);

        /* add the transaction to the back stack without a name */
        transaction.addToBackStack(null);

        // commit() is asynchronous, so the new fragment is attached after this method returns,
        // while the title and back button below change at once.
        transaction.commit();

        setTitle(pref.getTitle());

        showBackbuttonOnToolbar(true);

        MyDebug.Log_d("__onPreferenceStartFragment__", pref.getTitle() + " -> isTwoPanes = " + isTwoPanes + " -> isSplittedWindow = " + Utils.isSplittedWindow);

        // In a single-pane split window the help for the new section is opened automatically,
        // deferred until after the transaction is queued.
        if (!isTwoPanes && Utils.isSplittedWindow) new Handler().post(new Runnable() {
            @Override
            public void run() {
                executeHelpButton();
            }
        });

        return true;
    }

    /**
     * The drawer toggle must be told of configuration changes itself, so its icon is redrawn for
     * the new orientation or size.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyDebug.Log_d("___onConfigurationChanged____", String.valueOf(newConfig));

        /* update state of navigation drawer after configuration change */
        if (actionBarDrawerToggle != null) {
            actionBarDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Only matters once the action bar exists. In rail mode with two panes the call changes
     * nothing, so the state set in onCreate stays. In rail mode with one pane it follows
     * isEnabled. Without a rail the arrow is turned on whatever the argument.
     */
    private void showBackbuttonOnToolbar(boolean isEnabled) {
        if (getSupportActionBar() == null) {
            return;
        }

        if (isRailEnabled) {
            if (!isTwoPanes) {
                /* display the back button on the toolbar. Always displayed if using the Navigation Drawer. */
                getSupportActionBar().setDisplayHomeAsUpEnabled(isEnabled);
            }
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MyDebug.Log_d("___SettingsActivity__onCreate___", String.valueOf(savedInstanceState));

        // The theme must be applied before super.onCreate and before the views are inflated, or it
        // would not affect them.
        SettingsUtils.SetActivityTheme(this);

        super.onCreate(savedInstanceState);

        // Stored before any fragment is created, because the static helpers called from fragments
        // read it.
        settingsactivity = this;

        // One of two layouts is inflated. Which views it contains decides the pane mode and
        // navigation mode checked below.
        Utils.setActivityContentView(this,
                                     R.layout.navbar_activity_settings,
                                     R.layout.fixed_navbar_activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar_config);
        setSupportActionBar(toolbar);

        FrameLayout frameLayout = findViewById(R.id.leftpane);

        isTwoPanes = (frameLayout != null);

        if (getIntent().getExtras() != null) {
            MyDebug.Log_d("___SettingsActivity__onCreate___",
                            currentFragment +
                                " - " + getIntent().getExtras()
                        );
            // A section name has priority over the integer extra. For example, "widgetsound"
            // resolves to index 4. An unknown name falls back to "fragmentToLoad", which is 0 when
            // absent. Any result of 0 or less, or 9 or more, is then forced to 1, so "Main" or a
            // missing extra still opens "General".
            String strBundle = getIntent().getExtras().getString("fragmentStringToLoad");

            if (strBundle == null || strBundle.isEmpty()) {
                currentFragment = getIntent().getExtras().getInt("fragmentToLoad");
            } else {
                int index = getSectionIndex(strBundle);
                if (index >= 0) {
                    currentFragment = index;
                } else {
                    currentFragment = getIntent().getExtras().getInt("fragmentToLoad");
                }
            }
            scrollParagraph = getIntent().getExtras().getString("scrollToParagraph");
            if (currentFragment >= strArray.length || currentFragment <= 0) {
                /* fall back to the general section */
                currentFragment = 1;
            }
        } else {
            // Without extras no scroll target applies. In two panes currentFragment keeps its
            // static value from the previous run.
            scrollParagraph = "";
            if (!isTwoPanes) currentFragment = -1; // restarts at the header list if single pane
        }

        NavigationRailView navigationRail =
            findViewById(R.id.nav_rail_settings);

        // Rail mode depends only on whether the layout contains the rail view.
        isRailEnabled = (navigationRail != null);

        /* this checks if the actionBar is present before continuing */
        if (getSupportActionBar() != null) {

            // The up arrow is shown at start only when there is no rail. showBackbuttonOnToolbar
            // later adjusts it.
            getSupportActionBar().setHomeButtonEnabled(true);

            /* display the back button only if the Navigation Rail is not used */
            getSupportActionBar().setDisplayHomeAsUpEnabled(!isRailEnabled);

            /* sets the subtitle for the actionBar */
            getSupportActionBar().setSubtitle(getString(R.string.ActionBarSubtitle_SettingsWindow));
        }

        /* setup Navigation Drawer */
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        if (drawerLayout != null && navigationView != null) {

            // The toggle binds the drawer to the toolbar's navigation icon, replacing the plain up
            // arrow with the hamburger.
            actionBarDrawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
            );

            drawerLayout.addDrawerListener(actionBarDrawerToggle);

            // syncState draws the icon to match the drawer's current open or closed state.
            actionBarDrawerToggle.syncState();

            navigationView.setNavigationItemSelectedListener(this);
        }

        // The rail and the drawer can both be present, so each is set up on its own.
        if (navigationRail != null) {
            navigationRail.setOnItemSelectedListener(this);

            Utils.setNavigationRailWidth(navigationRail, this);

            FloatingActionButton fab = findViewById(R.id.fab_settings);
            if (fab != null) {
                Utils.setFABmargins(fab, this);
            }
        }

        MyDebug.Log_d("___frameLayout___", String.valueOf(frameLayout));
        MyDebug.Log_d("___isTwoPanes___", String.valueOf(isTwoPanes));
        MyDebug.Log_d("___isRailEnabled___", String.valueOf(isRailEnabled));

        // First creation builds the fragments from scratch. Two panes put the header list in the
        // left pane and a section in the settings pane. One pane shows either the requested
        // section or the header list.
        if (savedInstanceState == null) {
            MyDebug.Log_d("___SettingsActivity___", "savedInstanceState == null -> currentFragment = " + currentFragment);

            if (isTwoPanes) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.leftpane, getFragmentClass("", 0));
                transaction.commit();

                /* used to give info about the fragment array of FragmentManager */
                MyDebug.Log_d("___fragment Array___", String.valueOf(getSupportFragmentManager().getFragments()));
                MyDebug.Log_d("___fragment1___", String.valueOf(getSupportFragmentManager().findFragmentByTag("secondfragment")));

                // A requested section fills the detail pane and its header entry is highlighted.
                // With no section, the detail pane shows "General" titled with the first header
                // entry's string.
                if (currentFragment >= 1) {
                    FragmentManager fragmentManager1 = getSupportFragmentManager();
                    FragmentTransaction transaction1 = fragmentManager1.beginTransaction();
                    transaction1.replace(R.id.settings, getFragmentClass("", currentFragment));
                    transaction1.commit();

                    String title = getFragmentName(this, currentFragment);
                    if (!title.isEmpty()) {
                        setTitle(title);
                    }

                    // Header index is one below the section index, so section 3 "WidgetScreen"
                    // highlights "screen_header".
                    HeaderFragment.setCurrentPreferenceItem(currentFragment - 1);
                } else {
                    FragmentManager fragmentManager2 = getSupportFragmentManager();
                    FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
                    transaction2.replace(R.id.settings, getFragmentClass("", 1));
                    transaction2.commit();

                    setTitle(R.string.messages_header);
                }
            } else {
                // One pane shows the header list for currentFragment 0 or -1, and the requested
                // section otherwise.
                if (currentFragment > 0) {
                    FragmentManager fragmentManager0 = getSupportFragmentManager();
                    FragmentTransaction transaction0 = fragmentManager0.beginTransaction();
                    transaction0.replace(R.id.settings, getFragmentClass("", currentFragment));
                    transaction0.commit();

                    String title = getFragmentName(this, currentFragment);
                    if (!title.isEmpty()) {
                        setTitle(title);
                    }
                } else {
                    FragmentManager fragmentManager3 = getSupportFragmentManager();
                    FragmentTransaction transaction3 = fragmentManager3.beginTransaction();
                    transaction3.replace(R.id.settings, getFragmentClass("", 0));
                    transaction3.commit();
                }
            }

        } else {
            // After recreation the saved title is restored, and the fragments are rebuilt for the
            // current mode from the static currentFragment.
            CharSequence charSequence = savedInstanceState.getCharSequence(TITLE_TAG);

            MyDebug.Log_d("___SettingsActivity___",
                            "savedInstanceState != null -> charSequence = " + charSequence
                            + " -> getBackStackEntryCount = " + getSupportFragmentManager().getBackStackEntryCount()
                            + " -> popback = " + getSupportFragmentManager().popBackStackImmediate()
                            + " -> currentfragment = " + currentFragment);

            setTitle(savedInstanceState.getCharSequence(TITLE_TAG));

            if (isTwoPanes) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.leftpane, getFragmentClass("", 0));
                transaction.commit();

                /* used to give info about the fragment array of FragmentManager */
                MyDebug.Log_d("___fragment Array___", String.valueOf(getSupportFragmentManager().getFragments()));

                Fragment fragment1 = getSupportFragmentManager().findFragmentByTag("secondfragment");
                MyDebug.Log_d("___fragment1___", fragment1 + " -> currentFragment = " + currentFragment);

                if (currentFragment >= 1) {
                    FragmentManager fragmentManager1 = getSupportFragmentManager();
                    FragmentTransaction transaction1 = fragmentManager1.beginTransaction();
                    transaction1.replace(R.id.settings, getFragmentClass("", currentFragment));
                    transaction1.commit();

                    // Here the title comes from the header entry, so it matches the highlighted
                    // item, rather than from sectionHelpArray.
                    String title = HeaderFragment.getCurrentPrefTitle(currentFragment - 1);
                    if (!title.isEmpty()) {
                        setTitle(title);
                    }
                    HeaderFragment.setCurrentPreferenceItem(currentFragment - 1);
                } else {
                    FragmentManager fragmentManager2 = getSupportFragmentManager();
                    FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
                    transaction2.replace(R.id.settings, getFragmentClass("", 1));
                    transaction2.commit();

                    setTitle(R.string.messages_header);
                }
            } else {
                // With currentFragment -1 the saved title text is passed to getFragmentClass,
                // which uses it as the section name; anything that does not name a section gives
                // the header list.
                FragmentManager fragmentManager0 = getSupportFragmentManager();
                FragmentTransaction transaction0 = fragmentManager0.beginTransaction();
                transaction0.replace(R.id.settings, getFragmentClass(String.valueOf(charSequence), currentFragment));
                transaction0.commit();

                // The back arrow appears only when a section, rather than the header list, is
                // shown.
                showBackbuttonOnToolbar(currentFragment > 0);
            }
        }

        /* listen for back stack changes to update title and selection */
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Registered on every creation, so the new activity instance receives the back-stack
        // events of its own fragment manager.
        supportFragmentManager.addOnBackStackChangedListener(this::onBackStackChanged);

        // The floating button exists only in some layouts; when present it starts the reset-all
        // flow and shows a tooltip.
        FloatingActionButton fab = findViewById(R.id.fab_settings);
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onResetAllButtonClick(v);
                }
            });

            TooltipCompat.setTooltipText(fab, getString(R.string.fab_settings));
        }
    }

    /**
     * The header list of sections. The static headerFragment field points to the most recently
     * created instance, so the activity's static methods can find and highlight its entries.
     */
    public static class HeaderFragment extends PreferenceFragmentCompat {
        static PreferenceFragmentCompat headerFragment;

        /**
         * Returns the title of header entry whichSection, for example "screen_header" for 2. It
         * returns an empty string in one pane, for a negative index, before any header exists, or
         * when the key is not on screen, and callers then keep the old title.
         */
        public static String getCurrentPrefTitle(int whichSection) {
            String prefTitle = "";

            if (isTwoPanes && whichSection >= 0 && headerFragment != null) {
                String prefToSearch = getKeyString(whichSection);

                Preference preference = headerFragment.findPreference(prefToSearch);

                if (preference != null) {
                    prefTitle = String.valueOf(preference.getTitle());
                }
            }

            return prefTitle;
        }

        /**
         * Highlights header entry whichSection. It has the same conditions as getCurrentPrefTitle
         * and does nothing when they fail.
         */
        public static void setCurrentPreferenceItem(int whichSection) {
            if (isTwoPanes && whichSection >= 0 && headerFragment != null) {
                String prefToSearch = getKeyString(whichSection);

                Preference preference = headerFragment.findPreference(prefToSearch);

                MyDebug.Log_d("___setCurrentPreferenceItem___", preference
                    + " -> preferenceScreen = " + headerFragment.getPreferenceScreen());

                selectCurrentPreferenceItem(headerFragment.getPreferenceScreen(), preference);
            }
        }

        /**
         * The reference is saved before the preferences load, so the static helpers can use this
         * instance at once. The two-pane mode selects a separate preferences resource. In two
         * panes, the entry for the current section is highlighted, or the first entry when no
         * section is set.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            headerFragment = this;

            if (isTwoPanes) setPreferencesFromResource(R.xml.preferences_main_two_panes, rootKey);
            else setPreferencesFromResource(R.xml.preferences_main, rootKey);

            MyDebug.Log_d("__HeaderFragment____", savedInstanceState + " - " + rootKey + " - " + currentFragment + " - " + isTwoPanes);

            // Showing the header list always restores the hamburger.
            setDrawerState(true);

            if (isTwoPanes) {

                Preference preference;

                if (currentFragment >= 1) {
                    preference = findPreference(getKeyString(currentFragment - 1));
                } else {
                    preference = findPreference(getKeyString(0));
                }

                selectCurrentPreferenceItem(headerFragment.getPreferenceScreen(), preference);
            }
        }

        /**
         * A visible header list means the main level is current. In two panes this runs on every
         * resume, because the header stays on screen.
         */
        @Override
        public void onResume() {
            super.onResume();
            currentFragment = 0;
        }
    }

    /**
     * Adds the settings menu, including the help item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.settings_activity_menu, menu);
        return true;
    }

    /**
     * The help item opens help for the current section. Other items, including the toolbar home
     * button, go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_help) {
            executeHelpButton();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The toggle is synced again here because the drawer's open state is only restored after
     * onCreate.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (actionBarDrawerToggle != null) {
            /* sync the toggle after onRestoreInstanceState() has been called */
            actionBarDrawerToggle.syncState();
        }
    }

    /**
     * An open drawer is closed first, without popping a fragment. Otherwise the default back
     * handling runs and any exception from it is only logged. The toggle is then resynced, and in
     * two panes an empty back stack resets currentFragment to the main level.
     */
    @Override
    public void onBackPressed() {
        MyDebug.Log_d("___SettingsActivity___", "onBackPressed" + " - " + getSupportFragmentManager().getBackStackEntryCount());

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            try {
                super.onBackPressed();
            } catch (Exception exception) {
                MyDebug.Log_d("___onBackPressed___", exception.toString());
            }
            if (actionBarDrawerToggle != null) {
                actionBarDrawerToggle.syncState();
            }
        }

        if (isTwoPanes) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                currentFragment = 0;
            }
        }
    }

    /**
     * Up pops one fragment at once when the stack has any. Only with an empty stack does the
     * default up navigation run.
     */
    @Override
    public boolean onSupportNavigateUp() {
        MyDebug.Log_d("___onSupportNavigateUp___", "onSupportNavigateUp");
        if (getSupportFragmentManager().popBackStackImmediate()) {
            return true;
        }
        return super.onSupportNavigateUp();
    }

    /**
     * The title is the only value saved explicitly. The section index survives in the static
     * currentFragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MyDebug.Log_d("___onSaveInstanceState___", "onSaveInstanceState");
        outState.putCharSequence(TITLE_TAG, getTitle());
        MyDebug.Log_d("___onSaveInstanceState___", "onSaveInstanceState -> TAG = " + getTitle());
    }

    /**
     * The Settings item is marked as checked in the drawer and on the rail each time the screen
     * returns to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyDebug.Log_d("__SettingsActivity_OnResume__", "OnResume");

        /* update selected item in Navigation Drawer */
        Utils.setNavigationBarChecked(this, R.id.menu_settings, R.id.nav_view);

        /* only needed for devices with Navigation Rail */
        Utils.setNavigationRailChecked(this, R.id.menu_settings, R.id.nav_rail_settings);
    }

    @Override
    public void onStop() {
        super.onStop();
        MyDebug.Log_d("__SettingsActivity_onStop__", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyDebug.Log_d("__SettingsActivity_onDestroy__", "onDestroy");
    }

    /**
     * Navigation Drawer click management
     **/
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        /* all steps needed to manage the menu items will be in here */
        int id = menuItem.getItemId();

        // Each branch opens another screen except a few. The Settings item returns true at once,
        // since this screen is already shown. Help in a split window returns false, so the item is
        // not shown as selected. Exit returns right after leaving the app. The other items fall
        // through to close the drawer.
        if (id == R.id.nav_home) {

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

        } else if (id == R.id.menu_settings) {
            return true;

        } else if (id == R.id.menu_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);

        } else if (id == R.id.menu_help) {
            // Outside a split window help opens as a separate activity. Inside one, the help
            // window is launched from the section instead.
            if (!Utils.isSplittedWindow) {
                Intent intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
            } else {
                return false;
            }

        } else if (id == R.id.menu_tutorial) {
            Utils.runTutorial(this);

        } else if (id == R.id.menu_exit) {
            ExitActivity.exit(this);
            return true;

        }

        // The drawer is closed after navigating, so it is not left open when the user returns.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout != null) drawerLayout.closeDrawers();

        return true;
    }

    /**
     * Case-insensitive lookup of a section name. It returns -1 when the name is not in strArray,
     * and onCreate then falls back to the integer extra.
     */
    private int getSectionIndex(String fragmentStrToLoad) {
        for (int index = 0; index < strArray.length; index++) {
            if (fragmentStrToLoad.equalsIgnoreCase(strArray[index])) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Maps a section index to a new fragment. An index of 9 or more becomes 1 ("General"). A
     * negative index uses strArg as the name instead, so -1 with the text "WidgetNetwork" gives
     * SettingsFragmentWidgetNetwork.
     */
    private Fragment getFragmentClass(String strArg, int whichSection) {

        int index = 1;
        if (whichSection < strArray.length) index = whichSection;

        String which = "";
        if (index >= 0) {
            which = strArray[index];
        } else {
            which = strArg;
        }

        PreferenceFragmentCompat fragment;
        // The name is lowercased to match the cases. "main" and any unknown name fall to the
        // default, which is the header list.
        switch (which.toLowerCase()) {
            case "general":
                fragment = new SettingsFragmentGeneral();
                break;
            case "widget":
                fragment = new SettingsFragmentWidget();
                break;
            case "widgetscreen":
                fragment = new SettingsFragmentWidgetScreen();
                break;
            case "widgetsound":
                fragment = new SettingsFragmentWidgetSound();
                break;
            case "widgetrec":
                fragment = new SettingsFragmentWidgetRec();
                break;
            case "widgetservices":
                fragment = new SettingsFragmentWidgetServices();
                break;
            case "widgetnetwork":
                fragment = new SettingsFragmentWidgetNetwork();
                break;
            case "widgetsystem":
                fragment = new SettingsFragmentWidgetSystem();
                break;
            default:
                fragment = new HeaderFragment();
        }

        return fragment;
    }
}
