package processing;

/* Stand-in: output configuration of a surface processor. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public class OutputConfig {
    public int rotationDegrees;
    public boolean mirrored;
}
