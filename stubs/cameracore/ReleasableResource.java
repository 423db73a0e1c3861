package cameracore;

/* Stand-in: resource with a release future. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
import async.PendingResult;

public class ReleasableResource {
    public PendingResult releaseFuture;
}
