package session;

/* Stand-in: waiter for the repeating request start. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
import androidx.concurrent.futures.CallbackToFutureAdapter;

public class StartWaiter {
    public CallbackToFutureAdapter.Completer startCompleter;
}
