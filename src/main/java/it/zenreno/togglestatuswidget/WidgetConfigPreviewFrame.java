/*
 * Renders sample icons into a preview view so the configuration screen shows how the current
 * settings will look. The single static method reads size, color method, day/night and on/off
 * color fields from the preference model and converts the icon size from dp to pixels. It then
 * asks WidgetDrawClass for one bitmap per slot: two states of an on/off switch, a base-color
 * settings icon, two flood-filled states, and the current two-digit year. Each bitmap is set only
 * when non-null, but every slot gets its layout params.
 */
package it.zenreno.togglestatuswidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*This class is used to manage the preview of the widget configuration
 *Depending on the selected options, the sample icons are drawn
 */

final class WidgetConfigPreviewFrame {
	
	/**
	 * Throwing here stops any instance from being created, so the class is used only through its
	 * static method.
	 */
	private WidgetConfigPreviewFrame() {
		throw new RuntimeException("Utility Class");
	}

	public static void setPreviewIcon(Context context, WidgetConfigPrefDataModel widgetConfigPrefDataModel, View previewFrameTemp){

		ImageView imageSwitch01 = previewFrameTemp.findViewById(R.id.imageSwitch01);
		ImageView imageSwitch02 = previewFrameTemp.findViewById(R.id.imageSwitch02);
		ImageView imageSwitch03 = previewFrameTemp.findViewById(R.id.imageSwitch03);
		ImageView imageSwitch04 = previewFrameTemp.findViewById(R.id.imageSwitch04);
		ImageView imageSwitch05 = previewFrameTemp.findViewById(R.id.imageSwitch05);
		ImageView imageSwitch06 = previewFrameTemp.findViewById(R.id.imageSwitch06);

		// A zero icon size in the model is treated as unset, so the preview falls back to 32 dp.
		int imagesize = 32;
		if (widgetConfigPrefDataModel.iconsize != 0)
			imagesize = widgetConfigPrefDataModel.iconsize;

		//convert dp to pixels
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 32 dp at density 2.75 gives
		// 88.0 + 0.5 = 88.5, which truncates to 88.
		int imagesizeMainPx = (int) (imagesize * scale + 0.5f);

		// This one params object is shared by the first five image views, so they all become
		// squares of the same pixel size.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				imagesizeMainPx,
				imagesizeMainPx
		);
		
		//SWITCH 01
		int mainAppColor;
		int colorPro = widgetConfigPrefDataModel.currentSwitchColorMethod;
		// Every later drawing call receives colorPro after this remapping; values other than 0 and
		// 2 pass through unchanged, and outside day/night mode the stored base color is used as
		// is.
		if (widgetConfigPrefDataModel.enabledaynightmode){
			mainAppColor = WidgetUtils.getThemeAccentColor(context, widgetConfigPrefDataModel.currentSwitchColorBase);
			if (colorPro == 0) colorPro =1; //fill with main color only goes in only the main color of the app
			else if (colorPro == 2) colorPro = 3; //gradient bottom only goes to the darker shade of the main color of the app
		}
		else
			mainAppColor = widgetConfigPrefDataModel.currentSwitchColorBase;
		
		// The boolean after colorPro is the only argument that differs between this call and the
		// one for switch 02, so the two slots show two states of the same bluetooth icon.
		Bitmap bitmapSwitchColorAlarm = WidgetDrawClass.getBitmapColorOnOff(
				R.drawable.switch_bluetooth_onoff,
				R.drawable.switch_bluetooth_on,
				R.drawable.switch_bluetooth_off,
				context,
				imagesize,
                mainAppColor,
				widgetConfigPrefDataModel.currentSwitchColorOn,
				widgetConfigPrefDataModel.currentSwitchColorOff,
				colorPro,
				false,
				widgetConfigPrefDataModel.drawiconwithcoloronoff,
				widgetConfigPrefDataModel.enabledaynightmode,
				R.drawable.switch_bluetooth);

		// A null bitmap leaves the view's existing image in place, while the size below is still
		// applied.
		if (bitmapSwitchColorAlarm != null) {
			imageSwitch01.setImageBitmap(bitmapSwitchColorAlarm);
		}
		imageSwitch01.setLayoutParams(layoutParams);

		//SWITCH 02
		Bitmap bitmapUpAlarmUnselected = WidgetDrawClass.getBitmapColorOnOff(
				R.drawable.switch_bluetooth_onoff,
				R.drawable.switch_bluetooth_on,
				R.drawable.switch_bluetooth_off,
				context,
				imagesize,
                mainAppColor,
				widgetConfigPrefDataModel.currentSwitchColorOn,
				widgetConfigPrefDataModel.currentSwitchColorOff,
				colorPro,
				true,
				widgetConfigPrefDataModel.drawiconwithcoloronoff,
				widgetConfigPrefDataModel.enabledaynightmode,
				R.drawable.switch_bluetooth);

