package usecases;

/* Stand-in: use-case defaults. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public final class UseCaseDefaults {
    public static final UseCaseDefaults INSTANCE = new UseCaseDefaults();
}
