/* Stand-in: the recognizer script values (ML Kit text-recognition internal (not public)); only LATIN. */
package vision;

public enum ScriptType {
	LATIN
}
