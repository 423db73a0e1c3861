/*
 * Dispatches a dialog click by mode to code tied to the target object, which is cast to a
 * different type in each mode. Mode 0 saves an edit-text preference's typed text. Modes 1 to 7
 * forward to static button handlers on info screens and on a preference class. Mode 8 clears
 * stored document scanner settings and closes its activity. Every other mode dismisses the
 * scanner's static alert dialog if one is set.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import barcode.scanner.BarcodeScannerProcessor;


import it.zenreno.libs.supportutils.otherpreferences.CenteredTitleEditTextPreference;
import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.infobox.GpsInfoActivity;
import it.zenreno.togglestatuswidget.infobox.WeatherInfoActivity;
import it.zenreno.togglestatuswidget.infobox.WidgetBatteryInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetBluetoothInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetNetworkInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetWifiInfoBox;

import supportutils.documentscan.java.DocumentScannerSettingsActivity;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Its runtime type must match the mode, since each case casts it and a mismatch throws
     * ClassCastException.
     */
    public final Object target;

    public SettingsClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                {
                    CenteredTitleEditTextPreference centeredTitleEditTextPreference = (CenteredTitleEditTextPreference) this.target;
                    // Calling getClass throws a NullPointerException right away when target is
                    // null.
                    centeredTitleEditTextPreference.getClass();
                    try {
                        // Any exception while reading or saving the text is caught and ignored, so
                        // this click never throws from here.
                        String newText = centeredTitleEditTextPreference.editText.getText().toString();
                        // The text is stored only if the change listener accepts it.
                        if (centeredTitleEditTextPreference.callChangeListener(newText)) {
                            centeredTitleEditTextPreference.setText(newText);
                        }
                    } catch (Exception e) {
                    }
                    return;
                }
            case 1:
                // Modes 1 to 6 pass the target, the dialog and the button index to a static
                // handler on the class the target was cast to.
                GpsInfoActivity.onDialogButtonClick((GpsInfoActivity) this.target, dialogInterface, i);
                return;
            case 2:
                WeatherInfoActivity.onDialogButtonClick((WeatherInfoActivity) this.target, dialogInterface, i);
                return;
            case 3:
                WidgetBatteryInfoBox.onDialogButtonClick((WidgetBatteryInfoBox) this.target, dialogInterface, i);
                return;
            case 4:
                WidgetBluetoothInfoBox.onDialogButtonClick((WidgetBluetoothInfoBox) this.target, dialogInterface, i);
                return;
            case 5:
                WidgetNetworkInfoBox.onDialogButtonClick((WidgetNetworkInfoBox) this.target, dialogInterface, i);
                return;
            case 6:
                WidgetWifiInfoBox.onDialogButtonClick((WidgetWifiInfoBox) this.target, dialogInterface, i);
                return;
            case 7:
                // This is a different CenteredTitleEditTextPreference class from the one used in
                // mode 0, hence the fully qualified name.
                it.zenreno.togglestatuswidget.preference.CenteredTitleEditTextPreference.onDialogButtonClick(
                        (it.zenreno.togglestatuswidget.preference.CenteredTitleEditTextPreference) this.target,
                        dialogInterface, i);
                return;
            case 8:
                {
                    // Reset the document scanner settings in the default and the scanner preference files
                    DocumentScannerSettingsActivity activity = (DocumentScannerSettingsActivity) this.target;
                    int headerLayout = DocumentScannerSettingsActivity.headerLayout;
                    activity.getClass();
                    // The default preferences file is named as the package name plus _preferences,
                    // opened with mode 0, which is Context.MODE_PRIVATE.
                    SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0).edit();
                    editor.remove("valvono_scanner_mode_list");
                    editor.remove("valvono_scanner_result_formats_list");
                    // The first two keys are literal strings and the rest come from string
                    // resources, so each resource value must equal the key under which that
                    // setting was saved for the removal to take effect.
                    editor.remove(activity.getString(R.string.flag_current_valvono_export_path));
                    editor.remove(activity.getString(R.string.flag_current_valvono_scan_mode));
                    editor.remove(activity.getString(R.string.flag_current_valvono_result_formats));
                    editor.remove(activity.getString(R.string.flag_current_valvono_galleryimport));
                    editor.remove(activity.getString(R.string.flag_current_valvono_pagelimit));
                    // apply commits in memory and writes to disk asynchronously, so this step does
                    // not wait for the write before moving on.
                    editor.apply();
                    // The second file gets the same removals except the export path key.
                    SharedPreferences.Editor scannerEditor = activity.getSharedPreferences("doc_scanner_xml", 0).edit();
                    scannerEditor.remove("valvono_scanner_mode_list");
                    scannerEditor.remove("valvono_scanner_result_formats_list");
                    scannerEditor.remove(activity.getString(R.string.flag_current_valvono_scan_mode));
                    scannerEditor.remove(activity.getString(R.string.flag_current_valvono_result_formats));
                    scannerEditor.remove(activity.getString(R.string.flag_current_valvono_galleryimport));
                    scannerEditor.remove(activity.getString(R.string.flag_current_valvono_pagelimit));
                    scannerEditor.apply();
                    activity.finish();
                    // Duration 1 is Toast.LENGTH_LONG; the finishing activity is still used as the
                    // toast's context.
                    Toast.makeText(activity, activity.getString(R.string.settingsreset_delete_confirm), 1).show();
                    return;
                }
            default:
                {
                    ((BarcodeScannerProcessor) this.target).getClass();
                    // Logs the current static dialog, which may be null, before clearing it.
                    MyDebug.Log_d("___BarcodeScannerProcessor closeAlertDialog___", String.valueOf(BarcodeScannerProcessor.alertDialog));
                    AlertDialog alertDialog = BarcodeScannerProcessor.alertDialog;
                    // With no dialog set, nothing happens; after dismiss the static field is
                    // cleared so that a later click does not dismiss the same dialog again.
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        BarcodeScannerProcessor.alertDialog = null;
                    }
                    return;
                }
        }
    }
}
