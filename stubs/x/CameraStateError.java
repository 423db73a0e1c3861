// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package x;

public class CameraStateError {
	public final int code;
	public final Throwable cause;

	public CameraStateError(int code, Throwable cause) {
		this.code = code;
		this.cause = cause;
	}
}
