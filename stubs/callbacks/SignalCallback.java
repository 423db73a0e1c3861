package callbacks;

/* Stand-in: no-argument signal callback. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public interface SignalCallback {
    void onSignal();
}
