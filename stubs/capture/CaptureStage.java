package capture;

/* Stand-in: capture pipeline stage. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public class CaptureStage {
    public Object pendingRequest;
}
