package k;

/* Stand-in: a merged library runnable under an obfuscated name (not public); only kind 25 of mlkit.core.MLTaskRunner.runAsync: runs the callable and completes the task with its result or failure. */
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.MlKitException;

import java.util.concurrent.Callable;

public final class j_2 implements Runnable {
	private final Callable callable;
	private final TaskCompletionSource source;
	private final int kind;

	public j_2(Callable callable, TaskCompletionSource source, int kind) {
		this.callable = callable;
		this.source = source;
		this.kind = kind;
	}

	@Override
	public void run() {
		try {
			source.setResult(callable.call());
		} catch (MlKitException e) {
			source.setException(e);
		} catch (Exception e) {
			source.setException(new MlKitException("Internal error has occurred when executing ML Kit tasks", MlKitException.INTERNAL, e));
		}
	}
}
