/*
 * Applies pinch gestures to the help text zoom, keeping a float scale in the dialog that is ten
 * times the integer text zoom, then saving the zoom to preferences and refreshing the zoom label.
 */
package app.helpdialog;

import android.content.Context;
import android.view.ScaleGestureDetector;

import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.PrefsHelper;

import app.build.BuildInfo;

public final class ZoomScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    public final Context context;
    public final ZoomableHelpDialog dialog;

    public ZoomScaleListener(ZoomableHelpDialog d, Context c) {
        dialog = d;
        context = c;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector d) {
        // The factor multiplies the running scale, so gestures build on one another; for example,
        // 1000 times 1.1 gives 1100, which becomes zoom 110.
        dialog.zoomScale *= d.getScaleFactor();
        // Don't let the object get too small or too large.
        dialog.zoomScale = Math.max(350f, Math.min(dialog.zoomScale, 3050f));
        dialog.zoomIndex = (int) (dialog.zoomScale * 0.1f);
        int debug = BuildInfo.D;
        dialog.webSettings.setTextZoom(dialog.zoomIndex);
        if (context != null) {
            // Preferences are written only when a context is present, but the label is still
            // updated without one.
            PrefsHelper.saveInt(context, R.string.help_zoom_index, PrefsHelper.getPreferences(context, 0), dialog.zoomIndex);
        }
        dialog.updateZoomLabel(context);
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector d) { return true; }

    @Override
    public final void onScaleEnd(ScaleGestureDetector d) {}
}
