package app.build;

/**
 * Debug level read at the help dialog's trace points and dropped (release build: 0).
 */
public final class BuildInfo {
	public static final int D = 0;

	private BuildInfo() {
	}
}
