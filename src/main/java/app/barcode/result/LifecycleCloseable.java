/*
 * Lets an object registered as a lifecycle observer have close called automatically when its owner
 * reaches ON_DESTROY.
 */
package app.barcode.result;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import resource.Disposer;

import java.io.Closeable;

public interface LifecycleCloseable extends Closeable, LifecycleObserver, Disposer {
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
