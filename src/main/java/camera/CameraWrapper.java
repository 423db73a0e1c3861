package camera;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import it.zenreno.togglestatuswidget.MyDebug;

/**
 * Camera2 access for the device-information report (API 21+): the camera ids, and the
 * characteristics of one camera. Errors give an empty list or null.
 */
public final class CameraWrapper {
	private final CameraManager cameraManager;

	public CameraWrapper(Context context) {
		cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
	}

	public String[] getCameraIds() {
		try {
			if (cameraManager != null)
				return cameraManager.getCameraIdList();
		} catch (Exception e) {
			MyDebug.Log_d("___CameraWrapper___", e.toString());
		}
		return new String[0];
	}

	public CameraCharacteristics getCharacteristics(String cameraId) {
		try {
			if (cameraManager != null)
				return cameraManager.getCameraCharacteristics(cameraId);
		} catch (Exception e) {
			MyDebug.Log_d("___CameraWrapper___", e.toString());
		}
		return null;
	}
}
