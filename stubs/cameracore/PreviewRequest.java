// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package cameracore;

import android.util.Size;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;

public class PreviewRequest {
	public final Size resolution;
	public CallbackToFutureAdapter.Completer<Object> completion;
	public final ListenableFuture<Object> future;
	public boolean cancelled;

	public PreviewRequest(Size resolution) {
		this.resolution = resolution;
		this.future = CallbackToFutureAdapter.getFuture(c -> {
			completion = c;
			return "PreviewRequest";
		});
	}

	// The surface will not be provided for this request.
	public void cancel() {
		cancelled = true;
	}
}
