package supportutils.mlkitvision.java;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * View drawn over the camera preview or the still image: holds the graphics of the latest
 * detection and maps image coordinates to view coordinates (image scaled to fill the view, the
 * overflow cropped evenly: widthOffset / heightOffset).
 */
public class GraphicOverlay extends View {

	/** One item drawn on the overlay, in image coordinates mapped through the overlay. */
	public abstract static class Graphic {
		private final GraphicOverlay overlay;

		public Graphic(GraphicOverlay overlay) {
			this.overlay = overlay;
		}

		public abstract void draw(Canvas canvas);

		public float scale(float imagePixel) {
			return imagePixel * overlay.scaleFactor;
		}

		public float translateX(float x) {
			return overlay.translateX(x);
		}

		public float translateY(float y) {
			return overlay.translateY(y);
		}

		public Context getApplicationContext() {
			return overlay.getContext().getApplicationContext();
		}

		public void postInvalidate() {
			overlay.postInvalidate();
		}
	}

	private final Object lock = new Object();
	public final List<Graphic> graphics = new ArrayList<>();
	public int imageWidth;
	public int imageHeight;
	public float scaleFactor = 1.0f;
	public float widthOffset;
	public float heightOffset;
	public boolean isImageFlipped;
	private boolean needUpdateTransformation = true;

	public GraphicOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> needUpdateTransformation = true);
	}

	public void clear() {
		synchronized (lock) {
			graphics.clear();
		}
		postInvalidate();
	}

	public void add(Graphic graphic) {
		synchronized (lock) {
			graphics.add(graphic);
		}
	}

	public void remove(Graphic graphic) {
		synchronized (lock) {
			graphics.remove(graphic);
		}
		postInvalidate();
	}

	/** Size of the image the detections refer to, and whether it is mirrored (front camera). */
	public void setImageSourceInfo(int imageWidth, int imageHeight, boolean isFlipped) {
		synchronized (lock) {
			this.imageWidth = imageWidth;
			this.imageHeight = imageHeight;
			this.isImageFlipped = isFlipped;
			needUpdateTransformation = true;
		}
		updateTransformationIfNeeded();
		postInvalidate();
	}

	public float translateX(float x) {
		updateTransformationIfNeeded();
		float mapped = x * scaleFactor - widthOffset;
		return isImageFlipped ? getWidth() - mapped : mapped;
	}

	public float translateY(float y) {
		updateTransformationIfNeeded();
		return y * scaleFactor - heightOffset;
	}

	private void updateTransformationIfNeeded() {
		if (!needUpdateTransformation || imageWidth <= 0 || imageHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		float viewAspectRatio = (float) getWidth() / getHeight();
		float imageAspectRatio = (float) imageWidth / imageHeight;
		widthOffset = 0;
		heightOffset = 0;
		if (viewAspectRatio > imageAspectRatio) {
			// the image is taller than the view: crop top and bottom
			scaleFactor = (float) getWidth() / imageWidth;
			heightOffset = ((float) getWidth() / imageAspectRatio - getHeight()) / 2;
		} else {
			// the image is wider than the view: crop left and right
			scaleFactor = (float) getHeight() / imageHeight;
			widthOffset = ((float) getHeight() * imageAspectRatio - getWidth()) / 2;
		}
		needUpdateTransformation = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		synchronized (lock) {
			updateTransformationIfNeeded();
			for (Graphic graphic : graphics) {
				graphic.draw(canvas);
			}
		}
	}
}
