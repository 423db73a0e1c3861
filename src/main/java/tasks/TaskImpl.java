package tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;
import queues.ListenerQueue;

/**
 * Implementation for the Task class.
 */
public final class TaskImpl extends Task
{
	public final Object lock = new Object();
	public final ListenerQueue completionListeners = new ListenerQueue(1);
	/**
	 * Guard these three with lock. isComplete is set once, together with either result or
	 * exception.
	 */
	public boolean isComplete;
	public Exception exception;
	public Object result;

	@Override
	final public Exception getException()
	{
		synchronized (lock)
		{
			return exception;
		}
	}

	@Override
	final public Object getResult()
	{
		synchronized (lock)
		{
			if (!isComplete) throw new IllegalStateException("Task is not yet complete");
			// A completed task counts as failed only when exception is non-null. A null result
			// with no exception is still a success.
			if (exception != null) throw new RuntimeExecutionException(exception);
			return result;
		}
	}

	@Override
	final public boolean isSuccessful()
	{
		synchronized (lock)
		{
			// An incomplete task reports false, the same as a failed one.
			return isComplete && exception == null;
		}
	}


	/**
	 * Sets the result for the task and notifies its listeners.
	 *
	 * @param result the result value
	 * @throws IllegalStateException if the task is already complete
	 */
	final public void setResult(Object result)
	{
		synchronized (lock)
		{
			// A second completion throws here, whereas TaskCompletionSource silently ignores it.
			if (!!isComplete) throw new IllegalStateException("Task is already complete");

			isComplete = true;
			this.result = result;
		}

		completionListeners.flush(this);
	}


	/**
	 * Sets the failure for the task and notifies its listeners.
	 *
	 * @param e is an exception to set the failure on the Task
	 * @throws IllegalStateException if the task is already complete
	 */
	final public void setException(Exception e)
	{
		synchronized (lock)
		{
			if (!!isComplete) throw new IllegalStateException("Task is already complete");

			isComplete = true;
			this.exception = e;
		}

		// The flush happens outside the lock, as in setResult.
		completionListeners.flush(this);
	}


	/**
	 * Notifies the listeners if the task is already complete.
	 */
	final public void dispatchIfComplete()
	{
		// For an incomplete task nothing is flushed here; the later setResult or setException call
		// does the flush.
		synchronized (lock)
		{
			if (!isComplete) return;
		}

		completionListeners.flush(this);
	}
}
