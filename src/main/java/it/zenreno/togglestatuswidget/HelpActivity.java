/*
 * Shows help text as HTML in a WebView, in one of two forms: a full screen with toolbar,
 * navigation drawer and rail, or a split-screen window. The split window is used whenever the
 * launching intent carries any extras, and it closes itself unless the activity is in multi-window
 * mode. onCreate picks the layout, builds the WebView with scripts, file and content access and
 * network loads turned off, and loads either a passed HTML string or a string resource run through
 * ZoomableHelpDialog.expandTags. Text zoom is one percentage held in the static zoomindex and in
 * preferences. Pinch, double tap, the three zoom buttons and the menu title all read or change it
 * through setZoomIndex and setZoomindex. The WebView, its settings and the current instance sit in
 * static fields that onDestroy releases.
 */
package it.zenreno.togglestatuswidget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;

import app.barcode.internal.ViewUtils;
import app.helpdialog.ZoomableHelpDialog;

/**
 * One instance is its own touch, click, drawer-item and rail-item listener, so all input is routed
 * through the handlers below.
 */
public class HelpActivity extends AppCompatActivity implements View.OnTouchListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, NavigationBarView.OnItemSelectedListener
{
    /**
     * Static, so every instance shares it; onDestroy releases it only while it is still a child of
     * this instance's help layout.
     */
    private static WebView webView = null;
    private static WebSettings webSet = null;
    /**
     * Default zoom percent, recomputed in onCreate as the WebView's starting text zoom plus the
     * zoominHelpIndex resource; double tap and the default button return to it.
     */
    private static int zoomdefaultindex = 100;
    /**
     * Current text zoom percent; the 150 here is replaced in onCreate by the saved preference or
     * by the default.
     */
    private static int zoomindex = 150;
    /**
     * Menu entry that shows the zoom percent; it is set in onCreateOptionsMenu and stays null
     * before that and in split mode.
     */
    MenuItem zoomIndexMenuItem;
    /**
     * Returns the saved zoom percent, or -1 when the context is null or nothing is saved; onCreate
     * treats any value not above zero as unset.
     */
    private int getPreferenceZoomIndex(Context context) {
        if (context == null)
        {
            return -1;
        }
        // The default preferences file, the one setPreferenceZoomIndex writes through PrefsHelper.
        SharedPreferences pref = PrefsHelper.getPreferences(context, Context.MODE_PRIVATE);
        return pref.getInt(context.getString(R.string.help_zoom_index), -1);
    }
    /**
     * Saves under the same key getPreferenceZoomIndex reads; mode 0 is Context.MODE_PRIVATE, and a
     * null context skips the save.
     */
    private void setPreferenceZoomIndex(Context context, int index) {
        if (context == null)
        {
            return;
        }
        PrefsHelper.saveInt(context, R.string.help_zoom_index, PrefsHelper.getPreferences(context, 0), index);
    }
    private static int getZoomIndex()
    {
        return zoomindex;
    }
    private static void setZoomIndex(int val)
    {
        zoomindex = val;
    }
    /**
     * Static handle to the live instance, also used as the context for the pinch detector; cleared
     * in onDestroy only by the instance it points to.
     */
    static Activity helpactivity;
    private static Context helpContext;
    private ActionBarDrawerToggle actionBarDrawerToggle = null;
    private Toolbar mainToolbar;

    /**
     * Resource shown when no HTML string is passed; onCreate starts it at R.string.mywebsite and
     * replaces it only with a positive helpResourceToShow extra.
     */
    private int defaultHelpStringResource = -1;
    private String defaultMessageString = "";
    private String defaultSubtitleString = "";

    /**
     * Set in onCreate whenever the intent has extras; it selects the split layout and menu and
     * skips navigation syncing in onResume.
     */
    private boolean isSplitScreenHelp = false;

