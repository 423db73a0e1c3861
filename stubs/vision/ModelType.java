/* Stand-in: the recognizer model kinds (ML Kit text-recognition internal (not public)). */
package vision;

public enum ModelType {
	TYPE_THICK, TYPE_THIN
}
