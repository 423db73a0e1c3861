package shape;

/* Stand-in: absolute corner size. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public class AbsoluteCorner extends CornerValue {
    public float size;
}
