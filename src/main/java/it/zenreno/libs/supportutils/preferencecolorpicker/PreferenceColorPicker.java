/*
 * A preference that draws a color swatch in its widget frame and opens a ColorPickerDialog when
 * tapped. Every constructor calls readAttributes, which registers the click listener and loads the
 * label, default color, swatch sizes and border color from XML. onSetInitialValue and applyColor
 * persist the current color and redraw the swatch. onBindViewHolder records the bound row so
 * updateSwatch has a frame to draw into. The dialog gets the current and default colors and a
 * callback built with this preference.
 */
package it.zenreno.libs.supportutils.preferencecolorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.colordialog.ColorPickerDialog;


import dialog.PreferenceColorPickerCallback;

import it.zenreno.libs.supportutils.R.styleable;
import it.zenreno.togglestatuswidget.R;

import java.util.Objects;

import app.barcode.internal.ViewUtils;

/**
 * This class implements a preference item which shows a colour swatch.
 * When the user clicks the preference, a color picker dialog is presented,
 * allowing the user to select a color.
 */

public class PreferenceColorPicker extends Preference implements Preference.OnPreferenceClickListener {

	/**
	 * Swatch sizes are in pixels, and the border width is added on each side of swatchSize when
	 * the bitmap is built.
	 */
	public int swatchBorderWidth;
	public int cornerRadius;
	public int swatchSize;
	public int swatchBorderColor;


	public String colorLabel = null;
	/**
	 * Null until the first bind; updateSwatch does nothing before then.
	 */
	public View itemView = null;

	public int defaultColor = 0xFF000000; // (black)
	public int currentColor = 0xFF000000; // (black)


	public PreferenceColorPicker(Context context, AttributeSet    attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}


	public PreferenceColorPicker(Context context, AttributeSet    attrs, int defStyle) {
		super(context, attrs, defStyle, 0);
		readAttributes(context, attrs);
	}


	public PreferenceColorPicker(Context context) {
		super(context, null);
		readAttributes(context, null);
	}


	/**
	 * Values beginning with "#" go through Color.parseColor, e.g. "#80FF0000" becomes
	 * half-transparent red 0x80FF0000. Anything else is read by TypedArray.getColor with opaque
	 * black as default. Color.parseColor throws IllegalArgumentException for malformed strings.
	 */
	public static int parseColorAttr(
			@Nullable String attrValue,
			@NonNull  TypedArray a,
					  int index) {

		if(attrValue != null && attrValue.startsWith("#")) {
			return Color.parseColor(attrValue);
		} else {
			return a.getColor(index, 0xFF000000);  // black
		}

	}


	public final void readAttributes(
			@NonNull Context context,
			AttributeSet attrs) {

		final Resources res   = getContext().getResources();
		// Density converts the dp defaults below to pixels, e.g. at density 2.0 the border
		// defaults to 2 px and the corner radius to 20 px.
		final float     scale = res.getDisplayMetrics().density;

		setOnPreferenceClickListener(this);

		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, styleable.PreferenceColorPicker, 0, 0);

