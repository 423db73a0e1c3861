/* Stand-in: the barcode scanner's parcelled date-time record (ML Kit internal, not public); only the fields app.scan.result.BarcodeResult reads. */
package app.barcode.internal;

public final class EndTimeAltRecord {
	public long value;
	public String zone;
}
