package lightweight;

/**
 * An Exception that is designed to be more lightweight than a normal Exception. Obviously the cost
 * is no stack trace is provided on an Exception that extends this class.
 */
public abstract class LightweightException extends Exception
{
	/**
	 * True when running under the Surefire test runner.
	 */
	public static final boolean IS_TESTING = System.getProperty("surefire.test.class.path") != null;
	/**
	 * A shared zero-length array that subclasses use to give an exception an empty trace.
	 */
	public static final StackTraceElement EMPTY_STACK_TRACE[] = new StackTraceElement[0];

	@Override
	public final Throwable fillInStackTrace()
	{
		// Skips the stack walk that makes building an exception costly, so no trace is recorded.
		return this;
	}
}
