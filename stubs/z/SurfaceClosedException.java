// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package z;

public class SurfaceClosedException extends Exception {
	public final DeferrableSurface surface;

	public SurfaceClosedException(String message, DeferrableSurface surface) {
		super(message);
		this.surface = surface;
	}
}
