package cameracore;

/* Stand-in: image-capture failure. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public class ImageCaptureError extends Exception {
    public ImageCaptureError(String message, Throwable cause) {
        super(message, cause);
    }
}
