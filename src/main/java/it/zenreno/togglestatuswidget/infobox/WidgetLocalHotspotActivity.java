/*
 * Starts a local-only Wi-Fi hotspot from a transparent, animation-free activity and closes once
 * the system reports back. On success it posts a status bar notification showing the SSID and
 * passphrase. It reads these from SoftApConfiguration on Android R and later, or from
 * WifiConfiguration before that. It also keeps the reservation in WidgetUtilsMethods.mReservation.
 * On failure it maps the reason code to a message and opens WidgetAndroidSettingsInfoBox with an
 * intent for the tethering screen. If starting throws, it opens the tethering settings directly.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;

import androidx.appcompat.app.AppCompatActivity;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.Utils;
import it.zenreno.togglestatuswidget.WidgetUtilsDeviceControls;
import it.zenreno.togglestatuswidget.WidgetUtilsMethods;

public class WidgetLocalHotspotActivity extends AppCompatActivity {
    /**
     * Passed as the last argument of Utils.displayStatusBarNotification in both success branches.
     */
    final int LOCAL_HOTSPOT_CHANNEL_ID = 500;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        SettingsUtils.SetTransparentTheme(this);
        super.onCreate(savedInstanceState);
        try
        {
            // Taken from the application context, so the manager does not hold on to this activity
            // after it finishes.
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // Captured because inside the anonymous callback this refers to the callback, not the
            // activity.
            Context context = this;

            // The callbacks run through a Handler made on the thread running onCreate, so they
            // arrive on the UI thread. A missing permission makes this call throw, and the catch
            // below handles it.
            wm.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
                @Override
                public void onStarted(WifiManager.LocalOnlyHotspotReservation mReservation) {
                    super.onStarted(mReservation);

                    MyDebug.Log_d("__turnOnHotspot__", "Wifi Hotspot is on now -> " + mReservation);

                    StringBuilder strMessage = new StringBuilder();

                    // From R on, the reservation exposes SoftApConfiguration; before that only
                    // WifiConfiguration, which may be null. When it is null, no notification is
                    // posted but the reservation is still stored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        SoftApConfiguration softApConfiguration = mReservation.getSoftApConfiguration();

                        MyDebug.Log_d("__softApConfiguration ssid__", String.valueOf(softApConfiguration.getSsid()));
                        // Only a placeholder is logged, so the passphrase never reaches the debug
                        // log.
                        MyDebug.Log_d("__softApConfiguration pass__", softApConfiguration.getPassphrase() != null ? "<hidden>" : "null");

                        // The label rows are HTML turned into styled text for the notification; a
                        // null SSID or passphrase is appended as the text "null".
                        Spanned strmessageWifiConfig = Utils.getSpannedHTMLCode(String.valueOf(strMessage.append("<b>SSID</b> : ").append(softApConfiguration.getSsid()).append("<br>").append("<b>PASS</b> : ").append(softApConfiguration.getPassphrase()).append("<br>")));

                        Utils.displayStatusBarNotification(context, "Wi-Fi HotSpot - SSID/Password", strmessageWifiConfig, context.getString(R.string.widgetenablelocalhotspottitle), context.getString(R.string.widgetenablelocalhotspottitle), R.drawable.ic_statusbar_wireless_icon, LOCAL_HOTSPOT_CHANNEL_ID);
                    } else {
                        WifiConfiguration wifiConfiguration = mReservation.getWifiConfiguration();
                        if (wifiConfiguration != null) {
                            MyDebug.Log_d("__wifiConfiguration ssid__", String.valueOf(wifiConfiguration.SSID));
                            MyDebug.Log_d("__wifiConfiguration pass__", wifiConfiguration.preSharedKey != null ? "<hidden>" : "null");

                            Spanned strmessageWifiConfig = Utils.getSpannedHTMLCode(String.valueOf(strMessage.append("<b>SSID</b> : ").append(wifiConfiguration.SSID).append("<br>").append("<b>PASS</b> : ").append(wifiConfiguration.preSharedKey).append("<br>")));

                            Utils.displayStatusBarNotification(context, "Wi-Fi HotSpot - SSID/Password", strmessageWifiConfig, context.getString(R.string.widgetenablelocalhotspottitle), context.getString(R.string.widgetenablelocalhotspottitle), R.drawable.ic_statusbar_wireless_icon, LOCAL_HOTSPOT_CHANNEL_ID);
                        }
                    }

                    // Stored statically so the reservation outlives this activity, which finishes
                    // on the next line; the hotspot lasts as long as the reservation stays open.
                    WidgetUtilsMethods.mReservation = mReservation;
                    finish();
                }

                @Override
                public void onStopped() {
                    super.onStopped();
                    MyDebug.Log_d("__turnOnHotspot__", "onStopped: ");
                    // When the system stops the hotspot, the activity still closes so no
                    // transparent screen remains.
                    finish();
                }

                @Override
                public void onFailed(int reason) {
                    super.onFailed(reason);
                    MyDebug.Log_d("__turnOnHotspot__", "onFailed: " + reason);

                    String strReasonFailure = "";
                    // Codes 1 to 4 each pick their own message, and any other value falls back to
                    // error0; for example, reason 7 shows error0.
                    switch (reason)
                    {
                        case 1:
                            strReasonFailure = getString(R.string.widgetlocalhotspoterror1);
                            break;
                        case 2:
                            strReasonFailure = getString(R.string.widgetlocalhotspoterror2);
                            break;
                        case 3:
                            strReasonFailure = getString(R.string.widgetlocalhotspoterror3);
                            break;
                        case 4:
                            strReasonFailure = getString(R.string.widgetlocalhotspoterror4);
                            break;
                        default:
                            strReasonFailure = getString(R.string.widgetlocalhotspoterror0);
                            break;
                    }

                    // Example result: the "do not run" text, then a space, then the reason in
                    // double quotes and a final period.
                    String strToastMessage = getString(R.string.widgetlocalhotspotdonotrun) + " \"" + strReasonFailure + "\".";

                    Intent localIntent = new Intent();
                    // An explicit intent naming the system settings tethering screen is handed to
                    // the info box together with the message.
                    localIntent.setClassName("com.android.settings", "com.android.settings.TetherSettings");

                    WidgetAndroidSettingsInfoBox.start(context, getString(R.string.widgetenablelocalhotspot), strToastMessage,null, localIntent);
                    finish();
                }
            }, new Handler());
        } catch (Exception ex)
        {
            if (MyDebug.getCurrentDebugState())
                MyDebug.printStackTrace(ex);
            // Fall back to the tethering settings page
            WidgetUtilsDeviceControls.executeTetherSettings(this);
            finish();
        }
    }

    /**
     * Same launch flags as the other toggle activities, so widgets and services can start it
     * outside an activity task.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WidgetLocalHotspotActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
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
        // Zero transitions on pause as well, so closing the activity shows no animation.
        overridePendingTransition(0,0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyDebug.Log_d("__WidgetLocalHotspotActivity onDestroy__", "__WidgetLocalHotspotActivity onDestroy");
    }
}
