package app.barcode.internal;

import android.os.SystemClock;

public abstract class ClockSelector {
    public static final Clock CLOCK;

    static {
        // Falls back to the millisecond clock when the nanosecond one is unavailable.
        Clock clock;
        try {
            // The result is discarded because this is only a probe. A missing method fails with an
            // Error, which is why Throwable is caught.
            SystemClock.elapsedRealtimeNanos();
            clock = new Clock(0);
        } catch (Throwable e) {
            SystemClock.elapsedRealtime();
            clock = new Clock(1);
        }
        CLOCK = clock;
    }
}
