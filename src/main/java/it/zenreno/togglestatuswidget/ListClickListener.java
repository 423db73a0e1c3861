/*
 * Click listener whose target and handler depend on kind: kind 0 passes an SSIDDataModel to the
 * SSID info handler, and any other kind treats the target as a SettingsActivity and calls its
 * reset-all handler.
 */
package it.zenreno.togglestatuswidget;

import android.view.View;

public final class ListClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * A target of the wrong type for its kind throws ClassCastException when clicked.
     */
    public final Object target;

    public ListClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                WidgetConfigureListView.onSsidInfoClick((SSIDDataModel) this.target, view);
                break;
            default:
                ((SettingsActivity) this.target).onResetAllButtonClick(view);
                break;
        }
    }
}
