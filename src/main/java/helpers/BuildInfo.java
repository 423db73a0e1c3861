package helpers;

/**
 * Log-level constant read (and ignored) by app.barcode.internal.ViewUtils; 0 = no logging.
 */
public final class BuildInfo {
	public static final int level = 0;

	private BuildInfo() {
	}
}