		if (bitmapUpAlarmUnselected != null) {
			imageSwitch02.setImageBitmap(bitmapUpAlarmUnselected);
		}
		imageSwitch02.setLayoutParams(layoutParams);

		//QUICK ACCESS GRID (no enabled/disabled feature)
        Bitmap bitmapQuickAccess = WidgetDrawClass.getBitmapOnlyBaseColor(
                R.drawable.switch_settings,
                context,
                imagesizeMainPx,
                mainAppColor,
                colorPro,
                widgetConfigPrefDataModel.enabledaynightmode);

        if (bitmapQuickAccess != null) {
            imageSwitch03.setImageBitmap(bitmapQuickAccess);
        }
        imageSwitch03.setLayoutParams(layoutParams);

		//SWITCH FLOOD FILL ALARM UP
		Bitmap bitmapAlarmUpColor = WidgetDrawClass.getBitmapFloodFill(
				R.drawable.switch_vol_alarm_up,
				R.drawable.switch_vol_alarm_up_on,//mask
				R.drawable.switch_vol_alarm_up_on,//flood mask
				R.drawable.switch_vol_alarm_up_off,
				context,
				imagesize,
                mainAppColor,
				widgetConfigPrefDataModel.currentSwitchColorOn,
				widgetConfigPrefDataModel.currentSwitchColorOff,
				colorPro,
                255,
                285,
				false,
				widgetConfigPrefDataModel.drawiconwithcoloronoff,
				widgetConfigPrefDataModel.enabledaynightmode);

		// Slots 04 and 05 differ only in the boolean after the two numeric arguments, mirroring
		// the pair of bluetooth slots above.
		if (bitmapAlarmUpColor != null) {
			imageSwitch04.setImageBitmap(bitmapAlarmUpColor);
		}
		imageSwitch04.setLayoutParams(layoutParams);

		//SWITCH FLOOD FILL ALARM UP (second state)
		Bitmap bitmapAlarmDownColor = WidgetDrawClass.getBitmapFloodFill(
				R.drawable.switch_vol_alarm_up,
				R.drawable.switch_vol_alarm_up_on,//mask
				R.drawable.switch_vol_alarm_up_on,//flood mask
				R.drawable.switch_vol_alarm_up_off,
				context,
				imagesize,
                mainAppColor,
				widgetConfigPrefDataModel.currentSwitchColorOn,
				widgetConfigPrefDataModel.currentSwitchColorOff,
				colorPro,
                255,
                285,
				true,
				widgetConfigPrefDataModel.drawiconwithcoloronoff,
				widgetConfigPrefDataModel.enabledaynightmode);

		if (bitmapAlarmDownColor != null) {
			imageSwitch05.setImageBitmap(bitmapAlarmDownColor);
		}
		imageSwitch05.setLayoutParams(layoutParams);

		//DATE
		Bitmap bitmap = null;
		Date currentDate = Calendar.getInstance().getTime();
		// The "yy" pattern yields the last two digits of the year, for example "07".
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy");
		String historyDate = simpleDateFormat.format(currentDate);

		if (historyDate.length() == 2){
			// Subtracting 48, the code of '0', turns an ASCII digit character into its value: '7'
			// (55) becomes 7. Characters other than ASCII digits fall outside 0..9, fail the range
			// check below and leave bitmap null.
			int dExt = (int)(historyDate.charAt(0)) - 48;
			int d=(int)(historyDate.charAt(1)) - 48;

			if (dExt >= 0 && dExt <= 9 && d >= 0 && d <= 9)
				bitmap = WidgetDrawClass.getDateImageResource(dExt, d, context, imagesize, mainAppColor, colorPro, false);
		}
		else if (historyDate.length() == 1){
			// With only one character, -1 is passed in place of the second digit.
			int dExt = (int)(historyDate.charAt(0)) - 48;

			if (dExt >= 0 && dExt <= 9)
				bitmap = WidgetDrawClass.getDateImageResource(dExt, -1, context, imagesize, mainAppColor, colorPro, false);
		}

		// When a date bitmap exists, its width becomes WRAP_CONTENT, so the view takes the
		// bitmap's own width while the height stays fixed. Without a bitmap the slot keeps the
		// square size.
		int sizeDrawable = imagesizeMainPx;
		if (bitmap != null) {
			imageSwitch06.setImageBitmap(bitmap);
			sizeDrawable = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		layoutParams = new LinearLayout.LayoutParams(
				sizeDrawable,
				imagesizeMainPx
		);
		imageSwitch06.setLayoutParams(layoutParams);


	}
}
