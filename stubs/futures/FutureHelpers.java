package futures;

/* Stand-in: helpers for futures (CameraX Futures). The real class is a CameraX internal that this build doesn't have; only the members camera.impl calls. */
import androidx.concurrent.futures.CallbackToFutureAdapter;

import async.PendingResult;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public final class FutureHelpers {

    /** Completes the completer with the future's outcome once it is done. */
    public static void propagate(boolean propagateCancellation, final PendingResult future,
                                 final CallbackToFutureAdapter.Completer completer, Executor executor) {
        future.addListener(() -> {
            try {
                completer.set(future.get());
            } catch (ExecutionException e) {
                completer.setException(e.getCause());
            } catch (Exception e) {
                completer.setException(e);
            }
        }, executor);
    }

    public static PendingResult immediateFuture(final Object value) {
        return new PendingResult() {
            public void addListener(Runnable listener, Executor executor) {
                executor.execute(listener);
            }
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }
            public boolean isCancelled() {
                return false;
            }
            public boolean isDone() {
                return true;
            }
            public Object get() {
                return value;
            }
            public Object get(long timeout, TimeUnit unit) {
                return value;
            }
        };
    }
}
