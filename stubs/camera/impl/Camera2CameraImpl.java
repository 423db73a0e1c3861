// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package camera.impl;

import java.util.ArrayList;
import java.util.Collection;

import it.zenreno.togglestatuswidget.MyDebug;

/**
 * Stores camera id, state and error; setState ignores notify, whereas CameraX's setState also
 * publishes the new state to observers.
 */
public class Camera2CameraImpl {
	public static class AttachState {
		public final Collection<z.SessionConfig> attached = new ArrayList<>();

		public Collection<z.SessionConfig> getAttachedSessionConfigs() {
			return attached;
		}
	}

	public static class Info {
		public String cameraId;
	}

	public static class Session {
		public int state;
	}

	public final AttachState attachState = new AttachState();
	public final Info cameraInfo = new Info();
	public final Session captureSession = new Session();
	public int state;
	public x.CameraStateError error;

	public void debugLog(String message, Throwable throwable) {
		MyDebug.Log_d("Camera2CameraImpl", "{" + cameraInfo.cameraId + "} " + message, throwable);
	}

	public void setState(int state, x.CameraStateError error, boolean notify) {
		this.state = state;
		this.error = error;
	}

	public void updateState(int state) {
		setState(state, null, true);
	}
}
