/* Stand-in: holder of the default ShapeStyle (ML Kit text-recognizer internal, not public); only DEFAULT, which DetectionResultMapper reads. */
package vision;

public final class ShapeDefaults {
	public static final ShapeStyle DEFAULT = new ShapeStyle();
}
