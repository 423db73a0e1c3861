/*
 * Runs the audio and screen recorders, the dark-theme and immersive tiles and the device controls
 * the way the system invokes them. Services are built and started through Robolectric controllers,
 * activity results are fed back through shadows, and system state is set through shadowed managers
 * and the Settings tables. The audio tests share a fake documents provider registered in setUp.
 * Its createDocument answer is a document URI that openFile maps into a per-test temporary folder,
 * so recorder output can be counted on disk. The static recorder flags in WidgetUtils are cleared
 * before each test and any recording is stopped after it, because they outlive a single test.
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
import android.app.Notification;
import android.app.NotificationManager;
import android.app.UiModeManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.service.controls.Control;
import android.service.controls.actions.BooleanAction;
import android.service.controls.actions.ControlAction;
import android.service.controls.templates.ToggleTemplate;
import android.service.quicksettings.Tile;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;

import it.zenreno.togglestatuswidget.infobox.WidgetAlertSettingsInfoBox;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Flow;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The audio/screen recorders, the dark-theme and immersive Quick Settings tiles and the
 * device controls, each started as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordersTilesTest {

    /**
     * setUp registers the fake provider under this authority and builds the recording folder's
     * tree URI from it. Both must use the same string for the content resolver to route calls to
     * FolderDocumentsProvider.
     */
    private static final String DOCS_AUTHORITY = "it.zenreno.test.documents";
    /**
     * Robolectric, not the test, creates the provider instance, so openFile can reach the current
     * temp folder only through this static field. setUp replaces it for every test.
     */
    private static File docsDir;

    private Application app;

    /** Stands for the SAF folder the user picks: createDocument makes a file in a temp folder. */
    public static class FolderDocumentsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers only the createDocument method, which reaches a provider through
         * ContentResolver.call. Every other method name returns null.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            if (!"android:createDocument".equals(method)) return null;
            String name = extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
            Bundle out = new Bundle();
            // The new document's id is "rec/" plus the requested display name inside the "rec"
            // tree. For example, a display name x.3gp gives document id rec/x.3gp.
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(
                    DocumentsContract.buildTreeDocumentUri(DOCS_AUTHORITY, "rec"), "rec/" + name));
            return out;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            String id = DocumentsContract.getDocumentId(uri);
            // Drops everything up to and including the first slash of the id, so rec/x.3gp opens
            // docsDir/x.3gp. The mode string is turned into ParcelFileDescriptor flags, and open
            // throws FileNotFoundException when the file cannot be opened that way.
            return ParcelFileDescriptor.open(new File(docsDir, id.substring(id.indexOf('/') + 1)),
                    ParcelFileDescriptor.parseMode(mode));
        }
        /**
         * The recording path uses none of the remaining provider operations; they return null or
         * 0.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new temporary directory per test keeps the one-file count below from seeing files
        // written by another test.
        docsDir = java.nio.file.Files.createTempDirectory("recfolder").toFile();
        Robolectric.setupContentProvider(FolderDocumentsProvider.class, DOCS_AUTHORITY);
        // Stores the fake folder's tree URI as the audio recording path. The service's document
        // creation therefore reaches FolderDocumentsProvider.
        SettingsUtils.setPrefRecordAudioPath(app, DocumentsContract.buildTreeDocumentUri(DOCS_AUTHORITY, "rec").toString());
        // These flags are static and persist between tests. Clearing them makes each test start
        // with no recording running and none paused.
        WidgetUtils.audioRecorderEnabled = false;
        WidgetUtils.audioRecorderPaused = false;
    }

    @After
    public void tearDown() {
        // Stops any recording a test left running, so the static recorder field and flags are not
        // carried into the next test.
        WidgetRecordAudioService.requestStopRecording(app);
    }

    private static MediaRecorder currentAudioRecorder() throws Exception {
        // Reads the service's private recorder field by reflection. Passing null as the instance
        // to get works only because the field is static.
        Field f = WidgetRecordAudioService.class.getDeclaredField("recorder");
        f.setAccessible(true);
        return (MediaRecorder) f.get(null);
    }

    /**
     * Matches on title text with contentEquals, since action titles are CharSequence. A missing
     * title fails the test and names the title in the message.
     */
    private Notification.Action action(Notification n, String title) {
        for (Notification.Action a : n.actions) if (title.contentEquals(a.title)) return a;
        throw new AssertionError("no action " + title);
    }

    // --- audio recorder -----------------------------------------------------------------------

    @Test
    public void audioRecorder_widgetTapStartsService_recordsToChosenFolder_notificationPausesAndStops() throws Exception {
        // With RECORD_AUDIO granted, the switch starts the recorder service rather than the
        // settings info box the next test expects.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // widget 7 holds the audio-recorder switch in its first slot; its provider hands the tap on
        app.getSharedPreferences("ssid_widget_list", 0).edit()
                .putInt("appwidget_7", 1).putString("appwidget_7_0", "switchaudiorecorder").commit();
        // The action string names widget 7 and a click tag. handleOnReceive looks that widget up
        // in the ssid_widget_list entries written above and finds the audio-recorder switch, so a
        // start of the recorder service is recorded.
        WidgetUtils.handleOnReceive(app, new Intent("it.zenreno.togglestatuswidget.CLICKED_7_myOnClick01Tag"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WidgetRecordAudioService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1, running onStartCommand after create as
        // the system does.
        WidgetRecordAudioService service = Robolectric.buildService(WidgetRecordAudioService.class, started).create().startCommand(0, 1).get();

        MediaRecorder recorder = currentAudioRecorder();
        ShadowMediaRecorder shadowRecorder = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, shadowRecorder.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.THREE_GPP, shadowRecorder.getOutputFormat());
        // The recorder's output is a file descriptor, not a path, and exactly one .3gp file
        // appears in the temp folder. This shows the document was created and opened through the
        // fake provider.
        assertNotNull(shadowRecorder.getOutputFileDescriptor());
        File[] files = docsDir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".3gp"));
        assertTrue(WidgetUtils.audioRecorderEnabled);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification the service posted under id 101 is read from the shadow
        // NotificationManager. The service must also have recorded a foreground notification.
        Notification n = shadowOf(nm).getNotification(101);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(app.getString(R.string.audiorec_statusbar_title), n.extras.getString(Notification.EXTRA_TITLE));

        // send() on the action's PendingIntent only queues its delivery. Idling the main looper
        // runs it before the paused flag is checked.
        action(n, app.getString(R.string.audiorec_pause_resume_button)).actionIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(WidgetUtils.audioRecorderPaused);
        assertTrue(shadowOf(nm).getNotification(101).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .endsWith(app.getString(R.string.audiorec_recording_paused)));

        // The stop action comes from the first notification's actions. After delivery the recorder
        // is released, the enabled flag is cleared, and notification 101 now offers an open-file
        // action with stopped text.
        action(n, app.getString(R.string.audiorec_stop_button)).actionIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(WidgetUtils.audioRecorderEnabled);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());
        Notification stopped = shadowOf(nm).getNotification(101);
        assertNotNull(action(stopped, app.getString(R.string.audiorec_statusbar_openfilebutton)));
        assertTrue(stopped.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .endsWith(app.getString(R.string.audiorec_recording_stopped)));
    }

    @Test
    public void audioRecorder_withoutRecordAudio_offersTheRecorderSettingsThatAskForIt() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);

        // Without the permission, no service start is recorded. Instead the settings info box
        // opens, naming the button_audiorecording paragraph in section 5.
        WidgetUtilsMethods.startAudioRecording(app);

        assertNull(shadowOf(app).getNextStartedService());
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetAlertSettingsInfoBox.class.getName(), alert.getComponent().getClassName());
        assertEquals("button_audiorecording", alert.getStringExtra("option1Paragraph"));
        assertEquals(5, alert.getIntExtra("option1Fragment", -1));
    }

    @Test
    public void audioRecorder_recorderListeners_stopOnLimitsAndErrors_keepGoingOnWarnings() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WidgetUtilsMethods.startAudioRecording(app);
        // The service is built from the intent startAudioRecording recorded, so it receives the
        // same extras as a real start.
        Robolectric.buildService(WidgetRecordAudioService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowMediaRecorder shadowRecorder = shadowOf(currentAudioRecorder());

        // a warning keeps recording; the size limit stops it
        shadowRecorder.getInfoListener().onInfo(currentAudioRecorder(), MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_APPROACHING, 0);
        assertTrue(WidgetUtils.audioRecorderEnabled);
        assertTrue(shadowRecorder.getInfoListener() instanceof RecordInfoListener);
        // MAX_FILESIZE_REACHED ends the recording and clears the enabled flag, while
        // MAX_FILESIZE_APPROACHING above left the flag set.
        shadowRecorder.getInfoListener().onInfo(currentAudioRecorder(), MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED, 0);
        assertFalse(WidgetUtils.audioRecorderEnabled);

        // a server death stops the recording and the service
        WidgetUtilsMethods.startAudioRecording(app);
        // A second start puts a new recorder in the static field. Start id 2 follows the first
        // command's 1.
        Robolectric.buildService(WidgetRecordAudioService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
        MediaRecorder second = currentAudioRecorder();
        // MEDIA_ERROR_SERVER_DIED, sent through the error listener, both clears the flag and makes
        // the service stop itself. The shadow application records that as a stopped service.
        shadowOf(second).getErrorListener().onError(second, MediaRecorder.MEDIA_ERROR_SERVER_DIED, 0);
        assertFalse(WidgetUtils.audioRecorderEnabled);
        assertEquals(WidgetRecordAudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    // --- screen recorder ----------------------------------------------------------------------

    @Test
    public void screenRecorder_switchAsksForConsent_grantGoesToTheService_refusalStops() {
        // Screen capture needs the user's consent, so the switch starts WidgetRecordScreenActivity
        // rather than the service.
        WidgetUtilsMethods.startScreenRecording(app);
        Intent startActivity = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetRecordScreenActivity.class.getName(), startActivity.getComponent().getClassName());

        // setup() takes the activity to resumed. On the way it launches the consent intent for a
        // result.
        ActivityController<WidgetRecordScreenActivity> controller = Robolectric.buildActivity(WidgetRecordScreenActivity.class, startActivity).setup();
        WidgetRecordScreenActivity activity = controller.get();
        // the consent request of MediaProjectionManager.createScreenCaptureIntent()
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(consent);

        // the user allows the capture: the result comes back through the activity-result registry
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, new Intent("grant"));
        // The granted result code is forwarded as an extra of the service start, and the activity
        // finishes once it has handed the result on.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WidgetRecordScreenService.class.getName(), service.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, service.getIntExtra(WidgetRecordScreenService.EXTRA_RESULT_CODE, 0));
        assertTrue(activity.isFinishing());

        // A second activity, built from the same intent, covers refusal: RESULT_CANCELED with null
        // data starts no service, and the activity still finishes.
        ActivityController<WidgetRecordScreenActivity> second = Robolectric.buildActivity(WidgetRecordScreenActivity.class, startActivity).setup();
        shadowOf(second.get()).receiveResult(shadowOf(second.get()).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void screenRecorder_serviceWithoutAProjection_tellsAndStops() {
        // Builds the intent the consent activity would send: RESULT_OK plus a data intent under
        // the service's extra keys.
        Intent grant = new Intent(app, WidgetRecordScreenService.class)
                .putExtra(WidgetRecordScreenService.EXTRA_RESULT_CODE, Activity.RESULT_OK)
                .putExtra(WidgetRecordScreenService.EXTRA_RESULT_DATA, new Intent("grant"));
        WidgetRecordScreenService service = Robolectric.buildService(WidgetRecordScreenService.class, grant).create().startCommand(0, 1).get();
        // this host has no media-projection service to turn the grant into a projection
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertFalse(WidgetUtils.screenRecorderEnabled);
        assertEquals(WidgetRecordScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    // --- dark-theme tile ----------------------------------------------------------------------

    @Test
    public void darkModeTile_showsNightMode_clickCycles_longPressOpensDarkThemeSettings() {
        UiModeManager uiModeManager = (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);
        // Night mode starts at NO, so the three clicks below pass through every mode once and end
        // where they began.
        uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_NO);
        SettingsUtils.setPreferenceQSManagement(app, 1); // NO -> YES -> AUTO -> NO

        TileServiceDarkMode service = Robolectric.buildService(TileServiceDarkMode.class).create().get();
        // onStartListening reads the current night mode into the tile, and NO shows as
        // STATE_INACTIVE.
        service.onStartListening();
        Tile tile = service.getQsTile();
        assertEquals(Tile.STATE_INACTIVE, tile.getState());

        service.onClick();
        assertEquals(UiModeManager.MODE_NIGHT_YES, uiModeManager.getNightMode());
        assertEquals(Tile.STATE_ACTIVE, tile.getState());

        service.onClick();
        assertEquals(UiModeManager.MODE_NIGHT_AUTO, uiModeManager.getNightMode());
        // AUTO also counts as active. It adds the on-at-sunset subtitle, so the label tells it
        // apart from YES.
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        assertEquals(app.getString(R.string.qs_dark_mode_secondary_label_on_at_sunset), tile.getSubtitle().toString());

        service.onClick();
        assertEquals(UiModeManager.MODE_NIGHT_NO, uiModeManager.getNightMode());
        assertEquals(Tile.STATE_INACTIVE, tile.getState());

        // long-press on the tile
        SettingsUtils.setPreferenceOpenDarkThemeSettings(app, true);
        // Registers a handler for the dark-theme settings action in the shadow package manager, so
        // resolving that intent finds an activity.
        ResolveInfo darkTheme = new ResolveInfo();
        darkTheme.activityInfo = new ActivityInfo();
        darkTheme.activityInfo.packageName = "com.android.settings";
        darkTheme.activityInfo.name = "com.android.settings.DarkThemeSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.DARK_THEME_SETTINGS"), darkTheme);
        // The system uses QS_TILE_PREFERENCES for a tile long-press. With the preference on, the
        // activity starts dark-theme settings and is already finishing after onCreate.
        TileServiceDarkModeActivity activity = Robolectric.buildActivity(TileServiceDarkModeActivity.class,
                new Intent("android.service.quicksettings.action.QS_TILE_PREFERENCES")).create().get();
        assertEquals("android.settings.DARK_THEME_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void darkModeTile_batterySaverShowsItsLabel_andUnchangedModeOpensSettings() {
        // With battery saver on, the tile reports STATE_UNAVAILABLE and its subtitle names battery
        // saver.
        shadowOf((android.os.PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsPowerSaveMode(true);
        TileServiceDarkMode service = Robolectric.buildService(TileServiceDarkMode.class).create().get();
        service.onStartListening();
        assertEquals(Tile.STATE_UNAVAILABLE, service.getQsTile().getState());
        assertEquals(app.getString(R.string.qs_dark_mode_secondary_label_battery_saver), service.getQsTile().getSubtitle().toString());
    }

    // --- immersive tile -----------------------------------------------------------------------

    @Test
    public void immersiveTile_unavailableWithoutWriteSecureSettings_togglesWithIt() {
        // The service is built before the permission is denied. onStartListening re-reads the
        // permission on every call, so the same service shows both states.
        TileServiceImmersive service = Robolectric.buildService(TileServiceImmersive.class).create().get();
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        service.onStartListening();
        assertEquals(Tile.STATE_UNAVAILABLE, service.getQsTile().getState());
        assertEquals(app.getString(R.string.qs_immersive_mode_label), service.getQsTile().getLabel().toString());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        service.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, service.getQsTile().getState());
        service.onClick();
        // Turning immersive mode on writes policy_control as a global setting. A second click
        // turns it back off, which getCurrentImmersiveMode reads as false.
        assertEquals("immersive.full=*", Settings.Global.getString(app.getContentResolver(), "policy_control"));
        assertEquals(Tile.STATE_ACTIVE, service.getQsTile().getState());
        service.onClick();
        assertFalse(WidgetUtilsMethods.getCurrentImmersiveMode(app));
        assertEquals(Tile.STATE_INACTIVE, service.getQsTile().getState());
    }

    @Test
    public void immersiveToggle_withNeitherPermissionNorRoot_explainsHowToGrantIt_rootIsRefusedHere() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        SettingsUtils.setPreferenceRootAccess(app, true);
        // no su on this host: the root tier reports failure and the info box follows
        assertFalse(WidgetUtilsMethods.setConnectionWithRoot(true, 14, null));
        WidgetUtilsMethods.executeImmersiveToggle(app);
        assertFalse(WidgetUtilsMethods.getCurrentImmersiveMode(app));
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetAlertSettingsInfoBox.class.getName(), alert.getComponent().getClassName());
        assertEquals("write_secure_settings", alert.getStringExtra("option1Paragraph"));
        // a code outside the table is refused before any shell runs
        assertFalse(WidgetUtilsMethods.setConnectionWithRoot(true, 99, null));
    }

    // --- device controls ----------------------------------------------------------------------

    private static final class Collector implements Flow.Subscriber<Control> {
        final BlockingQueue<Control> items = new LinkedBlockingQueue<>();
        volatile boolean complete;
        /**
         * In Flow, a request of Long.MAX_VALUE means unbounded demand, so the publisher never
         * waits for further requests.
         */
        @Override public void onSubscribe(Flow.Subscription s) { s.request(Long.MAX_VALUE); }
        @Override public void onNext(Control item) { items.add(item); }
        @Override public void onError(Throwable t) { throw new AssertionError(t); }
        @Override public void onComplete() { complete = true; }
    }

    /**
     * Assumes the control uses a ToggleTemplate; any other template makes the cast throw
     * ClassCastException.
     */
    private static boolean isChecked(Control control) {
        return ((ToggleTemplate) control.getControlTemplate()).isChecked();
    }

    @Test
    public void deviceControls_publishCurrentStates_wifiActionChangesWifiAndTheControl() throws Exception {
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi off and a non-zero stay_on_while_plugged_in set the two states the live controls
        // must report: wifi unchecked, stay-awake checked.
        wifiManager.setWifiEnabled(false);
        Settings.Global.putInt(app.getContentResolver(), "stay_on_while_plugged_in", 15);
        DeviceControlsService service = Robolectric.buildService(DeviceControlsService.class).create().get();

        Collector all = new Collector();
        // The all-available publisher emits one control per kind and then completes. Here that is
        // 13 controls, checked right after subscribe returns.
        service.createPublisherForAllAvailable().subscribe(all);
        assertTrue(all.complete);
        assertEquals(13, all.items.size());

        Collector live = new Collector();
        // Controls are polled in the order of the ids given, so the first is wifi and the second
        // stay-awake. This publisher stays open for later updates.
        service.createPublisherFor(Arrays.asList("wifi", "stayawake")).subscribe(live);
        Control wifi = live.items.poll();
        Control stayAwake = live.items.poll();
        assertEquals("wifi", wifi.getControlId());
        assertFalse(isChecked(wifi));
        assertEquals(Control.STATUS_OK, wifi.getStatus());
        assertTrue(isChecked(stayAwake));

        // an app that may still switch Wi-Fi itself (target below 29), as WidgetUtilsDeviceControls.setWifiStatus needs
        app.getApplicationInfo().targetSdkVersion = 28;
        service.getApplicationInfo().targetSdkVersion = 28;
        List<Integer> responses = new ArrayList<>();
        // The consumer receives RESPONSE_OK once. The changed state then reaches the live
        // subscriber as a new Control, hence the poll waits up to ten seconds.
        service.performControlAction("wifi", new BooleanAction("wifi", true), responses::add);
        assertEquals(Arrays.asList(ControlAction.RESPONSE_OK), responses);
        Control updated = live.items.poll(10, TimeUnit.SECONDS);
        assertNotNull(updated);
        assertTrue(wifiManager.isWifiEnabled());
        assertTrue(isChecked(updated));
        // When the toggle is on, the status text is the on message.
        assertEquals(app.getString(R.string.devicecontrolservice_message_on), updated.getStatusText().toString());
    }

    @Test
    public void deviceControls_runToggleActsOnlyWhenTheStateDiffers_missingFeatureIsDisabled() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        // With WRITE_SECURE_SETTINGS granted, the runnable writes global settings itself. Kind 1
        // reads and writes heads_up_notifications_enabled, changing it only when the wanted state
        // differs.
        Settings.Global.putInt(app.getContentResolver(), "heads_up_notifications_enabled", 1);
        new DeviceControlsRunnable(1, app, true).run();      // already on: nothing changes
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "heads_up_notifications_enabled", -1));
        new DeviceControlsRunnable(1, app, false).run();
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "heads_up_notifications_enabled", -1));
        new DeviceControlsRunnable(10, app, true).run();     // kinds from 10 on: immersive mode
        assertTrue(WidgetUtilsMethods.getCurrentImmersiveMode(app));
        // always-on display switched off while ambient display stays on
        Settings.Secure.putInt(app.getContentResolver(), "doze_enabled", 1);
        Settings.Secure.putInt(app.getContentResolver(), "doze_always_on", 1);
        // Kind 5 with false clears doze_always_on and leaves doze_enabled at 1. No activity is
        // started, so the change is made without a settings screen.
        new DeviceControlsRunnable(5, app, false).run();
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "doze_always_on", -1));
        assertFalse(WidgetUtilsDeviceControls.getCurrentAODMode(app));
        assertNull(shadowOf(app).getNextStartedActivity());

        // no NFC adapter here: the control is shown as not available
        SettingsUtils.setPreferenceDeviceControlShowAdditionalInfo(app, true);
        // Built with null as the first argument. Without an NFC adapter the control comes back
        // STATUS_DISABLED rather than failing.
        Control nfc = DeviceControlsService.buildStatefulControl(null, app, "nfc");
        assertEquals(Control.STATUS_DISABLED, nfc.getStatus());
        assertEquals(app.getString(R.string.devicecontrolservice_message_not_available), nfc.getStatusText().toString());
    }
}
