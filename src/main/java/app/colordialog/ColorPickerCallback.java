package app.colordialog;

/**
 * A callback that is invoked when a color is chosen from the color picker dialog.
 */
public interface ColorPickerCallback
{
	/**
	 * Invoked when OK is pressed indicating that the color has been selected by the user via the
	 * dialog.
	 *
	 * @param dialog The ColorPickerDialog associated with this listener.
	 * @param color  The selected color value in the form of 0xAARRGGBB.
	 */
	void onOk(ColorPickerDialog dialog, int color);


	/**
	 * Invoked when the user cancels the {@link ColorPickerDialog}.
	 *
	 * @param dialog The ColorPickerDialog associated with this listener.
	 */
	void onCancel(ColorPickerDialog dialog);
}
