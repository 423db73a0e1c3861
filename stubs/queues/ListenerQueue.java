package queues;

/* Stand-in: play-services-tasks' internal listener queue (not public); only what tasks.TaskImpl calls. */
import java.util.ArrayDeque;

import tasks.OnCompleteListener;
import tasks.Task;

public final class ListenerQueue {
	private final Object lock = new Object();
	private final ArrayDeque<OnCompleteListener> queue;

	public ListenerQueue(int capacity) {
		queue = new ArrayDeque<>(capacity);
	}

	/** Hands the finished task to every queued listener once, outside the lock. */
	public void flush(Task task) {
		while (true) {
			OnCompleteListener listener;
			synchronized (lock) {
				listener = queue.poll();
			}
			if (listener == null) return;
			listener.onComplete(task);
		}
	}
}
