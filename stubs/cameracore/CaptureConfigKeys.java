package cameracore;

/* Stand-in: capture configuration keys. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public final class CaptureConfigKeys {
    public static final ConfigKey DEFAULT_KEY = new ConfigKey();
}
