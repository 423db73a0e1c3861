package app.barcode.internal;

/* Stand-in: ML Kit's internal elapsed-time clock (not public); only what ClockSelector creates: 0 reads nanoseconds, 1 milliseconds. */
public final class Clock {
	public final int kind;

	public Clock(int kind) {
		this.kind = kind;
	}
}
