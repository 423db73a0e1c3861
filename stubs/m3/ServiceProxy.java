// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package m3;

import android.os.IBinder;

public class ServiceProxy extends t3.BaseProxy {
	public ServiceProxy(IBinder remote, String descriptor) {
		super(remote, descriptor);
	}
}
