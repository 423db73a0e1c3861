package support;

/* Stand-in: task completing a future from a camera controller's executor. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CompleterTask implements Runnable {
    public final Object owner;
    public final int mode;
    public final CallbackToFutureAdapter.Completer completer;

    public CompleterTask(Object owner, int mode, CallbackToFutureAdapter.Completer completer) {
        this.owner = owner;
        this.mode = mode;
        this.completer = completer;
    }

    @Override
    public void run() {
        completer.set(null);
    }
}
