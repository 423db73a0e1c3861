/* Stand-in: the vision detector base (ML Kit text-recognition internal (not public); ML Kit's MobileVisionBase has another constructor): keeps the task and executor, close releases the task. */
package detection;

import com.google.android.gms.common.Feature;

import java.util.concurrent.Executor;

import mlkit.core.SafeTask;

public abstract class BaseDetector {
	public final SafeTask task;
	public final Executor executor;

	public BaseDetector(SafeTask task, Executor executor) {
		this.task = task;
		this.executor = executor;
	}

	public abstract Feature[] getFeatures();

	public void close() {
		task.release();
	}
}
