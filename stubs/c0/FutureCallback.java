// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package c0;

public interface FutureCallback {
	void onSuccess(Object result);

	void onFailure(Throwable throwable);
}
