/*
 * Adjusts the help dialog's layout once the WebView has been measured, because widths are only
 * known after the first layout pass. When the dialog view exists, it wires the zoom toggle to the
 * three zoom buttons and sizes the confirm and top buttons from the space left beside the right
 * column. It then hides the title divider and restyles the dialog title as a single centred,
 * auto-sized line in the theme's primary colour.
 */
package app.helpdialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.zenreno.togglestatuswidget.R;

import app.barcode.internal.ViewUtils;

import app.build.BuildInfo;

import androidx.appcompat.widget.TooltipCompat;
import androidx.core.widget.TextViewCompat;

public final class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Context context;
    public final String title;

    public final ZoomableHelpDialog dialog;

    public DialogLayoutListener(ZoomableHelpDialog d, Context c, String t) {
        dialog = d;
        context = c;
        title = t;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregisters first so the work runs only after the first layout; changing button widths
        // causes a new layout pass, which would otherwise run this again.
        dialog.webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        MaterialButton confirmButton;
        MaterialButton topButton;
        FloatingActionButton zoomInButton = null, zoomOutButton = null, zoomResetButton = null;
        MaterialButton zoomToggleButton = null;

        // With no dialog view, the button setup is skipped but the title styling below still runs.
        if (dialog.dialogView != null) {
            zoomInButton = dialog.dialogView.findViewById(R.id.fabZoomIn);
            zoomOutButton = dialog.dialogView.findViewById(R.id.fabZoomOut);
            zoomResetButton = dialog.dialogView.findViewById(R.id.fabZoomDefault);

            zoomToggleButton = dialog.dialogView.findViewById(R.id.webviewdialog_zoom_toggle);
            // The toggle is wired only when all four views exist, because ZoomToggleListener uses
            // each of them without null checks.
            if ((zoomInButton != null) && (zoomOutButton != null) && (zoomResetButton != null)
                    &&  (zoomToggleButton != null)) {
                if (ZoomableHelpDialog.showZoomButtons) {
                    zoomToggleButton.setIconResource(R.drawable.ic_outline_toggle_on_24);
                } else {
                    zoomToggleButton.setIconResource(R.drawable.ic_outline_toggle_off_24);
                }
                TooltipCompat.setTooltipText(zoomToggleButton, context.getString(R.string.webdialog_zoombutton_tooltip));
                zoomToggleButton.setOnClickListener(new ZoomToggleListener(context, zoomToggleButton, zoomInButton, zoomOutButton, zoomResetButton));
            }
            // Widths are compared in dp; the right column's width is subtracted only when it is
            // smaller, so w never goes to zero or below through this step.
            int w = ZoomableHelpDialog.pxToDp(dialog.webView.getMeasuredWidth(), context);
            int debug = BuildInfo.D;
            LinearLayout linearLayout_right = dialog.dialogView.findViewById(R.id.linearLayout_right);
            if (linearLayout_right != null) {
                int wr = ZoomableHelpDialog.pxToDp(linearLayout_right.getMeasuredWidth(), context);
                if (w > wr) {
                    w = w - wr;
                }
            }

            confirmButton = dialog.dialogView.findViewById(R.id.webviewdialog_confirmbutton_large);
            topButton = dialog.dialogView.findViewById(R.id.webviewdialog_topbutton_large);
            if ((confirmButton != null) && (topButton != null)) {
                int divSize = ViewUtils.getDimensionOrDefault(context, R.dimen.webviewdialog_divider_margin_wide, 20);
                // The divider allowance is five divider margins, converted to dp.
                divSize = ZoomableHelpDialog.pxToDp(divSize, context) * 5;

                int bsize = ViewUtils.getDimensionOrDefault(context, R.dimen.webviewdialog_minbuttonsize_100dp, 200);
                int rqSize = ZoomableHelpDialog.pxToDp(bsize, context);

                // Both buttons need two minimum widths plus the divider allowance; otherwise their
                // text is cleared so only icons remain. For example, if the converted values were
                // divSize 50, rqSize 100, rqSize1 150 and rqSize2 200, then w = 380 passes this
                // test, fails 450 and passes 350, so the middle tier is used.
                if (w >= divSize + rqSize * 2) {
                    confirmButton.setText(R.string.webdialog_confirmbutton_text);
                    topButton.setText(R.string.webdialog_topbutton_text);

                    int bsize1 = ViewUtils.getDimensionOrDefault(context, R.dimen.webviewdialog_minbuttonsize_150dp, 300);
                    int rqSize1 = ZoomableHelpDialog.pxToDp(bsize1, context);
                    int bsize2 = ViewUtils.getDimensionOrDefault(context, R.dimen.webviewdialog_minbuttonsize_200dp, 400);
                    int rqSize2 = ZoomableHelpDialog.pxToDp(bsize2, context);

                    // Use the largest minimum button width for which both buttons still fit.
                    if (w >= (divSize + rqSize2 * 2)) {
                        // Minimum widths and icon padding use the raw pixel dimensions, not the dp
                        // values used in the comparisons, with padding set to a tenth of the
                        // width.
                        confirmButton.setIconPadding(bsize2 / 10);
                        topButton.setIconPadding(bsize2 / 10);
                        confirmButton.setMinWidth(bsize2);
                        topButton.setMinWidth(bsize2);
                    } else if (w >= (divSize + rqSize1 * 2)) {
                        confirmButton.setIconPadding(bsize1 / 10);
                        topButton.setIconPadding(bsize1 / 10);
                        confirmButton.setMinWidth(bsize1);
                        topButton.setMinWidth(bsize1);
                    } else {
                        confirmButton.setIconPadding(bsize / 10);
                        topButton.setIconPadding(bsize / 10);
                        confirmButton.setMinWidth(bsize);
                        topButton.setMinWidth(bsize);
                    }
                } else {
                    confirmButton.setText(null);
                    topButton.setText(null);
                }
            }
        }

        // The Space is looked up on the dialog window rather than on dialogView, so it is hidden
        // even when dialogView is null.
        final Space titleDividerNoCustom = dialog.dialog.findViewById(R.id.titleDividerNoCustom);
        if (titleDividerNoCustom != null) {
            titleDividerNoCustom.setVisibility(View.GONE);
        }
        String.valueOf(dialog.dialog.findViewById(R.id.titleDividerNoCustom));
        int debug = BuildInfo.D;

        TextView tv;
        tv = dialog.dialog.findViewById(R.id.alertTitle);
        if (tv != null) {
            final ViewParent pv = tv.getParent();
            if (pv instanceof LinearLayout) {
                LinearLayout ln = (LinearLayout) pv;
                int pw = ViewUtils.getDimensionOrDefault(context, R.dimen.webviewdialog_button_margin, 10);
                ln.setPadding(0, 0, 0, 0);
            }

            // Reads colorPrimary from the current theme and falls back to opaque grey if the
            // attribute is not resolved; the TypedArray is recycled before its value is used.
            int[] textSizeAttr = new int[] { R.attr.colorPrimary };
            TypedArray a = context.getTheme().obtainStyledAttributes(textSizeAttr);
            int color = a.getColor(0, 0xFF808080);
            a.recycle();
            tv.setTextColor(color);
            tv.setGravity(Gravity.CENTER);
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            tv.setSingleLine(true);
            tv.setMaxLines(1);
            tv.setHorizontallyScrolling(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setPadding(0, 0, 0, 0);
            tv.setText(title);
            // A value of -1 marks a missing dimension, so the pixel-based range is used only when
            // both sizes resolve.
            int s1 = ViewUtils.getDimensionOrDefault(context, R.dimen.mycustomtextsize_18_22, -1);
            int s2 = ViewUtils.getDimensionOrDefault(context, R.dimen.mycustomtextsize_24_28, -1);
            if ((s2 >= 0) && (s1 >= 0)) {
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel dimensions; the
                // fallback uses unit 2, COMPLEX_UNIT_SP, giving 18 to 24 sp in 1 sp steps.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, s1, s2, 1, 0);
            } else {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 18, 24, 1, 2);
            }
        }
    }
}
