/*
 * A transparent, animation-free activity that asks the system to turn Bluetooth on or off and then
 * closes. start packs the wanted direction and the useCloseDialog flag into extras. onCreate reads
 * them and launches either the enable request or the disable request. When the system answers,
 * onActivityResult closes the activity, and on RESULT_OK with useCloseDialog set it first calls
 * DeviceControlsService.updateBluetoothControl. With no adapter the activity just finishes, and
 * any exception opens the Bluetooth settings page instead.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import it.zenreno.togglestatuswidget.DeviceControlsService;
import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.WidgetUtilsMethods;

public class WidgetBluetoothActivity extends AppCompatActivity {
    /**
     * Both flags keep false when the launch carries no extras, so such a launch takes the disable
     * path.
     */
    private boolean bluetoothEnable = false;
    private boolean useCloseDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        SettingsUtils.SetTransparentTheme(this);
        super.onCreate(savedInstanceState);
        try
        {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                bluetoothEnable = extras.getBoolean("bluetoothenable",false);
                useCloseDialog = extras.getBoolean("useCloseDialog", false);
            }


            // A null manager makes getAdapter throw a NullPointerException, which the catch below
            // turns into the settings-page fallback.
            BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

            BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();

            // A null adapter means there is nothing to toggle, so the activity closes without
            // asking the user.
            if (mBluetoothAdapter != null) {
                if (bluetoothEnable) {
                    Intent turnOnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(turnOnIntent, 100);
                }
                else {
                    Intent turnOnIntent = new Intent("android.bluetooth.adapter.action.REQUEST_DISABLE");
                    // onActivityResult does not branch on the request code; 100 and 200 only
                    // appear in its log line.
                    startActivityForResult(turnOnIntent, 200);
                }
            }
            else
            {
                finish();
            }
        } catch (Exception ex)
        {
            if (MyDebug.getCurrentDebugState())
                MyDebug.printStackTrace(ex);
            // Bluetooth settings page.
            WidgetUtilsMethods.openSettingsPage(this, Settings.ACTION_BLUETOOTH_SETTINGS);
            finish();
        }
    }

    /**
     * The extras keys here must match the ones onCreate reads. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context, such as a widget or service, launch it, and CLEAR_TASK with NEW_TASK
     * replaces any task already holding this activity.
     */
    public static void start(Context context, boolean onEnable, boolean UseCloseDialog) {
        Intent starter = new Intent(context, WidgetBluetoothActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putBoolean("bluetoothenable",onEnable);
        bundle.putBoolean("useCloseDialog", UseCloseDialog);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyDebug.Log_d("__WidgetBluetoothActivity onActivityResult__", String.valueOf(requestCode) + " -> " + String.valueOf(resultCode) + " -> " + data);
        // A refusal or cancel skips the control update, but the activity still finishes below.
        if (resultCode == Activity.RESULT_OK)
        {
            if (useCloseDialog)
                DeviceControlsService.updateBluetoothControl(this);
        }

        finish();
    }

    @Override
    public void onStart() {
        super.onStart();

        // disable all animations for this activity
        overridePendingTransition(0,0);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Zero transitions here too, so leaving the activity is not animated either.
        overridePendingTransition(0,0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyDebug.Log_d("__WidgetBluetoothActivity onDestroy__", "__WidgetBluetoothActivity onDestroy");
    }
}
