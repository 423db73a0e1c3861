/*
 * Packages one device toggle, its context and the wanted state as a Runnable, so the toggle can
 * run later or on another thread. The kind picks the action, and run passes context and enabled
 * flag unchanged to it. Kinds 0 to 9 go to WidgetUtilsDeviceControls, and every other value goes
 * to WidgetUtilsMethods.
 */
package it.zenreno.togglestatuswidget;

import android.content.Context;

public final class DeviceControlsRunnable implements Runnable {
    public final int kind;
    public final Context context;
    /**
     * Target state for the toggle, captured at construction and never changed.
     */
    public final boolean enabled;

    public DeviceControlsRunnable(int kind, Context context, boolean enabled) {
        this.kind = kind;
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Kinds map in order: 0 GPS, 1 heads-up, 2 mobile data, 3 bubbles, 4 runToggleDT2W, 5
        // runToggleAOD, 6 charging sounds, 7 battery percentage, 8 Wi-Fi, 9 NFC; for example kind
        // 8 with enabled false calls runToggleWifi(context, false).
        switch (this.kind) {
            case 0:
                WidgetUtilsDeviceControls.runToggleGPS(this.context, this.enabled);
                return;
            case 1:
                WidgetUtilsDeviceControls.runToggleHeadsUpStatus(this.context, this.enabled);
                return;
            case 2:
                WidgetUtilsDeviceControls.runToggleMobileData(this.context, this.enabled);
                return;
            case 3:
                WidgetUtilsDeviceControls.runToggleNotificationBubbles(this.context, this.enabled);
                return;
            case 4:
                WidgetUtilsDeviceControls.runToggleDT2W(this.context, this.enabled);
                return;
            case 5:
                WidgetUtilsDeviceControls.runToggleAOD(this.context, this.enabled);
                return;
            case 6:
                WidgetUtilsDeviceControls.runToggleChargingSounds(this.context, this.enabled);
                return;
            case 7:
                WidgetUtilsDeviceControls.runToggleShowBatteryPercentage(this.context, this.enabled);
                return;
            case 8:
                WidgetUtilsDeviceControls.runToggleWifi(this.context, this.enabled);
                return;
            case 9:
                WidgetUtilsDeviceControls.runToggleNfc(this.context, this.enabled);
                return;
            // Takes 10 and any value outside 0 to 9, so an unknown kind toggles immersive mode
            // rather than failing.
            default:
                WidgetUtilsMethods.runToggleImmersiveMode(this.context, this.enabled);
                return;
        }
    }
}
