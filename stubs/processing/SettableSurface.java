package processing;

/* Stand-in: settable surface. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
import androidx.concurrent.futures.CallbackToFutureAdapter;

public class SettableSurface {
    public CallbackToFutureAdapter.Completer completer;
}
