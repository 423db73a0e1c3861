/* Stand-in: the barcode scanner's parcelled postal address record (ML Kit internal, not public); only the fields app.scan.result.BarcodeResult reads. */
package app.barcode.internal;

public final class AddressRecord {
	public String street;
	public String city;
	public String region;
	public String postalCode;
	public String country;
	public int type;
	public String label;
}
