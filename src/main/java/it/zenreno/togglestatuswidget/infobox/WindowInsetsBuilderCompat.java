/*
 * Forwards to WindowInsets.Builder.setInsets, where insetTypes is a bitmask of WindowInsets.Type
 * values that all receive the given Insets.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.graphics.Insets;
import android.view.WindowInsets;

public abstract class WindowInsetsBuilderCompat
{
    public static void setInsets (WindowInsets.Builder typeBuilder, int insetTypes, Insets insets)
    {
        typeBuilder.setInsets (insetTypes, insets);
    }
}
