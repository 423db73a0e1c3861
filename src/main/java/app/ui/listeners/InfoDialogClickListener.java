/*
 * Routes a dialog click to one of several static handlers, chosen by an int mode that is fixed at
 * construction, so one class can serve many dialogs. Modes 2 to 19 each pass the dialog and the
 * clicked index to a different handler. Mode 20 only reads a static field of
 * DocumentScannerSettingsActivity, and any other mode does nothing.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import it.zenreno.togglestatuswidget.infobox.GpsInfoActivity;
import it.zenreno.togglestatuswidget.infobox.WeatherInfoActivity;
import it.zenreno.togglestatuswidget.infobox.WidgetBarcodeGenInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetBatteryInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetBluetoothInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetNetworkInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetWifiInfoBox;
import it.zenreno.togglestatuswidget.preference.CenteredTitleEditTextPreference;
import it.zenreno.togglestatuswidget.preference.CenteredTitleListPreference;
import it.zenreno.togglestatuswidget.preference.CenteredTitleMultiSelectListPreference;

import supportutils.documentscan.java.DocumentScannerSettingsActivity;

public final class InfoDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; a value outside 2 to 20 makes every click a no-op.
     */
    public final int mode;

    public InfoDialogClickListener(int mode) {
        this.mode = mode;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Each case returns right after its call, so no case falls through into the next.
        switch (this.mode) {
            case 2:
                GpsInfoActivity.ignoreDialogClick(dialogInterface, i);
                return;
            case 3:
                GpsInfoActivity.doNothingOnClick(dialogInterface, i);
                return;
            case 4:
                WeatherInfoActivity.doNothingOnClick(dialogInterface, i);
                return;
            case 5:
                // Several classes own more than one mode. For example, WidgetBarcodeGenInfoBox has
                // modes 5 to 8, GpsInfoActivity has 2 and 3, and the battery, Bluetooth, network
                // and Wi-Fi boxes have two each. Each of these modes goes to a different static
                // method.
                WidgetBarcodeGenInfoBox.onNoOpActionClick(dialogInterface, i);
                return;
            case 6:
                WidgetBarcodeGenInfoBox.onNoOpNeutralClick(dialogInterface, i);
                return;
            case 7:
                WidgetBarcodeGenInfoBox.onNoOpYesClick(dialogInterface, i);
                return;
            case 8:
                WidgetBarcodeGenInfoBox.onNoOpCancelClick(dialogInterface, i);
                return;
            case 9:
                WidgetBatteryInfoBox.onNoOpClick(dialogInterface, i);
                return;
            case 10:
                WidgetBatteryInfoBox.onNoOpDismiss(dialogInterface, i);
                return;
            case 11:
                WidgetBluetoothInfoBox.ignoreFirstClick(dialogInterface, i);
                return;
            case 12:
                WidgetBluetoothInfoBox.ignoreSecondClick(dialogInterface, i);
                return;
            case 13:
                WidgetNetworkInfoBox.noOpDialogClick(dialogInterface, i);
                return;
            case 14:
                WidgetNetworkInfoBox.noOpDialogButtonClick(dialogInterface, i);
                return;
            case 15:
                WidgetWifiInfoBox.noOpDialogAction(dialogInterface, i);
                return;
            case 16:
                WidgetWifiInfoBox.noOpDialogClick(dialogInterface, i);
                return;
            case 17:
                // Modes 17 to 19 go to three different preference classes, each through a static
                // method named handleDialogClick.
                CenteredTitleEditTextPreference.handleDialogClick(dialogInterface, i);
                return;
            case 18:
                CenteredTitleListPreference.handleDialogClick(dialogInterface, i);
                return;
            case 19:
                CenteredTitleMultiSelectListPreference.handleDialogClick(dialogInterface, i);
                return;
            case 20:
                {
                    int headerLayout = DocumentScannerSettingsActivity.headerLayout;
                    return;
                }
            default:
                // Any mode not listed, including 0, 1 and negative values, lands here and the
                // click is ignored.
                return;
        }
    }
}
