/*
 * Builds and drives a home-screen toggle widget of up to 100 switch slots. It lays out a chosen
 * grid, draws each slot's icon and label from live device state, binds every slot to a click
 * broadcast, and turns those broadcasts into the matching device action. Each widget id stores an
 * ordered list of switch names in the "ssid_widget_list" preferences. setClickPendingIntents reads
 * that list, looks each name up in the WidgetSwitchOperationArray catalogue and calls
 * setToggleTextView and setToggleImageView for each slot. handleOnReceive parses the clicked slot
 * back out of the broadcast action and hands the same name to toggleHandleOnReceive. Shared static
 * state covers the recorder and hotspot flags read while drawing, the updater PendingIntent behind
 * updateAlarmService, and the proximity-sensor listener, handler and timer flags that turn the
 * screen off and on again.
 */
package it.zenreno.togglestatuswidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.UiModeManager;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;
import androidx.core.location.LocationCompat;
import androidx.core.location.LocationManagerCompat;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import app.scheduling.AndroidUtils;
import camera.impl.ToastUtils;
import it.zenreno.togglestatuswidget.infobox.GpsInfoActivity;
import it.zenreno.togglestatuswidget.infobox.WeatherInfoActivity;
import it.zenreno.togglestatuswidget.infobox.WidgetActivityInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetAlertSettingsInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetBatteryInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetBluetoothInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetNetworkInfoBox;
import it.zenreno.togglestatuswidget.infobox.WidgetWifiInfoBox;
import it.zenreno.togglestatuswidget.model.CustomWolDataModel;
import it.zenreno.togglestatuswidget.model.OpenWeatherWeather;
import it.zenreno.togglestatuswidget.model.WidgetSwitchDataModel;
import memory.MemoryUtils;
import supportutils.documentscan.java.DocumentScannerActivity;
import supportutils.mlkitvision.java.java.CameraXLivePreviewActivity;
import supportutils.mlkitvision.java.java.LivePreviewActivity;
import supportutils.mlkitvision.java.java.StillImageActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static, and the private constructor throws a RuntimeException, so no instance
 * can be made, not even through reflection. The slot arrays clickIDS, textViewIDS, imageViewIDS
 * and layoutViewIDS run in parallel, 100 entries each. Slot i always uses entry i of all four, so
 * adding or removing a slot means editing every array in the same position.
 */
public final class WidgetUtils {

    /**
     * Public log tag. The methods below pass the same literal string rather than this constant, so
     * renaming the constant alone changes none of the log output produced here.
     */
    public static final String TAG = "___WidgetUtils___";

    /**
     * Prefix of every per-slot click action. getPendingSelfIntent appends the widget id and the
     * slot's click id, each after an underscore, so widget 42 and its third slot produce
     * it.zenreno.togglestatuswidget.CLICKED_42_myOnClick03Tag. Because the widget id is part of
     * the action, two widgets never share a slot intent.
     */
    private static final String ACTION_CLICKED = "it.zenreno.togglestatuswidget.CLICKED_";

    /**
     * Action bound to the widget's whole background by setClickPendingIntents. handleOnReceive
     * answers it in one of two ways, chosen by the per-widget empty-area preference: it either
     * opens settings, or it re-arms the updater alarm and redraws every widget.
     */
    private static final String ACTION_WIDGET_SETTINGS = "it.zenreno.togglestatuswidget.intent.action.SETTINGS";

    /**
     * Action carried by the click on the R.id.imageSwitch view. setGridLayout sets that view to
     * GONE in both of its branches.
     */
    private static final String ACTION_WIDGET_WOL = "it.zenreno.togglestatuswidget.intent.action.SEND_WOL";

    /**
     * Same text as the "appwidget_" literal in loadSSIDPreferences. Under that prefix,
     * "appwidget_<id>" holds the number of stored switches and "appwidget_<id>_<i>" holds the i-th
     * switch name.
     */
    private static final String PREF_PREFIX_KEY = "appwidget_";

    /**
     * Same name as the "ssid_widget_list" literal that every method here passes to
     * getSharedPreferences. That one file holds each per-widget setting read in this class,
     * including the switch list, the grid type and the empty-area flag, so the constant and the
     * literals must stay equal.
     */
    private static final String SSID_PREFS_NAME = "ssid_widget_list";

    // Class States.
    static boolean screenRecorderEnabled;
    /**
     * Read together with screenRecorderEnabled when the screen-recorder slot is drawn and
     * labelled. For the image, paused is checked first and selects the pause art; otherwise the
     * enabled flag picks the on or off recording art. A click looks only at the enabled flag to
     * choose between stop and start.
     */
    static boolean screenRecorderPaused;
    /**
     * Chooses stopAudioRecording or startAudioRecording on a click, and sets the on/off state of
     * the record icon. It must therefore follow the real recorder state. It is false until
     * something assigns it.
     */
    static boolean audioRecorderEnabled;
    /**
     * Checked before audioRecorderEnabled when the icon is drawn: while it is true, the pause art
     * is shown whatever the enabled flag says. The label reads it only when recording is enabled.
     */
    static boolean audioRecorderPaused;
    /**
     * Defaults to false until assigned. It holds only the last value written to it and does not
     * query the hotspot itself.
     * Read only on O and later to choose turnOff or turnOn, so it must track the real hotspot
     * state or a press repeats the same action.
     */
    static boolean hotspotIsEnabled;
    static ArrayList<String> tetheringActiveInterfaces;

    // Service variable
    private static PendingIntent service = null;

	// Switch Click TAG
	private static final String[] clickIDS = {
		"myOnClick01Tag",
		"myOnClick02Tag",
		"myOnClick03Tag",
		"myOnClick04Tag",
		"myOnClick05Tag",
		"myOnClick06Tag",
		"myOnClick07Tag",
		"myOnClick08Tag",
		"myOnClick09Tag",
		"myOnClick10Tag",

		"myOnClick11Tag",
		"myOnClick12Tag",
		"myOnClick13Tag",
		"myOnClick14Tag",
		"myOnClick15Tag",
		"myOnClick16Tag",
		"myOnClick17Tag",
		"myOnClick18Tag",
		"myOnClick19Tag",
		"myOnClick20Tag",

		"myOnClick21Tag",
		"myOnClick22Tag",
		"myOnClick23Tag",
		"myOnClick24Tag",
		"myOnClick25Tag",
		"myOnClick26Tag",
		"myOnClick27Tag",
		"myOnClick28Tag",
		"myOnClick29Tag",
		"myOnClick30Tag",

		"myOnClick31Tag",
		"myOnClick32Tag",
		"myOnClick33Tag",
		"myOnClick34Tag",
		"myOnClick35Tag",
		"myOnClick36Tag",
		"myOnClick37Tag",
		"myOnClick38Tag",
		"myOnClick39Tag",
		"myOnClick40Tag",

		"myOnClick41Tag",
		"myOnClick42Tag",
		"myOnClick43Tag",
		"myOnClick44Tag",
		"myOnClick45Tag",
		"myOnClick46Tag",
		"myOnClick47Tag",
		"myOnClick48Tag",
		"myOnClick49Tag",
		"myOnClick50Tag",

		"myOnClick51Tag",
		"myOnClick52Tag",
		"myOnClick53Tag",
		"myOnClick54Tag",
		"myOnClick55Tag",
		"myOnClick56Tag",
		"myOnClick57Tag",
		"myOnClick58Tag",
		"myOnClick59Tag",
		"myOnClick60Tag",

		"myOnClick61Tag",
		"myOnClick62Tag",
		"myOnClick63Tag",
		"myOnClick64Tag",
		"myOnClick65Tag",
		"myOnClick66Tag",
		"myOnClick67Tag",
		"myOnClick68Tag",
		"myOnClick69Tag",
		"myOnClick70Tag",

		"myOnClick71Tag",
		"myOnClick72Tag",
		"myOnClick73Tag",
		"myOnClick74Tag",
		"myOnClick75Tag",
		"myOnClick76Tag",
		"myOnClick77Tag",
		"myOnClick78Tag",
		"myOnClick79Tag",
		"myOnClick80Tag",

		"myOnClick81Tag",
		"myOnClick82Tag",
		"myOnClick83Tag",
		"myOnClick84Tag",
		"myOnClick85Tag",
		"myOnClick86Tag",
		"myOnClick87Tag",
		"myOnClick88Tag",
		"myOnClick89Tag",
		"myOnClick90Tag",

		"myOnClick91Tag",
		"myOnClick92Tag",
		"myOnClick93Tag",
		"myOnClick94Tag",
		"myOnClick95Tag",
		"myOnClick96Tag",
		"myOnClick97Tag",
		"myOnClick98Tag",
		"myOnClick99Tag",
		"myOnClick100Tag"
	};

	// Switch TextView Label
	private static final int[] textViewIDS = {
		R.id.textSwitch01,
		R.id.textSwitch02,
		R.id.textSwitch03,
		R.id.textSwitch04,
		R.id.textSwitch05,
		R.id.textSwitch06,
		R.id.textSwitch07,
		R.id.textSwitch08,
		R.id.textSwitch09,
		R.id.textSwitch10,

		R.id.textSwitch11,
		R.id.textSwitch12,
		R.id.textSwitch13,
		R.id.textSwitch14,
		R.id.textSwitch15,
		R.id.textSwitch16,
		R.id.textSwitch17,
		R.id.textSwitch18,
		R.id.textSwitch19,
		R.id.textSwitch20,

		R.id.textSwitch21,
		R.id.textSwitch22,
		R.id.textSwitch23,
		R.id.textSwitch24,
		R.id.textSwitch25,
		R.id.textSwitch26,
		R.id.textSwitch27,
		R.id.textSwitch28,
		R.id.textSwitch29,
		R.id.textSwitch30,

		R.id.textSwitch31,
		R.id.textSwitch32,
		R.id.textSwitch33,
		R.id.textSwitch34,
		R.id.textSwitch35,
		R.id.textSwitch36,
		R.id.textSwitch37,
		R.id.textSwitch38,
		R.id.textSwitch39,
		R.id.textSwitch40,

		R.id.textSwitch41,
		R.id.textSwitch42,
		R.id.textSwitch43,
		R.id.textSwitch44,
		R.id.textSwitch45,
		R.id.textSwitch46,
		R.id.textSwitch47,
		R.id.textSwitch48,
		R.id.textSwitch49,
		R.id.textSwitch50,

		R.id.textSwitch51,
		R.id.textSwitch52,
		R.id.textSwitch53,
		R.id.textSwitch54,
		R.id.textSwitch55,
		R.id.textSwitch56,
		R.id.textSwitch57,
		R.id.textSwitch58,
		R.id.textSwitch59,
		R.id.textSwitch60,

		R.id.textSwitch61,
		R.id.textSwitch62,
		R.id.textSwitch63,
		R.id.textSwitch64,
		R.id.textSwitch65,
		R.id.textSwitch66,
		R.id.textSwitch67,
		R.id.textSwitch68,
		R.id.textSwitch69,
		R.id.textSwitch70,

		R.id.textSwitch71,
		R.id.textSwitch72,
		R.id.textSwitch73,
		R.id.textSwitch74,
		R.id.textSwitch75,
		R.id.textSwitch76,
		R.id.textSwitch77,
		R.id.textSwitch78,
		R.id.textSwitch79,
		R.id.textSwitch80,

		R.id.textSwitch81,
		R.id.textSwitch82,
		R.id.textSwitch83,
		R.id.textSwitch84,
		R.id.textSwitch85,
		R.id.textSwitch86,
		R.id.textSwitch87,
		R.id.textSwitch88,
		R.id.textSwitch89,
		R.id.textSwitch90,

		R.id.textSwitch91,
		R.id.textSwitch92,
		R.id.textSwitch93,
		R.id.textSwitch94,
		R.id.textSwitch95,
		R.id.textSwitch96,
		R.id.textSwitch97,
		R.id.textSwitch98,
		R.id.textSwitch99,
		R.id.textSwitch100
	};

	// Switch ImageView
	private static final int[] imageViewIDS = {
		R.id.imageSwitch01,
		R.id.imageSwitch02,
		R.id.imageSwitch03,
		R.id.imageSwitch04,
		R.id.imageSwitch05,
		R.id.imageSwitch06,
		R.id.imageSwitch07,
		R.id.imageSwitch08,
		R.id.imageSwitch09,
		R.id.imageSwitch10,

		R.id.imageSwitch11,
		R.id.imageSwitch12,
		R.id.imageSwitch13,
		R.id.imageSwitch14,
		R.id.imageSwitch15,
		R.id.imageSwitch16,
		R.id.imageSwitch17,
		R.id.imageSwitch18,
		R.id.imageSwitch19,
		R.id.imageSwitch20,

		R.id.imageSwitch21,
		R.id.imageSwitch22,
		R.id.imageSwitch23,
		R.id.imageSwitch24,
		R.id.imageSwitch25,
		R.id.imageSwitch26,
		R.id.imageSwitch27,
		R.id.imageSwitch28,
		R.id.imageSwitch29,
		R.id.imageSwitch30,

		R.id.imageSwitch31,
		R.id.imageSwitch32,
		R.id.imageSwitch33,
		R.id.imageSwitch34,
		R.id.imageSwitch35,
		R.id.imageSwitch36,
		R.id.imageSwitch37,
		R.id.imageSwitch38,
		R.id.imageSwitch39,
		R.id.imageSwitch40,

		R.id.imageSwitch41,
		R.id.imageSwitch42,
		R.id.imageSwitch43,
		R.id.imageSwitch44,
		R.id.imageSwitch45,
		R.id.imageSwitch46,
		R.id.imageSwitch47,
		R.id.imageSwitch48,
		R.id.imageSwitch49,
		R.id.imageSwitch50,

		R.id.imageSwitch51,
		R.id.imageSwitch52,
		R.id.imageSwitch53,
		R.id.imageSwitch54,
		R.id.imageSwitch55,
		R.id.imageSwitch56,
		R.id.imageSwitch57,
		R.id.imageSwitch58,
		R.id.imageSwitch59,
		R.id.imageSwitch60,

		R.id.imageSwitch61,
		R.id.imageSwitch62,
		R.id.imageSwitch63,
		R.id.imageSwitch64,
		R.id.imageSwitch65,
		R.id.imageSwitch66,
		R.id.imageSwitch67,
		R.id.imageSwitch68,
		R.id.imageSwitch69,
		R.id.imageSwitch70,

		R.id.imageSwitch71,
		R.id.imageSwitch72,
		R.id.imageSwitch73,
		R.id.imageSwitch74,
		R.id.imageSwitch75,
		R.id.imageSwitch76,
		R.id.imageSwitch77,
		R.id.imageSwitch78,
		R.id.imageSwitch79,
		R.id.imageSwitch80,

		R.id.imageSwitch81,
		R.id.imageSwitch82,
		R.id.imageSwitch83,
		R.id.imageSwitch84,
		R.id.imageSwitch85,
		R.id.imageSwitch86,
		R.id.imageSwitch87,
		R.id.imageSwitch88,
		R.id.imageSwitch89,
		R.id.imageSwitch90,

		R.id.imageSwitch91,
		R.id.imageSwitch92,
		R.id.imageSwitch93,
		R.id.imageSwitch94,
		R.id.imageSwitch95,
		R.id.imageSwitch96,
		R.id.imageSwitch97,
		R.id.imageSwitch98,
		R.id.imageSwitch99,
		R.id.imageSwitch100
	};

	// Switch Background Shape View Layout
	private static final int[] layoutViewIDS = {
		R.id.linearLayoutSwitch01,
		R.id.linearLayoutSwitch02,
		R.id.linearLayoutSwitch03,
		R.id.linearLayoutSwitch04,
		R.id.linearLayoutSwitch05,
		R.id.linearLayoutSwitch06,
		R.id.linearLayoutSwitch07,
		R.id.linearLayoutSwitch08,
		R.id.linearLayoutSwitch09,
		R.id.linearLayoutSwitch10,

		R.id.linearLayoutSwitch11,
		R.id.linearLayoutSwitch12,
		R.id.linearLayoutSwitch13,
		R.id.linearLayoutSwitch14,
		R.id.linearLayoutSwitch15,
		R.id.linearLayoutSwitch16,
		R.id.linearLayoutSwitch17,
		R.id.linearLayoutSwitch18,
		R.id.linearLayoutSwitch19,
		R.id.linearLayoutSwitch20,

		R.id.linearLayoutSwitch21,
		R.id.linearLayoutSwitch22,
		R.id.linearLayoutSwitch23,
		R.id.linearLayoutSwitch24,
		R.id.linearLayoutSwitch25,
		R.id.linearLayoutSwitch26,
		R.id.linearLayoutSwitch27,
		R.id.linearLayoutSwitch28,
		R.id.linearLayoutSwitch29,
		R.id.linearLayoutSwitch30,

		R.id.linearLayoutSwitch31,
		R.id.linearLayoutSwitch32,
		R.id.linearLayoutSwitch33,
		R.id.linearLayoutSwitch34,
		R.id.linearLayoutSwitch35,
		R.id.linearLayoutSwitch36,
		R.id.linearLayoutSwitch37,
		R.id.linearLayoutSwitch38,
		R.id.linearLayoutSwitch39,
		R.id.linearLayoutSwitch40,

		R.id.linearLayoutSwitch41,
		R.id.linearLayoutSwitch42,
		R.id.linearLayoutSwitch43,
		R.id.linearLayoutSwitch44,
		R.id.linearLayoutSwitch45,
		R.id.linearLayoutSwitch46,
		R.id.linearLayoutSwitch47,
		R.id.linearLayoutSwitch48,
		R.id.linearLayoutSwitch49,
		R.id.linearLayoutSwitch50,

		R.id.linearLayoutSwitch51,
		R.id.linearLayoutSwitch52,
		R.id.linearLayoutSwitch53,
		R.id.linearLayoutSwitch54,
		R.id.linearLayoutSwitch55,
		R.id.linearLayoutSwitch56,
		R.id.linearLayoutSwitch57,
		R.id.linearLayoutSwitch58,
		R.id.linearLayoutSwitch59,
		R.id.linearLayoutSwitch60,

		R.id.linearLayoutSwitch61,
		R.id.linearLayoutSwitch62,
		R.id.linearLayoutSwitch63,
		R.id.linearLayoutSwitch64,
		R.id.linearLayoutSwitch65,
		R.id.linearLayoutSwitch66,
		R.id.linearLayoutSwitch67,
		R.id.linearLayoutSwitch68,
		R.id.linearLayoutSwitch69,
		R.id.linearLayoutSwitch70,

		R.id.linearLayoutSwitch71,
		R.id.linearLayoutSwitch72,
		R.id.linearLayoutSwitch73,
		R.id.linearLayoutSwitch74,
		R.id.linearLayoutSwitch75,
		R.id.linearLayoutSwitch76,
		R.id.linearLayoutSwitch77,
		R.id.linearLayoutSwitch78,
		R.id.linearLayoutSwitch79,
		R.id.linearLayoutSwitch80,

		R.id.linearLayoutSwitch81,
		R.id.linearLayoutSwitch82,
		R.id.linearLayoutSwitch83,
		R.id.linearLayoutSwitch84,
		R.id.linearLayoutSwitch85,
		R.id.linearLayoutSwitch86,
		R.id.linearLayoutSwitch87,
		R.id.linearLayoutSwitch88,
		R.id.linearLayoutSwitch89,
		R.id.linearLayoutSwitch90,

		R.id.linearLayoutSwitch91,
		R.id.linearLayoutSwitch92,
		R.id.linearLayoutSwitch93,
		R.id.linearLayoutSwitch94,
		R.id.linearLayoutSwitch95,
		R.id.linearLayoutSwitch96,
		R.id.linearLayoutSwitch97,
		R.id.linearLayoutSwitch98,
		R.id.linearLayoutSwitch99,
		R.id.linearLayoutSwitch100
	};

	// layout Type for various cell X N and N X cell option
	private static final int[] layoutGridIDS = {
		R.layout.widget_xml_grid_02xn,
		R.layout.widget_xml_grid_03xn,
		R.layout.widget_xml_grid_04xn,
		R.layout.widget_xml_grid_05xn,
		R.layout.widget_xml_grid_06xn,
		R.layout.widget_xml_grid_07xn,
		R.layout.widget_xml_grid_08xn,
		R.layout.widget_xml_grid_09xn,
		R.layout.widget_xml_grid_10xn,
		R.layout.widget_xml_grid_11xn,
		R.layout.widget_xml_grid_12xn,

		R.layout.widget_xml_grid_nx02,
		R.layout.widget_xml_grid_nx03,
		R.layout.widget_xml_grid_nx04,
		R.layout.widget_xml_grid_nx05,
		R.layout.widget_xml_grid_nx06,
		R.layout.widget_xml_grid_nx07,
		R.layout.widget_xml_grid_nx08,
		R.layout.widget_xml_grid_nx09,
		R.layout.widget_xml_grid_nx10,
		R.layout.widget_xml_grid_nx11,
		R.layout.widget_xml_grid_nx12,

		R.layout.widget_xml_grid_01xn,
		R.layout.widget_xml_grid_13xn,
		R.layout.widget_xml_grid_14xn,
		R.layout.widget_xml_grid_15xn,
		R.layout.widget_xml_grid_16xn,
		R.layout.widget_xml_grid_17xn,
		R.layout.widget_xml_grid_18xn,
		R.layout.widget_xml_grid_19xn,
		R.layout.widget_xml_grid_20xn,
		R.layout.widget_xml_grid_21xn,
		R.layout.widget_xml_grid_22xn,
		R.layout.widget_xml_grid_23xn,
		R.layout.widget_xml_grid_24xn,
		R.layout.widget_xml_grid_25xn,

		R.layout.widget_xml_grid_nx01,
		R.layout.widget_xml_grid_nx13,
		R.layout.widget_xml_grid_nx14,
		R.layout.widget_xml_grid_nx15,
		R.layout.widget_xml_grid_nx16,
		R.layout.widget_xml_grid_nx17,
		R.layout.widget_xml_grid_nx18,
		R.layout.widget_xml_grid_nx19,
		R.layout.widget_xml_grid_nx20,
		R.layout.widget_xml_grid_nx21,
		R.layout.widget_xml_grid_nx22,
		R.layout.widget_xml_grid_nx23,
		R.layout.widget_xml_grid_nx24,
		R.layout.widget_xml_grid_nx25
	};

	// Switch direction for each entry of layoutGridIDS, in the same order:
	// 0 for the "xN" layouts, 1 for the "Nx" layouts
	private static final int[] switchDirection = {
		0,	// 02xN
		0,	// 03xN
		0,	// 04xN
		0,	// 05xN
		0,	// 06xN
		0,	// 07xN
		0,	// 08xN
		0,	// 09xN
		0,	// 10xN
		0,	// 11xN
		0,	// 12xN
		1,	// Nx02
		1,	// Nx03
		1,	// Nx04
		1,	// Nx05
		1,	// Nx06
		1,	// Nx07
		1,	// Nx08
		1,	// Nx09
		1,	// Nx10
		1,	// Nx11
		1,	// Nx12

		0,	// 01xN
		0,	// 13xN
		0,	// 14xN
		0,	// 15xN
		0,	// 16xN
		0,	// 17xN
		0,	// 18xN
		0,	// 19xN
		0,	// 20xN
		0,	// 21xN
		0,	// 22xN
		0,	// 23xN
		0,	// 24xN
		0,	// 25xN

		1,	// Nx01
		1,	// Nx13
		1,	// Nx14
		1,	// Nx15
		1,	// Nx16
		1,	// Nx17
		1,	// Nx18
		1,	// Nx19
		1,	// Nx20
		1,	// Nx21
		1,	// Nx22
		1,	// Nx23
		1,	// Nx24
		1	// Nx25
	};

