/*
 * Click handler for the zoom buttons that adjusts the dialog's text zoom by steps of 5 through
 * setZoomIndex, which receives the context it needs.
 */
package app.helpdialog;

import android.content.Context;
import android.view.View;

// Modes 0 and default zoom in, 1 and 3 zoom out, 2 restores the default zoom.
public final class ZoomButtonListener implements View.OnClickListener {
    public final int mode;
    public final Context context;
    public final ZoomableHelpDialog dialog;

    public ZoomButtonListener(ZoomableHelpDialog d, Context c, int m) {
        mode = m;
        dialog = d;
        context = c;
    }

    @Override
    public final void onClick(View v) {
        int zoom = dialog.zoomIndex;
        switch (mode) {
            case 0:
                // The limit is checked before the step, so the zoom can reach 305: from 300 it
                // goes to 305 and then stops.
                if (zoom <= 300) { zoom = zoom + 5; dialog.setZoomIndex(context, zoom); }
                break;
            case 1:
                // Likewise the floor is 35: from 40 it goes to 35, and further clicks do nothing.
                if (zoom >= 40) { zoom = zoom - 5; dialog.setZoomIndex(context, zoom); }
                break;
            case 2:
                dialog.setZoomIndex(context, dialog.defaultTextZoom);
                break;
            case 3:
                if (zoom >= 40) { zoom = zoom - 5; dialog.setZoomIndex(context, zoom); }
                break;
            default:
                if (zoom <= 300) { zoom = zoom + 5; dialog.setZoomIndex(context, zoom); }
                break;
        }
    }
}
