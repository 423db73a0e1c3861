/*
 * Pairs a platform Bluetooth device with widget state (an active flag, codec text and battery
 * level) that callers set after construction; nothing here queries the device itself.
 */
package it.zenreno.togglestatuswidget.model;

import android.bluetooth.BluetoothDevice;

public class WidgetBluetoothDevice {
    /**
     * Not final: setDevice can swap the wrapped device while the other fields keep their values.
     */
    private BluetoothDevice btDevice;
    private boolean isActive;
    private String codecConfig;
    private int batteryLevel;

    public WidgetBluetoothDevice(BluetoothDevice btDevice) {
        this.btDevice = btDevice;
        // Starts at -1 rather than 0, so a level of 0 stored later stays distinguishable from one
        // never set.
        this.batteryLevel = -1;
        this.isActive = false;
        this.codecConfig = null;
    }

    public boolean getActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getCodecConfig() {
        return codecConfig;
    }

    public void setCodecConfig(String codecConfig) {
        this.codecConfig = codecConfig;
    }

    public BluetoothDevice getDevice() {
        return btDevice;
    }

    public void setDevice(BluetoothDevice device) {
        btDevice = device;
    }
}
