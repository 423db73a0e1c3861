/* Stand-in: the barcode scanner's parcelled calendar event record (ML Kit internal, not public); only the fields app.scan.result.BarcodeResult reads. */
package app.barcode.internal;

public final class CalendarRecord2 {
	public String summary;
	public String description;
	public String location;
	public String organizer;
	public String status;
	public String start;
	public String end;
	public long startTimeValue;
	public long endTimeValue;
	public String timeZone;
	public boolean isAllDay;
	public String creator;
	public String category;
	public String[] attendees;
}
