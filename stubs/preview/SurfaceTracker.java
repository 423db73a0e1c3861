// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package preview;

import android.util.Size;

import cameracore.PreviewRequest;
import processing.FrameListener;

public class SurfaceTracker {
	public final SurfacePreview owner;
	public PreviewRequest request;
	public FrameListener listener;
	public Size targetSize;
	public Size currentSize;
	public boolean released;
	public boolean surfaceReady;

	public SurfaceTracker(SurfacePreview owner) {
		this.owner = owner;
	}

	// Drops a request whose surface was never provided.
	public void reset() {
		if (request != null && !surfaceReady) {
			request.cancel();
		}
		request = null;
		listener = null;
	}

	// The surface is provided once the holder's size matches the requested one.
	public boolean tryDrawSurface() {
		if (surfaceReady || request == null || targetSize == null || !targetSize.equals(currentSize)) {
			return false;
		}
		surfaceReady = true;
		return true;
	}
}
