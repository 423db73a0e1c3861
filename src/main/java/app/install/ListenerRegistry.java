/*
 * Keeps a set of Play Core install-state listeners and holds one InstallReceiver on the
 * application context only while it is needed. addListener, removeListener and setReceiverActive
 * each change the shared state under the object's lock and then call updateReceiver.
 * updateReceiver registers or unregisters the receiver so that it matches that state.
 * notifyInstallState passes an install state to UpdateAppClass once for each listener's activity.
 * The InstallReceiver is built with this registry, and subclasses implement onInstallEvent.
 */
package app.install;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import it.zenreno.togglestatuswidget.UpdateInstallStateListener;
import it.zenreno.togglestatuswidget.UpdateAppClass;

import java.util.HashSet;

import logging.Logger;

import shared.InstallReceiver;

public abstract class ListenerRegistry {
    public final Logger dispatcher;
    public final Context context;
    public final IntentFilter filter;
    public InstallReceiver receiver = null;
    /**
     * Volatile, but it is written only inside synchronized methods; true keeps the receiver
     * registered even when no listeners remain.
     */
    public volatile boolean receiverActive = false;

    public final HashSet<InstallStateUpdatedListener> listeners = new HashSet<>();

    public ListenerRegistry(Logger dispatcher, IntentFilter filter, Context context) {
        this.dispatcher = dispatcher;
        this.filter = filter;
        Context applicationContext = context.getApplicationContext();
        // Uses the given context when getApplicationContext returns null, so a context is always
        // stored and used for registering and unregistering.
        this.context = applicationContext != null ? applicationContext : context;
    }

    public abstract void onInstallEvent(Context context, Intent intent);

    // The receiver stays registered while listeners exist or it is explicitly kept active.
    public final void updateReceiver() {
        // Unregisters only when nothing needs the receiver and clears the field, so a later call
        // can register a fresh InstallReceiver.
        if (!receiverActive && listeners.isEmpty()) {
            InstallReceiver installReceiver = receiver;
            if (installReceiver != null) {
                context.unregisterReceiver(installReceiver);
                receiver = null;
            }
        }
        // The null check makes repeated calls with listeners present no-ops, so one receiver is
        // never registered twice.
        if ((receiverActive || !listeners.isEmpty()) && receiver == null) {
            receiver = new InstallReceiver(this);
            context.registerReceiver(receiver, filter);
        }
    }

    public final synchronized void setReceiverActive(boolean active) {
        receiverActive = active;
        updateReceiver();
    }

    public final synchronized void addListener(UpdateInstallStateListener listener) {
        dispatcher.log("registerListener");
        listeners.add(listener);
        updateReceiver();
    }

    public final synchronized void removeListener(InstallStateUpdatedListener listener) {
        dispatcher.log("unregisterListener");
        if (listener == null) {
            // Null is rejected here, while addListener passes its argument straight to the set.
            throw new NullPointerException("Unregistered Play Core listener should not be null.");
        }
        listeners.remove(listener);
        updateReceiver();
    }

    public final synchronized void notifyInstallState(Object state) {

        // Iterating a copy means a callback that adds or removes listeners, which re-enters this
        // lock on the same thread, cannot change the set during the loop.
        HashSet<InstallStateUpdatedListener> listenersCopy = new HashSet<>(listeners);

        for (InstallStateUpdatedListener listener : listenersCopy) {
            // addListener only adds UpdateInstallStateListener instances, which is what lets this cast hold.
            UpdateAppClass.onInstallStateUpdated(((UpdateInstallStateListener) listener).activity, (InstallState) state);
        }

    }

}
