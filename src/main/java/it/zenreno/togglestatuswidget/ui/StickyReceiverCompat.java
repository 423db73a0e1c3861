/*
 * Holds two static wrappers around single platform calls: one reads the current sticky broadcast
 * for a filter, the other clips a rectangle out of a canvas.
 */
package it.zenreno.togglestatuswidget.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.RectF;

abstract public class StickyReceiverCompat {
    // registers without a receiver to read the current sticky broadcast
    public static Intent registerStickyReceiver(Context context, IntentFilter intentFilter, int broadcastPermissionFlag) {
        return context.registerReceiver(null, intentFilter, broadcastPermissionFlag);
    }

    public static void clipOut(Canvas canvas, RectF rectF) {
        // Canvas.clipOutRect exists only from API level 26 onward.
        canvas.clipOutRect(rectF);
    }
}
