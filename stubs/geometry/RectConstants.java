package geometry;

/* Stand-in: rectangle constants. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
import android.graphics.RectF;

public final class RectConstants {
    public static final RectF DEFAULT_RECT = new RectF();
}
