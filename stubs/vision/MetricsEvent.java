/* Stand-in: a metrics event builder (ML Kit text-recognition internal (not public)); MetricsSupplier implements it, MetricsLogger calls create. */
package vision;

import camera.impl.NetworkInfo2;

public interface MetricsEvent {
	NetworkInfo2 create();
}
