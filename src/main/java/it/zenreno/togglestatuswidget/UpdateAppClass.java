/*
 * Runs in-app updates through the Play Core update manager. updateAppProcedure checks the network,
 * fetches update info and attaches main-thread listeners. The result handlers then either record a
 * check status or start an immediate or flexible flow. The public on* methods forward unchanged to
 * private handlers. Static fields hold the state these calls share: the last activity, the
 * check-only mode, one kept manager and the current flexible install listener. A flexible download
 * reports through that listener, which offers a restart snackbar when the download finishes or a
 * retry snackbar when it fails.
 */
package it.zenreno.togglestatuswidget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import it.zenreno.togglestatuswidget.ui.UpdateAppUtils;


public final class UpdateAppClass {

    /**
     * Every member is static, so no instance is ever created.
     */
    private UpdateAppClass() {
        // not called
    }
    /**
     * Passed as the request code to startUpdateFlowForResult, so the activity's result callback
     * can tell a flexible flow apart from an immediate one.
     */
    private static final int UPDATE_FLEXIBLE_REQUEST_CODE = 6708;
    private static final int UPDATE_IMMEDIATE_REQUEST_CODE = 4502;
    /**
     * Activity from the latest updateAppProcedure call. The result handlers and retryUpdate read
     * it, so results that arrive after a newer call report to the newer activity.
     */
    private static Activity appContext = null;
    /**
     * Created lazily by whichever of updateAppProcedure, onResumeAppProcedure or
     * completeUpdateAction runs first, and then reused. This keeps listener registration,
     * unregistration and completeUpdate on the same instance.
     */
    private static AppUpdateManager appUpdateManager = null;
    /**
     * The flexible install listener currently registered by startFlexibleUpdate; it is replaced
     * there and unregistered on INSTALLED.
     */
    private static InstallStateUpdatedListener listener = null;
    /**
     * When true, outcomes are stored as status codes through UpdateAppUtils instead of being shown
     * as snackbars. It is overwritten on each updateAppProcedure call.
     */
    private static boolean checkUpdateOnly = false;

