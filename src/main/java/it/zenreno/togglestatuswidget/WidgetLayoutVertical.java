/*
 * Vertical widget provider: it inflates the vertical layout for one widget id and passes it
 * unchanged to the shared WidgetLayoutProvider.updateAppWidget.
 */
package it.zenreno.togglestatuswidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * The vertical home-screen widget (R.layout.widget_xml_layout_vertical).
 */
public class WidgetLayoutVertical extends WidgetLayoutProvider {

	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_xml_layout_vertical);
		updateAppWidget(context, appWidgetManager, appWidgetId, views, WidgetLayoutVertical.class);
	}

	@Override
	void update(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		// The base class calls this from onUpdate for each id and from onAppWidgetOptionsChanged,
		// so every redraw starts from a fresh RemoteViews.
		updateAppWidget(context, appWidgetManager, appWidgetId);
	}
}
