// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package camera.impl;

import java.util.HashMap;
import java.util.HashSet;

public class CallbackRegistry {
	public final Object callbacks = new HashSet<Object>();
	public final Object executors = new HashMap<Object, Object>();
}
