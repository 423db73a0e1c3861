package ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Outlined box look shared by the spinner containers of the widget configuration screens and by
 * the colour swatches: a rounded MaterialShapeDrawable with a thin grey border.
 */
public final class OutlinedBoxStyle {

	private OutlinedBoxStyle() {
	}

	/**
	 * Gives the spinner container the outlined box as its background.
	 */
	public static void setup(Activity activity, LinearLayout layout) {
		if (activity == null || layout == null)
			return;

		MaterialShapeDrawable box = createBoxDrawable(activity);
		box.setFillColor(ColorStateList.valueOf(Color.TRANSPARENT));
		box.setStrokeWidth(getBorderWidth(activity));
		box.setStrokeColor(ColorStateList.valueOf(resolveColor(Color.argb(64, 128, 128, 128), activity)));
		layout.setBackground(box);
	}

	/**
	 * One dp in pixels.
	 */
	public static float getBorderWidth(Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
	}

	/**
	 * A box with 4 dp rounded corners and no fill or stroke set yet.
	 */
	public static MaterialShapeDrawable createBoxDrawable(Context context) {
		float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
		return new MaterialShapeDrawable(ShapeAppearanceModel.builder().setAllCornerSizes(radius).build());
	}

	/**
	 * The theme's colorOnSurface with the alpha of color, or color itself when the theme has no
	 * colorOnSurface.
	 */
	public static int resolveColor(int color, Context context) {
		TypedValue typedValue = new TypedValue();
		if (context.getTheme().resolveAttribute(com.google.android.material.R.attr.colorOnSurface, typedValue, true)
				&& typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			return (typedValue.data & 0x00ffffff) | (Color.alpha(color) << 24);
		}
		return color;
	}
}
