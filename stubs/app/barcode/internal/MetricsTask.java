/* Stand-in: the text recognizer's aggregated-metrics task (ML Kit internal (not public); its Firelog upload is a Google host, not rebuilt): writes the aggregated event to the debug log. */
package app.barcode.internal;

import it.zenreno.togglestatuswidget.MyDebug;
import mlkit.core.Adapter;
import vision.EventType;
import vision.MetricsLogger;
import vision.MetricsWrapper;

public final class MetricsTask implements Runnable {
	private final MetricsLogger logger;
	private final EventType type;
	private final MetricsWrapper record;
	private final long latencyMs;
	private final Adapter source;
	private final int count;

	public MetricsTask(MetricsLogger logger, EventType type, MetricsWrapper record, long latencyMs, Adapter source, int count) {
		this.logger = logger;
		this.type = type;
		this.record = record;
		this.latencyMs = latencyMs;
		this.source = source;
		this.count = count;
	}

	@Override
	public void run() {
		MyDebug.Log_d("MetricsTask", logger.getModelName() + " " + type + " " + record + " latency=" + latencyMs + "ms count=" + count);
	}
}
