// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package h0;

import x.SurfaceOutput;

public class SurfaceOutputImpl implements SurfaceOutput {
	public boolean closed;

	@Override
	public void close() {
		closed = true;
	}
}
