package it.zenreno.togglestatuswidget;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.encoders.FieldDescriptor;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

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

	// --- proto field descriptors of the barcode log-event encoders ---

	/** The proto property of a field: its tag and how its integers are encoded. */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface ProtoField {
		int tag();

		String intEncoding();
	}

	private static ProtoField protoField(final int tag, final Object encoding) {
		return new ProtoField() {
			@Override
			public int tag() {
				return tag;
			}

			@Override
			public String intEncoding() {
				return String.valueOf(encoding);
			}

			@Override
			public Class<? extends Annotation> annotationType() {
				return ProtoField.class;
			}
		};
	}

	/** Completes the field with its tag and integer encoding. */
	public static FieldDescriptor completeField(int tag, Object encoding, FieldDescriptor.Builder builder) {
		return builder.withProperty(protoField(tag, encoding)).build();
	}

	public static FieldDescriptor buildField(int tag, Object encoding, FieldDescriptor.Builder builder) {
		return completeField(tag, encoding, builder);
	}

	public static FieldDescriptor finishField(int tag, Object encoding, FieldDescriptor.Builder builder) {
		return completeField(tag, encoding, builder);
	}

	/** Completes this field, then starts the builder of the next field. */
	public static FieldDescriptor.Builder addFieldThen(int tag, Object encoding, FieldDescriptor.Builder builder, String nextField) {
		completeField(tag, encoding, builder);
		return FieldDescriptor.builder(nextField);
	}

	public static FieldDescriptor.Builder chainField(int tag, Object encoding, FieldDescriptor.Builder builder, String nextField) {
		return addFieldThen(tag, encoding, builder, nextField);
	}
}
