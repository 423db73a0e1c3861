package futures;

/* Stand-in: asynchronous mapping function. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
import async.PendingResult;

public interface AsyncMapper {
    PendingResult apply(Object value);
}
