package memory;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory figures of the device as ActivityManager reports them.
 */
public final class MemoryUtils {

	private MemoryUtils() { }

	/** The current MemoryInfo (totalMem and availMem in bytes); all zero when the service is missing. */
	public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo;
	}
}
