// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package zoomstate;

import camera.impl.ZoomStateHolder;

public final class ZoomSnapshot {
	public final float zoomRatio;
	public final float maxZoomRatio;
	public final float minZoomRatio;
	public final float linearZoom;

	private ZoomSnapshot(float zoomRatio, float maxZoomRatio, float minZoomRatio, float linearZoom) {
		this.zoomRatio = zoomRatio;
		this.maxZoomRatio = maxZoomRatio;
		this.minZoomRatio = minZoomRatio;
		this.linearZoom = linearZoom;
	}

	public static ZoomSnapshot copyOf(ZoomStateHolder state) {
		return new ZoomSnapshot(state.zoomRatio, state.maxZoomRatio, state.minZoomRatio, state.linearZoom);
	}
}
