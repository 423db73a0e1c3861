package app.barcode.internal;

/* Stand-in: the shaded future's compare-and-swap helper (not public); only what UnsafeFieldAccessor calls. */
import sun.misc.Unsafe;

public final class UnsafeOps {
	public static boolean compareAndSwapObject(Unsafe unsafe, Object target, long offset, Object expected, Object update) {
		return unsafe.compareAndSwapObject(target, offset, expected, update);
	}
}
