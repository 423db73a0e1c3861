/* Stand-in: ML Kit's telemetry latency recorder (ML Kit text-recognition internal (not public); its upload is a Google host): writes each record to the debug log. */
package timing;

import android.content.Context;

import it.zenreno.togglestatuswidget.MyDebug;

public final class LatencyTimer {
	public final Context context;
	public final int kind;

	public LatencyTimer(Context context, int kind) {
		this.context = context;
		this.kind = kind;
	}

	public void record(int eventId, int errorCode, long startMillis, long endMillis) {
		MyDebug.Log_d("LatencyTimer", eventId + " error " + errorCode + " " + (endMillis - startMillis) + " ms");
	}
}
