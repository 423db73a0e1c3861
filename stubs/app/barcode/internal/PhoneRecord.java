/* Stand-in: the barcode scanner's parcelled phone record (ML Kit internal, not public); only the fields app.scan.result.BarcodeResult reads. */
package app.barcode.internal;

public final class PhoneRecord {
	public String number;
	public int type;
}
