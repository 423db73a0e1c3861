package it.zenreno.togglestatuswidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

/**
 * What the grid, horizontal and vertical widgets share: drawing and the switch taps are done by
 * WidgetUtils; each provider builds its RemoteViews and hands every broadcast on to it.
 */
abstract class WidgetLayoutProvider extends AppWidgetProvider {

	/** Builds the widget with the switch clicks of the given provider and hands it to the host. */
	static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews views, Class<?> provider) {
		WidgetUtils.setClickPendingIntents(views, context, appWidgetId, provider, appWidgetManager);
		try {
			appWidgetManager.updateAppWidget(appWidgetId, views);
		} catch (Exception e) {
			// Too many switches or bitmaps make the RemoteViews larger than a binder transaction;
			// the configuration screen reads the flag and warns.
			MyDebug.Log_d("___WidgetLayout", e.toString());
			WidgetConfigureActivity.isTransactionTooLargeException = true;
		}
	}

	/** The provider's own static updateAppWidget. */
	abstract void update(Context context, AppWidgetManager appWidgetManager, int appWidgetId);

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		WidgetUtils.handleOnReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		onEnabled(context);
		for (int appWidgetId : appWidgetIds) {
			update(context, appWidgetManager, appWidgetId);
		}
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		// The rounded background is drawn for the widget's current size.
		update(context, appWidgetManager, appWidgetId);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			WidgetConfigUtils.eraseTitlePref(context, appWidgetId);
		}
	}

	@Override
	public void onEnabled(Context context) {
		WidgetUtilsRegisters.registerInternalBroadcast(context, getClass());
		WidgetUtils.updateAlarmService(context);
	}

	@Override
	public void onDisabled(Context context) {
		WidgetUtilsRegisters.unregisterInternalBroadcast(context, getClass());
	}
}
