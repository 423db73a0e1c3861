/* Stand-in: the lock object ML Kit's task executor takes (ML Kit text-recognition internal (not public)); only LOCK. */
package mlkit.core;

public final class ExecutorLock {
	public static final Object LOCK = new Object();
}
