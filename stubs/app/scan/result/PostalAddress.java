/* Stand-in: the postal address BarcodeResult.getContact builds (no public ML Kit type has these seven values): street, city, region, postal code, country, type, label. */
package app.scan.result;

public final class PostalAddress {
	public final String street, city, region, postalCode, country;
	public final int type;
	public final String label;

	public PostalAddress(String street, String city, String region, String postalCode, String country, int type, String label) {
		this.street = street;
		this.city = city;
		this.region = region;
		this.postalCode = postalCode;
		this.country = country;
		this.type = type;
		this.label = label;
	}
}
