/* Stand-in: the barcode scanner's parcelled address lines record (ML Kit internal, not public); only the fields app.scan.result.BarcodeResult reads. */
package app.barcode.internal;

public final class StringArrayRecord2 {
	public String[] names;
	public int version;
}
