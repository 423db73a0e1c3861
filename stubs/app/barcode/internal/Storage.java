package app.barcode.internal;

/* Stand-in (issue 11): one of ML Kit's internal detector components (not public); DetectorComponents only holds one. */
public interface Storage {
}
