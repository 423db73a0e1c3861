// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package e;

import h0.DefaultSurfaceProcessor;
import x.SurfaceOutput;
import z.SessionConfig;
import z.SessionErrorListener;

public final class DispatchRunnable implements Runnable {
	private final Object owner;
	private final int mode;
	private final Object value;

	public DispatchRunnable(Object owner, int mode, Object value) {
		this.owner = owner;
		this.mode = mode;
		this.value = value;
	}

	@Override
	public void run() {
		switch (mode) {
			case 7:
				((SessionErrorListener) owner).onError((SessionConfig) value);
				return;
			case 23:
				((DefaultSurfaceProcessor) owner).outputs.add((SurfaceOutput) value);
				return;
			default:
		}
	}
}
