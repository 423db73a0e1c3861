/*
 * Decides when to run an in-app update check, keeps its outcome in a private preferences file, and
 * shows an available update as badges on the navigation drawer, the navigation rail and an
 * about-screen button. checkAppUpdatedRelease compares the current time with the next-check
 * timestamp, which is cached in checkUpdateNextSchedule and stored in the file. Depending on the
 * last stored status (0 to 4), it then hands off to UpdateAppClass.updateAppProcedure.
 * setLastCheckUpdateStatus writes a status and at once refreshes the about badge on the drawer and
 * rail kept in static fields, which are dropped when they detach from their window. The two
 * settings handlers clear the schedule and, depending on the case, reset the status and queue a
 * fresh check through a posted Handler task.
 */
package it.zenreno.togglestatuswidget.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;

import it.zenreno.togglestatuswidget.MainActivity;
import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.UpdateAppClass;
import it.zenreno.togglestatuswidget.Utils;

import java.util.Calendar;

@com.google.android.material.badge.ExperimentalBadgeUtils
public final class UpdateAppUtils {
    /**
     * Last drawer passed to updateAboutItemOnDynamicNavigationBar, reused when a caller such as
     * setLastCheckUpdateStatus has no view at hand. It is null until a drawer is passed, and again
     * after that drawer detaches.
     */
    private static NavigationView lastNavigationView = null;
    /**
     * Same as above for the navigation rail, kept by updateAboutItemOnFixedNavigationBar.
     */
    private static NavigationRailView lastNavigationRailView = null;

