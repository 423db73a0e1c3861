package dialog;

import app.colordialog.ColorPickerDialog;

import it.zenreno.libs.supportutils.preferencecolorpicker.PreferenceColorPicker;

/**
 * Colour picker result handler chosen by kind. Kind 23 hands the chosen colour to the
 * PreferenceColorPicker that opened the dialog; Cancel leaves it unchanged.
 */
public final class PreferenceColorPickerCallback implements app.colordialog.ColorPickerCallback {
	public final int kind;
	public final Object target;

	public PreferenceColorPickerCallback(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onOk(ColorPickerDialog dialog, int color) {
		switch (this.kind) {
			default:
				((PreferenceColorPicker) this.target).applyColor(color);
				break;
		}
	}

	@Override
	public void onCancel(ColorPickerDialog dialog) {
	}
}
