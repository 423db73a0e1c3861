package camera.impl;

/* Stand-in: CameraX's own camera-device callback (not served here), which CameraStateDispatcher leaves out of forwarding. */
import android.hardware.camera2.CameraDevice;

public abstract class InternalStateCallback extends CameraDevice.StateCallback {
}
