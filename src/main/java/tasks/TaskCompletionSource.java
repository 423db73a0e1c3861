package tasks;

/**
 * Completes the wrapped task from the producer side.
 */
public final class TaskCompletionSource
{
	public final TaskImpl task = new TaskImpl();

	/**
	 * Sets the failure for the task unless it is already complete, then notifies its listeners.
	 *
	 * @param e is an exception to set the failure on the Task
	 */
	public final void setException(Exception e)
	{
		TaskImpl task = this.task;
		synchronized (task.lock)
		{
			// Unlike the TaskImpl setters, a second completion is ignored here rather than thrown
			// on, so the first result or exception wins.
			if (task.isComplete) return;

			task.isComplete = true;
			task.exception = e;
		}

		// Listeners are flushed after the lock is released, so their callbacks do not run while it
		// is held.
		task.completionListeners.flush(task);
	}


	/**
	 * Sets the result for the task unless it is already complete, then notifies its listeners.
	 *
	 * @param result the result value
	 */
	public final void setResult(Object result)
	{
		TaskImpl task = this.task;
		synchronized (task.lock)
		{
			if (task.isComplete) return;

			task.isComplete = true;
			task.result = result;
		}

		task.completionListeners.flush(task);
	}
}
