/* Stand-in: the barcode scanner's parcelled person name record (ML Kit internal, not public); only the fields app.scan.result.BarcodeResult reads. */
package app.barcode.internal;

public final class PersonNameRecord {
	public String fullName;
	public String prefix;
	public String firstName;
	public String middleName;
	public String lastName;
	public String suffix;
	public String phonetic;
}
