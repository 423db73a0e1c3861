/*
 * Hands each sync status change, with its which mask, to WidgetUtilsRegisters.runForcedRedraw
 * along with the context captured at construction.
 */
package it.zenreno.togglestatuswidget;

import android.content.Context;
import android.content.SyncStatusObserver;

public final class SyncStatusChangeListener
        implements SyncStatusObserver {
    public final Context context;

    public SyncStatusChangeListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onStatusChanged(int which) {
        WidgetUtilsRegisters.runForcedRedraw(which, this.context);
    }
}
