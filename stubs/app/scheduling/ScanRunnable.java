package app.scheduling;

/* Stand-in: an internal of Play services' document scanner (play-services-mlkit-document-scanner, not served to this build); only the members DocumentScannerActivity calls. */
import it.zenreno.togglestatuswidget.MyDebug;

import logevent.ScanSession;

public final class ScanRunnable implements Runnable {
    public final ScanSession session;

    public ScanRunnable(ScanSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        MyDebug.Log_d("GmsDocumentScannerImpl", "session " + session.holder);
    }
}
