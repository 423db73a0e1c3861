// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package support;

public class DeferredHolder {
	public Object value;
}
