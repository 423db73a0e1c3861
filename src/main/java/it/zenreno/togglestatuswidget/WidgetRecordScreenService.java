/*
 * Records the screen to an MP4 document from a foreground service. onStartCommand posts the
 * notification, enters the foreground with the media-projection type and calls startRecording.
 * That method turns the consent extras into a MediaProjection, configures a MediaRecorder on a
 * document descriptor, mirrors the screen onto the recorder's surface through a virtual display
 * and starts a one-second timer. The notification's actions come back through
 * screenRecBroadcastReceiver to stop, pause or resume, open the file or hide it. stopRecording
 * frees the recorder and projection but leaves the service and notification; the hide action, a
 * recorder error or a failed start end the service.
 */
package it.zenreno.togglestatuswidget;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.FileDescriptor;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Foreground service (mediaProjection type) that records the screen into a document of the chosen
 * folder. WidgetRecordScreenActivity gets the user's consent and passes its result code and data
 * here. Like WidgetRecordAudioService its state is static, so the widgets and the notification
 * receiver reach it without a binding.
 */
public class WidgetRecordScreenService extends Service {

    /**
     * Extra keys shared with WidgetRecordScreenActivity: the consent result code and Intent that
     * getMediaProjection needs.
     */
    public static final String EXTRA_RESULT_CODE = "screenrec_result_code";
    public static final String EXTRA_RESULT_DATA = "screenrec_result_data";

    /**
     * Notification id, also used in string form as the notification channel id; the receiver
     * cancels the notification by it.
     */
    private static final int id = 102;
    /**
     * States that choose the text shown after the elapsed time in the notification.
     */
    private static final int SCREENREC_RECORDING_PROGRESS = 0;
    private static final int SCREENREC_RECORDING_PAUSED = 1;
    private static final int SCREENREC_RECORDING_STOPPED = 2;

    /** Sizes of R.array.screenrecord_video_size_mgt, landscape; index 0 is the screen's own size. */
    private static final int[][] videoSizes = {{0, 0}, {1920, 1080}, {1280, 720}, {854, 480}, {640, 360}};

    /**
     * Non-null from the new MediaRecorder in startRecording until stopRecording or onDestroy
     * releases it; stopRecording and toggleRecordPause do nothing while it is null.
     */
    private static MediaRecorder recorder = null;
    private static MediaProjection mediaProjection = null;
    private static VirtualDisplay virtualDisplay = null;
    /**
     * Kept after stopping so the open-file action can still show the last recording.
     */
    private static Uri uriDocument = null;
    /**
     * Read once per recording; when true, every tick also redraws the widgets.
     */
    private static boolean showElapsedTime = false;
    /**
     * False while paused, so timer ticks do not advance the elapsed counter.
     */
    private static boolean updateTimer = false;
    private static NotificationManager mNotifyManager;
    private static NotificationCompat.Builder mBuilder;
    /**
     * Set in each onStartCommand; the receiver prefers recorderContext to its own context, and
     * stopRecording uses recorderService to leave the foreground.
     */
    private static Service recorderService = null;
    private static Context recorderContext = null;
    /**
     * One timer per recording; stopRecording and onDestroy cancel it.
     */
    private static Timer timer;

    public static Context getRecorderContext() {
        return recorderContext;
    }

    /**
     * Targets of RecordErrorListener / RecordInfoListener (any kind but 0).
     */
    public static void onRecorderError(WidgetRecordScreenService service, Context context, MediaRecorder mr, int what, int extra) {
        MyDebug.Log_d("___WidgetRecordScreenService onError___", what + " / " + extra);
        // A dead media server gets its own message and any other error code gets the generic one;
        // either way the recording and the service end.
        Toast.makeText(context, context.getString(what == MediaRecorder.MEDIA_ERROR_SERVER_DIED ?
                R.string.audiorec_media_error_server_died : R.string.audiorec_media_error_unspecified), Toast.LENGTH_LONG).show();
        stopRecording(context);
        stopService(context);
    }

