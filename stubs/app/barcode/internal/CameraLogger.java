// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package app.barcode.internal;

import it.zenreno.togglestatuswidget.MyDebug;

public final class CameraLogger {
	public static void error(String tag, String message) {
		MyDebug.Log_e(tag, message);
	}

	public static void warn(String tag, String message, Throwable throwable) {
		MyDebug.Log_w(tag, message, throwable);
	}
}
