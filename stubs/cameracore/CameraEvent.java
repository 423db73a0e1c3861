package cameracore;

/* Stand-in: camera event passed to an EventListener. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public class CameraEvent {
}
