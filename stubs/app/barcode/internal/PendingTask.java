package app.barcode.internal;

/* Stand-in: the shaded future's pending completion task (not public); Callback only keeps it as its task. */
public abstract class PendingTask implements Runnable {
}
