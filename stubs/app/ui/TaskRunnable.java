package app.ui;

/* Stand-in: play-services-tasks' internal runnable that hands a finished task to one listener (not public); only what tasks.TaskDispatcher posts. */
import tasks.OnCompleteListener;
import tasks.OnFailureListener;
import tasks.Task;
import tasks.TaskDispatcher;

public final class TaskRunnable implements Runnable {
	private final TaskDispatcher dispatcher;
	private final int kind;
	private final Task task;

	public TaskRunnable(TaskDispatcher dispatcher, int kind, Task task) {
		this.dispatcher = dispatcher;
		this.kind = kind;
		this.task = task;
	}

	@Override
	public void run() {
		Object listener;
		synchronized (dispatcher.lock) {
			listener = dispatcher.listener;
		}
		if (listener == null) return;
		if (kind == 21) ((OnCompleteListener) listener).onComplete(task);
		else if (kind == 22) ((OnFailureListener) listener).onFailure(task.getException());
		else ((com.google.android.gms.tasks.OnSuccessListener) listener).onSuccess(task.getResult());
	}
}
