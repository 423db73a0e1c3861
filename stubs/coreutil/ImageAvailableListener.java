package coreutil;

/* Stand-in: image-available listener. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public interface ImageAvailableListener {
    void onImageAvailable(ImageSource source);
}
