/* Stand-in: an ML Kit text-recognizer internal style value (not public); DetectionResultMapper only reads ShapeDefaults.DEFAULT into a local. */
package vision;

public final class ShapeStyle {
}
