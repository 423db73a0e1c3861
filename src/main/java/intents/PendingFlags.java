package intents;

import android.app.PendingIntent;
import android.os.Build;

/**
 * Adds the mutability flag that PendingIntents need on newer releases.
 */
public final class PendingFlags {

    private PendingFlags() {
    }

    /**
     * FLAG_IMMUTABLE exists from API 23 and FLAG_MUTABLE from API 31 (where one of the two is
     * required); before API 31 a PendingIntent is mutable unless marked immutable.
     */
    public static int withMutability(int flags, boolean mutable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return flags | (mutable ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mutable) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }
}
