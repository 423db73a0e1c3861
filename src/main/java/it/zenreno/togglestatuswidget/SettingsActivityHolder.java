/*
 * Holds a final reference to one SettingsActivity and does nothing except carry it.
 */
package it.zenreno.togglestatuswidget;

public final class SettingsActivityHolder {
    public final SettingsActivity activity;

    public SettingsActivityHolder(SettingsActivity activity) {
        this.activity = activity;
    }
}
