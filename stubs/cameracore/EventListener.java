package cameracore;

/* Stand-in: listener of camera events. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public interface EventListener {
    void onEvent(CameraEvent event);
}