    public static void onRecorderInfo(WidgetRecordScreenService service, Context context, MediaRecorder mr, int what, int extra) {
        MyDebug.Log_d("___WidgetRecordScreenService onInfo___", what + " / " + extra);
        // Hitting the duration or size limit stops the recording but keeps the service, so the
        // notification offers the open-file action. The approaching warning only informs, and
        // other codes are ignored.
        switch (what) {
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                Toast.makeText(context, context.getString(R.string.audiorec_media_info_max_duration_reached), Toast.LENGTH_LONG).show();
                stopRecording(context);
                break;
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
                Toast.makeText(context, context.getString(R.string.audiorec_media_info_max_filesize_reached), Toast.LENGTH_LONG).show();
                stopRecording(context);
                break;
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_APPROACHING:
                Toast.makeText(context, context.getString(R.string.audiorec_media_info_approaching_file_size), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Same path as the notification's stop action, for callers outside this class.
     */
    public static void requestStopRecording(Context context) {
        stopRecording(context);
    }

    private static void setCurrentElapsedTimeOnStatusbar(int state, Context context) {
        // Before the first onStartCommand there is no builder to update. Otherwise only the text
        // changes, and notifyBuilder publishes it.
        if (mBuilder == null) return;
        String stateString = "";
        switch (state) {
            case SCREENREC_RECORDING_PROGRESS:
                stateString = context.getString(R.string.screenrec_current_state_recording);
                break;
            case SCREENREC_RECORDING_PAUSED:
                stateString = context.getString(R.string.screenrec_current_state_pause);
                break;
            case SCREENREC_RECORDING_STOPPED:
                stateString = context.getString(R.string.screenrec_current_state_stop);
                break;
        }
        mBuilder.setContentText(Utils.getElapsedScreenRecordingTimeString() + " - " + stateString);
    }

    private static void notifyBuilder() {
        // Re-posting with the same id replaces the shown notification.
        if (mBuilder != null && mNotifyManager != null) mNotifyManager.notify(id, mBuilder.build());
    }

    /**
     * Pause and resume exist from API 24, as for the audio recorder.
     */
    private static void toggleRecordPause(Context context) {
        // Below Android N the notification has no pause action either. The flag in WidgetUtils
        // decides the direction, so a second call undoes the first.
        if (recorder == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;
        if (WidgetUtils.screenRecorderPaused) {
            recorder.resume();
            updateTimer = true;
            WidgetUtils.screenRecorderPaused = false;
            setCurrentElapsedTimeOnStatusbar(SCREENREC_RECORDING_PROGRESS, context);
        } else {
            recorder.pause();
            updateTimer = false;
            WidgetUtils.screenRecorderPaused = true;
            setCurrentElapsedTimeOnStatusbar(SCREENREC_RECORDING_PAUSED, context);
        }
        // Both the notification and the widgets show the new state.
        notifyBuilder();
        Utils.updateAllWidgets(context);
    }

    private static void openRecordedFile(Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Without a recording the intent carries no data; if startActivity throws, the no-handler
        // toast is shown instead.
        if (uriDocument != null) i.setDataAndType(uriDocument, "video/mp4");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.audiorec_unable_open_file_nohandler), Toast.LENGTH_LONG).show();
        }
        WidgetUtilsDeviceControls.closeSystemDialog(context);
    }

    private static void stopService(Context context) {
        if (context != null) context.stopService(new Intent(context, WidgetRecordScreenService.class));
    }

    private static PendingIntent receiverIntent(Context context, String action) {
        // All actions share request code 0. Their PendingIntents stay distinct because the action
        // is part of the intent match, and FLAG_UPDATE_CURRENT refreshes an existing one.
        Intent intent = new Intent(context, screenRecBroadcastReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, Utils.getPendingIntentFlag(context) | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Releases the recorder, the virtual display and the projection; the notification stays with
     * the open-file and hide actions. Harmless when nothing records.
     */
    private static void stopRecording(Context context) {
        MyDebug.Log_d("___WidgetRecordScreenService stopRecording___", String.valueOf(recorder));
        if (recorder == null) return;
        // stop() throws when the recorder has received no data yet, for example on a stop right
        // after start. The exception is swallowed so that release and the cleanup below still run.
        try {
            recorder.stop();
        } catch (Exception e) {
            MyDebug.Log_d("___WidgetRecordScreenService stop___", e.toString());
        }
        recorder.release();
        recorder = null;
        // The recorder is released first, then the virtual display and projection that feed its
        // surface.
        releaseProjection();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        // These flags are reset before the redraw so the widgets see the stopped state.
        WidgetUtils.screenRecorderEnabled = false;
        WidgetUtils.screenRecorderPaused = false;
        Utils.updateAllWidgets(context);

        // Stop and pause give way to open-file and hide. The delete intent is the hide intent, so
        // swiping the notification away also ends the service.
        if (mBuilder != null) {
            PendingIntent hideIntent = receiverIntent(context, "notification_cancelled");
            mBuilder.clearActions();
            mBuilder.setDeleteIntent(hideIntent);
            mBuilder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_folder_open_white_24dp,
                    context.getString(R.string.audiorec_statusbar_openfilebutton), receiverIntent(context, "openfile")).build());
            mBuilder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_exit_to_app_white_24dp,
                    context.getString(R.string.audiorec_statusbar_hide_button), hideIntent).build());
        }
        if (recorderService != null) {
            // Leaving the foreground detaches the notification instead of removing it, so the
            // open-file action stays after the service stops.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) recorderService.stopForeground(Service.STOP_FOREGROUND_DETACH);
            else recorderService.stopForeground(false);
        }
        setCurrentElapsedTimeOnStatusbar(SCREENREC_RECORDING_STOPPED, context);
        notifyBuilder();
    }

    private static void releaseProjection() {
        // The field is cleared before stop() so that the onStop callback, which checks it, does
        // not call stopRecording a second time.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            MediaProjection projection = mediaProjection;
            mediaProjection = null;
            projection.stop();
        }
    }

    private boolean setMediaRecorderParameters(Context context, FileDescriptor fileDescriptor, int width, int height) {
        // MediaRecorder accepts settings only in this order: sources first, then the output
        // format, then encoders, sizes and rates, all before prepare. Any exception turns into
        // false.
        try {
            recorder.setOnInfoListener(new RecordInfoListener(this, context, 1));
            recorder.setOnErrorListener(new RecordErrorListener(this, context, 1));

            boolean withAudio = SettingsUtils.getPreferenceScreenRecEnableAudio(context);
            if (withAudio) {
                // Preference values 1 to 4 pick a specific source; any other value, 0 included,
                // falls back to the microphone.
                switch (SettingsUtils.getPreferenceScreenRecAudioSourceSelect(context)) {
                    case 1: recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT); break;
                    case 2: recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER); break;
                    case 3: recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION); break;
                    case 4: recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION); break;
                    default: recorder.setAudioSource(MediaRecorder.AudioSource.MIC); break;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ControlBuilderHelper.markPrivacySensitive(recorder);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (withAudio) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                int samplingRate = SettingsUtils.getPreferenceScreenRecSamplingRate(context);
                // Zero or negative preferences keep the recorder's own defaults, and channel
                // counts other than 1 or 2 are ignored.
                if (samplingRate > 0) recorder.setAudioSamplingRate(samplingRate);
                int audioBitrate = SettingsUtils.getPreferenceScreenRecEncodingBitrate(context);
                if (audioBitrate > 0) recorder.setAudioEncodingBitRate(audioBitrate);
                int channels = SettingsUtils.getPreferenceScreenRecAudioChannels(context);
                if (channels == 1 || channels == 2) recorder.setAudioChannels(channels);
            }
            recorder.setVideoSize(width, height);
            int frameRate = SettingsUtils.getPreferenceScreenRecVideoFramerate(context);
            recorder.setVideoFrameRate(frameRate > 0 ? frameRate : 30);
            // For 1280 x 720 with no bitrate set, the default below is 1280 * 720 * 6 = 5,529,600
            // bit/s.
            int videoBitrate = SettingsUtils.getPreferenceScreenRecVideoEncodingBitRate(context);
            // 0 means the default: about 6 bits per pixel and second at 30 fps for 1080p.
            recorder.setVideoEncodingBitRate(videoBitrate > 0 ? videoBitrate : width * height * 6);
            // Without a descriptor no output file is set, so prepare fails and startRecording
            // takes its failure path.
            if (fileDescriptor != null) recorder.setOutputFile(fileDescriptor);
            int maxDuration = SettingsUtils.getPreferenceScreenRecMaxDuration(context);
            if (maxDuration > 0) recorder.setMaxDuration(maxDuration * 1000);          // seconds -> ms
            int maxFilesize = SettingsUtils.getPreferenceScreenRecMaxFilesize(context);
            // The long multiply matters here: 2,097,152 KB gives 2^31 bytes, just past the int
            // range.
            if (maxFilesize > 0) recorder.setMaxFileSize(maxFilesize * 1024L);         // KB -> bytes
        } catch (Exception e) {
            MyDebug.Log_d("___WidgetRecordScreenService parameters___", e.toString());
            return false;
        }
        return true;
    }

    private void startRecording(Context context, int resultCode, Intent resultData) {
        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Missing or refused data leaves the projection null, which ends the service with a toast.
        if (projectionManager != null && resultData != null) {
            mediaProjection = projectionManager.getMediaProjection(resultCode, resultData);
        }
        if (mediaProjection == null) {
            Toast.makeText(context, context.getString(R.string.screenrec_unable_start_screen_recorder), Toast.LENGTH_LONG).show();
            stopService(context);
            return;
        }
        // From Android 14 a callback must be registered before the virtual display is made.
        MediaProjectionHelper.registerProjectionCallback(mediaProjection, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                // The user ended the projection from the system UI.
                if (mediaProjection != null) stopRecording(recorderContext);
            }
        });

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int[] size = videoSizes[SettingsUtils.getPreferenceScreenRecVideoSizeSelect(context)];
        int width = size[0] == 0 ? metrics.widthPixels : size[0];
        int height = size[1] == 0 ? metrics.heightPixels : size[1];
        // A portrait 1080 x 2400 screen with the 1280 x 720 entry gives width 720 and height 1280;
        // with index 0 the size stays 1080 x 2400.
        if (size[0] != 0 && metrics.heightPixels > metrics.widthPixels) {
            // the table is landscape: turn it for a portrait screen
            width = size[1];
            height = size[0];
        }
        // Encoders want even sizes.
        width &= ~1;
        // The mask clears the lowest bit, so 2341 becomes 2340.
        height &= ~1;

        // Each recording starts its count from zero and writes a new document in the configured
        // folder.
        Utils.clearScreenRecordingElapsedTime();
        uriDocument = Utils.getRecorderUri(context, SettingsUtils.getPrefRecordScreenPath(context), "video/mp4", ".mp4");
        // A null descriptor is handled by setMediaRecorderParameters.
        FileDescriptor fileDescriptor = Utils.getFileDescriptor(context, uriDocument);

        // Assigned before configuring, because setMediaRecorderParameters works on the static
        // field.
        recorder = new MediaRecorder();
        boolean isSuccess = setMediaRecorderParameters(context, fileDescriptor, width, height);
        if (isSuccess) {
            try {
                recorder.prepare();
                // getSurface is only valid after prepare, and the virtual display must feed that
                // surface before start records frames.
                virtualDisplay = MediaProjectionHelper.createDisplay(mediaProjection, "WidgetRecordScreen", width, height,
                        metrics.densityDpi, recorder.getSurface(), null);
                recorder.start();
            } catch (Exception e) {
                MyDebug.Log_d("___WidgetRecordScreenService start___", e.toString());
                isSuccess = false;
            }
        }
        if (!isSuccess) {
            Toast.makeText(context, context.getString(R.string.screenrec_unable_start_screen_recorder), Toast.LENGTH_LONG).show();
            // recorder is non-null here, so stopRecording does release it and the projection
            // before the service stops.
            stopRecording(context);
            releaseProjection();
            stopService(context);
            return;
        }

        // The recording is live: the notification shows it as recording, the widgets switch on,
        // and only then does updateTimer let ticks count.
        setCurrentElapsedTimeOnStatusbar(SCREENREC_RECORDING_PROGRESS, context);
        notifyBuilder();
        showElapsedTime = SettingsUtils.getPreferenceScreenRecShowElapsedTime(context);
        setTimer(context);
        WidgetUtils.screenRecorderEnabled = true;
        WidgetUtils.screenRecorderPaused = false;
        Utils.updateAllWidgets(context);
        updateTimer = true;
    }

    /**
     * One tick a second on the main looper while recording (not while paused).
     */
    private void setTimer(final Context context) {
        // Timer runs on its own daemon thread. Each tick is posted to the main looper, where the
        // receiver's stop and pause also run, so notification and widget updates stay on one
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        timer = new Timer("screenrec", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    // A tick that lands while paused or after stopping is skipped; the timer
                    // itself ends only through cancel.
                    if (updateTimer) {
                        Utils.increaseScreenRecordingElapsedTime();
                        setCurrentElapsedTimeOnStatusbar(SCREENREC_RECORDING_PROGRESS, context);
                        notifyBuilder();
                        if (showElapsedTime) Utils.updateAllWidgets(context);
                    }
                });
            }
        }, 1000, 1000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start rebuilds the notification from scratch with fresh stop and pause actions.
        recorderService = this;
        recorderContext = this;

        String channelId = String.valueOf(id);
        Utils.createNotificationChannel(this, channelId, getString(R.string.screenrec_preference_title), getString(R.string.screenrec_preference_title));

        mBuilder = new NotificationCompat.Builder(getBaseContext(), channelId);
        // Not ongoing, so the user can swipe it away once it is detached after stopping.
        mBuilder.setOngoing(false);
        mBuilder.setContentTitle(getString(R.string.screenrec_statusbar_title));
        mBuilder.setSmallIcon(R.drawable.ic_screen_rec_24);
        mBuilder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_stop_white_24dp,
                getString(R.string.audiorec_stop_button), receiverIntent(this, "stop")).build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBuilder.addAction(new NotificationCompat.Action.Builder(null,
                    getString(R.string.audiorec_pause_resume_button), receiverIntent(this, "pause")).build());
        }
        Notification notification = mBuilder.build();
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyManager.notify(id, notification);

        // The projection may only be taken once the service is in the foreground with this type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(id, notification);
        }

        // A missing intent or extra gives RESULT_CANCELED and null data, which startRecording
        // treats as a failure.
        int resultCode = intent != null ? intent.getIntExtra(EXTRA_RESULT_CODE, Activity.RESULT_CANCELED) : Activity.RESULT_CANCELED;
        // From Android 13 the typed getParcelableExtra is used, since the untyped one is
        // deprecated there.
        Intent resultData = intent == null ? null : Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                intent.getParcelableExtra(EXTRA_RESULT_DATA, Intent.class) : intent.getParcelableExtra(EXTRA_RESULT_DATA);
        startRecording(this, resultCode, resultData);
        // Not sticky, so the system does not restart the service without the consent data.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the service ends while still recording, the recorder is released without stop() and
        // the widgets are reset. The projection and the elapsed counter are cleared in every case.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
            WidgetUtils.screenRecorderEnabled = false;
            WidgetUtils.screenRecorderPaused = false;
            Utils.updateAllWidgets(this);
        }
        releaseProjection();
        Utils.clearScreenRecordingElapsedTime();
    }

    public static class screenRecBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action is ignored, as is any action other than the four below.
            if (intent.getAction() == null) return;
            // The running service's context is preferred over the receiver's.
            Context recContext = getRecorderContext() != null ? getRecorderContext() : context;
            switch (intent.getAction().toLowerCase()) {
                case "stop":
                    stopRecording(recContext);
                    break;
                case "pause":
                    toggleRecordPause(recContext);
                    break;
                // This action is only attached after stopRecording, so it just drops the
                // notification and ends the service.
                case "notification_cancelled":
                    NotificationManager nm = (NotificationManager) recContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (nm != null) nm.cancel(id);
                    stopService(recContext);
                    break;
                case "openfile":
                    openRecordedFile(recContext);
                    break;
            }
        }
    }
}
