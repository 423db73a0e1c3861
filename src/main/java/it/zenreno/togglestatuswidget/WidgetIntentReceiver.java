/*
 * Receives the widget's broadcast intents and routes them by action string. Null or empty actions
 * are ignored. SEND_WOL is only logged, while SETTINGS is logged and handed with its intent to
 * Utils.settingsButtonListener.
 */
package it.zenreno.togglestatuswidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WidgetIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        MyDebug.Log_d("__widgetIntentReceiver_", "__widgetIntentReceiver_ - Receive Broadcast : " + action);

        if (action != null && !action.isEmpty()) {

            // Matching is exact; any other action is only logged above.
            if (action.equals("it.zenreno.togglestatuswidget.intent.action.SEND_WOL")) {

                MyDebug.Log_d("__widgetIntentReceiver_", "__widgetIntentReceiver_ - Clicked button 1");

            } else if (action.equals("it.zenreno.togglestatuswidget.intent.action.SETTINGS")) {

                MyDebug.Log_d("__widgetIntentReceiver_", "__widgetIntentReceiver_ - Clicked button 2");

                Utils.settingsButtonListener(context, intent, true);
            }
        }
    }
}
