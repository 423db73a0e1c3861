/* Stand-in: the barcode scanner's parcelled geo point record (ML Kit internal, not public); only the fields app.scan.result.BarcodeResult reads. */
package app.barcode.internal;

public final class GeoPointRecord {
	public double latitude;
	public double longitude;
}
