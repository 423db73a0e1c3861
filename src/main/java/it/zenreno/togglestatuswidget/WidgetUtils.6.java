package it.zenreno.togglestatuswidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RemoteViews;

public final class WidgetUtils {
    private static void setWidgetColorPreferences(RemoteViews remoteViews, Context context, int appWidgetId, WidgetConfigPrefDataModel prefDataModel, AppWidgetManager appWidgetManager){
        //imposto il colore del background del widget
        int colorFinalBackground = prefDataModel.currentPickerColor;
        // With day/night mode on, the theme color replaces the picked color.
        if(prefDataModel.enabledaynightmode){
            colorFinalBackground = getThemeBackgroundColor(context, colorFinalBackground);
        }
        int colorAlpha = Utils.getColorAlphaValuefromInteger(colorFinalBackground);
        int colorRed = Utils.getColorREDValuefromInteger(colorFinalBackground);
        int colorGreen = Utils.getColorGREENValuefromInteger(colorFinalBackground);
        int colorBlue = Utils.getColorBLUEValuefromInteger(colorFinalBackground);
        MyDebug.Log_d("___setWidgetColorPreferences___", Integer.toHexString(colorFinalBackground));

        if(!prefDataModel.useCustomRoundCorners)
        {
            //stile del widget con background normal senza arrotondare i sui bordi
            remoteViews.setInt(R.id.BackgroundImageView, "setColorFilter", Color.rgb(colorRed, colorGreen, colorBlue));
            remoteViews.setInt(R.id.BackgroundImageView, "setAlpha", colorAlpha);
            remoteViews.setImageViewResource(R.id.BackgroundImageView, R.drawable.widgetshadowtransparent);
            remoteViews.setInt(R.id.relativeLayout, "setBackgroundResource", R.drawable.widgetshadowtransparent);
        }else{
            //stile del widget con background con bordi arrotondati
            try
            {
                Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
                // Only the minimum width and height size the bitmap; the maximum values are read
                // just for the log.
                int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                int maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
                int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
                int maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
                MyDebug.Log_d("___setWidgetColorPreferences2___", minWidth + " / " + maxWidth + " -> " + minHeight + " / " + maxHeight);

                float scale = context.getResources().getDisplayMetrics().density;
                // Option sizes are in dp; multiplying by density and adding 0.5 before truncating
                // rounds to pixels, e.g. 110 dp at density 2.75 gives 302.5 + 0.5 = 303 px.
                int widgetWIDTH = (int) (minWidth * scale + 0.5f);
                int widgetHEIGTH = (int) (minHeight * scale + 0.5f);
                int widgetRoundedCorners = (int) (prefDataModel.currentRoundCornerSize * scale + 0.5f);

                // Bundle.getInt returns 0 for a missing size option, and createBitmap rejects zero
                // sizes, so nothing is drawn until sizes are known.
                if (widgetWIDTH > 0 && widgetHEIGTH > 0)
                {
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.argb(colorAlpha, colorRed, colorGreen, colorBlue));
                    // forma rettangolare con angoli arrotondati disegnata su bitmap
                    d5.n_2 shapeBase = new d5.n_2();
                    v2.i_2 rectShapeBuilder = new v2.i_2(shapeBase);
                    rectShapeBuilder.c(widgetRoundedCorners);
                    d5.n_2 rectShape = new d5.n_2(rectShapeBuilder);
                    d5.i_2 rectDrawable = new d5.i_2(rectShape);
                    rectDrawable.m(colorStateList);
                    rectDrawable.setBounds(0,0,widgetWIDTH,widgetHEIGTH);
                    Bitmap btmp = Bitmap.createBitmap(widgetWIDTH, widgetHEIGTH, Bitmap.Config.ARGB_8888);
                    rectDrawable.draw(new Canvas(btmp));
                    remoteViews.setImageViewBitmap(R.id.BackgroundImageView, btmp);
                }
            }
            catch (Exception e){
                MyDebug.Log_d("___setWidgetColorPreferences Exception___", e.toString());
            }
        }
    }
}
