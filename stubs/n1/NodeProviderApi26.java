// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package n1;

import app.extractor.MultiplexedCallback;

public class NodeProviderApi26 extends NodeProvider {
	public NodeProviderApi26(MultiplexedCallback compat) {
		super(compat);
	}
}
