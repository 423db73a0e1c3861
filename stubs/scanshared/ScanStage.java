package scanshared;

/* Stand-in: an internal of Play services' document scanner (play-services-mlkit-document-scanner, not served to this build); only the members DocumentScannerActivity calls. */
public enum ScanStage {
    ON_DEVICE_DOCUMENT_SCANNER_UI_CREATE
}
