package extractor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Real screen height in pixels, system bars included (the resource metrics leave them out).
 */
public final class ScreenMetrics {
	private ScreenMetrics() {
	}

	public static int getHeightPixels(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm == null)
			return context.getResources().getDisplayMetrics().heightPixels;
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getRealMetrics(metrics);
		return metrics.heightPixels;
	}
}
