// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package t3;

import android.os.IBinder;

public class BaseProxy {
	public final IBinder remote;
	public final String descriptor;

	public BaseProxy(IBinder remote, String descriptor) {
		this.remote = remote;
		this.descriptor = descriptor;
	}
}
