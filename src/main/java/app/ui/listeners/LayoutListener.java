/*
 * Runs one-time layout fixes after a view tree has been laid out, with the work picked by mode.
 * Mode 0 aligns an edit-text preference's input with its dialog message; every other mode
 * refreshes a color picker's cursors and overlay. owner and context hold different types per mode
 * and are cast in onGlobalLayout, so a caller must pair each mode with matching objects.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.colordialog.ColorPickerDialog;


import it.zenreno.libs.supportutils.otherpreferences.CenteredTitleEditTextPreference;

import java.util.Objects;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Must be a Context in mode 0 and a View in every other mode, because of the casts below.
     */
    public final Object context;
    public final Object owner;
    public final int mode;

    public LayoutListener(Object owner, int mode, Object context) {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.mode) {
            case 0:
                CenteredTitleEditTextPreference preference = (CenteredTitleEditTextPreference) this.owner;
                // The listener is removed before the padding changes, so the layout pass those
                // changes cause does not run this code again.
                preference.editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TextView view = preference.dialog.findViewById(android.R.id.message);
                // If the dialog has no standard message view, nothing is adjusted, but the
                // listener stays removed.
                if (view != null) {
                    ViewParent parent = preference.editText.getParent();
                    // Align the edit text container with the dialog message
                    if (parent instanceof FrameLayout) {
                        FrameLayout frameLayout = (FrameLayout) parent;
                        int paddingTop = frameLayout.getPaddingTop();
                        int paddingBottom = frameLayout.getPaddingBottom();
                        int paddingStart = view.getPaddingStart();
                        // Only the start and end padding come from the message; the container
                        // keeps its own top and bottom padding.
                        frameLayout.setPadding(paddingStart, paddingTop, view.getPaddingEnd(), paddingBottom);
                    }
                    // 8dp in pixels
                    int verticalPadding = (int) ((8 * ((Context) this.context).getResources().getDisplayMetrics().density) + 0.5f);
                    int messagePaddingStart = view.getPaddingStart();
                    // The edit text takes the message's start and end padding so the two texts
                    // line up horizontally, with the same padding above and below.
                    preference.editText.setPadding(messagePaddingStart, verticalPadding, view.getPaddingEnd(), verticalPadding);
                }
                return;
            default:
                ColorPickerDialog colorPickerDialog = (ColorPickerDialog) this.owner;
                colorPickerDialog.updateHueCursor();
                colorPickerDialog.updateAlphaCursor();
                colorPickerDialog.updateSatBriCursor();
                colorPickerDialog.updateOverlay();
                ((View) this.context).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
        }
    }
}
