package functions;

/* Stand-in: one-argument function. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public interface ValueFunction {
    Object applyValue(Object value);
}
