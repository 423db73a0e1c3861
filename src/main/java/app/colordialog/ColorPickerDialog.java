/*
 * Builds and drives a colour-picker dialog whose state is the hsv array plus the separate alpha
 * field. The hue strip, alpha strip, saturation/brightness square, ARGB sliders and text fields
 * are wired to listener objects that receive this instance and an index. setColor rewrites hsv and
 * alpha, then repaints the preview, the three cursors, the alpha overlay and the sliders. Cursor
 * positioning reads measured view sizes, so it gives useful results only after layout.
 */
package app.colordialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.slider.Slider;

import app.barcode.internal.ViewUtils;
import app.filter.ColorInputFilter;
import app.help.HelpClickListener;
import app.ui.listeners.LayoutListener;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.TooltipCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import it.zenreno.libs.supportutils.widgetcolordialog.WidgetColorSquare;
import it.zenreno.togglestatuswidget.R;

/**
 * Dialog for picking a widget colour with hue, saturation/brightness and alpha controls
 * plus ARGB sliders and text fields.
 */
public final class ColorPickerDialog
{
	public final Context                           context;
	public final int                               initialColor;
	public final View                              newColorView;
	public final View                              hueView;
	public final View                              overlayView;
	public final ImageView                         cursorView;
	public final ViewGroup                         viewContainer;
	public final ImageView                         alphaCursorView;
	public final ImageView                         alphaCheckeredView;
	public final WidgetColorSquare                 satBriView;
	public final ImageView                         targetView;
	public final Slider                            sliderAlpha;
	public final Slider                            sliderRed;
	public final Slider                            sliderGreen;
	public final Slider                            sliderBlue;
	public final EditText                          editAlpha;
	public final EditText                          editRed;
	public final EditText                          editGreen;
	public final EditText                          editBlue;
	/**
	 * Hue in degrees from 0 up to 360, saturation and value from 0 to 1, as filled by
	 * Color.colorToHSV; getColor and every cursor read it.
	 */
	public final float[]                           hsv = new float[3];
	/**
	 * The colour the dialog opened with; it fills both preview swatches at construction.
	 */
	public final int                               color;
	public final AlertDialog dialog;
	public final ColorPickerCallback listener;
	/**
	 * Alpha from 0 to 255, kept apart from hsv because HSV carries no alpha and HSVToColor returns
	 * an opaque colour.
	 */
	public       int                               alpha;

