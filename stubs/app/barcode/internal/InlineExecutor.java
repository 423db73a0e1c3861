package app.barcode.internal;

/* Stand-in: Guava's direct executor as shaded inside ML Kit (not public); only what Callback uses: runs each task on the calling thread. */
import java.util.concurrent.Executor;

public enum InlineExecutor implements Executor {
	INSTANCE;

	@Override
	public void execute(Runnable command) {
		command.run();
	}
}
