package supportutils.mlkitvision.java.java;

import android.content.Context;

import it.zenreno.togglestatuswidget.ui.BarcodeGenInterface;

/**
 * The live preview chosen when the "use CameraX" setting is on. CameraX isn't available to this
 * build, so it runs on the same camera host as LivePreviewActivity; it keeps its own static
 * barcodeGenInterface and start().
 */
public class CameraXLivePreviewActivity extends LivePreviewActivity {

	public static BarcodeGenInterface barcodeGenInterface;

	public static void start(Context context, String model) {
		start(context, model, CameraXLivePreviewActivity.class);
	}

	@Override
	protected BarcodeGenInterface getBarcodeGenInterface() {
		return barcodeGenInterface;
	}
}
