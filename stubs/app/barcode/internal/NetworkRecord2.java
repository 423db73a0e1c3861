/* Stand-in: the barcode scanner's parcelled Wi-Fi network record (ML Kit internal, not public); only the fields app.scan.result.BarcodeResult reads. */
package app.barcode.internal;

public final class NetworkRecord2 {
	public String name;
	public String password;
	public int encryption;
}
