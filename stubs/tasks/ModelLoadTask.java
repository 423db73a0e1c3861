/* Stand-in: the runnable that logs a create event on the task executor (ML Kit text-recognition internal (not public)). */
package tasks;

import camera.impl.NetworkInfo2;

import vision.EventType;
import vision.MetricsLogger;

public final class ModelLoadTask implements Runnable {
	public final MetricsLogger logger;
	public final NetworkInfo2 event;
	public final EventType type;
	public final String modelName;
	public final int kind;

	public ModelLoadTask(MetricsLogger logger, NetworkInfo2 event, EventType type, String modelName, int kind) {
		this.logger = logger;
		this.event = event;
		this.type = type;
		this.modelName = modelName;
		this.kind = kind;
	}

	@Override
	public void run() {
		logger.logEvent(() -> event, type);
	}
}
