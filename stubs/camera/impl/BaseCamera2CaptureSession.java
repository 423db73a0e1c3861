package camera.impl;

/* Stand-in: CameraX's camera2 capture session (not served here); only the members camera.impl calls. */
public class BaseCamera2CaptureSession {
	public CameraSessionRegistry registry;
	public StateCallback callback;

	/** Receives the session's closing events. */
	public abstract static class StateCallback {
		public abstract void onClosed(BaseCamera2CaptureSession session);

		public abstract void onFinished(BaseCamera2CaptureSession session);
	}

	/** Called once this session's camera session has closed; the session's own callback follows. */
	public void handleClosed(BaseCamera2CaptureSession session) {
	}

	/** Closes without waiting for pending captures: the session reports itself closed. */
	public void forceClose() {
		if (callback != null) callback.onClosed(this);
	}
}
