/*
 * Builds WindowInsets with the right or left system-window inset forced to zero, and passes insets
 * down a view hierarchy.
 */
package it.zenreno.togglestatuswidget;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsUtils {
    public static WindowInsets replaceInsetsZeroRight(WindowInsets old,
                                                      int left, int top, int bottom) {
        // WindowInsets is immutable, so the result is a new object and callers must use the
        // returned value rather than old.
        return old.replaceSystemWindowInsets(left, top, 0, bottom);
    }

    public static WindowInsets replaceInsetsZeroLeft(WindowInsets old,
                                                     int top, int right, int bottom) {
        return old.replaceSystemWindowInsets(0, top, right, bottom);
    }

    public static void dispatchInsets(View view, WindowInsets windowInsets) {
        view.dispatchApplyWindowInsets(windowInsets);
    }
}
