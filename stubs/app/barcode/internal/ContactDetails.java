/* Stand-in: the barcode scanner's parcelled contact details record (ML Kit internal, not public); only the fields app.scan.result.BarcodeResult reads. */
package app.barcode.internal;

public final class ContactDetails {
	public PersonNameRecord personName;
	public String organization;
	public String title;
	public PhoneRecord[] phones;
	public EmailRecord[] emails;
	public String[] urls;
	public StringArrayParcelable[] extras;
}
