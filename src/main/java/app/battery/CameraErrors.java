/*
 * Static pass-throughs that return a CameraAccessException's reason code, message and cause
 * unchanged.
 */
package app.battery;

import android.hardware.camera2.CameraAccessException;

public abstract class CameraErrors
{
		
	public static int getReason(final CameraAccessException ex) {
		return ex.getReason();
	}

	public static String getMessage(final CameraAccessException ex) {
		return ex.getMessage();
	}

	public static Throwable getCause(final CameraAccessException ex) {
		return ex.getCause();
	}
}
