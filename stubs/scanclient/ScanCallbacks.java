package scanclient;

/* Stand-in: an internal of Play services' document scanner (play-services-mlkit-document-scanner, not served to this build); only the members DocumentScannerActivity calls. It is the binder the scanning UI calls back through. */
import android.os.Binder;

public final class ScanCallbacks extends Binder {
}
