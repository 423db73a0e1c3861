// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package observers;

import androidx.lifecycle.LiveData;

public class StateSource {
	public final LiveData<Object> liveData;

	public StateSource(LiveData<Object> liveData) {
		this.liveData = liveData;
	}
}
