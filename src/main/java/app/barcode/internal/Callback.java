/*
 * Pairs a task with the executor that runs it and a mutable next link for chaining. EMPTY has a
 * null task and executor, and task-bearing callbacks always use InlineExecutor.INSTANCE.
 */
package app.barcode.internal;

import java.util.concurrent.Executor;

public final class Callback {
    public static final Callback EMPTY = new Callback();
    public Callback next;
    public final Runnable task;
    public final Executor executor;

    public Callback() {
        this.task = null;
        this.executor = null;
    }

    public Callback(PendingTask runnable) {
        InlineExecutor executor = InlineExecutor.INSTANCE;
        this.task = runnable;
        this.executor = executor;
    }
}
