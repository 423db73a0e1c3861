// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package com.google.android.gms.common.internal;

// A bound Play services client; l() returns its service interface.
public abstract class a_2 {
	public abstract Object l();
}
