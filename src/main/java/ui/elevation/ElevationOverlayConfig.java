/*
 * Reads elevation overlay settings from the Context's theme once, at construction: whether
 * overlays are on, the overlay, accent and surface colors, and the display density. Colors the
 * theme does not define become 0 and the flag defaults to false.
 */
package ui.elevation;

import android.content.Context;

import it.zenreno.togglestatuswidget.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.color.MaterialColors;

/**
 * Theme values used to apply an elevation overlay color.
 */
public final class ElevationOverlayConfig {

    /**
     * Math.round of 5.1 rounds down, so this is 5.
     */
    public static final int ROUNDED_VALUE = (int) Math.round(5.1000000000000005);

    public final boolean enabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayConfig(Context context) {

        boolean enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);  // Should apply an overlay for interface elements
        int overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);        // The color of the overlay to be applied
        int accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        int surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        // Density is the display scale factor, e.g. 2.0 on a screen with twice the baseline pixel
        // density.
        float density = context.getResources().getDisplayMetrics().density;

        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }

}
