package cameracore;

/* Stand-in: camera image (ImageProxy). The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public interface ImageFrame extends AutoCloseable {
    @Override
    void close();
}