    /**
     * Drops a cached view once it leaves its window, so a destroyed activity is not kept alive.
     */
    private static final View.OnAttachStateChangeListener CACHED_VIEW_RELEASER = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // The identity checks mean that a detaching older view cannot clear a newer view
            // cached in its place.
            if (v == lastNavigationView) lastNavigationView = null;
            if (v == lastNavigationRailView) lastNavigationRailView = null;
        }
    };

    /**
     * Name of the private SharedPreferences file that holds all five keys below.
     * clearWeatherNextSchedule empties this whole file, not only the schedule.
     */
    public static final String UPDATE_CHECK_FILE = "update_check_file";
    public static final String FLAG_UPDATE_CHECKUPDATE_NEXT_SCHEDULE_LONG = "UpdateCheckUpdateNextScheduleLong";
    /**
     * A formatted text copy of the schedule is written here, but the code only ever reads back the
     * long value.
     */
    public static final String FLAG_UPDATE_CHECKUPDATE_NEXT_SCHEDULE_STR = "UpdateCheckUpdateNextScheduleString";
    public static final String FLAG_UPDATE_LASTCHECKSTATUS = "UpdateLastCheckStatus";
    public static final String FLAG_UPDATE_LASTCHECKVERSIONCODE = "UpdateLastCheckVersionCode";
    public static final String FLAG_UPDATE_LASTIMMEDIATEINSTALLING = "UpdateLastImmediateInstalling";
    /**
     * Status values stored under FLAG_UPDATE_LASTCHECKSTATUS. getLastCheckUpdateStatus maps any
     * stored value outside 0 to 4 back to 0.
     */
    public static final int UPDATE_CHECKED_NOTDONE = 0;
    public static final int UPDATE_CHECKED_DONE_NOTAVAILABLE = 1;
    public static final int UPDATE_CHECKED_DONE_AVAILABLE = 2;
    public static final int UPDATE_CHECKED_DONE_NONETWORK = 3;
    public static final int UPDATE_CHECKED_DONE_NOREASON = 4;
    /**
     * In-memory copy of the next check time in epoch milliseconds, where 0 means not loaded. While
     * it is 0, checkAppUpdatedRelease reloads it from the file. A stored 0 (period off, or file
     * cleared) makes the check due immediately, because any current time is >= 0.
     */
    public static long checkUpdateNextSchedule = 0;


    // costruttore privato
    private UpdateAppUtils() {
        // This class is not publicly instantiable
        throw new RuntimeException("Utility Class");
    }


    /**
     * Both null checks return before the update check is queued, so a null drawer also skips the
     * check. With badges turned off, only the update check runs.
     */
    public static void setBadgeForNavigationView(NavigationView navigationView, Activity act, int navigationBarType) {
        if (act == null) return;
        if (navigationView == null) return;

        if (SettingsUtils.getPreferenceShowBadgesNavigationBar(act)) {
            // rimetto i numeri corrispondenti alla lista cambiando il colore della scritta ed il font
            updateMainBadgeOnDynamicNavigationBar(act, navigationView, R.id.nav_view_main);

            // Passing the drawer here also caches it in lastNavigationView for later status
            // changes.
            updateAboutItemOnDynamicNavigationBar(act, navigationView);
        }

        // create procedure to check if there's a new app version
        forceCheckAppUpdatedRelease(act);
    }



    /**
     * Each call creates a new BadgeDrawable and attaches it to the button through the root
     * FrameLayout. The badge is shown only when the stored status is
     * UPDATE_CHECKED_DONE_AVAILABLE, and hidden otherwise.
     */
    public static void setAboutWindowUpdateBadge(Activity act, Button updateButton, FrameLayout root) {
        if (act == null) return;

        if (updateButton == null) return;

        if (root == null) return;

        try {
            // create icon badge
            BadgeDrawable badge = BadgeDrawable.create(act);
            // check the last icone status
            if (UpdateAppUtils.getLastCheckUpdateStatus(act) == UpdateAppUtils.UPDATE_CHECKED_DONE_AVAILABLE) {
                // configure the badge appearance
                badge.setMaxCharacterCount(5);
                badge.setBadgeGravity(BadgeDrawable.TOP_END);
                // clearNumber turns the badge into a plain dot with no count.
                badge.clearNumber();
                // set icone visibile
                badge.setVisible(true, true);
            } else {
                // set icone invisibile
                badge.setVisible(false, true);
            }

            MyDebug.Log_d("__button__", "button = " + updateButton);
            // set icon badge on the button via FrameLayout container
            BadgeUtils.attachBadgeDrawable(badge, updateButton, root);

        } catch (Exception badge) {
            // On failure the button is left without a badge and the error is only logged.
            MyDebug.Log_d("___setAboutWindowUpdateBadge___", badge.toString());
        }
    }

    /**
     * The check is posted instead of run inline, so it runs on a later pass of the calling
     * thread's message loop, after the current work finishes. new Handler() binds to the current
     * thread's Looper; on a thread with no Looper the constructor throws, and the catch below logs
     * it.
     */
    public static void forceCheckAppUpdatedRelease(Activity act) {
        if (act == null) return;

        try {
            // start update process
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The Runnable captures act and holds the activity until it runs.
                    UpdateAppUtils.checkAppUpdatedRelease(act);
                }
            });

        } catch (Exception badge) {

            MyDebug.Log_d("___forceCheckAppUpdatedRelease___", badge.toString());

        }
    }

    /**
     * The update procedure runs only when checks are enabled, the current network is allowed and
     * the scheduled time has passed. Example: with the schedule at 10:00 and the time 09:59,
     * nothing happens. At 10:00 or later, the last stored status picks the branch.
     */
    public static void checkAppUpdatedRelease(Activity act) {
        if (act == null) return;

        try {
            // controllo se c'è una nuova versione dell'app
            int checkUpdatePeriod = SettingsUtils.getPreferenceCheckUpdatePeriod(act);
            // A period of 0 means checks are turned off.
            if (checkUpdatePeriod == 0) return;

            // controllo se è consentito l'uso della rete corrente (ethernet o wifi)
            if (!Utils.checkOnlyWifiEthernetEnabled(act)) return;

            // load the next scheduled check time if it's not loaded yet
            if (checkUpdateNextSchedule == 0) checkUpdateNextSchedule = getWeatherNextSchedule(act);
            MyDebug.Log_d("__checkUpdateNextSchedule__", "checkUpdateNextSchedule = " + Utils.getTimefromlong(checkUpdateNextSchedule));

            // faccio partire la procedura di controllo dell'update per l'app solo se supera l'ora prefissata
            long now_weatherNextSchedule = Calendar.getInstance().getTimeInMillis();
            MyDebug.Log_d("__now_weatherNextSchedule__", Utils.getTimefromlong(now_weatherNextSchedule) + " - " + Utils.getTimefromlong(checkUpdateNextSchedule));
            // A schedule that was cleared or stored as 0 is always in the past, so the first call
            // after clearing checks at once.
            if (now_weatherNextSchedule >= checkUpdateNextSchedule) {
                MyDebug.Log_d("__now >= weatherNextSchedule__", Utils.getTimefromlong(now_weatherNextSchedule) + " - " + Utils.getTimefromlong(checkUpdateNextSchedule));

                // in base all'esito dell'ultimo controllo
                int last_lastcheckstatus = getLastCheckUpdateStatus(act);

                // Statuses 0, 1, 2 and 4 all start the procedure straight away. Only status 3, no
                // network on the last check, first needs Utils.checkNetworkConnection to pass.
                if ((last_lastcheckstatus == UPDATE_CHECKED_NOTDONE) ||
                        (last_lastcheckstatus == UPDATE_CHECKED_DONE_NOTAVAILABLE) ||
                        (last_lastcheckstatus == UPDATE_CHECKED_DONE_AVAILABLE))
                {
                    UpdateAppClass.updateAppProcedure(act, true);
                } else if (last_lastcheckstatus == UPDATE_CHECKED_DONE_NONETWORK) {
                    // If the network is still down, nothing runs and the schedule stays as it is,
                    // so the next call tries again.
                    if (Utils.checkNetworkConnection(act))
                        UpdateAppClass.updateAppProcedure(act, true);
                } else if (last_lastcheckstatus == UPDATE_CHECKED_DONE_NOREASON) {
                    UpdateAppClass.updateAppProcedure(act, true);
                }
            }

        } catch (Exception dateException) {

            // The try covers everything from the settings read to the update call, so a failure
            // inside the procedure is only logged.
            MyDebug.Log_d("___checkAppUpdatedRelease___", dateException.toString());

        }
    }



    /**
     * Computes the next check time from the period setting, stores it as a long and as text, and
     * updates the cached value. Period 1 gives now plus 24 hours and period 2 gives now plus 168
     * hours (7 days). Any other period, including 0, stores 0, which checkAppUpdatedRelease treats
     * as due at once.
     */
    public static void setWeatherNextSchedule(Activity act) {
        if (act == null) return;

        try {

            int updateCheckPeriod = SettingsUtils.getPreferenceCheckUpdatePeriod(act);
            long nextSchedule = 0;

            Calendar c = Calendar.getInstance();

            // When debug state is on and the app runs on an emulator, any positive period becomes
            // two minutes; for example, a call at 12:00 schedules 12:02.
            if (MyDebug.getCurrentDebugState() && Utils.isRunningUnderEmulator()) {
                // allow set schedule update every 2 minutes only if is emulator
                if (updateCheckPeriod > 0) {
                    c.add(Calendar.MINUTE, 2);
                    nextSchedule = c.getTimeInMillis();
                }
            } else {
                if (updateCheckPeriod == 1) {
                    c.add(Calendar.HOUR_OF_DAY, 24);
                    nextSchedule = c.getTimeInMillis();
                } else if (updateCheckPeriod == 2) {
                    c.add(Calendar.HOUR_OF_DAY, 24 * 7);
                    nextSchedule = c.getTimeInMillis();
                }
            }

            SharedPreferences.Editor editor = act.getSharedPreferences(UPDATE_CHECK_FILE, Context.MODE_PRIVATE).edit();
            editor.putLong(FLAG_UPDATE_CHECKUPDATE_NEXT_SCHEDULE_LONG, nextSchedule);
            editor.putString(FLAG_UPDATE_CHECKUPDATE_NEXT_SCHEDULE_STR, Utils.getTimefromlong(nextSchedule));
            editor.apply();

            // The cache is set after the editor is applied. apply writes the file asynchronously,
            // but the in-memory preferences already return the new value.
            checkUpdateNextSchedule = nextSchedule;

            if (MyDebug.getCurrentDebugState() && Utils.isRunningUnderEmulator()) {
                MyDebug.Log_d("___setWeatherNextSchedule___", "Next schedule is : " + Utils.getTimefromlong(nextSchedule));
            }

        } catch (Exception nextSchedule) {

            MyDebug.Log_d("___setWeatherNextSchedule___", nextSchedule.toString());

        }



    }



    /**
     * Returns the stored next-check time, or 0 when nothing is stored, the activity is null or the
     * read fails. It does not set checkUpdateNextSchedule; checkAppUpdatedRelease does that with
     * the returned value.
     */
    public static long getWeatherNextSchedule(Activity act){
        if (act == null) return 0;

        long nextSchedule = 0;

        try {
            SharedPreferences prefs = act.getSharedPreferences(UPDATE_CHECK_FILE, Context.MODE_PRIVATE);
            nextSchedule = prefs.getLong(FLAG_UPDATE_CHECKUPDATE_NEXT_SCHEDULE_LONG, 0);

            if (MyDebug.getCurrentDebugState() && Utils.isRunningUnderEmulator())
                MyDebug.Log_d("___getWeatherNextSchedule___","Next schedule is : " + Utils.getTimefromlong(nextSchedule));

        } catch (Exception nextSchedule_get) {

            MyDebug.Log_d("___getWeatherNextSchedule___", nextSchedule_get.toString());

        }

        return nextSchedule;
    }
    



    /**
     * Empties the whole update file, so the last status, version code and immediate-install flag
     * go along with the schedule. Afterwards getLastCheckUpdateStatus reads 0, and the next
     * checkAppUpdatedRelease with checks enabled and an allowed network runs at once.
     */
    public static void clearWeatherNextSchedule(Activity act) {
        if (act == null) return;

        try {
            SharedPreferences prefs = act.getSharedPreferences(UPDATE_CHECK_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();
            // The cache must be reset too, because checkAppUpdatedRelease reloads from the file
            // only while the cached value is 0.
            checkUpdateNextSchedule = 0;
        } catch (Exception clearNextSchedule) {

            MyDebug.Log_d("___clearWeatherNextSchedule___", clearNextSchedule.toString());

        }



    }





    /**
     * Writes the status, then refreshes the about badge on the cached rail and drawer. The cached
     * views are passed in, so neither is replaced. If nothing has been cached, both refresh calls
     * return without changing anything.
     */
    public static void setLastCheckUpdateStatus(Activity act, int status) {
        if (act == null) return;

        try {

            SharedPreferences.Editor editor = act.getSharedPreferences(UPDATE_CHECK_FILE, Context.MODE_PRIVATE).edit();
            editor.putInt(FLAG_UPDATE_LASTCHECKSTATUS, status);
            editor.apply();

            // The refresh reads the status back through getLastCheckUpdateStatus. apply has
            // already updated the in-memory preferences, so the badge reflects the value just
            // written.
            updateAboutItemOnFixedNavigationBar(act, lastNavigationRailView);
            updateAboutItemOnDynamicNavigationBar(act, lastNavigationView);

        } catch (Exception lastCheckUpdateError) {

            MyDebug.Log_d("___setLastCheckUpdateStatus___", lastCheckUpdateError.toString());

        }
    }

    /**
     * Accepts any Context, unlike the setters. A null context, a missing key, a failed read or an
     * out-of-range value all give 0; a stored 7, for example, reads as UPDATE_CHECKED_NOTDONE.
     */
    public static int getLastCheckUpdateStatus(Context ctx) {
        if (ctx == null) return 0;

        int last_lastcheckstatus = 0;

        try {

            last_lastcheckstatus = ctx.getSharedPreferences(UPDATE_CHECK_FILE, Context.MODE_PRIVATE)
                .getInt(FLAG_UPDATE_LASTCHECKSTATUS, 0); // 0 = update didn't done

            // check LastCheckUpdateStatus range; if it's out of range return default status = 0: UPDATE_CHECKED_NOTDONE
            if ((last_lastcheckstatus < UPDATE_CHECKED_NOTDONE) ||
                (last_lastcheckstatus > UPDATE_CHECKED_DONE_NOREASON))
                last_lastcheckstatus = 0;

        } catch (Exception lastCheckUpdateError) {

            MyDebug.Log_d("___getLastCheckUpdateStatus___", lastCheckUpdateError.toString());

        }

        return last_lastcheckstatus;
    }

    /**
     * Stores the int it receives under the version-code key. Unlike setLastCheckUpdateStatus, it
     * refreshes no badges.
     */
    public static void setLastCheckUpdateVersionCode(Activity act, int status) {
        if (act == null) return;

        try {

            SharedPreferences.Editor editor = act.getSharedPreferences(UPDATE_CHECK_FILE, Context.MODE_PRIVATE).edit();
            editor.putInt(FLAG_UPDATE_LASTCHECKVERSIONCODE, status);
            editor.apply();

        } catch (Exception lastCheckVersionCodeError) {

            MyDebug.Log_d("___setLastCheckUpdateVersionCode___", lastCheckVersionCodeError.toString());

        }
    }

    /**
     * Returns 0 for a null context, a missing key or a read error, so 0 cannot be told apart from
     * a value that was never stored.
     */
    public static int getLastCheckUpdateVersionCode(Context ctx) {
        if (ctx == null) return 0;

        int last_lastcheckversioncode = 0;

        try {
            last_lastcheckversioncode = ctx.getSharedPreferences(UPDATE_CHECK_FILE, Context.MODE_PRIVATE)
                    .getInt(FLAG_UPDATE_LASTCHECKVERSIONCODE, 0);
        } catch (Exception lastCheckUpdateError) {

            MyDebug.Log_d("___getLastCheckUpdateVersionCode___", lastCheckUpdateError.toString());

        }

        return last_lastcheckversioncode;
    }

    /**
     * Stores the flag with no other side effect. clearWeatherNextSchedule removes it along with
     * the rest of the file.
     */
    public static void setLastImmediateInstalling(Activity act, boolean status) {
        if (act == null) return;

        try {

            SharedPreferences.Editor editor = act.getSharedPreferences(UPDATE_CHECK_FILE, Context.MODE_PRIVATE).edit();
            editor.putBoolean(FLAG_UPDATE_LASTIMMEDIATEINSTALLING, status);
            editor.apply();

        } catch (Exception lastCheckVersionCodeError) {

            MyDebug.Log_d("___setLastImmediateInstalling___", lastCheckVersionCodeError.toString());

        }
    }

    /**
     * Returns false for a null context, a missing key or a read error.
     */
    public static boolean getLastImmediateInstalling(Context ctx) {
        if (ctx == null) return false;

        boolean last_lastimmediateinstalling = false;

        try {
            last_lastimmediateinstalling = ctx.getSharedPreferences(UPDATE_CHECK_FILE, Context.MODE_PRIVATE)
                    .getBoolean(FLAG_UPDATE_LASTIMMEDIATEINSTALLING, false);
        } catch (Exception lastCheckUpdateError) {

            MyDebug.Log_d("___getLastImmediateInstalling___", lastCheckUpdateError.toString());

        }

        return last_lastimmediateinstalling;
    }

    /**
     * Saves the new period and clears the file, then acts on the change. From 0 to positive, it
     * queues a check, which runs at once because the schedule is now 0. From positive to 0, it
     * resets the status. From positive to positive, it resets the status and queues a check. From
     * 0 to 0, nothing happens beyond saving. The two try blocks are separate, so a failure while
     * saving still lets the second block run.
     */
    public static void manageSettingsCheckUpdatePeriod(Activity act, int oldCheckUpdatePeriod, int newCheckUpdatePeriod) {
        if (act == null) return;

        try {
            // save the new check update period
            SettingsUtils.setPreferenceCheckUpdatePeriod(act, newCheckUpdatePeriod);

            // clear schedule to allow new scheduling
            clearWeatherNextSchedule(act);

        } catch (Exception manageSettingsError) {

            MyDebug.Log_d("___manageSettingsCheckUpdatePeriod1___", manageSettingsError.toString());

        }

        try {

            // check if update check is started or stopped
            // if it's stopped, not execute check update procedure
            if ((oldCheckUpdatePeriod == 0) && (newCheckUpdatePeriod > 0))
                forceCheckAppUpdatedRelease(act);
            else if ((oldCheckUpdatePeriod > 0) && (newCheckUpdatePeriod == 0))
                setLastCheckUpdateStatus(act, UpdateAppUtils.UPDATE_CHECKED_NOTDONE);
            else if ((oldCheckUpdatePeriod > 0) && (newCheckUpdatePeriod > 0)) {
                // Clearing the file already made the status read as 0. Writing it again through
                // setLastCheckUpdateStatus is what refreshes the cached badges, so an earlier
                // "available" badge is hidden.
                setLastCheckUpdateStatus(act, UpdateAppUtils.UPDATE_CHECKED_NOTDONE);
                forceCheckAppUpdatedRelease(act);
            }

        } catch (Exception manageSettingsError) {

            MyDebug.Log_d("___manageSettingsCheckUpdatePeriod2___", manageSettingsError.toString());

        }

    }

    /**
     * Acts only when checks are enabled and the last status is no-network or not-done. It then
     * clears the schedule, resets the status, which also refreshes the cached badges, and queues a
     * check. This retries at once a check that could not run under the old network rule. Statuses
     * 1, 2 and 4 keep their existing schedule.
     */
    public static void manageSettingsUseAllNetworks(Activity act) {
        if (act == null) return;

        try {

            // only if the update check is enabled
            if (SettingsUtils.getPreferenceCheckUpdatePeriod(act) > 0) {

                // if the check update has not been done, it has to start otherwise it won't start
                int last_lastcheckstatus = UpdateAppUtils.getLastCheckUpdateStatus(act);
                if ((last_lastcheckstatus == UpdateAppUtils.UPDATE_CHECKED_DONE_NONETWORK) ||
                    (last_lastcheckstatus == UpdateAppUtils.UPDATE_CHECKED_NOTDONE)) {

                    // clear schedule to allow new scheduling
                    clearWeatherNextSchedule(act);
                    setLastCheckUpdateStatus(act, UpdateAppUtils.UPDATE_CHECKED_NOTDONE);

                    forceCheckAppUpdatedRelease(act);

                }

            }



        } catch (Exception manageSettingsError) {

            MyDebug.Log_d("___manageSettingsCheckUpdatePeriod1___", manageSettingsError.toString());

        }
    }

    /**
     * Runs only when the badges setting is on. It shows or hides the about-item badge in the
     * drawer menu based on the stored status. A non-null drawer replaces the cached one, and a
     * null argument falls back to the cache, which is how setLastCheckUpdateStatus refreshes the
     * badge without holding a view.
     */
    public static void updateAboutItemOnDynamicNavigationBar(Activity act, NavigationView navigationView) {
        if (act == null) return;

        if (SettingsUtils.getPreferenceShowBadgesNavigationBar(act)) {
            // update navigation bar
            if (navigationView == null)
                navigationView = lastNavigationView;
            else {
                lastNavigationView = navigationView;
                // Removing the listener before adding it means a view passed again does not end up
                // with the listener registered twice.
                navigationView.removeOnAttachStateChangeListener(CACHED_VIEW_RELEASER);
                navigationView.addOnAttachStateChangeListener(CACHED_VIEW_RELEASER);
            }

            if (navigationView == null) return;

            try {
                // search the menu item view
                MenuItem navMenuItem_About = navigationView.getMenu().findItem(R.id.menu_about);

                final LayoutInflater inflater = LayoutInflater.from(act);
                // A new badge layout is inflated on every call, even when the status leaves it
                // unused. setActionView(null) below removes any earlier badge.
                final FrameLayout badgeLayout = (FrameLayout) inflater.inflate(R.layout.notification_badge_image, null);

                if ((navMenuItem_About != null) && (badgeLayout != null)) {
                    // show the badge only if an update is available
                    if (UpdateAppUtils.getLastCheckUpdateStatus(act) == UpdateAppUtils.UPDATE_CHECKED_DONE_AVAILABLE)
                        navMenuItem_About.setActionView(badgeLayout);
                    else
                        navMenuItem_About.setActionView(null);
                }
            } catch (Exception e) {

                MyDebug.Log_d("___setBadgeForNavigationView3___", e.toString());

            }
        }
    }

    /**
     * Sets a bold count from MainActivity.getmycustomAdapterSize() as the home item's action view;
     * a size of 3 shows "3" and 0 shows "0". A null drawer is looked up in the activity by the
     * given id. A negative size leaves the item unchanged. Unlike the about badge, the drawer is
     * not cached here.
     */
    public static void updateMainBadgeOnDynamicNavigationBar(Activity act, NavigationView navigationView, int myNavigationBarType) {
        if (act == null) return;

        if (SettingsUtils.getPreferenceShowBadgesNavigationBar(act)) {
            // update navigation bar
            try {
                // set item in dynamic position
                if (navigationView == null)
                    navigationView = act.findViewById(myNavigationBarType);
                
                if (navigationView == null)
                    return;


                int mycustomAdapterSize = MainActivity.getmycustomAdapterSize();
                // if size of lit is error return
                if (mycustomAdapterSize < 0) return;


                // rimetto i numeri corrispondenti alla lista cambiando il colore della scritta ed il font
                // search the menu item view
                MenuItem navMenuItem_Home = navigationView.getMenu().findItem(R.id.nav_home);

                final LayoutInflater inflater = LayoutInflater.from(act);
                final FrameLayout badgeLayout = (FrameLayout) inflater.inflate(R.layout.notification_badge, null);
                //to set the count to textview
                final Button counterTextPanel = badgeLayout.findViewById(R.id.counterButton);
                // String.valueOf is needed because setText with a plain int would take it as a
                // string resource id.
                counterTextPanel.setText(String.valueOf(mycustomAdapterSize));

                // set font
                counterTextPanel.setTypeface(null, Typeface.BOLD);
                // If the menu has no nav_home item, this call fails and the error is only logged.
                navMenuItem_Home.setActionView(badgeLayout);
            } catch (Exception e) {

                MyDebug.Log_d("___setBadgeForNavigationView3___", e.toString());

            }
        }
    }

    /**
     * Rail version of the drawer about badge. It runs only when both the fixed-bar setting and the
     * fixed-bar badge setting are on, and caches and falls back to the stored rail the same way.
     * getOrCreateBadge reuses the rail's existing badge for the about item, so repeated calls
     * toggle one badge instead of adding more.
     */
    public static void updateAboutItemOnFixedNavigationBar(Activity act, NavigationRailView navigationRailView) {
        if (act == null) return;

        // use fixed position navigation bar, with possibility to show at the same time badge
        if (SettingsUtils.getPreferenceUseFixedNavigationBar(act) && SettingsUtils.getPreferenceFixedNavbarEnableBadge(act)) {
            // update navigation bar
            if (navigationRailView == null)
                navigationRailView = lastNavigationRailView;
            else {
                lastNavigationRailView = navigationRailView;
                navigationRailView.removeOnAttachStateChangeListener(CACHED_VIEW_RELEASER);
                navigationRailView.addOnAttachStateChangeListener(CACHED_VIEW_RELEASER);
            }

            if (navigationRailView == null) return;

            try {

                BadgeDrawable badgeDrawableAbout = navigationRailView.getOrCreateBadge(R.id.menu_about);
                if (UpdateAppUtils.getLastCheckUpdateStatus(act) == UpdateAppUtils.UPDATE_CHECKED_DONE_AVAILABLE) {
                    badgeDrawableAbout.setVisible(true, true);
                    // The badge position is set only when the badge is shown.
                    Utils.setBadgePosition(act, badgeDrawableAbout);
                } else {
                    badgeDrawableAbout.setVisible(false, true);
                }
            } catch (Exception e) {

                MyDebug.Log_d("___updateBadgeCount3___", e.toString());

            }
        }
    }





}
