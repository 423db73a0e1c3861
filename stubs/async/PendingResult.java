package async;

/* Stand-in: future result (ListenableFuture). The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
import com.google.common.util.concurrent.ListenableFuture;

public interface PendingResult extends ListenableFuture {
}
