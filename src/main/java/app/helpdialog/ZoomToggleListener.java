/*
 * Shows or hides the three zoom buttons when the toggle is pressed. The new state is written
 * through ViewUtils, read back, and copied into the static ZoomableHelpDialog.showZoomButtons
 * flag, which DialogLayoutListener reads to choose the toggle's first icon. The icon and the
 * button visibility change only when the read-back value matches the requested one.
 */
package app.helpdialog;

import android.content.Context;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.zenreno.togglestatuswidget.R;

import app.barcode.internal.ViewUtils;

public final class ZoomToggleListener implements View.OnClickListener {
    public final Context context;
    public final MaterialButton toggleButton;
    public final FloatingActionButton zoomInButton;
    public final FloatingActionButton zoomOutButton;
    public final FloatingActionButton zoomResetButton;

    public ZoomToggleListener(Context c, MaterialButton tb, FloatingActionButton zi, FloatingActionButton zo, FloatingActionButton zr) {
        context = c;
        toggleButton = tb;
        zoomInButton = zi;
        zoomOutButton = zo;
        zoomResetButton = zr;
    }

    @Override
    public final void onClick(View v) {
        // The requested state is the inverse of the static flag, not of what ViewUtils has stored.
        boolean show = !ZoomableHelpDialog.showZoomButtons, newShow;
        ViewUtils.setFabButtonsEnabled(context, show);
        newShow = ViewUtils.isFabButtonsEnabled(context);
        // The static flag takes the stored value even when the write did not take effect, so it
        // stays in line with storage.
        ZoomableHelpDialog.showZoomButtons = newShow;
        // Only update the UI when the new state was actually stored.
        if (newShow == show) {
            if (newShow) {
                toggleButton.setIconResource(R.drawable.ic_outline_toggle_on_24);
            } else {
                toggleButton.setIconResource(R.drawable.ic_outline_toggle_off_24);
            }
        } else {
            return;
        }
        // Here the flag equals the requested state, because the mismatch case has already
        // returned.
        show = ZoomableHelpDialog.showZoomButtons;
        int visibility;
        if (!show) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        // GONE rather than INVISIBLE, so hidden buttons take up no layout space.
        zoomInButton.setVisibility(visibility);
        zoomOutButton.setVisibility(visibility);
        zoomResetButton.setVisibility(visibility);
    }
}
