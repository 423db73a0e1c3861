/* Stand-in: the barcode scanner's parcelled contact record (ML Kit internal, not public); only the fields app.scan.result.BarcodeResult reads. */
package app.barcode.internal;

public final class ContactRecord {
	public String name;
	public String organization;
	public String title;
	public String phone;
	public String email;
	public AddressRecord address;
	public AddressRecord workAddress;
}
