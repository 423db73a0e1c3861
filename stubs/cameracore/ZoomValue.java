// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package cameracore;

public class ZoomValue {
	private final float value;

	public ZoomValue(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}
}
