package helpers;

import android.content.Context;
import android.graphics.drawable.Icon;

import it.zenreno.togglestatuswidget.R;

/**
 * Icons of the dark-theme Quick Settings tile, one for each night mode it shows.
 */
public final class TileIcons {

    private TileIcons() {
    }

    /** Plain on/off dark theme (also battery saver and unknown modes). */
    public static Icon darkModeIcon(Context context) {
        return Icon.createWithResource(context, R.drawable.ic_qs_dark_mode);
    }

    /** Sunset-to-sunrise automatic mode. */
    public static Icon autoModeIcon(Context context) {
        return Icon.createWithResource(context, R.drawable.ic_qs_dark_mode_auto);
    }

    /** Custom mode that follows the bedtime routine. */
    public static Icon bedtimeIcon(Context context) {
        return Icon.createWithResource(context, R.drawable.ic_qs_dark_mode_bedtime);
    }

    /** Custom mode with its own start and end times. */
    public static Icon scheduleIcon(Context context) {
        return Icon.createWithResource(context, R.drawable.ic_qs_dark_mode_schedule);
    }
}
