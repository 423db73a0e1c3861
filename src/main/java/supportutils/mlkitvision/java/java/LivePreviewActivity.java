/*
 * Camera preview screen whose frames go to either a barcode or a text recognition processor. The
 * camera starts only once three conditions hold: the surface exists (surfaceCreated), a frame
 * processor is attached (createImageProcessor, from onResume), and on API 23 and above the camera
 * permission is granted. startCameraSource is called from each of those events and returns early
 * until all three hold. onPause releases the camera source, surfaceDestroyed stops it, and every
 * onResume builds a new processor.
 */
package supportutils.mlkitvision.java.java;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import app.textrec.TextRecProcessor;
import barcode.scanner.BarcodeScannerProcessor;
import camera.impl.DispatchCallback;
import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.ui.BarcodeGenInterface;
import supportutils.mlkitvision.java.GraphicOverlay;
import vision.CameraSource;
import vision.VisionProcessorBase;

/**
 * Live camera preview (android.hardware.Camera through CameraSource) running the processor named
 * by the "model" extra: "Barcode Scanning" or "Text Recognition Latin". A barcodeGenInterface set
 * before the start receives the first accepted barcode (CreateBarcodeGenDialog's scan button).
 */
public class LivePreviewActivity extends AppCompatActivity implements SurfaceHolder.Callback {

	private static final String TAG = "LivePreviewActivity";
	public static final String BARCODE_SCANNING = "Barcode Scanning";
	public static final String TEXT_RECOGNITION_LATIN = "Text Recognition Latin";

	/**
	 * Static, so it must be set before start() and is shared by every instance;
	 * CameraXLivePreviewActivity returns its own field through getBarcodeGenInterface instead.
	 */
	public static BarcodeGenInterface barcodeGenInterface;

	public CameraSource cameraSource;
	public GraphicOverlay graphicOverlay;
	public VisionProcessorBase imageProcessor;
	/**
	 * Used when the intent has no "model" extra; any value other than BARCODE_SCANNING selects
	 * text recognition.
	 */
	public String selectedModel = BARCODE_SCANNING;
	private SurfaceView preview;
	private boolean surfaceReady;

	public static void start(Context context, String model) {
		start(context, model, LivePreviewActivity.class);
	}

	/**
	 * Subclasses in this package pass their own class here. NEW_TASK lets a non-activity context
	 * start the screen.
	 */
	static void start(Context context, String model, Class<?> activityClass) {
		Intent intent = new Intent(context, activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("model", model);
		context.startActivity(intent);
	}

	/** The callback for this screen's scans (each preview activity keeps its own). */
	protected BarcodeGenInterface getBarcodeGenInterface() {
		return barcodeGenInterface;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so that it covers the views inflated below.
		SettingsUtils.SetActivityTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vision_live_preview);
		if (getIntent().getStringExtra("model") != null) {
			selectedModel = getIntent().getStringExtra("model");
		}
		preview = findViewById(R.id.vision_preview_surface);
		graphicOverlay = findViewById(R.id.vision_graphic_overlay);
		preview.getHolder().addCallback(this);
		cameraSource = new CameraSource(this, graphicOverlay);
		// The request code is not checked later: any permission result just retries
		// startCameraSource, which checks the permission again itself.
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
		}
	}

	public void createImageProcessor() {
		if (BARCODE_SCANNING.equals(selectedModel)) {
			// Only the barcode processor gets the scan callback. It goes through
			// getBarcodeGenInterface so that a subclass's own static field is used.
			imageProcessor = new BarcodeScannerProcessor(this, graphicOverlay, new DispatchCallback(0, this), getBarcodeGenInterface());
		} else {
			imageProcessor = new TextRecProcessor(this, TextRecognizerOptions.DEFAULT_OPTIONS, graphicOverlay);
		}
		cameraSource.setMachineLearningFrameProcessor(imageProcessor);
	}

	private void startCameraSource() {
		// If either piece is missing, a later surfaceCreated or onResume call retries the start.
		if (!surfaceReady || cameraSource.getFrameProcessor() == null) return;
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return;
		try {
			cameraSource.start(preview.getHolder());
		} catch (Exception e) {
			// no usable camera: the screen stays without preview
			MyDebug.Log_w(TAG, "Unable to start camera source. " + e);
			// After a failed start the camera source is stopped and the screen stays up; a later
			// resume or surface creation tries again.
			cameraSource.stop();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		startCameraSource();
	}

	@Override
	protected void onResume() {
		super.onResume();
		createImageProcessor();
		startCameraSource();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The next onResume creates a new processor and restarts the camera, provided the surface
		// is still ready.
		cameraSource.release();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startCameraSource();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared first, so no later callback tries to start the camera on a destroyed surface.
		surfaceReady = false;
		cameraSource.stop();
	}
}
