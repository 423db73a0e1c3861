package camera.impl;

/* Stand-in: AF/AE trigger task. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public class TriggerTask {
    public static final int DEFAULT_FLAGS = 0;
    public static final long DEFAULT_TIMEOUT = 0L;
}
