// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package h0;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import x.SurfaceOutput;

public class DefaultSurfaceProcessor implements SurfaceProcessorInternal {
	public final AtomicBoolean released = new AtomicBoolean(false);
	public final java.util.List<SurfaceOutput> outputs = new java.util.ArrayList<>();
	private final Executor executor;

	public DefaultSurfaceProcessor(Executor executor) {
		this.executor = executor;
	}

	// Runs task on the GL executor; onFailure runs instead when it can't be queued.
	public void executeSafely(Runnable task, Runnable onFailure) {
		try {
			executor.execute(task);
		} catch (RejectedExecutionException e) {
			onFailure.run();
		}
	}
}
