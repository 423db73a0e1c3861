package it.zenreno.togglestatuswidget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.view.View;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import it.zenreno.togglestatuswidget.ui.UpdateAppUtils;

import java.util.concurrent.Executor;

import app.oblanex.o_2;

import app.barcode.internal.n3_2;

import tasks.d_2;

/**
 * All state is static, so only one update flow is tracked at a time.
 */
public final class UpdateAppClass {

    private UpdateAppClass() {
        // not called
    }
    /**
     * Request codes come back to the activity's onActivityResult. Keep them distinct so flexible
     * and immediate results can be told apart.
     */
    private static final int UPDATE_FLEXIBLE_REQUEST_CODE = 6708;
    private static final int UPDATE_IMMEDIATE_REQUEST_CODE = 4502;
    private static Activity appContext = null;
    private static o5.b_2 appUpdateManager = null;
    private static s5.a_2 listener = null;
    /**
     * When true, results are stored with setLastCheckUpdateStatus instead of shown, and no update
     * is started. Codes used here: 1 not available, 2 available, 3 no network, 4 unknown or error.
     */
    private static boolean checkUpdateOnly = false;

    /**
     * Returns without doing anything when any argument is null. An empty title is replaced by the
     * app name.
     */
    private static void DisplayMessage(Activity context, String title, String text) {
        if (title == null || context == null || text == null) {
            return;
        }
        if (title.isEmpty())
            title = context.getString(R.string.app_name);

        final q4.b_2 builder = new q4.b_2(context);
        builder.y(title);
        builder.n();
        builder.p(text);
        builder.w(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ignoreDialogClick(dialog, whichButton);
            }
        });
        builder.m();
    }

    @SuppressWarnings("unused")
    public static void openFileActivity(Activity context, Intent intent) {
    }

    /**
     * Public entry points that only forward to the private handlers below.
     */
    public static void onResumeUpdateInfo(Activity activity, o5.a_2 appUpdateInfo){
        resumeUpdateInfo(activity, appUpdateInfo);
    }
    public static void onFailedUpdateSnackbarClick(View view){
        retryUpdate(view);
    }
    public static void onUpdateTaskComplete(d_2 appUpdateInfoTask){
        onUpdateTaskResult(appUpdateInfoTask);
    }
    public static void onCompleteUpdateSnackbarClick(View view){
        completeUpdateAction(view);
    }
    public static void onInstallStateUpdated(Activity activity, InstallState state){
        onInstallStateChanged(activity, state);
    }
    @SuppressWarnings("unused")
    public static void onDisplayMessageClick(DialogInterface dialog, int whichButton){
        ignoreDialogClick(dialog, whichButton);
    }
    public static void onUpdateInfoReady(final o5.a_2 appUpdateInfo){
        onUpdateInfoResult(appUpdateInfo);
    }
    public static o5.b_2 getAppUpdateManager(){
        return appUpdateManager;
    }
    @SuppressWarnings("unused")
    private static void ignoreDialogClick(DialogInterface dialog, int whichButton) {}
    private static void resumeUpdateInfo(Activity activity, o5.a_2 appUpdateInfo){
        // field b holds the update availability, field c the install status
        MyDebug.Log_d("___onResume-Main___", "appUpdateInfo.updateAvailability() = " + appUpdateInfo.b);
        switch (appUpdateInfo.b) {
            case UpdateAvailability.UPDATE_AVAILABLE:
                // A flexible download that finished while the activity was paused still gets the
                // restart prompt.
                if (appUpdateInfo.a(AppUpdateType.FLEXIBLE) && appUpdateInfo.c == InstallStatus.DOWNLOADED) {
                    popupSnackbarForCompleteUpdate(activity);
                }
                break;
            case UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS:
                // If an in-app update is already running, resume the update.
                if (appUpdateInfo.a(AppUpdateType.IMMEDIATE))
                    startUpdateForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, UPDATE_IMMEDIATE_REQUEST_CODE);
                break;
            default:
                break;
        }
    }
    /**
     * Reads appUpdateManager as set by the last updateAppProcedure call and casts it to o5.f_2;
     * any other implementation throws ClassCastException. Without a service connection, code -9 is
     * only logged and set on a new task. Nothing is shown to the user.
     */
    private static void completeUpdateAction(View view){
        o5.f_2 appUpdateManagerImpl = (o5.f_2) appUpdateManager;
        String packageName = appUpdateManagerImpl.c.getPackageName();
        o_2 appUpdateService = appUpdateManagerImpl.a;
        u5.f_2 serviceConnection = appUpdateService.a;
        if (serviceConnection == null) {
            // no connection to the update service: report error -9
            o_2.e.b("onError(%d)", new Object[]{-9});
            p5.a_2 installException = new p5.a_2(-9, 1);
            new x5.j_2().d(installException);
        } else {
            o_2.e.d("completeUpdate(%s)", new Object[]{packageName});
            x5.h_2 taskSource = new x5.h_2();
            serviceConnection.b(new o5.k_2(appUpdateService, taskSource, taskSource, packageName), taskSource);
        }
    }
    /**
     * Reuses the activity from the last updateAppProcedure call and always runs in full mode, so a
     * retry can show messages and start an update.
     */
    private static void retryUpdate(View view){
        updateAppProcedure(appContext, false);
    }
    private static void onInstallStateChanged(Activity activity, InstallState state){
        MyDebug.Log_d("__InstallStateUpdatedListener__", String.valueOf(((s5.b_2) state).a));
        switch (((s5.b_2) state).a) {
            case InstallStatus.CANCELED:
                MyDebug.Log_d("__addOnSuccessListener__", "AppUpdateType.FLEXIBLE -> InstallStatus.CANCELED");
                break;
            case InstallStatus.DOWNLOADED:
                MyDebug.Log_d("__addOnSuccessListener__", "AppUpdateType.FLEXIBLE -> InstallStatus.DOWNLOADED");
                UpdateAppUtils.setLastImmediateInstalling(appContext, true);
                popupSnackbarForCompleteUpdate(activity);
                break;
            case InstallStatus.DOWNLOADING:
                MyDebug.Log_d("__addOnSuccessListener__", "AppUpdateType.FLEXIBLE -> InstallStatus.DOWNLOADING");
                break;
            case InstallStatus.FAILED:
                MyDebug.Log_d("__addOnSuccessListener__", "AppUpdateType.FLEXIBLE -> InstallStatus.FAILED");
                popupSnackbarForFailedUpdate(activity);
                break;
            case InstallStatus.INSTALLED:
                MyDebug.Log_d("__addOnSuccessListener__", "AppUpdateType.FLEXIBLE -> InstallStatus.INSTALLED");
                // listener is only set by startFlexibleUpdate. When it is null, no flexible flow
                // registered one and there is nothing to remove.
                if (listener!=null) {
                    // unregister the install state listener
                    o5.f_2 appUpdateManagerImpl = (o5.f_2) appUpdateManager;
                    synchronized (appUpdateManagerImpl) {
                        appUpdateManagerImpl.b.e(listener);
                    }
                }
                break;
            case InstallStatus.INSTALLING:
                MyDebug.Log_d("__addOnSuccessListener__", "AppUpdateType.FLEXIBLE -> InstallStatus.INSTALLING");
                break;
            case InstallStatus.PENDING:
                MyDebug.Log_d("__addOnSuccessListener__", "AppUpdateType.FLEXIBLE -> InstallStatus.PENDING");
                break;
            case InstallStatus.REQUIRES_UI_INTENT:
                MyDebug.Log_d("__addOnSuccessListener__", "AppUpdateType.FLEXIBLE -> InstallStatus.REQUIRES_UI_INTENT");
                break;
            case InstallStatus.UNKNOWN:
                MyDebug.Log_d("__addOnSuccessListener__", "AppUpdateType.FLEXIBLE -> InstallStatus.UNKNOWN");
                break;
            default:
                break;
        }
    }
    private static void onUpdateTaskResult(d_2 appUpdateInfoTask){
        if (appUpdateInfoTask.c()) {
            MyDebug.Log_d("__addOnCompleteListener___", String.valueOf(((o5.a_2) appUpdateInfoTask.b()).a));
        } else {
            // Handle error
            Throwable throwable = appUpdateInfoTask.a();
            // When a() returns null, nothing is logged, stored or shown.
            if (throwable != null) {
                MyDebug.Log_d("__addOnCompleteListener Ex___", throwable.getMessage());
                if (checkUpdateOnly)
                    UpdateAppUtils.setLastCheckUpdateStatus(appContext, 4);
                else
                    Utils.displaySnackBarMultilinebyResource(appContext, R.id.aboutActivityCoordinatorLayout, R.string.update_install_fail);
            }
        }
    }
    private static void onUpdateInfoResult(final o5.a_2 appUpdateInfo){
        MyDebug.Log_d("__addOnSuccessListener__", appUpdateInfo + " -> " + appUpdateInfo.b + " -> immediate = " + appUpdateInfo.a(AppUpdateType.IMMEDIATE) + " - flexible = " + appUpdateInfo.a(AppUpdateType.FLEXIBLE));
        // In check-only mode the next schedule is set before availability is examined, so it
        // happens for every result, including UNKNOWN.
        if (checkUpdateOnly)
            UpdateAppUtils.setWeatherNextSchedule(appContext);
        switch (appUpdateInfo.b) {
            case UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS:
                if (!checkUpdateOnly)
                    Utils.displaySnackBarMultilinebyResource(appContext, R.id.aboutActivityCoordinatorLayout, R.string.update_inprogress_message);
                break;
            case UpdateAvailability.UPDATE_AVAILABLE:
                if (checkUpdateOnly)
                    UpdateAppUtils.setLastCheckUpdateStatus(appContext, 2);
                else {
                    final boolean forceImmediateUpdate = SettingsUtils.getPreferenceForceImmediateUpdate(appContext);
                    final boolean updateTypeAllowedImmediate = appUpdateInfo.a(AppUpdateType.IMMEDIATE);
                    final boolean updateTypeAllowedFlexible = appUpdateInfo.a(AppUpdateType.FLEXIBLE);
                    if (!updateTypeAllowedImmediate && !updateTypeAllowedFlexible) {
                        Utils.displaySnackBarMultilinebyResource(appContext, R.id.aboutActivityCoordinatorLayout, R.string.update_unknown_message);
                    } else if (updateTypeAllowedImmediate && forceImmediateUpdate || updateTypeAllowedImmediate && !updateTypeAllowedFlexible) {
                        MyDebug.Log_d("__addOnSuccessListener__", "AppUpdateType.IMMEDIATE");
                        // The flag is set before the background start, so it is recorded even if
                        // that start returns early.
                        UpdateAppUtils.setLastImmediateInstalling(appContext, true);
                        startUpdateForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, appContext, UPDATE_IMMEDIATE_REQUEST_CODE);
                    } else if (updateTypeAllowedFlexible) {
                        MyDebug.Log_d("__addOnSuccessListener__", "AppUpdateType.FLEXIBLE");
                        startFlexibleUpdate(appUpdateInfo, appContext);
                    }
                }
                break;
            case UpdateAvailability.UPDATE_NOT_AVAILABLE:
                if (checkUpdateOnly)
                    UpdateAppUtils.setLastCheckUpdateStatus(appContext, 1);
                else
                    Utils.displaySnackBarMultilinebyResource(appContext, R.id.aboutActivityCoordinatorLayout, R.string.update_notavailable_message);
                break;
            case UpdateAvailability.UNKNOWN:
                if (checkUpdateOnly)
                    UpdateAppUtils.setLastCheckUpdateStatus(appContext, 4);
                else
                    Utils.displaySnackBarMultilinebyResource(appContext, R.id.aboutActivityCoordinatorLayout, R.string.update_unknown_message);
                break;
            default:
                break;
        }
    }
    /**
     * Uses its own manager from n3_2.b(activity), not the static one, and delivers the result to
     * SettingsCallbackAdapter on each resume.
     */
    public static void onResumeAppProcedure(final Activity activity){
        x5.j_2 appUpdateInfoTask = ((o5.f_2) n3_2.b(activity)).a();
        SettingsCallbackAdapter onSuccessListener = new SettingsCallbackAdapter(4, activity);
        // register the success listener on the main thread executor
        o.y_2 mainThreadExecutor = x5.e_2.a;
        x5.f_2 listenerEntry = new x5.f_2(mainThreadExecutor, onSuccessListener);
        appUpdateInfoTask.b.b(listenerEntry);
        appUpdateInfoTask.f();
    }
    /**
     * Displays the snackbar notification and call to action.
     * Needed only for Flexible app update
     */
    private static void popupSnackbarForCompleteUpdate(Activity activity) {
        g5.n_2 snackbar = g5.n_2.f(activity.findViewById(R.id.aboutActivityCoordinatorLayout), activity.getString(R.string.update_download_finished), -2);
        snackbar.g(activity.getString(R.string.update_restart), new SimpleClickListener(1));
        snackbar.h();
    }
    private static void popupSnackbarForFailedUpdate(Activity activity){
        g5.n_2 snackbar = g5.n_2.f(activity.findViewById(R.id.aboutActivityCoordinatorLayout), activity.getString(R.string.update_download_failed), 0);
        snackbar.g(activity.getString(R.string.update_retry), new SimpleClickListener(2));
        snackbar.h();
    }
    /**
     * The listener is registered before the flow starts, so state changes from the download reach
     * onInstallStateChanged. Registration and removal both lock the same manager object.
     */
    private static void startFlexibleUpdate(o5.a_2 appUpdateInfo, Activity activity){
        //Create istance of a listener that allows to be notified when the states done by flexible update are changed
        listener = new ActivityWrapper(activity);
        // register the install state listener
        o5.f_2 appUpdateManagerImpl = (o5.f_2) appUpdateManager;
        synchronized (appUpdateManagerImpl) {
            appUpdateManagerImpl.b.c(listener);
        }
        MyDebug.Log_d("__addOnSuccessListener__", "AppUpdateType.FLEXIBLE -> startUpdateFlowForResult");
        // IMPORTANT => Return to onActivityResult method in Activity -> (UPDATE_FLEXIBLE_REQUEST_CODE)
        startUpdateForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, UPDATE_FLEXIBLE_REQUEST_CODE);
    }
    /**
     * Called to start an update for result.
     *
     * @param appUpdateInfo    Information about the app update.
     * @param appUpdateType    Type of update requested,
     *                         {@link AppUpdateType#FLEXIBLE} or
     *                         {@link AppUpdateType#IMMEDIATE}.
     * @param activity       Activity to return the result to.
     * @param appUpdateRequestCode App defined request code to identify this request.
     */
    private static void startUpdateForResult(
            final o5.a_2 appUpdateInfo, final int appUpdateType, final Activity activity, final int appUpdateRequestCode) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    o5.s_2 appUpdateOptions = o5.s_2.a(appUpdateType);
                    // Returns silently when the activity or info is null or no intent exists for
                    // the requested update type.
                    if (activity == null
                            || appUpdateInfo == null
                            || appUpdateInfo.b(appUpdateOptions) == null) {
                        return;
                    }

                    // Checked and set before launching, so one info object starts the update flow
                    // at most once. A later request needs freshly fetched info.
                    if (appUpdateInfo.j) {
                        // UpdateDialog has already appeared to the user.
                        return;
                    }

                    appUpdateInfo.j = true;
                    activity.startIntentSenderForResult(
                            appUpdateInfo.b(appUpdateOptions).getIntentSender(),
                            appUpdateRequestCode,
                            null,
                            0,
                            0,
                            0,
                            null);
                }
                catch (IntentSender.SendIntentException e) {
                    MyDebug.printStackTrace(e);
                }
            }
        })).start();
    }

    /**
     * Mode and activity are stored first because the no-network branch and every later callback
     * read these static fields. Each call replaces the values used by callbacks from an earlier
     * call.
     */
    public static void updateAppProcedure(Activity act, boolean checkUpdateOnlyParam) {
        checkUpdateOnly = checkUpdateOnlyParam;
        appContext = act;
        if (!Utils.checkNetworkConnection(act)) {
            if (checkUpdateOnly)
                UpdateAppUtils.setLastCheckUpdateStatus(appContext, 3);
            else
                Utils.displaySnackBarMultilinebyResource(appContext, R.id.aboutActivityCoordinatorLayout, R.string.apkdownloadnonetconn);
            return;
        }

        //Creating an istance of AppUpdateManager
        appUpdateManager = n3_2.b(appContext);
        MyDebug.Log_d("__appUpdateManager__", String.valueOf(appUpdateManager));
        x5.j_2 appUpdateInfoTask = ((o5.f_2) appUpdateManager).a();
        MyDebug.Log_d("__appUpdateInfoTask__", String.valueOf(appUpdateInfoTask));
        // register the complete and success listeners on the main thread executor
        SettingsEventHandler onCompleteListener = new SettingsEventHandler(8);
        o.y_2 mainThreadExecutor = x5.e_2.a;
        x5.f_2 completeEntry = new x5.f_2(mainThreadExecutor, (x5.a_2) onCompleteListener);
        c4.n_2 listenerQueue = appUpdateInfoTask.b;
        listenerQueue.b(completeEntry);
        appUpdateInfoTask.f();
        SettingsEventHandler onSuccessListener = new SettingsEventHandler(9);
        listenerQueue.b(new x5.f_2((Executor) mainThreadExecutor, (x5.c_2) onSuccessListener));
        appUpdateInfoTask.f();
    }
}