    /**
     * Shows nothing if any argument is null. An empty title becomes the app name, so a title of ""
     * shows the app_name string. The dialog is not cancelable, so only the OK button closes it,
     * and that button's handler adds nothing beyond the default dismiss.
     */
    private static void DisplayMessage(Activity context, String title, String text) {
        if (title == null || context == null || text == null) {
            return;
        }
        if (title.isEmpty())
            title = context.getString(R.string.app_name);

        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(text);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ignoreDialogClick(dialog, whichButton);
            }
        });
        builder.show();
    }

    @SuppressWarnings("unused")
    public static void openFileActivity(Activity context, Intent intent) {
    }

    public static void onResumeUpdateInfo(Activity activity, AppUpdateInfo appUpdateInfo){
        resumeUpdateInfo(activity, appUpdateInfo);
    }
    public static void onFailedUpdateSnackbarClick(View view){
        retryUpdate(view);
    }
    public static void onUpdateTaskComplete(Task<AppUpdateInfo> appUpdateInfoTask){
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
    public static void onUpdateInfoReady(final AppUpdateInfo appUpdateInfo){
        onUpdateInfoResult(appUpdateInfo);
    }
    /**
     * Returns null until one of the three methods that create the manager has run.
     */
    public static AppUpdateManager getAppUpdateManager(){
        return appUpdateManager;
    }
    @SuppressWarnings("unused")
    private static void ignoreDialogClick(DialogInterface dialog, int whichButton) {}
    /**
     * Only two cases act. An available flexible update whose download already finished gets the
     * restart snackbar. A developer-triggered update still in progress relaunches the immediate
     * flow. Every other availability does nothing.
     */
    private static void resumeUpdateInfo(Activity activity, AppUpdateInfo appUpdateInfo){
        MyDebug.Log_d("___onResume-Main___", "appUpdateInfo.updateAvailability() = " + appUpdateInfo.updateAvailability());
        switch (appUpdateInfo.updateAvailability()) {
            case UpdateAvailability.UPDATE_AVAILABLE:
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackbarForCompleteUpdate(activity);
                }
                break;
            case UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS:
                // If an in-app update is already running, resume the update.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                    startUpdateForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, UPDATE_IMMEDIATE_REQUEST_CODE);
                break;
            default:
                break;
        }
    }
    /**
     * Asks the kept manager to install the downloaded flexible update. In a fresh process (the
     * snackbar shown from onResumeAppProcedure) the manager is created first. Without a connection
     * to the update service the returned task fails (code -9); nothing is shown to the user.
     */
    private static void completeUpdateAction(View view){
        if (appUpdateManager == null)
            appUpdateManager = AppUpdateManagerFactory.create(view.getContext());
        appUpdateManager.completeUpdate();
    }
    /**
     * The view is ignored. The full check reruns with the activity kept from the last
     * updateAppProcedure call and with checkUpdateOnly forced to false, so the outcome is shown as
     * a snackbar.
     */
    private static void retryUpdate(View view){
        updateAppProcedure(appContext, false);
    }
    /**
     * Only DOWNLOADED, FAILED and INSTALLED act; every other status is just logged.
     */
    private static void onInstallStateChanged(Activity activity, InstallState state){
        MyDebug.Log_d("__InstallStateUpdatedListener__", String.valueOf(state.installStatus()));
        switch (state.installStatus()) {
            case InstallStatus.CANCELED:
                MyDebug.Log_d("__addOnSuccessListener__", "AppUpdateType.FLEXIBLE -> InstallStatus.CANCELED");
                break;
            case InstallStatus.DOWNLOADED:
                MyDebug.Log_d("__addOnSuccessListener__", "AppUpdateType.FLEXIBLE -> InstallStatus.DOWNLOADED");
                // The flag is written through appContext, the activity from the last
                // updateAppProcedure call, while the snackbar uses the activity passed in here.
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
                // The lock on the manager matches the one in startFlexibleUpdate, so a
                // registration and this unregistration cannot interleave.
                if (listener!=null) {
                    // unregister the install state listener
                    synchronized (appUpdateManager) {
                        appUpdateManager.unregisterListener(listener);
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
    /**
     * On success this only logs the package name; the availability itself is handled by
     * onUpdateInfoResult. A failure with an exception records status 4 in check-only mode and
     * otherwise shows the install-failure snackbar.
     */
    private static void onUpdateTaskResult(Task<AppUpdateInfo> appUpdateInfoTask){
        if (appUpdateInfoTask.isSuccessful()) {
            MyDebug.Log_d("__addOnCompleteListener___", String.valueOf(appUpdateInfoTask.getResult().packageName()));
        } else {
            // Handle error
            Throwable throwable = appUpdateInfoTask.getException();
            // When getException() returns null, nothing is logged, stored or shown.
            if (throwable != null) {
                MyDebug.Log_d("__addOnCompleteListener Ex___", throwable.getMessage());
                if (checkUpdateOnly)
                    UpdateAppUtils.setLastCheckUpdateStatus(appContext, 4);
                else
                    Utils.displaySnackBarMultilinebyResource(appContext, R.id.aboutActivityCoordinatorLayout, R.string.update_install_fail);
            }
        }
    }
    private static void onUpdateInfoResult(final AppUpdateInfo appUpdateInfo){
        MyDebug.Log_d("__addOnSuccessListener__", appUpdateInfo + " -> " + appUpdateInfo.updateAvailability() + " -> immediate = " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) + " - flexible = " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE));
        // In check-only mode the next check is scheduled for every availability result, before the
        // switch runs.
        if (checkUpdateOnly)
            UpdateAppUtils.setWeatherNextSchedule(appContext);
        switch (appUpdateInfo.updateAvailability()) {
            case UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS:
                // In check-only mode no status is recorded for a developer-triggered update
                // already in progress.
                if (!checkUpdateOnly)
                    Utils.displaySnackBarMultilinebyResource(appContext, R.id.aboutActivityCoordinatorLayout, R.string.update_inprogress_message);
                break;
            case UpdateAvailability.UPDATE_AVAILABLE:
                if (checkUpdateOnly)
                    UpdateAppUtils.setLastCheckUpdateStatus(appContext, 2);
                else {
                    final boolean forceImmediateUpdate = SettingsUtils.getPreferenceForceImmediateUpdate(appContext);
                    final boolean updateTypeAllowedImmediate = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
                    final boolean updateTypeAllowedFlexible = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE);
                    if (!updateTypeAllowedImmediate && !updateTypeAllowedFlexible) {
                        Utils.displaySnackBarMultilinebyResource(appContext, R.id.aboutActivityCoordinatorLayout, R.string.update_unknown_message);
                    } else if (updateTypeAllowedImmediate && forceImmediateUpdate || updateTypeAllowedImmediate && !updateTypeAllowedFlexible) {
                        MyDebug.Log_d("__addOnSuccessListener__", "AppUpdateType.IMMEDIATE");
                        // The flag is set before the flow starts, because the flow itself launches
                        // on a background thread.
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
     * Uses the kept manager (created here in a fresh process, so that a "restart" from the
     * snackbar finds it) and delivers the result to SettingsCallbackAdapter on each resume.
     */
    public static void onResumeAppProcedure(final Activity activity){
        if (appUpdateManager == null)
            appUpdateManager = AppUpdateManagerFactory.create(activity);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        SettingsCallbackAdapter onSuccessListener = new SettingsCallbackAdapter(4, activity);
        // register the success listener on the main thread executor
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onSuccessListener);
    }
    /**
     * Displays the snackbar notification and call to action.
     * Needed only for Flexible app update
     */
    private static void popupSnackbarForCompleteUpdate(Activity activity) {
        // The activity's layout must contain aboutActivityCoordinatorLayout for the snackbar to
        // attach. LENGTH_INDEFINITE keeps the restart offer visible until the action is taken or
        // the snackbar is dismissed.
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.aboutActivityCoordinatorLayout), activity.getString(R.string.update_download_finished), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(activity.getString(R.string.update_restart), new SimpleClickListener(1));
        snackbar.show();
    }
    private static void popupSnackbarForFailedUpdate(Activity activity){
        // LENGTH_LONG lets the retry offer disappear on its own after a while.
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.aboutActivityCoordinatorLayout), activity.getString(R.string.update_download_failed), Snackbar.LENGTH_LONG);
        snackbar.setAction(activity.getString(R.string.update_retry), new SimpleClickListener(2));
        snackbar.show();
    }
    private static void startFlexibleUpdate(AppUpdateInfo appUpdateInfo, Activity activity){
        //Create istance of a listener that allows to be notified when the states done by flexible update are changed
        final InstallStateUpdatedListener previousListener = listener;
        listener = new UpdateInstallStateListener(activity);
        // register the install state listener
        synchronized (appUpdateManager) {
            if (previousListener != null)
                appUpdateManager.unregisterListener(previousListener);
            appUpdateManager.registerListener(listener);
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
            final AppUpdateInfo appUpdateInfo, final int appUpdateType, final Activity activity, final int appUpdateRequestCode) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The options are built first because the allowed-type check below uses the
                    // AppUpdateOptions overload.
                    AppUpdateOptions appUpdateOptions = AppUpdateOptions.defaultOptions(appUpdateType);
                    // Returns silently when the activity or info is null or the requested update
                    // type is not allowed.
                    if (activity == null
                            || appUpdateInfo == null
                            || !appUpdateInfo.isUpdateTypeAllowed(appUpdateOptions)) {
                        return;
                    }

                    // The manager starts the flow at most once per info object (it returns false
                    // when the update dialog has already appeared); a later request needs freshly
                    // fetched info.
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            activity,
                            appUpdateOptions,
                            appUpdateRequestCode);
                }
                catch (IntentSender.SendIntentException e) {
                    MyDebug.printStackTrace(e);
                }
            }
        })).start();
    }

    public static void updateAppProcedure(Activity act, boolean checkUpdateOnlyParam) {
        // Both fields are stored before the network check, so even the offline branch reports to
        // the new activity in the new mode.
        checkUpdateOnly = checkUpdateOnlyParam;
        appContext = act;
        // Offline, check-only mode records status 3 and the normal mode shows a no-connection
        // snackbar. No manager is created and no task is started.
        if (!Utils.checkNetworkConnection(act)) {
            if (checkUpdateOnly)
                UpdateAppUtils.setLastCheckUpdateStatus(appContext, 3);
            else
                Utils.displaySnackBarMultilinebyResource(appContext, R.id.aboutActivityCoordinatorLayout, R.string.apkdownloadnonetconn);
            return;
        }

        //Creating an istance of AppUpdateManager (kept: the snackbar's restart and the install
        // listener use the same one)
        if (appUpdateManager == null)
            appUpdateManager = AppUpdateManagerFactory.create(appContext);
        MyDebug.Log_d("__appUpdateManager__", String.valueOf(appUpdateManager));
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        MyDebug.Log_d("__appUpdateInfoTask__", String.valueOf(appUpdateInfoTask));
        // register the complete and success listeners on the main thread executor
        SettingsEventHandler onCompleteListener = new SettingsEventHandler(8);
        appUpdateInfoTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, onCompleteListener);
        SettingsEventHandler onSuccessListener = new SettingsEventHandler(9);
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onSuccessListener);
    }
}
