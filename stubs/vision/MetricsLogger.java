/* Stand-in: the text recognizer's metrics logger (ML Kit text-recognition internal (not public); its Firelog upload is a Google host, not rebuilt): builds each event and writes it to the debug log. */
package vision;

import it.zenreno.togglestatuswidget.MyDebug;

public class MetricsLogger {
	private final String modelName;

	public MetricsLogger(String modelName) {
		this.modelName = modelName;
	}

	public String getModelName() {
		return modelName;
	}

	public void logEvent(MetricsEvent event, EventType type) {
		MyDebug.Log_d("MetricsLogger", modelName + " " + type + " " + event.create());
	}
}
