/*
 * Grid widget provider. It inflates the grid layout and lets WidgetUtils.setGridLayout fill the
 * switch area chosen for this widget id. It then hands the views to the shared
 * WidgetLayoutProvider.updateAppWidget, which wires the switch clicks and pushes the views to the
 * host.
 */
package it.zenreno.togglestatuswidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * The grid home-screen widget (R.layout.widget_xml_layout_grid).
 */
public class WidgetLayoutGrid extends WidgetLayoutProvider {

	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_xml_layout_grid);
		// The grid layout picked in the configuration fills linearLayoutAllSwitches.
		WidgetUtils.setGridLayout(context, appWidgetId, views);
		updateAppWidget(context, appWidgetManager, appWidgetId, views, WidgetLayoutGrid.class);
	}

	@Override
	void update(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		// The base class calls this from onUpdate for each id and from onAppWidgetOptionsChanged.
		updateAppWidget(context, appWidgetManager, appWidgetId);
	}
}
