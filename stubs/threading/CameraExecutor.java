package threading;

/* Stand-in: CameraX's camera thread executor (not served here): runs tasks in order on one background thread. */
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CameraExecutor implements Executor {
	private final ExecutorService thread = Executors.newSingleThreadExecutor();

	@Override
	public void execute(Runnable command) {
		thread.execute(command);
	}
}
