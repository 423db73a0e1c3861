package app.scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/**
 * Shared stateless instance; run only reads a static field and discards the value.
 */
public final class NoopAlarmRunnable implements Runnable {
    public static final NoopAlarmRunnable instance;
    @Override
    public final void run() {
        int i = AlarmManagerSchedulerBroadcastReceiver.a;
    }
    static {
        instance = new NoopAlarmRunnable();
    }
}
