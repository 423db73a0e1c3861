/* Stand-in: the metrics event types the text recognizer logs (ML Kit text-recognition internal (not public)). */
package vision;

public enum EventType {
	ON_DEVICE_TEXT_CREATE, ON_DEVICE_TEXT_DETECT, AGGREGATED_ON_DEVICE_TEXT_DETECTION
}