    /**
     * Pinch accumulator in units of zoom percent divided by mScaleIndex, so a zoom of 150 is 150 /
     * 0.1 = 1500; every other zoom path resyncs it.
     */
    private float mScaleFactor = 3.5f;
    private final float mScaleIndex = 0.1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Applies a zoom percent everywhere, in this order: preference, static field, pinch
     * accumulator (so the next pinch starts from this value), WebView text zoom, then menu title.
     * It needs webSet, which exists only after onCreate has built the WebView.
     */
    private void setZoomindex(Context context, int val) {
        setPreferenceZoomIndex(context, val);
        setZoomIndex(val);
        MyDebug.Log_d("____zoomindex____", String.valueOf(val));
        this.mScaleFactor = val/this.mScaleIndex;
        webSet.setTextZoom(getZoomIndex());
        webView.computeScroll();
        setZoomItems();
    }
    /**
     * Shows the zoom as a title such as 155%; does nothing before the menu exists.
     */
    private void setZoomItems() {
        if (zoomIndexMenuItem != null) {
            String titleItem = getZoomIndex() + "%";
            zoomIndexMenuItem.setTitle(titleItem);
        }
    }
    /**
     * The toggle icon is set only when both menuItem and context are non-null; separately, the
     * three zoom buttons are shown or hidden whenever all three are found in the layout.
     */
    private void setFABItems(boolean visibility, MenuItem menuItem, Context context) {
        if ((menuItem != null) && (context != null)) {
            if (visibility) {
                menuItem.setIcon(R.drawable.ic_outline_toggle_on_24);
            }
            else {
                menuItem.setIcon(R.drawable.ic_outline_toggle_off_24);
            }
        }
        FloatingActionButton fabZoomIn = findViewById(R.id.fabZoomIn);
        FloatingActionButton fabZoomOut = findViewById(R.id.fabZoomOut);
        FloatingActionButton fabZoomDefault = findViewById(R.id.fabZoomDefault);

        if ((fabZoomIn != null) && (fabZoomOut != null) && (fabZoomDefault != null)) {
            int fabVisibility = View.GONE;
            if (visibility) {
                fabVisibility = View.VISIBLE;
            }
            else  {
                fabVisibility = View.GONE;
            }
            fabZoomIn.setVisibility(fabVisibility);
            fabZoomOut.setVisibility(fabVisibility);
            fabZoomDefault.setVisibility(fabVisibility);
        }
    }
    /**
     * Order matters: the theme is set before any content view, the extras decide the layout, and
     * the WebView is built after the layout so it can be added to mainHelpLayout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MyDebug.Log_d("___HelpActivity_savedInstanceState___", "Bundle = " + savedInstanceState);
        // Screens at least 390 dp wide get the normal theme; narrower ones get the compact-menu
        // variant.
        if (Utils.GetDeviceDPWidth(HelpActivity.this) >= 390) {
            SettingsUtils.SetActivityTheme(HelpActivity.this);
        }
        else {
            SettingsUtils.SetActivityThemeCompactMenus(HelpActivity.this);
        }
        helpactivity = HelpActivity.this;
        helpContext = HelpActivity.this;
        this.defaultHelpStringResource = R.string.mywebsite;
        this.defaultMessageString = "";
        this.defaultSubtitleString = getString(R.string.ActionBarSubtitle_HelpWindow);
        // Any extras at all, even without the keys read below, switch the activity to split-screen
        // help.
        if (getIntent().getExtras() != null) {
            MyDebug.Log_d("___HelpActivity__onCreate___", "Extras = " + getIntent().getExtras());

            int pHelpResource = getIntent().getExtras().getInt("helpResourceToShow", -1);
            // Only a positive resource id replaces the default; the -1 fallback keeps
            // R.string.mywebsite.
            if (pHelpResource > 0) {
                this.defaultHelpStringResource = pHelpResource;
            }
            String pHelpString = getIntent().getExtras().getString("helpStringToShow", this.defaultMessageString);
            this.defaultMessageString = pHelpString;

            String pHelpSubtitle = getIntent().getExtras().getString("helpResourceSubtitle", this.defaultSubtitleString);
            this.defaultSubtitleString = pHelpSubtitle;

            boolean pHelpForceSplitWindow = getIntent().getExtras().getBoolean("forceSplitWindow", false);
            // Shared flag set from the extra; it is cleared again by back press in split mode and
            // by the exit menu button.
            Utils.isSplittedWindow = pHelpForceSplitWindow;

            String ClassCaller  = getIntent().getExtras().getString("callerClassName", "");
            MyDebug.Log_d("___HelpActivity__classCaller___", "ClassCaller = " + ClassCaller);

            // the split help window stays open only in multi-window mode
            boolean isInMultiWindow = false;
            // isInMultiWindowMode exists from API 24 (N); on older devices the window counts as
            // not multi-window and closes.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                MyDebug.Log_d("___isInMultiWindowMode___", String.valueOf(helpactivity.isInMultiWindowMode()));
                isInMultiWindow = helpactivity.isInMultiWindowMode();
            }
            if (!isInMultiWindow) {
                Runnable doActionsRunnable = new Runnable()
                {
                    public void run()
                    {
                        finish();
                    }
                };
                // finish is posted to this thread's queue rather than called here, so onCreate
                // runs to its end first and the activity closes right after.
                Handler doActionsDelayedHandler = new Handler();
                doActionsDelayedHandler.post(doActionsRunnable);
            }
            this.isSplitScreenHelp = true;
        }

        if (!this.isSplitScreenHelp) {
            // Utils picks between a drawer layout and a fixed navigation-bar layout; either may
            // lack some of the views looked up below, hence the null checks.
            Utils.setActivityContentView(HelpActivity.this, R.layout.navbar_activity_help, R.layout.fixed_navbar_activity_help);

            // Instantiate a Toolbar.
            mainToolbar = (Toolbar) findViewById(R.id.toolbar_config);
            setSupportActionBar(mainToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setSubtitle(defaultSubtitleString);
            }

            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_help);
            NavigationView drawerNavigationView = findViewById(R.id.nav_view_help);

            if ((drawerLayout != null) && (drawerNavigationView != null)) {
                // The toggle ties the drawer to the toolbar's navigation icon, and syncState makes
                // that icon match the drawer's current open or closed state.
                this.actionBarDrawerToggle = new ActionBarDrawerToggle(HelpActivity.this,
                                                       drawerLayout,
                                                       mainToolbar,
                                                       R.string.navigation_drawer_open,
                                                       R.string.navigation_drawer_close);
                drawerLayout.addDrawerListener(actionBarDrawerToggle);
                this.actionBarDrawerToggle.syncState();
                drawerNavigationView.setNavigationItemSelectedListener(this);
            }
            NavigationRailView navRail = findViewById(R.id.nav_rail_help);
            if (navRail != null) {
                navRail.setOnItemSelectedListener(this);
                Utils.setNavigationRailWidth(navRail, HelpActivity.this);
            }
        }
        else
        {
            // The split layout has no drawer or rail, so actionBarDrawerToggle stays null and the
            // later lifecycle handlers skip it.
            setContentView(R.layout.activity_help_with_split);

            // Instantiate a Toolbar.
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar_config));
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                // In split mode the subtitle text is used as the title.
                getSupportActionBar().setTitle(defaultSubtitleString);
            }
        }

        FloatingActionButton fabZoomIn = findViewById(R.id.fabZoomIn);
        FloatingActionButton fabZoomOut = findViewById(R.id.fabZoomOut);
        FloatingActionButton fabZoomDefault = findViewById(R.id.fabZoomDefault);

        if ((fabZoomIn != null) && (fabZoomOut != null) && (fabZoomDefault != null)) {
            TooltipCompat.setTooltipText(fabZoomIn, getString(R.string.menu_zoom_in));
            TooltipCompat.setTooltipText(fabZoomOut, getString(R.string.menu_zoom_out));
            TooltipCompat.setTooltipText(fabZoomDefault, getString(R.string.menu_zoom_def));

            int fabOpacity = ViewUtils.getFabOpacity(HelpActivity.this);
            // Opacity is a percent; values outside 0..100 fall back to alpha 0.6, otherwise a
            // value of 80 becomes alpha 0.8.
            if (fabOpacity < 0 || fabOpacity > 100){
                fabZoomIn.setAlpha(0.6F);
                fabZoomOut.setAlpha(0.6F);
                fabZoomDefault.setAlpha(0.6F);
            } else {
                float alpha = ((float) fabOpacity / 100);
                fabZoomIn.setAlpha(alpha);
                fabZoomOut.setAlpha(alpha);
                fabZoomDefault.setAlpha(alpha);
            }

            fabZoomIn.setOnClickListener(this);
            fabZoomOut.setOnClickListener(this);
            fabZoomDefault.setOnClickListener(this);
        }

        LinearLayout layout = findViewById(R.id.mainHelpLayout);
        this.webView = null;
        try {
            // If construction throws, onCreate stops at the null check below, with no settings,
            // content or gesture detectors.
            this.webView = new WebView(getApplicationContext());
        } catch (Exception ex) {
            if (MyDebug.getCurrentDebugState())
                MyDebug.Log_d("___HelpActivity___", ex.toString());
        }
        if (this.webView == null)
        {
            return;
        }
        this.webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (layout != null) {
            layout.addView(this.webView);
        }
        this.webSet = this.webView.getSettings();
        int zoominHelpIndex = getResources().getInteger(R.integer.zoominHelpIndex);
        MyDebug.Log_d("____size____", String.valueOf(zoominHelpIndex));
        // Default zoom is the WebView's starting text zoom plus the resource offset; with 100 and
        // an offset of 20 it is 120.
        zoomdefaultindex = this.webSet.getTextZoom()+zoominHelpIndex;
        int prefZoomIndex = getPreferenceZoomIndex(this.helpContext);
        // A saved positive percent wins. Otherwise the default goes into zoomindex but reaches the
        // WebView only when the offset is positive; else the WebView keeps its own starting zoom.
        if (prefZoomIndex > 0) {
            setZoomIndex(prefZoomIndex);
            this.webSet.setTextZoom(prefZoomIndex);
        }
        else {
            setZoomIndex(zoomdefaultindex);
            if (zoominHelpIndex > 0) {
                this.webSet.setTextZoom(zoomdefaultindex);
            }
        }
        // Syncs the pinch accumulator with the chosen zoom, e.g. 120 / 0.1 = 1200.
        this.mScaleFactor = getZoomIndex()/this.mScaleIndex;
        // The help page loads without scripts, file or content access, geolocation or any network
        // fetch.
        this.webSet.setJavaScriptEnabled(false);
        this.webSet.setUseWideViewPort(false);
        this.webSet.setAllowContentAccess(false);
        this.webSet.setAllowFileAccess(false);
        this.webSet.setBlockNetworkLoads(true);
        this.webSet.setGeolocationEnabled(false);
        // Fully transparent background, so the activity theme shows behind the text.
        this.webView.setBackgroundColor(0x00000000);
        this.webView.setVerticalScrollBarEnabled(true);
        this.webView.setHorizontalScrollBarEnabled(true);
        this.webView.setScrollbarFadingEnabled(false);
        this.webView.clearCache(true);
        this.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Each link the user follows is handed to an ACTION_VIEW intent and the override returns
        // true, so the WebView itself never leaves the help page.
        this.webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyDebug.Log_d("__shouldOverrideUrlLoading url__", view + " - " + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is needed because the view was built on the application context, which
                // is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            }

            // The request-based variant is the one the WebView calls on API 21 and later; it does
            // the same hand-off using the request's Uri.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MyDebug.Log_d("__shouldOverrideUrlLoading request__", view + " - " + request.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                }
                return true;
            }

        });

        String htmltext_expanded;
        // A non-empty HTML string from the intent wins over the string resource; both pass through
        // expandTags with no format arguments.
        if ((this.defaultMessageString != null) && (!this.defaultMessageString.isEmpty())) {
            htmltext_expanded = ZoomableHelpDialog.expandTags(HelpActivity.this, this.defaultMessageString, (Object[]) null);
        }
        else
        {
            htmltext_expanded = ZoomableHelpDialog.expandTags(HelpActivity.this, getString(this.defaultHelpStringResource), (Object[]) null);
        }
        // The base URL lets relative references in the HTML resolve to the app's drawable
        // resources.
        this.webView.loadDataWithBaseURL("file:///android_res/drawable/", htmltext_expanded, "text/html", "utf-8", null);
        // Touches on the WebView go to onTouch, which feeds both gesture detectors.
        this.webView.setOnTouchListener(this);

        this.mScaleDetector = new ScaleGestureDetector(helpactivity, new ScaleGestureDetector.OnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                // Each scale step multiplies the accumulator, and the clamp below keeps it at
                // 350..3050, which is zoom 35%..305%; e.g. 1500 * 1.1 = 1650 gives 165%.
                mScaleFactor *= detector.getScaleFactor();
                // Don't let the object get too small or too large.
                mScaleFactor = Math.max(350.0f, Math.min(mScaleFactor, 3050.0f));
                // set new zoom index value
                setZoomIndex((int)(mScaleFactor*mScaleIndex));
                webSet.setTextZoom(getZoomIndex());
                // Unlike setZoomindex, the pinch path keeps mScaleFactor as the running product
                // and only saves and shows the truncated percent.
                setPreferenceZoomIndex(getApplicationContext(), getZoomIndex());
                setZoomItems();
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector)
            {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector)
            {
            }
        });
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                // Double tap restores the default zoom through the full setZoomindex path.
                setZoomindex(helpContext, zoomdefaultindex);
                return true;
            }
        });

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (actionBarDrawerToggle != null)
        {
            actionBarDrawerToggle.syncState();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle.
        if (this.actionBarDrawerToggle != null) {
            actionBarDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only the full layout has navigation views in which to mark the help entry as current.
        if (!this.isSplitScreenHelp)
        {
            Utils.setNavigationBarChecked(HelpActivity.this, R.id.menu_help, R.id.nav_view_help);
            Utils.setNavigationRailChecked(HelpActivity.this, R.id.menu_help, R.id.nav_rail_help);
        }
    }

    @Override
    public void onDestroy()
    {
        // Teardown order: detach the touch listener and replace the link handler, remove the view
        // from its parent, then destroy it and clear the static references. This is skipped when
        // the shared WebView sits in another instance's layout.
        LinearLayout layout = findViewById(R.id.mainHelpLayout);
        if ((webView != null) && (webView.getParent() == layout)) {
            webView.setOnTouchListener(null);
            webView.setWebViewClient(new WebViewClient());
            if (layout != null) {
                layout.removeView(webView);
            }
            webView.destroy();
            webView = null;
            webSet = null;
        }
        // Only the instance the statics point to clears them, so a newer instance's references
        // survive when an older one is destroyed.
        if (helpactivity == this) {
            helpactivity = null;
            helpContext = null;
        }
        super.onDestroy();
        MyDebug.Log_d("___HelpActivity_onDestroy___", "onDestroy");
    }

    @Override
    public void onBackPressed() {
        MyDebug.Log_d("___HelpActivity_onBackPressed___", "onBackPressed");
        // An open drawer consumes the back press and is only closed.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_help);
        //check if the drawer is open
        if ((drawerLayout != null) && (drawerLayout.isDrawerOpen(GravityCompat.START))) {
            //close the drawer
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        // Leaving the split help resets the shared split-window flag before the normal back
        // handling.
        if (this.isSplitScreenHelp) {
            Utils.isSplittedWindow = false;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem)
    {
        // Home, about and settings start activities and tutorial runs the tutorial, and then the
        // drawer is closed. Exit and the help item return early, the help item because this screen
        // is already showing.
        int id = menuItem.getItemId();
        switch (id) {
            case R.id.nav_home:
                startActivity(new Intent(HelpActivity.this, MainActivity.class));
                break;
            case R.id.menu_about:
                startActivity(new Intent(HelpActivity.this, AboutActivity.class));
                break;
            case R.id.menu_tutorial:
                Utils.runTutorial(HelpActivity.this);
                break;
            case R.id.menu_settings:
                startActivity(new Intent(HelpActivity.this, SettingsActivity.class));
                break;
            case R.id.menu_exit:
                ExitActivity.exit(HelpActivity.this);
                return true;
            case R.id.menu_help:
                return true;
            default:
                break;
        }
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_help);
        //check if the drawer is open
        if (drawerLayout != null)
        {
            //close the drawer
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Buttons step the zoom by 5, with the bound checked before each step: zoom in runs up to
        // 300, so the top is 305, and zoom out runs down to 40, so the bottom is 35, the same
        // range the pinch clamp allows.
        switch(view.getId()) {
            case R.id.fabZoomIn:
                if (getZoomIndex()<=300)
                    setZoomindex(helpContext, getZoomIndex()+5);
                break;
            case R.id.fabZoomOut:
                if (getZoomIndex()>=40)
                    setZoomindex(helpContext, getZoomIndex()-5);
                break;
            case R.id.fabZoomDefault:
                setZoomindex(helpContext, zoomdefaultindex);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Let the ScaleGestureDetector inspect all events (there is none when no WebView was built).
        if (mScaleDetector != null)
            mScaleDetector.onTouchEvent(ev);
        // Touches the views below leave unclaimed end here; returning true consumes them.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every WebView touch; returning false leaves the event to the WebView
        // for scrolling and link taps.
        mScaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Split mode inflates its own menu and forces every item onto the toolbar. The full menu
        // instead syncs the FAB toggle icon and keeps the zoom item for later title updates.
        if (this.isSplitScreenHelp)
        {
            getMenuInflater().inflate(R.menu.help_activity_with_split, menu);
            for (int i = 0; i < menu.size(); ++i)
            {
                MenuItem item = menu.getItem(i);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        else
        {
            getMenuInflater().inflate(R.menu.help_window_menu, menu);
            for (int i = 0; i < menu.size(); ++i)
            {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() == R.id.fabswitch)
                {
                    setFABItems(ViewUtils.isFabButtonsEnabled(HelpActivity.this), item, this);
                }
                if (item.getItemId() == R.id.help_zoomindex)
                {
                    zoomIndexMenuItem = item;
                    setZoomItems();
                }
                MyDebug.Log_d("_____MENU ITEM________", i + " ---- " + item);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The toolbar's up button acts as back, so an open drawer is closed first.
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        //noinspection SimplifiableIfStatement
        if (id == R.id.helpexitbutton)
        {
            // The exit button clears the split flag and closes the window, without the drawer
            // check that back press makes.
            Utils.isSplittedWindow = false;
            finish();
            return true;
        }
        if (id == R.id.fabswitch)
        {
            // Flips the stored FAB setting, then reads it back and updates the icon and buttons
            // only if the new value was actually stored.
            boolean fabsVisible = !ViewUtils.isFabButtonsEnabled(HelpActivity.this);
            ViewUtils.setFabButtonsEnabled(HelpActivity.this, fabsVisible);
            if (ViewUtils.isFabButtonsEnabled(HelpActivity.this) == fabsVisible)
            {
                setFABItems(fabsVisible, item, this);
            }
            return true;
        }
        if (id == R.id.help_topbutton)
        {
            if (webView != null)
            {
                // pageUp(true) scrolls straight to the top of the page.
                webView.pageUp(true);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
