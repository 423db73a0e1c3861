package theme;

/* Stand-in: internal state check. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public final class ThemeColors {
    public static void verify() {
    }
}
