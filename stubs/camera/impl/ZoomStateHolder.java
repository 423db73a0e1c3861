// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package camera.impl;

public class ZoomStateHolder {
	public float zoomRatio = 1.0F;
	public float maxZoomRatio = 1.0F;
	public float minZoomRatio = 1.0F;
	public float linearZoom;

	// Sets the ratio and the linear zoom that matches it within the min..max range.
	public void setZoomRatio(float ratio) {
		zoomRatio = ratio;
		if (maxZoomRatio == minZoomRatio) {
			linearZoom = 0.0F;
		} else if (ratio == maxZoomRatio) {
			linearZoom = 1.0F;
		} else if (ratio == minZoomRatio) {
			linearZoom = 0.0F;
		} else {
			float inv = 1.0F / ratio, invMin = 1.0F / minZoomRatio, invMax = 1.0F / maxZoomRatio;
			linearZoom = (inv - invMin) / (invMax - invMin);
		}
	}
}
