/*
 * Shows the cell network details of one SIM in a dialog and refreshes them on a timer. start()
 * launches the activity with the SIM index as an extra. onCreate stores that index and the
 * activity in static fields, builds the HTML text with getTextMessage, shows it through
 * displayHtmlMessage and starts the timer. Each timer tick runs on a background thread and posts
 * rTimer to the UI thread, which rebuilds the text and swaps it into the dialog. getTextMessage
 * takes the cell either from WidgetUtilsRegisters or from a live TelephonyManager query, then
 * hands it to the put*Data method for its radio technology. Those methods emit one line per value
 * through the putAvailableData* helpers, which skip values the platform reports as unavailable.
 */
package it.zenreno.togglestatuswidget.infobox;

import app.scheduling.AndroidUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import it.zenreno.togglestatuswidget.HtmlBuilder;
import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.Utils;
import it.zenreno.togglestatuswidget.WidgetUtilsMethods;
import it.zenreno.togglestatuswidget.WidgetUtilsRegisters;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity class for the Network information Box (show List network information - Multi SIM)
 */
public class WidgetNetworkInfoBox extends AppCompatActivity implements DialogInterface.OnClickListener {

    /**
     * Runs on the UI thread because TimerMethod posts it with runOnUiThread, so it may touch the
     * dialog views directly. It reads the SIM index and the context from the static fields rather
     * than from an instance, and it does nothing until a dialog has been stored in builder.
     */
    private static final Runnable rTimer = new Runnable() {
        @Override
        public void run() {
            MyDebug.Log_d("__TIMER___", "__TIMER START SCAN__");
            // builder is null before the first dialog is shown and again after onDestroy clears
            // it, so a tick in either window does nothing.
            if (builder != null) {
                View view = builder.findViewById( android.R.id.message );
                // The message view is the dialog's built-in text view; any other view type is
                // skipped instead of being cast.
                if (view instanceof TextView) {
                    Spanned htmlMessage = getTextMessage(getMainActivity(), getCellIndex());
                    // The scroll offset is read before setText and put back after it, so a refresh
                    // every few seconds does not throw a reader back to the top of a long message.
                    int lastScroll = view.getScrollY();
                    ((TextView) view).setText(htmlMessage);
                    view.setScrollY(lastScroll);
                }
            }
        }
    };

    /** private variable to cellIndex */
    private static int cellIndex = -1;

    /** private variable to mainactivity */
    private static Activity mainactivity;

    /** private variable to Application context */
    private Context context;

    /** dialog currently showing the network information */
    static AlertDialog builder = null;
    
    /** internal variable to track if current AlertDialog info is being rebuilt */
    static boolean isUpdatingAlertDialog = false;

    /** private variable to autoupdate (in ms) of information */
    int timeout = 0;

    /** private variable to manage inner timer */
    private Timer mTimer = null;

    /**
     * Builds and shows the dialog and stores it in the static builder, where rTimer,
     * finishActivity and onDestroy reach it. A null argument returns before anything is shown, and
     * the activity is not finished on that path. The positive button and cancelling both close the
     * box. The neutral and negative buttons get empty listeners here only so that they appear.
     * Their real handlers are attached to the button views after show(), which replaces the
     * dialog's default handling, so Copy leaves the dialog open.
     */
    private void displayHtmlMessage(Context context, Spanned htmlMessage, String mainTitle) {
        if (context == null || htmlMessage == null || mainTitle == null) {
            return;
        }

        try {
            // An empty title falls back to the app name, while a null title has already returned
            // above.
            if (mainTitle.isEmpty()) {
                mainTitle = context.getString(R.string.app_name);
            }

            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);
            alertDialogBuilder.setTitle(mainTitle)
                    .setCancelable(true)
                    .setMessage(htmlMessage)
                    .setOnCancelListener((dialog) -> finishActivity())
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> finishActivity())
                    // clicks on the following two buttons are handled by the view listeners set below
                    .setNeutralButton(android.R.string.copy, (dialog, which) -> { })
                    .setNegativeButton(R.string.battery_info_dialogbox_flag_more, (dialog, which) -> { })
            ;

            try {
                // If show throws, builder keeps its old value. Any failure in the setup below is
                // caught by the outer RuntimeException handler.
                builder = alertDialogBuilder.show();
            } catch (final Exception e) {
                // The failure is logged only when debug mode is on, and execution goes on with
                // whatever builder held before.
                if (MyDebug.getCurrentDebugState()) {
                    MyDebug.Log_d("___displayHtmlMessage___", e.toString());
                }
            }

            /* Adjust dialog width */
            Utils.setAlertDialogWidth(context, builder);

            // The message view is looked up only after show(), because the dialog's content views
            // are created when it is shown. Making the text selectable lets the user copy part of
            // it as well as all of it through the Copy button.
            View view = builder.findViewById( android.R.id.message );
            if (view instanceof TextView) {
                ((TextView) view).setTextIsSelectable(true);
            }

