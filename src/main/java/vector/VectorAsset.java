package vector;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.TypedValue;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A vector drawable read from a {@code <vector>} XML resource, whose paths can be found by their
 * android:name and recoloured before drawing (the platform and AndroidX vector drawables keep that
 * lookup private). It reads the size, the viewport and the filled paths; group transforms are not
 * used by the switch icons and are not applied.
 */
public final class VectorAsset {

	private final List<VectorElement> elements = new ArrayList<>();
	private float viewportWidth, viewportHeight;
	private int intrinsicWidth, intrinsicHeight;
	private final Rect bounds = new Rect();

	private VectorAsset() { }

	/** Returns null when the resource is not a vector XML (for example a PNG) or cannot be read. */
	public static VectorAsset load(Resources res, int resId) {
		XmlResourceParser parser = null;
		try {
			parser = res.getXml(resId);
			VectorAsset asset = new VectorAsset();
			boolean isVector = false;
			int type;
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (type != XmlPullParser.START_TAG) continue;
				if ("vector".equals(parser.getName())) {
					isVector = true;
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						int attr = parser.getAttributeNameResource(i);
						if (attr == android.R.attr.width) asset.intrinsicWidth = dimension(res, parser.getAttributeValue(i));
						else if (attr == android.R.attr.height) asset.intrinsicHeight = dimension(res, parser.getAttributeValue(i));
						else if (attr == android.R.attr.viewportWidth) asset.viewportWidth = parser.getAttributeFloatValue(i, 0f);
						else if (attr == android.R.attr.viewportHeight) asset.viewportHeight = parser.getAttributeFloatValue(i, 0f);
					}
				} else if (isVector && "path".equals(parser.getName())) {
					String name = null, data = null;
					int color = Color.TRANSPARENT;
					float alpha = 1f;
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						int attr = parser.getAttributeNameResource(i);
						if (attr == android.R.attr.name) name = parser.getAttributeValue(i);
						else if (attr == android.R.attr.pathData) data = parser.getAttributeValue(i);
						else if (attr == android.R.attr.fillAlpha) alpha = parser.getAttributeFloatValue(i, 1f);
						else if (attr == android.R.attr.fillColor) {
							int ref = parser.getAttributeResourceValue(i, 0);
							color = ref != 0 ? res.getColor(ref, null) : parser.getAttributeIntValue(i, Color.TRANSPARENT);
						}
					}
					if (data != null) asset.elements.add(new VectorElement(name, PathParser.createPathFromPathData(data), color, alpha));
				}
			}
			if (!isVector || asset.viewportWidth <= 0 || asset.viewportHeight <= 0) return null;
			return asset;
		} catch (Exception e) {
			return null;
		} finally {
			if (parser != null) parser.close();
		}
	}

	// Compiled XML gives dimensions as text such as "24.0dip"; anything unreadable counts as 0.
	private static int dimension(Resources res, String value) {
		if (value == null) return 0;
		int unitAt = 0;
		while (unitAt < value.length() && (Character.isDigit(value.charAt(unitAt)) || value.charAt(unitAt) == '.' || value.charAt(unitAt) == '-')) unitAt++;
		try {
			float number = Float.parseFloat(value.substring(0, unitAt));
			String unit = value.substring(unitAt);
			int unitType = unit.startsWith("di") || unit.equals("dp") ? TypedValue.COMPLEX_UNIT_DIP : TypedValue.COMPLEX_UNIT_PX;
			return Math.round(TypedValue.applyDimension(unitType, number, res.getDisplayMetrics()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getIntrinsicWidth() { return intrinsicWidth; }

	public int getIntrinsicHeight() { return intrinsicHeight; }

	public void setBounds(int left, int top, int right, int bottom) { bounds.set(left, top, right, bottom); }

	/** The path with this android:name (a {@link VectorElement}), or null. */
	public Object findElement(String name) {
		for (VectorElement element : elements) {
			if (name != null && name.equals(element.name)) return element;
		}
		return null;
	}

	public void draw(Canvas canvas) {
		Matrix matrix = new Matrix();
		matrix.setScale(bounds.width() / viewportWidth, bounds.height() / viewportHeight);
		matrix.postTranslate(bounds.left, bounds.top);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		for (VectorElement element : elements) {
			Path path = new Path(element.path);
			path.transform(matrix);
			int color = element.state.fillColor;
			paint.setColor(color);
			paint.setAlpha(Math.round(Color.alpha(color) * element.state.fillAlpha));
			canvas.drawPath(path, paint);
		}
	}
}
