// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package camera.impl;

import androidx.lifecycle.MutableLiveData;

public class ZoomController {
	public boolean active;
	public Object zoomState = new ZoomStateHolder();
	public Object zoomImpl;
	public Object controller;
	public final MutableLiveData<Object> state = new MutableLiveData<>();

	public void postState(Object value) {
		state.postValue(value);
	}
}
