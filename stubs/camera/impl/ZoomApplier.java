// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package camera.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public interface ZoomApplier {
	void setZoom(float ratio, CallbackToFutureAdapter.Completer<Void> completer);
}
