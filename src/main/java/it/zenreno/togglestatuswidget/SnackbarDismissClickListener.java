/*
 * Click listener that passes its stored Snackbar and the clicked view to a Utils handler, using
 * handleTargetClick for kind 0 and handleTargetLongClick for any other kind.
 */
package it.zenreno.togglestatuswidget;

import android.view.View;

public final class SnackbarDismissClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Fixed at creation, so the listener always acts on that one snackbar instance.
     */
    public final com.google.android.material.snackbar.Snackbar target;

    public SnackbarDismissClickListener(com.google.android.material.snackbar.Snackbar target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                Utils.handleTargetClick(this.target, view);
                break;
            default:
                Utils.handleTargetLongClick(this.target, view);
                break;
        }
    }
}
