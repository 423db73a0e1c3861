/* Stand-in: the barcode scanner's parcelled decoded barcode record (ML Kit internal, not public); only the fields app.scan.result.BarcodeResult reads. */
package app.barcode.internal;

import android.graphics.Point;

public final class OneDResult extends model.ResultBase {
	public Point[] points;
	public String rawText;
	public int format;
	public int version;
	public CalendarRecord calendar;
	public ContactDetails details;
	public GeoPointRecord geo;
	public EmailRecord email;
	public ContactRecord contact;
	public NetworkRecord network;
	public StartTimeRecord startTime;
	public EndTimeRecord endTime;
	public PhoneRecord phone;
}
