/*
 * Forwards a view click, with the check box given at construction, to the SSID check box handler
 * for kind 0 or to applySelectAllState for any other kind.
 */
package it.zenreno.togglestatuswidget;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxClickListener implements View.OnClickListener {
    public final CheckBox checkBox;
    /**
     * Any value other than 0, including a mistyped one, goes to applySelectAllState without error.
     */
    public final int kind;

    public CheckBoxClickListener(CheckBox checkBox, int kind) {
        this.kind = kind;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                WidgetConfigureListView.onSsidCheckBoxClick(this.checkBox, view);
                break;
            default:
                WidgetConfigFragmentFirst.applySelectAllState(this.checkBox, view);
                break;
        }
    }
}
