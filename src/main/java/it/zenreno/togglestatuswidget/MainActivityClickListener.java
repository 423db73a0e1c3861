package it.zenreno.togglestatuswidget;

import android.view.View;

/**
 * Shared click listener for the main screen. Kind picks which of five MainActivity handlers runs.
 */
public final class MainActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity.onHeaderOneClick(this.activity, view);
                break;
            case 1:
                MainActivity.onHeaderTwoClick(this.activity, view);
                break;
            case 2:
                MainActivity.onHeaderThreeClick(this.activity, view);
                break;
            case 3:
                MainActivity.onHeaderFourClick(this.activity, view);
                break;
            // Kind 4 and any unlisted value reach the FAB handler.
            default:
                MainActivity.onFabClick(this.activity, view);
                break;
        }
    }
}
