package config;

/**
 * Build-time log levels. Code reads them at its trace points and drops the value: with the
 * release build (MyDebug.LOG false) nothing is logged.
 */
public final class BuildInfo {
	public static final int logLevel = 0;
	public static final int buildValue = 0;

	private BuildInfo() {
	}
}
