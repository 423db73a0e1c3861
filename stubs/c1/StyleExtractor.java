// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package c1;

// Reads weight and italic of a font entry when the closest style is picked.
public interface StyleExtractor {
	int getWeight(Object font);

	boolean isItalic(Object font);
}
