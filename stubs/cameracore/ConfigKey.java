package cameracore;

/* Stand-in: capture configuration key. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public class ConfigKey {
}
