/* Stand-in: the calendar event BarcodeResult.getCalendarEvent builds (ML Kit's Barcode.CalendarEvent takes 7 of these 14 values, so it can't stand here): summary, description, location, organizer, status, start, end, their time values, time zone, all-day flag, creator, category, attendees. */
package app.scan.result;

public final class CalendarEvent {
	public final String summary, description, location, organizer, status, start, end;
	public final long startTimeValue, endTimeValue;
	public final String timeZone;
	public final boolean isAllDay;
	public final String creator, category;
	public final String[] attendees;

	public CalendarEvent(String summary, String description, String location, String organizer, String status, String start, String end,
			long startTimeValue, long endTimeValue, String timeZone, boolean isAllDay, String creator, String category, String[] attendees) {
		this.summary = summary;
		this.description = description;
		this.location = location;
		this.organizer = organizer;
		this.status = status;
		this.start = start;
		this.end = end;
		this.startTimeValue = startTimeValue;
		this.endTimeValue = endTimeValue;
		this.timeZone = timeZone;
		this.isAllDay = isAllDay;
		this.creator = creator;
		this.category = category;
		this.attendees = attendees;
	}
}
