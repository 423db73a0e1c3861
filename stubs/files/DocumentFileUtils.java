/* Stand-in: a lazily-filled factory base (ML Kit text-recognition internal (not public)); only the constructor and create that DetectorProvider uses. */
package files;

public abstract class DocumentFileUtils {
	public final int kind;

	public DocumentFileUtils(int kind) {
		this.kind = kind;
	}

	public abstract Object create(Object key);
}
