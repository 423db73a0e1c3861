package app.scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/**
 * Shared stateless instance; run does nothing.
 */
public final class NoopAlarmRunnable implements Runnable {
    public static final NoopAlarmRunnable instance;
    @Override
    public final void run() {
        // The receiver's static no-op lambda (obfuscated field "a") is not public in transport-runtime.
        Class<?> receiver = AlarmManagerSchedulerBroadcastReceiver.class;
    }
    static {
        instance = new NoopAlarmRunnable();
    }
}