	public ColorPickerDialog(Context context, int color, int initialColor, String info, ColorPickerCallback listener)
	{
		this.listener = listener;
		this.context = context;
		this.color = color;
		this.initialColor = initialColor;
		// State is seeded from the starting colour before any view reads it.
		Color.colorToHSV(color, hsv);
		alpha = Color.alpha(color);
		View mainLayout = LayoutInflater.from(context).inflate(R.layout.widget_config_colordialog, null);
		hueView = mainLayout.findViewById(R.id.widgetcolorpicker_viewHue);
		satBriView = mainLayout.findViewById(R.id.widgetcolorpicker_viewSatBri);
		cursorView = mainLayout.findViewById(R.id.widgetcolorpicker_cursor);
		View oldColorView = mainLayout.findViewById(R.id.widgetcolorpicker_oldColor);
		newColorView = mainLayout.findViewById(R.id.widgetcolorpicker_newColor);
		targetView = mainLayout.findViewById(R.id.widgetcolorpicker_target);
		viewContainer = mainLayout.findViewById(R.id.widgetcolorpicker_viewContainer);
		overlayView = mainLayout.findViewById(R.id.widgetcolorpicker_overlay);
		alphaCursorView = mainLayout.findViewById(R.id.widgetcolorpicker_alphaCursor);
		alphaCheckeredView = mainLayout.findViewById(R.id.widgetcolorpicker_alphaCheckered);
		sliderAlpha = mainLayout.findViewById(R.id.slider1_A_Color);
		sliderRed = mainLayout.findViewById(R.id.slider2_R_Color);
		sliderGreen = mainLayout.findViewById(R.id.slider3_G_Color);
		sliderBlue = mainLayout.findViewById(R.id.slider4_B_Color);
		editAlpha = mainLayout.findViewById(R.id.appwidget_edit_colorA);
		editRed = mainLayout.findViewById(R.id.appwidget_edit_colorR);
		editGreen = mainLayout.findViewById(R.id.appwidget_edit_colorG);
		editBlue = mainLayout.findViewById(R.id.appwidget_edit_colorB);
		overlayView.setVisibility(View.VISIBLE);
		alphaCursorView.setVisibility(View.VISIBLE);
		alphaCheckeredView.setVisibility(View.VISIBLE);
		satBriView.setHue(hsv[0]);
		oldColorView.setBackgroundColor(color);
		newColorView.setBackgroundColor(color);
		// This runs before the slider and text listeners are attached further down, so filling in
		// the initial values notifies none of them.
		updateSliderValues(true);
		oldColorView.setOnClickListener(new ColorRestoreClickListener(this, 0));
		newColorView.setOnClickListener(new DialogButtonClickListener(this, 0));
		// Indices 0, 1 and 2 tell the shared touch listener class whether it serves the hue strip,
		// the alpha strip or the saturation/brightness square.
		hueView.setOnTouchListener(new ColorSliderTouchListener(this, 0));
		alphaCheckeredView.setOnTouchListener(new ColorSliderTouchListener(this, 1));
		satBriView.setOnTouchListener(new ColorSliderTouchListener(this, 2));
		Button buttonOk = mainLayout.findViewById(R.id.myalertdialog_confirmbutton);
		// Each action button is optional in the layout; a missing one is skipped without error.
		if (buttonOk != null)
		{
			TooltipCompat.setTooltipText(buttonOk, context.getString(R.string.widgetconfig_buttoncolorok));
			buttonOk.setOnClickListener(new DialogButtonClickListener(this, 1));
		}
		Button buttonCancel = mainLayout.findViewById(R.id.myalertdialog_cancelbutton);
		if (buttonCancel != null)
		{
			TooltipCompat.setTooltipText(buttonCancel, context.getString(R.string.widgetconfig_buttoncolorcancel));
			buttonCancel.setOnClickListener(new DialogButtonClickListener(this, 2));
		}
		Button buttonSetDefault = mainLayout.findViewById(R.id.myalertdialog_defaultbutton);
		if (buttonSetDefault != null)
		{
			TooltipCompat.setTooltipText(buttonSetDefault, context.getString(R.string.widgetconfig_buttoncolorrestore));
			buttonSetDefault.setOnClickListener(new ColorRestoreClickListener(this, 1));
		}
		Button buttonHelp = mainLayout.findViewById(R.id.myalertdialog_helpbutton);
		if (buttonHelp != null)
		{
			TooltipCompat.setTooltipText(buttonHelp, context.getString(R.string.widgetconfig_buttonhelp));
			buttonHelp.setOnClickListener(new HelpClickListener(context, 1, info));
		}
		MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);
		alertDialogBuilder.setOnCancelListener(new DialogCancelListener(0, this));
		dialog = alertDialogBuilder.create();
		// An empty info leaves the dialog untitled; info must not be null, since isEmpty is called
		// on it.
		if (!info.isEmpty()) dialog.setTitle(info);
		// Zero spacing lets the inflated layout fill the dialog body edge to edge.
		dialog.setView(mainLayout, 0, 0, 0, 0);
		// The cursor updates read measured sizes, which stay zero until a layout pass has run.
		mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 1, mainLayout));
		// A single array is shared by all four focus listeners, indexed 0 to 3 in A, R, G, B
		// order, matching the indices those listeners receive.
		final String[] editTextValues = new String[]{"", "", "", ""};
		sliderAlpha.addOnChangeListener(new SliderValueListener(0, this));
		sliderRed.addOnChangeListener(new SliderValueListener(1, this));
		sliderGreen.addOnChangeListener(new SliderValueListener(2, this));
		sliderBlue.addOnChangeListener(new SliderValueListener(3, this));
		editAlpha.setFilters(new InputFilter[]{new ColorInputFilter()});
		editAlpha.setOnFocusChangeListener(new FocusCommitListener(this, editTextValues, 0));
		editAlpha.addTextChangedListener(new EmptyTextWatcher(0));
		editRed.setFilters(new InputFilter[]{new ColorInputFilter()});
		editRed.setOnFocusChangeListener(new FocusCommitListener(this, editTextValues, 1));
		editRed.addTextChangedListener(new EmptyTextWatcher(1));
		editGreen.setFilters(new InputFilter[]{new ColorInputFilter()});
		editGreen.setOnFocusChangeListener(new FocusCommitListener(this, editTextValues, 2));
		editGreen.addTextChangedListener(new EmptyTextWatcher(2));
		editBlue.setFilters(new InputFilter[]{new ColorInputFilter()});
		editBlue.setOnFocusChangeListener(new FocusCommitListener(this, editTextValues, 3));
		editBlue.addTextChangedListener(new EmptyTextWatcher(3));
	}

	public final int getColor()
	{
		// The opaque alpha from HSVToColor is masked off and the tracked alpha is inserted
		// instead: hsv (0,1,1) gives 0xFFFF0000, masking leaves 0xFF0000, and alpha 128 yields
		// 0x80FF0000.
		return Color.HSVToColor(hsv) & 0xffffff | (alpha << 24);
	}

	public final void updateAlphaCursor()
	{
		// Alpha 255 sits at the top and 0 at the bottom: on a 200 px strip, alpha 51 gives y = 200
		// - 51*200/255 = 160.
		float y = alphaCheckeredView.getMeasuredHeight() - (alpha * (float) alphaCheckeredView.getMeasuredHeight() / 255.0F);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alphaCursorView.getLayoutParams();
		// Both margins are measured from the container's content area, hence the padding
		// subtraction; the half-size offsets centre the cursor on the strip's left edge and on y.
		layoutParams.leftMargin = (int) (alphaCheckeredView.getLeft() - (double) (alphaCursorView.getMeasuredWidth() >> 1) - (double) viewContainer.getPaddingLeft());
		layoutParams.topMargin = (int) (alphaCheckeredView.getTop() + y - (double) (alphaCursorView.getMeasuredHeight() >> 1) - (double) viewContainer.getPaddingTop());
		alphaCursorView.setLayoutParams(layoutParams);
	}

	public final void updateHueCursor()
	{
		// Hue grows upward: on a 360 px strip, hue 90 gives y = 360 - 90 = 270.
		float y = hueView.getMeasuredHeight() - (hsv[0] * hueView.getMeasuredHeight() / 360);
		// Hue 0 would land on the bottom edge, so it is moved to the top, where hue values near
		// 360 also sit, keeping the wrap-around point in one place.
		if (y == hueView.getMeasuredHeight()) y = 0;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();
		layoutParams.leftMargin = (int) (hueView.getLeft() - (double) (cursorView.getMeasuredWidth() >> 1) - (double) viewContainer.getPaddingLeft());
		layoutParams.topMargin = (int) (hueView.getTop() + y - (double) (cursorView.getMeasuredHeight() >> 1) - (double) viewContainer.getPaddingTop());
		cursorView.setLayoutParams(layoutParams);
	}

	public final void updateSatBriCursor()
	{
		// Saturation runs left to right and brightness bottom to top: in a 300x200 square, s 0.5
		// and v 0.25 put the target at x 150, y 150.
		float x = hsv[1] * satBriView.getMeasuredWidth();
		float y = (1 - hsv[2]) * satBriView.getMeasuredHeight();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
		layoutParams.leftMargin = (int) (satBriView.getLeft() + x - (double) (targetView.getMeasuredWidth() >> 1) - (double) viewContainer.getPaddingLeft());
		layoutParams.topMargin = (int) (satBriView.getTop() + y - (double) (targetView.getMeasuredHeight() >> 1) - (double) viewContainer.getPaddingTop());
		targetView.setLayoutParams(layoutParams);
	}

	public final void setColor(int color, boolean commit)
	{
		// hsv and alpha must be replaced first, because the preview, cursors, overlay and sliders
		// below are all derived from them.
		Color.colorToHSV(color, hsv);
		alpha = Color.alpha(color);
		satBriView.setHue(hsv[0]);
		updateHueCursor();
		newColorView.setBackgroundColor(getColor());
		updateAlphaCursor();
		updateSatBriCursor();
		updateOverlay();
		// commit decides whether the text fields are rewritten along with the sliders.
		updateSliderValues(commit);
	}

	public final void updateSliderValues(boolean commit)
	{
		// Channels come from getColor, so they reflect hsv after a round trip through HSVToColor
		// rather than the raw argument passed to setColor.
		final int color = getColor();
		int alpha = (color >> 24) & 0xff;
		int red = (color >> 16) & 0xff;
		int green = (color >> 8) & 0xff;
		int blue = color & 0xff;
		sliderAlpha.setValue(alpha);
		sliderRed.setValue(red);
		sliderGreen.setValue(green);
		sliderBlue.setValue(blue);

		// When commit is false, the text fields keep whatever the user has typed.
		if (commit)
		{
			editAlpha.setText(String.valueOf(alpha));
			editRed.setText(String.valueOf(red));
			editGreen.setText(String.valueOf(green));
			editBlue.setText(String.valueOf(blue));
		}
	}

	public final void show()
	{
		if (dialog != null)
		{
			dialog.show();
			// This is applied after show(), once the dialog's window exists.
			ViewUtils.adjustDialogLayout(context, dialog);
		}
	}

	public final void updateOverlay()
	{
		// The gradient runs from the current colour at full opacity at the top to transparent at
		// the bottom, matching the alpha cursor's scale with 255 at the top.
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.HSVToColor(hsv), 0});
		overlayView.setBackground(drawable);
	}
}
