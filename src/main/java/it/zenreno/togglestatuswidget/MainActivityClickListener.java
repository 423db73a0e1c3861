/*
 * Routes clicks on MainActivity views to one of five activity methods chosen by kind: four header
 * handlers for 0 to 3 and onFabClick for anything else.
 */
package it.zenreno.togglestatuswidget;

import android.view.View;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any kind outside 0 to 3, such as 4 or -1, calls onFabClick, so the header listeners must
        // be built with exactly 0 to 3.
        switch (this.kind) {
            case 0:
                this.activity.onHeaderOneClick(view);
                break;
            case 1:
                this.activity.onHeaderTwoClick(view);
                break;
            case 2:
                this.activity.onHeaderThreeClick(view);
                break;
            case 3:
                this.activity.onHeaderFourClick(view);
                break;
            default:
                this.activity.onFabClick(view);
                break;
        }
    }
}
