package coreutil;

/* Stand-in: image reader. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
import cameracore.ImageFrame;

public interface ImageSource {
    ImageFrame acquireLatestImage();
}
