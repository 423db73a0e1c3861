// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package i3;

public interface RemoteCall {
	void accept(com.google.android.gms.common.internal.a_2 client, Object obj);
}
