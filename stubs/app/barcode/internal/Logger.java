package app.barcode.internal;

/* Stand-in: CameraX's logger (Logger.w / Logger.d with a tag), a library internal this build doesn't have. */
import it.zenreno.togglestatuswidget.MyDebug;

public final class Logger {
    public static void warn(String tag, String message) {
        MyDebug.Log_w(tag, message);
    }

    public static void debug(String tag, String message) {
        MyDebug.Log_d(tag, message);
    }
}
