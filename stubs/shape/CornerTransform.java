package shape;

/* Stand-in: corner size transform. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public interface CornerTransform {
    CornerValue apply(CornerValue corner);
}
