/*
 * Opens the back camera, switches its preview to NV21, and works out the rotation from the display
 * rotation and camera 0's sensor orientation. It then gives the overlay the image size and
 * forwards every preview frame to whichever frameProcessor is set at that moment. start needs a
 * SurfaceHolder whose surface can take the preview; stop releases the camera, and release also
 * stops the processor. Replacing the processor stops the old one first, so two processors never
 * share the overlay.
 */
package vision;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import it.zenreno.togglestatuswidget.MyDebug;

import java.io.IOException;
import java.nio.ByteBuffer;

import supportutils.mlkitvision.java.GraphicOverlay;

/**
 * The back camera (android.hardware.Camera) shown on a SurfaceView; each preview frame (NV21) is
 * handed to the frame processor, which draws its results on the overlay.
 */
public final class CameraSource {

	private static final String TAG = "MIDemoApp:CameraSource";

	public Camera camera;
	private final Activity activity;
	private final GraphicOverlay graphicOverlay;
	private VisionProcessorBase frameProcessor;
	private int previewWidth;
	private int previewHeight;
	private int rotationDegrees;

	public CameraSource(Activity activity, GraphicOverlay overlay) {
		this.activity = activity;
		this.graphicOverlay = overlay;
	}

	public void setMachineLearningFrameProcessor(VisionProcessorBase processor) {
		stopProcessor();
		frameProcessor = processor;
	}

	public VisionProcessorBase getFrameProcessor() {
		return frameProcessor;
	}

	/** Opens the back camera and starts the preview on the holder's surface. */
	public synchronized void start(SurfaceHolder holder) throws IOException {
		// An open camera makes start a no-op, so reopening, for example after a rotation, needs
		// stop first.
		if (camera != null) return;
		camera = Camera.open();
		if (camera == null) throw new IOException("No camera available");
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = parameters.getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		parameters.setPreviewFormat(ImageFormat.NV21);
		camera.setParameters(parameters);
		// The rotation has to be computed before setDisplayOrientation and the overlay sizing
		// below, since both depend on it.
		rotationDegrees = displayRotation();
		camera.setDisplayOrientation(rotationDegrees);
		boolean portrait = rotationDegrees == 90 || rotationDegrees == 270;
		// In portrait the overlay gets the preview's sides swapped: a 640x480 preview at 90
		// degrees is reported as 480x640.
		graphicOverlay.setImageSourceInfo(portrait ? previewHeight : previewWidth, portrait ? previewWidth : previewHeight, false);
		camera.setPreviewCallback((data, cam) -> {
			// frameProcessor is read on every frame, so a processor set later takes effect on the
			// next frame; while it is null, frames are dropped.
			if (frameProcessor != null && data != null) {
				frameProcessor.processByteBuffer(ByteBuffer.wrap(data), previewWidth, previewHeight, rotationDegrees, graphicOverlay);
			}
		});
		camera.setPreviewDisplay(holder);
		camera.startPreview();
	}

	public synchronized void stop() {
		if (camera != null) {
			camera.stopPreview();
			// The callback is cleared before release, so no frame reaches the processor after the
			// camera is gone.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	public void release() {
		stop();
		stopProcessor();
	}

	private void stopProcessor() {
		if (frameProcessor != null) {
			frameProcessor.stop();
			frameProcessor = null;
		}
	}

	/** Rotation of the back camera's image for the current display rotation. */
	private int displayRotation() {
		int degrees;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
			default: degrees = 0; break;
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(0, info);
		MyDebug.Log_d(TAG, "camera orientation " + info.orientation + ", display " + degrees);
		// With a sensor orientation of 90 this gives 90 for ROTATION_0, (90-90+360)%360 = 0 for
		// ROTATION_90 and (90-270+360)%360 = 180 for ROTATION_270.
		return (info.orientation - degrees + 360) % 360;
	}
}