	/**
	 * The catalogue of every switch a widget can hold: the stored name (opString, lower case, as the
	 * switch statements match it), the list image, the OFF and ON images, the category and the
	 * minimum API. Position i goes with item i of R.array.op_string_values, so both keep the same
	 * order and length. The last 80 entries are the option slots (Wake-on-LAN, action URL, app
	 * shortcut, barcode), 20 of each.
	 */
	public static final ArrayList<WidgetSwitchDataModel> WidgetSwitchOperationArray = new ArrayList<>();
	static {
		// The constructor's last argument is the minimum API level for the switch. For example,
		// the Wi-Fi toggle accepts 1, the NFC toggle 10 and the dark-theme switch 29. Names must
		// be lower case because the switch statements compare against lower-cased input.
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwifitoggle", R.drawable.switch_wifi, R.drawable.switch_wifi_off, R.drawable.switch_wifi_on, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwifisettings", R.drawable.switch_wifi_settings, R.drawable.switch_wifi_settings_off, R.drawable.switch_wifi_settings_on, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbluetooth", R.drawable.switch_bluetooth, R.drawable.switch_bluetooth_onoff, R.drawable.switch_bluetooth_on, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbtsettings", R.drawable.switch_bluetooth_settings, R.drawable.switch_bluetooth_settings_onoff, R.drawable.switch_bluetooth_settings_on, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchnfctoggle", R.drawable.switch_nfc, R.drawable.switch_nfc_off, R.drawable.switch_nfc_on, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 10));
		// When the list, OFF and ON images are the same drawable, as here, the slot shows one
		// fixed icon. Nothing in setToggleImageView changes its look with state.
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchnfcpayment", R.drawable.switch_nfc_payment, R.drawable.switch_nfc_payment, R.drawable.switch_nfc_payment, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 19));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchairplane", R.drawable.switch_airplane, R.drawable.switch_airplane_off, R.drawable.switch_airplane_on, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdataenabled", R.drawable.switch_data_enabled, R.drawable.switch_data_enabled_off, R.drawable.switch_data_enabled_on, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchnetworkstatus", R.drawable.switch_network_status, R.drawable.switch_network_status, R.drawable.switch_network_status, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchnetworkdualsim", R.drawable.switch_network_dual_sim, R.drawable.switch_network_dual_sim, R.drawable.switch_network_dual_sim, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 22));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchhotspotwifi", R.drawable.switch_hotspot, R.drawable.switch_hotspot_off, R.drawable.switch_hotspot_on, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchtethering", R.drawable.switch_tethering, R.drawable.switch_tethering_off, R.drawable.switch_tethering_on, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdatasaver", R.drawable.switch_data_saver, R.drawable.switch_data_saver_off, R.drawable.switch_data_saver_on, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 24));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdatausage", R.drawable.switch_data_usage, R.drawable.switch_data_usage, R.drawable.switch_data_usage, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchvpnsettings", R.drawable.switch_vpn_settings, R.drawable.switch_vpn_settings, R.drawable.switch_vpn_settings, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 14));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchcasttoggle", R.drawable.switch_cast, R.drawable.switch_cast, R.drawable.switch_cast, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 21));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchsimprofiles", R.drawable.switch_sim_profiles, R.drawable.switch_sim_profiles, R.drawable.switch_sim_profiles, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 28));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchsatelliteset", R.drawable.switch_satellite_set, R.drawable.switch_satellite_set_off, R.drawable.switch_satellite_set_on, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 35));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchradioinfo", R.drawable.switch_radio_info, R.drawable.switch_radio_info, R.drawable.switch_radio_info, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 1));
		// This single entry sends every Wake-on-LAN slot of the widget at once. The click handler
		// finds those slots by the switchwoltoggle prefix of their stored names.
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchsendallwols", R.drawable.switch_send_all_wols, R.drawable.switch_send_all_wols, R.drawable.switch_send_all_wols, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbrightnesstoggle", R.drawable.switch_brightness_toggle, R.drawable.switch_brightness_toggle, R.drawable.switch_brightness_toggle, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbrightnessprev", R.drawable.switch_brightness_prev, R.drawable.switch_brightness_prev, R.drawable.switch_brightness_prev, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchautobrightness", R.drawable.switch_brightness_auto, R.drawable.switch_brightness_auto_off, R.drawable.switch_brightness_auto_on, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 8));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbrightslider", R.drawable.switch_bright_slider, R.drawable.switch_bright_slider, R.drawable.switch_bright_slider, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchscreentimeout", R.drawable.switch_screen_timeout, R.drawable.switch_screen_timeout, R.drawable.switch_screen_timeout, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchscrtimeoutprev", R.drawable.switch_screen_timeout_prev, R.drawable.switch_screen_timeout_prev, R.drawable.switch_screen_timeout_prev, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdisplayrotate", R.drawable.switch_display_rotate, R.drawable.switch_display_rotate_off, R.drawable.switch_display_rotate_on, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchautorotatetoggle", R.drawable.switch_autorotate, R.drawable.switch_autorotate_off, R.drawable.switch_autorotate_on, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdarktheme", R.drawable.switch_dark_theme, R.drawable.switch_dark_theme_off, R.drawable.switch_dark_theme_on, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 29));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchnightsettings", R.drawable.switch_night_settings, R.drawable.switch_night_settings_off, R.drawable.switch_night_settings_on, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 24));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchscreendimmer", R.drawable.switch_screen_dimmer, R.drawable.switch_screen_dimmer_off, R.drawable.switch_screen_dimmer_on, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 31));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchimmersivemode", R.drawable.switch_immersive_mode, R.drawable.switch_immersive_mode_off, R.drawable.switch_immersive_mode_on, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 19));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchaodtoggle", R.drawable.switch_aod_toggle, R.drawable.switch_aod_toggle_off, R.drawable.switch_aod_toggle_on, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 26));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdoubletapwake", R.drawable.switch_double_tap_to_wake, R.drawable.switch_double_tap_to_wake_off, R.drawable.switch_double_tap_to_wake_on, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 23));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchshowseconds", R.drawable.switch_show_seconds, R.drawable.switch_show_seconds_off, R.drawable.switch_show_seconds_on, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 24));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbubblenotify", R.drawable.switch_bubble_notify, R.drawable.switch_bubble_notify_off, R.drawable.switch_bubble_notify_on, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 29));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchheadsuptoggle", R.drawable.switch_headsup_toggle, R.drawable.switch_headsup_toggle_off, R.drawable.switch_headsup_toggle_on, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 21));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchchargesounds", R.drawable.switch_charging_sounds, R.drawable.switch_charging_sounds_off, R.drawable.switch_charging_sounds_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 24));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchstayawake", R.drawable.switch_stay_awake, R.drawable.switch_stay_awake_off, R.drawable.switch_stay_awake_on, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 17));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchscreensaver", R.drawable.switch_screen_saver, R.drawable.switch_screen_saver_off, R.drawable.switch_screen_saver_on, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 18));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdockingtoggle", R.drawable.switch_docking, R.drawable.switch_docking_off, R.drawable.switch_docking_on, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchscreenlock", R.drawable.switch_screen_lock, R.drawable.switch_screen_lock, R.drawable.switch_screen_lock, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchscreenshot", R.drawable.switch_screenshot, R.drawable.switch_screenshot, R.drawable.switch_screenshot, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 28));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdisplaytoggle", R.drawable.switch_display, R.drawable.switch_display, R.drawable.switch_display, WidgetSwitchDataModel.OPCATEGORY_DISPLAY, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchsoundtoggle", R.drawable.switch_volume_normal, R.drawable.switch_volume_normal, R.drawable.switch_volume_normal, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchsoundtoggle2way", R.drawable.switch_sound_toggle_2way, R.drawable.switch_sound_toggle_2way, R.drawable.switch_sound_toggle_2way, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchvibrationtoggle", R.drawable.switch_vibration_toggle, R.drawable.switch_vibration_toggle, R.drawable.switch_vibration_toggle, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchvolumecallup", R.drawable.switch_vol_call_up, R.drawable.switch_vol_call_up_off, R.drawable.switch_vol_call_up_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchvolumecalldown", R.drawable.switch_vol_call_down, R.drawable.switch_vol_call_down_off, R.drawable.switch_vol_call_down_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchvolumeringup", R.drawable.switch_vol_ring_up, R.drawable.switch_vol_ring_up_off, R.drawable.switch_vol_ring_up_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchvolumeringdown", R.drawable.switch_vol_ring_down, R.drawable.switch_vol_ring_down_off, R.drawable.switch_vol_ring_down_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchvolumealarmup", R.drawable.switch_vol_alarm_up, R.drawable.switch_vol_alarm_up_off, R.drawable.switch_vol_alarm_up_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchvolumealarmdown", R.drawable.switch_vol_alarm_down, R.drawable.switch_vol_alarm_down_off, R.drawable.switch_vol_alarm_down_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchvolumenotifyup", R.drawable.switch_vol_notify_up, R.drawable.switch_vol_notify_up_off, R.drawable.switch_vol_notify_up_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchvolumenotifydown", R.drawable.switch_vol_notify_down, R.drawable.switch_vol_notify_down_off, R.drawable.switch_vol_notify_down_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchvolumeup", R.drawable.switch_vol_media_up, R.drawable.switch_vol_media_up_off, R.drawable.switch_vol_media_up_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchvolumedown", R.drawable.switch_vol_media_down, R.drawable.switch_vol_media_down_off, R.drawable.switch_vol_media_down_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdonotdisturb", R.drawable.switch_do_not_disturb, R.drawable.switch_do_not_disturb_off, R.drawable.switch_do_not_disturb_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 23));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdndaccess", R.drawable.switch_dnd_access, R.drawable.switch_dnd_access, R.drawable.switch_dnd_access, WidgetSwitchDataModel.OPCATEGORY_SOUND, 23));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdialpadtones", R.drawable.switch_dialpad_tones, R.drawable.switch_dialpad_tones_off, R.drawable.switch_dialpad_tones_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchsoundeffects", R.drawable.switch_sound_effects, R.drawable.switch_sound_effects_off, R.drawable.switch_sound_effects_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchhapticfeedback", R.drawable.switch_haptic_feedback, R.drawable.switch_haptic_feedback_off, R.drawable.switch_haptic_feedback_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchvibratering", R.drawable.switch_vibrate_ringing, R.drawable.switch_vibrate_ringing_off, R.drawable.switch_vibrate_ringing_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchnotifvibrate", R.drawable.switch_notif_vibrate, R.drawable.switch_notif_vibrate_off, R.drawable.switch_notif_vibrate_on, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchaudiosettings", R.drawable.switch_audio_settings, R.drawable.switch_audio_settings, R.drawable.switch_audio_settings, WidgetSwitchDataModel.OPCATEGORY_SOUND, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchaudiorecorder", R.drawable.switch_audio_recorder_rec, R.drawable.switch_audio_recorder_rec_off, R.drawable.switch_audio_recorder_rec_on, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchscreenrecorder", R.drawable.switch_screen_recorder_rec, R.drawable.switch_screen_recorder_rec_off, R.drawable.switch_screen_recorder_rec_on, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 21));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchplaypause", R.drawable.switch_play_pause, R.drawable.switch_play_pause, R.drawable.switch_play_pause, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbatterylevel", R.drawable.switch_battery_level, R.drawable.switch_battery_level, R.drawable.switch_battery_level, WidgetSwitchDataModel.OPCATEGORY_BATTERY, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbatterysaver", R.drawable.switch_power_saver, R.drawable.switch_power_saver_off, R.drawable.switch_power_saver_on, WidgetSwitchDataModel.OPCATEGORY_BATTERY, 21));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbatteryopts", R.drawable.switch_battery_optimization, R.drawable.switch_battery_optimization_off, R.drawable.switch_battery_optimization_on, WidgetSwitchDataModel.OPCATEGORY_BATTERY, 23));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdeveloper", R.drawable.switch_developer, R.drawable.switch_developer_off, R.drawable.switch_developer_on, WidgetSwitchDataModel.OPCATEGORY_SYSTEM, 17));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchautosync", R.drawable.switch_autosync, R.drawable.switch_autosync_off, R.drawable.switch_autosync_on, WidgetSwitchDataModel.OPCATEGORY_SYSTEM, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchflashlight", R.drawable.switch_flash_light, R.drawable.switch_flash_light_off, R.drawable.switch_flash_light_on, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 23));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchgpstoggle", R.drawable.switch_gps, R.drawable.switch_gps_off, R.drawable.switch_gps_on, WidgetSwitchDataModel.OPCATEGORY_NETWORK, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchweathertoggle", R.drawable.switch_weather, R.drawable.switch_weather, R.drawable.switch_weather, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchnextalarm", R.drawable.switch_next_alarm, R.drawable.switch_next_alarm_off, R.drawable.switch_next_alarm_on, WidgetSwitchDataModel.OPCATEGORY_DATETIME, 21));
		// The only catalogue name containing an underscore. Names never pass through the click
		// action, whose parts handleOnReceive splits on underscores; only the slot's click id
		// does, so the underscore here does not matter.
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdate12_24", R.drawable.switch_date12_24, R.drawable.switch_date12_24_off, R.drawable.switch_date12_24_on, WidgetSwitchDataModel.OPCATEGORY_DATETIME, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdatetime", R.drawable.switch_date_time, R.drawable.switch_date_time, R.drawable.switch_date_time, WidgetSwitchDataModel.OPCATEGORY_DATETIME, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdatetimeh1", R.drawable.switch_date_time_h1, R.drawable.switch_date_time_h1, R.drawable.switch_date_time_h1, WidgetSwitchDataModel.OPCATEGORY_DATETIME, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdatetimeh2", R.drawable.switch_date_time_h2, R.drawable.switch_date_time_h2, R.drawable.switch_date_time_h2, WidgetSwitchDataModel.OPCATEGORY_DATETIME, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdatetimediv", R.drawable.switch_date_time_colons, R.drawable.switch_date_time_colons, R.drawable.switch_date_time_colons, WidgetSwitchDataModel.OPCATEGORY_DATETIME, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdatetimem1", R.drawable.switch_date_time_m1, R.drawable.switch_date_time_m1, R.drawable.switch_date_time_m1, WidgetSwitchDataModel.OPCATEGORY_DATETIME, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdatetimem2", R.drawable.switch_date_time_m2, R.drawable.switch_date_time_m2, R.drawable.switch_date_time_m2, WidgetSwitchDataModel.OPCATEGORY_DATETIME, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdateday", R.drawable.switch_date_day, R.drawable.switch_date_day, R.drawable.switch_date_day, WidgetSwitchDataModel.OPCATEGORY_DATETIME, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdatemonth", R.drawable.switch_date_month, R.drawable.switch_date_month, R.drawable.switch_date_month, WidgetSwitchDataModel.OPCATEGORY_DATETIME, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdateyear", R.drawable.switch_date_year, R.drawable.switch_date_year, R.drawable.switch_date_year, WidgetSwitchDataModel.OPCATEGORY_DATETIME, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchextstorage", R.drawable.switch_ext_storage, R.drawable.switch_ext_storage_off, R.drawable.switch_ext_storage_on, WidgetSwitchDataModel.OPCATEGORY_STORAGE, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchstoragetoggle", R.drawable.switch_storage, R.drawable.switch_storage, R.drawable.switch_storage, WidgetSwitchDataModel.OPCATEGORY_STORAGE, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchmediascan", R.drawable.switch_media_scan, R.drawable.switch_media_scan_off, R.drawable.switch_media_scan_on, WidgetSwitchDataModel.OPCATEGORY_STORAGE, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchmemory", R.drawable.switch_memory, R.drawable.switch_memory, R.drawable.switch_memory, WidgetSwitchDataModel.OPCATEGORY_SYSTEM, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchmemoryusage", R.drawable.switch_memory_usage, R.drawable.switch_memory_usage, R.drawable.switch_memory_usage, WidgetSwitchDataModel.OPCATEGORY_SYSTEM, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchtaskcleaner", R.drawable.switch_task_cleaner, R.drawable.switch_task_cleaner, R.drawable.switch_task_cleaner, WidgetSwitchDataModel.OPCATEGORY_SYSTEM, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchcachecleaner", R.drawable.switch_cache_cleaner, R.drawable.switch_cache_cleaner, R.drawable.switch_cache_cleaner, WidgetSwitchDataModel.OPCATEGORY_STORAGE, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchntpsettime", R.drawable.switch_ntp_set_time, R.drawable.switch_ntp_set_time, R.drawable.switch_ntp_set_time, WidgetSwitchDataModel.OPCATEGORY_DATETIME, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchservicemenu1", R.drawable.switch_service_menu1, R.drawable.switch_service_menu1, R.drawable.switch_service_menu1, WidgetSwitchDataModel.OPCATEGORY_SERVICES, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchservicemenu2", R.drawable.switch_service_menu2, R.drawable.switch_service_menu2, R.drawable.switch_service_menu2, WidgetSwitchDataModel.OPCATEGORY_SERVICES, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwellbeing", R.drawable.switch_wellbeing, R.drawable.switch_wellbeing, R.drawable.switch_wellbeing, WidgetSwitchDataModel.OPCATEGORY_SERVICES, 28));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbedtimemode", R.drawable.switch_bedtime_mode, R.drawable.switch_bedtime_mode, R.drawable.switch_bedtime_mode, WidgetSwitchDataModel.OPCATEGORY_SERVICES, 29));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchrebootbutton", R.drawable.switch_reboot, R.drawable.switch_reboot, R.drawable.switch_reboot, WidgetSwitchDataModel.OPCATEGORY_ADMIN, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchshutdownbutton", R.drawable.switch_shutdown, R.drawable.switch_shutdown, R.drawable.switch_shutdown, WidgetSwitchDataModel.OPCATEGORY_ADMIN, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchlocaletoggle", R.drawable.switch_locale, R.drawable.switch_locale, R.drawable.switch_locale, WidgetSwitchDataModel.OPCATEGORY_SYSTEM, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbackbutton", R.drawable.switch_back_button, R.drawable.switch_back_button, R.drawable.switch_back_button, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 16));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchhomebutton", R.drawable.switch_home_button, R.drawable.switch_home_button, R.drawable.switch_home_button, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 16));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchrecentbutton", R.drawable.switch_recent_button, R.drawable.switch_recent_button, R.drawable.switch_recent_button, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 16));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchopennotific", R.drawable.switch_open_notific, R.drawable.switch_open_notific, R.drawable.switch_open_notific, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 16));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchquicksettings", R.drawable.switch_quick_settings, R.drawable.switch_quick_settings, R.drawable.switch_quick_settings, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 17));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchpowermenu", R.drawable.switch_power_menu, R.drawable.switch_power_menu, R.drawable.switch_power_menu, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 21));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchsplitscreen", R.drawable.switch_split_screen, R.drawable.switch_split_screen, R.drawable.switch_split_screen, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 24));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbuttonaccess", R.drawable.switch_button_access, R.drawable.switch_button_access, R.drawable.switch_button_access, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 30));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchshortcutaccess", R.drawable.switch_shortcut_access, R.drawable.switch_shortcut_access, R.drawable.switch_shortcut_access, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 30));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchlauncherdrawer", R.drawable.switch_launcher_drawer, R.drawable.switch_launcher_drawer, R.drawable.switch_launcher_drawer, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 30));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdpadup", R.drawable.switch_dpad_up, R.drawable.switch_dpad_up, R.drawable.switch_dpad_up, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 33));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdpaddown", R.drawable.switch_dpad_down, R.drawable.switch_dpad_down, R.drawable.switch_dpad_down, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 33));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdpadleft", R.drawable.switch_dpad_left, R.drawable.switch_dpad_left, R.drawable.switch_dpad_left, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 33));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdpadright", R.drawable.switch_dpad_right, R.drawable.switch_dpad_right, R.drawable.switch_dpad_right, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 33));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdpadcenter", R.drawable.switch_dpad_center, R.drawable.switch_dpad_center, R.drawable.switch_dpad_center, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 33));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchopenbrowser", R.drawable.switch_open_browser, R.drawable.switch_open_browser, R.drawable.switch_open_browser, WidgetSwitchDataModel.OPCATEGORY_APPS, 15));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchopencalc", R.drawable.switch_open_calc, R.drawable.switch_open_calc, R.drawable.switch_open_calc, WidgetSwitchDataModel.OPCATEGORY_APPS, 15));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchopencalendar", R.drawable.switch_open_calendar, R.drawable.switch_open_calendar, R.drawable.switch_open_calendar, WidgetSwitchDataModel.OPCATEGORY_APPS, 15));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchopencontacts", R.drawable.switch_open_contacts, R.drawable.switch_open_contacts, R.drawable.switch_open_contacts, WidgetSwitchDataModel.OPCATEGORY_APPS, 15));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchopenemail", R.drawable.switch_open_email, R.drawable.switch_open_email, R.drawable.switch_open_email, WidgetSwitchDataModel.OPCATEGORY_APPS, 15));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchopengallery", R.drawable.switch_open_gallery, R.drawable.switch_open_gallery, R.drawable.switch_open_gallery, WidgetSwitchDataModel.OPCATEGORY_APPS, 15));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchopenmaps", R.drawable.switch_open_maps, R.drawable.switch_open_maps, R.drawable.switch_open_maps, WidgetSwitchDataModel.OPCATEGORY_APPS, 15));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchopenmessage", R.drawable.switch_open_message, R.drawable.switch_open_message, R.drawable.switch_open_message, WidgetSwitchDataModel.OPCATEGORY_APPS, 15));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchopenmusic", R.drawable.switch_open_music, R.drawable.switch_open_music, R.drawable.switch_open_music, WidgetSwitchDataModel.OPCATEGORY_APPS, 15));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchopenmarket", R.drawable.switch_open_market, R.drawable.switch_open_market, R.drawable.switch_open_market, WidgetSwitchDataModel.OPCATEGORY_APPS, 15));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchopenphotocam", R.drawable.switch_open_photo_cam, R.drawable.switch_open_photo_cam, R.drawable.switch_open_photo_cam, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchopenvideocam", R.drawable.switch_open_video_cam, R.drawable.switch_open_video_cam, R.drawable.switch_open_video_cam, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchvoicecommand", R.drawable.switch_voice_command, R.drawable.switch_voice_command, R.drawable.switch_voice_command, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwebsearch", R.drawable.switch_web_search, R.drawable.switch_web_search, R.drawable.switch_web_search, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodescanner", R.drawable.switch_barcode_scanner, R.drawable.switch_barcode_scanner, R.drawable.switch_barcode_scanner, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 21));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodeimage", R.drawable.switch_barcode_image, R.drawable.switch_barcode_image, R.drawable.switch_barcode_image, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 21));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchocrscanner", R.drawable.switch_ocr_scanner, R.drawable.switch_ocr_scanner, R.drawable.switch_ocr_scanner, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 21));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchocrimage", R.drawable.switch_ocr_image, R.drawable.switch_ocr_image, R.drawable.switch_ocr_image, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 21));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdocumentscan", R.drawable.switch_document_scan, R.drawable.switch_document_scan, R.drawable.switch_document_scan, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 21));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchrunappactivity", R.drawable.switch_run_app_activity, R.drawable.switch_run_app_activity, R.drawable.switch_run_app_activity, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchmakeappshortcut", R.drawable.switch_make_app_shortcut, R.drawable.switch_make_app_shortcut, R.drawable.switch_make_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchaccessibility", R.drawable.switch_accessibility, R.drawable.switch_accessibility, R.drawable.switch_accessibility, WidgetSwitchDataModel.OPCATEGORY_ACCESSIBILITY, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchaccounttoggle", R.drawable.switch_accounts, R.drawable.switch_accounts, R.drawable.switch_accounts, WidgetSwitchDataModel.OPCATEGORY_SECURITY, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchapphomeset", R.drawable.switch_app_home_set, R.drawable.switch_app_home_set, R.drawable.switch_app_home_set, WidgetSwitchDataModel.OPCATEGORY_APPS, 21));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappsearch", R.drawable.switch_app_search, R.drawable.switch_app_search, R.drawable.switch_app_search, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappsoverlay", R.drawable.switch_apps_overlay, R.drawable.switch_apps_overlay, R.drawable.switch_apps_overlay, WidgetSwitchDataModel.OPCATEGORY_SECURITY, 23));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappssettings", R.drawable.switch_apps_settings, R.drawable.switch_apps_settings, R.drawable.switch_apps_settings, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappwrite", R.drawable.switch_app_write, R.drawable.switch_app_write, R.drawable.switch_app_write, WidgetSwitchDataModel.OPCATEGORY_SECURITY, 23));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchconversations", R.drawable.switch_conversations, R.drawable.switch_conversations, R.drawable.switch_conversations, WidgetSwitchDataModel.OPCATEGORY_SERVICES, 30));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdefaultapps", R.drawable.switch_default_apps, R.drawable.switch_default_apps, R.drawable.switch_default_apps, WidgetSwitchDataModel.OPCATEGORY_APPS, 24));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchdeviceinfo", R.drawable.switch_device_info, R.drawable.switch_device_info, R.drawable.switch_device_info, WidgetSwitchDataModel.OPCATEGORY_SYSTEM, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchfingerprint", R.drawable.switch_fingerprint, R.drawable.switch_fingerprint, R.drawable.switch_fingerprint, WidgetSwitchDataModel.OPCATEGORY_SECURITY, 28));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchkeyboardstoggle", R.drawable.switch_keyboards, R.drawable.switch_keyboards, R.drawable.switch_keyboards, WidgetSwitchDataModel.OPCATEGORY_SYSTEM, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchnotifications", R.drawable.switch_notifications, R.drawable.switch_notifications, R.drawable.switch_notifications, WidgetSwitchDataModel.OPCATEGORY_SERVICES, 26));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchnotificationhistory", R.drawable.switch_notification_history, R.drawable.switch_notification_history, R.drawable.switch_notification_history, WidgetSwitchDataModel.OPCATEGORY_SERVICES, 30));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchnotifyassistant", R.drawable.switch_notify_assistant, R.drawable.switch_notify_assistant, R.drawable.switch_notify_assistant, WidgetSwitchDataModel.OPCATEGORY_SERVICES, 29));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchoptpowermenu", R.drawable.switch_opt_power_menu, R.drawable.switch_opt_power_menu, R.drawable.switch_opt_power_menu, WidgetSwitchDataModel.OPCATEGORY_SERVICES, 30));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchprinting", R.drawable.switch_printing, R.drawable.switch_printing, R.drawable.switch_printing, WidgetSwitchDataModel.OPCATEGORY_SERVICES, 19));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchprivacysettings", R.drawable.switch_privacy, R.drawable.switch_privacy, R.drawable.switch_privacy, WidgetSwitchDataModel.OPCATEGORY_SECURITY, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchregionalset", R.drawable.switch_regional_set, R.drawable.switch_regional_set, R.drawable.switch_regional_set, WidgetSwitchDataModel.OPCATEGORY_SYSTEM, 34));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchsafetycenter", R.drawable.switch_safety_center, R.drawable.switch_safety_center, R.drawable.switch_safety_center, WidgetSwitchDataModel.OPCATEGORY_SECURITY, 33));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchsecuritytoggle", R.drawable.switch_security, R.drawable.switch_security, R.drawable.switch_security, WidgetSwitchDataModel.OPCATEGORY_SECURITY, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchsettingsnotify", R.drawable.switch_settings_notify, R.drawable.switch_settings_notify, R.drawable.switch_settings_notify, WidgetSwitchDataModel.OPCATEGORY_SERVICES, 26));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchsettingstoggle", R.drawable.switch_settings, R.drawable.switch_settings, R.drawable.switch_settings, WidgetSwitchDataModel.OPCATEGORY_SYSTEM, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchuserdictionary", R.drawable.switch_user_dictionary, R.drawable.switch_user_dictionary, R.drawable.switch_user_dictionary, WidgetSwitchDataModel.OPCATEGORY_SYSTEM, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchusersettings", R.drawable.switch_user_settings, R.drawable.switch_user_settings, R.drawable.switch_user_settings, WidgetSwitchDataModel.OPCATEGORY_SYSTEM, 17));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchvrservices", R.drawable.switch_vr_services, R.drawable.switch_vr_services, R.drawable.switch_vr_services, WidgetSwitchDataModel.OPCATEGORY_SERVICES, 24));
		// Each option slot has no case of its own in toggleHandleOnReceive. Its name reaches the
		// default branch, where WidgetConfigUtils runs the stored option. The label is likewise
		// replaced by WidgetConfigUtils' display string.
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle01", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle02", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle03", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle04", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle05", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle06", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle07", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle08", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle09", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle10", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle11", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle12", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle13", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle14", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle15", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle16", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle17", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle18", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle19", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchwoltoggle20", R.drawable.switch_wol, R.drawable.switch_wol, R.drawable.switch_wol, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl01", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl02", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl03", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl04", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl05", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl06", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl07", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl08", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl09", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl10", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl11", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl12", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl13", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl14", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl15", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl16", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl17", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl18", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl19", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchactionurl20", R.drawable.switch_action_url, R.drawable.switch_action_url, R.drawable.switch_action_url, WidgetSwitchDataModel.OPCATEGORY_WEB, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut01", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut02", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut03", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut04", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut05", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut06", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut07", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut08", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut09", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut10", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut11", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut12", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut13", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut14", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut15", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut16", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut17", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut18", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut19", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchappshortcut20", R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, R.drawable.switch_app_shortcut, WidgetSwitchDataModel.OPCATEGORY_APPS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen01", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen02", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen03", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen04", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen05", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen06", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen07", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen08", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen09", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen10", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen11", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen12", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen13", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen14", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen15", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen16", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen17", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen18", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen19", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
		WidgetSwitchOperationArray.add(new WidgetSwitchDataModel("switchbarcodegen20", R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, R.drawable.switch_barcode_gen, WidgetSwitchDataModel.OPCATEGORY_TOOLS, 1));
	}


    /*-------------------------------------------------------------------------------------------------*/

    private WidgetUtils() { throw new RuntimeException("Utility Class"); }

    /*-------------------------------------------------------------------------------------------------*/
    /** @DeviceState */
    private static void cancelAlarmService(Context context) {
        // setAlarmService runs first so that service is rebuilt if the static field has been lost,
        // for example after the process restarted. AlarmManager.cancel needs a PendingIntent equal
        // to the one used for scheduling; without one it has nothing to match, and the repeating
        // alarm would keep firing. A null context does nothing.
        if (context != null) {
            setAlarmService(context);

            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            MyDebug.Log_d("___WidgetUtils___", "____CANCEL WidgetUpdaterService__- manager = " + manager);
            MyDebug.Log_d("___WidgetUtils___", "____CANCEL WidgetUpdaterService__- service = " + service);

            if (manager != null && service != null) {
                manager.cancel(service);
                MyDebug.Log_d("___WidgetUtils___", "____WidgetUpdaterService cancelled_____");
            }
        }
    }

    /**
     * Passes null as the second argument to WidgetUtilsRegisters.unregisterInternalBroadcast; what
     * a null value selects is decided inside that method.
     */
    public static void clearAllInternalBroadcast(Context context) { WidgetUtilsRegisters.unregisterInternalBroadcast(context, null); }

    /**
     * Resets both SIM slots, index 0 for the first SIM and 1 for the second, to their no-data
     * values. drawImagesForNetworkSwitches maps a level of -1 to the not-available art, so after
     * this call a slot that shows signal bars shows none until a new level is stored.
     */
    public static void clearNetworkLevels() {
        WidgetUtilsRegisters.mNetworkLevel[0] = -1;
        WidgetUtilsRegisters.mNetworkLevel[1] = -1;
        WidgetUtilsRegisters.isUsingCarrierAggregation[0] = 0;
        WidgetUtilsRegisters.isUsingCarrierAggregation[1] = 0;
        WidgetUtilsRegisters.nrState[0] = 0;
        WidgetUtilsRegisters.nrState[1] = 0;
    }

    /**
     * Counterpart of setPhoneListeners; it forwards to
     * WidgetUtilsRegisters.unRegisterPhoneListener.
     */
    public static void clearPhoneListeners(Context context) { WidgetUtilsRegisters.unRegisterPhoneListener(context); }

    /**
     * Counterpart of setRSSIReceivers; it forwards to WidgetUtilsRegisters.unRegisterRSSIReceiver.
     */
    public static void clearRSSIReceivers(Context context) { WidgetUtilsRegisters.unRegisterRSSIReceiver(context); }

    /*-------------------------------------------------------------------------------------------------*/


    private static SensorEventListener sensorEventListener  = null;
    /**
     * Screen-off task that the proximity listener posts on handler. unRegisterProximitySensor and
     * a far reading pass it to removeCallbacks, so it must be the same object that was posted. It
     * is not cleared after the task runs.
     */
    private static Runnable runnable                        = null;
    /**
     * Created lazily on the first proximity event and reused for every screen-off task posted
     * afterwards. Because registerListener is given no Handler, sensor callbacks arrive on the
     * main thread, so this handler posts to the main looper.
     */
    private static Handler handler                          = null;
    /**
     * Becomes true only after the delayed task has locked the screen. A later far reading then
     * wakes the device and clears it. While it is true, near readings start no new timer.
     */
    private static boolean sensorIsScreenOff                = false;
    /**
     * Holds the result of postDelayed, so it is true while a screen-off task is queued. The task
     * checks the flag again before acting, which means a far reading that clears it stops the lock
     * even if removeCallbacks comes too late.
     */
    private static boolean sensorIsTimerStarted             = false;

    /*-------------------------------------------------------------------------------------------------*/

    private static void drawImagesForNetworkSwitches(
            final int SIM_INDEX,
            RemoteViews views, Context context,
            int IMAGE_ID,
            int intIconColor,
            int intStrokeColor,
            int intWidgetColor)
    {
        // Draws exactly one network icon into imageViewIDS[IMAGE_ID] for the SIM at SIM_INDEX, 0
        // for the first and 1 for the second. The order of the checks decides the result. A READY
        // SIM shows airplane art first, then signal bars or a network-class badge depending on a
        // preference. An absent SIM tries ethernet, then a NOT_READY status, then no-SIM art. Any
        // other SIM state shows airplane or unknown art.
        int simState        = -1;
        // Roaming is read once here and only changes the art in the bar and network-class
        // branches. The ethernet, no-SIM, unknown and airplane icons have no roaming variant.
        boolean isRoaming   = WidgetUtilsMethods.checkRoamingStatus(context, SIM_INDEX);

        // Initial value only: every branch below assigns imageId before it draws.
        int imageId         = R.drawable.switch_network_sim_card_level_na;
        simState            = WidgetUtilsMethods.getCurrentSimState(context, SIM_INDEX);

        MyDebug.Log_d("___SIM-VALUE___", "SimState = " + WidgetUtilsMethods.simStateToString(simState) + " (" + simState + ") -> CellIndex = " + SIM_INDEX + " -> " + Arrays.toString(WidgetUtilsRegisters.lastSimStatus) + " -> " + Arrays.toString(WidgetUtilsRegisters.subscriptionIDs) + " -> " + Arrays.toString(WidgetUtilsRegisters.operatorName));

        // Only a READY SIM gets signal or network-type art. SIM_STATE_ABSENT and every other state
        // are handled in the branches further down.
        if (simState == TelephonyManager.SIM_STATE_READY) {
            // SIM card ready
            if (WidgetUtilsDeviceControls.isAirplaneModeOn(context)) {
                // Airplane mode is checked before the signal preference, so with the radio off the
                // slot shows the airplane icon even when bar display is turned on.
                imageId = R.drawable.switch_network_airplane_enabled;

                    // The last three arguments reach drawBitmapOnlyBaseColor in the same order the
                    // other switches use: image size, base colour, background value.
                    // setToggleImageView passes imageSize, baseColor and backgroundColor into the
                    // parameters named intWidgetColor, intIconColor and intStrokeColor.
                    WidgetDrawClass.drawBitmapOnlyBaseColor(
                            imageViewIDS[IMAGE_ID],
                            imageId,
                            context, views,
                            intWidgetColor,
                            intIconColor,
                            intStrokeColor);
            }
            else if (SettingsUtils.getPreferenceWidgetNetworkValues(context.getApplicationContext()))   // Show the signal level.
            {
                // Reads the level stored in WidgetUtilsRegisters.mNetworkLevel rather than asking
                // the telephony service, so the icon is only as current as the last value written
                // there. clearNetworkLevels sets this value to -1.
                int CELL_NETWORK_LEVEL = WidgetUtilsRegisters.mNetworkLevel[SIM_INDEX];
                MyDebug.Log_d("___mNetworkLevel___", CELL_NETWORK_LEVEL + " -> CellIndex = " + SIM_INDEX);

                // Levels 0 to 3 each have their own art; 4 and 5 share the full-bars image. Any
                // other value, such as the -1 written by clearNetworkLevels, shows the
                // not-available art. Example: level 5 while roaming draws
                // switch_network_sim_card_level_4_roaming.
                switch (CELL_NETWORK_LEVEL) {
                    case 0:
                        imageId = isRoaming ? R.drawable.switch_network_sim_card_level_0_roaming : R.drawable.switch_network_sim_card_level_0;
                        break;
                    case 1:
                        imageId = isRoaming ? R.drawable.switch_network_sim_card_level_1_roaming : R.drawable.switch_network_sim_card_level_1;
                        break;
                    case 2:
                        imageId = isRoaming ? R.drawable.switch_network_sim_card_level_2_roaming : R.drawable.switch_network_sim_card_level_2;
                        break;
                    case 3:
                        imageId = isRoaming ? R.drawable.switch_network_sim_card_level_3_roaming : R.drawable.switch_network_sim_card_level_3;
                        break;
                    case 4:
                    case 5:
                        imageId = isRoaming ? R.drawable.switch_network_sim_card_level_4_roaming : R.drawable.switch_network_sim_card_level_4;
                        break;
                    default:
                        imageId = isRoaming ? R.drawable.switch_network_sim_card_level_na_roaming : R.drawable.switch_network_sim_card_level_na;
                }

                WidgetDrawClass.drawBitmapOnlyBaseColor(
                        imageViewIDS[IMAGE_ID],
                        imageId,
                        context, views,
                        intWidgetColor,
                        intIconColor,
                        intStrokeColor);
            }
            else {
                // Without the level preference, the slot shows a badge for the network class
                // string returned for this SIM. A Java switch on strings matches exactly and is
                // case sensitive, so "4g" would not match "4G" and would fall to default. Example:
                // "5Ge" while roaming selects switch_network5ge_roaming.
                String currentNetworkType = WidgetUtilsMethods.getNetworkClass(context, SIM_INDEX);
                MyDebug.Log_d("___NETWORK-TYPE___", currentNetworkType);

                switch (currentNetworkType) {
                    case "5G+":
                        imageId = isRoaming ? R.drawable.switch_network5plus_roaming : R.drawable.switch_network5plus; break;
                    case "4G+":
                        imageId = isRoaming ? R.drawable.switch_network4plus_roaming : R.drawable.switch_network4plus; break;
                    case "5Ge":
                        imageId = isRoaming ? R.drawable.switch_network5ge_roaming : R.drawable.switch_network5ge; break;
                    case "5G":
                        imageId = isRoaming ? R.drawable.switch_network5_roaming : R.drawable.switch_network5;   break;
                    case "4G":
                        imageId = isRoaming ? R.drawable.switch_network4_roaming : R.drawable.switch_network4;   break;
                    case "3G":
                        imageId = isRoaming ? R.drawable.switch_network3_roaming : R.drawable.switch_network3;   break;
                    case "2G":
                        imageId = isRoaming ? R.drawable.switch_network2_roaming : R.drawable.switch_network2;   break;
                    default:
                        // Strings not in the list are compared, ignoring case, with the ethernet
                        // connection string. A match draws the ethernet icon; anything else draws
                        // the unknown icon.
                        if (currentNetworkType.equalsIgnoreCase(WidgetUtilsMethods.getEthernetConnection(context))) {
                            imageId = R.drawable.switch_network_ethernet;
                        } else {
                            imageId = R.drawable.switch_network_unknown;
                        }
                }

                WidgetDrawClass.drawBitmapOnlyBaseColor(
                        imageViewIDS[IMAGE_ID],
                        imageId,
                        context, views,
                        intWidgetColor,
                        intIconColor,
                        intStrokeColor);
            }
        }
        else if (simState == TelephonyManager.SIM_STATE_ABSENT) {
            // With no SIM card, a non-empty ethernet connection string wins over any SIM art.
            if (!WidgetUtilsMethods.getEthernetConnection(context).isEmpty()) {
                imageId = R.drawable.switch_network_ethernet;

                WidgetDrawClass.drawBitmapOnlyBaseColor(
                        imageViewIDS[IMAGE_ID],
                        imageId,
                        context, views,
                        intWidgetColor,
                        intIconColor,
                        intStrokeColor);
            }
            else if (WidgetUtilsRegisters.lastSimStatus[SIM_INDEX].contains("NOT_READY")) {
                imageId = R.drawable.switch_network_unknown;

                WidgetDrawClass.drawBitmapOnlyBaseColor(
                        imageViewIDS[IMAGE_ID],
                        imageId,
                        context, views,
                        intWidgetColor,
                        intIconColor,
                        intStrokeColor);
            }
            else {
                    // Reached when the SIM is absent, there is no ethernet connection, and the
                    // stored status does not contain NOT_READY.
                    imageId = R.drawable.switch_network_no_sim;

                WidgetDrawClass.drawBitmapOnlyBaseColor(
                        imageViewIDS[IMAGE_ID],
                        imageId,
                        context, views,
                        intWidgetColor,
                        intIconColor,
                        intStrokeColor);
            }
        }
        else if (WidgetUtilsDeviceControls.isAirplaneModeOn(context)) {
            // SIM states other than READY and ABSENT, for example PIN_REQUIRED, come here.
            // Airplane mode still takes precedence over the unknown icon.
            imageId = R.drawable.switch_network_airplane_enabled;

                WidgetDrawClass.drawBitmapOnlyBaseColor(
                        imageViewIDS[IMAGE_ID],
                        imageId,
                        context, views,
                        intWidgetColor,
                        intIconColor,
                        intStrokeColor);
        }
        else {
                imageId = R.drawable.switch_network_unknown;

            WidgetDrawClass.drawBitmapOnlyBaseColor(
                    imageViewIDS[IMAGE_ID],
                    imageId,
                    context, views,
                    intWidgetColor,
                    intIconColor,
                    intStrokeColor);
        }
    }

    /**
     * Gives the anonymous listener and runnable in registerProximitySensor access to the shared
     * handler. It is null until the first sensor event creates one or setHandler installs one.
     */
    public static Handler getHandler() { return handler; }

    /**
     * Returns the last screen-off task stored with setRunnable, or null if none was ever set.
     */
    public static Runnable getRunnable() { return runnable; }

    /**
     * Non-null from the moment registerProximitySensor installs a listener until
     * unRegisterProximitySensor gets a SensorManager and clears it. registerProximitySensor uses
     * it to avoid a second registration.
     */
    public static SensorEventListener getSensorEventListener() { return sensorEventListener; }

    public static boolean isSensorScreenOff() { return sensorIsScreenOff; }

    /*-------------------------------------------------------------------------------------------------*/
    /** @Utility */
    public static int getDoNotDisturbMode(Context context) { return Settings.Global.getInt(context.getContentResolver(), "zen_mode", -1); }

    /*-------------------------------------------------------------------------------------------------*/
    /** @Utility */
    public static String  getFullOpString(Context context, int ARRAY_INDEX)
    {
        // Returns the display name at ARRAY_INDEX in R.array.op_string_values. That array follows
        // catalogue order, so an index from getOpIndexFromString picks that switch's name. An
        // index of -1, or one past the end, throws ArrayIndexOutOfBoundsException;
        // setToggleTextView makes this call inside a try block, which logs the exception.
        String[] ary = context.getResources().getStringArray(R.array.op_string_values);
        return  ary[ARRAY_INDEX];
    }

    /*-------------------------------------------------------------------------------------------------*/
    /** @Utility */
    public static int getGridLayoutNewTypeInteger(Context context, int widgetIndex) {
        // Reads two stored grid choices for the widget. gridnewtype_<id> wins whenever it is 0 or
        // more; otherwise the older gridtype_<id>, default 0, is used. A value at or above the
        // number of entries in R.array.widget_grid_array falls back to 0. Example: gridnewtype_7 =
        // -1 and gridtype_7 = 12 give 12 if the array holds more than 12 items, and 0 otherwise. A
        // negative gridtype_ value passes through, and setGridLayout clamps it to 0.
        SharedPreferences sharedpReferences = context.getSharedPreferences("ssid_widget_list", Context.MODE_PRIVATE);

        int defaultValue = 0;
        int SPINNER_LIST = sharedpReferences.getInt("gridtype_" + widgetIndex, defaultValue);
        int SPINNER_NEW_LIST = sharedpReferences.getInt("gridnewtype_" + widgetIndex, -1);
        int currentValue = (SPINNER_NEW_LIST >=0) ? SPINNER_NEW_LIST : SPINNER_LIST;

        return ((currentValue < getMaxSpinnerItems(context)) ? currentValue : defaultValue);
    }

    /*-------------------------------------------------------------------------------------------------*/
    /** @Utility */
    public static int getMaxSpinnerItems(Context context) { return context.getResources().getStringArray(R.array.widget_grid_array).length; }

    /*-------------------------------------------------------------------------------------------------*/
    /** @Utility */
    public static int getMaxWidgetItemsAvailable() { return layoutViewIDS.length; }

    /*-------------------------------------------------------------------------------------------------*/
    /** @Utility */
    private static int getNightDisplayActivated(Context context) { return Settings.Secure.getInt(context.getContentResolver(), "night_display_activated", -1); } // Returns 0/1, or -1 if not set

    /*-------------------------------------------------------------------------------------------------*/
    /** @Utility */
    public static int getOpIndexFromString(String opString) {
        // Linear, case-insensitive search of WidgetSwitchOperationArray. The first match wins, and
        // -1 means the name is not in the catalogue. With 244 entries, a lookup makes at most 244
        // comparisons; it runs once per slot on every redraw and once per click.
        int intReturn = -1;

        for ( int i = 0; i < WidgetSwitchOperationArray.size(); i++ )
        {
            if (WidgetSwitchOperationArray.get(i).getOpString().equalsIgnoreCase(opString))
            {
                intReturn = i;
                break;
            }
        }

        return intReturn;
    }

    /*-------------------------------------------------------------------------------------------------*/
    /** @Utility */
    public static int getOperativeImage(int OP_ARRAY_INDEX) { return WidgetSwitchOperationArray.get(OP_ARRAY_INDEX).getOpImage(); }
    /**
     * The three image getters index the catalogue directly, so callers must pass an index from 0
     * to size - 1. The -1 that getOpIndexFromString returns for an unknown name makes
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    static int getOperativeImageOFF(int OP_ARRAY_INDEX) { return WidgetSwitchOperationArray.get(OP_ARRAY_INDEX).getOpImageOff(); }
    /**
     * Besides drawing the ON state, setToggleImageView uses this image as the fallback when a 0/1
     * setting reads outside its range, as in the sound-effects, haptic-feedback and developer
     * cases.
     */
    public static int getOperativeImageON(int OP_ARRAY_INDEX) { return WidgetSwitchOperationArray.get(OP_ARRAY_INDEX).getOpImageOn(); }

    /*-------------------------------------------------------------------------------------------------*/
    /** @PendingIntent @GetSelfBroadcast */
    private static PendingIntent getPendingSelfIntent(Context context, String action, int widgetId, Class<?> thisWidget) {
        // Builds an explicit broadcast back to the widget provider class. Every slot of one widget
        // uses requestCode widgetId. When PendingIntents are matched, extras are ignored but the
        // action is compared, so the slot-specific action is the only thing keeping the slots
        // apart. Without it, all slots of a widget would resolve to one shared PendingIntent.
        Intent intent = new Intent(context, thisWidget);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Example: widgetId 7 and clickId myOnClick12Tag give the action
        // it.zenreno.togglestatuswidget.CLICKED_7_myOnClick12Tag, which handleOnReceive later
        // splits into three parts.
        intent.setAction(ACTION_CLICKED + widgetId +"_"+ action);

        return PendingIntent.getBroadcast(context, widgetId, intent, Utils.getPendingIntentFlag(context));
    }

    /*------------------------------------------------------------------------------------------------*/
    /** @Theme **/
    public static int getThemeAccentColor(Context context, int defaultColor) {
        // Resolves an accent colour. On Android 12 and later, with the dynamic-colour preference
        // on, it reads colorAccent from the platform DayNight theme. Otherwise it reads
        // colorSecondary from the app's dark or white theme, chosen by the night bits of the
        // current configuration. defaultColor is returned when the attribute does not resolve.
        TypedArray a;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && SettingsUtils.getPreferenceThemeDynamicColors(context)) {
            a = context.obtainStyledAttributes(android.R.style.Theme_DeviceDefault_DayNight, new int[]{android.R.attr.colorAccent});
        }
        else {
            // From Lollipop onward the direct R.attr.colorSecondary reference is used; the
            // getIdentifier lookup by name only runs on older releases.
            boolean isMaterialTheme = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

            int[] attrs = new int[]{android.R.attr.colorAccent};
            int accentColor         = isMaterialTheme ? R.attr.colorSecondary: context.getResources().getIdentifier("colorSecondary", "attr", context.getPackageName());

            // Overwrites the colorAccent placeholder, so the query on the non-dynamic path really
            // asks for colorSecondary.
            attrs[0]                = accentColor;
            int currentNightMode    = isNightModeActive(context) ? R.style.AppTheme_Dark_Theme : R.style.AppTheme_White_Theme;
            a                       = context.obtainStyledAttributes(currentNightMode , attrs);
        }

        int color = a.getColor(0, defaultColor);
        // A TypedArray must be recycled after reading. The colour was copied into a local first,
        // so nothing touches the array after this call.
        a.recycle();

        return color;
    }

    /**
     * Same resolution scheme as getThemeAccentColor, but for android:colorBackground.
     * setWidgetColorPreferences uses it to replace the picked background colour when day/night
     * mode is on, passing the picked colour as the default. The choice between the dark and white
     * themes depends on isNightModeActive alone.
     */
    public static int getThemeBackgroundColor(Context context, int defaultColor) {
        TypedArray a;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && SettingsUtils.getPreferenceThemeDynamicColors(context)) {
            a = context.obtainStyledAttributes(android.R.style.Theme_DeviceDefault_DayNight, new int[]{android.R.attr.colorBackground});
        }
        else {
            int[] attrs = new int[]{android.R.attr.colorBackground};

            boolean nightModeEnabled = isNightModeActive(context);
            MyDebug.Log_d("___currentNightMode___", "nightModeEnabled = " + nightModeEnabled + " -> isDarkThemeOn = " + isDarkThemeOn(context));

            int currentNightMode    = nightModeEnabled ? R.style.AppTheme_Dark_Theme : R.style.AppTheme_White_Theme;
            a = context.obtainStyledAttributes(currentNightMode, attrs);
        }

        int color = a.getColor(0, defaultColor);
        a.recycle();

        return color;
    }

    /**
     * Reads textColorPrimary the same way. setToggleTextView calls it with the user's text colour
     * as the default when day/night mode is on, so a theme that lacks the attribute keeps the
     * configured colour.
     */
    public static int getThemeTextColor(Context context, int defaultColor) {
        TypedArray a;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && SettingsUtils.getPreferenceThemeDynamicColors(context)) {
            a = context.obtainStyledAttributes(android.R.style.Theme_DeviceDefault_DayNight, new int[]{android.R.attr.textColorPrimary});
        }
        else {
            int[] attrs = new int[]{android.R.attr.textColorPrimary};

            int currentNightMode    = isNightModeActive(context) ? R.style.AppTheme_Dark_Theme : R.style.AppTheme_White_Theme;
            a                       = context.obtainStyledAttributes(currentNightMode, attrs);
        }

        int color = a.getColor(0, defaultColor);
        a.recycle();

        return color;
    }

    /*-------------------------------------------------------------------------------------------------*/
    /** @SharedPreferences */
    private static boolean getWidgetRunSettings(Context context, int widgetIndex) {
        // Reads the per-widget "widgetuseemptyareas_<id>" flag, which is false when never stored.
        // handleOnReceive uses it to decide whether a tap on the widget background opens settings
        // or only refreshes.
        SharedPreferences sharedPreferences = context.getSharedPreferences("ssid_widget_list", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("widgetuseemptyareas_" + widgetIndex, false);
    }

    /*-------------------------------------------------------------------------------------------------*/
    /** @Sensor */
    public static boolean isSensorTimerStarted() { return sensorIsTimerStarted; }


    /*-------------------------------------------------------------------------------------------------*/
    public static int handleOnReceive(Context context, Intent intent) {
        // Entry point for the provider's broadcasts. A click action is parsed back into a widget
        // id and a slot; the slot's switch name is loaded from preferences and passed to
        // toggleHandleOnReceive. The background action either opens settings, or re-arms the
        // updater and redraws every widget. Every path returns -1, so the return value carries no
        // result.
        String straction = intent.getAction();
        MyDebug.Log_d("__handleOnReceive__", "straction = " + straction);
        if (straction != null) {

            // Click actions have the form
            // "it.zenreno.togglestatuswidget.CLICKED_<widgetId>_<clickId>". The prefix contains
            // no underscore, so a valid action splits into exactly three parts.
            if (straction.startsWith(ACTION_CLICKED)) {
                String[] separated = straction.split("_");

                AndroidUtils.appendAndLog(new StringBuilder("___ONRECEIVE____separated "), Arrays.toString(separated), "___WidgetUtils___");
                // Any other shape, such as an action with a part missing or an extra underscore,
                // is ignored.
                if (separated.length != 3)
                    return -1;

                // parseInt throws NumberFormatException when the middle part is not a decimal
                // integer; no handler in this method catches it.
                int id = Integer.parseInt(separated[1]);

                // A filterPosition of 0 loads every stored switch for this widget. The list order
                // is the slot order used when the click intents were bound, provided the stored
                // list has not changed since then.
                ArrayList<String> lstpreferences = WidgetUtils.loadSSIDPreferences(context, id, 0);

                // A fresh model filled by loadTitlePref carries this widget's option settings.
                // toggleHandleOnReceive needs them for the Wake-on-LAN collection and for the
                // option switches in its default branch.
                WidgetConfigPrefDataModel prefSettingsModel = new WidgetConfigPrefDataModel();

                WidgetConfigUtils.loadTitlePref(context, id, null, prefSettingsModel);
                MyDebug.Log_d("__handleOnReceive__", prefSettingsModel.toString());

                MyDebug.Log_d("__handleOnReceive__", id + " -> " + lstpreferences);

                int actualListSize = lstpreferences.size();
                // Limits the scan to 100 slots, the length of layoutViewIDS and clickIDS, so
                // clickIDS[i] cannot go past its end even when more names are stored.
                int maxListSize = actualListSize > layoutViewIDS.length ? layoutViewIDS.length : actualListSize;

                for (int i = 0; i < 0 + maxListSize; ++i) {
                    // Click ids are matched by position: the i-th id belongs to the i-th stored
                    // switch. Example: separated[2] = myOnClick03Tag matches at i = 2 and runs the
                    // third switch in the list.
                    if (separated[2].equalsIgnoreCase(clickIDS[i])) {
                        int operationIndex = getOpIndexFromString(lstpreferences.get(i));

                        MyDebug.Log_d("___WidgetUtils___", "___ONRECEIVE____separated " + Arrays.toString(separated) + " === " + lstpreferences.get(i) + " === " + operationIndex + " -> valstr = " + lstpreferences);

                        // Passes the name, the loaded settings and the whole list on. The list is
                        // needed by switchsendallwols, which gathers every Wake-on-LAN slot of
                        // this widget.
                        WidgetUtils.toggleHandleOnReceive(context, lstpreferences.get(i), operationIndex, prefSettingsModel, lstpreferences);

                        // A click id can match only one position, so the loop stops at the first
                        // hit.
                        break;
                    }

                }

            } else if (ACTION_WIDGET_SETTINGS.equals(intent.getAction())) {
                MyDebug.Log_d("WidgetUtils", "WidgetUtils - Clicked Empty Area");

                Bundle extras = intent.getExtras();
                // A settings broadcast without extras cannot name a widget, so it is ignored.
                if (extras == null)
                    return -1;

                // getInt returns 0 when the id extra is missing, so such a broadcast reads the
                // preferences of widget id 0.
                int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);

                // With the empty-area option on, the tap opens the settings screen. With it off,
                // the tap only refreshes: the alarm is rescheduled from the keep-alive preference
                // and every widget is redrawn.
                if (WidgetUtils.getWidgetRunSettings(context, appWidgetId)) {
                    Utils.settingsButtonListener(context, intent, true);
                } else {
                    WidgetUtils.updateAlarmService(context);
                    // invoke widget updater to update last state
                    Utils.updateAllWidgets(context);
                }
            }
        }
        return -1;
    }

    /**
     * Replaces the shared handler. registerProximitySensor installs a new one on a sensor event
     * whenever none is set.
     */
    public static void setHandler(Handler handler) {
        WidgetUtils.handler = handler;
    }

    /**
     * Maps UiModeManager's night mode to a boolean. MODE_NIGHT_NO is light and MODE_NIGHT_YES is
     * dark; AUTO and CUSTOM defer to the UI_MODE_NIGHT bits of the current configuration. A
     * missing manager or any other value counts as light.
     */
    private static boolean isDarkThemeOn(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        final int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        boolean modeNightMask = nightModeFlags == Configuration.UI_MODE_NIGHT_YES;

        MyDebug.Log_d("___nightMode Mask___", String.valueOf(modeNightMask));

        if (uiModeManager != null) {
            int nightMode = uiModeManager.getNightMode();
            MyDebug.Log_d("___getDarkThemeMode___", String.valueOf(nightMode));
            switch (nightMode) {
                case UiModeManager.MODE_NIGHT_NO:
                    return false;
                case UiModeManager.MODE_NIGHT_YES:
                    return true;
                // Check the current UI_MODE_NIGHT_MASK value.
                case UiModeManager.MODE_NIGHT_AUTO:
                case UiModeManager.MODE_NIGHT_CUSTOM:
                    return modeNightMask;
            }
        }
        return false;   // default light theme
    }

    /**
     * Reads only the UI_MODE_NIGHT bits of this context's configuration, unlike isDarkThemeOn,
     * which asks UiModeManager first. All three theme-colour lookups choose between the dark and
     * white themes with this value.
     */
    private static boolean isNightModeActive(Context context) {
        int currentNightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;

        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Stores the screen-off task so that a far reading and unRegisterProximitySensor can remove it
     * from the handler.
     */
    public static void setRunnable(Runnable runnable) {
        WidgetUtils.runnable = runnable;
    }

    /**
     * Set to true by the delayed task after it locks the screen, and back to false by a far
     * reading after waking.
     */
    public static void setSensorIsScreenOff(boolean sensorIsScreenOff) {
        WidgetUtils.sensorIsScreenOff = sensorIsScreenOff;
    }

    /**
     * Written with the result of postDelayed when a task is queued, and set to false by the task
     * itself and by any far reading.
     */
    public static void setSensorIsTimerStarted(boolean sensorIsTimerStarted) {
        WidgetUtils.sensorIsTimerStarted = sensorIsTimerStarted;
    }

    /**
     * Clears WidgetUtilsMethods.weatherSemaphore, the flag setToggleTextView sets before it starts
     * a weather refresh. While the flag stays true, redraws start no new refresh.
     */
    static void turnOffWeatherSemaphore() {
        MyDebug.Log_d("___switchweathertoggle___", "mytimer off ---- semaphore is " + WidgetUtilsMethods.weatherSemaphore);
        WidgetUtilsMethods.weatherSemaphore = false;
    }

    /**
     * No delay is applied inside this method; any delay comes from how the call is scheduled.
     */
    static void fetchGpsLocationDelayed(Context context) {
        MyDebug.Log_d("___switchweathertoggle___", "getCurrentGPSLocation with delay");
        WidgetUtilsMethods.getCurrentGPSLocation(context);
    }

    /**
     * Forwards to WidgetUtilsMethods.executeTaskCleaner with the given context.
     */
    static void runTaskCleaner(Context context) {
        WidgetUtilsMethods.executeTaskCleaner(context);
    }

    /**
     * Returns the ordered switch names stored for a widget. The count key "appwidget_<id>" gives
     * how many "appwidget_<id>_<i>" entries to read. With filterPosition above 0 the count is
     * capped at that value; 0 or less reads the count through HtmlBuilder.getIntPref. Missing or
     * empty entries are skipped, so list position i matches stored slot i only when no earlier
     * slot is empty. A negative id returns an empty list. Example: a count of 5 with
     * filterPosition 3 reads slots 0 to 2.
     */
    public static ArrayList<String> loadSSIDPreferences(Context context, int appWidgetId, int filterPosition) {
        ArrayList<String> lstpreferences = new ArrayList<String>();
        SharedPreferences prefs;
        if (appWidgetId >= 0) {
            prefs = context.getSharedPreferences("ssid_widget_list", 0);
            int tot;
            if (filterPosition <= 0) {
                tot = HtmlBuilder.getIntPref("appwidget_", appWidgetId, prefs, -1);
            } else {
                tot = prefs.getInt("appwidget_" + appWidgetId, -1);
                if (filterPosition < tot) {
                    tot = filterPosition;
                }
            }

            if (tot > 0) {
                for (int i = 0; i < tot; i++) {
                    String ssid = prefs.getString("appwidget_" + appWidgetId + "_" + i, "");
                    if ((ssid != null) && (!ssid.isEmpty()))
                        lstpreferences.add(ssid);
                }
            }
        }
        return lstpreferences;
    }

    /**
     * Installs at most one proximity listener. It turns the screen off after something stays near
     * for the configured delay, and wakes the screen when the object moves away. While a listener
     * exists, the null check makes repeated calls do nothing. With the preference off, any
     * existing listener is torn down instead. On a device without a proximity sensor nothing is
     * registered.
     */
    public static void registerProximitySensor(Context context) {
        MyDebug.Log_d("___registerProximitySensor___", String.valueOf(sensorEventListener));

        if ((sensorEventListener == null) && (context != null)) {

            if (!SettingsUtils.getPreferenceScreenLockProximitySensor(context)) {
                MyDebug.Log_d("___registerProximitySensor2___", String.valueOf(sensorEventListener));
                WidgetUtils.unRegisterProximitySensor(context);
                return;
            }

            SensorManager sensorMgr = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));

            if (sensorMgr != null) {
                Sensor proximitySensor;
                if ((proximitySensor = sensorMgr.getDefaultSensor(Sensor.TYPE_PROXIMITY)) != null) {

                    MyDebug.Log_d("___registerProximitySensor___", handler + " - " + runnable);
                    // Reset before a new listener starts, so a true value left from an earlier
                    // session cannot make the first near reading skip scheduling.
                    sensorIsTimerStarted = false;
                    sensorEventListener = new SensorEventListener() {
                        @Override
                        public void onAccuracyChanged(Sensor sensor, int accuracy) {
                            MyDebug.Log_d("___MAINACTIVITY_onAccuracyChanged___", "___MAINACTIVITY_onAccuracyChanged___ accuracy = " + accuracy);
                        }

                        @Override
                        public void onSensorChanged(SensorEvent event) {
                            // The preference is read again on every event, so turning the option
                            // off takes effect at the next sensor change: the listener unregisters
                            // itself and the shared state is cleared.
                            if (!SettingsUtils.getPreferenceScreenLockProximitySensor(context)) {
                                MyDebug.Log_d("___registerProximitySensor3___", String.valueOf(getSensorEventListener()) + " -> " + this);
                                SensorManager sensorMgr = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));

                                if (sensorMgr != null) {
                                    // Unregisters this exact listener object.
                                    // unRegisterProximitySensor then works through the static
                                    // field, which refers to the same object when this method
                                    // installed it.
                                    sensorMgr.unregisterListener(this);
                                }
                                WidgetUtils.unRegisterProximitySensor(context);
                                return;
                            }

                            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                                // if read value is less maxRange it's probably because the screen is being swipe over
                                if (!Utils.isPhoneTelecomBusy(context)) {
                                    // Creates the handler lazily. This code runs on the thread
                                    // that delivers sensor events, which is the main thread
                                    // because registerListener below gets no Handler, so posted
                                    // tasks run on the main looper.
                                    if (WidgetUtils.getHandler() == null)
                                        WidgetUtils.setHandler(new Handler());
                                    MyDebug.Log_d("___MAINACTIVITY_onSensorChanged___", "___MAINACTIVITY_onSensorChanged___ event = " + event.values[0]);
                                    float maxRange = event.sensor.getMaximumRange();
                                    // A reading below the sensor's maximum range counts as near.
                                    // Example: a sensor with a 5 cm range reporting 0 is near;
                                    // reporting 5 it is far.
                                    if (event.values[0] < maxRange) {
                                        if (!WidgetUtils.isSensorScreenOff()) {
                                            MyDebug.Log_d("___MAINACTIVITY_ONSENSORCHANGED___", "___MAINACTIVITY_ONSENSORCHANGED NEAR___ -> context = " + context);

                                            // Only one screen-off task is queued at a time;
                                            // further near readings while it waits are ignored.
                                            if (!WidgetUtils.isSensorTimerStarted()) {
                                                WidgetUtils.setRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        MyDebug.Log_d("__OnSensorChanged Handler__", "sensorIsTimerStarted = " + WidgetUtils.isSensorTimerStarted());

                                                        // check if timer was not killed and if screen-off is allowed (screen is not busy with a call)
                                                        if ((WidgetUtils.isSensorTimerStarted()) && (!Utils.isPhoneTelecomBusy(context))) {
                                                            // Both conditions are checked again when the task
                                                            // runs. A far reading in the meantime clears the
                                                            // timer flag, or a call may have started; either one
                                                            // cancels the lock.
                                                            WidgetUtils.setSensorIsTimerStarted(false);
                                                            // The second argument tells executeScreenLock
                                                            // whether the app's accessibility service is
                                                            // enabled.
                                                            WidgetUtilsMethods.executeScreenLock(context, Utils.isAccessibilitySettingsOn(context));
                                                            WidgetUtils.setSensorIsScreenOff(true);
                                                        }

                                                        MyDebug.Log_d("__OnSensorChanged Handler__", "removing this callback = " + this);
                                                        WidgetUtils.getHandler().removeCallbacks(this);
                                                    }
                                                });

                                                if (WidgetUtils.getHandler() != null)
                                                    WidgetUtils.setSensorIsTimerStarted(WidgetUtils.getHandler().postDelayed(WidgetUtils.getRunnable(), (SettingsUtils.getPreferenceScreenlockProximitySensorDelay(context) * 1000L)));
                                            }
                                        }
                                    } else {
                                        // A far reading cancels any pending screen-off task in two
                                        // ways: it clears the flag the task checks, and it removes
                                        // the callback from the handler.
                                        WidgetUtils.setSensorIsTimerStarted(false);
                                        if ((WidgetUtils.getRunnable() != null) && (WidgetUtils.getHandler() != null))
                                            WidgetUtils.getHandler().removeCallbacks(WidgetUtils.getRunnable());
                                        // Wakes the device only when this listener turned the
                                        // screen off, so moving away from the sensor does not wake
                                        // a screen the user switched off some other way.
                                        if (WidgetUtils.isSensorScreenOff()) {
                                            MyDebug.Log_d("___MAINACTIVITY_ONSENSORCHANGED___", "___MAINACTIVITY_ONSENSORCHANGED FAR___ -> context = " + context);
                                            // The menu-button command is tried first;
                                            // WakeupActivity starts only when that command reports
                                            // failure.
                                            if (!WidgetUtilsMethods.performMenuButtonCommand(context))
                                                WakeupActivity.start(context);
                                            WidgetUtils.setSensorIsScreenOff(false);
                                        }
                                    }
                                }
                            }
                        }
                    };
                    // SENSOR_DELAY_NORMAL is enough because the proximity sensor reports only when
                    // its value changes. Registration happens after the listener is stored, so the
                    // static field always names the registered object.
                    sensorMgr.registerListener(sensorEventListener, proximitySensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
    }

    /**
     * Creates, on first use, the single PendingIntent that starts WidgetUpdaterService. On Android
     * 8 and later it is a foreground-service intent, because background service starts are
     * restricted there. FLAG_CANCEL_CURRENT makes the first creation in a process replace any
     * equal intent left over. requestCode 0 with an explicit component keeps the intent identical
     * across calls. Utils.startBindService runs on every call, even when the intent already
     * exists.
     */
    private static void setAlarmService(Context context) {
        if (context == null)
            return;

        Utils.startBindService();
        Intent serviceIntent = new Intent(context, WidgetUpdaterService.class);

        if (service == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                service = PendingIntent.getForegroundService(context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT | Utils.getPendingIntentFlag(context));
            } else {
                service = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT | Utils.getPendingIntentFlag(context));
            }

            MyDebug.Log_d("___WidgetUtils___", "____WidgetUpdaterService created_____ = " + service);
        }
    }

    /**
     * Binds clicks and draws every configured slot of one widget into views, then applies the
     * background. Order matters: the WidgetDrawClass day/night and on/off flags are static and
     * must be set before the first setToggleImageView call. Slot i uses entry i of clickIDS,
     * textViewIDS, imageViewIDS and layoutViewIDS. Only the first 100 stored switches are shown.
     */
    public static void setClickPendingIntents(RemoteViews views, Context context, int appWidgetId, Class widgetClass, AppWidgetManager appWidgetManager) {
        WidgetConfigPrefDataModel prefDataModel = new WidgetConfigPrefDataModel();

        WidgetConfigUtils.loadTitlePref(context, appWidgetId, null, prefDataModel);

        MyDebug.Log_d("__setClickPendingIntents__", appWidgetId + " -> " + widgetClass);

        Intent intsendwol = new Intent(context, widgetClass);
        intsendwol.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intsendwol.setAction(ACTION_WIDGET_WOL);

        // The WOL and settings intents share requestCode appWidgetId with each other and with the
        // per-slot intents; only their different actions keep them apart.
        views.setOnClickPendingIntent(R.id.imageSwitch, PendingIntent.getBroadcast(context, appWidgetId, intsendwol, Utils.getPendingIntentFlag(context)));

        Intent intsettings = new Intent(context, widgetClass);
        intsettings.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intsettings.setAction(ACTION_WIDGET_SETTINGS);

        // The whole relativeLayout carries the settings broadcast, so a tap that hits no switch
        // reaches handleOnReceive as ACTION_WIDGET_SETTINGS.
        views.setOnClickPendingIntent(R.id.relativeLayout, PendingIntent.getBroadcast(context, appWidgetId, intsettings, Utils.getPendingIntentFlag(context)));

        ArrayList<String> lstpreferences = WidgetUtils.loadSSIDPreferences(context, appWidgetId, 0);

        int actualListSize = lstpreferences.size();
        int maxListSize = actualListSize > layoutViewIDS.length ? layoutViewIDS.length : actualListSize;

        // Static fields read by WidgetDrawClass; a later widget's update overwrites them, so they
        // must be set again here before each widget's slots are drawn.
        WidgetDrawClass.isDrawIconsWithOnOffColors = prefDataModel.drawiconwithcoloronoff;
        WidgetDrawClass.isDayNightColors = prefDataModel.enabledaynightmode;

        // A stored icon size of 0 means unset and becomes 32. The value is passed to every drawing
        // call as the image size.
        int iconSize = prefDataModel.iconsize;
        if (iconSize == 0)
            iconSize = 32;

        for (int i = 0; i < 0 + maxListSize; ++i) {
            // The image and the label of a slot get the same click id, so tapping either one runs
            // the same switch.
            views.setOnClickPendingIntent(imageViewIDS[i], WidgetUtils.getPendingSelfIntent(context, clickIDS[i], appWidgetId, widgetClass));
            views.setOnClickPendingIntent(textViewIDS[i], WidgetUtils.getPendingSelfIntent(context, clickIDS[i], appWidgetId, widgetClass));

            // The catalogue index feeds both the fallback label in setToggleTextView and the
            // catalogue images in setToggleImageView.
            int valint = getOpIndexFromString(lstpreferences.get(i));

            // With text hidden, the label view is GONE and setToggleTextView is skipped. This slot
            // then sets none of the update flags in WidgetUtilsRegisters, such as the network or
            // battery ones, that setToggleTextView turns on.
            if (prefDataModel.hideTextFlag) {
                views.setViewVisibility(textViewIDS[i], View.GONE);
            } else {
                views.setViewVisibility(textViewIDS[i], View.VISIBLE);
                setToggleTextView(views, context, lstpreferences.get(i), valint, i, widgetClass, prefDataModel);
            }

            views.setViewVisibility(layoutViewIDS[i], View.VISIBLE);
            // Padding uses spaceitems for the left and right edges and spaceitemsbis for the top
            // and bottom.
            views.setViewPadding(layoutViewIDS[i], prefDataModel.spaceitems, prefDataModel.spaceitemsbis, prefDataModel.spaceitems, prefDataModel.spaceitemsbis);

            // The tenth argument is the colour-method setting. setToggleImageView receives it in
            // its backgroundColor parameter and forwards it to every draw call.
            setToggleImageView(views, context, lstpreferences.get(i), valint, i, widgetClass, prefDataModel.currentSwitchColorOn, prefDataModel.currentSwitchColorOff, prefDataModel.currentSwitchColorBase, prefDataModel.currentSwitchColorMethod, iconSize);
        }

        // hide the unused switch slots
        if (widgetClass != WidgetLayoutGrid.class) {
            // Skipped for WidgetLayoutGrid. For other classes, every slot after the configured
            // ones is set to GONE; for example, 12 stored switches hide slots 12 to 99.
            for (int i = lstpreferences.size(); i < layoutViewIDS.length; ++i) {
                views.setViewVisibility(layoutViewIDS[i], View.GONE);
            }
        }

        // Colours are applied last, from the same preference model loaded at the top, so the
        // background matches the settings used for the slots.
        setWidgetColorPreferences(views, context, appWidgetId, prefDataModel, appWidgetManager);


    }

    /**
     * Replaces the switch container's content with the stored grid layout, wrapped in a vertical
     * or a horizontal linear layout. layoutGridIDS and switchDirection both have 50 entries in the
     * same order, so one index picks both the grid and its direction. removeAllViews runs first so
     * that repeated updates do not stack grids.
     */
    public static void setGridLayout(Context context, int appWidgetId, RemoteViews views) {

        int newlayouttype = WidgetUtils.getGridLayoutNewTypeInteger(context, appWidgetId);

        int lengthgridids = layoutGridIDS.length;

        if (newlayouttype < 0) {
            newlayouttype = 0;
        }

        // Clamps the stored index into 0..49, so no value can fall outside the array. Example: 60
        // becomes 49.
        if (newlayouttype >= lengthgridids) {
            newlayouttype = lengthgridids - 1;
        }

        views.removeAllViews(R.id.linearLayoutAllSwitches);

        // 0 means the switches are stacked vertically
        if (switchDirection[newlayouttype] == 0) {
            RemoteViews viewswitchesvertical = new RemoteViews(context.getPackageName(), R.layout.widget_xml_linearlayout_vertical);
            RemoteViews viewgrid = new RemoteViews(context.getPackageName(), layoutGridIDS[newlayouttype]);

            // The single-image view is hidden in both branches; only the grid shows switches.
            views.setViewVisibility(R.id.imageSwitch, View.GONE);

            viewswitchesvertical.addView(R.id.linearLayoutVertical, viewgrid);
            views.addView(R.id.linearLayoutAllSwitches, viewswitchesvertical);
        } else {
            RemoteViews viewswitcheshorizontal = new RemoteViews(context.getPackageName(), R.layout.widget_xml_linearlayout_horizontal);
            RemoteViews viewgrid = new RemoteViews(context.getPackageName(), layoutGridIDS[newlayouttype]);

            views.setViewVisibility(R.id.imageSwitch, View.GONE);

            viewswitcheshorizontal.addView(R.id.linearLayoutHorizontal, viewgrid);
            views.addView(R.id.linearLayoutAllSwitches, viewswitcheshorizontal);
        }
    }

    /**
     * Counterpart of clearPhoneListeners; whether a listener is actually registered is decided
     * inside WidgetUtilsRegisters.
     */
    public static void setPhoneListeners(Context context) {
        // Listen for phone events if allowed
        WidgetUtilsRegisters.registerPhoneListenerIfNecessary(context);
    }

    /**
     * Counterpart of clearRSSIReceivers; WidgetUtilsRegisters decides whether a receiver is
     * needed.
     */
    public static void setRSSIReceivers(Context context) {
        WidgetUtilsRegisters.registerRSSIReceiverIfNecessary(context);
    }


    /*-------------------------------------------------------------------------------------------------*/

    private static void setToggleImageView(RemoteViews remoteViews, Context context, String switchName, int switchIndex, int imageIndex, Class widgetClass, int colorOn, int colorOff, int baseColor, int backgroundColor, int imageSize) {
        // Draws one slot's icon from live device state. Each case reads a setting or a cached
        // value, then calls a WidgetDrawClass helper: drawBitmapOnlyBaseColor for single-state
        // art, drawBitmapColorOnOff for two-state art chosen by a boolean, and drawBitmapFloodFill
        // for the volume steps. A name with no case falls to the catalogue ON image. Nothing is
        // drawn when views, context or name is null. The name is lower-cased first, so stored
        // names match in any case.
        int weatherIconRes;
        if (remoteViews == null || context == null || switchName == null) {
            return;
        }
        switch (switchName.toLowerCase()) {
            case "switchwifitoggle":
                WidgetUtilsMethods.drawWifiImages(imageViewIDS, remoteViews, context, switchIndex, imageIndex, widgetClass, colorOn, colorOff, baseColor, backgroundColor, imageSize, false);
                return;
            case "switchwifisettings":
                WidgetUtilsMethods.drawWifiImages(imageViewIDS, remoteViews, context, switchIndex, imageIndex, widgetClass, colorOn, colorOff, baseColor, backgroundColor, imageSize, true);
                return;
            case "switchsoundtoggle":
            case "switchsoundtoggle2way":
            case "switchvibrationtoggle":
                int mVolumeStatus = WidgetUtilsDeviceControls.getVolumeStatus(context);
                // Ringer status 0 is silent, 1 vibrate and 2 normal. Any other value, including a
                // negative one, returns without drawing.
                if (mVolumeStatus >= 0) {
                    if (mVolumeStatus == 0) {// Silent
                        WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_volume_silent, context, remoteViews, imageSize, baseColor, backgroundColor);
                        return;
                    }
                    if (mVolumeStatus == 1) {// Vibrate
                        WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_volume_vibration, context, remoteViews, imageSize, baseColor, backgroundColor);
                        return;
                    }
                    if (mVolumeStatus != 2) {
                        return;
                    }
                    // Normal
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_volume_normal, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else {
                    return;
                }
            case "switchdatasaver":
                ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    // getRestrictBackgroundStatus exists from API 24. Older devices and a missing
                    // ConnectivityManager get the neutral data-saver art.
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        int dataSaverStatus = cm.getRestrictBackgroundStatus();
                        MyDebug.Log_d("___RESTRICT_BACKGROUND_STATUS___", String.valueOf(dataSaverStatus));
                        // Only RESTRICT_BACKGROUND_STATUS_ENABLED counts as on; DISABLED and
                        // WHITELISTED both draw the off state.
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_data_saver_on, R.drawable.switch_data_saver_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (dataSaverStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED), getOperativeImage(switchIndex));
                        return;
                    }
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_data_saver, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_data_saver, context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchbrightnessprev":
            case "switchbrightnesstoggle":
                // Mode 1 draws the automatic icon. In manual mode, mode 0, the percentage picks
                // one of five icons. Example: 50 falls in 37..63 and draws the 50% art, and 10
                // draws the 0% art. A value above 100 matches no range and returns without
                // drawing. A value of -1, or any mode other than 0 or 1, draws the not-available
                // icon.
                int mBrightnessMode = WidgetUtilsDeviceControls.getBrightnessMode(context, -1);
                if (mBrightnessMode == 1) {// Auto Mode
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_brightness_auto, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else if (mBrightnessMode == 0) {// Manual Mode
                    int mBrightnessValue = Utils.getBrightnessValueForOutputInteger(context);
                    if (mBrightnessValue != -1) {
                        if (mBrightnessValue >= 0 && mBrightnessValue <= 10) {
                            WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_brightness_0, context, remoteViews, imageSize, baseColor, backgroundColor);
                            return;
                        }
                        if (mBrightnessValue >= 11 && mBrightnessValue <= 36) {
                            WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_brightness_25, context, remoteViews, imageSize, baseColor, backgroundColor);
                            return;
                        }
                        if (mBrightnessValue >= 37 && mBrightnessValue <= 63) {
                            WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_brightness_50, context, remoteViews, imageSize, baseColor, backgroundColor);
                            return;
                        }
                        if (mBrightnessValue >= 64 && mBrightnessValue <= 89) {
                            WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_brightness_75, context, remoteViews, imageSize, baseColor, backgroundColor);
                            return;
                        }
                        if (mBrightnessValue >= 90 && mBrightnessValue <= 100) {
                            WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_brightness_100, context, remoteViews, imageSize, baseColor, backgroundColor);
                            return;
                        }
                        return;
                    }
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_brightness_na, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_brightness_na, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                }
            case "switchautobrightness":
                int mBrightnessModeAuto = WidgetUtilsDeviceControls.getBrightnessMode(context, 0);
                // Only a returned mode of 1 counts as on; every other value draws the off state.
                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_brightness_auto_on, R.drawable.switch_brightness_auto_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mBrightnessModeAuto == 1), getOperativeImage(switchIndex));
                return;
            case "switchdoubletapwake":
                // Below API 23 the neutral catalogue image is drawn with no state.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_double_tap_to_wake_on, R.drawable.switch_double_tap_to_wake_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getCurrentDT2WMode(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchdatetimeh1":
                // Index 0 goes with h1, 1 with h2, 2 with m1 and 3 with m2; setDateTimeImages
                // chooses the digit to draw.
                WidgetUtilsMethods.setDateTimeImages(0, remoteViews, context, imageSize, baseColor, backgroundColor, imageViewIDS[imageIndex]);
                return;
            case "switchdatetimeh2":
                WidgetUtilsMethods.setDateTimeImages(1, remoteViews, context, imageSize, baseColor, backgroundColor, imageViewIDS[imageIndex]);
                return;
            case "switchdatetimem1":
                WidgetUtilsMethods.setDateTimeImages(2, remoteViews, context, imageSize, baseColor, backgroundColor, imageViewIDS[imageIndex]);
                return;
            case "switchdatetimem2":
                WidgetUtilsMethods.setDateTimeImages(3, remoteViews, context, imageSize, baseColor, backgroundColor, imageViewIDS[imageIndex]);
                return;
            case "switchdatetimediv":
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_date_time_colons, context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchbluetooth":
            case "switchbtsettings":
                // Bluetooth art follows this order. A missing adapter gives the disabled art, and
                // an adapter that is off gives the off art. An adapter that is on, with the levels
                // preference and an active device, gives audio art for profile 0 or 1 and
                // connected art otherwise. An adapter that is on with no device, or without the
                // preference, gives the plain on art. switchbtsettings uses the settings variant
                // of each image.
                if (WidgetUtilsDeviceControls.isBluetoothAvailable()) {
                    if (WidgetUtilsDeviceControls.getBluetoothStatus()) {
                        if (SettingsUtils.getPreferenceBluetoothLevels(context.getApplicationContext())) {
                            BluetoothDevice deviceItem = WidgetUtilsMethods.getListDeviceCurrentActiveItemDevice();
                            if (deviceItem != null) {
                                int profileMode = WidgetUtilsMethods.getProfileFromBluetoothDeviceClass(deviceItem);
                                if (profileMode == 1 || profileMode == 0) {
                                    if (switchName.equalsIgnoreCase("switchbtsettings")) {
                                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_bluetooth_settings_audio_onoff, R.drawable.switch_bluetooth_settings_audio_on, R.drawable.switch_bluetooth_settings_audio_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, R.drawable.switch_bluetooth_settings_audio);
                                    } else {
                                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_bluetooth_audio_onoff, R.drawable.switch_bluetooth_audio_on, R.drawable.switch_bluetooth_audio_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, R.drawable.switch_bluetooth_audio);
                                    }
                                    return;
                                } else {
                                    if (switchName.equalsIgnoreCase("switchbtsettings")) {
                                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_bluetooth_settings_connected_onoff, R.drawable.switch_bluetooth_settings_connected_on, R.drawable.switch_bluetooth_settings_connected_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, R.drawable.switch_bluetooth_settings_connected);
                                    } else {
                                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_bluetooth_connected_onoff, R.drawable.switch_bluetooth_connected_on, R.drawable.switch_bluetooth_connected_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, R.drawable.switch_bluetooth_connected);
                                    }
                                    return;
                                }
                            }
                            if (switchName.equalsIgnoreCase("switchbtsettings")) {
                                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), R.drawable.switch_bluetooth_settings_on, R.drawable.switch_bluetooth_settings_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, getOperativeImage(switchIndex));
                            } else {
                                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), R.drawable.switch_bluetooth_on, R.drawable.switch_bluetooth_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, getOperativeImage(switchIndex));
                            }
                            return;
                        }
                        if (switchName.equalsIgnoreCase("switchbtsettings")) {
                            WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), R.drawable.switch_bluetooth_settings_on, R.drawable.switch_bluetooth_settings_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, getOperativeImage(switchIndex));
                            return;
                        } else {
                            WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), R.drawable.switch_bluetooth_on, R.drawable.switch_bluetooth_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, getOperativeImage(switchIndex));
                            return;
                        }
                    }
                    if (switchName.equalsIgnoreCase("switchbtsettings")) {
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), R.drawable.switch_bluetooth_settings_off, R.drawable.switch_bluetooth_settings_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, false, getOperativeImage(switchIndex));
                        return;
                    } else {
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), R.drawable.switch_bluetooth_off, R.drawable.switch_bluetooth_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, false, getOperativeImage(switchIndex));
                        return;
                    }
                }
                if (switchName.equalsIgnoreCase("switchbtsettings")) {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_bluetooth_settings_disabled, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_bluetooth_disabled, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                }
            case "switchnetworkstatus":
                // SIM index 0 is for the first-SIM switch and 1 for the dual-SIM switch;
                // drawImagesForNetworkSwitches picks the art.
                drawImagesForNetworkSwitches(0, remoteViews, context, imageIndex, baseColor, backgroundColor, imageSize);
                return;
            case "switchnetworkdualsim":
                drawImagesForNetworkSwitches(1, remoteViews, context, imageIndex, baseColor, backgroundColor, imageSize);
                return;
            case "switchairplane":
                if (WidgetUtilsDeviceControls.isAirplaneModeOn(context)) {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                }
            case "switchhotspotwifi":
                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_hotspot_on, R.drawable.switch_hotspot_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, hotspotIsEnabled, getOperativeImage(switchIndex));
                return;
            case "switchnfctoggle":
                // Without NFC hardware the disabled art is drawn; otherwise the live NFC state
                // chooses on or off.
                if (!WidgetUtilsDeviceControls.isNFCavailable(context)) {// No NFC
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_nfc_disabled, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                }
                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_nfc_on, R.drawable.switch_nfc_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getNFCstatus(context), getOperativeImage(switchIndex));
                return;
            case "switchdataenabled":
                // Order of checks: a device without mobile data support gets the not-available
                // art; then airplane mode gets the neutral on/off art. Only after both does the
                // live data state decide.
                if (!WidgetUtilsDeviceControls.isMobileDataSupported(context)) {// No Mobile Network
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_data_enabled_notavail, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else if (WidgetUtilsDeviceControls.isAirplaneModeOn(context)) {// Airplane mode enabled
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_data_enabled_onoff, context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_data_enabled_on, R.drawable.switch_data_enabled_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.isMobileDataChecked(context), getOperativeImage(switchIndex));
                    return;
                }
            case "switchdonotdisturb":
                int mDoNotDisturbMode = getDoNotDisturbMode(context);
                MyDebug.Log_d("____DO NOT DISTURB MODE____", String.valueOf(mDoNotDisturbMode));// 0, 1, 2, 3, 4
                // zen_mode values 0 to 4 draw a two-state icon: 0 is off, and 1 to 4 are on. A
                // value of -1, meaning the setting is missing, or any other value draws the plain
                // ON image.
                if (mDoNotDisturbMode == 0 || mDoNotDisturbMode == 1 || mDoNotDisturbMode == 2 || mDoNotDisturbMode == 3 || mDoNotDisturbMode == 4) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_do_not_disturb_on, R.drawable.switch_do_not_disturb_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mDoNotDisturbMode >= 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchbatterylevel":
                WidgetUtilsMethods.drawBatteryLevel(remoteViews, context, imageSize, baseColor, backgroundColor, imageViewIDS[imageIndex]);
                return;
            case "switchvolumecalldown":
                if (WidgetUtilsMethods.isVolumeNotZero(context, 0)) {
                    // Volume art uses flood fill. A down switch is drawn as on while its stream is
                    // above zero, and an up switch while its stream is at maximum. The two numbers
                    // after backgroundColor are fixed for each stream and passed through
                    // unchanged. The stream argument here matches the one the click handler passes
                    // to decreaseVolume or increaseVolume for the same switch, for example 0 for
                    // the call pair.
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_call_down_on, R.drawable.switch_vol_call_down_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 400, 115, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_call_down_off, R.drawable.switch_vol_call_down_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 400, 115, false);
                return;
            case "switchvolumecallup":
                if (WidgetUtilsMethods.isMaxVolume(context, 0)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_call_up_on, R.drawable.switch_vol_call_up_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 400, 115, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_call_up_off, R.drawable.switch_vol_call_up_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 400, 115, false);
                return;
            case "switchvolumeringdown":
                if (WidgetUtilsMethods.isVolumeNotZero(context, 2)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_ring_down_on, R.drawable.switch_vol_ring_down_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 400, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_ring_down_off, R.drawable.switch_vol_ring_down_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 400, false);
                return;
            case "switchvolumeringup":
                if (WidgetUtilsMethods.isMaxVolume(context, 2)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_ring_up_on, R.drawable.switch_vol_ring_up_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 400, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_ring_up_off, R.drawable.switch_vol_ring_up_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 400, false);
                return;
            case "switchvolumealarmdown":
                if (WidgetUtilsMethods.isVolumeNotZero(context, 4)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_alarm_down_on, R.drawable.switch_vol_alarm_down_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 285, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_alarm_down_off, R.drawable.switch_vol_alarm_down_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 285, false);
                return;
            case "switchvolumealarmup":
                if (WidgetUtilsMethods.isMaxVolume(context, 4)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_alarm_up_on, R.drawable.switch_vol_alarm_up_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 285, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_alarm_up_off, R.drawable.switch_vol_alarm_up_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 285, false);
                return;
            case "switchvolumedown":
                if (WidgetUtilsMethods.isVolumeNotZero(context, 3)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_media_down_on, R.drawable.switch_vol_media_down_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 400, 255, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_media_down_off, R.drawable.switch_vol_media_down_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 400, 255, false);
                return;
            case "switchvolumeup":
                if (WidgetUtilsMethods.isMaxVolume(context, 3)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_media_up_on, R.drawable.switch_vol_media_up_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 400, 255, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_media_up_off, R.drawable.switch_vol_media_up_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 400, 255, false);
                return;
            case "switchvolumenotifydown":
                if (WidgetUtilsMethods.isVolumeNotZero(context, 5)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_notify_down_on, R.drawable.switch_vol_notify_down_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 240, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_notify_down_off, R.drawable.switch_vol_notify_down_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 240, false);
                return;
            case "switchvolumenotifyup":
                if (WidgetUtilsMethods.isMaxVolume(context, 5)) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_notify_up_on, R.drawable.switch_vol_notify_up_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 240, true);
                    return;
                }
                WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_vol_notify_up_off, R.drawable.switch_vol_notify_up_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 240, false);
                return;
            case "switchautosync":
                // isAutoSyncEnabled takes no context; the on/off state comes straight from that
                // call.
                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_autosync_on, R.drawable.switch_autosync_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.isAutoSyncEnabled(), getOperativeImage(switchIndex));
                return;
            case "switchchargesounds":
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    // Charging-sound state is read from API 23; older releases get the neutral
                    // image.
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_charging_sounds_on, R.drawable.switch_charging_sounds_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getCurrentChargingSoundsMode(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchsoundeffects":
                // Sound effects, haptic feedback, screen saver, dial-pad tones,
                // vibrate-when-ringing and developer mode share one pattern: 0 draws off, 1 draws
                // on, and anything else, such as -1 for an unreadable setting, draws the plain ON
                // image.
                int mSoundEffectsEnabled = WidgetUtilsDeviceControls.getSoundEffects(context);
                if (mSoundEffectsEnabled == 0 || mSoundEffectsEnabled == 1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_sound_effects_on, R.drawable.switch_sound_effects_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mSoundEffectsEnabled == 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchimmersivemode":
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_immersive_mode_on, R.drawable.switch_immersive_mode_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsMethods.getCurrentImmersiveMode(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchhapticfeedback":
                int mHapticFeedbackEnabled = WidgetUtilsDeviceControls.getHapticFeedback(context);
                if (mHapticFeedbackEnabled == 0 || mHapticFeedbackEnabled == 1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_haptic_feedback_on, R.drawable.switch_haptic_feedback_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mHapticFeedbackEnabled == 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchstayawake":
                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_stay_awake_on, R.drawable.switch_stay_awake_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getCurrentStayAwakeMode(context), getOperativeImage(switchIndex));
                return;
            case "switchscreensaver":
                int mScreenSaverEnabled = WidgetUtilsDeviceControls.getScreenSaverMode(context);
                MyDebug.Log_d("____SCREEN SAVER MODE____", String.valueOf(mScreenSaverEnabled));// 0, 1
                if (mScreenSaverEnabled == 0 || mScreenSaverEnabled == 1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_screen_saver_on, R.drawable.switch_screen_saver_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mScreenSaverEnabled == 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchscreendimmer":
                if (android.os.Build.VERSION.SDK_INT >= 31) {
                    // Screen dimmer state is read only from API 31; older devices draw the neutral
                    // image.
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_screen_dimmer_on, R.drawable.switch_screen_dimmer_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getCurrentScreenDimmerMode(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchbatteryopts":
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    if (pm != null) {
                        boolean isPowerSave = pm.isIgnoringBatteryOptimizations(context.getPackageName());
                        MyDebug.Log_d("____switchbatteryopts isPowerSave____", String.valueOf(isPowerSave));
                        // The icon shows on when the app is not exempt from battery optimisation,
                        // because the exemption flag is negated; an exempt app draws off.
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_battery_optimization_onoff, R.drawable.switch_battery_optimization_on, R.drawable.switch_battery_optimization_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, !isPowerSave, getOperativeImage(switchIndex));
                    } else {
                        WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                    }
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchbatterysaver":
                int mLowBatteryEnabled = WidgetUtilsDeviceControls.getBatteryLowPowerMode(context);
                MyDebug.Log_d("____switchbatterysaver LOW BATTERY MODE____", String.valueOf(mLowBatteryEnabled)); // 0, 1
                // Values other than 0 or 1 draw the power-saver not-available art, unlike the
                // other 0/1 switches, which fall back to the ON image.
                if (mLowBatteryEnabled == 0 || mLowBatteryEnabled == 1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_power_saver_on, R.drawable.switch_power_saver_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mLowBatteryEnabled == 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_power_saver_notavail, context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchdarktheme":
                int mThemeMode = WidgetUtilsDeviceControls.getDarkThemeMode(context);
                MyDebug.Log_d("__DARK THEME MODE__", String.valueOf(mThemeMode));
                // Unknown mode: treat as dark when battery saver and its sticky flag are both on
                if (mThemeMode < 0) {
                    int mLowBatteryMode = WidgetUtilsDeviceControls.getBatteryLowPowerMode(context); // 0, 1
                    int mLowBatteryModeSticky = WidgetUtilsDeviceControls.getBatteryLowPowerModeSticky(context); // 0, 1
                    if (mLowBatteryMode == 1) { // ON Mode
                        if (mLowBatteryModeSticky == 1) {
                            mThemeMode = 2; //"ON"
                        }
                    }
                }
                // Mode 1 draws off and 2 draws on; 0 draws the auto art; 3 chooses between bedtime
                // and custom art; any other value, including a negative one left unchanged, draws
                // the neutral catalogue image.
                switch (mThemeMode) {
                    case 2:
                    case 1:
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_dark_theme_on, R.drawable.switch_dark_theme_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mThemeMode == 2), getOperativeImage(switchIndex));
                        return;
                    case 0:
                        WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_dark_theme_auto, context, remoteViews, imageSize, baseColor, backgroundColor);
                        return;
                    case 3:
                        int mCustomType = Utils.getCurrentCustomTypeMode(context);
                        if (mCustomType == 1){
                            WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_dark_theme_bedtime, context, remoteViews, imageSize, baseColor, backgroundColor);
                        } else {
                            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
                            // For the custom mode on API 30 and later, the two Secure override
                            // flags decide. off=1 with on=0 draws the custom off art, on=1 with
                            // off=0 draws the custom on art, and out-of-range or equal values draw
                            // the neutral custom art. The night mode read from UiModeManager is
                            // only logged.
                            if (uiModeManager != null && android.os.Build.VERSION.SDK_INT >= 30) {
                                int mCurrentNightMode = uiModeManager.getNightMode(); // 1 = OFF Mode; 2 = ON Mode; 0 = Mode Auto
                                MyDebug.Log_d("__NIGHT MODE__", String.valueOf(mCurrentNightMode));
                                int themeOverrideOn = Settings.Secure.getInt(context.getContentResolver(), "ui_night_mode_override_on", -1);
                                int themeOverrideOff = Settings.Secure.getInt(context.getContentResolver(), "ui_night_mode_override_off", -1);
                                MyDebug.Log_d("__themeOverrideMode__", "on = " + themeOverrideOn + " - off = " + themeOverrideOff);
                                if (themeOverrideOn < 0 || themeOverrideOn > 1 || themeOverrideOff < 0 || themeOverrideOff > 1) {
                                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_dark_theme_custom, context, remoteViews, imageSize, baseColor, backgroundColor);
                                }else if (themeOverrideOff == 1 && themeOverrideOn == 0) {
                                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_dark_theme_custom_onoff, R.drawable.switch_dark_theme_custom_on, R.drawable.switch_dark_theme_custom_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, false, getOperativeImage(switchIndex));
                                }else if (themeOverrideOn == 1 && themeOverrideOff == 0) {
                                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_dark_theme_custom_onoff, R.drawable.switch_dark_theme_custom_on, R.drawable.switch_dark_theme_custom_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, getOperativeImage(switchIndex));
                                } else {
                                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_dark_theme_custom, context, remoteViews, imageSize, baseColor, backgroundColor);
                                }
                            } else {
                                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_dark_theme_custom, context, remoteViews, imageSize, baseColor, backgroundColor);
                            }
                        }
                        return;
                    default:
                        WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                        return;
                }
            case "switchdialpadtones":
                int mDialPadTonesEnabled = WidgetUtilsDeviceControls.getDialpadTones(context);
                if (mDialPadTonesEnabled == 0 || mDialPadTonesEnabled == 1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_dialpad_tones_on, R.drawable.switch_dialpad_tones_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mDialPadTonesEnabled == 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchvibratering":
                int mVibrationWhenRingingEnabled = WidgetUtilsDeviceControls.getVibrateWhenRinging(context);
                if (mVibrationWhenRingingEnabled == 0 || mVibrationWhenRingingEnabled == 1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_vibrate_ringing_on, R.drawable.switch_vibrate_ringing_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mVibrationWhenRingingEnabled == 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchdockingtoggle":
                int mDockState = WidgetUtilsRegisters.mDockState;
                // mDockState is cached in WidgetUtilsRegisters. A value of -1 means no value yet
                // and draws the neutral dock icon; 0 draws off, and any other value draws on.
                if (mDockState != -1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_docking_onoff, R.drawable.switch_docking_on, R.drawable.switch_docking_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mDockState != 0), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_docking, context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchtethering":
                // Tethering state is shown only while a USB cable is connected; without one, the
                // neutral art is drawn whatever the tethering state.
                if (WidgetUtilsDeviceControls.isUsbCableConnected(context)) {
                    boolean tetheringStatus = WidgetUtilsDeviceControls.getTetheringStatus(context);
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_tethering_onoff, R.drawable.switch_tethering_on, R.drawable.switch_tethering_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, tetheringStatus, getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_tethering, context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchdate12_24":
                int mDateTimeFormat = WidgetUtilsMethods.getDateTimeFormat(context);
                // Format 0 draws the OFF image, 1 the ON image, and any other value the neutral
                // catalogue image.
                if (mDateTimeFormat == 0) {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else if (mDateTimeFormat == 1) {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                } else {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                }
            case "switchdateyear":
                // switchdateday passes 0, switchdatemonth 1 and switchdateyear 2; setDateImages
                // chooses the part to draw.
                WidgetUtilsMethods.setDateImages(2, remoteViews, context, imageSize, baseColor, backgroundColor, imageViewIDS[imageIndex], false);
                return;
            case "switchdatemonth":
                WidgetUtilsMethods.setDateImages(1, remoteViews, context, imageSize, baseColor, backgroundColor, imageViewIDS[imageIndex], false);
                return;
            case "switchdateday":
                WidgetUtilsMethods.setDateImages(0, remoteViews, context, imageSize, baseColor, backgroundColor, imageViewIDS[imageIndex], false);
                return;
            case "switchnextalarm":
                String strAlarm = WidgetUtilsDeviceControls.getNextAlarm(context);
                // Any non-empty next-alarm string counts as on; an empty string draws the OFF
                // image.
                if (!strAlarm.isEmpty()) {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchdeveloper":
                int mDevelopSettingsEnabled = WidgetUtilsDeviceControls.getDeveloperMode(context);
                MyDebug.Log_d("____DEVELOPER MODE____", String.valueOf(mDevelopSettingsEnabled));// 0, 1
                if (mDevelopSettingsEnabled == 0 || mDevelopSettingsEnabled == 1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_developer_on, R.drawable.switch_developer_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mDevelopSettingsEnabled == 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchshowseconds":
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_show_seconds_on, R.drawable.switch_show_seconds_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getCurrentShowSecondsMode(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchmediascan":
                int mediaScannerState = WidgetUtilsMethods.mediaScannerRunning;
                // A mediaScannerRunning value of 2 draws the filled on art and 1 the off art; any
                // other value, such as 0, draws the neutral image.
                if (mediaScannerState == 2) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_media_scan_on, R.drawable.switch_media_scan_on, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 255, true);
                } else if (mediaScannerState == 1) {
                    WidgetDrawClass.drawBitmapFloodFill(imageViewIDS[imageIndex], getOperativeImage(switchIndex), getOperativeImageON(switchIndex), R.drawable.switch_media_scan_off, R.drawable.switch_media_scan_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, 255, 255, false);
                } else {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                }
                return;
            case "switchbubblenotify":
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_bubble_notify_on, R.drawable.switch_bubble_notify_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getCurrentNotificationBubblesMode(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchdisplayrotate":
                // switchdisplayrotate shows on when auto-rotate is on, while
                // switchautorotatetoggle shows the negated status. On a click, both invert the
                // same setting.
                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_display_rotate_on, R.drawable.switch_display_rotate_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getAutoRotateStatus(context), getOperativeImage(switchIndex));
                return;
            case "switchautorotatetoggle":
                WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_autorotate_on, R.drawable.switch_autorotate_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, !WidgetUtilsDeviceControls.getAutoRotateStatus(context), getOperativeImage(switchIndex));
                return;
            case "switchsatelliteset":
                // Satellite state is read only when isMinApiForSatellite allows it; otherwise the
                // neutral image is drawn.
                if (WidgetUtilsMethods.isMinApiForSatellite()) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_satellite_set_on, R.drawable.switch_satellite_set_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsMethods.isNetworkUsingSatellite(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchflashlight":
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    // Without a camera id the flashlight is drawn as unavailable. With one, a
                    // cached state of -1 draws the neutral image, 0 draws off, and any other value
                    // draws on.
                    if (WidgetUtilsDeviceControls.getCameraId(context) == null) {// flashlight isn't available
                        WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_flash_light_notavail, context, remoteViews, imageSize, baseColor, backgroundColor);
                        return;
                    }
                    int mFlashlightState = WidgetUtilsRegisters.mFlashlightState;
                    if (mFlashlightState == -1) {
                        WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                        return;
                    }
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_flash_light_on, R.drawable.switch_flash_light_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mFlashlightState != 0), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchaodtoggle":
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_aod_toggle_on, R.drawable.switch_aod_toggle_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getCurrentAODMode(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchheadsuptoggle":
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_headsup_toggle_on, R.drawable.switch_headsup_toggle_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.getCurrentHeadsupMode(context), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchnightsettings":
                int mNightDisplayActivated = getNightDisplayActivated(context);
                MyDebug.Log_d("____NIGHT DISPLAY ACTIVATED____", String.valueOf(mNightDisplayActivated));// 0, 1
                if (mNightDisplayActivated == 0 || mNightDisplayActivated == 1) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_night_settings_on, R.drawable.switch_night_settings_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (mNightDisplayActivated == 1), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchextstorage":
                if (!WidgetUtilsDeviceControls.getAvailableExternalStorageSize(context).isEmpty()) {// Enabled
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageOFF(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchaudiorecorder":
                // The microphone check comes first for both recorder slots; a missing microphone
                // draws the not-available art whatever the recorder flags say.
                if (Utils.checkMicAvailable(context)) {
                    if (audioRecorderPaused) {
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_audio_recorder_pause_onoff, R.drawable.switch_audio_recorder_pause_on, R.drawable.switch_audio_recorder_pause_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, getOperativeImage(switchIndex));
                    } else {
                        // rec OnOff Indicator
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_audio_recorder_rec_onoff, R.drawable.switch_audio_recorder_rec_on, R.drawable.switch_audio_recorder_rec_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, audioRecorderEnabled, getOperativeImage(switchIndex));
                    }
                } else {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_audio_recorder_not_available, context, remoteViews, imageSize, baseColor, backgroundColor);
                }
                return;
            case "switchscreenrecorder":
                if (Utils.checkMicAvailable(context)) {
                    if (screenRecorderPaused) {
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_screen_recorder_pause_onoff, R.drawable.switch_screen_recorder_pause_on, R.drawable.switch_screen_recorder_pause_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, true, getOperativeImage(switchIndex));
                    } else {
                        // rec OnOff Indicator
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_screen_recorder_rec_onoff, R.drawable.switch_screen_recorder_rec_on, R.drawable.switch_screen_recorder_rec_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, screenRecorderEnabled, getOperativeImage(switchIndex));
                    }
                } else {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_screen_recorder_not_available, context, remoteViews, imageSize, baseColor, backgroundColor);
                }
                return;
            case "switchnotifvibrate":
                int isNotificationVibration = WidgetUtilsMethods.getNotificationVibration(context);
                // Notification vibration draws on for any positive value and off for 0; negative
                // values fall back to the ON image.
                if (isNotificationVibration >= 0) {
                    WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_notif_vibrate_on, R.drawable.switch_notif_vibrate_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, (isNotificationVibration > 0), getOperativeImage(switchIndex));
                    return;
                }
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                return;
            case "switchgpstoggle":
                // Without the scan or location option, the slot shows the no-permission art and
                // the cached addresses are dropped, so the label cannot keep showing an old
                // address.
                if (!Utils.checkCurrentRSSIscanoption(context)) {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], R.drawable.switch_gps_nopermissions, context, remoteViews, imageSize, baseColor, backgroundColor);
                    WidgetUtilsRegisters.clearGeoAddresses();
                } else {
                    // Check whether a last known GPS location is available
                    boolean isValidLastLocation = false;
                    // With the internal-procedure preference off, the system's last known GPS fix
                    // is used. Any fix marks the location as valid and starts a geocode task for
                    // it on every redraw. Exceptions, such as the SecurityException thrown without
                    // location permission, are logged and treated as no fix.
                    if (!SettingsUtils.getPreferenceWidgetGPSCallInternalProcedure(context)){
                        try {
                            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                            if (locationManager != null) {
                                Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (lastKnownLocation != null) {
                                    MyDebug.Log_d("____LastKnownLocation____", String.valueOf(lastKnownLocation));
                                    isValidLastLocation = true;
                                    WidgetUtilsRegisters.runGpsGeocodeTask(context, lastKnownLocation, true);
                                }
                            }
                        } catch (Exception e){
                            MyDebug.Log_d("____LastKnownLocation____", e.toString());
                        }
                    }
                    MyDebug.Log_d("____switchgpstoggle____", "isValidLastLocation = " + isValidLastLocation + " -> currentGPSLocation = " + WidgetUtilsRegisters.currentGPSLocation);
                    // A valid fix from any source switches to the "fixed" art set; in both
                    // branches the on/off state still comes from checkGPSStatus.
                    if (isValidLastLocation || WidgetUtilsRegisters.currentGPSLocation != null || WidgetUtilsRegisters.lastKnownLocation != null) {
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], R.drawable.switch_gps_fixed_onoff, R.drawable.switch_gps_fixed_on, R.drawable.switch_gps_fixed_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.checkGPSStatus(context), R.drawable.switch_gps_fixed);
                    } else {
                        WidgetDrawClass.drawBitmapColorOnOff(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), R.drawable.switch_gps_on, R.drawable.switch_gps_off, context, remoteViews, imageSize, baseColor, colorOn, colorOff, backgroundColor, WidgetUtilsDeviceControls.checkGPSStatus(context), getOperativeImage(switchIndex));
                    }
                }
                return;
            case "switchweathertoggle":
                // Weather art comes from the icon code of the cached current condition. Codes
                // ending in d or n choose day or night art, and pairs such as 03d/03n share one
                // drawable. An unknown code, or no cached weather, draws the catalogue image.
                // Example: "10n" draws switch_weather_icon_10n.
                OpenWeatherWeather weatherTemplate = WidgetUtilsMethods.weather;
                if (weatherTemplate != null) {
                    switch (weatherTemplate.currentCondition.getIcon().toLowerCase()) {
                        case "01d":
                            weatherIconRes = R.drawable.switch_weather_icon_01d;
                            break;
                        case "01n":
                            weatherIconRes = R.drawable.switch_weather_icon_01n;
                            break;
                        case "02d":
                            weatherIconRes = R.drawable.switch_weather_icon_02d;
                            break;
                        case "02n":
                            weatherIconRes = R.drawable.switch_weather_icon_02n;
                            break;
                        case "03d":
                        case "03n":
                            weatherIconRes = R.drawable.switch_weather_icon_03d03n;
                            break;
                        case "04d":
                        case "04n":
                            weatherIconRes = R.drawable.switch_weather_icon_04d04n;
                            break;
                        case "09d":
                        case "09n":
                            weatherIconRes = R.drawable.switch_weather_icon_09d09n;
                            break;
                        case "10d":
                            weatherIconRes = R.drawable.switch_weather_icon_10d;
                            break;
                        case "10n":
                            weatherIconRes = R.drawable.switch_weather_icon_10n;
                            break;
                        case "11d":
                            weatherIconRes = R.drawable.switch_weather_icon_11d;
                            break;
                        case "11n":
                            weatherIconRes = R.drawable.switch_weather_icon_11n;
                            break;
                        case "13d":
                            weatherIconRes = R.drawable.switch_weather_icon_13d;
                            break;
                        case "13n":
                            weatherIconRes = R.drawable.switch_weather_icon_13n;
                            break;
                        case "50d":
                        case "50n":
                            weatherIconRes = R.drawable.switch_weather_icon_50d50n;
                            break;
                        default:
                            weatherIconRes = getOperativeImage(switchIndex);
                            break;
                    }
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], weatherIconRes, context, remoteViews, imageSize, baseColor, backgroundColor);
                } else {
                    WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImage(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
                }
                return;
            default:
                // Switches without live state, such as settings shortcuts, app launchers and the
                // option slots, all end here and draw their catalogue ON image.
                WidgetDrawClass.drawBitmapOnlyBaseColor(imageViewIDS[imageIndex], getOperativeImageON(switchIndex), context, remoteViews, imageSize, baseColor, backgroundColor);
        }
    }


    /*-------------------------------------------------------------------------------------------------*/

    private static void setToggleTextView(final RemoteViews views, final Context context,
                                         final String widgettype, final int textId, final int viewid,
                                         final Class switchtoggleclass, final WidgetConfigPrefDataModel myWidgetConfigPrefModel) {
        // Fills one slot's label. The switch on the lower-cased name computes live text; for
        // several families it also sets static WidgetUtilsRegisters flags that turn on their
        // background updates. Option switches then replace the text with their configured string,
        // and an empty result falls back to the catalogue name. The rest applies colours, width,
        // line and length limits, style flags and size. Any exception is logged, and the styling
        // steps after it are skipped.
        if(views != null && context != null && widgettype != null) {
            try {
                String toggletext = "";
                String textToDisplay = "";

                switch (widgettype.toLowerCase()) { //ignore case
                    case "switchdatetimeh1":
                    case "switchdatetimeh2":
                    case "switchdatetimem1":
                    case "switchdatetimem2":
                    case "switchdatetimediv":
                    case "switchdateday":
                    case "switchdatemonth":
                    case "switchdateyear":
                        // The label view is hidden here, but the code after the switch still
                        // writes the catalogue name into it; that has no visible effect while the
                        // view stays GONE.
                        WidgetUtilsRegisters.isAnyTimeDateSwitch = true;
                        WidgetUtilsRegisters.enableTimeDateSwitchUpdates = true;
                        views.setViewVisibility(textViewIDS[viewid], View.GONE);   // Hide the text view of date/time switches
                        break;
                    case "switchwifisettings":
                    case "switchwifitoggle":
                        // The label is the current SSID only while Wi-Fi is available and on.
                        // Otherwise it stays empty and falls back to the catalogue name.
                        WidgetUtilsRegisters.isAnyWifiSwitch = true;
                        WidgetUtilsRegisters.enableWifiSwitchesUpdates = true;
                        if (WidgetUtilsDeviceControls.isWIFIAvailable(context)) {
                            boolean wifiOn = WidgetUtilsDeviceControls.getWIFIStatus(context);
                            if (wifiOn)
                                toggletext = Utils.getCurrentSsid(context, true);
                        }
                        break;
                    case "switchgpstoggle":
                        try {
                            // With location access, the label is the geocoded address. With no
                            // cached addresses it is empty, so the catalogue name shows, and with
                            // the internal-procedure preference on a geocode task is started.
                            // Without access, the missing-permission text is shown and the cached
                            // addresses are cleared.
                            if(Utils.checkCurrentRSSIscanoption(context)) { //check the RSSI scanning option flag
                                if(MyDebug.getCurrentDebugState()) MyDebug.Log_d("____switchgpstoggle1____","");
                                if(SettingsUtils.getPreferenceWidgetGPSCallInternalProcedure(context)) {
                                    WidgetUtilsRegisters.isAnyGPSSwitch = true;
                                    WidgetUtilsRegisters.registerGPSLocationCallback(context);
                                }
                                // Debug-only diagnostics; none of the values computed here affect
                                // the label.
                                if(MyDebug.getCurrentDebugState()) try {
                                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                                    if (locationManager != null) {
                                        boolean isProviderEnabled = LocationManagerCompat.isLocationEnabled(locationManager);
                                        boolean isLocationEnabled =  WidgetUtilsMethods.isLocationEnabled(locationManager);
                                        boolean scanoptionisenabled = Utils.checkCurrentRSSIscanoption(context);
                                        Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                        // Example: 100000 ms since boot and a fix stamped at 95000
                                        // ms give 5000 ms, which is under the 10000 ms limit and
                                        // counts as recent.
                                        boolean wasLocationRecentEnough = lastKnownLocation != null &&
                                                ((SystemClock.elapsedRealtime() - TimeUnit.NANOSECONDS.toMillis(LocationCompat.getElapsedRealtimeNanos(lastKnownLocation))) < 10000); // True if location occurred within the last 10 seconds
                                        MyDebug.Log_d("____getLastKnownLocation____", "location = " + lastKnownLocation + " -> isValidLastLocation = " + wasLocationRecentEnough);
                                        MyDebug.Log_d("____isProviderEnabled____", "isProvider = " + isProviderEnabled + " -> isLocation = " + isLocationEnabled + " -> scanOption = " + scanoptionisenabled + " -> " + WidgetUtilsRegisters.currentGPSLocation);
                                    }
                                } catch (final Exception ex) {
                                    MyDebug.Log_d("____switchgpstoggleExDebug____", ex.toString());
                                }
                                if(MyDebug.getCurrentDebugState()) MyDebug.Log_d("____switchgpstoggle2____"," -> "+WidgetUtilsRegisters.geoAddresses);
                                List<Address> geoAddresses = WidgetUtilsRegisters.geoAddresses;
                                if (geoAddresses != null && !geoAddresses.isEmpty()) {
                                    toggletext = GpsInfoActivity.getGPSLocationText(context);
                                } else {
                                    if (SettingsUtils.getPreferenceWidgetGPSCallInternalProcedure(context)) {
                                        WidgetUtilsRegisters.executeGeocodeTask(context, true);
                                    }
                                    toggletext = ""; //Fallback default value
                                }
                                if(MyDebug.getCurrentDebugState()) MyDebug.Log_d("____switchgpstoggle3____",toggletext);
                            } else {
                                toggletext = context.getString(R.string.devicecontrolservice_message_missing_perm);
                                // Reset the GPS location data because we have no more permissions currently
                                WidgetUtilsRegisters.clearGeoAddresses();
                            }
                        } catch (final Exception ex) {
                            MyDebug.Log_d("____switchgpstoggleException____", ex.toString());
                        }
                        break;
                    case "switchweathertoggle":
                        // Weather sets the time/date flags, so its label is refreshed by the same
                        // periodic updates as the clock switches.
                        WidgetUtilsRegisters.isAnyTimeDateSwitch = true;
                        WidgetUtilsRegisters.enableTimeDateSwitchUpdates = true;
                        MyDebug.Log_d("___switchweathertoggle___", "class = " + switchtoggleclass);
                        // Called before the cached weather is read; its result only decides
                        // whether a fetch is started below.
                        boolean needsDownloadFromServer = WidgetUtilsMethods.checkDownloadWeatherData(context);
                        if(WidgetUtilsMethods.weather != null) {
                            MyDebug.Log_d("___switchweathertoggle___", "weather exists - " + WidgetUtilsMethods.weather);
                            toggletext = WeatherInfoActivity.getWeatherText(context);
                        } else toggletext = "";
                                // A fetch is attempted only when full location access exists,
                                // auto-location is disabled, or weather is already cached;
                                // otherwise the label becomes "[No GPS]". A fetch also needs a
                                // network connection and a clear semaphore.
                                if(Utils.checkFullGPSAccessStatus(context) || SettingsUtils.getPreferenceWeatherDisableAutoLocation(context) || WidgetUtilsMethods.weather != null) {
                                    if(!needsDownloadFromServer) {
                                        MyDebug.Log_d("___switchweathertoggle___", "We don't need to retrieve data from Internet.");
                                    } else {
                                        // We need to retrieve data from Internet
                                        MyDebug.Log_d("___switchweathertoggle___", "We need to retrieve data from Internet.");
                                        if (Utils.checkNetworkConnection(context)) {
                                            // Setting the semaphore first means later redraws skip
                                            // this block until the flag is cleared again. Each
                                            // fetch queues a ContextRunnable at once and a
                                            // UtilsRunnable ten seconds later (10*1000 ms), both
                                            // on the main looper.
                                            if (!WidgetUtilsMethods.weatherSemaphore) {
                                                WidgetUtilsMethods.weatherSemaphore = true;
                                                MyDebug.Log_d("___switchweathertoggle___", "mytimer on");
                                                new Handler(Looper.getMainLooper()).postDelayed(new UtilsRunnable(1), 10*1000);

                                                // Post to Main Thread
                                                new Handler(Looper.getMainLooper()).post(new ContextRunnable(1, context));
                                            } else {
                                                MyDebug.Log_d("___switchweathertoggle___", "we cannot call getCurrentGPSLocation - it is already busy.");
                                            }
                                        } else {
                                            MyDebug.Log_d("___switchweathertoggle___", "we cannot call getCurrentGPSLocation - no internet connection.");
                                        }
                                    }
                                } else {
                                    //no location
                                    toggletext = "[No GPS]";
                                }
                        break;
                    case "switchbrightnesstoggle":
                    case "switchbrightnessprev": {
                            // Example: 42 percent shows "42%"; -1 shows the not-available string.
                            int percentVal = Utils.getBrightnessValueForOutputInteger(context);
                            if (percentVal != -1) {
                                toggletext = percentVal + "%";
                            } else {
                                toggletext = context.getString(R.string.widgetbrightnessnotavail);
                            }
                    }
                        break;
                    case "switchnextalarm":
                        toggletext = WidgetUtilsDeviceControls.getNextAlarm(context);
                        break;
                    case "switchairplane":
                        if (WidgetUtilsDeviceControls.isAirplaneModeOn(context)) {
                            toggletext = context.getString(R.string.devicecontrolservice_message_on);
                        } else {
                            toggletext = context.getString(R.string.devicecontrolservice_message_off);
                        }
                        break;
                    case "switchbtsettings":
                        // Refreshes the device list, then shows the active device's name; null or
                        // empty becomes empty and falls back to the catalogue name.
                        if (SettingsUtils.getPreferenceBluetoothLevels(context.getApplicationContext()) && WidgetUtilsDeviceControls.isBluetoothAvailable()
                                && WidgetUtilsDeviceControls.getBluetoothStatus()) {
                            WidgetUtilsMethods.PopulateBluetoothDeviceList(true);
                            toggletext = WidgetUtilsMethods.getListDeviceCurrentActiveItemString();
                            if (toggletext == null || toggletext.isEmpty()) toggletext = "";
                        }
                        break;
                    case "switchbluetooth":
                        if (SettingsUtils.getPreferenceBluetoothLevels(context.getApplicationContext()) && WidgetUtilsDeviceControls.isBluetoothAvailable()) {
                            boolean btOn = WidgetUtilsDeviceControls.getBluetoothStatus();
                            if (btOn) {
                                WidgetUtilsMethods.PopulateBluetoothDeviceList(true);
                                // The active device's battery string is preferred; when it is
                                // empty, the device name is used instead.
                                if ((toggletext = WidgetUtilsMethods.getListDeviceCurrentActiveItemBattery()).isEmpty()) {   // fall back to the device name
                                    toggletext = WidgetUtilsMethods.getListDeviceCurrentActiveItemString();
                                    if (toggletext.isEmpty()) toggletext = "";
                                }
                                MyDebug.Log_d("___switchbluetooth___", "__switchbluetooth__ string = "+toggletext);
                            }
                        }
                        break;
                    case "switchdarktheme":
                        toggletext = WidgetUtilsDeviceControls.getDarkThemeString(context);
                        break;
                    case "switchdockingtoggle":
                        if(WidgetUtilsRegisters.mDockState != -1) {
                            // Only a known dock state, anything other than -1, gets a text;
                            // otherwise the catalogue name shows.
                            toggletext = WidgetUtilsDeviceControls.getDockedStateString(context, WidgetUtilsRegisters.mDockState);
                        }
                        else toggletext = "";
                        break;
                    case "switchdonotdisturb":
                        // Below Android 6 the label stays empty. zen modes 0 to 4 map to their own
                        // strings, and any other value to the not-available text.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            switch (getDoNotDisturbMode(context)) {
                                case 0:
                                    toggletext = context.getString(R.string.widgetdndzenmode0);
                                    break;
                                case 1:
                                    toggletext = context.getString(R.string.widgetdndzenmode1);
                                    break;
                                case 2:
                                    toggletext = context.getString(R.string.widgetdndzenmode2);
                                    break;
                                case 3:
                                    toggletext = context.getString(R.string.widgetdndzenmode3);
                                    break;
                                case 4:
                                    toggletext = context.getString(R.string.widgetdndzenmode4);
                                    break;
                                default:
                                    toggletext = context.getString(R.string.widgetbrightnessnotavail);
                                    break;
                            }
                        }
                        break;
                    case "switchbatterylevel":
                        WidgetUtilsRegisters.isAnyBatterySwitch = true;
                        WidgetUtilsRegisters.enableBatterySwitchUpdates = true;
                        String batteryHealthString = "";
                        // Health GOOD shows the normal battery text. Overheat and over-voltage
                        // append the reading in parentheses, for example "<overheat text>
                        // (<temperature>)", when a reading is available. A health value with no
                        // case leaves the label empty, so the catalogue name shows.
                        switch (WidgetUtilsMethods.getBatteryHealthValue()) {
                            case BatteryManager.BATTERY_HEALTH_UNKNOWN: {
                                batteryHealthString = context.getString(R.string.battery_health_unknown);
                                break;
                            }
                            case BatteryManager.BATTERY_HEALTH_COLD: {
                                batteryHealthString = context.getString(R.string.battery_health_cold);
                                break;
                            }
                            case BatteryManager.BATTERY_HEALTH_DEAD: {
                                batteryHealthString = context.getString(R.string.battery_health_dead);
                                break;
                            }
                            case BatteryManager.BATTERY_HEALTH_GOOD: {
                                batteryHealthString = WidgetUtilsMethods.getBatteryTextString(context);
                                break;
                            }
                            case BatteryManager.BATTERY_HEALTH_OVERHEAT: {
                                batteryHealthString = context.getString(R.string.battery_health_overheat);
                                String temp = WidgetBatteryInfoBox.retrieveCurrentTemperature(true);
                                if(!temp.isEmpty()) {
                                    batteryHealthString += " ("+temp+")";
                                }
                                break;
                            }
                            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: {
                                batteryHealthString = context.getString(R.string.battery_health_over_voltage);
                                String voltage = WidgetBatteryInfoBox.retrieveCurrentVoltage(true);
                                if(!voltage.isEmpty()) {
                                    batteryHealthString += " ("+ voltage +")";
                                }
                                break;
                            }
                            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: {
                                batteryHealthString = context.getString(R.string.battery_health_unspecified_failure);
                                break;
                            }
                        }
                        toggletext = batteryHealthString;
                        break;
                    case "switchvibrationtoggle":
                    case "switchsoundtoggle":
                    case "switchsoundtoggle2way":
                        int volumeStatus = WidgetUtilsDeviceControls.getVolumeStatus(context);
                        // Ringer values 0, 1 and 2 pick the silent, vibrate and normal texts;
                        // other values leave the catalogue name.
                        switch (volumeStatus) {
                            case 0:
                                toggletext = context.getString(R.string.SwitchVolumeSilent);
                                break;
                            case 1:
                                toggletext = context.getString(R.string.SwitchVolumeVibrate);
                                break;
                            case 2:
                                toggletext = context.getString(R.string.SwitchVolumeNormal);
                                break;
                        }
                        break;
                    // Signal strength of the first SIM
                    case "switchnetworkstatus":
                        toggletext = WidgetUtilsMethods.getNetworkString(context, 0);
                        WidgetUtilsRegisters.isAnyNetworkSwitch = true;
                        WidgetUtilsRegisters.enableNetworkSwitchesUpdates = true;
                        break;
                    // Signal strength of the second SIM
                    case "switchnetworkdualsim":
                        toggletext = WidgetUtilsMethods.getNetworkString(context, 1);
                        WidgetUtilsRegisters.isAnyNetworkSwitch = true;
                        WidgetUtilsRegisters.enableNetworkSwitchesUpdates = true;
                        break;
                    // Current mobile data state
                    case "switchdataenabled":
                        if(WidgetUtilsDeviceControls.isAirplaneModeOn(context)) {
                            toggletext = context.getString(R.string.devicecontrolservice_message_off);
                        } else {
                            // Only a dual-SIM device gets a SIM label. [true,false] gives "SIM_1",
                            // [false,true] "SIM_2", both true "SIM_1/2", and both false the off
                            // text. Single-SIM devices keep the catalogue name unless airplane
                            // mode is on.
                            if(WidgetUtilsMethods.isDualSimLoaded(context)) {
                                if(WidgetUtilsRegisters.defaultDataEnabled[0] || WidgetUtilsRegisters.defaultDataEnabled[1]) {
                                    if(WidgetUtilsRegisters.defaultDataEnabled[0] && !WidgetUtilsRegisters.defaultDataEnabled[1]) {
                                        toggletext = "SIM_1";
                                    } else if(!WidgetUtilsRegisters.defaultDataEnabled[0]) toggletext = "SIM_2";
                                    else toggletext = "SIM_1/2";
                                } else {
                                    toggletext = context.getString(R.string.devicecontrolservice_message_off);
                                }
                            }
                        }
                        break;
                    case "switchlocaletoggle":
                        toggletext = WidgetUtilsDeviceControls.getSystemLocaleString(context);
                        break;
                    case "switchscreentimeout":
                    case "switchscrtimeoutprev":
                        toggletext = WidgetUtilsDeviceControls.getScreenTimeoutString(context);
                        break;
                    case "switchdoubletapwake":
                        toggletext = context.getString(R.string.widget_dt2w_shortstring);
                        break;
                    case "switchvolumedown":
                    case "switchvolumeup":
                        try {
                            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            // Volume labels show the current step of the matching stream, for
                            // example "Vol 7". The catch covers ActivityNotFoundException only.
                            if(audioManager != null) toggletext = "Vol " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        } catch (final ActivityNotFoundException ex) {
                            MyDebug.Log_e("___WidgetUtils___", Objects.requireNonNull(ex.getMessage()));
                        }
                        break;
                    case "switchvolumecalldown":
                    case "switchvolumecallup":
                        try {
                            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            if(audioManager != null) toggletext = "Vol " + audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                        } catch (final ActivityNotFoundException ex) {
                            MyDebug.Log_e("___WidgetUtils___", Objects.requireNonNull(ex.getMessage()));
                        }
                        break;
                    case "switchvolumealarmdown":
                    case "switchvolumealarmup":
                        try {
                            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            if(audioManager != null) toggletext = "Vol " + audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                        } catch (final ActivityNotFoundException ex) {
                            MyDebug.Log_e("___WidgetUtils___", Objects.requireNonNull(ex.getMessage()));
                        }
                        break;
                    case "switchvolumenotifydown":
                    case "switchvolumenotifyup":
                        try {
                            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            if(audioManager != null) toggletext = "Vol " + audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                        } catch (final ActivityNotFoundException ex) {
                            MyDebug.Log_e("___WidgetUtils___", Objects.requireNonNull(ex.getMessage()));
                        }
                        break;
                    case "switchvolumeringdown":
                    case "switchvolumeringup":
                        try {
                            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            if(audioManager != null) toggletext = "Vol " + audioManager.getStreamVolume(AudioManager.STREAM_RING);
                        } catch (final ActivityNotFoundException ex) {
                            MyDebug.Log_e("___WidgetUtils___", Objects.requireNonNull(ex.getMessage()));
                        }
                        break;
                    case "switchstoragetoggle":
                        toggletext = WidgetUtilsDeviceControls.getAvailableInternalStorageSize(context); //(Available) Internal Storage Free Space Size
                        break;
                    case "switchextstorage":
                        toggletext = WidgetUtilsDeviceControls.getAvailableExternalStorageSize(context); //(Available) External Storage Free Space Size
                        break;
                    case "switchscreenrecorder":
                        if(Utils.checkMicAvailable(context)) {
                            // With the elapsed-time preference on, the label is the recording time
                            // string whatever the state. Otherwise it shows pause, recording or
                            // stop from the two flags.
                            if(SettingsUtils.getPreferenceScreenRecShowElapsedTime(context)) {
                                toggletext = Utils.getElapsedScreenRecordingTimeString();
                            } else {
                                if(screenRecorderEnabled) {
                                    if(screenRecorderPaused)
                                        toggletext = context.getString(R.string.screenrec_current_state_pause);
                                    else toggletext = context.getString(R.string.screenrec_current_state_recording);
                                } else toggletext = context.getString(R.string.screenrec_current_state_stop);
                            }
                        } else {
                            toggletext = context.getString(R.string.widgetbrightnessnotavail);
                        }
                        break;
                    case "switchaudiorecorder":
                        if(Utils.checkMicAvailable(context)) {
                            if(SettingsUtils.getPreferenceAudioRecShowElapsedTime(context)) {
                                toggletext = Utils.getElapsedAudioRecordingTimeString();
                            } else {
                                if(audioRecorderEnabled) {
                                    if(audioRecorderPaused)
                                        toggletext = context.getString(R.string.audiorec_current_state_pause);
                                    else toggletext = context.getString(R.string.audiorec_current_state_recording);
                                } else toggletext = context.getString(R.string.audiorec_current_state_stop);
                            }
                        } else {
                            toggletext = context.getString(R.string.widgetbrightnessnotavail);
                        }
                        break;
                    // Service menu switches
                    case "switchservicemenu1":
                        // Service-menu labels come from their stored preference strings; an empty
                        // string falls back to the catalogue name.
                        toggletext = SettingsUtils.getPreferenceServiceMenu1String(context);
                        break;
                    case "switchservicemenu2":
                        toggletext = SettingsUtils.getPreferenceServiceMenu2String(context);
                        break;
                }   // switch

                try {
                    // Switches that WidgetConfigUtils.isSwitchWithOptions recognises replace any
                    // computed text with their configured display string.
                    if(WidgetConfigUtils.isSwitchWithOptions(widgettype.toLowerCase())) { //compare widgetype to lowercase string to ignore case
                        toggletext = WidgetConfigUtils.getDisplayOptionalString(widgettype.toLowerCase(), context, myWidgetConfigPrefModel); //compare widgetype to lowercase string to ignore case
                    }

                    // Null or empty text falls back to the name at textId in op_string_values.
                    // With a textId of -1 this throws, and the catch below skips the styling.
                    if(toggletext == null || toggletext.isEmpty()) toggletext = getFullOpString(context, textId);

                    // Day/night mode takes the theme text colour, with the configured colour as
                    // default, on a transparent background; otherwise both configured colours are
                    // applied.
                    if(myWidgetConfigPrefModel.enabledaynightmode) {
                        views.setTextColor(textViewIDS[viewid], getThemeTextColor(context, myWidgetConfigPrefModel.currentTextForeColor));
                        views.setInt(textViewIDS[viewid], "setBackgroundColor", Color.TRANSPARENT);
                    } else {
                        views.setTextColor(textViewIDS[viewid], myWidgetConfigPrefModel.currentTextForeColor);
                        views.setInt(textViewIDS[viewid], "setBackgroundColor", myWidgetConfigPrefModel.currentTextBackColor);
                    }

                    if(myWidgetConfigPrefModel.textwidth > 0) {
                        // textwidth is in dp: 80 dp at density 2.0 gives 160 px after rounding. A
                        // value of 0 or less removes the limit through Integer.MAX_VALUE.
                        int pix = (int) (myWidgetConfigPrefModel.textwidth * context.getResources().getDisplayMetrics().density + 0.5f);
                        views.setInt(textViewIDS[viewid], "setMaxWidth", pix);
                    } else {
                        views.setInt(textViewIDS[viewid], "setMaxWidth", Integer.MAX_VALUE);
                    }
                    views.setInt(textViewIDS[viewid], "setMaxLines", myWidgetConfigPrefModel.textmaxlines);

                    if(toggletext != null) {
                        // A textmaxlength of 0 means no limit; otherwise abbreviateString shortens
                        // the text with "..." as the marker, and the exact cut is decided there.
                        if(myWidgetConfigPrefModel.textmaxlength == 0) {
                            textToDisplay = toggletext;
                        }
                        else textToDisplay = Utils.abbreviateString(toggletext, "...", 0, myWidgetConfigPrefModel.textmaxlength);
                    }

                    // Empty text leaves the view's current text and size as they were.
                    if(!textToDisplay.isEmpty()) {
                        //text style with flags
                        if(myWidgetConfigPrefModel.textflags > 0) {
                            SpannableString spanString = new SpannableString(textToDisplay);
                            // getBitBooleanValue is checked at positions 0, 1 and 2 for bold,
                            // italic and underline, each spanning the whole string; several may
                            // apply at once.
                            if(Utils.getBitBooleanValue(myWidgetConfigPrefModel.textflags, 0)) spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, textToDisplay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //Bold string
                            if(Utils.getBitBooleanValue(myWidgetConfigPrefModel.textflags, 1)) spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, textToDisplay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //Italic string
                            if(Utils.getBitBooleanValue(myWidgetConfigPrefModel.textflags, 2)) spanString.setSpan(new UnderlineSpan(), 0, textToDisplay.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //Underlined string
                            views.setTextViewText(textViewIDS[viewid], spanString);  //set the text
                        } else {
                            views.setTextViewText(textViewIDS[viewid], textToDisplay);  //set the text
                        }
                        // A text size of 0 or less uses 12 sp.
                        if(myWidgetConfigPrefModel.textsize > 0) {
                            views.setTextViewTextSize(textViewIDS[viewid], TypedValue.COMPLEX_UNIT_SP, myWidgetConfigPrefModel.textsize);
                        } else {
                            views.setTextViewTextSize(textViewIDS[viewid], TypedValue.COMPLEX_UNIT_SP, 12);
                        }
                    }
                } catch (final Exception ex){
                    MyDebug.Log_d("___setToggleTextView___", ex.toString());
                }
            } catch (final Exception ex){
                MyDebug.Log_d("___setToggleTextView___", ex.toString());
            }
        }
    }


    /*-------------------------------------------------------------------------------------------------*/
    private static void setWidgetColorPreferences(RemoteViews remoteViews, Context context, int appWidgetId, WidgetConfigPrefDataModel prefDataModel, AppWidgetManager appWidgetManager){
        //imposto il colore del background del widget
        int colorFinalBackground = prefDataModel.currentPickerColor;
        // Applies the widget background: the picked colour, or the theme background when day/night
        // mode is on. Without custom corners it tints a fixed drawable, using RGB as a colour
        // filter and alpha separately. With custom corners it draws a filled rounded rectangle
        // into a bitmap sized from the widget's reported minimum size.
        if(prefDataModel.enabledaynightmode){
            colorFinalBackground = getThemeBackgroundColor(context, colorFinalBackground);
        }
        // The ARGB value is split so that alpha can be set on its own and the colour filter can
        // use opaque RGB.
        int colorAlpha = Utils.getColorAlphaValuefromInteger(colorFinalBackground);
        int colorRed = Utils.getColorREDValuefromInteger(colorFinalBackground);
        int colorGreen = Utils.getColorGREENValuefromInteger(colorFinalBackground);
        int colorBlue = Utils.getColorBLUEValuefromInteger(colorFinalBackground);
        MyDebug.Log_d("___setWidgetColorPreferences___", Integer.toHexString(colorFinalBackground));

        if(!prefDataModel.useCustomRoundCorners)
        {
            //stile del widget con background normal senza arrotondare i sui bordi
            remoteViews.setInt(R.id.BackgroundImageView, "setColorFilter", Color.rgb(colorRed, colorGreen, colorBlue));
            // ImageView.setAlpha with an int takes 0..255, the same range as the alpha component.
            remoteViews.setInt(R.id.BackgroundImageView, "setAlpha", colorAlpha);
            remoteViews.setImageViewResource(R.id.BackgroundImageView, R.drawable.widgetshadowtransparent);
            remoteViews.setInt(R.id.relativeLayout, "setBackgroundResource", R.drawable.widgetshadowtransparent);
        }else{
            //stile del widget con background con bordi arrotondati
            try
            {
                // Options report sizes in dp. Missing keys read as 0, and the size check below
                // then skips drawing.
                Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
                int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                int maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
                int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
                int maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
                MyDebug.Log_d("___setWidgetColorPreferences2___", minWidth + " / " + maxWidth + " -> " + minHeight + " / " + maxHeight);

                float scale = context.getResources().getDisplayMetrics().density;
                // Converts dp to px with rounding: 250 dp at density 2.75 gives 688 px, and a 16
                // dp corner gives 44 px.
                int widgetWIDTH = (int) (minWidth * scale + 0.5f);
                int widgetHEIGTH = (int) (minHeight * scale + 0.5f);
                int widgetRoundedCorners = (int) (prefDataModel.currentRoundCornerSize * scale + 0.5f);

                if (widgetWIDTH > 0 && widgetHEIGTH > 0)
                {
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.argb(colorAlpha, colorRed, colorGreen, colorBlue));
                    // forma rettangolare con angoli arrotondati disegnata su bitmap
                    ShapeAppearanceModel shapeBase = new ShapeAppearanceModel();
                    ShapeAppearanceModel.Builder rectShapeBuilder = new ShapeAppearanceModel.Builder(shapeBase);
                    rectShapeBuilder.setAllCornerSizes(widgetRoundedCorners);
                    ShapeAppearanceModel rectShape = rectShapeBuilder.build();
                    MaterialShapeDrawable rectDrawable = new MaterialShapeDrawable(rectShape);
                    rectDrawable.setFillColor(colorStateList);
                    // The drawable is bounded to exactly the bitmap size, so the rounded shape
                    // fills it; ARGB_8888 keeps the alpha of the fill colour.
                    rectDrawable.setBounds(0,0,widgetWIDTH,widgetHEIGTH);
                    Bitmap btmp = Bitmap.createBitmap(widgetWIDTH, widgetHEIGTH, Bitmap.Config.ARGB_8888);
                    rectDrawable.draw(new Canvas(btmp));
                    remoteViews.setImageViewBitmap(R.id.BackgroundImageView, btmp);
                }
            }
            catch (Exception e){
                // Any failure while building the bitmap, such as missing options, is logged, and
                // the previous background stays.
                MyDebug.Log_d("___setWidgetColorPreferences Exception___", e.toString());
            }
        }
    }

    /*-------------------------------------------------------------------------------------------------*/

	public static void unRegisterProximitySensor(Context context)
	{
		// Removes any pending screen-off task, then unregisters and clears the listener. The
		// callback is removed even when context is null. The listener reference is cleared only
		// when a SensorManager is obtained. The screen-off and timer flags are left as they are.
		MyDebug.Log_d("___unRegisterProximitySensor___", sensorEventListener + " -> " + handler + " -> " + runnable);
		if (runnable != null && handler != null)
			handler.removeCallbacks(runnable);
		
		if(context != null)
		{
			SensorManager mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
			if(mSensorManager != null)
			{
				mSensorManager.unregisterListener(sensorEventListener);
				sensorEventListener = null;
			}
		}
	}
	
	/**
	 * Schedules or cancels the periodic WidgetUpdaterService start from the keep-alive preference,
	 * which is in minutes. Example: 15 gives a first start now and then one every 900000 ms.
	 * ELAPSED_REALTIME alarms do not wake a sleeping device, and setRepeating is inexact from API
	 * 19, so starts may drift. A value of 0 or less cancels. The same PendingIntent is reused, so
	 * a new call replaces the old schedule.
	 */
	public static void updateAlarmService(Context context) {
		if(context != null)
		{
			MyDebug.Log_d("___WidgetUtils___", "____WidgetUpdaterService updateAlarmService_____ = " + service);
			AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			
			final int timeAlarm = SettingsUtils.getPreferenceWidgetKeepAlive(context.getApplicationContext());
			if(timeAlarm > 0)
			{
				setAlarmService(context);
				
				if(mgr != null)
					mgr.setRepeating(AlarmManager.ELAPSED_REALTIME,
							SystemClock.elapsedRealtime(),
							timeAlarm * 60000L, service);
				MyDebug.Log_d("___WidgetUtils___", "____WidgetUpdaterService setRepeating Alarm_____ = " + service);
			}else
			{
				cancelAlarmService(context);
			}
		}
	}
	
	// Runs the action bound to a widget switch, looked up by its lower-cased name
	private static void toggleHandleOnReceive(Context context, String str, int appWidgetId, WidgetConfigPrefDataModel mPreferences, ArrayList<String> listPackageName)
	{
		// Lower-casing lets stored names match the lower-case case labels however they were saved.
		// Names that no case lists reach the default branch.
		String switchName = str.toLowerCase();
		switch (switchName) {
		case "switchairplane":
			WidgetUtilsDeviceControls.executeAirplaneToggle(context);
			break;
		case "switchaccessibility":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_ACCESSIBILITY_SETTINGS);
			break;
		case "switchbrightnesstoggle":
			if (Utils.checkSystemWritePermission(context))
			{
				// Automatic brightness is switched to manual first so that the new level is
				// applied. Without write-settings permission, the permission request screen opens
				// instead. The boolean gives the step direction in setNewBrightnessValue: true
				// here, false for switchbrightnessprev.
				if(WidgetUtilsDeviceControls.getBrightnessMode(context, -1) == 1)
					WidgetUtilsDeviceControls.setBrightnessMode(context, 0);
				
				Utils.setNewBrightnessValue(context, true);
			}
			else
				Utils.callSystemWritePermission(context);
			break;
		case "switchopenmarket":
			// The number passed to openDefaultApp selects which default app opens; each launcher
			// case uses its own value.
			WidgetUtilsDeviceControls.openDefaultApp(context, 9);
			break;
		case "switchwifitoggle":
			WidgetUtilsDeviceControls.executeWifiToggle(context);
			break;
		case "switchopencalc":
			WidgetUtilsDeviceControls.openDefaultApp(context, 1);
			break;
		case "switchopenmaps":
			WidgetUtilsDeviceControls.openDefaultApp(context, 6);
			break;
		case "switchopenphotocam":
			WidgetUtilsMethods.openSettingsPage(context, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
			break;
		case "switchdataenabled":
			WidgetUtilsDeviceControls.executeDataEnabledToggle(context);
			break;
		case "switchdefaultapps":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
			break;
		case "switchcachecleaner":
			WidgetUtilsMethods.executeCacheCleaner(context);
			break;
		case "switchdonotdisturb":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Needs Android 6. With policy access granted, the management preference chooses
				// between toggling DND and opening the priority settings page. Without access, the
				// notification access screen opens.
				if (Utils.checkDNDAccessPermission(context)) {
					if (SettingsUtils.getPreferenceWidgetEnableDNDManagement(context))
						WidgetUtilsDeviceControls.executeDNDtoggle(context, getDoNotDisturbMode(context));
					else
						WidgetUtilsMethods.openSettingsPage(context, "android.settings.ZEN_MODE_PRIORITY_SETTINGS");
				} else {
					Utils.callNotificationAccessSettings(context);
				}
			} else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchnetworkstatus":
			// On a click, the info box or operator settings open only when SIM 0 is READY;
			// otherwise the generic network operator settings open.
			if (WidgetUtilsMethods.getCurrentSimState(context, 0) == TelephonyManager.SIM_STATE_READY) {
				if (SettingsUtils.getPreferenceWidgetNetworkCallInfoBox(context))
					WidgetNetworkInfoBox.start(context, 0);
				else
					WidgetUtilsMethods.openNetworkOperatorSettingsPage(context, 0);
			} else
				WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
			break;
		case "switchaccounttoggle":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_SYNC_SETTINGS);
			break;
		case "switchbuttonaccess":
			// A false return from the accessibility command shows the not-supported toast.
			if (!WidgetUtilsMethods.runAccessibilityCommand(context, 11))
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchhomebutton":
			// Root path first: with root enabled, key event 3 (KeyEvent.KEYCODE_HOME) goes through
			// a root shell. If root is off or the command reports failure, the accessibility
			// action is used instead. The back, notification and quick-settings cases follow the
			// same pattern.
			boolean exit = SettingsUtils.getPreferenceRootAccess(context);
			if (exit)
				exit = WidgetUtilsMethods.setConnectionWithRoot(false, 0, "input keyevent 3\n");
			if (!exit)
				WidgetUtilsMethods.runAccessibilityCommand(context, 2);
			break;
		case "switchdpadright":
			// D-pad actions need Android 13; older releases get a not-supported toast. The up,
			// down, left and centre cases work the same way.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				WidgetUtilsMethods.runAccessibilityCommand(context, 19);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchvolumeringdown":
			// The number for each volume switch matches the one the image code passes to
			// isVolumeNotZero or isMaxVolume for the same switch, so the icon tracks the stream
			// that the click changes.
			WidgetUtilsMethods.decreaseVolume(context, 2);
			break;
		case "switchdatetimeh1":
		case "switchdatetimeh2":
		case "switchdatetimem1":
		case "switchdatetimem2":
		case "switchdatetime":
		case "switchdateyear":
		case "switchdatetimediv":
		case "switchdateday":
		case "switchdatemonth":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_DATE_SETTINGS);
			break;
		case "switchsecuritytoggle":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_SECURITY_SETTINGS);
			break;
		case "switchsimprofiles":
			WidgetUtilsMethods.openSettingsPage(context, "android.settings.MANAGE_ALL_SIM_PROFILES_SETTINGS");
			break;
		case "switchimmersivemode":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				WidgetUtilsMethods.executeImmersiveToggle(context);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchoptpowermenu":
			WidgetUtilsMethods.openSettingsPage(context, "android.settings.ACTION_POWER_MENU_SETTINGS");
			break;
		case "switchdialpadtones":
			WidgetUtilsDeviceControls.toggleDialpadTones(context);
			break;
		case "switchscreensaver":
		case "switchdockingtoggle":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_DREAM_SETTINGS);
			break;
		case "switchlauncherdrawer":
			// From Android 11, the accessibility command runs when the service is on; otherwise,
			// and on older releases, openLauncherDrawer is used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				if (Utils.isAccessibilitySettingsOn(context))
					WidgetUtilsMethods.runAccessibilityCommand(context, 14);
				else
					WidgetUtilsMethods.openLauncherDrawer(context);
			} else {
				WidgetUtilsMethods.openLauncherDrawer(context);
			}
			break;
		case "switchbarcodescanner":
			// The CameraX preview is used only from Lollipop with the CameraX preference on; the
			// other preview activity is used otherwise. The OCR scanner case follows the same
			// rule.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
					SettingsUtils.getPreferenceBarcodeUseCameraXLibraries(context))
				CameraXLivePreviewActivity.start(context, "Barcode Scanning");
			else
				LivePreviewActivity.start(context, "Barcode Scanning");
			break;
		case "switchvolumealarmdown":
			WidgetUtilsMethods.decreaseVolume(context, 4);
			break;
		case "switchpowermenu":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				WidgetUtilsMethods.runAccessibilityCommand(context, 6);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchrecentbutton":
			WidgetUtilsMethods.runAccessibilityCommand(context, 3);
			break;
		case "switchopencontacts":
			WidgetUtilsDeviceControls.openDefaultApp(context, 3);
			break;
		case "switchshortcutaccess":
			if (!WidgetUtilsMethods.runAccessibilityCommand(context, 13))
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchopennotific":
			boolean rootAccess = SettingsUtils.getPreferenceRootAccess(context);
			if (rootAccess)
				rootAccess = WidgetUtilsMethods.setConnectionWithRoot(false, 0, "cmd statusbar expand-notifications\n");
			if (!rootAccess)
				WidgetUtilsMethods.runAccessibilityCommand(context, 4);
			break;
		case "switchsafetycenter":
			WidgetUtilsMethods.openSettingsPage(context, "android.intent.action.SAFETY_CENTER");
			break;
		case "switchnextalarm":
			WidgetUtilsMethods.openSettingsPage(context, AlarmClock.ACTION_SHOW_ALARMS);
			break;
		case "switchchargesounds":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				WidgetUtilsDeviceControls.executeChargingSoundsToggle(context, false);
			} else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchextstorage":
		case "switchstoragetoggle":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_INTERNAL_STORAGE_SETTINGS);	
			break;
		case "switchsoundeffects":
			WidgetUtilsDeviceControls.toggleSoundEffects(context);
			break;
		case "switchopencalendar":
			WidgetUtilsDeviceControls.openDefaultApp(context, 2);
			break;
		case "switchdoubletapwake":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				WidgetUtilsDeviceControls.executeDT2WToggle(context, false);
			} else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchshowseconds":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				WidgetUtilsDeviceControls.executeShowSecondsToggle(context, false);
			} else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchhotspotwifi":
			if (SettingsUtils.getPreferenceWidgetEnableLocalHotspot(context))
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// Without braces the nesting works like this. With the local-hotspot
					// preference on and Android 8 or later, hotspotIsEnabled chooses
					// turnOffHotspot or turnOnHotspot. With the preference on below Android 8,
					// tether settings open. With the preference off, setWifiHotspotStatus is
					// called with false.
					if(hotspotIsEnabled) WidgetUtilsMethods.turnOffHotspot(context);
					else WidgetUtilsMethods.turnOnHotspot(context);
				}
				else
					WidgetUtilsDeviceControls.executeTetherSettings(context);
			else
				WidgetUtilsDeviceControls.setWifiHotspotStatus(context, false);
			break;
		case "switchnfctoggle":
			WidgetUtilsDeviceControls.executeNfcToggle(context);
			break;
		case "switchopenemail":
			WidgetUtilsDeviceControls.openDefaultApp(context, 4);
			break;
		case "switchopenmusic":
			WidgetUtilsDeviceControls.openDefaultApp(context, 8);
			break;
		case "switchvolumecalldown":
			WidgetUtilsMethods.decreaseVolume(context, 0);
			break;
		case "switchnotifications":
			WidgetUtilsDeviceControls.executeNotificationSettings(context);
			break;
		case "switchvibrationtoggle":
			// The vibration toggle alternates between normal and vibrate, and silent also goes to
			// normal. A negative status does nothing.
			int volumeStatus = WidgetUtilsDeviceControls.getVolumeStatus(context);
			if (volumeStatus >= 0)
			{
				MyDebug.Log_d("___VOLUME2_VALUE___", String.valueOf(volumeStatus));
				switch (volumeStatus)
				{
				case AudioManager.RINGER_MODE_SILENT:
				case AudioManager.RINGER_MODE_VIBRATE:
					WidgetUtilsDeviceControls.setVolumeStatus(context, AudioManager.RINGER_MODE_NORMAL);
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					WidgetUtilsDeviceControls.setVolumeStatus(context, AudioManager.RINGER_MODE_VIBRATE);
					break;
				}
			}
			break;
		case "switchnightsettings":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_NIGHT_DISPLAY_SETTINGS);
			break;	
		case "switchbatterylevel":
			if (SettingsUtils.getPreferenceWidgetBatteryCallInfoBoxButton(context))
				WidgetBatteryInfoBox.start(context);
			else
				WidgetUtilsMethods.openBatterySettingsWindow(context);
			break;
		case "switchbatterysaver":
			// Passes the battery status cached in WidgetUtilsRegisters.mBatteryStat rather than
			// reading it again.
			WidgetUtilsDeviceControls.executeBatterySaverToggle(context, WidgetUtilsRegisters.mBatteryStat);
			break;
		case "switchtaskcleaner":
			// Posted through a Handler instead of run inline. new Handler() binds to the current
			// thread's looper, so this path needs a thread with a looper, such as the main thread
			// that delivers broadcasts.
			new Handler().post(new ContextRunnable(0, context));
			break;
		case "switchconversations":
			WidgetUtilsMethods.openSettingsPage(context, "android.settings.CONVERSATION_SETTINGS");
			break;
		case "switchaudiorecorder":
			// The enabled flag alone chooses stop or start; the paused flag plays no part in a
			// click.
			if (audioRecorderEnabled)
				WidgetUtilsMethods.stopAudioRecording(context);
			else
				WidgetUtilsMethods.startAudioRecording(context);
			break;
		case "switchvolumedown":
			WidgetUtilsMethods.decreaseVolume(context, 3);
			break;
		case "switchdocumentscan":
			// MemoryInfo.totalMem is in bytes. The scanner starts only from Lollipop and at or
			// above the fixed byte threshold. FLAG_ACTIVITY_NEW_TASK is required to start an
			// activity from a non-activity context, and CLEAR_TASK clears any existing task of
			// that activity.
			long totalMem = MemoryUtils.getMemoryInfo(context).totalMem;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && 
				totalMem >= 1992294L)
			{
				MyDebug.Log_d("____start____", String.valueOf(context));
				Intent scanIntent = new Intent(context, DocumentScannerActivity.class);
				scanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				scanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(scanIntent);
			}
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;	
		case "switchbackbutton":
			boolean rootAccess2 = SettingsUtils.getPreferenceRootAccess(context);
			if (rootAccess2) rootAccess2 = WidgetUtilsMethods.setConnectionWithRoot(false, 0, "input keyevent 4\n");
			// The same root-then-accessibility fallback as the home button, with key event 4
			// (KeyEvent.KEYCODE_BACK).
			MyDebug.Log_d("__rootFlagBack___", String.valueOf(rootAccess2));
			if (!rootAccess2)
				WidgetUtilsMethods.runAccessibilityCommand(context, 1);
			break;
		case "switchappwrite":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_MANAGE_WRITE_SETTINGS);
			break;	
		case "switchrebootbutton":
			// Root only: a false result, for example when root is not granted, shows the
			// enable-root hint toast. Shutdown uses the same call with false as its first
			// argument.
			if (!WidgetUtilsMethods.setConnectionWithRoot(true, 3, null))
				ToastUtils.showToast(context, R.string.widgetEnableRootSummary, context, Toast.LENGTH_SHORT);
			break;
		case "switchocrimage":
			StillImageActivity.start(context, "Text Recognition Latin");
			break;
		case "switchbluetooth":
			if (WidgetUtilsDeviceControls.isBluetoothAvailable())
				WidgetUtilsDeviceControls.setBluetoothStatus(context, !WidgetUtilsDeviceControls.getBluetoothStatus(), true, false);
			break;
		case "switchnotificationhistory":
			WidgetUtilsDeviceControls.executeNotificationHistory(context);
			break;
		case "switchvolumecallup":
			WidgetUtilsMethods.increaseVolume(context, 0);
			break;
		case "switchmemoryusage":
			WidgetUtilsDeviceControls.executeMemoryUsage(context);
			break;
		case "switchmediascan":
			WidgetUtilsMethods.executeMediaScanner(context);
			break;
		case "switchsendallwols":
			// Collects every Wake-on-LAN slot of this widget from the list passed in by
			// handleOnReceive. Each slot's configured string is read from the loaded preference
			// model.
			ArrayList<CustomWolDataModel> mCustomWolDataModels1 = new ArrayList<>();
			for(int i1 = 0; i1<listPackageName.size(); i1++)
			{
				if(listPackageName.get(i1).toLowerCase().startsWith("switchwoltoggle"))
				{
					String data = WidgetConfigUtils.getSwitchOptionalString(listPackageName.get(i1), mPreferences);
					if(data != null && !data.isEmpty())
					{
						String[] data2 = data.split(",");
						// Each entry must split into exactly four non-empty fields. "a,b,c,d" is
						// accepted, while "a,b,,d" is skipped; "a,b,c," splits into three because
						// String.split drops trailing empty strings, so it is skipped too.
						if(data2.length  == 4 && !data2[0].isEmpty() && !data2[1].isEmpty() && !data2[2].isEmpty() && !data2[3].isEmpty())
						{
							mCustomWolDataModels1.add(new CustomWolDataModel(data2[0],
									data2[1], data2[2], data2[3]));
						}
					}
				}
			}
			// With no usable entry, the user gets a long toast and nothing is sent.
			if(mCustomWolDataModels1.isEmpty())
			{
				ToastUtils.showToast(context, R.string.wol_noWOLswitchfound, context, Toast.LENGTH_LONG);
			}else
			{
				if(Utils.checkNetworkConnection(context))
				{
					Utils.MagicPacketSendAllParams mNetTaskParms = new Utils.MagicPacketSendAllParams(mCustomWolDataModels1, context);

					Utils.SendAllPacketWidgetTaskNew mNetTask = new Utils.SendAllPacketWidgetTaskNew();
					// All collected entries go out in one task, wrapped in a single parameter
					// object; without a network connection a toast is shown instead.
					mNetTask.execute(mNetTaskParms);

				}else
					ToastUtils.showToast(context, R.string.wol_nonetconn, context, Toast.LENGTH_LONG);
			}
			break;
		case "switchautosync":
			// isAutoSyncEnabled and setAutoSyncEnabled take no context; the click writes the
			// negated current value.
			WidgetUtilsDeviceControls.setAutoSyncEnabled(!WidgetUtilsDeviceControls.isAutoSyncEnabled());
			break;
		case "switchscreendimmer":
			WidgetUtilsMethods.openSettingsPage(context, "android.settings.REDUCE_BRIGHT_COLORS_SETTINGS");
			break;
		case "switchbubblenotify":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				WidgetUtilsDeviceControls.executeNotificationBubblesToggle(context, false);
			} else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchflashlight":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (WidgetUtilsDeviceControls.getCameraId(context) == null)
					ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
				else
				{
					// A state of -1 (unknown) calls setTorchMode with false, false. Otherwise the
					// first argument is true when the torch is off (state 0), so the opposite
					// state is requested, and the second argument is true.
					if (WidgetUtilsRegisters.mFlashlightState == -1)
						WidgetUtilsDeviceControls.setTorchMode(context, false, false);
					else
						WidgetUtilsDeviceControls.setTorchMode(context, WidgetUtilsRegisters.mFlashlightState == 0,
								true);
				}
			} else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchhapticfeedback":
			WidgetUtilsDeviceControls.toggleHapticFeedback(context);
			break;
		case "switchbrightnessprev":
			if (Utils.checkSystemWritePermission(context))
			{
				if(WidgetUtilsDeviceControls.getBrightnessMode(context, -1) == 1)
					WidgetUtilsDeviceControls.setBrightnessMode(context, 0);
				
				Utils.setNewBrightnessValue(context, false);
			}
			else
				Utils.callSystemWritePermission(context);
			break;
		case "switchstayawake":
			WidgetUtilsDeviceControls.executeStayAwakeToggle(context, false);
			break;
		case "switchdpaddown":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				WidgetUtilsMethods.runAccessibilityCommand(context, 17);	
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchdpadleft":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				WidgetUtilsMethods.runAccessibilityCommand(context, 18);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchappsearch":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_APP_SEARCH_SETTINGS);
			break;
		case "switchplaypause":
			// On Android 11 and later with the accessibility service on, the accessibility command
			// runs and the case ends there. Otherwise, including Android 11 without the service,
			// key event 79 (KeyEvent.KEYCODE_HEADSETHOOK) is tried through root, and a toast
			// reports failure.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
				if (Utils.isAccessibilitySettingsOn(context)) {
					WidgetUtilsMethods.runAccessibilityCommand(context, 10);
					break;
				}
			boolean rootAccess3 = SettingsUtils.getPreferenceRootAccess(context);
			if (rootAccess3) rootAccess3 = WidgetUtilsMethods.setConnectionWithRoot(false, 0, "input keyevent 79\n");
			if (!rootAccess3)
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchdarktheme":
			WidgetUtilsDeviceControls.executeDarkModeSwitch(context, false);
			break;
		case "switchvolumeringup":
			WidgetUtilsMethods.increaseVolume(context, 2);
			break;
		case "switchopenvideocam":
			WidgetUtilsMethods.openSettingsPage(context, MediaStore.INTENT_ACTION_VIDEO_CAMERA);
			break;
		case "switchvoicecommand":
			WidgetUtilsMethods.openSettingsPage(context, Intent.ACTION_VOICE_COMMAND);
			break;
		case "switchbatteryopts":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
			break;
		case "switchnotifvibrate":
			WidgetUtilsDeviceControls.openAccessibilitySettingsForVibration(context);
			break;
		case "switchappssettings":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_APPLICATION_SETTINGS);
			break;
		case "switchweathertoggle":
			// Cached weather opens the info screen. Otherwise the first matching cause is
			// reported. With no location access and auto-location on, an alert points to the scan
			// option and the disable-auto-location preference. A stored retrieval error of 4 shows
			// the certificate message. No network shows the no-connection alert. In any other
			// case, a toast says no weather data is available.
			if (WidgetUtilsMethods.weather != null)
				WeatherInfoActivity.start(context);
			else if (!Utils.checkFullGPSAccessStatus(context) &&
					!SettingsUtils.getPreferenceWeatherDisableAutoLocation(context) &&
					WidgetUtilsMethods.weather == null)
				WidgetAlertSettingsInfoBox.start(context, context.getString(R.string.weather_main_category_name), 
	  					context.getString(R.string.weather_nogps_available), 
	  					context.getString(R.string.ipscanoptionsstring),
	  					"button_rssigpstoggle", 2, 
	  					context.getString(R.string.weather_disable_auto_location_recovery), 
	  					"pref_weather_disable_auto_location", 6, false);
			else if (WidgetUtilsMethods.weatherRetrieveException == 4)
				WidgetAlertSettingsInfoBox.start(context, context.getString(R.string.weather_main_category_name), 
	  					context.getString(R.string.weather_nohttpscertificate_available), false);
			else if (!Utils.checkNetworkConnection(context))
				WidgetAlertSettingsInfoBox.start(context, context.getString(R.string.weather_main_category_name), 
	  					context.getString(R.string.weather_nonetconnection), false);
			else ToastUtils.showToast(context, R.string.weather_noweatherinfo_available, context, Toast.LENGTH_SHORT);
			break;
		case "switchgpstoggle":
			// Without the scan option, an alert offers to enable it. With the option and the
			// info-box preference, cached addresses open GpsInfoActivity; otherwise a toast
			// appears, plus location settings when a network connection exists. Without the
			// preference, the GPS toggle runs.
			if (!Utils.checkCurrentRSSIscanoption(context)) {
	  				WidgetAlertSettingsInfoBox.start(context, context.getString(R.string.devicecontrolservice_control_name_gps), 
	  					context.getString(R.string.nogps_available), 
	  					context.getString(R.string.ipscanoptionsstring),
	  					"button_rssigpstoggle", 2, false);
			} else {
				if (SettingsUtils.getPreferenceWidgetGPSCallInfoBoxButton(context)) {
					MyDebug.Log_d("____switchgpstoggle____", String.valueOf(WidgetUtilsRegisters.geoAddresses));
					if (WidgetUtilsRegisters.geoAddresses == null || WidgetUtilsRegisters.geoAddresses.isEmpty()) {
						if (!Utils.checkNetworkConnection(context))
							ToastUtils.showToast(context, R.string.actionUrlnonetconn, context, Toast.LENGTH_SHORT);
						else {
							ToastUtils.showToast(context, R.string.gps_nogpsinfo_available, context, Toast.LENGTH_SHORT);
							WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						}
					} else
						GpsInfoActivity.start(context);
				} else
					WidgetUtilsDeviceControls.executeGPStoggle(context);
			}
			break;
		case "switchprivacysettings":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_PRIVACY_SETTINGS);
			break;
		case "switchbarcodeimage":
			StillImageActivity.start(context, "Barcode Scanning");
			break;	
		case "switchsoundtoggle2way":
			// The two-way sound toggle alternates between normal and silent, and vibrate also goes
			// to normal. A negative status does nothing.
			int volumeStatus2 = WidgetUtilsDeviceControls.getVolumeStatus(context);
			if (volumeStatus2 >= 0)
			{
				MyDebug.Log_d("___VOLUME2_VALUE___", String.valueOf(volumeStatus2));
				switch (volumeStatus2)
				{
				case AudioManager.RINGER_MODE_SILENT:
				case AudioManager.RINGER_MODE_VIBRATE:
					WidgetUtilsDeviceControls.setVolumeStatus(context, AudioManager.RINGER_MODE_NORMAL);
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					WidgetUtilsDeviceControls.setVolumeStatus(context, AudioManager.RINGER_MODE_SILENT);
					break;
				}
			}
			break;
		case "switchautorotatetoggle":
		case "switchdisplayrotate":
			// Both rotate switches write the negation of the current auto-rotate status, so they
			// change the same setting.
			WidgetUtilsDeviceControls.setAutoRotateStatus(context, !WidgetUtilsDeviceControls.getAutoRotateStatus(context));
			break;
		case "switchopengallery":
			WidgetUtilsDeviceControls.openDefaultApp(context, 5);
			break;
		case "switchaodtoggle":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				WidgetUtilsDeviceControls.executeAODToggle(context);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);	
			break;
		case "switchscreenlock":
			// Passes the screen-lock preference as the second argument, whereas the proximity path
			// passes the accessibility-service state.
			WidgetUtilsMethods.executeScreenLock(context, SettingsUtils.getPreferenceScreenLockValues(context));
			break;
		case "switchscreenshot":
			boolean rootAccess5 = SettingsUtils.getPreferenceRootAccess(context);
			// Same root fallback with key event 120 (KeyEvent.KEYCODE_SYSRQ); without root, the
			// accessibility screenshot needs Android 9.
			if (rootAccess5)
				rootAccess5 = WidgetUtilsMethods.setConnectionWithRoot(false, 0, "input keyevent 120\n");
			if (!rootAccess5)
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
					WidgetUtilsMethods.runAccessibilityCommand(context, 9);
				else
					ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchscreentimeout":
			// A true return means the timeout changed, so the widget is redrawn at once and the
			// label shows the new value. true steps one way; false, used by switchscrtimeoutprev,
			// steps the other.
			if(WidgetUtilsDeviceControls.setNewScreenTimeoutValue(context, true))
				WidgetUtilsRegisters.forceWidgetRedraw(context);
			break;
		case "switchvolumealarmup":
			WidgetUtilsMethods.increaseVolume(context, 4);
			break;
		case "switchvpnsettings":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_VPN_SETTINGS);
			break;
		case "switchsatelliteset":
			WidgetUtilsMethods.openSettingsPage(context, "android.settings.SATELLITE_SETTING");
			break;
		case "switchquicksettings":
			boolean exit2 = SettingsUtils.getPreferenceRootAccess(context);
			if (exit2)
				exit2 = WidgetUtilsMethods.setConnectionWithRoot(false, 0, "cmd statusbar expand-settings\n");
			if (!exit2)
				WidgetUtilsMethods.runAccessibilityCommand(context, 5);
			break;
		case "switchscrtimeoutprev":
			if(WidgetUtilsDeviceControls.setNewScreenTimeoutValue(context, false))
				WidgetUtilsRegisters.forceWidgetRedraw(context);
			break;
		case "switchkeyboardstoggle":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_INPUT_METHOD_SETTINGS);
			break;
		case "switchlocaletoggle":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_LOCALE_SETTINGS);
			break;
		case "switchappsoverlay":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
			break;
		case "switchvolumeup":
			WidgetUtilsMethods.increaseVolume(context, 3);
			break;
		case "switchvrservices":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_VR_LISTENER_SETTINGS);
			break;
		case "switchrunappactivity":
			WidgetActivityInfoBox.start(context, 1);
			break;
		case "switchmakeappshortcut":
			WidgetActivityInfoBox.start(context, 0);
			break;
		case "switchocrscanner":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && 
					SettingsUtils.getPreferenceBarcodeUseCameraXLibraries(context))
				CameraXLivePreviewActivity.start(context, "Text Recognition Latin");
			else
				LivePreviewActivity.start(context, "Text Recognition Latin");
			break;
		case "switchvolumenotifydown":
			WidgetUtilsMethods.decreaseVolume(context, 5);
			break;
		case "switchnetworkdualsim":
			// Same rule as switchnetworkstatus, but for SIM 1: the info box or operator page opens
			// only when that SIM is READY.
			if (WidgetUtilsMethods.getCurrentSimState(context, 1) == TelephonyManager.SIM_STATE_READY) {
				if (SettingsUtils.getPreferenceWidgetNetworkCallInfoBox(context))
					WidgetNetworkInfoBox.start(context, 1);
				else
					WidgetUtilsMethods.openNetworkOperatorSettingsPage(context, 1);
			} else
				WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
			break;
		case "switchopenbrowser":
			WidgetUtilsDeviceControls.openDefaultApp(context, 0);
			break;	
		case "switchradioinfo":
			WidgetUtilsMethods.executeRadioInfo(context);
			break;
		case "switchvolumenotifyup":
			WidgetUtilsMethods.increaseVolume(context, 5);
			break;
		case "switchdpadcenter":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				WidgetUtilsMethods.runAccessibilityCommand(context, 20);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchregionalset":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_REGIONAL_PREFERENCES_SETTINGS);
			break;
		case "switchsettingsnotify":
			WidgetUtilsMethods.openSettingsPage(context, "android.settings.NOTIFICATION_SETTINGS");
			break;
		case "switchnfcpayment":
			WidgetUtilsDeviceControls.executeNFCPayments(context);
			break;
		case "switchbtsettings":
			// Without braces, the else belongs to the inner if. With Bluetooth on and the info-box
			// preference set, the info box opens; otherwise Bluetooth settings open. When no
			// adapter is available, nothing happens.
			if (WidgetUtilsDeviceControls.isBluetoothAvailable())
				if (WidgetUtilsDeviceControls.getBluetoothStatus() &&
						SettingsUtils.getPreferenceWidgetBluetoothCallInfoBoxButton(context))
					WidgetBluetoothInfoBox.start(context);
				else
					WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_BLUETOOTH_SETTINGS);
			break;	
		case "switchshutdownbutton":
			if (!WidgetUtilsMethods.setConnectionWithRoot(false, 3, null))
				ToastUtils.showToast(context, R.string.widgetEnableRootSummary, context, Toast.LENGTH_SHORT);
			break;
		case "switchsoundtoggle":
			// The three-way sound toggle cycles silent → vibrate → normal → silent. A negative
			// status does nothing.
			int volumeStatus3 = WidgetUtilsDeviceControls.getVolumeStatus(context);
			if (volumeStatus3 >= 0)
			{
				MyDebug.Log_d("___VOLUME_VALUE___", String.valueOf(volumeStatus3));
				switch (volumeStatus3)
				{
				case AudioManager.RINGER_MODE_SILENT:
					WidgetUtilsDeviceControls.setVolumeStatus(context, AudioManager.RINGER_MODE_VIBRATE);
					break;
				case AudioManager.RINGER_MODE_VIBRATE:
					WidgetUtilsDeviceControls.setVolumeStatus(context, AudioManager.RINGER_MODE_NORMAL);
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					WidgetUtilsDeviceControls.setVolumeStatus(context, AudioManager.RINGER_MODE_SILENT);
					break;
				}
			}
			break;
		case "switchsplitscreen":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				WidgetUtilsMethods.runAccessibilityCommand(context, 7);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchfingerprint":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_FINGERPRINT_ENROLL);
			break;	
		case "switchvibratering":
			WidgetUtilsDeviceControls.toggleVibrateWhenRinging(context);
			break;
		case "switchbrightslider":
			WidgetUtilsMethods.executeBrightnessSlider(context);
			break;
		case "switchscreenrecorder":
			// Below Lollipop the click does nothing; from Lollipop on, the enabled flag chooses
			// stop or start.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				if (screenRecorderEnabled)
					WidgetUtilsMethods.stopScreenRecording(context);
				else
					WidgetUtilsMethods.startScreenRecording(context);
			break;
		case "switchntpsettime":
			WidgetUtilsMethods.executeNTPSetTime(context);
			break;
		case "switchsettingstoggle":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_SETTINGS);
			break;
		case "switchtethering":
			WidgetUtilsDeviceControls.setTetheringStatus(context, false);
			break;
		case "switchautobrightness":
			// Mode 1 becomes 0, and any other returned value becomes 1, so anything that does not
			// read as automatic turns automatic brightness on.
			if(WidgetUtilsDeviceControls.getBrightnessMode(context, 0)
					== 1)
				WidgetUtilsDeviceControls.setBrightnessMode(context, 0);
			else
				WidgetUtilsDeviceControls.setBrightnessMode(context, 1);
			break;
		case "switchheadsuptoggle":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				WidgetUtilsDeviceControls.executeHeadsupToggle(context);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchcasttoggle":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				WidgetUtilsMethods.openSettingsPage(context, "android.settings.CAST_SETTINGS");
			else
				WidgetUtilsMethods.openSettingsPage(context, "android.settings.WIFI_DISPLAY_SETTINGS");
			break;
		case "switchservicemenu1":
			WidgetUtilsMethods.executeServiceMenu(context, 1);
			break;
		case "switchservicemenu2":
			WidgetUtilsMethods.executeServiceMenu(context, 2);
			break;
		case "switchdisplaytoggle":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_DISPLAY_SETTINGS);
			break;
		case "switchdndaccess":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				WidgetUtilsDeviceControls.callNotificationAccessSettings(context);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchuserdictionary":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_USER_DICTIONARY_SETTINGS);
			break;	
		case "switchprinting":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_PRINT_SETTINGS);
			break;
		case "switchdpadup":
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				WidgetUtilsMethods.runAccessibilityCommand(context, 16);
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchwifisettings":
			// As with switchbtsettings, the else belongs to the inner if. With Wi-Fi on and the
			// info-box preference set, the info box opens; otherwise the Wi-Fi settings page
			// opens. Without Wi-Fi hardware, nothing happens.
			if (WidgetUtilsDeviceControls.isWIFIAvailable(context))
				if (WidgetUtilsDeviceControls.getWIFIStatus(context) &&
						SettingsUtils.getPreferenceWidgetWifiCallInfoBox(context))
					WidgetWifiInfoBox.start(context);
				else
					WidgetUtilsMethods.openDefaultWifiSettingsPage(context);
			break;
		case "switchapphomeset":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_HOME_SETTINGS);
			break;
		case "switchdatasaver":
			// From Android 7 the Data Saver screen is opened directly; if no activity handles that
			// action, the data usage settings open instead. Older releases get a not-supported
			// toast.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				try {
					Intent datasaver = new Intent("android.settings.DATA_SAVER_SETTINGS");
					datasaver.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(datasaver);
				} catch(ActivityNotFoundException e) {
					MyDebug.Log_e("___WidgetUtils___", Objects.requireNonNull(e.getMessage()));
					WidgetUtilsDeviceControls.executeDataUsageSettings(context, false);
				}
			else
				ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
			break;
		case "switchdatausage":
			WidgetUtilsDeviceControls.executeDataUsageSettings(context, false);
			break;
		case "switchusersettings":
			WidgetUtilsDeviceControls.executeUserSettings(context);
			break;
		case "switchdate12_24":
			WidgetUtilsMethods.toggleDateTimeFormat(context);
			break;
		case "switchaudiosettings":
			// On Android 10 and later, with the panel preference queried with 4, the volume panel
			// opens; otherwise the full sound settings page opens.
			if (Utils.isQandroidRelease() && SettingsUtils.getPreferenceWidgetPanelAndroidQ(context, 4))
				WidgetUtilsMethods.openSettingsPage(context, "android.settings.panel.action.VOLUME");
			else
				WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_SOUND_SETTINGS);
			break;
		case "switchwebsearch":
			WidgetUtilsMethods.openSettingsPage(context, Intent.ACTION_WEB_SEARCH);
			break;	
		case "switchopenmessage":
			WidgetUtilsDeviceControls.openDefaultApp(context, 7);
			break;
		case "switchwellbeing":
			WidgetUtilsDeviceControls.runDigitalWellbeingCommand(context);
			break;
		case "switchmemory":
			WidgetUtilsMethods.executeMemorySettings(context);
			break;
		case "switchdeviceinfo":
			WidgetUtilsMethods.openSettingsPage(context, Settings.ACTION_DEVICE_INFO_SETTINGS);
			break;	
		case "switchbedtimemode":
			WidgetUtilsDeviceControls.executeBedtimeModeSettings(context);
			break;
		case "switchdeveloper":
			WidgetUtilsDeviceControls.executeDeveloperSettingsToggle(context, false);
			break;
		case "switchnotifyassistant":
			WidgetUtilsMethods.openSettingsPage(context, "android.settings.NOTIFICATION_ASSISTANT_SETTINGS");
			break;
		default:
			// Names with no case, including every option slot, run their stored option through
			// WidgetConfigUtils; other unknown names do nothing.
			if(WidgetConfigUtils.isSwitchWithOptions(switchName))
				WidgetConfigUtils.executeOptionalString(switchName, context, mPreferences);
			break;
		}
	}
	/**
	 * Marks the Wi-Fi level as unknown with -1. Only the Wi-Fi value is touched;
	 * clearNetworkLevels resets the cellular values.
	 */
	public static void clearRSSILevels() {
		WidgetUtilsRegisters.mWifiLevel = -1;
		
	}

}
