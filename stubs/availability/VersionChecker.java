/* Stand-in: Play services version lookup (ML Kit text-recognition internal (not public)); getVersion is the installed Play services APK version (0 when absent). */
package availability;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

public final class VersionChecker {
	public static final VersionChecker INSTANCE = new VersionChecker();

	public static int getVersion(Context context) {
		return GoogleApiAvailabilityLight.getInstance().getApkVersion(context);
	}
}
