// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package z;

import java.util.List;

public class Quirks {
	private final List<Object> quirks;

	public Quirks(List<Object> quirks) {
		this.quirks = quirks;
	}

	// The first quirk of the given class, or null.
	public Object get(Class<?> type) {
		for (Object q : quirks) {
			if (type.isInstance(q)) return q;
		}
		return null;
	}
}
