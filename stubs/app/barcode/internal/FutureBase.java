package app.barcode.internal;

/* Stand-in: the shaded future (Guava AbstractFuture inside ML Kit, not public); only the three fields UnsafeFieldAccessor updates: G value, H listeners, I waiters. */
public abstract class FutureBase {
	public volatile Object G;
	public volatile Callback H;
	public volatile WaiterNode I;
}
