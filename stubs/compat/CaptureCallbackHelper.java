// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package compat;

import android.hardware.camera2.CameraCaptureSession;
import android.os.Build;
import android.view.Surface;

public final class CaptureCallbackHelper {
	// Hands a prepared surface on to the wrapped session callback (API 23+).
	public static void dispatch(CameraCaptureSession.StateCallback callback, CameraCaptureSession session, Surface surface) {
		if (Build.VERSION.SDK_INT >= 23) {
			callback.onSurfacePrepared(session, surface);
		}
	}
}
