package camera.impl;

/* Stand-in: capture defaults. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public final class CaptureDefaults {
    public static final int DEFAULT_VALUE = 0;
}
