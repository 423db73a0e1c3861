/*
 * Click listener that holds no object and maps kind 0 to the settings toolbar navigation handler,
 * 1 to the completed-update snackbar action, and any other value to the failed-update snackbar
 * action.
 */
package it.zenreno.togglestatuswidget;

import android.view.View;

public final class SimpleClickListener implements View.OnClickListener {
    public final int kind;

    public SimpleClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Each handler gets only the clicked view, since nothing else is stored.
        switch (this.kind) {
            case 0:
                SettingsActivity.onToolbarNavigationClick(view);
                break;
            case 1:
                UpdateAppClass.onCompleteUpdateSnackbarClick(view);
                break;
            default:
                UpdateAppClass.onFailedUpdateSnackbarClick(view);
                break;
        }
    }
}
