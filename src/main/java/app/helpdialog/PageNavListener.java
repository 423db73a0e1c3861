/*
 * Click handler for the dialog's navigation buttons, holding the dialog and a mode fixed at
 * construction.
 */
package app.helpdialog;

import android.view.View;
import android.webkit.WebView;

public final class PageNavListener implements View.OnClickListener {
    public final int mode;
    public final ZoomableHelpDialog dialog;

    public PageNavListener(ZoomableHelpDialog d, int m) {
        mode = m;
        dialog = d;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 dismisses the dialog; every other mode calls pageUp(true), which scrolls the
        // WebView to the top.
        switch (mode) {
            case 0:
                if (dialog.dialog != null) dialog.dialog.dismiss();
                break;
            default:
                if (dialog.webView != null) dialog.webView.pageUp(true);
                break;
        }
    }
}
