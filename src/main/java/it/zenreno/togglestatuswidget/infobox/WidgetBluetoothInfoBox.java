/*
 * Shows a transparent activity whose Material alert dialog lists the known Bluetooth devices as
 * HTML and refreshes that list on a timer. onCreate turns the interval preference from seconds
 * into milliseconds, builds the text with getTextMessage, shows it through displayHtmlMessage and
 * starts the timer. onPause stops the timer and onResume starts it again. Each timer tick runs on
 * a background thread and, through refreshFromTimer, posts rTimer to the UI thread of the static
 * mainactivity, which rebuilds the text in place. The dialog, the current activity and the
 * updating flag are static and shared; the newest instance takes them over, and only that instance
 * dismisses the dialog when destroyed.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.Utils;
import it.zenreno.togglestatuswidget.WidgetUtilsMethods;
import it.zenreno.togglestatuswidget.model.WidgetBluetoothDevice;
import it.zenreno.togglestatuswidget.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WidgetBluetoothInfoBox extends AppCompatActivity implements DialogInterface.OnClickListener {
    private Context context;
    /**
     * Set in onCreate to the newest instance; the timer uses it to reach the UI thread, and
     * onDestroy compares against it.
     */
    private static Activity mainactivity;
    private Timer mTimer = null;
    /**
     * Runs on the UI thread. It saves the scroll offset before setText and restores it after, so a
     * refresh does not move the reader's position. With no dialog shown, a tick does nothing.
     */
    private static final Runnable rTimer = new Runnable() {
        public void run() {
            MyDebug.Log_d("__TIMER___", "__TIMER START SCAN__");
            if (builder != null) {
                View v = builder.findViewById(android.R.id.message);
                if (v instanceof TextView) {
                    Spanned strmessageNew = getTextMessage(getMainActivity());
                    int scrollY = v.getScrollY();
                    ((TextView) v).setText(strmessageNew);
                    v.setScrollY(scrollY);
                }
            }
        }
    };
    private static void TimerMethod()
    {
        //This method is called directly by the timer
        //and runs in the same thread as the timer.
        //We call the method that will work with the UI
        //through the runOnUiThread method.

        mainactivity.runOnUiThread(rTimer);
    }
    /**
     * Refresh period in milliseconds; 0 or less means startInternalTimer never creates a timer.
     */
    int timeout = 0 /*millisecond*/;

    /**
     * The shown dialog, shared by all instances; null until the first show, and reset to null in
     * onDestroy by the owning instance.
     */
    static AlertDialog builder;
    /**
     * True while getTextMessage builds the text; timer ticks skip posting a refresh while it is
     * set.
     */
    static boolean isUpdatingAlertDialog = false;

    public static void refreshFromTimer() {
        TimerMethod();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SettingsUtils.SetTransparentTheme(this);

        super.onCreate(savedInstanceState);

        context = this;
        mainactivity = this;

        // Example: a preference of 5 gives 5000 ms between refreshes, while 0 turns refreshing
        // off.
        timeout = SettingsUtils.getPreferenceWidgetBluetoothInfoBoxUpdateInterval(this) * 1000;

        displayHtmlMessage(this, getTextMessage(context), getString(R.string.bluetooth_info_dialogbox_title));

        // The timer's first run has zero delay, so the text is rebuilt once more right after the
        // dialog appears.
        startInternalTimer();
    }

    /**
     * Returns silently if any argument is null, and an empty title falls back to the app name. Any
     * runtime failure while building or configuring the dialog is logged, not rethrown.
     */
    private void displayHtmlMessage(Context context, Spanned message, String strTitle) {
        if (context == null || message == null || strTitle == null)
            return;

        try
        {
            if (strTitle.isEmpty())
                strTitle = context.getString(R.string.app_name);

            MaterialAlertDialogBuilder infobuilder = new MaterialAlertDialogBuilder(context);
            infobuilder.setTitle(strTitle);
            infobuilder.setCancelable(true);
            infobuilder.setMessage(message);
            infobuilder.setOnCancelListener(dialog -> cancelDialog(dialog));
            infobuilder.setPositiveButton(android.R.string.yes, (dialog, which) -> positiveClick(dialog,which));
            // The neutral and negative buttons get no-op builder listeners because their real
            // handlers are set on the buttons after show. A listener set on the button view
            // replaces the dialog's own handling, so pressing it does not dismiss the dialog by
            // itself.
            infobuilder.setNeutralButton(android.R.string.copy, WidgetBluetoothInfoBox::ignoreSecondClick);
            infobuilder.setNegativeButton(R.string.battery_info_dialogbox_flag_more, WidgetBluetoothInfoBox::ignoreFirstClick);
            try
            {
                builder = infobuilder.show();
            }
            catch (Exception e)
            {
                // If show throws, builder keeps what it held before; the lines that follow then
                // work on that value, and the outer catch logs any failure.
                if (MyDebug.getCurrentDebugState())
                    MyDebug.Log_d("___displayHtmlMessage___", e.toString());
            }

            // The width can only be adjusted once the dialog has been shown and has a window.
            Utils.setAlertDialogWidth(context,builder);

            final View view = builder.findViewById(android.R.id.message);
            if (view instanceof TextView) {
                ((TextView)view).setTextIsSelectable(true);
            }

            // The copy button keeps the dialog open; view is the message TextView captured here,
            // not the button.
            builder.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> copyMessage(view,v));
            builder.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(this::openBluetoothSettings);
        }
        catch (RuntimeException ex)
        {
            MyDebug.Log_d("__WidgetBluetoothInfoBox Exception___", ex.toString());
        }
    }

    public static void ignoreFirstClick(DialogInterface dialog,int which) {
        // Does nothing; the button gets its own click listener once the dialog is created
        return;
    }

    public static void ignoreSecondClick(DialogInterface dialog,int which) {
        // Does nothing; the button gets its own click listener once the dialog is created
        return;
    }

    /**
     * Cancelling by back press or an outside touch also closes the transparent activity, so no
     * empty screen stays behind.
     */
    private void cancelDialog(DialogInterface dialog) {
        finishActivity();
    }

    private void positiveClick(DialogInterface dialog,int which) {
        finishActivity();
    }

    /**
     * Extracts a codec name from a configuration string. The method strips spaces and splits on
     * commas, and for each piece whose lowercase form contains the codec marker it splits the
     * original piece on colons, keeping the third part when there are exactly three. Example:
     * "{mCodecConfig: {codecName: AAC, x}" becomes the piece "{mCodecConfig:{codecName:AAC", which
     * yields "AAC". A later match overwrites an earlier one; null input or no match gives "".
     */
    private static String getCodecConfigString(String strCodec) {
        if (strCodec == null)
            return "";

        String strCodecName = "";

        List<String> codecString = Arrays.asList(strCodec.replace(" ", "").split(","));

        for (int index = 0; index < codecString.size(); index++) {
            String curStr = codecString.get(index).toLowerCase();

            MyDebug.Log_d("___CURSTR__", index + " " + curStr);

            if (curStr.contains("{mcodecconfig:{codecname:")) {
                MyDebug.Log_d("___CURSTR_CONTAINS__", "True - " + curStr + "  index = " + index);
                List<String> infoCodec = Arrays.asList(codecString.get(index).split(":"));
                MyDebug.Log_d("___CURSTR_CONTAINS__", String.valueOf(infoCodec));
                if (infoCodec.size() ==3) {
                    String cName = infoCodec.get(2);
                    if (cName != null && !cName.isEmpty())
                        strCodecName = cName;
                }
            }
        }

        return strCodecName;
    }

    /**
     * Dismisses the dialog but leaves builder set; onDestroy clears it.
     */
    public void finishActivity() {
        MyDebug.Log_d("___WidgetBluetoothInfoBox finishActivity___", String.valueOf(builder));

        if (builder != null) {
            builder.dismiss();
        }

        finish();
    }

    /**
     * Orders devices by name, ignoring case. String.valueOf turns a null name into the text
     * "null", which then sorts like any other name, and a null entry compares equal to everything.
     */
    private static int compareDevices(WidgetBluetoothDevice side, WidgetBluetoothDevice side2) {
        if (side == null || side2 == null)
            return 0;

        String bNameSide = String.valueOf(side.getDevice().getName());
        String bNameSide2 = String.valueOf(side2.getDevice().getName());

        MyDebug.Log_d("___Comparator___",bNameSide + " -> " + bNameSide2);

        return bNameSide.compareToIgnoreCase(bNameSide2);
    }

    @Override
    public void onStart() {
        super.onStart();

        // disable all animations for this activity
        overridePendingTransition(0,0);
    }

    /**
     * Same flags as the other launchers, so a widget or service context can start it and any
     * previous box task is replaced.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WidgetBluetoothInfoBox.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MyDebug.Log_d("__WidgetBluetoothInfoBox onPause_", "__WidgetBluetoothInfoBox onPause_ : " + builder);
        overridePendingTransition(0,0);
        // Stopping here means no refreshes run while the box is hidden; onResume restarts the
        // timer.
        stopInternalTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyDebug.Log_d("__WidgetBluetoothInfoBox onDestroy_", "__WidgetBluetoothInfoBox onDestroy_ : " + builder + " --> mTimer = " + mTimer);
        stopInternalTimer();
        // An older instance destroyed after a newer one has started must not close the newer
        // instance's dialog, hence the identity check.
        if (builder != null && mainactivity == this) {
            builder.dismiss();
            builder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyDebug.Log_d("___WidgetBluetoothInfoBox__onResume___", "onResume");
        // onResume also follows onCreate, but startInternalTimer returns without change when a
        // timer already exists, so only one timer runs.
        startInternalTimer();
    }

    /**
     * Builds the HTML for every named device: a green or red bold name for active or inactive,
     * then list rows for the active state, battery, address, type, codec and class. A row is left
     * out when its value is empty, or negative for the battery.
     */
    public static Spanned getTextMessage(Context context) {
        isUpdatingAlertDialog = true;
        StringBuilder strMessage = new StringBuilder();

        ArrayList<WidgetBluetoothDevice> listarraydevices = WidgetUtilsMethods.getListBluetoothDevice();

        if (listarraydevices == null || listarraydevices.isEmpty()) {
            strMessage.append(context.getString(R.string.bluetooth_info_dialogbox_nodeviceavailable)).append("<br>");
        } else {
            // Sorts the returned list in place by name.
            Collections.sort(listarraydevices, WidgetBluetoothInfoBox::compareDevices);

            // Show devices detail
            int count = 0;
            for (WidgetBluetoothDevice device : listarraydevices) {
                String strDeviceName = device.getDevice().getName();
                // A device that reports no class counts as uncategorized.
                int deviceClass = device.getDevice().getBluetoothClass() != null ? device.getDevice().getBluetoothClass().getDeviceClass() : 0x1F00;
                // Devices with no or an empty name are skipped and not counted, but they are still
                // logged below.
                if (strDeviceName != null && !strDeviceName.isEmpty()) {
                    // A break goes between devices, not before the first one.
                    if (count > 0)
                        strMessage.append("<br>");

                    count++;

                    boolean isActive = device.getActive();

                    strMessage.append("<b>");
                    if (isActive)
                        strMessage.append("<font color=#43A047>");
                    else
                        strMessage.append("<font color=#ED1C24>");

                    strMessage.append(strDeviceName)
                            .append("</font></b><br><ul>");

                    if (isActive) {
                        PrefsHelper.appendRow(strMessage, "<li><b>", context, R.string.bluetooth_info_dialogbox_isactive, "</b> : ");
                        strMessage.append(context.getString(R.string.bluetooth_info_dialogbox_isactiveyes)).append("</li>");
                    } else {
                        PrefsHelper.appendRow(strMessage, "<li><b>", context, R.string.bluetooth_info_dialogbox_isactive, "</b> : ");
                        strMessage.append(context.getString(R.string.bluetooth_info_dialogbox_isactiveno)).append("</li>");
                    }

                    int BatteryLevel = device.getBatteryLevel();
                    // Only levels of 0 or more get a row; for example, -1 yields no battery line.
                    if (BatteryLevel >= 0) {
                        PrefsHelper.appendRow(strMessage, "<li><b>", context, R.string.bluetooth_info_dialogbox_batterylevel, "</b> : ");
                        strMessage.append(BatteryLevel).append(" %").append("</li>");
                    }

                    String strDeviceMACAddress = device.getDevice().getAddress();
                    if (!strDeviceMACAddress.isEmpty()) {
                        PrefsHelper.appendRow(strMessage, "<li><b>", context, R.string.bluetooth_info_dialogbox_macaddress, "</b> : ");
                        strMessage.append(strDeviceMACAddress).append("</li>");
                    }

                    String deviceTypeString = WidgetUtilsMethods.bluetoothDeviceTypeToString(context,device.getDevice().getType());
                    if (!deviceTypeString.isEmpty()) {
                        PrefsHelper.appendRow(strMessage, "<li><b>", context, R.string.bluetooth_info_dialogbox_type_string, "</b> : ");
                        strMessage.append(deviceTypeString).append("</li>");
                    }

                    String strDeviceCodec = getCodecConfigString(device.getCodecConfig());
                    if (!strDeviceCodec.isEmpty()) {
                        PrefsHelper.appendRow(strMessage, "<li><b>", context, R.string.bluetooth_info_dialogbox_codec_string, "</b> : ");
                        strMessage.append(strDeviceCodec).append("</li>");
                    }

                    String deviceClassString = WidgetUtilsMethods.bluetoothDeviceClassToString(context,deviceClass);
                    if (!deviceClassString.isEmpty()) {
                        PrefsHelper.appendRow(strMessage, "<li><b>", context, R.string.bluetooth_info_dialogbox_class_string, "</b> : ");
                        strMessage.append(deviceClassString).append("</li>");
                    }

                    strMessage.append("</ul>");
                }

                // The log runs for every device, including those skipped for lacking a name.
                MyDebug.Log_d("___BluetoothDevice___",
                        device.getDevice().getBluetoothClass() + " -> " +
                        device.getDevice().getType() + " -> " +
                        WidgetUtilsMethods.getProfileFromBluetoothDeviceClass(device.getDevice()) + " -> " +
                        WidgetUtilsMethods.bluetoothDeviceClassToString(context,deviceClass));

                MyDebug.Log_d("___getTextMessage___","Content Array is = " + device.getDevice().getName() + "  active = " + device.getActive() + " battery = " + device.getBatteryLevel());
            }

            // Reached when every device had a null or empty name; the message matches the
            // empty-list case.
            if (count == 0) {
                strMessage.append(context.getString(R.string.bluetooth_info_dialogbox_nodeviceavailable)).append("<br>");
            }
        }
        isUpdatingAlertDialog = false;

        return Utils.getSpannedHTMLCode(String.valueOf(strMessage));
    }

    @Override
    public void onClick(DialogInterface dialog,int which) {
        MyDebug.Log_d("__WidgetBluetoothInfoBox onClick_", dialog + " - " + which);
    }

    /**
     * Copies the whole message text to the clipboard with a confirmation toast. A missing
     * clipboard service or a message view that is not a TextView gives the not-supported toast
     * instead. The dialog stays open either way.
     */
    private void copyMessage(View view,View v) {
        if (view instanceof TextView) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("Copied String", ((TextView) view).getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this, getString(R.string.alertdialog_info_datacopiedtoclipboard), Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(this, getString(R.string.FunctionNotSupported), Toast.LENGTH_LONG).show();
            }
        }
        else {
            Toast.makeText(this, getString(R.string.FunctionNotSupported), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The box closes after opening settings, so returning does not show a stale list.
     */
    private void openBluetoothSettings(View view) {
        WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_BLUETOOTH_SETTINGS);
        finishActivity();
    }

    public static Activity getMainActivity() {
        return mainactivity;
    }

    /**
     * Timer.schedule with a period repeats with a fixed delay after each run. The task only posts
     * to the UI thread and skips a tick while a text build is still marked as running.
     */
    public void startInternalTimer() {
        if (timeout <= 0)
            return;

        if (mTimer == null) {
            mTimer = new Timer();

            try
            {
                mTimer.purge();
            }
            catch (Exception e)
            {
                MyDebug.Log_d("___startInternalTimer Exception___", e.getMessage());
            }

            TimerTask t = new TimerTask() {
                @Override
                public void run() {
                    if (!isUpdatingAlertDialog)
                        WidgetBluetoothInfoBox.refreshFromTimer();
                }
            };

            mTimer.schedule(t,0, timeout);
        }
    }

    /**
     * The timer is dropped after cancel because a cancelled Timer cannot take new tasks, so the
     * next start must create a fresh one.
     */
    public void stopInternalTimer() {
        if (mTimer != null) {
            try
            {
                mTimer.purge();
                mTimer.cancel();
            }
            catch (Exception e) {
                MyDebug.Log_d("___stopInternalTimer Exception___", e.toString());
            }
            mTimer = null;
        }
    }

    /*
     * Static entry points for the app's shared dialog listeners (app.ui.listeners.SettingsClickListener,
     * InfoDialogClickListener, app.colordialog.DialogCancelListener, the listeners of this package):
     * each hands the event to this box's own handler.
     */
    public static void onDialogButtonClick(WidgetBluetoothInfoBox activity, DialogInterface dialog, int which) { activity.positiveClick(dialog, which); }
    public static void onCancelDialog(WidgetBluetoothInfoBox activity, DialogInterface dialog) { activity.cancelDialog(dialog); }
}
