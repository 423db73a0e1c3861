/* Stand-in: the metrics error codes the text recognizer logs (ML Kit text-recognition internal (not public)); code is the number passed to LatencyTimer. */
package vision;

public enum ErrorCode {
	NO_ERROR(0), UNKNOWN_ERROR(1), MODEL_NOT_DOWNLOADED(2);

	public final int code;

	ErrorCode(int code) {
		this.code = code;
	}
}
