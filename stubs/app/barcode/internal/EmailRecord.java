/* Stand-in: the barcode scanner's parcelled email / sms record (ML Kit internal, not public); only the fields app.scan.result.BarcodeResult reads. */
package app.barcode.internal;

public final class EmailRecord {
	public int type;
	public String address;
	public String subject;
	public String body;
}
