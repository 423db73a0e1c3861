/*
 * Static wrappers around single platform calls: three set the custom color, subtitle or icon on a
 * control builder, and one marks a MediaRecorder as privacy sensitive.
 */
package it.zenreno.togglestatuswidget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Icon;
import android.media.MediaRecorder;
import android.service.controls.Control;

public abstract class ControlBuilderHelper {
    public static void applyCustomColor(Control.StatefulBuilder builder, ColorStateList color) {
        // The builder is changed in place; the setter's returned builder is discarded, so callers
        // keep using their own reference.
        builder.setCustomColor(color);
    }

    public static void applySubtitle(Control.StatefulBuilder builder, String subtitle) {
        builder.setSubtitle(subtitle);
    }

    public static void applyCustomIcon(Control.StatefulBuilder builder, Icon icon) {
        builder.setCustomIcon(icon);
    }

    public static void markPrivacySensitive(MediaRecorder recorder) {
        // Always passes true; nothing here clears the flag.
        recorder.setPrivacySensitive(true);
    }
}
