/* Stand-in: ML Kit's shared background executor for metrics work (ML Kit text-recognition internal (not public)); only INSTANCE. */
package mlkit.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskExecutors {
	public static final Executor INSTANCE = Executors.newSingleThreadExecutor();
}
