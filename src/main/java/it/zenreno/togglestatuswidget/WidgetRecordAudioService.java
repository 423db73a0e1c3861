/*
 * Records audio in a foreground service that a widget and notification buttons drive.
 * onStartCommand builds a notification with a stop action, plus pause/resume on API 24 and up, and
 * enters the foreground. It then starts recording at once, or first opens a Bluetooth SCO link and
 * starts recording when that link reports connected. startRecording opens an output URI and file
 * descriptor, configures a fresh MediaRecorder from preferences, starts it, and starts a
 * one-second timer that pushes elapsed time to the notification and the widgets. The service
 * instance, the timer callback and the nested broadcast receiver share state through static
 * fields. Stopping releases the recorder and turns the notification into a stopped notice with
 * open and hide actions; the hide action finally stops the service.
 */
package it.zenreno.togglestatuswidget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.MicrophoneInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WidgetRecordAudioService extends Service{

  /**
   * The notification id. onStartCommand also uses it as the channel id string, and every notify
   * and cancel call passes it, so the foreground, progress and stopped notifications all replace
   * one entry.
   */
  private static final int id = 101;
  /**
   * State codes passed to setCurrentElapsedTimeOnStatusbar to pick the text shown after the
   * elapsed time.
   */
  private static final int AUDIOREC_RECORDING_PROGRESS = 0;
  private static final int AUDIOREC_RECORDING_PAUSED = 1;
  private static final int AUDIOREC_RECORDING_STOPPED = 2;

  /**
   * Null means no recording is active; stopRecording and executeRecordPause check this before they
   * act, so a repeated stop does nothing.
   */
  private static MediaRecorder recorder = null;
  /**
   * Set in startRecording and not cleared on stop, so the open-file action can still view the
   * finished recording.
   */
  private static Uri uriDocument = null;
  private static boolean showElapsedTime = false;
  /**
   * Decided once in each onStartCommand; when true, stopRecording and onDestroy also tear down the
   * SCO link.
   */
  private static boolean usebluetoothDevice = false;
  /**
   * The timer callback reads this gate, so elapsed time advances only while it is true; pause
   * clears it and resume sets it.
   */
  private static boolean updateTimer = false;
  private static NotificationManager mNotifyManager;
  private static NotificationCompat.Builder mBuilder;
  private static BroadcastReceiver bluetoothBroadcastReceiver;
  private static AudioManager audioManager;

  /**
   * onStartCommand sets both to the running service, so the static stop paths and the receiver can
   * reach it.
   */
  private static Service recorderService = null;
  private static Context recorderContext = null;
  /**
   * Only one timer is held; setTimer cancels the old one before replacing it.
   */
  private static Timer timer;

  public static NotificationCompat.Builder getBuilder() {
    return mBuilder;
  }

  public static NotificationManager getNotifyManager() {
    return mNotifyManager;
  }

  public static boolean isShowElapsedTime() {
    return showElapsedTime;
  }

  public static boolean isUpdateTimer() {
    return updateTimer;
  }

  public static AudioManager getAudioManager() {
    return audioManager;
  }

  public static Context getRecorderContext() {
    return recorderContext;
  }

  /**
   * A preference value of 0 gives .3gp and any other value gives .mp3; getMimeType makes the same
   * split, so the extension and the MIME type stay paired.
   */
  private static String getFileExt(Context context){
    if(SettingsUtils.getPreferenceAudioRecFileFormat(context)==0) return ".3gp";
    else return ".mp3";
  }

  /**
   * Changes only the builder text, as "<time> - <state>"; callers must call notify for it to show.
   * An unknown state leaves the state part empty, and nothing happens before onStartCommand has
   * created the builder.
   */
  private static void setCurrentElapsedTimeOnStatusbar(int state, Context context){
    if(mBuilder != null){
      String timeString = Utils.getElapsedAudioRecordingTimeString();
      String stateString = "";
      switch(state){
        case AUDIOREC_RECORDING_PROGRESS:{
          stateString = context.getString(R.string.audiorec_recording_in_progress);
          break;
        }
        case AUDIOREC_RECORDING_PAUSED:{
          stateString = context.getString(R.string.audiorec_recording_paused);
          break;
        }
        case AUDIOREC_RECORDING_STOPPED:{
          stateString = context.getString(R.string.audiorec_recording_stopped);
          break;
        }
      }
      mBuilder.setContentText(timeString + " - " + stateString);
    }
  }

  public static void openRecordedFile(Context context){
    executeOpenFile(context);
  }

  public static void toggleRecordPause(Context context){
    executeRecordPause(context);
  }

  /**
   * Views the last recorded URI and grants read permission so the viewer can read the content URI;
   * with no URI the intent carries no data. A missing handler only shows a toast, and the system
   * dialog is closed in either case.
   */
  private static void executeOpenFile(Context context){
    Intent i = new Intent(Intent.ACTION_VIEW);
    String mimeType = getMimeType(context);

    if(uriDocument != null) i.setDataAndType(uriDocument, mimeType);

    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);       //change the flag if necessary

    try {
      context.startActivity(i);
    }
    catch (Exception e){
      Toast.makeText(context, context.getString(R.string.audiorec_unable_open_file_nohandler), Toast.LENGTH_LONG).show();
    }
    WidgetUtilsDeviceControls.closeSystemDialog(context);
  }

  private static void executeRecordPause(Context context){
    // MediaRecorder.pause and resume exist only from API 24, so older devices and an idle recorder
    // ignore the toggle.
    if(recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // Which way to toggle comes from the global paused flag, which the widgets also read; the
      // timer gate, notification text and icon are switched to match.
      if (WidgetUtils.audioRecorderPaused) {
        recorder.resume();
        updateTimer = true;
        WidgetUtils.audioRecorderPaused = false;
        setCurrentElapsedTimeOnStatusbar(AUDIOREC_RECORDING_PROGRESS, context);

        if(mBuilder != null){
          mBuilder.setSmallIcon(R.drawable.ic_baseline_mic_on_24);
          if(mNotifyManager != null) mNotifyManager.notify(id, mBuilder.build());
        }

      } else {
        recorder.pause();
        updateTimer = false;
        WidgetUtils.audioRecorderPaused = true;
        setCurrentElapsedTimeOnStatusbar(AUDIOREC_RECORDING_PAUSED, context);

        if(mBuilder != null){
          mBuilder.setSmallIcon(R.drawable.ic_baseline_mic_off_24);
          if(mNotifyManager != null) mNotifyManager.notify(id, mBuilder.build());
        }
      }
      // Widgets are redrawn after every toggle so they show the new paused or running state.
      Utils.updateAllWidgets(context);
    }
  }

  private static String getMimeType(Context context){
    if(SettingsUtils.getPreferenceAudioRecFileFormat(context)==0) return "audio/3gp";
    else return "audio/mp3";
  }

  public static void showRecordingInProgress(Context context){
    setCurrentElapsedTimeOnStatusbar(AUDIOREC_RECORDING_PROGRESS, context);
  }

  public static void requestStopRecording(Context context){
    stopRecording(context);
  }

  public static void requestStopService(Context context){
    stopService(context);
  }

  public static void startRecordingInService(WidgetRecordAudioService wra, Context context){ wra.startRecording(context); }

  /**
   * Targets of RecordErrorListener and RecordInfoListener (kind 0): both go to the shared handler.
   */
  public static void onRecorderError(WidgetRecordAudioService wra, Context context, MediaRecorder mr, int what, int extra){ wra.manageListenerWhatParameter(context, what); }

  public static void onRecorderInfo(WidgetRecordAudioService wra, Context context, MediaRecorder mr, int what, int extra){ wra.manageListenerWhatParameter(context, what); }

  // Shared handler for the info and error codes reported by the recorder
  private void manageListenerWhatParameter(Context context, int what){
    MyDebug.Log_d("___manageListenerWhatParameter___", "What -> " + what);

    switch(what){
      case MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN: {
        Toast.makeText(context, context.getString(R.string.audiorec_media_error_unspecified), Toast.LENGTH_LONG).show();
        stopRecording(context);
        stopService(context);
        break;
      }
      case MediaRecorder.MEDIA_ERROR_SERVER_DIED: {
        Toast.makeText(context, context.getString(R.string.audiorec_media_error_server_died), Toast.LENGTH_LONG).show();
        stopRecording(context);
        stopService(context);
        break;
      }
      case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED: {
        Toast.makeText(context, context.getString(R.string.audiorec_media_info_max_duration_reached), Toast.LENGTH_LONG).show();
        stopRecording(context);
        break;
      }
      case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED: {
        Toast.makeText(context, context.getString(R.string.audiorec_media_info_max_filesize_reached), Toast.LENGTH_LONG).show();
        stopRecording(context);
        break;
      }
      case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_APPROACHING: {
        Toast.makeText(context, context.getString(R.string.audiorec_media_info_approaching_file_size), Toast.LENGTH_SHORT).show();
        break;
      }
      case MediaRecorder.MEDIA_RECORDER_INFO_NEXT_OUTPUT_FILE_STARTED: {
        Toast.makeText(context, context.getString(R.string.audiorec_media_info_max_filesize_reached_new_file_created), Toast.LENGTH_LONG).show();
        break;
      }
    }
  }

  /**
   * Returns false when there is no recorder or when any setter throws. MediaRecorder needs the
   * source before the output format, the format before the encoder and output file, and all of
   * them before prepare, so this order must be kept.
   */
  private boolean setMediaRecorderParameters(final Context context, FileDescriptor fileDescriptor){
    boolean ret = true;
    if(recorder == null) return false;

    try {
      recorder.setOnInfoListener(new RecordInfoListener(this, context, 0));
      recorder.setOnErrorListener(new RecordErrorListener(this, context, 0));

      // Preference values 0 to 4 select a source; any other value leaves the source unset.
      switch(SettingsUtils.getPreferenceAudioRecAudioSourceSelect(context)){
        case 0: {
          recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
          break;
        }
        case 1: {
          recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
          break;
        }
        case 2: {
          recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
          break;
        }
        case 3: {
          recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
          break;
        }
        case 4: {
          recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
          break;
        }
      }

      // On API 30 and up, the platform marks the capture privacy sensitive so concurrent capture
      // is not permitted.
      if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
        recorder.setPrivacySensitive(true);
      }

      // 0 pairs a 3GPP container with AMR-NB and 1 pairs an MPEG-4 container with AAC; other
      // values set neither.
      switch(SettingsUtils.getPreferenceAudioRecFileFormat(context)){
        case 0: {
          recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
          recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
          break;
        }
        case 1: {
          recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
          recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
          break;
        }
      }
      // A null descriptor skips this call, leaving the recorder without an output file.
      if(fileDescriptor != null) recorder.setOutputFile(fileDescriptor);

      int audioRec_maxduration = SettingsUtils.getPreferenceAudioRecMaxDuration(context);

      // For example, 90 seconds gives 90000 ms; reaching it raises MAX_DURATION_REACHED, which
      // stops the recording in manageListenerWhatParameter.
      if(audioRec_maxduration > 0) recorder.setMaxDuration(audioRec_maxduration*1000);          //because audioRec_maxduration is in seconds and setMaxDuration function accepts ms parameter

      int audioRec_maxfilesize = SettingsUtils.getPreferenceAudioRecMaxFilesize(context);

      // The 1024L literal makes the product a long, so large values do not overflow int; 2048 KB
      // gives 2097152 bytes.
      if(audioRec_maxfilesize > 0) recorder.setMaxFileSize(audioRec_maxfilesize*1024L);    //because audioRec_maxfilesize is in Kbytes and setMaxFileSize function accepts bytes parameter

      int audioRec_samplingRate = SettingsUtils.getPreferenceAudioRecSamplingRate(context);

      if(audioRec_samplingRate > 0) recorder.setAudioSamplingRate(audioRec_samplingRate);    //0 means default for system

      int audioRec_encodingBitrate = SettingsUtils.getPreferenceAudioRecEncodingBitrate(context);

      if(audioRec_encodingBitrate > 0) recorder.setAudioEncodingBitRate(audioRec_encodingBitrate);    //0 means default for system

      // Only 1 or 2 channels are applied; any other value keeps the encoder default.
      switch (SettingsUtils.getPreferenceAudioRecAudioChannels(context)) {
        case 1: {
          recorder.setAudioChannels(1);
          break;
        }
        case 2: {
          recorder.setAudioChannels(2);
          break;
        }
      }

    } catch (Exception e){
      MyDebug.Log_d("___setMediaRecorderParameters___", e.toString());
      ret = false;
    }

    return ret;
  }

  private void setTimer(final Context context){
    // A Timer runs on its own thread, so each tick posts its work to this Handler, which belongs
    // to the thread that called setTimer; the notification and widget updates therefore run there.
    final Handler mTimerHandler = new Handler();

    if(timer != null) timer.cancel();
    // A daemon timer; its first tick comes 1000 ms after scheduling and then one every 1000 ms.
    timer = new Timer("hello", true);
    timer.schedule(new TimerTask() {
      @Override
      public boolean cancel() {
        MyDebug.Log_d("__setTimer cancel___", "__setTimer cancel___");
        return super.cancel();
      }

      @Override
      public void run() {
        MyDebug.Log_d("__setTimer run___", "__setTimer run___");
        mTimerHandler.post(new Runnable() {
          @Override
          public void run() {
            // Time is added only while the gate is open, so paused periods are not counted.
            // Widgets are redrawn each second only when the show-elapsed-time preference was on at
            // start.
            if(isUpdateTimer()){
              Utils.increaseAudioRecordingElapsedTime();

              showRecordingInProgress(context);

              if(getBuilder() != null && getNotifyManager() != null) getNotifyManager().notify(id, getBuilder().build());

              if(isShowElapsedTime()) Utils.updateAllWidgets(context);
            }
          }
        });
      }
    }, 1000, 1000);
  }

  private void startBluetoothConnection(Context context){
    // Stores AudioManager in the static field that stopBluetoothConnection later uses; without it
    // the method returns before registering or starting anything.
    if((audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE)) == null) return;

    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      AudioDeviceInfo[] audioDeviceInfo = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
      for(AudioDeviceInfo ad : audioDeviceInfo){
        MyDebug.Log_d("__BT audioDeviceInfo__", ad.toString());
      }
    }

    bluetoothBroadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // -1 is returned when the extra is missing; it matches neither branch, so the broadcast is
        // only logged.
        int audioState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
        MyDebug.Log_d("__startBluetoothConnection__", "Audio SCO state: " + audioState);

        if(audioState == AudioManager.SCO_AUDIO_STATE_CONNECTED){
          MyDebug.Log_d("__startBluetoothConnection__", "BLUETOOTH connected: " + audioState);

          // Each CONNECTED broadcast starts a new recording; startRecording releases any earlier
          // recorder first, so only one recorder exists. A disconnect is only logged and does not
          // stop recording.
          startRecordingInService(WidgetRecordAudioService.this, context);

          if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            try {
              List<MicrophoneInfo> micInfo = getAudioManager().getMicrophones();
              for(MicrophoneInfo mi : micInfo){
                MyDebug.Log_d("__BT Microphone Info__", mi.getDescription() + " -> " + mi.getAddress());
              }
            } catch (IOException e) {
              MyDebug.printStackTrace(e);
            }
          }
        } else if(audioState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED){
          MyDebug.Log_d("__startBluetoothConnection__", "BLUETOOTH disconnected: " + audioState);
        }
      }
    };

    // recording starts once the SCO link reports connected
    context.registerReceiver(bluetoothBroadcastReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));

    MyDebug.Log_d("__startBluetoothConnection__", "starting bluetooth SCO -> Context = " + context);

    // Starting SCO comes after registration so the connected broadcast is not missed.
    audioManager.startBluetoothSco();
  }

  private void startRecording(Context context){
    FileDescriptor audioRec_fileDescriptor;

    // Elapsed time is reset before anything can fail, so a failed start never shows an old
    // duration.
    Utils.clearAudioRecordingElapsedTime();

    String audioRec_fileDirName = SettingsUtils.getPrefRecordAudioPath(context);
    String fileExt = getFileExt(context);
    String mimeType = getMimeType(context);

    uriDocument = Utils.getRecorderUri(context, audioRec_fileDirName, mimeType, fileExt);

    MyDebug.Log_d("___startRecording__uriDocument__", String.valueOf(uriDocument));

    audioRec_fileDescriptor = Utils.getFileDescriptor(context, uriDocument);

    MyDebug.Log_d("___startRecording fileDescriptor___", String.valueOf(audioRec_fileDescriptor));

    // Releasing any earlier recorder frees the microphone before a new one is created, for example
    // when SCO reports connected a second time.
    if(recorder != null) recorder.release();
    recorder = new MediaRecorder();

    boolean isSuccess = setMediaRecorderParameters(context, audioRec_fileDescriptor);

    // prepare and start run only after every setter succeeded; if either throws, the recording and
    // the service are torn down and the method returns early.
    if(isSuccess) {
      try {
        recorder.prepare();
        recorder.start();
      } catch (Exception ex) {
        MyDebug.Log_d("___startRecording___", "prepare() failed -> " + ex);
        Toast.makeText(context, context.getString(R.string.audiorec_unable_start_audio_recorder), Toast.LENGTH_LONG).show();
        stopRecording(context);
        stopService(context);
        return;
      }
    }

    if(isSuccess) {
      //init statusbar
      setCurrentElapsedTimeOnStatusbar(AUDIOREC_RECORDING_PROGRESS, context);

      // Read once per recording; the timer callback and onDestroy use it to decide whether to
      // redraw widgets.
      showElapsedTime = SettingsUtils.getPreferenceAudioRecShowElapsedTime(context);

      // The gate stays closed during setup and opens only as the last step; ticks are posted to
      // this same thread, so none can run before this method returns.
      updateTimer = false;

      //start timer
      setTimer(context);

      Toast.makeText(context, context.getString(R.string.audiorec_audio_recording_in_progress), Toast.LENGTH_SHORT).show();

      MyDebug.Log_d("___startRecording___", "prepare() SUCCESSFULLY");
      // Global flags that the widgets read when updateAllWidgets redraws them.
      WidgetUtils.audioRecorderEnabled = true;
      WidgetUtils.audioRecorderPaused = false;
      Utils.updateAllWidgets(context);
      updateTimer = true;
    } else {
      // Reached when a setter threw or there was no recorder; the cleanup is the same as for a
      // failed prepare.
      Toast.makeText(context, context.getString(R.string.audiorec_unable_start_audio_recorder), Toast.LENGTH_LONG).show();
      stopRecording(context);
      stopService(context);
    }
  }

  /**
   * Stops SCO, then unregisters the receiver and clears the field, so a second call skips the
   * unregister. Exceptions from unregistering are only logged.
   */
  private static void stopBluetoothConnection(Context context){

    MyDebug.Log_d("__stopBluetoothConnection__", "stopping bluetooth SCO -> context = " + context);

    if(audioManager != null) audioManager.stopBluetoothSco();

    if(bluetoothBroadcastReceiver != null) {
      try {
        context.unregisterReceiver(bluetoothBroadcastReceiver);
        bluetoothBroadcastReceiver = null;
      } catch (Exception e){
        MyDebug.Log_d("___unregBTreceiver Exception___", e.toString());
      }
    }
  }

  private static void stopService(Context context){
    // Below Lollipop the service explicitly leaves the foreground and cancels the notification;
    // newer versions only stop the service, and onDestroy then runs the shared cleanup.
    if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
      MyDebug.Log_d("___KITKAT EXTRA___", "stopService -> " + recorderService);
      if(recorderService != null) recorderService.stopForeground(true);
      if(mNotifyManager != null) mNotifyManager.cancel(id);
    }

    context.stopService(new Intent(context, WidgetRecordAudioService.class));
  }

  /**
   * Acts only when a recorder exists. It releases the recorder, stops the timer, resets the widget
   * flags and rebuilds the notification as a stopped notice.
   */
  private static void stopRecording(Context context){
    MyDebug.Log_d("___stopRecording__", String.valueOf(recorder));

    if(recorder != null){

      recorder.release();
      recorder = null;

      if(timer != null) {
        timer.cancel();
        timer.purge();
      }

      WidgetUtils.audioRecorderEnabled = false;
      WidgetUtils.audioRecorderPaused = false;

      Utils.updateAllWidgets(context);

      //cancel notification title
      Intent resultIntent = new Intent(context, WidgetRecordAudioService.audioRecBroadcastReceiver.class);
      resultIntent.setAction("notification_cancelled");
      int intentFlag = Utils.getPendingIntentFlag(context);
      // All broadcasts use request code 0; their different actions keep the PendingIntents
      // distinct, because Intent.filterEquals compares the action.
      PendingIntent resultPendingIntent = PendingIntent.getBroadcast(context, 0, resultIntent, intentFlag | PendingIntent.FLAG_UPDATE_CURRENT);

      if(mBuilder != null){
        // Removes the stop and pause/resume actions before open and hide are added.
        mBuilder.clearActions();
        mBuilder.setSmallIcon(R.drawable.ic_baseline_mic_off_24);
        mBuilder.setDeleteIntent(resultPendingIntent);

        Intent openIntent = new Intent(context, WidgetRecordAudioService.audioRecBroadcastReceiver.class);
        openIntent.setAction("openfile");
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, 0, openIntent, intentFlag | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Action notificationActionOpen = new NotificationCompat.Action.Builder(
                        R.drawable.ic_folder_open_white_24dp,
                        context.getString(R.string.audiorec_statusbar_openfilebutton),
                        openPendingIntent).build();
        NotificationCompat.Action notificationActionHideNotification = new NotificationCompat.Action.Builder(
                        R.drawable.ic_exit_to_app_white_24dp,
                        context.getString(R.string.audiorec_statusbar_hide_button),
                        resultPendingIntent).build();

        mBuilder.addAction(notificationActionOpen);
        mBuilder.addAction(notificationActionHideNotification);
      }

      // Leaves the foreground without asking for the notification to be removed, so the later
      // notify can update the same entry to the stopped text.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        recorderService.stopForeground(0);
      } else {
        recorderService.stopForeground(false);
      }

      if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
        MyDebug.Log_d("___KITKAT EXTRA___", "recorderService -> " + recorderService);
        recorderService.stopForeground(true);
      }

      setCurrentElapsedTimeOnStatusbar(AUDIOREC_RECORDING_STOPPED, context);

      // Re-posts under the same id so the stopped text and the new actions become visible.
      if(mNotifyManager != null) mNotifyManager.notify(id, mBuilder.build());

      if (usebluetoothDevice) {
        stopBluetoothConnection(context);
      }
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  private static final String LOG_TAG = "WidgetRecordAudioService";

  @Override
  public void onDestroy() {
    super.onDestroy();

    MyDebug.Log_d("___" + LOG_TAG + "___", "___onDestroy___");

    if(timer != null) {
      timer.cancel();
      timer.purge();
    }

    if (usebluetoothDevice) {
      stopBluetoothConnection(this);
    }

    Utils.clearAudioRecordingElapsedTime();

    if(recorder != null) {
      recorder.release();
      recorder = null;

      WidgetUtils.audioRecorderEnabled = false;
      WidgetUtils.audioRecorderPaused = false;

      Utils.updateAllWidgets(this);
    } else if(showElapsedTime){
      Utils.updateAllWidgets(this);
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    // Set before any recording path runs, because startRecording, the SCO receiver and the static
    // receiver all reach the service through these fields.
    recorderService = this;
    recorderContext = this;

    String channelId = String.valueOf(id);

    // The content PendingIntent wraps an empty Intent with no component or action.
    Intent notificationIntent = new Intent();

    int intentFlag = Utils.getPendingIntentFlag(this);
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, intentFlag | PendingIntent.FLAG_UPDATE_CURRENT);

    Utils.createNotificationChannel(this, channelId, getString(R.string.audiorec_preference_title), getString(R.string.audiorec_preference_title));

    Intent intentSx = new Intent(this, WidgetRecordAudioService.audioRecBroadcastReceiver.class);
    intentSx.setAction("stop");
    // Actions go to the nested receiver, which maps them to service calls; the names must match
    // its lowercase switch cases.
    PendingIntent pendingIntentSx = PendingIntent.getBroadcast(this, 0, intentSx, intentFlag | PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Action notificationActionStop = new NotificationCompat.Action.Builder(
                    R.drawable.ic_stop_white_24dp,
                    this.getString(R.string.audiorec_stop_button),
                    pendingIntentSx).build();

    // Each start builds a new static builder, discarding the actions of a previous stopped notice.
    mBuilder = new NotificationCompat.Builder(getBaseContext(), channelId);
    mBuilder.setOngoing(false);
    mBuilder.addAction(notificationActionStop);

    mBuilder.setContentTitle(getString(R.string.audiorec_statusbar_title));
    mBuilder.setContentIntent(pendingIntent);
    mBuilder.setSmallIcon(R.drawable.ic_baseline_mic_on_24);

    // The pause/resume action is offered only where executeRecordPause can act, API 24 and up.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
      Intent intentPause = new Intent(this, WidgetRecordAudioService.audioRecBroadcastReceiver.class);
      intentPause.setAction("pause");
      PendingIntent pendingIntentPause = PendingIntent.getBroadcast(this, 0, intentPause, intentFlag | PendingIntent.FLAG_UPDATE_CURRENT);

      NotificationCompat.Action notificationActionPauseResume = new NotificationCompat.Action.Builder(
                      null,
                      this.getString(R.string.audiorec_pause_resume_button),
                      pendingIntentPause).build();

      mBuilder.addAction(notificationActionPauseResume);
    }

    Notification notification = mBuilder.build();

    mNotifyManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    // Posted before startForeground with the same id, so both refer to one notification.
    mNotifyManager.notify(id, notification);

    // On API 30 and up the foreground service declares the microphone type; either way the
    // foreground starts before recording begins.
    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
    } else {
      startForeground(id, notification);
    }

    // Bluetooth is used only when the preference is on, Bluetooth is available and its status
    // reads true; otherwise recording starts at once.
    usebluetoothDevice = SettingsUtils.getPreferenceAudioRecUseBluetoothDevice(this)
                                      && WidgetUtilsDeviceControls.isBluetoothAvailable()
                                      && WidgetUtilsDeviceControls.getBluetoothStatus();

    if (usebluetoothDevice) {
      startBluetoothConnection(recorderContext);
    } else {
      startRecording(recorderContext);
    }

    MyDebug.Log_d("___" + LOG_TAG + "___", "___onStartCommand return___");

    // START_NOT_STICKY means the system does not recreate the service after killing it, so a
    // killed recording is not resumed.
    return START_NOT_STICKY;
  }

  /**
   * Maps notification actions to service calls using the context the running service stored.
   * Actions are lowercased before matching, and null or unknown actions are ignored.
   */
  public static class audioRecBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if(intent.getAction() != null) {
        String action = intent.getAction().toLowerCase();
        MyDebug.Log_d("__cancelBroadcast__", action + " -> " + intent);

        switch (action) {
          case "stop": {
            requestStopRecording(WidgetRecordAudioService.getRecorderContext());
            break;
          }
          case "pause": {
            toggleRecordPause(WidgetRecordAudioService.getRecorderContext());
            break;
          }
          case "notification_cancelled": {
            // Cancels the notice first, since it stayed after stopForeground and would otherwise
            // outlive the service.
            if(getNotifyManager() != null) getNotifyManager().cancel(id);
            requestStopService(WidgetRecordAudioService.getRecorderContext());
            break;
          }
          case "openfile": {
            openRecordedFile(WidgetRecordAudioService.getRecorderContext());
            break;
          }
        }
      }
    }
  }

}
