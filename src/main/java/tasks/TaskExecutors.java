/*
 * Holds two process-wide executors, created once when the class is first loaded.
 */
package tasks;

import executors.ImmediateExecutor;
import workers.WorkerExecutor;

public abstract class TaskExecutors
{
	public static final ImmediateExecutor immediateExecutor = new ImmediateExecutor(1);

	public static final WorkerExecutor workerExecutor = new WorkerExecutor(3);
}
