package support;

/* Stand-in: commit-content request of an input connection. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public class InputContentRequest {
    public Object contentInfo;
}
