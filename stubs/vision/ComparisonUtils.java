/* Stand-in: the metrics-logger factory (ML Kit text-recognition internal (not public)); only createLogger. */
package vision;

public final class ComparisonUtils {
	public static MetricsLogger createLogger(String modelInfo) {
		return new MetricsLogger(modelInfo);
	}
}
