/*
 * Resets the help text to its default zoom when the user double-taps.
 */
package app.helpdialog;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ZoomDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    public final Context context;
    public final ZoomableHelpDialog dialog;

    public ZoomDoubleTapListener(ZoomableHelpDialog d, Context c) {
        super();
        dialog = d;
        context = c;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        dialog.setZoomIndex(context, dialog.defaultTextZoom);
        // Returning true consumes the double tap.
        return true;
    }
}
