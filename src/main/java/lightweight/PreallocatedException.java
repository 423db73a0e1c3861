package lightweight;

/**
 * A lightweight exception without a stack trace, backed by a shared preallocated instance.
 */
public final class PreallocatedException extends LightweightException
{
	public static final PreallocatedException PREALLOCATED_INSTANCE;

	/**
	 * Returns a new instance while running under tests, otherwise the shared instance.
	 */
	public static PreallocatedException create()
	{
		// Tests get a fresh instance each time. Elsewhere every caller shares one object, so
		// callers should not depend on its identity or change its state.
		return IS_TESTING ? new PreallocatedException() : PREALLOCATED_INSTANCE;
	}

	static
	{
		PREALLOCATED_INSTANCE = new PreallocatedException();
		// Set explicitly because fillInStackTrace records no trace.
		PREALLOCATED_INSTANCE.setStackTrace(EMPTY_STACK_TRACE);
	}
}
