// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package routing;

import java.util.HashMap;
import java.util.Map;

import processing.SurfaceOutput;

public class OutputRouter {
	public final Map<SurfaceOutput, Object> outputs = new HashMap<>();

	// Binds the output to the edge the entry names.
	public void bindOutput(SurfaceOutput output, Map.Entry entry) {
		outputs.put(output, entry.getValue());
	}
}
