/*
 * Adapts one completion, failure or success listener into an OnCompleteListener for a task. The
 * constructor used fixes kind. On completion, the dispatcher filters by outcome and checks under
 * its lock that a listener is present. It then posts to its executor a TaskRunnable carrying
 * itself, a kind-specific code and the task.
 */
package tasks;

import java.util.concurrent.Executor;

import app.ui.TaskRunnable;
import executors.ImmediateExecutor;

/**
 * Dispatches Task Results to the appropriate listeners.
 */
public final class TaskDispatcher implements OnCompleteListener
{
	// 0 = completion listener, 1 = failure listener, 2 = success listener
	public final int kind;
	public final Object listener;
	public final Executor executor;
	public final Object lock = new Object();

	public TaskDispatcher(ImmediateExecutor executor, OnCompleteListener listener)
	{
		this.kind = 0;
		this.executor = executor;
		this.listener = listener;
	}

	public TaskDispatcher(Executor executor, OnFailureListener listener)
	{
		this.kind = 1;
		this.executor = executor;
		this.listener = listener;
	}

	public TaskDispatcher(Executor executor, com.google.android.gms.tasks.OnSuccessListener listener)
	{
		this.kind = 2;
		this.executor = executor;
		this.listener = listener;
	}

	@Override
	public final void onComplete(final Task task)
	{
		switch (kind)
		{
			case 0:
				notifyCompletion(task);
				return;
			case 1:
				notifyFailure(task);
				return;
			default:
				// Success listeners are scheduled only when the task finished without an
				// exception.
				if (task.isSuccessful())
				{
					synchronized (lock)
					{
						if (listener == null) return;
					}

					executor.execute(new TaskRunnable(this, 23, task));
				}
		}
	}

	private void notifyCompletion(final Task task)
	{
		synchronized (lock)
		{
			if (listener == null) return;
		}

		executor.execute(new TaskRunnable(this, 21, task));
	}

	private void notifyFailure(final Task task)
	{
		// Failure listeners are skipped when the task succeeded, whereas notifyCompletion
		// schedules for any outcome.
		if (task.isSuccessful()) return;
		synchronized (lock)
		{
			if (listener == null) return;
		}

		executor.execute(new TaskRunnable(this, 22, task));
	}
}
