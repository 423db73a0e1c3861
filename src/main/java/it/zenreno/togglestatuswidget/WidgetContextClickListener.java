/*
 * Click listener for views of a startup dialog in widget settings, forwarding the stored context
 * and the clicked view to the first handler for kind 0 and to the second for any other kind.
 */
package it.zenreno.togglestatuswidget;

import android.content.Context;
import android.view.View;

public final class WidgetContextClickListener implements View.OnClickListener {
    public final Context context;
    /**
     * Read only on click, so the context must still be usable when the user taps.
     */
    public final int kind;

    public WidgetContextClickListener(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                SettingsFragmentWidget.onStartupDialogFirstViewClick(this.context, view);
                break;
            default:
                SettingsFragmentWidget.onStartupDialogSecondViewClick(this.context, view);
                break;
        }
    }
}
