package camera.impl;

/* Stand-in: zero-shutter-lag control. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
import cameracore.ImageFrame;

import java.util.ArrayDeque;

public class ZslControl {
    public static final class ImageBuffer {
        public final ArrayDeque<ImageFrame> images = new ArrayDeque<>();

        public void enqueue(ImageFrame image) {
            images.add(image);
        }
    }

    public final ImageBuffer imageBuffer = new ImageBuffer();
}
