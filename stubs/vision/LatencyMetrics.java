/* Stand-in: a metrics record part (ML Kit text-recognition internal (not public)) holding the RecognitionParams it is built from. */
package vision;

import params.RecognitionParams;

public final class LatencyMetrics {
	public final RecognitionParams params;

	public LatencyMetrics(RecognitionParams params) {
		this.params = params;
	}

	@Override
	public String toString() {
		return "LatencyMetrics(" + params + ")";
	}
}
