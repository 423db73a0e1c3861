package logevent;

/* Stand-in: an internal of Play services' document scanner (play-services-mlkit-document-scanner, not served to this build); only the members DocumentScannerActivity calls. */
import scanshared.ConfigHolder;

public final class ScanSession {
    public ConfigHolder holder;
}
