/* Stand-in: the barcode scanner's parcelled contact details record (ML Kit internal, not public); only the fields app.scan.result.BarcodeResult reads. */
package app.barcode.internal;

public final class ContactDetails2 {
	public PersonNameRecord personName;
	public String organization;
	public String title;
	public PhoneRecord2[] phones;
	public EmailRecord2[] emails;
	public String[] urls;
	public StringArrayRecord2[] extras;
}
