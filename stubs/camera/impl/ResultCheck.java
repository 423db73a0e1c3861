package camera.impl;

/* Stand-in: capture-result check marker. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public interface ResultCheck {
}
