package vector;

import android.graphics.Path;

/**
 * One named path of a {@link VectorAsset}. Its fill colour lives in {@link #state}, so a caller that
 * found the path by name can recolour it before the asset is drawn.
 */
public final class VectorElement {

	/** The drawing state of the path: what WidgetDrawVector changes to tint a zone. */
	public static final class State {
		public int fillColor;
		public float fillAlpha = 1f;
	}

	public final String name;
	public final State state = new State();
	final Path path;

	VectorElement(String name, Path path, int fillColor, float fillAlpha) {
		this.name = name;
		this.path = path;
		this.state.fillColor = fillColor;
		this.state.fillAlpha = fillAlpha;
	}
}