            // view is the message TextView captured from the enclosing scope, and view1 is the
            // button that was clicked. Copying does not close the dialog.
            builder.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener((view1) -> {
                handleCopyClick(view, view1);
            });
            builder.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener((v) -> {
                // Uses this.context, which onCreate sets before it calls this method, and the
                // static cellIndex, so the settings page opens for the SIM shown in the title.
                WidgetUtilsMethods.openNetworkOperatorSettingsPage(this.context, cellIndex);
                finishActivity();
            });

        } catch (final RuntimeException e) {
            MyDebug.Log_d("__WidgetNetworkInfoBox Exception___",e.toString());
        }

    }

    /**
     * Asks the platform for the live cell list of one SIM and returns its first registered entry.
     * It returns null when no TelephonyManager is found for the SIM, when fine location is not
     * granted, or when the list is null, empty or holds no registered cell. The lint warning is
     * suppressed because the permission is checked on the next lines.
     */
    @SuppressLint("MissingPermission")
    private static CellInfo getCellInformations(Context context, int simNumber) {
        TelephonyManager tm = WidgetUtilsMethods.getRealTelephonyManager(context, simNumber);
        if (tm != null) {
            // getAllCellInfo needs ACCESS_FINE_LOCATION; without that grant the query is skipped
            // and null is returned.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                List<CellInfo> cellInfoList = tm.getAllCellInfo();
                if (cellInfoList != null) {
                    if (!cellInfoList.isEmpty()) {
                        for (int ex = 0; ex < cellInfoList.size(); ex++) {
                            CellInfo cellInfo = cellInfoList.get(ex);
                            // The list can also hold neighbouring cells that are heard but not in
                            // use, so only the registered one is taken. For a list of [neighbour,
                            // registered LTE] this returns the entry at index 1.
                            if (cellInfo.isRegistered()) {
                                // we have current cell registered
                                return cellInfo;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Method to get NetworkType Info in Spanned string from input SIM
     * @param context A valid reference to application context
     * @param simNumber The SimIndex of MultiSIM device (for example 0/1 -> (SIM1/SIM2))
     * @return the HTML text describing the cell of the selected SIM, or a "no data" message
     */
    public static Spanned getTextMessage(final Context context, final int simNumber) {
        // declare alertDialog update in progress
        isUpdatingAlertDialog = true;

        // Set from the WidgetUtilsRegisters cache first, or from a live query when the cache is
        // empty, and then read only to pick the formatter.
        CellInfo cellInformation;

        // Becomes true only when a put*Data method finishes. Each of them writes its type line
        // before anything else, so its group is never empty and it returns true whenever it ends
        // without an exception.
        boolean isRecognizedData = false;
        /* Spanned text from text Body */
        StringBuilder alertContent = new StringBuilder();

        // A negative index, such as the -1 default used when no SIM index was passed, skips every
        // lookup and leads straight to the no-data text.
        if (simNumber >= 0) {
            // simNumber must be a valid index into WidgetUtilsRegisters.operatorName and must
            // point at a non-null name, because this read sits outside the try block below. The
            // carrier line is written only for a non-empty name.
            if (!WidgetUtilsRegisters.operatorName[simNumber].isEmpty()) {
                HtmlBuilder.appendStringRes(alertContent, "<b>", context,
                        R.string.netinfobox_cell_carrier_name, "</b> : ");
                alertContent.append(WidgetUtilsRegisters.operatorName[simNumber]).append("<br>");
            }

            // Every exception from the cache read to the end of formatting is caught here, and
            // isRecognizedData then stays false. Each put*Data method builds its text in its own
            // group and appends it only at the end, so a failure midway leaves alertContent with
            // at most the carrier line.
            try {
                /* Last saved cell info for this SIM */
                cellInformation = WidgetUtilsRegisters.cellNetworkInformation[simNumber];

                MyDebug.Log_d("___cellInformation1___", cellInformation + "");
                // The cached cell for this SIM is preferred, and the live query runs only when the
                // cache holds nothing.
                if (cellInformation == null) {
                    cellInformation = getCellInformations(context, simNumber);
                    MyDebug.Log_d("___cellInformation2___", cellInformation + "");
                }

                // Dispatches on the CellInfo subtype. A subtype that matches no branch leaves
                // isRecognizedData false, which produces the no-data text.
                if (cellInformation != null) {
                    if (cellInformation instanceof CellInfoGsm) {
                        isRecognizedData = putGsmData(alertContent, context, cellInformation);
                        MyDebug.Log_d("___onCellInfoChanged(GSM)___", cellInformation + "");

                    } else if (cellInformation instanceof CellInfoLte) {
                        isRecognizedData = putLteData(alertContent, context, cellInformation, simNumber);
                        MyDebug.Log_d("___onCellInfoChanged(LTE)___", cellInformation + "");

                    } else if (cellInformation instanceof CellInfoCdma) {
                        isRecognizedData = putCdmaData(alertContent, context, cellInformation);
                        MyDebug.Log_d("___onCellInfoChanged(CDMA)___", cellInformation + "");

                    } else if (cellInformation instanceof CellInfoWcdma) {
                        isRecognizedData = putWcdmaData(alertContent, context, cellInformation);
                        MyDebug.Log_d("___onCellInfoChanged(Wcdma)___", cellInformation + "");

                    } else {
                        // CellInfoTdscdma and CellInfoNr exist only from API 29, so those
                        // instanceof checks sit behind the version guard. On older devices such
                        // cells fall through to the no-data text.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (cellInformation instanceof CellInfoTdscdma) {
                                isRecognizedData = putTdscdmaData(alertContent, context, cellInformation);
                                MyDebug.Log_d("___onCellInfoChanged(Tdscdma)___", cellInformation + "");

                            } else if (cellInformation instanceof CellInfoNr) {
                                isRecognizedData = putNrData(alertContent, context, cellInformation);
                                MyDebug.Log_d("___onCellInfoChanged(NR)___", cellInformation + "");
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                MyDebug.Log_d("ContentValues", "getLatestCellInfoAsCollection: Exception="
                        + ex.getMessage());
            }

            // On success the cell text is followed by the network interfaces and returned at once.
            // The flag is cleared on this return as well as on the fallback one below.
            if (isRecognizedData) {
                /* Append network interfaces */
                InfoUtils.setNetworkInterfaces(context, alertContent);

                // declare alertDialog update not on progress
                isUpdatingAlertDialog = false;
                return Utils.getSpannedHTMLCode(String.valueOf(alertContent));
            }
        }
        // The fallback text is appended after any carrier line already written. For example, SIM 0
        // with a known carrier name but no cell gives the carrier line, then the no-data line,
        // then the interfaces.
        alertContent.append(context.getString(R.string.netinfobox_no_data_available)).append("<br>");
        /* Append network interfaces */
        InfoUtils.setNetworkInterfaces(context, alertContent);

        // declare alertDialog update not on progress
        isUpdatingAlertDialog = false;
        // The flag set at entry is cleared before both returns. The timer task reads it on its own
        // thread and skips a tick while a build is in progress.
        return Utils.getSpannedHTMLCode(String.valueOf(alertContent));
    }

    /**
     * Copies the full text of the dialog's message view to the clipboard and confirms with a
     * toast. If the view is not a TextView or no clipboard service is available, only the
     * not-supported toast is shown.
     */
    private void handleCopyClick(View view, View view1) {
        if (view instanceof TextView) {
            ClipboardManager cb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (cb != null) {
                // "Copied String" is the label stored with the clip; the clipboard content is the
                // message text.
                ClipData clipData = ClipData.newPlainText("Copied String", ((TextView) view).getText());
                cb.setPrimaryClip(clipData);
                Toast.makeText(this, getString(R.string.alertdialog_info_datacopiedtoclipboard), Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(this, getString(R.string.FunctionNotSupported), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.FunctionNotSupported), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Static accessor that lets rTimer read the SIM index without holding an activity reference.
     */
    public static int getCellIndex() {
        return cellIndex;
    }

    /**
     * Returns the activity stored by the latest onCreate, or null once its onDestroy has run.
     * rTimer uses it as the context for rebuilding the text.
     */
    public static Activity getMainActivity() {
        return mainactivity;
    }

    // internal timer stuff
    private static void TimerMethod() {
        // This method is called directly by the timer
        // and runs in the same thread as the timer.

        // We call the method that will work with the UI
        // through the runOnUiThread method. onDestroy clears mainactivity, and a tick already
        // running then does nothing.
        Activity activity = mainactivity;
        // The field is copied into a local so that the null check and the call use the same
        // reference, even if the UI thread clears the field in between.
        if (activity != null) activity.runOnUiThread(rTimer);
    }

    /**
     * Public entry point that can be called from any thread, because the work is posted to the UI
     * thread. It does nothing while no activity is stored.
     */
    public static void triggerTimerUpdate() {
        TimerMethod();
    }

    /**
     * Integer.MAX_VALUE is the platform value for a field that is not available, and such fields
     * produce no line at all. For example, -95 with units "dBm" gives <b>name</b> : -95 dBm<br>.
     * Null or empty units drop the trailing space and unit.
     */
    private static void putAvailableDataInt(StringBuilder alertContent, int value, String dataName, String dataUnits) {
        if (value != Integer.MAX_VALUE) {
            if (dataUnits != null && !dataUnits.isEmpty()) {
                alertContent.append("<b>").append(dataName)
                        .append("</b> : ").append(value).append(" ")
                        .append(dataUnits).append("<br>");
            } else {
                alertContent.append("<b>").append(dataName)
                        .append("</b> : ").append(value).append("<br>");
            }
        }
    }

    /**
     * Same as the int variant but for long values, such as the NR cell identity. Long.MAX_VALUE
     * marks a value that is not available.
     */
    private static void putAvailableDataLong(StringBuilder alertContent, long value, String dataName, String dataUnits) {
        if (value != Long.MAX_VALUE) {
            if (dataUnits != null && !dataUnits.isEmpty()) {
                alertContent.append("<b>").append(dataName)
                        .append("</b> : ").append(value).append(" ")
                        .append(dataUnits).append("<br>");
            } else {
                alertContent.append("<b>").append(dataName)
                        .append("</b> : ").append(value).append("<br>");
            }
        }
    }

    /**
     * Skips null and empty strings, which is how string getters such as getMccString report an
     * unknown value. It is also used for the comma-joined band lists.
     */
    private static void putAvailableDataString(StringBuilder alertContent, String value, String dataName, String dataUnits) {
        if (value != null) {
            if (!value.isEmpty()) {
                if (dataUnits != null && !dataUnits.isEmpty()) {
                    alertContent.append("<b>").append(dataName)
                            .append("</b> : ").append(value).append(" ")
                            .append(dataUnits).append("<br>");
                } else {
                    alertContent.append("<b>").append(dataName)
                            .append("</b> : ").append(value).append("<br>");
                }
            }
        }
    }

    /**
     * The caller has already checked that the cell is a CellInfoCdma, so the cast holds. Lines are
     * written into a local group that starts with the technology type and is appended to
     * alertContent in one step at the end.
     */
    private static boolean putCdmaData(StringBuilder alertContent, Context context, CellInfo cellInformation) {
        CellInfoCdma itemCdma = (CellInfoCdma) cellInformation;
        CellIdentityCdma cellIdentityCdma = itemCdma.getCellIdentity();
        CellSignalStrengthCdma cellSignalStrengthCdma = itemCdma.getCellSignalStrength();

        StringBuilder alertGroup = AndroidUtils.newBuilderWith("<b>");
        alertGroup
                .append(context.getString(R.string.netinfobox_type))
                .append("</b> : CDMA<br>");

        // Each section header is bold, underlined and coloured, and is written only when its
        // source object is non-null. Its rows can still all be skipped when every value is
        // unavailable.
        if (cellIdentityCdma != null) {
            /* put cellInfo group */
            HtmlBuilder.appendColorTag(alertGroup, "<br><b><u><font color=", context,
                    "web_paragraph_text_color", "#00897B");
            HtmlBuilder.appendStringRes(alertGroup, ">", context, R.string.netinfobox_cellinfo, "</font></u></b><br>");
            putAvailableDataInt(alertGroup,
                    cellIdentityCdma.getBasestationId(),
                    context.getString(R.string.netinfobox_cell_cdma_baseid),
                    null);
            putAvailableDataInt(alertGroup,
                    cellIdentityCdma.getLatitude(),
                    context.getString(R.string.netinfobox_cell_cdma_latitude),
                    null);
            putAvailableDataInt(alertGroup,
                    cellIdentityCdma.getLongitude(),
                    context.getString(R.string.netinfobox_cell_cdma_longitude),
                    null);
            putAvailableDataInt(alertGroup,
                    cellIdentityCdma.getNetworkId(),
                    context.getString(R.string.netinfobox_cell_cdma_networkid),
                    null);
            putAvailableDataInt(alertGroup,
                    cellIdentityCdma.getSystemId(),
                    context.getString(R.string.netinfobox_cell_cdma_systemid),
                    null);
        }
        if (cellSignalStrengthCdma != null) {
            /* put signal strength group */
            HtmlBuilder.appendColorTag(alertGroup, "<br><b><u><font color=", context,
                    "web_paragraph_text_color", "#00897B");
            HtmlBuilder.appendStringRes(alertGroup, ">", context, R.string.netinfobox_signalstrength, "</font></u></b><br>");
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthCdma.getDbm(),
                    context.getString(R.string.netinfobox_signalstrength),
                    "dBm");
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthCdma.getAsuLevel(),
                    context.getString(R.string.netinfobox_cell_cdma_asulevel),
                    "Asu");
            // The ECIO rows use the unit "dB*10" because the platform reports those values in
            // tenths of a dB. For example, -75 means -7.5 dB.
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthCdma.getCdmaDbm(),
                    context.getString(R.string.netinfobox_cell_cdma_rssi_value),
                    "dBm");
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthCdma.getCdmaEcio(),
                    context.getString(R.string.netinfobox_cell_cdma_ecio_value),
                    "dB*10");
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthCdma.getEvdoDbm(),
                    context.getString(R.string.netinfobox_cell_cdma_evdo_value),
                    "dBm");
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthCdma.getEvdoEcio(),
                    context.getString(R.string.netinfobox_cell_cdma_evdo_ecio_value),
                    "dB*10");
            // Here the units argument carries the value range, so it appears after the number, as
            // in 3 (0..4).
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthCdma.getEvdoLevel(),
                    context.getString(R.string.netinfobox_cell_cdma_evdo_level),
                    "(0..4)");
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthCdma.getEvdoSnr(),
                    context.getString(R.string.netinfobox_cell_cdma_evdo_snr),
                    "(0..8)");
        }

        /* if group is not empty append it */
        if (alertGroup.length() > 0) {
            // The group always holds at least the type line, so this append always happens and the
            // method returns true.
            alertContent.append(alertGroup);
        }
        return alertGroup.length() > 0;
    }

    /**
     * cellSignalStrengthCdma holds the GSM signal strength object in this method. Its structure
     * matches putCdmaData: a type line, an identity section, then a signal section.
     */
    private static boolean putGsmData(StringBuilder alertContent, Context context, CellInfo cellInformation) {
        CellInfoGsm itemGsm = (CellInfoGsm) cellInformation;
        CellIdentityGsm cellIdentityGsm = itemGsm.getCellIdentity();
        CellSignalStrengthGsm cellSignalStrengthCdma = itemGsm.getCellSignalStrength();

        StringBuilder alertGroup = AndroidUtils.newBuilderWith("<b>");
        alertGroup
                .append(context.getString(R.string.netinfobox_type))
                .append("</b> : GSM<br>");

        if (cellIdentityGsm != null) {
                /* put cellInfo group */
            HtmlBuilder.appendColorTag(alertGroup, "<br><b><u><font color=", context,
                    "web_paragraph_text_color", "#00897B");
            HtmlBuilder.appendStringRes(alertGroup, ">", context, R.string.netinfobox_cellinfo, "</font></u></b><br>");
            putAvailableDataInt(alertGroup,
                    cellIdentityGsm.getCid(),
                    context.getString(R.string.netinfobox_cellidentity), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityGsm.getLac(),
                    context.getString(R.string.netinfobox_cell_lac), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityGsm.getMcc(),
                    context.getString(R.string.netinfobox_cell_mcc), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityGsm.getMnc(),
                    context.getString(R.string.netinfobox_cell_mnc), null);
            // getArfcn and getBsic exist from API 24, so older devices show only CID, LAC, MCC and
            // MNC.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                putAvailableDataInt(alertGroup,
                        cellIdentityGsm.getArfcn(),
                        context.getString(R.string.netinfobox_cell_arfcn), null);
                putAvailableDataInt(alertGroup,
                        cellIdentityGsm.getBsic(),
                        context.getString(R.string.netinfobox_cell_bsic), null);
            }
        }
        if (cellSignalStrengthCdma != null) {
            /* put signal strength group */
            HtmlBuilder.appendColorTag(alertGroup, "<br><b><u><font color=", context,
                    "web_paragraph_text_color", "#00897B");
            HtmlBuilder.appendStringRes(alertGroup, ">", context, R.string.netinfobox_signalstrength, "</font></u></b><br>");
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthCdma.getDbm(),
                    context.getString(R.string.netinfobox_cell_get_rssi_dbm),
                    "dBm");
            // The dBm row and the ASU row share one label resource and differ only in their unit
            // text.
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthCdma.getAsuLevel(),
                    context.getString(R.string.netinfobox_cell_get_rssi_dbm),
                    "Asu");
            // getBitErrorRate on the GSM strength exists from API 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                putAvailableDataInt(alertGroup,
                        cellSignalStrengthCdma.getBitErrorRate(),
                        context.getString(R.string.netinfobox_cell_bit_error_rate),
                        null);
            }
        }

            /* if group is not empty append it */
        if (alertGroup.length() > 0) {
            alertContent.append(alertGroup);
        }
        return alertGroup.length() > 0;
    }

    /**
     * simNumber is used only by the debug log below, which indexes
     * WidgetUtilsRegisters.mNetworkLevel with it.
     */
    private static boolean putLteData(StringBuilder alertContent, Context context, CellInfo cellInformation, int simNumber) {
        CellInfoLte itemLte = (CellInfoLte) cellInformation;
        CellIdentityLte cellIdentityLte = itemLte.getCellIdentity();
        CellSignalStrengthLte cellSignalStrengthLte = itemLte.getCellSignalStrength();

        StringBuilder alertGroup = AndroidUtils.newBuilderWith("<b>");
        alertGroup
                .append(context.getString(R.string.netinfobox_type))
                .append("</b> : LTE<br>");

        if (cellIdentityLte != null) {
                /* put cellInfo group */
            HtmlBuilder.appendColorTag(alertGroup, "<br><b><u><font color=", context,
                    "web_paragraph_text_color", "#00897B");
            HtmlBuilder.appendStringRes(alertGroup, ">", context, R.string.netinfobox_cellinfo, "</font></u></b><br>");
            putAvailableDataInt(alertGroup,
                    cellIdentityLte.getCi(),
                    context.getString(R.string.netinfobox_cellidentity), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityLte.getTac(),
                    context.getString(R.string.netinfobox_cell_tac_lte), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityLte.getMcc(),
                    context.getString(R.string.netinfobox_cell_mcc), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityLte.getMnc(),
                    context.getString(R.string.netinfobox_cell_mnc), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityLte.getPci(),
                    context.getString(R.string.netinfobox_cell_pci_lte), null);
            // getEarfcn exists from API 24 and is shown under the same ARFCN label as the other
            // technologies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                putAvailableDataInt(alertGroup,
                        cellIdentityLte.getEarfcn(),
                        context.getString(R.string.netinfobox_cell_arfcn), null);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // getBands exists from API 30. An empty array is skipped here, and the array is
                // fetched again for formatting. For example, bands {3, 20} become "[3, 20]" and
                // then "3, 20".
                if (cellIdentityLte.getBands().length > 0) {
                    int[] bands = cellIdentityLte.getBands();
                    // need to remove brackets from array string formatting: [..] -> nn, nn, ...
                    putAvailableDataString(alertGroup,
                            Arrays.toString(bands).replace("[", "").replace("]", ""),
                            context.getString(R.string.netinfobox_cell_band_numbers), null);
                }
            }
            // getBandwidth exists from API 28 and is reported in kHz.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                putAvailableDataInt(alertGroup,
                        cellIdentityLte.getBandwidth(),
                        context.getString(R.string.netinfobox_cell_bandwidth),
                        "kHz");
            }
        }
        if (cellSignalStrengthLte != null) {
            /* put signal strength group */
            HtmlBuilder.appendColorTag(alertGroup, "<br><b><u><font color=", context,
                    "web_paragraph_text_color", "#00897B");
            alertGroup.append(">")
                    .append(context.getString(R.string.netinfobox_signalstrength))
                    .append("</font></u></b><br>");
            /* Log LTE levels in debug mode */
            if (MyDebug.getCurrentDebugState()) {
                StringBuilder buildNetworkLevel = new StringBuilder("getLevel = ")
                        .append(cellSignalStrengthLte.getLevel())
                        .append(" -> mNetworkLevel[").append(simNumber).append("] = ");
                AndroidUtils.appendIntAndLog(buildNetworkLevel, WidgetUtilsRegisters.mNetworkLevel[simNumber], "___Lte_Level___");

            }
            // The LTE getDbm value is shown under the RSRP label.
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthLte.getDbm(),
                    context.getString(R.string.netinfobox_cell_rsrp_lte), "dBm");

            // getRssi exists from API 29, while the ASU row below has no version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                putAvailableDataInt(alertGroup,
                        cellSignalStrengthLte.getRssi(),
                        context.getString(R.string.netinfobox_cell_get_rssi_dbm), "dBm");
            }

            putAvailableDataInt(alertGroup,
                    cellSignalStrengthLte.getAsuLevel(),
                    context.getString(R.string.netinfobox_cell_get_rssi_dbm),
                    "Asu");

            // RSSNR, RSRQ and CQI getters exist from API 26 and are printed without units.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                putAvailableDataInt(alertGroup,
                        cellSignalStrengthLte.getRssnr(),
                        context.getString(R.string.netinfobox_cell_rssnr_lte), null);
                putAvailableDataInt(alertGroup,
                        cellSignalStrengthLte.getRsrq(),
                        context.getString(R.string.netinfobox_cell_rsrq_lte), null);
                putAvailableDataInt(alertGroup,
                        cellSignalStrengthLte.getCqi(),
                        context.getString(R.string.netinfobox_cell_cqi_lte), null);
            }
        }

            /* if group is not empty append it */
        if (alertGroup.length() > 0) {
            alertContent.append(alertGroup);
        }
        return alertGroup.length() > 0;
    }

    /**
     * CellInfoNr exists only from API 29, and the caller checks the version before calling this
     * method. Its getters return the base CellIdentity and CellSignalStrength types, hence the
     * casts to the NR types.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static boolean putNrData(StringBuilder alertContent, Context context, CellInfo cellInformation) {
        CellInfoNr itemNr = (CellInfoNr) cellInformation;
        CellIdentityNr cellIdentityNr = (CellIdentityNr) itemNr.getCellIdentity();
        CellSignalStrengthNr cellSignalStrengthNr = (CellSignalStrengthNr) itemNr.getCellSignalStrength();

        StringBuilder alertGroup = AndroidUtils.newBuilderWith("<b>");
        alertGroup
                .append(context.getString(R.string.netinfobox_type))
                .append("</b> : NR<br>");

        if (cellIdentityNr != null) {
            /* put cellInfo group */
            HtmlBuilder.appendColorTag(alertGroup, "<br><b><u><font color=", context,
                    "web_paragraph_text_color", "#00897B");
            HtmlBuilder.appendStringRes(alertGroup, ">", context, R.string.netinfobox_cellinfo, "</font></u></b><br>");
            // The NR cell identity is a long, so it goes through the long variant, with
            // Long.MAX_VALUE meaning not available.
            putAvailableDataLong(alertGroup,
                    cellIdentityNr.getNci(),
                    context.getString(R.string.netinfobox_cellidentity), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityNr.getTac(),
                    context.getString(R.string.netinfobox_cell_tac_lte), null);
            // NR exposes MCC and MNC only as strings, which are null when unknown and then
            // skipped.
            putAvailableDataString(alertGroup,
                    cellIdentityNr.getMccString(),
                    context.getString(R.string.netinfobox_cell_mcc), null);
            putAvailableDataString(alertGroup,
                    cellIdentityNr.getMncString(),
                    context.getString(R.string.netinfobox_cell_mnc), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityNr.getPci(),
                    context.getString(R.string.netinfobox_cell_pci_lte), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityNr.getNrarfcn(),
                    context.getString(R.string.netinfobox_cell_arfcn), null);
            // There is no length check here. An empty array formats to "[]", then "", which
            // putAvailableDataString skips.
            // getBands exists from API 30.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int[] bands = cellIdentityNr.getBands();
                // need to remove brackets from array string formatting: [..] -> nn, nn, ...
                putAvailableDataString(alertGroup,
                        Arrays.toString(bands).replace("[", "").replace("]", ""),
                        context.getString(R.string.netinfobox_cell_band_numbers), null);
            }
        }
        if (cellSignalStrengthNr != null) {
            /* put signal strength group */
            HtmlBuilder.appendColorTag(alertGroup, "<br><b><u><font color=", context,
                    "web_paragraph_text_color", "#00897B");
            HtmlBuilder.appendStringRes(alertGroup, ">", context, R.string.netinfobox_signalstrength, "</font></u></b><br>");
            // The NR getDbm value is shown under the SS-RSRP label. The CSI rows after it are
            // separate measurements.
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthNr.getDbm(),
                    context.getString(R.string.netinfobox_cell_nr_ssrsrp), "dBm");
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthNr.getAsuLevel(),
                    context.getString(R.string.netinfobox_cell_get_rssi_dbm), "Asu");
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthNr.getCsiRsrp(),
                    context.getString(R.string.netinfobox_cell_nr_csirsrp), "dBm");
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthNr.getCsiRsrq(),
                    context.getString(R.string.netinfobox_cell_nr_csirsrq), "dB");
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthNr.getCsiSinr(),
                    context.getString(R.string.netinfobox_cell_nr_csisinr), "dB");
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthNr.getSsRsrq(),
                    context.getString(R.string.netinfobox_cell_nr_ssrsrq), "dB");
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthNr.getSsSinr(),
                    context.getString(R.string.netinfobox_cell_nr_sssinr), "dB");
        }

            /* if group is not empty append it */
        if (alertGroup.length() > 0) {
            alertContent.append(alertGroup);
        }
        return alertGroup.length() > 0;
    }

    /**
     * CellInfoTdscdma exists only from API 29, and the caller checks the version before calling
     * this method. The layout matches the other formatters: a type line, an identity section, then
     * a signal section.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static boolean putTdscdmaData(StringBuilder alertContent, Context context, CellInfo cellInformation) {
        CellInfoTdscdma itemTdscdma = (CellInfoTdscdma) cellInformation;
        CellIdentityTdscdma cellIdentityTdscdma = itemTdscdma.getCellIdentity();
        CellSignalStrengthTdscdma cellSignalStrengthTdscdma = itemTdscdma.getCellSignalStrength();

        StringBuilder alertGroup = AndroidUtils.newBuilderWith("<b>");
        alertGroup
                .append(context.getString(R.string.netinfobox_type))
                .append("</b> : TD-SCDMA<br>");

        if (cellIdentityTdscdma != null) {
             /* put cellInfo group */
            HtmlBuilder.appendColorTag(alertGroup, "<br><b><u><font color=", context,
                    "web_paragraph_text_color", "#00897B");
            HtmlBuilder.appendStringRes(alertGroup, ">", context, R.string.netinfobox_cellinfo, "</font></u></b><br>");
            putAvailableDataInt(alertGroup,
                    cellIdentityTdscdma.getCid(),
                    context.getString(R.string.netinfobox_cellidentity), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityTdscdma.getLac(),
                    context.getString(R.string.netinfobox_cell_lac), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityTdscdma.getCpid(),
                    context.getString(R.string.netinfobox_cell_tdscdma_cell_pid), null);
            // MCC and MNC are taken as strings for TD-SCDMA, so unknown values are skipped as
            // null.
            putAvailableDataString(alertGroup,
                    cellIdentityTdscdma.getMccString(),
                    context.getString(R.string.netinfobox_cell_mcc), null);
            putAvailableDataString(alertGroup,
                    cellIdentityTdscdma.getMncString(),
                    context.getString(R.string.netinfobox_cell_mnc), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityTdscdma.getUarfcn(),
                    context.getString(R.string.netinfobox_cell_uarfcn), null);
        }
        if (cellSignalStrengthTdscdma != null) {
             /* put signal strength group */
            HtmlBuilder.appendColorTag(alertGroup, "<br><b><u><font color=", context,
                    "web_paragraph_text_color", "#00897B");
            HtmlBuilder.appendStringRes(alertGroup, ">", context, R.string.netinfobox_signalstrength, "</font></u></b><br>");
            // Both signal rows reuse the WCDMA RSCP label and differ only in their unit.
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthTdscdma.getDbm(),
                    context.getString(R.string.netinfobox_cell_rscp_wcdma), "dBm");
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthTdscdma.getAsuLevel(),
                    context.getString(R.string.netinfobox_cell_rscp_wcdma), "Asu");
        }

            /* if group is not empty append it */
        if (alertGroup.length() > 0) {
            alertContent.append(alertGroup);
        }
        return alertGroup.length() > 0;
    }

    /**
     * Formats a WCDMA cell in the same three-part layout as the other technologies, with PSC and
     * UARFCN in the identity section.
     */
    private static boolean putWcdmaData(StringBuilder alertContent, Context context, CellInfo cellInformation) {
        CellInfoWcdma itemWcdma = (CellInfoWcdma) cellInformation;
        CellIdentityWcdma cellIdentityWcdma = itemWcdma.getCellIdentity();
        CellSignalStrengthWcdma cellSignalStrengthWcdma = itemWcdma.getCellSignalStrength();

        StringBuilder alertGroup = AndroidUtils.newBuilderWith("<b>");
        alertGroup
                .append(context.getString(R.string.netinfobox_type))
                .append("</b> : WCDMA<br>");

        if (cellIdentityWcdma != null) {
             /* put cellInfo group */
            HtmlBuilder.appendColorTag(alertGroup, "<br><b><u><font color=", context,
                    "web_paragraph_text_color", "#00897B");
            HtmlBuilder.appendStringRes(alertGroup, ">", context, R.string.netinfobox_cellinfo, "</font></u></b><br>");
            putAvailableDataInt(alertGroup,
                    cellIdentityWcdma.getCid(),
                    context.getString(R.string.netinfobox_cellidentity), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityWcdma.getLac(),
                    context.getString(R.string.netinfobox_cell_lac), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityWcdma.getMcc(),
                    context.getString(R.string.netinfobox_cell_mcc), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityWcdma.getMnc(),
                    context.getString(R.string.netinfobox_cell_mnc), null);
            putAvailableDataInt(alertGroup,
                    cellIdentityWcdma.getPsc(),
                    context.getString(R.string.netinfobox_cell_psc_value), null);
            // getUarfcn exists from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                putAvailableDataInt(alertGroup,
                        cellIdentityWcdma.getUarfcn(),
                        context.getString(R.string.netinfobox_cell_uarfcn), null);
            }
        }
        if (cellSignalStrengthWcdma != null) {
            /* put signal strength group */
            HtmlBuilder.appendColorTag(alertGroup, "<br><b><u><font color=", context,
                    "web_paragraph_text_color", "#00897B");
            HtmlBuilder.appendStringRes(alertGroup, ">", context, R.string.netinfobox_signalstrength, "</font></u></b><br>");
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthWcdma.getDbm(),
                    context.getString(R.string.netinfobox_cell_rscp_wcdma), "dBm");
            putAvailableDataInt(alertGroup,
                    cellSignalStrengthWcdma.getAsuLevel(),
                    context.getString(R.string.netinfobox_cell_rscp_wcdma), "Asu");
            // getEcNo exists from API 30 and is given in dB.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                putAvailableDataInt(alertGroup,
                        cellSignalStrengthWcdma.getEcNo(),
                        context.getString(R.string.netinfobox_cell_ecno_wcdma), "dB");
            }
        }
        /* if group is not empty append it */
        if (alertGroup.length() > 0) {
            alertContent.append(alertGroup);
        }
        return alertGroup.length() > 0;
    }

    /**
     * Starts the info box for the given SIM index.
     */
    public static void start(Context context, int simIndex) {
        // The context may not be an activity, such as a widget's context, which is why NEW_TASK is
        // added. Together with CLEAR_TASK it replaces any running task of this box, so a new
        // instance reads the new SIM index.
        Intent intent = new Intent(context, WidgetNetworkInfoBox.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle mBundle = new Bundle();
        // The key must match the one onCreate reads. The index is zero-based, so 0 is shown as SIM
        // 1 in the title.
        mBundle.putInt("cellIndex", simIndex);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    /**
     * Dismisses the dialog, if any, and finishes the activity
     */
    public void finishActivity() {
        // Dismisses the shared dialog before finishing, so the transparent activity does not leave
        // a dialog behind. The static reference itself is cleared later, in onDestroy.
        MyDebug.Log_d("___WidgetNetworkInfoBox finishActivity___", builder + "");
        if (builder != null){
            builder.dismiss();
        }
        finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only logs the event. The dialog's buttons use their own listeners, set in
        // displayHtmlMessage.
        MyDebug.Log_d("__WidgetNetworkInfoBox onClick_", dialogInterface + " - " + i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        /* Added to change default theme to Transparent */
        SettingsUtils.SetTransparentTheme(this);

        // The transparent theme is applied before super.onCreate so that it takes effect when the
        // window is created.
        super.onCreate(savedInstanceState);

        context = this;
        // The static activity reference is set before the dialog is built and the timer started,
        // because every tick reaches the activity through it. The interval below is a setting in
        // seconds times 1000, so 5 gives 5000 ms, and 0 turns refreshing off.
        mainactivity = this;

        // getting timeout for updated info in seconds and transform it to milliseconds (loop base)
        timeout = SettingsUtils.getPreferenceWidgetNetworkInfoBoxUpdateInterval(this) * 1000;

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // Without extras the static index keeps its earlier value: -1 on first use, or the
            // index of a previous instance. With -1 the title reads SIM 0 and only the no-data
            // text is shown.
            cellIndex = mBundle.getInt("cellIndex", -1);
        }

        // init Alert AlertDialog with network informations panel
        displayHtmlMessage(context, getTextMessage(context, cellIndex), getString(R.string.netinfobox_title) + " (SIM " + ( cellIndex + 1 ) + ")");
        // starting timer for any update of network informations
        startInternalTimer();

    }

    @Override
    public void onDestroy() {
        // The timer is always stopped. The shared dialog and activity reference are cleared only
        // when this instance is still the stored one, so a late onDestroy of an older box does not
        // close a newer box's dialog.
        super.onDestroy();
        MyDebug.Log_d("__WidgetNetworkInfoBox onDestroy_", "__WidgetNetworkInfoBox onDestroy_ : " + builder);

        // stopping any update of network informations
        stopInternalTimer();

        // Only the latest instance owns the static dialog and activity references.
        if (mainactivity == this) {
            if (builder != null) {
                builder.dismiss();
                builder = null;
            }
            mainactivity = null;
        }
    }

    @Override
    public void onPause() {
        // Overriding the pending transition with zeros turns off the exit animation of the
        // transparent activity.
        super.onPause();
        MyDebug.Log_d("__WidgetWifiInfoBox onPause_", "__WidgetWifiInfoBox onPause_ : " + builder);
        // no transition animation
        overridePendingTransition(0, 0);

        // Refreshing stops while the box is not in the foreground. onResume starts a new timer.
        stopInternalTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyDebug.Log_d("___WidgetNetworkInfoBox__onResume___", "onResume");
        // starting timer for any update of network informations
        startInternalTimer();
    }

    @Override
    public void onStart() {
        // Turns off the enter animation so that only the dialog appears to open.
        super.onStart();
        // no transition animation
        overridePendingTransition(0, 0);
    }

    /**
     * Start internal timer
     */
    public void startInternalTimer() {
        // onCreate and then onResume both call this method, and the null check makes the second
        // call a no-op. Refreshing is off when the interval is 0 or less.
        if ((timeout > 0) && (mTimer == null)) {
            mTimer = new Timer();
            try {
                mTimer.purge();
            } catch (Exception e) {
                MyDebug.Log_d("___startInternalTimer Exception___", e.getMessage());
            }
            // The delay of 0 makes the first tick fire at once, and schedule() spaces later ticks
            // by timeout milliseconds counted from the previous run. The task runs on the Timer's
            // own thread and only posts the real work to the UI thread.
            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // A tick is skipped while getTextMessage is building, since
                                    // the flag is set for the whole build.
                                    if (!isUpdatingAlertDialog) {
                                        triggerTimerUpdate();
                                    }
                                }
                            },
                    0, timeout);
        }
    }

    /**
     * Stop internal timer
     */
    public void stopInternalTimer() {
        // cancel stops future ticks, but a tick already posted to the UI thread still runs. The
        // field is reset because a cancelled Timer cannot take new tasks, and startInternalTimer
        // creates a new one only when the field is null.
        if (mTimer != null) {
            try {
                mTimer.purge();
                mTimer.cancel();
            } catch (Exception ex) {
                MyDebug.Log_d("___stopInternalTimer Exception___", ex.toString());
            }
            mTimer = null;
        }
    }

    /*
     * Static entry points for the app's shared dialog listeners (app.ui.listeners.SettingsClickListener,
     * InfoDialogClickListener, app.colordialog.DialogCancelListener, the listeners of this package):
     * each hands the event to this box's own handler.
     */
    public static void onDialogButtonClick(WidgetNetworkInfoBox activity, DialogInterface dialog, int which) { activity.finishActivity(); }
    /**
     * Both this handler and onDialogButtonClick ignore the dialog and the button and call
     * finishActivity on the given box, which must be non-null.
     */
    public static void finishOnDialogDismiss(WidgetNetworkInfoBox activity, DialogInterface dialog) { activity.finishActivity(); }
    /**
     * This handler and the one below ignore their arguments and do nothing.
     */
    public static void noOpDialogClick(DialogInterface dialog, int which) { }
    public static void noOpDialogButtonClick(DialogInterface dialog, int which) { }
}
