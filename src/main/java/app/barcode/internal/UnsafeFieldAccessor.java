/*
 * Performs the atomic field operations of FutureBase and WaiterNode through sun.misc.Unsafe. The
 * static initializer gets an Unsafe instance and resolves memory offsets for FutureBase fields I,
 * H and G and WaiterNode fields a and b. Every method then stores to, or compare-and-swaps, the
 * field at one of those offsets. The two getAndSet methods keep swapping until they install a
 * terminal marker (WaiterNode.TOMBSTONE or Callback.EMPTY), so later calls get the marker back
 * instead of the old list.
 */
package app.barcode.internal;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

import futures.Preconditions;

public final class UnsafeFieldAccessor extends Preconditions {
    public static final Unsafe UNSAFE;
    public static final long nextOffset;
    public static final long stateOffset;
    public static final long threadOffset;
    public static final long valueOffset;
    public static final long waitersOffset;

    public UnsafeFieldAccessor() {
        super(null);
    }

    static {
        Unsafe unsafe;
        try {
            // If getUnsafe refuses with a SecurityException, the privileged UnsafeAction is tried
            // next. If that fails as well, class initialization fails with the action's cause.
            unsafe = Unsafe.getUnsafe();
        } catch (SecurityException e) {
            try {
                unsafe = (Unsafe) AccessController.doPrivileged(new UnsafeAction());
            } catch (PrivilegedActionException e2) {
                throw new RuntimeException("Could not initialize intrinsics", e2.getCause());
            }
        }
        try {
            // Offsets are found by the exact declared field names. Renaming any of these fields
            // makes NoSuchFieldException abort class initialization.
            waitersOffset = unsafe.objectFieldOffset(FutureBase.class.getDeclaredField("I"));
            stateOffset = unsafe.objectFieldOffset(FutureBase.class.getDeclaredField("H"));
            valueOffset = unsafe.objectFieldOffset(FutureBase.class.getDeclaredField("G"));
            threadOffset = unsafe.objectFieldOffset(WaiterNode.class.getDeclaredField("a"));
            nextOffset = unsafe.objectFieldOffset(WaiterNode.class.getDeclaredField("b"));
            UNSAFE = unsafe;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    @Override
    public final WaiterNode getAndSetWaiters(FutureBase future) {
        WaiterNode waiter;
        do {
            waiter = future.I;
            if (WaiterNode.TOMBSTONE == waiter) {
                return waiter;
            }
        } while (!compareAndSetWaiters(future, waiter, WaiterNode.TOMBSTONE));
        return waiter;
    }

    @Override
    public final void putNext(WaiterNode waiter, WaiterNode next) {
        // Ordinary store through the offset, with no volatile ordering and no atomicity against
        // other writers.
        UNSAFE.putObject(waiter, nextOffset, next);
    }

    @Override
    public final void putThread(WaiterNode waiter, Thread thread) {
        UNSAFE.putObject(waiter, threadOffset, thread);
    }

    @Override
    public final boolean compareAndSetListeners(FutureBase future, Callback callback, Callback callback2) {
        // stateOffset points at field H, the same field getAndSetListeners reads, so both work on
        // the listener slot.
        return UnsafeOps.compareAndSwapObject(UNSAFE, future, stateOffset, callback, callback2);
    }

    @Override
    public final boolean compareAndSetValue(FutureBase future, Object expected, Object update) {
        return UnsafeOps.compareAndSwapObject(UNSAFE, future, valueOffset, expected, update);
    }

    @Override
    public final boolean compareAndSetWaiters(FutureBase future, WaiterNode expected, WaiterNode update) {
        return UnsafeOps.compareAndSwapObject(UNSAFE, future, waitersOffset, expected, update);
    }

    @Override
    public final Callback getAndSetListeners(FutureBase future) {
        Callback callback;
        do {
            callback = future.H;
            if (Callback.EMPTY == callback) {
                return callback;
            }
        } while (!compareAndSetListeners(future, callback, Callback.EMPTY));
        return callback;
    }
}
