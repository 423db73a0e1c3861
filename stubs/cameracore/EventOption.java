package cameracore;

/* Stand-in: option of a camera event. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public class EventOption {
}
