package executors;

/* Stand-in: default executor provider. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
import java.util.concurrent.Executor;

public final class ExecutorProvider {
    public static Executor defaultExecutor() {
        return Runnable::run;
    }
}
