/*
 * Runs barcode or text detection on a single picture chosen by the user. onCreate registers the
 * result handler and wires the button that opens a chooser for image content. Each onResume builds
 * a fresh processor and processes the current imageUri again, and onPause stops and drops that
 * processor. processImage decodes the picture, caps its longer side, shows it, and sizes the
 * overlay to the bitmap before handing it to the processor.
 */
package supportutils.mlkitvision.java.java;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import app.textrec.TextRecProcessor;
import barcode.scanner.BarcodeScannerProcessor;
import camera.impl.DispatchCallback;
import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;
import supportutils.mlkitvision.java.GraphicOverlay;
import vision.VisionProcessorBase;

import java.io.InputStream;

/**
 * Runs the processor named by the "model" extra ("Barcode Scanning" or "Text Recognition Latin")
 * on a picture chosen with the system picker; the result comes back through DispatchCallback,
 * which stores imageUri and calls processImage().
 */
public class StillImageActivity extends AppCompatActivity {

	private static final String TAG = "StillImageActivity";
	public static final int DEFAULT_MODE = 0;
	/**
	 * Pictures whose longer side exceeds this many pixels are scaled down, keeping their aspect
	 * ratio.
	 */
	private static final int MAX_IMAGE_SIDE = 2048;

	public Uri imageUri;
	public String selectedModel = LivePreviewActivity.BARCODE_SCANNING;
	public GraphicOverlay graphicOverlay;
	public ImageView preview;
	public VisionProcessorBase imageProcessor;
	public ActivityResultLauncher<Intent> pickImageLauncher;

	public static void start(Context context, String model) {
		Intent intent = new Intent(context, StillImageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("model", model);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SettingsUtils.SetActivityTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vision_still_image);
		if (getIntent().getStringExtra("model") != null) {
			selectedModel = getIntent().getStringExtra("model");
		}
		preview = findViewById(R.id.vision_preview_image);
		graphicOverlay = findViewById(R.id.vision_graphic_overlay);
		// registerForActivityResult has to be called before the activity is started, which is why
		// it is done here in onCreate.
		pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				new DispatchCallback(DEFAULT_MODE, this));
		findViewById(R.id.vision_select_image_button).setOnClickListener(v -> {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			pickImageLauncher.launch(Intent.createChooser(intent, getString(R.string.vision_select_image)));
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (LivePreviewActivity.BARCODE_SCANNING.equals(selectedModel)) {
			// Unlike the live preview, neither the dispatch callback nor a scan callback is passed
			// here.
			imageProcessor = new BarcodeScannerProcessor(this, graphicOverlay, null, null);
		} else {
			imageProcessor = new TextRecProcessor(this, TextRecognizerOptions.DEFAULT_OPTIONS, graphicOverlay);
		}
		processImage();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (imageProcessor != null) {
			imageProcessor.stop();
			imageProcessor = null;
		}
	}

	/** Shows the chosen picture and runs the processor on it (again in onResume if it was paused). */
	public void processImage() {
		// onResume calls this before any picture has been chosen, so a null Uri simply returns.
		if (imageUri == null) return;
		// try-with-resources closes the stream even when decoding throws.
		try (InputStream in = getContentResolver().openInputStream(imageUri)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) return;
			// Example: a 4000x3000 picture gives side 4000 and scale 0.512, so it becomes
			// 2048x1536.
			int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
			if (side > MAX_IMAGE_SIDE) {
				float scale = (float) MAX_IMAGE_SIDE / side;
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
			}
			preview.setImageBitmap(bitmap);
			// Old graphics are dropped, and the overlay is told the size of the scaled bitmap so
			// that its coordinate mapping matches what the processor sees; false means not
			// mirrored.
			graphicOverlay.clear();
			graphicOverlay.setImageSourceInfo(bitmap.getWidth(), bitmap.getHeight(), false);
			if (imageProcessor != null) {
				imageProcessor.processBitmap(bitmap, graphicOverlay);
			}
		} catch (Exception e) {
			MyDebug.Log_w(TAG, "Error retrieving saved image " + e);
			// The Uri is cleared so the next onResume does not retry the same unreadable picture.
			imageUri = null;
		}
	}
}
