// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package m3;

public class ServiceClient extends com.google.android.gms.common.internal.a_2 {
	private final ServiceProxy proxy;

	public ServiceClient(ServiceProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public Object l() {
		return proxy;
	}
}
