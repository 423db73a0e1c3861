package app.errors;

/* Stand-in: the shaded future's placeholder failure (not public); only what app.barcode.internal.Failure creates. */
public final class FallbackThrowable extends Throwable {
	public FallbackThrowable() {
		super("Failure occurred while trying to finish a future.");
	}
}
