// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package n1;

import app.extractor.MultiplexedCallback;

public class NodeProvider {
	public final MultiplexedCallback compat;

	public NodeProvider(MultiplexedCallback compat) {
		this.compat = compat;
	}

	public NodeInfo createAccessibilityNodeInfo(int id) {
		return compat.findNode(id);
	}
}
