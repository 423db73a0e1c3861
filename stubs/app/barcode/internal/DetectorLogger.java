package app.barcode.internal;

/* Stand-in: one of ML Kit's internal detector components (not public); DetectorComponents only holds one. */
public interface DetectorLogger {
}
