package processing;

/* Stand-in: surface output. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public class SurfaceOutput {
    public int rotationDegrees;

    public void updateRotation(int rotationDegrees, int unused) {
        this.rotationDegrees = rotationDegrees;
    }
}
