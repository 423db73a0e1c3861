package androidx.activity;

/* Stand-in: a merged library runnable under an obfuscated name (not public); only mode 7 of CameraStateDispatcher: report every pending session closed; and mode 15 of MultiplexedCallback. */
import java.util.Collection;

import camera.impl.BaseCamera2CaptureSession;

public final class d_2 implements Runnable {
	private final int mode;
	private final Object value;

	public d_2(int mode, Object value) {
		this.mode = mode;
		this.value = value;
	}

	@Override
	public void run() {
		// Mode 15 (MultiplexedCallback): a surface output the processor could not take is closed.
		if (mode == 15) {
			((x.SurfaceOutput) value).close();
			return;
		}
		if (mode != 7) return;
		for (Object o : (Collection) value) {
			BaseCamera2CaptureSession session = (BaseCamera2CaptureSession) o;
			session.callback.onClosed(session);
		}
	}
}
