package it.zenreno.togglestatuswidget;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

/**
 * The keep-alive service of the widgets. The repeating alarm of WidgetUtils.updateAlarmService starts
 * it (as a foreground service from Android O): each start re-registers the live-state listeners and
 * redraws every widget, then the service stops. Utils.startBindService binds it while the main
 * screen is shown, which keeps the process and its listeners alive.
 */
public class WidgetUpdaterService extends Service {

	private static final String CHANNEL_ID = "widget_updater_channel";
	private static final int NOTIFICATION_ID = 4041;
	private final IBinder binder = new Binder();

	@Override
	public IBinder onBind(Intent intent) {
		WidgetUtilsRegisters.registerAllInternalBroadcasts(this);
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A service started through PendingIntent.getForegroundService must call startForeground.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Utils.createNotificationChannel(this, CHANNEL_ID, getString(R.string.widget_updater_notification_channel), getString(R.string.widget_updater_notification_channel));
			Notification notification = new Notification.Builder(this, CHANNEL_ID)
					.setSmallIcon(R.drawable.switch_settings)
					.setContentTitle(getString(R.string.widget_updater_notification_channel))
					.build();
			try {
				if (Build.VERSION.SDK_INT >= 34)
					startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE);
				else
					startForeground(NOTIFICATION_ID, notification);
			} catch (Exception e) {
				MyDebug.Log_d("___WidgetUpdaterService___", e.toString());
			}
		}
		WidgetUtilsRegisters.registerAllInternalBroadcasts(this);
		Utils.updateAllWidgets(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			stopForeground(true);
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
