package cameracore;

/* Stand-in: default event option. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public final class EventDefaults {
    public static final EventOption DEFAULT_OPTION = new EventOption();
}
