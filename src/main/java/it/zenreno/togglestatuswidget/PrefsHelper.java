package it.zenreno.togglestatuswidget;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Preference and small text helpers. Every preference goes to the default preferences file
 * (<package>_preferences, the one PreferenceManager.getDefaultSharedPreferences opens), and every
 * put is saved with apply().
 */
public final class PrefsHelper {

	private PrefsHelper() {
	}

	/** The default preferences file; the mode is kept for the callers, the file is always private. */
	public static SharedPreferences getPreferences(Context context, int mode) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static SharedPreferences.Editor getEditor(Context context, int mode) {
		return getPreferences(context, mode).edit();
	}

	public static void saveInt(Context context, int keyRes, SharedPreferences preferences, int value) {
		preferences.edit().putInt(context.getString(keyRes), value).apply();
	}

	public static void putIntPreference(Context context, int keyRes, SharedPreferences.Editor editor, int value) {
		editor.putInt(context.getString(keyRes), value).apply();
	}

	public static void putBooleanPreference(Context context, int keyRes, SharedPreferences.Editor editor, boolean value) {
		editor.putBoolean(context.getString(keyRes), value).apply();
	}

	/** Appends pre, the string resource and post. */
	public static StringBuilder appendRow(StringBuilder sb, String pre, Context context, int res, String post) {
		return sb.append(pre).append(context.getString(res)).append(post);
	}

	public static Object powerService(Context context) {
		return context.getSystemService(Context.POWER_SERVICE);
	}

	/** Dark-mode tile subtitle in automatic mode while dark: until sunrise. */
	public static String autoActiveLabel(Context context) {
		return context.getString(R.string.qs_dark_mode_secondary_label_until_sunrise);
	}

	/** Dark-mode tile subtitle in automatic mode while light: on at sunset. */
	public static String autoInactiveLabel(Context context) {
		return context.getString(R.string.qs_dark_mode_secondary_label_on_at_sunset);
	}

	public static String immersiveLabel(Context context) {
		return context.getString(R.string.qs_immersive_mode_label);
	}
}
