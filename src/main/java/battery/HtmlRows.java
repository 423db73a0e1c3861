package battery;

import android.content.Context;
import android.util.TypedValue;

/**
 * HTML pieces of the device-information report: chapter colours from the theme, list items,
 * titled entries and yes/no values.
 */
public final class HtmlRows {
	private HtmlRows() {
	}

	/**
	 * Resolves the app theme attribute named attrName to "#rrggbb"; defHex when the attribute is not
	 * defined or not set in the theme.
	 */
	public static String getColorAttr(Context context, String attrName, String defHex) {
		try {
			int attrId = context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
			if (attrId != 0) {
				TypedValue typedValue = new TypedValue();
				if (context.getTheme().resolveAttribute(attrId, typedValue, true)
						&& typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
						&& typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
					return String.format("#%06X", typedValue.data & 0xFFFFFF);
				}
			}
		} catch (Exception e) {
			// fall back to the default colour
		}
		return defHex;
	}

	/** Appends "<li><b>key</b>: value</li>". */
	public static void appendListItem(StringBuilder sb, String key, String value) {
		sb.append("<li><b>").append(key).append("</b>: ").append(value).append("</li>");
	}

	/** Appends a titled entry: the title in bold, then its body (text or an HTML list). */
	public static void appendEntry(StringBuilder sb, String title, String body) {
		sb.append("<p><b>").append(title).append("</b>: ").append(body).append("</p>");
	}

	public static String yesNo(boolean value) {
		return value ? "Yes" : "No";
	}
}
