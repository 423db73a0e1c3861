package shape;

/* Stand-in: corner size clamped to the bounds. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public class ClampedCorner extends CornerValue {
    public final float size;

    public ClampedCorner(float size) {
        this.size = size;
    }
}
