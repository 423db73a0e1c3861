package camera.impl;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message as a Toast: the text is read through the first context, the Toast is made
 * with the second (the callers pass the same context twice). Also a string helper Pdf uses.
 */
public final class ToastUtils {

	private ToastUtils() { }

	public static void showToast(Context context, int resId, Context toastContext, int duration) {
		Toast.makeText(toastContext, context.getString(resId), duration).show();
	}

	/** Same as showToast (SettingsFragmentWidgetRec calls it by this name). */
	public static void show(Context context, int resId, Context toastContext, int duration) {
		showToast(context, resId, toastContext, duration);
	}

	/** Appends the number and the closing text, and returns the whole string (Pdf.toString). */
	public static String appendIntAndBuild(StringBuilder sb, int value, String suffix) {
		return sb.append(value).append(suffix).toString();
	}
}
