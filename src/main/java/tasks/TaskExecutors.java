package tasks;

import executors.PrefsHelper;
import workers.WorkerExecutor;

/**
 * Shared executor instances, created once when this class is first loaded.
 */
public abstract class TaskExecutors
{
	public static final PrefsHelper immediateExecutor = new PrefsHelper(1);

	public static final WorkerExecutor workerExecutor = new WorkerExecutor(3);
}
