/* Stand-in: the barcode scanner's parcelled decoded barcode record (ML Kit internal, not public); only the fields app.scan.result.BarcodeResult reads. */
package app.barcode.internal;

import android.graphics.Point;

public final class TwoDResult extends model.ResultBase {
	public Point[] points;
	public String rawText;
	public int format;
	public int version;
	public CalendarRecord2 calendar;
	public ContactDetails2 details;
	public GeoPointRecord2 geo;
	public EmailRecord2 sms;
	public ContactRecord2 contact;
	public NetworkRecord2 network;
	public StartTimeAltRecord startTime;
	public EndTimeAltRecord endTime;
	public PhoneRecord2 phone;
}
