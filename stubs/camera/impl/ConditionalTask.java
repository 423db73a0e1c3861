package camera.impl;

/* Stand-in: conditional pipeline task. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public class ConditionalTask {
}
