package camera.impl;

/* Stand-in: waiter for a capture result. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
import androidx.concurrent.futures.CallbackToFutureAdapter;

public class ResultWaiter {
    public final long timeout;
    public final Object check;
    public CallbackToFutureAdapter.Completer completer;

    public ResultWaiter(long timeout, Object check) {
        this.timeout = timeout;
        this.check = check;
    }
}
