/*
 * Shows a dialog of battery readings over a transparent activity and refreshes it on a timer while
 * the activity is in the foreground. Static retrieve* helpers turn values from
 * WidgetUtilsRegisters fields, BatteryManager properties, the battery-changed intent and
 * PowerManager into display strings, and each returns the empty string when its value is
 * unavailable. getTextMessage joins the non-empty results into HTML rows. onCreate builds the
 * first message and shows it through displayHtmlMessage, which stores the dialog in the static
 * builder; a java.util.Timer thread then calls runTimerMethod, which posts rTimer to the UI thread
 * through the static mainactivity so the text is rebuilt in place. onPause and onDestroy stop the
 * timer, onResume restarts it, and the isUpdatingAlertDialog flag makes ticks skip while a message
 * is being built.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import it.zenreno.togglestatuswidget.HtmlBuilder;
import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.TileLocaleUtils;
import it.zenreno.togglestatuswidget.Utils;
import it.zenreno.togglestatuswidget.WidgetUtilsMethods;
import it.zenreno.togglestatuswidget.WidgetUtilsRegisters;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public
class WidgetBatteryInfoBox extends AppCompatActivity implements DialogInterface.OnClickListener
{
  /**
   * This activity itself, set in onCreate; openBatterySettings passes it on to open the settings
   * window.
   */
  private                  Context           context;
  /**
   * Static flag that getTextMessage holds true while it builds a message; each timer tick checks
   * it and skips the refresh while it is set.
   */
  static                   boolean           isUpdatingAlertDialog;
  /**
   * Non-null only while the refresh timer runs. startInternalTimer creates it only when it is
   * null, and stopInternalTimer cancels and clears it, so at most one timer exists per instance.
   */
  private                  Timer             mTimer = null;
  /**
   * Refresh period in milliseconds: the preference value in seconds times 1000, so 5 gives 5000.
   * Zero or less means no timer is started and the dialog is never refreshed.
   */
  int timeout = 0;
  /**
   * Last created instance, held statically so the timer code, which has no instance of its own,
   * can reach runOnUiThread and a Context for getTextMessage.
   */
  @SuppressLint("StaticFieldLeak")
  private static Activity    mainactivity;


  /**
   * Only logs. The dialog's buttons and its cancel use the lambdas and method references set in
   * displayHtmlMessage, not this listener.
   */
  @Override
  public
  void onClick(DialogInterface arg0, int arg1)
  {
    MyDebug.Log_d("__WidgetBatteryInfoBox onClick_",arg0+" - "+arg1);
  }

  @Override
  public
  void onCreate(Bundle savedInstanceState)
  {
    // The theme has to be set before super.onCreate so that the activity window is created with
    // it.
    SettingsUtils.SetTransparentTheme(this);
    super.onCreate(savedInstanceState);

    context = this;

    // Assigned before the timer starts, because every tick goes through mainactivity to reach the
    // UI thread.
    WidgetBatteryInfoBox.mainactivity = this;
    timeout = SettingsUtils.getPreferenceWidgetBatteryInfoBoxUpdateInterval(this) * 1000;

    // The first message is built directly here, so the dialog opens already filled, without
    // waiting for a timer tick.
    Spanned message = getTextMessage(WidgetBatteryInfoBox.this);

    displayHtmlMessage(this,message,getString(R.string.pref_system_battery_category));

    // onResume runs right after onCreate and also calls startInternalTimer; the null check on
    // mTimer keeps that second call from scheduling another timer.
    startInternalTimer();
  }


  public static Activity getMainActivity()
  {
    return mainactivity;
  }


  /**
   * Called on the Timer thread. The dialog view may only be changed on the UI thread, so the work
   * is posted through runOnUiThread.
   */
  private static void TimerMethod()
  {
    mainactivity.runOnUiThread(rTimer);
  }


  /**
   * Public entry point used by the timer task; it only forwards to TimerMethod.
   */
  public static void runTimerMethod()
  {
    TimerMethod();
  }


  /**
   * Shared refresh step run on the UI thread: it rebuilds the whole message and swaps it into the
   * dialog's message TextView. It does nothing before the dialog exists or after onDestroy has set
   * builder to null.
   */
  private static final Runnable rTimer = new Runnable()
  {
    public void run()
    {
      MyDebug.Log_d("__TIMER___","__TIMER START SCAN__");

      if (builder!=null)
      {
        View view = builder.findViewById(android.R.id.message);

        if (view instanceof TextView)
        {
          Spanned messaggioHTML = getTextMessage(WidgetBatteryInfoBox.getMainActivity());

          // The scroll offset is saved before setText and restored after it, so a user reading
          // lower rows is not pushed back to the top on each refresh.
          int scrollY = view.getScrollY();

          TextView message = (TextView)view;
          message.setText(messaggioHTML);

          view.setScrollY(scrollY);
        }
      }
    }
  };


  /**
   * Maps the stored status code to a localized label. A code outside the five listed constants
   * yields the empty string, which getTextMessage treats as unavailable and skips.
   */
  public static String retrieveCurrentStatus(@NonNull Context context)
  {
	  String retValue = "";

	  switch(WidgetUtilsRegisters.mBatteryStat)
	  {
	    case BatteryManager.BATTERY_STATUS_CHARGING :
      {
		    retValue = context.getString(R.string.battery_info_dialogbox_status_charging);
		    break;
	    }
      case BatteryManager.BATTERY_STATUS_DISCHARGING :
      {
		    retValue = context.getString(R.string.battery_info_dialogbox_status_discharging);
		    break;
	    }
      case BatteryManager.BATTERY_STATUS_FULL :
      {
		    retValue = context.getString(R.string.battery_info_dialogbox_status_full);
		    break;
	    }
      case BatteryManager.BATTERY_STATUS_NOT_CHARGING :
      {
		    retValue = context.getString(R.string.battery_info_dialogbox_status_notcharging);
		    break;
	    }
      case BatteryManager.BATTERY_STATUS_UNKNOWN :
      {
		    retValue = context.getString(R.string.battery_info_dialogbox_status_unknown);
		    break;
	    }
	  }

	  return retValue;
  } //retrieveCurrentStatus


  /**
   * Same pattern as retrieveCurrentStatus, applied to the health code: seven known values each get
   * a string, and any other value gives the empty string.
   */
  public static String retrieveCurrentHealth(@NonNull Context context)
  {
	  String retValue = "";

	  switch(WidgetUtilsRegisters.mBatteryHealth)
	  {
      case BatteryManager.BATTERY_HEALTH_COLD :
      {
        retValue = context.getString(R.string.battery_health_cold);
        break;
      }
      case BatteryManager.BATTERY_HEALTH_DEAD :
      {
        retValue = context.getString(R.string.battery_health_dead);
        break;
      }
      case BatteryManager.BATTERY_HEALTH_GOOD :
      {
        retValue = context.getString(R.string.battery_health_good);
        break;
      }
      case BatteryManager.BATTERY_HEALTH_OVERHEAT :
      {
        retValue = context.getString(R.string.battery_health_overheat);
        break;
      }
      case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
      {
        retValue = context.getString(R.string.battery_health_over_voltage);
        break;
      }
      case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
      {
        retValue = context.getString(R.string.battery_health_unspecified_failure);
        break;
      }
      case BatteryManager.BATTERY_HEALTH_UNKNOWN:
      {
        retValue = context.getString(R.string.battery_health_unknown);
        break;
      }
	  }

	  return retValue;
  } //retrieveCurrentHealth


  /**
   * Formats the stored level as a percent; isTileLabel drops the space, so 57 gives "57 %" for the
   * dialog and "57%" for a tile. A negative level returns the empty string.
   */
  public static String retrieveCurrentLevel(boolean isTileLabel)
  {
	  String retValue = "";
	  String separator = " ";

    if (isTileLabel)
      separator = "";

	  if (WidgetUtilsRegisters.mBatteryLevel >= 0)
	  {
	    retValue = WidgetUtilsRegisters.mBatteryLevel + separator + "%";
	  }

	  return retValue;
  } //retrieveCurrentLevel


	/**
	 * Divides the stored reading by 10 and formats it with at most one decimal. For example 287
	 * gives "28.7 C", and 250 gives "25 C" because the optional digit drops a trailing zero. Any
	 * negative reading returns the empty string.
	 */
	public static String retrieveCurrentTemperature(boolean isTileLabel)
	{
	  String retValue = "";
	  DecimalFormat df = new DecimalFormat("##.#");
	  String valueFormatted = "";
	  String separator = " ";

	  if (isTileLabel)
      separator = "";

	  if (WidgetUtilsRegisters.mBatteryTemp >= 0)
	  {
      valueFormatted = df.format(((double )WidgetUtilsRegisters.mBatteryTemp)/10);
	    retValue = valueFormatted + separator + "C";
	  }

	  return retValue;
	} //retrieveCurrentTemperature


  /**
   * Divides the stored reading by 1000 and keeps one decimal, so 4123 gives "4.1 V", or "4.1V" for
   * a tile. A negative value returns the empty string.
   */
  public static String retrieveCurrentVoltage(boolean isTileLabel)
  {
	  String retValue = "";
    DecimalFormat df = new DecimalFormat("##.#");
    String valueFormatted = "";
    String separator = " ";

    if (isTileLabel)
      separator = "";

	  if (WidgetUtilsRegisters.mBatteryVoltage >= 0)
	  {
      valueFormatted = df.format(((double )WidgetUtilsRegisters.mBatteryVoltage)/1000);

      retValue = valueFormatted + separator + "V";
	  }

	  return retValue;
  }


	/**
	 * Reads the BatteryManager int property named by action and converts it to whole milliamperes.
	 * Math.abs drops the sign, so -1,234,567 becomes "1235 mA"; the caller puts the charging or
	 * discharging direction into the row label instead. Integer.MIN_VALUE and Integer.MAX_VALUE
	 * are treated as unsupported, and below Lollipop the result is always empty.
	 */
	public static String retrieveCurrentMicroAmpereValue(Context context, int action)
	{
    String retValue = "";

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
      BatteryManager mBatteryManager = (BatteryManager)(context.getSystemService(BATTERY_SERVICE));

      int microAmpereData = mBatteryManager.getIntProperty(action);

      if (microAmpereData != Integer.MAX_VALUE && microAmpereData != Integer.MIN_VALUE)
      {
        int miliAmpere = Math.round(Math.abs(microAmpereData) / 1000.0f);

        retValue = String.valueOf(miliAmpere) + " mA";

        MyDebug.Log_d("__retrieveCurrentMicroAmpereValue__","retrieveCurrentMicroAmpereValue = " + retValue);
      }
    }

    return retValue;
	} //retrieveCurrentMicroAmpereValue


	/**
	 * Converts the charge counter from BatteryPropertyCompat to mAh by dividing by 1000 and
	 * rounding, so 3,456,789 gives "3457 mAh". A result below zero returns the empty string, as
	 * does every device below Lollipop.
	 */
	public static String retrieveCurrentChargeCounter(@NonNull Context context)
	{
	  String retValue = "";

	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
	  {
      BatteryManager mBatteryManager = (BatteryManager)(context.getSystemService(BATTERY_SERVICE));

      int chargeCounter = BatteryPropertyCompat.getBatteryChargeCounter(mBatteryManager);

      int miliAmpere = Math.round(chargeCounter / 1000.0f);

      if (miliAmpere >= 0)
      {
        retValue = String.valueOf(miliAmpere) + " mAh";

        MyDebug.Log_d("__retrieveCurrentChargeCounter__","retrieveCurrentChargeCounter = " + retValue);
      }
	  }

	  return retValue;
	} //retrieveCurrentChargeCounter


	/**
	 * Estimates the full capacity from the charge counter and the capacity value. It returns the
	 * empty string below Lollipop, on any rejected input, and when the estimate comes out
	 * negative.
	 */
	public static String retrieveBatteryCapacitySoftware(@NonNull Context context)
	{
	  String retValue = "";

	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
	  {
      BatteryManager mBatteryManager = (BatteryManager)(context.getSystemService(BATTERY_SERVICE));

      int chargeCounter = BatteryPropertyCompat.getBatteryChargeCounter(mBatteryManager);

      int capacity = BatteryPropertyCompat.getBatteryCapacity(mBatteryManager);

      // Both values are checked against Integer.MIN_VALUE, and the capacity against 0, before
      // dividing. The division is done in int, so the quotient is truncated before scaling.
      // Example: a counter of 2,000,000 and a capacity of 50 give 40,000, then 4,000,000, then
      // 4000 mAh.
      if (chargeCounter != Integer.MIN_VALUE && capacity != Integer.MIN_VALUE && capacity != 0)
      {
        // Full capacity estimated from the charge counter and the level percentage
        int miliAmpere = Math.round(chargeCounter / capacity * 100L / 1000L);

        if (miliAmpere >= 0)
        {
          retValue = String.valueOf(miliAmpere) + " mAh";

          MyDebug.Log_d("__retrieveBatteryCapacitySoftware__","retrieveBatteryCapacitySoftware = " + retValue);
        }
      }
	  }

	  return retValue;
	} //retrieveBatteryCapacitySoftware


	/**
	 * Asks the hidden PowerProfile class for its capacity by reflection, in two attempts. The
	 * first goes through getDeclaredConstructor and truncates the result to whole units; the
	 * second goes through the public getConstructor and keeps the raw double. A failure in either
	 * attempt is logged and turned into 0, so the method does not throw and returns 0.0 when both
	 * attempts fail.
	 */
	public static double getBatteryCapacityReflection(@NonNull Context context)
	{
    int _int_cap;

    try
		{
      Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");

      Object powerProfile = powerProfileClass.getDeclaredConstructor(Context.class).newInstance(context);

      // The cast to long truncates before rounding, so 3000.9 becomes 3000; Math.round then widens
      // the long to float and returns an int.
      _int_cap = Math.round((long) ((Double) powerProfileClass.getMethod("getBatteryCapacity").invoke(powerProfile)).doubleValue());
		}
    catch (Exception e1)
    {
      MyDebug.Log_d("__getBatteryCapacityReflection Ex1__",e1.toString());

      _int_cap = 0;
		}

    // Only a positive first result is returned. A 0 from the catch, or a capacity of zero, falls
    // through to the second attempt.
    if (_int_cap > 0)
    {
      MyDebug.Log_d("___getBatteryCapacityReflection1___",String.valueOf(_int_cap));

      return _int_cap;
    }

    double miliAmpere;

    try
    {
      Object obj = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(context);

      miliAmpere = (Double) Class.forName("com.android.internal.os.PowerProfile")
          .getMethod("getBatteryCapacity")
          .invoke(obj);
    }
    catch (Exception e2)
    {
      MyDebug.Log_d("__getBatteryCapacityReflection Ex2__",e2.toString());

      miliAmpere = 0.0;
    }

    // The second result is returned unchanged and may be 0.0; retrieveBatteryCapacityHardware
    // shows only values above zero.
    MyDebug.Log_d("___getBatteryCapacityReflection2___",String.valueOf(miliAmpere));

		return miliAmpere;
	} //getBatteryCapacityReflection


  /**
   * Localized yes or no text, used for every flag row in the message.
   */
  public static String retrieveFlagYesNo(boolean flagValue, @NonNull Context context)
  {
    String ret = "";

    if (flagValue)
      ret = context.getString(R.string.battery_info_dialogbox_flag_yes);
    else
      ret = context.getString(R.string.battery_info_dialogbox_flag_no);

    return ret;
  }


  /**
   * Divides by 1,000,000 and keeps one decimal, so 2,000,000 gives "2 A" and 1,500,000 gives "1.5
   * A". A negative stored value returns the empty string.
   */
  public static String retrieveMaxChargingAmpere(boolean isTileLabel)
  {
    String retValue = "";

    if (WidgetUtilsRegisters.mBatteryMaxChargingAmpere >= 0)
    {
      DecimalFormat df = new DecimalFormat("##.#");
      String valueFormatted = "";
      String separator = " ";

      if (isTileLabel)
        separator = "";

      valueFormatted = df.format(((double)WidgetUtilsRegisters.mBatteryMaxChargingAmpere)/1000000);

      retValue = valueFormatted + separator + "A";
    }

    return retValue;
  } //retrieveMaxChargingAmpere


  /**
   * Same scaling as the ampere row: 9,000,000 gives "9 V", and a negative value gives the empty
   * string.
   */
  public static String retrieveMaxChargingVoltage(boolean isTileLabel)
  {
    String retValue = "";

    if (WidgetUtilsRegisters.mBatteryMaxChargingVoltage >= 0)
    {
      DecimalFormat df = new DecimalFormat("##.#");
      String valueFormatted = "";
      String separator = " ";

      if (isTileLabel)
        separator = "";

      valueFormatted = df.format(((double)WidgetUtilsRegisters.mBatteryMaxChargingVoltage)/1000000);

      retValue = valueFormatted + separator + "V";
    }

    return retValue;
  } //retrieveMaxChargingVoltage


  /**
   * Same scaling with up to two decimals, so 18,000,000 gives "18 W" and 12,500,000 gives "12.5
   * W".
   */
  public static String retrieveMaxChargingWattage(boolean isTileLabel)
  {
    String retValue = "";

    if (WidgetUtilsRegisters.mBatteryMaxChargingWattage >= 0)
    {
      DecimalFormat df = new DecimalFormat("##.##");
      String valueFormatted = "";
      String separator = " ";

      if (isTileLabel)
        separator = "";

      valueFormatted = df.format(((double)WidgetUtilsRegisters.mBatteryMaxChargingWattage)/1000000);

      retValue = valueFormatted + separator + "W";
    }

    return retValue;
  } //retrieveMaxChargingWattage


	/**
	 * Divides the energy counter from BatteryPropertyCompat by 1,000,000 and shows up to two
	 * decimals with the label mWh, so 12,340,000 gives "12.34 mWh". Zero, negative values and
	 * Integer.MAX_VALUE are skipped, as is every device below Lollipop.
	 */
	public static String retrieveRemainingEnergyCounter(@NonNull Context context)
	{
    String retValue = "";

	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
	  {
      BatteryManager mBatteryManager = (BatteryManager)(context.getSystemService(BATTERY_SERVICE));

      long energyCounter = BatteryPropertyCompat.getBatteryEnergyCounter(mBatteryManager);

      if (energyCounter != Integer.MAX_VALUE && energyCounter > 0)
      {
        DecimalFormat df = new DecimalFormat("##.##");

        String valueFormatted = "";
        String separator = " ";

        valueFormatted = df.format(((double)energyCounter)/1000000);

        retValue = valueFormatted + separator + "mWh";

        MyDebug.Log_d("__retrieveRemainingEnergyCounter__","retrieveRemainingEnergyCounter = " + retValue);
      }
  	}

	  return retValue;
	} //retrieveRemainingEnergyCounter


  /**
   * Reports charging when the intent's status is charging or full, so a full battery on the
   * charger counts as charging. A null context returns false, and a missing status reads as -1 and
   * also returns false. intentBattery must not be null.
   */
  public static boolean isBatteryCharging(Context context, Intent intentBattery)
	{
    boolean retval = false;

    if (context != null)
    {
      int status = intentBattery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

      if (status == BatteryManager.BATTERY_STATUS_CHARGING ||
          status == BatteryManager.BATTERY_STATUS_FULL)
          retval = true;
    }

    return retval;
	}


  /**
   * Returns the power source label only while the intent reports charging or full. The plugged
   * value is matched against AC, USB, wireless and the literal 8, which maps to the dock string;
   * zero, a missing extra and any other value give the empty string.
   */
  public static String retrieveBatteryPlugType(@NonNull Context context, Intent intentBattery)
  {
    String retValue = "";

    int status = intentBattery.getIntExtra(BatteryManager.EXTRA_STATUS,-1);

    boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                         status == BatteryManager.BATTERY_STATUS_FULL;

    if (isCharging)
    {
      // Are we charging / charged?
      // How are we charging?
      int chargePlug = intentBattery.getIntExtra(BatteryManager.EXTRA_PLUGGED,-1);

      if (chargePlug > 0)
      {
        if (chargePlug == BatteryManager.BATTERY_PLUGGED_AC)
          retValue = context.getString(R.string.battery_info_dialogbox_plugged_ac);
        else
        if (chargePlug == BatteryManager.BATTERY_PLUGGED_USB)
          retValue = context.getString(R.string.battery_info_dialogbox_plugged_usb);
        else
        if (chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS)
          retValue = context.getString(R.string.battery_info_dialogbox_plugged_wireless);
        else
        if (chargePlug == 8)
          retValue = context.getString(R.string.battery_info_dialogbox_plugged_dock);
      }
    }

    return retValue;
  } //retrieveBatteryPlugType


  /**
   * The runtime check requires Android P before calling BatteryManager.computeChargeTimeRemaining,
   * and the result is formatted by computeRemainingTime. A negative result, which the platform
   * uses when it has no estimate, gives the empty string, as does an empty formatted string.
   */
  @TargetApi(Build.VERSION_CODES.O)
  public static String retrieveChargeTimeRemaining(@NonNull Context context)
  {
    String retValue = "";

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
    {
      BatteryManager mBatteryManager = (BatteryManager)(context.getSystemService(BATTERY_SERVICE));

      long remainingTime  = mBatteryManager.computeChargeTimeRemaining();

      if (remainingTime >= 0)
      {
        String anotherMethod = computeRemainingTime(context, remainingTime);

        if (anotherMethod != null && !anotherMethod.isEmpty())
          retValue = anotherMethod;

        MyDebug.Log_d("__retrieveCurrentDurationString__","anotherMethod = " + anotherMethod + " -> " + retValue);
      }
    }

    return retValue;
  } //retrieveChargeTimeRemaining


  /**
   * Reads the cycle count from the battery intent, only on Android U or later with the battery
   * stats permission. A missing extra reads as -1 and gives the empty string. The charging status
   * is read only for logging.
   */
  @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
  public static String retrieveBatteryChargeCycles(@NonNull Context context,Intent intentBattery)
  {
    String cycleCountString = "";

    if (Utils.isAtLeastU() && Utils.hasBatteryStatsPermission(context))
    {
      int cycleCount = intentBattery.getIntExtra(BatteryManager.EXTRA_CYCLE_COUNT, -1);

      int chargingStatus = intentBattery.getIntExtra(BatteryManager.EXTRA_CHARGING_STATUS, -1);

      MyDebug.Log_d("___CYCLE_COUNT___", String.valueOf(cycleCount));
      MyDebug.Log_d("___CHARGING_STATUS___", String.valueOf(chargingStatus));

      if (cycleCount >= 0)
      {
        cycleCountString = String.valueOf(cycleCount);
      }
    }

    return cycleCountString;
  } //retrieveBatteryChargeCycles


  /**
   * Formats the first usage date with getTimefromlong when BatteryPropertyCompat returns a
   * positive value. Otherwise, or without Android U and the permission, it returns the empty
   * string.
   */
  @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
  public static String retrieveBatteryFirstUsageDate(@NonNull Context context)
  {
    String firstUsageDateStr = "";

    if (Utils.isAtLeastU() && Utils.hasBatteryStatsPermission(context))
    {
      BatteryManager mBatteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);

      long batteryFirstUsageDate = BatteryPropertyCompat.getBatteryFirstUsageDate(mBatteryManager);

      if (batteryFirstUsageDate > 0)
      {
        firstUsageDateStr = getTimefromlong(batteryFirstUsageDate);
      }

      MyDebug.Log_d("___FIRST_USAGE_DATE___", batteryFirstUsageDate + " -> " + getTimefromlong(batteryFirstUsageDate));
    }

    return firstUsageDateStr;
  } //retrieveBatteryFirstUsageDate


  /**
   * Same checks and formatting as retrieveBatteryFirstUsageDate, applied to the manufacturing
   * date.
   */
  @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
  public static String retrieveBatteryManufacturingDate(@NonNull Context context)
  {
    String manufacturingDateStr = "";

    if (Utils.isAtLeastU() && Utils.hasBatteryStatsPermission(context))
    {
      BatteryManager mBatteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);

      long batteryManufacturingDate = BatteryPropertyCompat.getBatteryManufacturingDate(mBatteryManager);

      if (batteryManufacturingDate > 0)
      {
        manufacturingDateStr = getTimefromlong(batteryManufacturingDate);
      }

      MyDebug.Log_d("___MANUFACTURING_DATE___", batteryManufacturingDate + " -> " + getTimefromlong(batteryManufacturingDate));
    }

    return manufacturingDateStr;
  } //retrieveBatteryManufacturingDate


  /**
   * Maps the charging policy value from BatteryPropertyCompat to a label: 1 to 4 each have their
   * own string, and any other value falls back to the unknown-health string. Once the Android U
   * and permission checks pass, the result is therefore never empty.
   */
  public static String retrieveChargingPolicyString(@NonNull Context context)
  {
    String policyString = "";

    if (Utils.isAtLeastU() && Utils.hasBatteryStatsPermission(context))
    {
      BatteryManager mBatteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);

      int policy = BatteryPropertyCompat.getBatteryIntPropertyC(mBatteryManager);

      switch (policy)
      {
        case 1:
          policyString = context.getString(R.string.battery_info_dialogbox_policy_default);
          break;
        case 2:
          policyString = context.getString(R.string.battery_info_dialogbox_policy_aon);
          break;
        case 3:
          policyString = context.getString(R.string.battery_info_dialogbox_policy_ac);
          break;
        case 4:
          policyString = context.getString(R.string.battery_info_dialogbox_policy_longlife);
          break;
        default:
          policyString = context.getString(R.string.battery_health_unknown);
          break;
      }

      MyDebug.Log_d("___chargingPolicy___", policy + " -> " + Integer.MIN_VALUE);
    }

    return policyString;
  } //retrieveChargingPolicyString


  /**
   * Accepts only values from 0 to 100 inclusive and appends a percent sign, so 92 gives "92 %".
   * Any value outside that range gives the empty string.
   */
  @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
  public static String retrieveStateOfHealthPercentage(@NonNull Context context)
  {
    String stateHealthStr = "";

    if (Utils.isAtLeastU() && Utils.hasBatteryStatsPermission(context))
    {
      BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);

      int stateHealth = BatteryPropertyCompat.getBatteryStateOfHealth(batteryManager);

      if (stateHealth >= 0 && stateHealth <= 100)
      {
        stateHealthStr = stateHealth + " %";
      }

      MyDebug.Log_d("___stateHealth___", stateHealth + "");
    }

    return stateHealthStr;
  }


  /**
   * Dialog shown by displayHtmlMessage, kept static so rTimer can refresh it. onDestroy dismisses
   * it and sets it to null, which makes later ticks do nothing.
   */
  static
  AlertDialog builder;


  /**
   * Static forwarders used as method references for the copy and more buttons when the dialog is
   * built. displayHtmlMessage later sets its own click listeners directly on those button views.
   */
  public static void onNoOpDismiss(DialogInterface dialog,int which)
  {
    noOpDismiss(dialog,which);
  }


  public static void onNoOpClick(DialogInterface dialog,int which)
  {
    noOpClick(dialog,which);
  }


  /**
   * Splits a duration in milliseconds into whole days, hours and minutes, dropping leftover
   * seconds, and formats the non-zero parts with ICU's wide unit names in the context's locale.
   * For 5,430,000 ms: 5430 s holds no whole day, one hour leaves 1830 s, which is 30 minutes, so
   * the hour and minute measures are formatted together.
   */
  public static String computeRemainingTime(Context context, long timeInMilliseconds)
  {
    int SECONDS_IN_MILLIS = 1000;

    long total = timeInMilliseconds / SECONDS_IN_MILLIS;

    long days = 0;
    if (total >= DateUtils.DAY_IN_MILLIS / SECONDS_IN_MILLIS)
    {
      days = total / (DateUtils.DAY_IN_MILLIS / SECONDS_IN_MILLIS);

      total -= days * (DateUtils.DAY_IN_MILLIS / SECONDS_IN_MILLIS);
    }

    long hours = 0;
    if (total >= DateUtils.HOUR_IN_MILLIS / SECONDS_IN_MILLIS)
    {
      hours = total / (DateUtils.HOUR_IN_MILLIS / SECONDS_IN_MILLIS);

      total -= hours * (DateUtils.HOUR_IN_MILLIS / SECONDS_IN_MILLIS);
    }

    long minutes = 0;
    if (total >= DateUtils.MINUTE_IN_MILLIS / SECONDS_IN_MILLIS)
      minutes = total / (DateUtils.MINUTE_IN_MILLIS / SECONDS_IN_MILLIS);

    Locale locale = localeFromContext(context);

    MeasureFormat measureFormat = MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.NARROW);
    MeasureFormat measureFormatWITHSPACES = MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.WIDE);

    Measure m0 = new Measure((int)days  ,MeasureUnit.DAY);
    Measure m1 = new Measure((int)hours ,MeasureUnit.HOUR);
    Measure m2 = new Measure((int)minutes,MeasureUnit.MINUTE);
    Measure m3 = new Measure((int)minutes,MeasureUnit.SECOND);

    // The narrow format built from all four measures is only written to the debug log; the
    // returned text always uses the wide format.
    String example = measureFormat.formatMeasures(m0,m1,m2,m3);

    MyDebug.Log_d("___computeRemainingTime___","days = " + days + " -> hours = " + hours + " -> minutes = " + minutes + " --> example = " + example + "");

    // When days is positive but hours and minutes are both zero, or the total is under one minute,
    // no branch returns and the method falls back to the empty string. One day plus 30 minutes
    // formats as days and minutes, with no hours part.
    if (days > 0)
    {
      if (hours > 0 && minutes > 0)
      {
        return measureFormatWITHSPACES.formatMeasures(m0, m1, m2);
      }
      else if (hours > 0 && minutes == 0)
      {
        return measureFormatWITHSPACES.formatMeasures(m0, m1);
      }
      else if (hours == 0 && minutes > 0)
      {
        return measureFormatWITHSPACES.formatMeasures(m0, m2);
      }
    }
    else
    {
      if (hours > 0 && minutes > 0)
      {
        return measureFormatWITHSPACES.formatMeasures(m1, m2);
      }
      else if (hours > 0 && minutes == 0)
      {
        return measureFormatWITHSPACES.formatMeasures(m1);
      }
      else if (hours == 0 && minutes > 0)
      {
        return measureFormatWITHSPACES.formatMeasures(m2);
      }
    }

    return "";
  } //computeRemainingTime


  /**
   * Locale for the ICU formats: the entry TileLocaleUtils picks from the resources' configured
   * locale list.
   */
  @TargetApi(Build.VERSION_CODES.N)
  private static Locale localeFromContext(Context context)
  {
    return TileLocaleUtils.getFirstLocale(context.getResources().getConfiguration().getLocales());
  } //localeFromContext


  /**
   * Dismisses the dialog before finishing so its window is removed together with the activity.
   * builder is left set here and is cleared in onDestroy.
   */
  public void finishActivity()
  {
    MyDebug.Log_d("___WidgetBatteryInfoBox finishActivity___",String.valueOf(builder));
    if (builder != null)
    {
      builder.dismiss();
    }
    finish();
  }


  /**
   * Handler for the negative button: it opens the system battery settings, then closes this
   * activity and its dialog.
   */
  private void openBatterySettings(View v)
  {
      // Start battery settings activity
      WidgetUtilsMethods.openBatterySettingsWindow(context);
      finishActivity();
  }

  /**
   * Builds and shows the battery dialog and wires its buttons. Null arguments return without
   * showing anything, and an empty title falls back to the app name. RuntimeExceptions during
   * setup are logged instead of escaping onCreate.
   */
  private void displayHtmlMessage(Context context, Spanned htmlMessage, String title)
  {
      if (context == null || htmlMessage == null || title == null)
      {
          return;
      }

      try
      {
          // Use the provided title or a default one if title is empty
          String dialogTitle = title.isEmpty() ? context.getString(R.string.app_name) : title;

          // Create and configure the AlertDialog
          com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
          alertDialogBuilder.setTitle(dialogTitle);
          alertDialogBuilder.setCancelable(true);
          alertDialogBuilder.setMessage(htmlMessage);
          // Cancelling the dialog and pressing the positive button both finish the activity as
          // well as dismissing the dialog.
          alertDialogBuilder.setOnCancelListener(dialog -> finishActivity());
          alertDialogBuilder.setPositiveButton(android.R.string.yes, (dialog, which) -> finishActivity());
          // The copy and more buttons get no-op listeners here only so that the buttons are
          // created. Their real handlers are attached to the button views after show, and because
          // those replace the view listeners, clicking them does not dismiss the dialog by itself.
          alertDialogBuilder.setNeutralButton(android.R.string.copy, WidgetBatteryInfoBox::onNoOpDismiss);
          alertDialogBuilder.setNegativeButton(R.string.battery_info_dialogbox_flag_more, WidgetBatteryInfoBox::onNoOpClick);

          try
          {
              // If show throws, the exception is logged and builder keeps its earlier value, which
              // is null on first use. The calls below then raise a NullPointerException, which the
              // outer catch logs.
              builder = alertDialogBuilder.show();
          }
          catch (Exception e)
          {
              if (MyDebug.getCurrentDebugState())
                  MyDebug.Log_d("___displayHtmlMessage___", e.toString());
          }

          // Run after show, because the dialog's window exists only once it is shown.
          Utils.setAlertDialogWidth(context, builder);

          // Get the message TextView using its ID
          View messageView = builder.findViewById(android.R.id.message);

          // Make text selectable if it's a TextView
          if (messageView instanceof TextView)
          {
              ((TextView) messageView).setTextIsSelectable(true);
          }

          // Set listener for the copy button
          builder.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener((clickedView) -> copyMessageToClipboard(messageView, clickedView));

          // Set listener for the battery settings button
          builder.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener((clickedView) -> openBatterySettings(clickedView));
      }
      catch (RuntimeException e)
      {
          MyDebug.Log_d("__WidgetBatteryInfoBox Exception___", e.toString());
      }
  }

  /**
   * Copies the message's current text, including any refresh from the timer, as clip data and
   * confirms with a toast. When the view is not a TextView, or no clipboard service exists, a
   * not-supported toast is shown instead.
   */
  private void copyMessageToClipboard(View messageView, View v)
  {
    if (messageView instanceof TextView)
    {
      ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
      if (clipboard != null)
      {
        CharSequence clipboardString = ((TextView) messageView).getText();
        ClipData clip = ClipData.newPlainText("Copied String", clipboardString);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(WidgetBatteryInfoBox.this,getString(R.string.alertdialog_info_datacopiedtoclipboard), android.widget.Toast.LENGTH_LONG).show();
      }
      else Toast.makeText(WidgetBatteryInfoBox.this, getString(R.string.FunctionNotSupported), android.widget.Toast.LENGTH_LONG).show();
    }
    else Toast.makeText(WidgetBatteryInfoBox.this, getString(R.string.FunctionNotSupported), android.widget.Toast.LENGTH_LONG).show();
  }

  /**
   * Rebuilds the whole HTML message from current readings on each call, both from onCreate and on
   * every timer tick. Each row is a bold localized label, a colon, the value and a <br>. A row is
   * left out whenever its helper returned the empty string, except the low-battery flag and the
   * power-saving flag, which appear whenever their version and service checks allow.
   */
  public static
  Spanned getTextMessage(Context context)
  {
    // Set flag to indicate the message is being updated
    isUpdatingAlertDialog = true;

    // Initialize a StringBuilder to construct the message
    StringBuilder messaggioText = new StringBuilder();

    // Register a broadcast receiver to get the battery intent
    Intent intentBattery = Utils.advancedRegisterReceiver(context, null,new IntentFilter(Intent.ACTION_BATTERY_CHANGED),0);

    // Retrieve various battery details
    String statName = retrieveCurrentStatus(context);
    // intentBattery comes from a registration with no receiver and is used only as a snapshot for
    // charging state, plug type and cycle count. The other rows read WidgetUtilsRegisters fields
    // or BatteryManager directly.
    String levelName = retrieveCurrentLevel(false);
    String healthName = retrieveCurrentHealth(context);
    String voltageName = retrieveCurrentVoltage(false);
    String temperatureName = retrieveCurrentTemperature(false);
    String chargeCounter = retrieveCurrentChargeCounter(context);
    String capacitySoftware = retrieveBatteryCapacitySoftware(context);
    String capacityHardware = retrieveBatteryCapacityHardware(context);
    String energyCounter = retrieveRemainingEnergyCounter(context);

    // Append basic battery details if they are available
    if (!levelName.isEmpty())
    {
      HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_level_text, "</b> : ");
      messaggioText.append(levelName).append("<br>");
    }

    if (!statName.isEmpty())
    {
        HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_status_text, "</b> : ");
        messaggioText.append(statName).append("<br>");
    }

    if (!healthName.isEmpty())
    {
        HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_health_text, "</b> : ");
        messaggioText.append(healthName).append("<br>");
    }

    if (!temperatureName.isEmpty())
    {
        HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_temp_text, "</b> : ");
        messaggioText.append(temperatureName).append("<br>");
    }

    if (!voltageName.isEmpty())
    {
        HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_voltage_text, "</b> : ");
        messaggioText.append(voltageName).append("<br>");
    }

    // Append remaining energy if available
    if (!energyCounter.isEmpty())
    {
        HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_remainingenergy, "</b> : ");
        messaggioText.append(energyCounter).append("<br>");
    }

    // Additional details for Android Lollipop and above
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
        // Both current values are shown as magnitudes, so the row label chosen below carries the
        // direction: charge labels while charging or full, discharge labels otherwise.
        String currentMicroAmpereNow = retrieveCurrentMicroAmpereValue(context, BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        String currentMicroAmpereAvg = retrieveCurrentMicroAmpereValue(context, BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);

        if (isBatteryCharging(context, intentBattery))
        {
            if (!currentMicroAmpereNow.isEmpty())
            {
                HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_currentchargemah, "</b> : ");
                messaggioText.append(currentMicroAmpereNow).append("<br>");
            }

            if (!currentMicroAmpereAvg.isEmpty())
            {
                HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_averagechargemah, "</b> : ");
                messaggioText.append(currentMicroAmpereAvg).append("<br>");
            }
        }
        else
        {
            if (!currentMicroAmpereNow.isEmpty())
            {
                HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_currentdischargemah, "</b> : ");
                messaggioText.append(currentMicroAmpereNow).append("<br>");
            }

            if (!currentMicroAmpereAvg.isEmpty())
            {
                HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_averagedischargemah, "</b> : ");
                messaggioText.append(currentMicroAmpereAvg).append("<br>");
            }
        }
    }

    // Append charge counter details if available
    if (!chargeCounter.isEmpty())
    {
      HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_currentchargecounter, "</b> : ");
      messaggioText.append(chargeCounter).append("<br>");
    }

    // Append software capacity details if available
    if (!capacitySoftware.isEmpty())
    {
      HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_batterycapacitysoftware, "</b> : ");
      messaggioText.append(capacitySoftware).append("<br>");
    }

    // Append hardware capacity details if available
    if (!capacityHardware.isEmpty())
    {
      HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_batterycapacityhardware, "</b> : ");
      messaggioText.append(capacityHardware).append("<br>");
    }

    // Append battery technology if available
    if (!WidgetUtilsRegisters.mBatteryTechnology.isEmpty())
    {
      HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_technology_text, "</b> : ");
      messaggioText.append(WidgetUtilsRegisters.mBatteryTechnology).append("<br>");
    }

    HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_flag_batteryislow, "</b> : ");
    // The low-battery row is appended unconditionally, so every message contains at least this
    // line.
    messaggioText.append(retrieveFlagYesNo(WidgetUtilsRegisters.mBatteryIsLow, context)).append("<br>");

    // Power save mode
    @SuppressLint("WrongConstant") PowerManager powerManager = (PowerManager)(context.getSystemService(Context.POWER_SERVICE));
    if (powerManager != null)
    {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      {
        boolean flagPowerSave = powerManager.isPowerSaveMode();

        HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_flag_batterysaving, "</b> : ");
        messaggioText.append(retrieveFlagYesNo(flagPowerSave,context)).append("<br>");
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
      {
        Duration dur = powerManager.getBatteryDischargePrediction();
        if (dur != null)
        {
          // millisec holds whole seconds. Only predictions between 1 and 86,399 seconds are shown.
          // The value is turned into milliseconds for a Date at the epoch and formatted as
          // HH:mm:ss in GMT, so the clock reads as a duration; for example 5400 seconds gives
          // "01:30:00".
          long millisec = dur.getSeconds();
          if (millisec > 0 && millisec < 86400) //86400 = 24 ore
          {
            java.util.Date date = new java.util.Date(millisec * 1000L);

            // the format of your date
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("HH:mm:ss");

            // give a timezone reference for formatting
            sdf.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));

            String formattedDate = sdf.format(date);

            messaggioText.append("<b>");
            messaggioText.append(context.getString(R.string.battery_info_dialogbox_estimated_duration));
            messaggioText.append("</b> : ");
            messaggioText.append(formattedDate);
            messaggioText.append("<br>");
          }
        }
      }
    }

    // If the battery is charging, append additional charging details
    if (isBatteryCharging(context, intentBattery))
    {
        // The charging section is added only while charging or full. It opens with a colored
        // heading and always shows the fast-charge flag, followed by each available maximum value,
        // the remaining charge time and the power source.
        String maxChargingWattage = retrieveMaxChargingWattage(false);
        String maxChargingAmpere = retrieveMaxChargingAmpere(false);
        String maxChargingVoltage = retrieveMaxChargingVoltage(false);
        String currentChargeTimeRemaining = retrieveChargeTimeRemaining(context);
        String plugTypeString = retrieveBatteryPlugType(context, intentBattery);

        HtmlBuilder.appendNamedColor(messaggioText, "<br><h2><font color=", context, "web_paragraph_text_color", "#00897B");
        HtmlBuilder.appendStringResource(messaggioText, ">", context, R.string.battery_info_dialogbox_status_charging, "</font></h2>");

        // Update the message text with charging information
        messaggioText.append("<b>").append(context.getString(R.string.battery_info_dialogbox_flag_fastcharge)).append("</b> : ");
        messaggioText.append(retrieveFlagYesNo(WidgetUtilsRegisters.mFastChargeEnabled, context)).append("<br>");

        if (!maxChargingWattage.isEmpty())
        {
            HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_maxchargewattage, "</b> : ");
            messaggioText.append(maxChargingWattage).append("<br>");
        }

        if (!maxChargingAmpere.isEmpty())
        {
            HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_maxchargeamperage, "</b> : ");
            messaggioText.append(maxChargingAmpere).append("<br>");
        }

        if (!maxChargingVoltage.isEmpty())
        {
            HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_maxchargevoltage, "</b> : ");
            messaggioText.append(maxChargingVoltage).append("<br>");
        }

        if (!currentChargeTimeRemaining.isEmpty())
        {
            HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_chargetimeremaining, "</b> : ");
            messaggioText.append(currentChargeTimeRemaining).append("<br>");
        }

        if (!plugTypeString.isEmpty())
        {
            HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_powersource_string, "</b> : ");
            messaggioText.append(plugTypeString).append("<br>");
        }
    }

    // Additional information for Android U and above with necessary permissions
    if (Utils.isAtLeastU() && Utils.hasBatteryStatsPermission(context))
    {
        // Each of these helpers repeats the Android U and permission check itself. The heading is
        // written only if at least one of them produced text.
        String cycleCount = retrieveBatteryChargeCycles(context, intentBattery);
        String manufacturingDate = retrieveBatteryManufacturingDate(context);
        String firstUsageDate = retrieveBatteryFirstUsageDate(context);
        String chargingPolicy= retrieveChargingPolicyString(context);
        String healthPct= retrieveStateOfHealthPercentage(context);

      // If any of the additional information is available, append it to the message
      if (!cycleCount.isEmpty() || !manufacturingDate.isEmpty() || !firstUsageDate.isEmpty() || !chargingPolicy.isEmpty() || !healthPct.isEmpty())
      {
        HtmlBuilder.appendNamedColor(messaggioText, "<br><h2><font color=", context, "web_paragraph_text_color", "#00897B");
        HtmlBuilder.appendStringResource(messaggioText, ">", context, R.string.battery_info_dialogbox_additional_info, "</font></h2>");

        // Append each piece of information if available
        if (!cycleCount.isEmpty())
        {
          HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_cycle_count, "</b> : ");
          messaggioText.append(cycleCount).append("<br>");
        }

        if (!manufacturingDate.isEmpty())
        {
          HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_manufacturing_date, "</b> : ");
          messaggioText.append(manufacturingDate).append("<br>");
        }

        if (!firstUsageDate.isEmpty())
        {
          HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_first_usage_date, "</b> : ");
          messaggioText.append(firstUsageDate).append("<br>");
        }

        if (!chargingPolicy.isEmpty())
        {
          HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_charging_policy, "</b> : ");
          messaggioText.append(chargingPolicy).append("<br>");
        }

        if (!healthPct.isEmpty())
        {
          HtmlBuilder.appendStringResource(messaggioText, "<b>", context, R.string.battery_info_dialogbox_state_of_health, "</b> : ");
          messaggioText.append(healthPct).append("<br>");
        }
      }
    }

    // Reset the message update flag
    isUpdatingAlertDialog = false;

    // Return the final message text
    return Utils.getSpannedHTMLCode(messaggioText.toString());
  }


  /**
   * Formats an epoch millisecond time in the default locale and time zone: only the short time
   * when it falls on today, otherwise the short date and time.
   */
  public static
  String getTimefromlong(long t1)
  {
    Date netDate = (new Date(t1));

    if (DateUtils.isToday(t1))
      return DateFormat.getTimeInstance(DateFormat.SHORT).format(netDate);
    else
      return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(netDate);
  }


  public static String retrieveBatteryCapacityHardware(@NonNull Context context)
  {
    String retValue = "";

    double retCap = getBatteryCapacityReflection(context);

    // A failed lookup returns 0.0, which fails this check, so the line is left out.
    if (retCap > 0.0)
    {
      // Rounded through float, so 4500.6 gives "4501 mAh".
      retValue = String.valueOf(Math.round((float)retCap)) + " mAh";

      MyDebug.Log_d("__retrieveBatteryCapacityHardware__","retrieveBatteryCapacityHardware = " + retValue);
    }

    return retValue;
  } //retrieveBatteryCapacityHardware


  private static void noOpClick(DialogInterface dialog, int id)
  {
    // This block of code is intentionally left empty as a no-op (no operation) handler.
  }


  private static void noOpDismiss(DialogInterface dialog, int id)
  {
    // This block of code is intentionally left empty as a no-op (no operation) handler.
  }


  /**
   * Stops the timer first, then dismisses the dialog and clears the static builder. A tick already
   * posted to the UI thread then finds builder null and returns without touching the dismissed
   * dialog.
   */
  @Override
  public
  void onDestroy()
  {
    super.onDestroy();

    MyDebug.Log_d("__WidgetBatteryInfoBox onDestroy_","__WidgetBatteryInfoBox onDestroy_ : "+builder + " --> mTimer = " + mTimer);

    stopInternalTimer();
    if (builder != null)
    {
      builder.dismiss();
      builder = null;
    }
  }


  /**
   * Stopping the timer here means the message is refreshed only while the activity is in the
   * foreground; onResume starts a new timer.
   */
  @Override
  public void onPause()
  {
    super.onPause();

    MyDebug.Log_d("__WidgetBatteryInfoBox onPause_","__WidgetBatteryInfoBox onPause_ : "+builder);

    // Eliminate the dialog smooth release
    overridePendingTransition(0, 0);

    stopInternalTimer();
  }


  @Override
  public void onResume()
  {
    super.onResume();

    MyDebug.Log_d("___WidgetBatteryInfoBox__onResume___","onResume");

    startInternalTimer();
  }


  @Override
  public void onStart()
  {
    super.onStart();

    // Eliminate the dialog smooth entry
    overridePendingTransition( 0, 0);
  }


  /**
   * Start the internal timer
   */
  public void startInternalTimer()
  {
    // Start only if timeout > 0
    if ((timeout > 0) && (mTimer == null))
    {
      mTimer = new Timer();

      try
      {
        mTimer.purge();
      }
      catch (Exception e)
      {
        MyDebug.Log_d("___startInternalTimer Exception___",e.getMessage());
      }

      // schedule the task repeatedly
      mTimer.schedule(new TimerTask()
      {
        // Runs on the Timer's background thread. With an initial delay of 0 the first tick fires
        // at once and then repeats every timeout milliseconds. A tick that arrives while
        // getTextMessage is building is skipped rather than queued.
        public void run()
        {
          if (!isUpdatingAlertDialog)
            runTimerMethod();
        }
      }, 0, timeout); //every timeout
    }
  } //startInternalTimer


  /**
   * Stop the internal timer, if it was started
   */
  public
  void stopInternalTimer()
  {
    // Stops the internal timer, if it has been started
    if (mTimer != null)
    {
      try
      {
        mTimer.purge();
        mTimer.cancel();
      }
      catch (Exception e)
      {
        MyDebug.Log_d("___stopInternalTimer Exception___",e.toString());
      }

      // A cancelled Timer cannot be scheduled again, so the field is cleared to let
      // startInternalTimer create a fresh one.
      mTimer = null;
    }
  } //stopInternalTimer

  /**
   * Launches the dialog activity from any Context. NEW_TASK is required when the caller is not an
   * activity, and together with CLEAR_TASK it clears any existing task for this activity first, so
   * only one box is shown.
   */
  public static
  void start(Context context)
  {
    Intent intent = new Intent(context, WidgetBatteryInfoBox.class);

    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

    context.startActivity(intent);
  }

    /*
     * Static entry points for the app's shared dialog listeners (app.ui.listeners.SettingsClickListener,
     * InfoDialogClickListener, app.colordialog.DialogCancelListener, the listeners of this package):
     * each hands the event to this box's own handler.
     */
  public static void onDialogButtonClick(WidgetBatteryInfoBox activity, DialogInterface dialog, int which) { activity.finishActivity(); }
  /**
   * Like onDialogButtonClick, ignores the dialog argument and only calls finishActivity on the
   * given instance, which also dismisses its dialog.
   */
  public static void onDialogDismiss(WidgetBatteryInfoBox activity, DialogInterface dialog) { activity.finishActivity(); }
}
