package camera.impl;

/* Stand-in: sets of camera states. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
import java.util.Collections;
import java.util.Set;

public final class StateSets {
    public static final Set DEFAULT_SET = Collections.emptySet();
}
