package cameracore;

/* Stand-in: queue reading images from an image source. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
import coreutil.ImageSource;

public class ImageQueue {
    public final Object lock = new Object();
    public int pendingImages;

    public void readImage(ImageSource source) {
        ImageFrame image = source.acquireLatestImage();
        if (image != null) image.close();
        synchronized (lock) {
            pendingImages--;
        }
    }
}
