// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package compat;

import android.hardware.camera2.CameraCaptureSession;

public class CaptureCallbackWrapper {
	public final CameraCaptureSession.StateCallback callback;

	public CaptureCallbackWrapper(CameraCaptureSession.StateCallback callback) {
		this.callback = callback;
	}
}
