package it.zenreno.togglestatuswidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

/**
 * The vertical home-screen widget (R.layout.widget_xml_layout_vertical). Drawing and the switch taps are done by
 * WidgetUtils; this provider builds the RemoteViews and hands every broadcast on to it.
 */
public class WidgetLayoutVertical extends AppWidgetProvider {

	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_xml_layout_vertical);
		WidgetUtils.setClickPendingIntents(views, context, appWidgetId, WidgetLayoutVertical.class, appWidgetManager);
		try {
			appWidgetManager.updateAppWidget(appWidgetId, views);
		} catch (Exception e) {
			// Too many switches or bitmaps make the RemoteViews larger than a binder transaction;
			// the configuration screen reads the flag and warns.
			MyDebug.Log_d("___WidgetLayout", e.toString());
			WidgetConfigureActivity.isTransactionTooLargeException = true;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		WidgetUtils.handleOnReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		WidgetUtilsRegisters.registerInternalBroadcast(context, WidgetLayoutVertical.class);
		WidgetUtils.updateAlarmService(context);
		for (int appWidgetId : appWidgetIds) {
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		// The rounded background is drawn for the widget's current size.
		updateAppWidget(context, appWidgetManager, appWidgetId);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			WidgetConfigUtils.eraseTitlePref(context, appWidgetId);
		}
	}

	@Override
	public void onEnabled(Context context) {
		WidgetUtilsRegisters.registerInternalBroadcast(context, WidgetLayoutVertical.class);
		WidgetUtils.updateAlarmService(context);
	}

	@Override
	public void onDisabled(Context context) {
		WidgetUtilsRegisters.unregisterInternalBroadcast(context, WidgetLayoutVertical.class);
	}
}
