// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package v3;

import android.os.Handler;
import android.os.Looper;

import b0.HandlerExecutor;

public final class CameraExecutors {
	public static HandlerExecutor mainThreadExecutor() {
		return new HandlerExecutor(new Handler(Looper.getMainLooper()));
	}
}
