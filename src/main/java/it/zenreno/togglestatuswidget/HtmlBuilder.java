package it.zenreno.togglestatuswidget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small builders for the info boxes' HTML text and for preferences. The text helpers append a
 * prefix and then either a string resource and a suffix, or a theme colour as "#rrggbb"
 * (Utils.getColorAttr). The preference helpers use the default preferences file, like PrefsHelper.
 */
public final class HtmlBuilder {

	private HtmlBuilder() {
	}

	// --- prefix + string resource + suffix ---

	public static StringBuilder appendLabel(StringBuilder sb, String pre, Context context, int res, String post) {
		return sb.append(pre).append(context.getString(res)).append(post);
	}

	public static StringBuilder appendString(StringBuilder sb, String pre, Context context, int res, String post) {
		return appendLabel(sb, pre, context, res, post);
	}

	public static StringBuilder appendStringRes(StringBuilder sb, String pre, Context context, int res, String post) {
		return appendLabel(sb, pre, context, res, post);
	}

	public static StringBuilder appendStringResource(StringBuilder sb, String pre, Context context, int res, String post) {
		return appendLabel(sb, pre, context, res, post);
	}

	// --- prefix + theme colour ---

	public static StringBuilder appendStyled(StringBuilder sb, String pre, Context context, String attrName, String defaultHex) {
		return sb.append(pre).append(Utils.getColorAttr(context, attrName, defaultHex));
	}

	public static StringBuilder appendColor(StringBuilder sb, String pre, Context context, String attrName, String defaultHex) {
		return appendStyled(sb, pre, context, attrName, defaultHex);
	}

	public static StringBuilder appendColorTag(StringBuilder sb, String pre, Context context, String attrName, String defaultHex) {
		return appendStyled(sb, pre, context, attrName, defaultHex);
	}

	public static StringBuilder appendColorValue(StringBuilder sb, String pre, Context context, String attrName, String defaultHex) {
		return appendStyled(sb, pre, context, attrName, defaultHex);
	}

	public static StringBuilder appendNamedColor(StringBuilder sb, String pre, Context context, String attrName, String defaultHex) {
		return appendStyled(sb, pre, context, attrName, defaultHex);
	}

	// --- preferences ---

	public static SharedPreferences getPreferences(Context context, int mode) {
		return PrefsHelper.getPreferences(context, mode);
	}

	public static SharedPreferences getPrefs(Context context, int mode) {
		return PrefsHelper.getPreferences(context, mode);
	}

	public static void putInt(Context context, int keyRes, SharedPreferences preferences, int value) {
		preferences.edit().putInt(context.getString(keyRes), value).apply();
	}

	public static void putBoolean(Context context, int keyRes, SharedPreferences preferences, boolean value) {
		preferences.edit().putBoolean(context.getString(keyRes), value).apply();
	}

	/** The int stored under prefix + id. */
	public static int getIntPref(String prefix, int id, SharedPreferences preferences, int defaultValue) {
		return preferences.getInt(prefix + id, defaultValue);
	}
}
