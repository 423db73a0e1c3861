// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package cameracore;

public class CameraStateError extends Exception {
	public CameraStateError(String message) {
		super(message);
	}
}
