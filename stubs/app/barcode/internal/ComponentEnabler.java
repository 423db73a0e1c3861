package app.barcode.internal;

/* Stand-in: ML Kit's internal point conversion (not public); only what app.barcode.result.ScanResultBase (points through a matrix) and app.oblanex.AssetPackFactory (enable a component) call. */
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.Point;

public final class ComponentEnabler {
	public static void transformPoints(Point[] points, Matrix matrix) {
		float[] xy = new float[points.length * 2];
		for (int i = 0; i < points.length; i++) {
			xy[i * 2] = points[i].x;
			xy[i * 2 + 1] = points[i].y;
		}
		matrix.mapPoints(xy);
		for (int i = 0; i < points.length; i++) {
			points[i].set((int) xy[i * 2], (int) xy[i * 2 + 1]);
		}
	}

	public static void enableComponent(PackageManager packageManager, ComponentName component) {
		if (packageManager.getComponentEnabledSetting(component) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
			packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
	}
}
