/* Stand-in: the start/end date-time value BarcodeResult.getStartTime/getEndTime build (ML Kit internal, not public): the time value, its zone and a kind selector (0 here). */
package datetime;

public final class DateTimeRange {
	public final long value;
	public final String zone;
	public final int kind;

	public DateTimeRange(long value, String zone, int kind) {
		this.value = value;
		this.zone = zone;
		this.kind = kind;
	}
}