		try {

			final String label = a.getString(styleable.PreferenceColorPicker_colorLabel);

			// Without a colorLabel attribute the title is used, and String.valueOf turns a missing
			// title into the text "null".
			colorLabel = (label == null ? String.valueOf(getTitle()) : label);


			final String defaultColorVal = a.getString(styleable.PreferenceColorPicker_defaultColor);

			// read default color value
			if(defaultColorVal != null) {
				final int argbValue = parseColorAttr(defaultColorVal, a, styleable.PreferenceColorPicker_defaultColor);

				int alpha = (argbValue >> 24) & 0xff;
				int red = (argbValue >> 16) & 0xff;
				int green = (argbValue >> 8) & 0xff;
				int blue = argbValue & 0xff;
				defaultColor = Color.argb(alpha, red,green,blue);
			} else {
				defaultColor = 0xFF000000; // black
			}

			// border size
			swatchBorderWidth = a.getDimensionPixelSize(styleable.PreferenceColorPicker_swatchBorderWidth,
					(int) (1 * scale));

			// Get the radius, corner rounding
			cornerRadius = a.getDimensionPixelSize(styleable.PreferenceColorPicker_swatchCornerRadius,
					(int) (10 * scale));

			swatchSize = a.getDimensionPixelSize(styleable.PreferenceColorPicker_swatchSize,
					context.getResources().getDimensionPixelSize(
							R.dimen.widgetconfigtoolbar3));

			// Get the border colour
			final String swatchBorderColorVal = a.getString(styleable.PreferenceColorPicker_swatchBorderColor);

			if(swatchBorderColorVal != null) {
				swatchBorderColor = parseColorAttr(
						swatchBorderColorVal, a, styleable.PreferenceColorPicker_swatchBorderColor);
			} else {
				swatchBorderColor = ViewUtils.getBorderColor(getContext());
			}

		} catch (Exception e) {


		} finally {
			a.recycle();
		}

	}


	@Override
	public final Object onGetDefaultValue(@NonNull TypedArray a, final int index){
		// Uses the same parsing as the other color attributes, so android:defaultValue="#FF00FF00"
		// yields the int 0xFF00FF00 boxed as an Integer.
		return parseColorAttr(a.getString(index), a, index);
	}


	/**
	 * This function is called on preference startup to determine the
	 * current value of the preference.
	 */
	@Override
	public final void onSetInitialValue(Object defaultValue) {



		int color;

		// With no default, the stored value is used, falling back to currentColor. With a default,
		// that default is applied and, when persistent, overwrites any stored color.
		if (defaultValue == null) {
			color = getPersistedInt(currentColor);
		} else {
			color = (int) defaultValue;
		}

		applyColor(color);

	}


	/**
	 * Applies a color in a fixed order: store it when persistent, update currentColor, redraw the
	 * swatch, then report it to any change listener after the fact.
	 */
	public final void applyColor(final int color) {

		if(isPersistent())
			persistInt(color);

		currentColor = color;
		updateSwatch();

		try {
			if(getOnPreferenceChangeListener() != null)
				getOnPreferenceChangeListener().onPreferenceChange(this, color);
		} catch(NullPointerException e) {
		}

	}


	/** Called when the preference is clicked (i.e. tapped by the user). Show color picker */
	@Override
	public final boolean onPreferenceClick(Preference preference) {

		final int alpha = Color.alpha(defaultColor);
		final int red   = Color.red(defaultColor);
		final int green = Color.green(defaultColor);
		final int blue  = Color.blue(defaultColor);

		final int filteredColor = Color.argb(alpha, red, green, blue);

		Color.alpha(filteredColor);  Color.red(filteredColor);
		Color.green(filteredColor);  Color.blue(filteredColor);

		// The code 23 and this preference go to the callback; the dialog also gets the default
		// color and the label.
		final ColorPickerDialog dialog = new ColorPickerDialog(
				getContext(), currentColor, defaultColor,
				colorLabel,
				new PreferenceColorPickerCallback(23, this));

		dialog.show();

		// Returning false leaves the click unconsumed, so the base Preference still runs its own
		// click handling.
		return false;
	}


	/**
	 * Method that changes the colour swatch
	 */
	@SuppressWarnings("ConstantConditions")
	public final void updateSwatch() {
		// Both binding and each color change call this, so it must cope with no bound view yet.
		if (itemView == null) {
			return;
		}
		final ImageView image = new ImageView(getContext());
		final LinearLayout linearLayout =
				(LinearLayout) itemView.findViewById(android.R.id.widget_frame);
		
		if (linearLayout == null) {
			return;
		}


		// Make the widget frame visible
		linearLayout.setVisibility(View.VISIBLE);

		linearLayout.setPadding(linearLayout.getPaddingLeft(),
				linearLayout.getPaddingTop(), linearLayout.getPaddingRight(),
				linearLayout.getPaddingBottom());
		// Remove already existing views.
		int count = linearLayout.getChildCount();
		if (count > 0) {
			linearLayout.removeViews(0, count);
		}


		linearLayout.addView(image);
		linearLayout.setMinimumWidth(0);


		final int border = swatchBorderWidth;
		// For example, swatchSize 40 with border 1 gives a 42 by 42 bitmap.
		final int size = swatchSize + border * 2;
		// Create a bitmap to store the swatch
		final Bitmap bitmap = Bitmap.createBitmap(size, size,
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		final Paint paint = new Paint();
		final Paint borderPaint = new Paint();
		final RectF rect = new RectF();

		// Fill with background
		canvas.drawColor(0x00000000);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(currentColor); // colour of the square
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(swatchBorderColor); // colour of the border
		borderPaint.setStrokeWidth(border);
		// The rectangle is inset by the border on each side, e.g. 1 to 41 in a 42 px bitmap. A
		// stroke is centered on its path, so half the border lies outside the rectangle and still
		// fits in the bitmap.
		rect.set(border, border, canvas.getWidth() - border,
				canvas.getHeight() - border);
		// Fill first, then border, so the border covers the fill's edge.
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
		// Set the swatch
		image.setImageBitmap(bitmap);
	}


	/**
	 * Method implements a hook to get the Preference's view.
	 */
	@Override
	public final void onBindViewHolder(final PreferenceViewHolder view) {
		super.onBindViewHolder(view);
		// Keeping the latest bound row lets later applyColor calls redraw the swatch in place.
		itemView = view.itemView;
		updateSwatch();
	}


}
