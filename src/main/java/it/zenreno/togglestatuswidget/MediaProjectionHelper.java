/*
 * Static wrappers around three platform calls: a transport check on network capabilities, virtual
 * display creation from a media projection, and registration of a projection callback.
 */
package it.zenreno.togglestatuswidget;

import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.net.NetworkCapabilities;
import android.view.Surface;

public abstract class MediaProjectionHelper {
    public static boolean hasTransportType(NetworkCapabilities networkCapabilities) {
        // The transport constant 10 is fixed here; callers pass only the capabilities object.
        return networkCapabilities.hasTransport(10);
    }

    public static VirtualDisplay createDisplay(MediaProjection mediaProjection, String name, int width, int height, int density, Surface surface, VirtualDisplay.Callback callback) {
        // Flags are fixed at 19 and the Handler is null, so callers choose only the name, size,
        // density, surface and callback.
        return mediaProjection.createVirtualDisplay(name, width, height, density, 19, surface, callback, null);
    }

    public static void registerProjectionCallback(MediaProjection mediaProjection, MediaProjection.Callback callback) {
        mediaProjection.registerCallback(callback, null);
    }
}
