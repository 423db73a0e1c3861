package executors;

/* Stand-in: play-services-tasks' internal immediate executor (not public); only what tasks.TaskExecutors and TaskDispatcher use. */
import java.util.concurrent.Executor;

public final class ImmediateExecutor implements Executor {
	public final int kind;

	public ImmediateExecutor(int kind) {
		this.kind = kind;
	}

	@Override
	public void execute(Runnable command) {
		command.run();
	}
}
