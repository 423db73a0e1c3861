/*
 * Routes a dialog's cancel event to the owner selected by kind. Kind 0 forwards it to the colour
 * picker's callback. Kinds 1 to 8 pass the target and the dialog to a static handler on the
 * matching info screen. Any other kind ignores the target and dismisses the scanner's static alert
 * dialog.
 */
package app.colordialog;

import android.content.DialogInterface;

import barcode.scanner.BarcodeScannerProcessor;
import androidx.appcompat.app.AlertDialog;
import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.infobox.GpsInfoActivity;
import it.zenreno.togglestatuswidget.infobox.WeatherInfoActivity;
import it.zenreno.togglestatuswidget.infobox.WidgetAlertSettingsInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetAndroidSettingsInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetBatteryInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetBluetoothInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetNetworkInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetWifiInfoBox;

/**
 * Forwards the cancellation of a dialog to the owner selected by kind.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener
{
	public final int kind;
	/**
	 * Must be an instance of the class that kind expects, since each case casts it directly and a
	 * mismatch throws ClassCastException.
	 */
	public final Object target;

	public DialogCancelListener(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	final public void onCancel(DialogInterface di)
	{
		switch (kind)
		{
			case 0:
				ColorPickerDialog colorPickerDialog = (ColorPickerDialog) target;

				ColorPickerCallback colorPickerCallback = colorPickerDialog.listener;
				// With no callback registered, cancelling the picker has no further effect.
				if (colorPickerCallback != null)
					colorPickerCallback.onCancel(colorPickerDialog);
				return;
			case 1:
				GpsInfoActivity.finishFromDialogDismiss((GpsInfoActivity) target, di);
				return;
			case 2:
				WeatherInfoActivity.finishOnCancel((WeatherInfoActivity) target, di);
				return;
			case 3:
				WidgetAlertSettingsInfoBox.dispatchCancel((WidgetAlertSettingsInfoBox) target, di);
				return;
			case 4:
				WidgetAndroidSettingsInfoBox.onDismissDialog((WidgetAndroidSettingsInfoBox) target, di);
				return;
			case 5:
				WidgetBatteryInfoBox.onDialogDismiss((WidgetBatteryInfoBox) target, di);
				return;
			case 6:
				WidgetBluetoothInfoBox.onCancelDialog((WidgetBluetoothInfoBox) target, di);
				return;
			case 7:
				WidgetNetworkInfoBox.finishOnDialogDismiss((WidgetNetworkInfoBox) target, di);
				return;
			case 8:
				WidgetWifiInfoBox.finishOnDialogDismiss((WidgetWifiInfoBox) target, di);
				return;
			default:
				// Logs the current static dialog reference before it is dismissed.
				MyDebug.Log_d("___BarcodeScannerProcessor closeAlertDialog___", String.valueOf(BarcodeScannerProcessor.alertDialog));
				AlertDialog alertDialog = BarcodeScannerProcessor.alertDialog;
				if (alertDialog != null)
				{
					alertDialog.dismiss();
					// Clearing the static reference means a later cancel skips the dismiss,
					// because the null check then fails.
					BarcodeScannerProcessor.alertDialog = null;
				}
		}
	}
}
