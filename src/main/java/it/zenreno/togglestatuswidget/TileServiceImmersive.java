/*
 * Runs a Quick Settings tile that toggles immersive mode through WidgetUtilsMethods. A click
 * toggles the mode and then redraws the tile, and the tile also refreshes when it starts listening
 * or is added.
 */
package it.zenreno.togglestatuswidget;

import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

public class TileServiceImmersive extends TileService {

    /**
     * The tile is unavailable when there is neither the write-secure-settings permission nor the
     * root preference. Otherwise the active state follows the current immersive mode. The label is
     * reset on every refresh.
     */
    private void updateCurrentTile() {
        final Tile qsTile = getQsTile();
        if (qsTile != null) {
            if (!Utils.hasWriteSecureSettingsPermission(this)
                    && !SettingsUtils.getPreferenceRootAccess(this)) {
                qsTile.setState(Tile.STATE_UNAVAILABLE);
            } else {
                final boolean isImmersiveModeActive = WidgetUtilsMethods.getCurrentImmersiveMode(this);
                MyDebug.Log_d("___TILE QS Immersive___", qsTile + " - > " + isImmersiveModeActive);
                if (isImmersiveModeActive) {
                    TileLocaleUtils.setTileActive(qsTile);
                } else {
                    TileLocaleUtils.setTileInactive(qsTile);
                }
            }
            qsTile.setLabel(PrefsHelper.immersiveLabel(this));
            qsTile.updateTile();
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        WidgetUtilsMethods.executeImmersiveToggle(this);
        updateCurrentTile();
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        updateCurrentTile();
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();
        updateCurrentTile();
    }

}
