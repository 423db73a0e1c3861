package deviceinfo;

import android.os.Build;
import android.os.ext.SdkExtensions;

/**
 * Rows of the build-information table ("<b>key</b> : value<br>").
 */
public final class BuildInfoRows {
	private BuildInfoRows() {
	}

	public static void appendRow(StringBuilder sb, String key, String value) {
		sb.append("<b>").append(key).append("</b>").append(" : ").append(value).append("<br>");
	}

	/** The array items are joined with ", "; a null array gives an empty value. */
	public static void appendArrayRow(StringBuilder sb, String key, String[] values) {
		appendRow(sb, key, values == null ? "" : String.join(", ", values));
	}

	/** SDK extension version of the R extension (API 30+), -1 when the device has none. */
	public static int getSdkExtensionVersion() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			try {
				return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
			} catch (Throwable e) {
				return -1;
			}
		}
		return -1;
	}
}
