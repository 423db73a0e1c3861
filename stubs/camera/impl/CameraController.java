package camera.impl;

/* Stand-in: camera controller. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
import java.util.concurrent.Executor;

public class CameraController {
    public Executor executor = Runnable::run;
    public final CallbackRegistry callbackRegistry = new CallbackRegistry();
    public int sessionConfigVersion;

    // Applies the changed zoom (or other request options) to the repeating session config.
    public void refresh() {
        sessionConfigVersion++;
    }
}
