// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package preview;

import android.view.SurfaceView;

public class SurfacePreview {
	public final SurfaceView surfaceView;
	public final SurfaceTracker tracker;

	public SurfacePreview(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
		this.tracker = new SurfaceTracker(this);
	}
}
