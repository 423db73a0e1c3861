package scanclient;

/* Stand-in: an internal of Play services' document scanner (play-services-mlkit-document-scanner, not served to this build); only the members DocumentScannerActivity calls. */
import android.content.Context;

import scan.document.ScannerOptions;
import scanshared.ScanEventType;
import scanshared.ScanStage;

import it.zenreno.togglestatuswidget.MyDebug;

public final class ScanCoordinator {

    /** Runs a logging task for a scanner stage. */
    public static final class Tracker {
        public void run(Runnable task, ScanStage stage) {
            MyDebug.Log_d("GmsDocumentScannerImpl", "stage " + stage);
            task.run();
        }
    }

    public static boolean initialized;
    public static int instanceCount;

    public final ScannerOptions options;
    public final Object config;
    public final Tracker tracker = new Tracker();
    public final Object appContext = new Object();

    public ScanCoordinator(ScannerOptions options) {
        this.options = options;
        this.config = options;
    }

    public void logEvent(ScanEventType type, long startTime, long timestamp) {
        MyDebug.Log_d("GmsDocumentScannerImpl", "event " + type + " after " + (android.os.SystemClock.elapsedRealtime() - startTime) + " ms");
    }
}
