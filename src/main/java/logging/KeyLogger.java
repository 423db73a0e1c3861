package logging;

import android.hardware.camera2.CameraCharacteristics;

import it.zenreno.togglestatuswidget.MyDebug;

/**
 * Trace of the camera characteristics keys seen by the device-information report (debug log
 * only).
 */
public final class KeyLogger {
	private KeyLogger() {
	}

	public static void logKey(CameraCharacteristics.Key key) {
		MyDebug.Log_d("___CameraCharacteristics.Key___", key == null ? "null" : key.getName());
	}
}
