// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package camera.impl;

import android.hardware.camera2.CameraAccessException;

public final class CameraErrors {
	// A failure of the camera device while the session was being configured.
	public static boolean isConfigureError(Throwable throwable) {
		return throwable instanceof CameraAccessException;
	}
}
