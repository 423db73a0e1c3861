package scanshared;

/* Stand-in: an internal of Play services' document scanner (play-services-mlkit-document-scanner, not served to this build); only the members DocumentScannerActivity calls. */
public enum ScanEventType {
    LOW_MEMORY,
    GOOGLE_PLAY_SERVICES_VERSION_TOO_OLD,
    UNKNOWN_ERROR
}
