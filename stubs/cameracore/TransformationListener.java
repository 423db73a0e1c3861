package cameracore;

/* Stand-in: listener of transformation updates. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public interface TransformationListener {
    void onTransformationUpdate(TransformationInfo info);
}
