package app.barcode.internal;

/* Stand-in: ML Kit's internal log record of a barcode format (not served); only what FormatEncoder reads. */
public final class FormatRecord {
	public int format;
}
