// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package coreutil;

import androidx.lifecycle.Observer;

// An observer of a camera state LiveData that hands each value on to a delegate.
public class StateValue implements Observer<Object> {
	private final Observer<Object> delegate;

	public StateValue(Observer<Object> delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onChanged(Object value) {
		delegate.onChanged(value);
	}
}
