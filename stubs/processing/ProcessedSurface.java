package processing;

/* Stand-in: surface wrapped after processing. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
import cameracore.SurfaceSpec;

public class ProcessedSurface {
    public final SurfaceSpec spec;
    public boolean closed;

    public ProcessedSurface(SurfaceSpec spec) {
        this.spec = spec;
    }
}
