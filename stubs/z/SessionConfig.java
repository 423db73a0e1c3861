// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package z;

import java.util.ArrayList;
import java.util.List;

public class SessionConfig {
	public final List<DeferrableSurface> surfaces = new ArrayList<>();
	public final List<SessionErrorListener> errorListeners = new ArrayList<>();

	public List<DeferrableSurface> getSurfaces() {
		return surfaces;
	}
}
