// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package b0;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public class HandlerExecutor implements Executor {
	private final Handler handler;

	public HandlerExecutor(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void execute(Runnable command) {
		if (!handler.post(command)) {
			throw new RejectedExecutionException(handler + " is shutting down");
		}
	}
}
