package workers;

/* Stand-in: a library-internal background executor (not public); only what tasks.TaskExecutors creates. */
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkerExecutor implements Executor {
	private final ExecutorService pool;

	public WorkerExecutor(int threads) {
		pool = Executors.newFixedThreadPool(threads);
	}

	@Override
	public void execute(Runnable command) {
		pool.execute(command);
	}
}
