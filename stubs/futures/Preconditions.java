package futures;

/* Stand-in: the shaded future's atomic-helper base (Guava AbstractFuture.AtomicHelper inside ML Kit, not public); only the operations app.barcode.internal.UnsafeFieldAccessor implements. */
import app.barcode.internal.Callback;
import app.barcode.internal.FutureBase;
import app.barcode.internal.WaiterNode;

public abstract class Preconditions {
	public Preconditions(Object unused) {
	}

	public abstract WaiterNode getAndSetWaiters(FutureBase future);

	public abstract void putNext(WaiterNode waiter, WaiterNode next);

	public abstract void putThread(WaiterNode waiter, Thread thread);

	public abstract boolean compareAndSetListeners(FutureBase future, Callback expected, Callback update);

	public abstract boolean compareAndSetValue(FutureBase future, Object expected, Object update);

	public abstract boolean compareAndSetWaiters(FutureBase future, WaiterNode expected, WaiterNode update);

	public abstract Callback getAndSetListeners(FutureBase future);
}
