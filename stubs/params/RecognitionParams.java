/* Stand-in: the latency part of a detection metrics record (ML Kit text-recognition internal (not public)); the fields MetricsSupplier sets. */
package params;

import vision.ErrorCode;

public final class RecognitionParams {
	public long timestamp;
	public ErrorCode errorCode;
	public Boolean firstRun;
	public Boolean successful;
	public Boolean complete;
}
