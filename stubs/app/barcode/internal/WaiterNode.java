package app.barcode.internal;

/* Stand-in: the shaded future's waiter node (not public); only the fields UnsafeFieldAccessor updates: a the thread, b the next node. */
public final class WaiterNode {
	public static final WaiterNode TOMBSTONE = new WaiterNode();
	public volatile Thread a;
	public volatile WaiterNode b;
}
