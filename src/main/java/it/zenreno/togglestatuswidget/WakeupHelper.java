/*
 * Static wrappers for wallpaper color lookups with fixed flags and for two lock screen window
 * settings on a WakeupActivity.
 */
package it.zenreno.togglestatuswidget;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

public abstract class WakeupHelper {
    public static WallpaperColors getHomeWallpaperColors(WallpaperManager wallpaperManager) {
        // Passes flag 1; the method below differs only in passing 2.
        return wallpaperManager.getWallpaperColors(1);
    }

    public static WallpaperColors getLockWallpaperColors(WallpaperManager wallpaperManager) {
        return wallpaperManager.getWallpaperColors(2);
    }

    /**
     * Both window settings are only ever set to true here; nothing in this class clears them.
     */
    public static void showWhenLocked(WakeupActivity wakeupActivity) {
        wakeupActivity.setShowWhenLocked(true);
    }

    public static void turnScreenOn(WakeupActivity wakeupActivity) {
        wakeupActivity.setTurnScreenOn(true);
    }
}
