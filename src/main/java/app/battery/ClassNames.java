package app.battery;

import java.util.regex.Pattern;

public abstract class ClassNames
{
	/**
	 * ZERO is always 0. It is set in the static block rather than inline, so it is not a
	 * compile-time constant, and reading it loads this class.
	 */
	public static final int ZERO;

	static {
		ZERO = 0;
		// The compiled pattern is not kept.
        Pattern.compile("(\\$\\d+)+$");
	}
}
