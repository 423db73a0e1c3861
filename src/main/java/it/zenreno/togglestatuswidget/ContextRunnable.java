/*
 * Wraps one of three static context-based tasks as a Runnable: kind 0 runs the task cleaner, 1 the
 * delayed GPS fetch, and anything else resets and updates all widgets.
 */
package it.zenreno.togglestatuswidget;

import android.content.Context;

public final class ContextRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public ContextRunnable(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void run() {
        // The context is used only when run executes, so it must still be usable at that point and
        // not just at construction.
        switch (this.kind) {
            case 0:
                WidgetUtils.runTaskCleaner(this.context);
                return;
            case 1:
                WidgetUtils.fetchGpsLocationDelayed(this.context);
                return;
            default:
                WidgetUtilsRegisters.resetAndUpdateAllWidgets(this.context);
                return;
        }
    }
}
