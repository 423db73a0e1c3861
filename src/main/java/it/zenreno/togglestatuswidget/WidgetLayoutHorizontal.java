/*
 * Horizontal widget provider: it inflates the horizontal layout for one widget id and passes it
 * unchanged to the shared WidgetLayoutProvider.updateAppWidget.
 */
package it.zenreno.togglestatuswidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * The horizontal home-screen widget (R.layout.widget_xml_layout_horizontal).
 */
public class WidgetLayoutHorizontal extends WidgetLayoutProvider {

	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_xml_layout_horizontal);
		updateAppWidget(context, appWidgetManager, appWidgetId, views, WidgetLayoutHorizontal.class);
	}

	@Override
	void update(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		// The base class calls this from onUpdate for each id and from onAppWidgetOptionsChanged,
		// so every redraw starts from a fresh RemoteViews.
		updateAppWidget(context, appWidgetManager, appWidgetId);
	}
}
