/*
 * Reads the sticky battery-changed broadcast and system battery properties and turns them into a
 * labelled text report. getBatteryIntent fetches the broadcast intent. getBatteryInfo reads level,
 * status, health, temperature, voltage and technology from that intent. On API 21 and later it
 * adds BatteryManager property readings, formatting currents through getBatteryProperty, then adds
 * Battery Saver and discharge estimates from PowerManager. While the battery is charging or full,
 * it also adds max charging ratings, charge time remaining and plug source. Every row goes through
 * BatteryReportRows.appendEntry into one StringBuilder, and a reading that is unavailable becomes
 * an empty value.
 */
package app.battery;

import app.scheduling.AndroidUtils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.icu.util.TimeUnit;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

import it.zenreno.togglestatuswidget.ui.StickyReceiverCompat;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public abstract class BatteryInfo
{
	
	/**
	 * Returns the latest sticky battery intent, or null for a null context or when either
	 * registration call throws.
	 */
	public static Intent getBatteryIntent(final Context context) {
		if (context == null) {
			return null;
		}
		final IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
		final String[] labels = BatteryReportRows.LABELS;
		Intent registerStickyReceiver = null;
		try {
			// The StickyReceiverCompat path with a flag argument is used only when the app targets
			// above API 33 and the device runs API 33 or later; every other combination uses the
			// plain registerReceiver call.
			if (context.getApplicationContext().getApplicationInfo().targetSdkVersion > 33 && Build.VERSION.SDK_INT >= 33) {
				registerStickyReceiver = StickyReceiverCompat.registerStickyReceiver(context, intentFilter, 4);
			}
			else {
				// With a null receiver, registerReceiver registers nothing and only returns the
				// last sticky battery broadcast.
				registerStickyReceiver = context.registerReceiver(null, intentFilter);
			}
			return registerStickyReceiver;
		}
		catch (Exception ignored) {
			return null;
		}
	}

	/**
	 * Rows are appended in a fixed order, one per reading. The method returns null when
	 * getBatteryIntent gives null, so callers must handle a missing report.
	 */
	public static String getBatteryInfo(final Context context) {
		final Intent batteryIntent = getBatteryIntent(context);
		if (batteryIntent != null) {
			final StringBuilder sb = new StringBuilder();
			final int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			final int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			final StringBuilder levelText = new StringBuilder();
			int percent;
			// A level of 45 on a scale of 100 gives 45. A zero scale is handled separately and
			// shows 0 %.
			if (scale != 0) {
				percent = (int)(level / (float)scale * 100.0f);
			}
			else {
				percent = 0;
			}
			BatteryReportRows.appendEntry(sb, "Level", levelText.append(percent).append(" %").toString());
			final int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			String statusText;
			// Status codes 1 to 5 map to labels. Any other value, including the -1 default for a
			// missing extra, leaves the row empty.
			if (status != 1) {
				if (status != 2) {
					if (status != 3) {
						if (status != 4) {
							if (status != 5) {
								statusText = "";
							}
							else {
								statusText = "Full";
							}
						}
						else {
							statusText = "Not-charging";
						}
					}
					else {
						statusText = "Discharging";
					}
				}
				else {
					statusText = "Charging";
				}
			}
			else {
				statusText = "Unknown";
			}
			BatteryReportRows.appendEntry(sb, "Status", statusText);
			String healthText = "";
			// Health codes 1 to 7 map to labels. A missing extra defaults to 0, which is not
			// listed, so the row stays empty.
			switch (batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)) {
				default: {
					break;
				}
				case 7: {
					healthText = "Cold";
					break;
				}
				case 6: {
					healthText = "Failure";
					break;
				}
				case 5: {
					healthText = "OverVolt";
					break;
				}
				case 4: {
					healthText = "Dead";
					break;
				}
				case 3: {
					healthText = "Overheat";
					break;
				}
				case 2: {
					healthText = "Good";
					break;
				}
				case 1: {
					healthText = "Unknown";
					break;
				}
			}
			BatteryReportRows.appendEntry(sb, "Health", healthText);
			// The extra is in tenths of a degree.
			BatteryReportRows.appendEntry(sb, "Temperature", batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f + " C");
			final StringBuilder voltageText = new StringBuilder();
			final int voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			String voltageValue;
			// The extra is in millivolts, so 3800 shows "3.8 V". A negative reading leaves only
			// the unit.
			if (voltage >= 0) {
				voltageValue = new DecimalFormat("##.#").format(voltage / 1000.0);
			}
			else {
				voltageValue = "";
			}
			BatteryReportRows.appendEntry(sb, "Voltage", voltageText.append(voltageValue).append(" V").toString());
			// BatteryManager property queries need API 21, so the energy, current, counter and
			// capacity rows are added only on API 21 and later.
			if (Build.VERSION.SDK_INT >= 21) {
				final int energyCounter = ((BatteryManager)context.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER);
				String energyText;
				// Integer.MAX_VALUE and non-positive readings count as unavailable. Otherwise
				// 12,500,000 shows as "12.5 mWh".
				if (energyCounter != Integer.MAX_VALUE && energyCounter > 0) {
					energyText = AndroidUtils.concat(new DecimalFormat("##.##").format(energyCounter / 1000000.0), " mWh");
				}
				else {
					energyText = "";
				}
				BatteryReportRows.appendEntry(sb, "Remaining energy", energyText);
				final String currentNow = getBatteryProperty(context, BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
				final String currentAverage = getBatteryProperty(context, BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
				// The status is read again here. Charging or full labels both current readings as
				// charge, and any other status labels them as discharge.
				final int chargeStatus = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				if (chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING || chargeStatus == BatteryManager.BATTERY_STATUS_FULL) {
					BatteryReportRows.appendEntry(sb, "Current charge", currentNow);
					BatteryReportRows.appendEntry(sb, "Average charge", currentAverage);
				}
				else {
					BatteryReportRows.appendEntry(sb, "Current discharge", currentNow);
					BatteryReportRows.appendEntry(sb, "Average discharge", currentAverage);
				}
				// The counter is in microampere-hours and is rounded to mAh, so 3,000,000 becomes
				// 3000 mAh.
				final int chargeCounter = Math.round(((BatteryManager)context.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) / 1000.0f);
				String chargeCounterText = "";
				if (chargeCounter >= 0) {
					chargeCounterText = chargeCounter + " mAh";
				}
				BatteryReportRows.appendEntry(sb, "Charge counter", chargeCounterText);
				final BatteryManager batteryManager = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
				final int chargeCounterRaw = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
				final int capacityPercent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
				String softwareCapacityText;
				// The counter is the charge left and the capacity property is the percent left, so
				// scaling the counter by 100 over that percent estimates full capacity. MIN_VALUE
				// readings or a zero percent give an empty row.
				if (chargeCounterRaw != Integer.MIN_VALUE && capacityPercent != Integer.MIN_VALUE && capacityPercent != 0) {
					// chargeCounterRaw / capacityPercent is integer division and truncates
					// before scaling. 2,000,000 / 45 gives 44,444, which becomes 4444 mAh.
					final int softwareCapacity = Math.round(chargeCounterRaw / capacityPercent * 100L / 1000L);
					if (softwareCapacity >= 0) {
						softwareCapacityText = softwareCapacity + " mAh";
					}
					else {
						softwareCapacityText = "";
					}
				}
				else {
					softwareCapacityText = "";
				}
				BatteryReportRows.appendEntry(sb, "Capacity (software)", softwareCapacityText);
				int hardwareCapacity;
				try {
					// The PowerProfile class is loaded by reflection through its declared
					// constructor. Any failure, such as a missing class or method, sets the value
					// to 0, which triggers the second attempt below.
					final Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
					final Object powerProfile = powerProfileClass.getDeclaredConstructor(Context.class).newInstance(context);
					hardwareCapacity = Math.round((long)((Double)powerProfileClass.getMethod("getBatteryCapacity").invoke(powerProfile)).doubleValue());
				}
				catch (Exception ex) {
					hardwareCapacity = 0;
				}
				double hardwareCapacityValue;
				if (hardwareCapacity > 0) {
					hardwareCapacityValue = hardwareCapacity;
				}
				else {
					// This second attempt uses the public constructor. If it also fails,
					// hardwareCapacityValue is 0.0 and still shows as "0 mAh", because the check
					// below accepts zero.
					try {
						final Object powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(context);
						hardwareCapacityValue = (Double)Class.forName("com.android.internal.os.PowerProfile").getMethod("getBatteryCapacity").invoke(powerProfile);
					}
					catch (Exception ex) {
						hardwareCapacityValue = 0.0;
					}
				}
				BatteryReportRows.appendEntry(sb, "Capacity (hardware)", (hardwareCapacityValue >= 0.0) ? (Math.round((float)hardwareCapacityValue) + " mAh") : "");
			}
			// The technology string extra is passed as read, with no fallback.
			BatteryReportRows.appendEntry(sb, "Technology", batteryIntent.getStringExtra("technology"));
			final PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			if (powerManager != null) {
				if (Build.VERSION.SDK_INT >= 21) {
					BatteryReportRows.appendEntry(sb, "Battery Saver", BatteryReportRows.booleanText(powerManager.isPowerSaveMode()));
				}
				if (Build.VERSION.SDK_INT >= 31) {
					// getBatteryDischargePrediction needs API 31. Only estimates from 1 second up
					// to just under one day are shown.
					final Duration batteryDischargePrediction = powerManager.getBatteryDischargePrediction();
					if (batteryDischargePrediction != null) {
						final long seconds = batteryDischargePrediction.getSeconds();
						if (seconds > 0L && seconds < 86400L) {
							// The duration becomes a Date counted from the epoch and is formatted
							// in GMT, so HH:mm:ss reads as elapsed time. For example, 5400 seconds
							// shows "01:30:00".
							final Date date = new Date(seconds * 1000L);
							final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
							simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
							BatteryReportRows.appendEntry(sb, "Estimated Duration", simpleDateFormat.format(date));
						}
					}
				}
			}
			// wattageOrDays first holds the max wattage in microwatts and is later reused as the
			// day count.
			int wattageOrDays = -1;
			final int chargingStatus = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			// The rows for max ratings, time remaining and plug source are added only while the
			// battery is charging or full.
			if (chargingStatus == BatteryManager.BATTERY_STATUS_CHARGING || chargingStatus == BatteryManager.BATTERY_STATUS_FULL) {
				if (Build.VERSION.SDK_INT >= 24) {
					// Max current and voltage are read in micro units, and -1 marks a missing
					// extra.
					final int maxCurrent = batteryIntent.getIntExtra("max_charging_current", -1);
					int maxVoltage = batteryIntent.getIntExtra("max_charging_voltage", -1);
					if (maxVoltage <= 0) {
						maxVoltage = 5000000;
					}
					if (maxCurrent > 0) {
						// Each factor is cut to milli units before multiplying, so the product
						// fits in an int. For example, 2,000,000 and 5,000,000 give 2000 × 5000 =
						// 10,000,000, which shows as "10 W".
						wattageOrDays = (maxCurrent / 1000) * (maxVoltage / 1000);
					}
					String maxCurrentText;
					// A missing current (-1) leaves the amperage row empty, while 0 shows "0 A".
					// With no positive current the wattage stays -1, so its row is empty too.
					if (maxCurrent >= 0) {
						maxCurrentText = AndroidUtils.concat(new DecimalFormat("##.#").format(maxCurrent / 1000000.0), " A");
					}
					else {
						maxCurrentText = "";
					}
					BatteryReportRows.appendEntry(sb, "Max Charging Amperage", maxCurrentText);
					BatteryReportRows.appendEntry(sb, "Max Charging Voltage", (maxVoltage >= 0) ? AndroidUtils.concat(new DecimalFormat("##.#").format(maxVoltage / 1000000.0), " V") : "");
					BatteryReportRows.appendEntry(sb, "Max Charging Wattage", (wattageOrDays >= 0) ? AndroidUtils.concat(new DecimalFormat("##.##").format(wattageOrDays / 1000000.0), " W") : "");
				}
				if (Build.VERSION.SDK_INT >= 28) {
					// computeChargeTimeRemaining returns milliseconds, and a negative result
					// leaves the row empty.
					final long computeChargeTimeRemaining = ((BatteryManager)context.getSystemService(Context.BATTERY_SERVICE)).computeChargeTimeRemaining();
					String chargeTimeText = "";
					if (computeChargeTimeRemaining >= 0L) {
						long secondsLeft;
						// The seconds are split into days, hours and whole minutes, and leftover
						// seconds are dropped. For example, 90,061,000 ms is 90,061 s, which gives
						// 1 day, then 3661 s gives 1 hour, then 61 s gives 1 minute.
						if ((secondsLeft = computeChargeTimeRemaining / 1000L) >= 86400L) {
							wattageOrDays = (int)(secondsLeft / 86400L);
							secondsLeft -= wattageOrDays * 86400L;
						}
						else {
							wattageOrDays = 0;
						}
						int hours;
						if (secondsLeft >= 3600L) {
							hours = (int)(secondsLeft / 3600L);
							secondsLeft -= hours * 3600L;
						}
						else {
							hours = 0;
						}
						int minutes;
						if (secondsLeft >= 60L) {
							minutes = (int)(secondsLeft / 60L);
						}
						else {
							minutes = 0;
						}
						// The first configured locale is used, and the WIDE width spells out unit
						// names.
						final Locale locale = context.getResources().getConfiguration().getLocales().get(0);
						final TimeUnit dayUnit = MeasureUnit.DAY;
						final TimeUnit hourUnit = MeasureUnit.HOUR;
						final TimeUnit minuteUnit = MeasureUnit.MINUTE;
						final MeasureFormat wideFormat = MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.WIDE);
						// Only units with positive counts are joined. When days are positive they
						// come first.
						if (wattageOrDays > 0) {
							if (hours > 0 && minutes > 0) {
								chargeTimeText = wideFormat.formatMeasures(new Measure(wattageOrDays, dayUnit), new Measure(hours, hourUnit), new Measure(minutes, minuteUnit));
							}
							else if (hours > 0 && minutes == 0) {
								chargeTimeText = wideFormat.formatMeasures(new Measure(wattageOrDays, dayUnit), new Measure(hours, hourUnit));
							}
							else if (hours == 0 && minutes > 0) {
								chargeTimeText = wideFormat.formatMeasures(new Measure(wattageOrDays, dayUnit), new Measure(minutes, minuteUnit));
							}
						}
						else if (hours > 0 && minutes > 0) {
							chargeTimeText = wideFormat.formatMeasures(new Measure(hours, hourUnit), new Measure(minutes, minuteUnit));
						}
						else if (hours > 0 && minutes == 0) {
							chargeTimeText = wideFormat.formatMeasures(new Measure(hours, hourUnit));
						}
						else if (hours == 0 && minutes > 0) {
							chargeTimeText = wideFormat.formatMeasures(new Measure(minutes, minuteUnit));
						}
						if (chargeTimeText == null) {
							chargeTimeText = "";
						}
					}
					BatteryReportRows.appendEntry(sb, "Charge time remaining", chargeTimeText);
				}
				// Plug codes 1, 2, 4 and 8 map to AC, USB, WIRELESS and DOCK. Any other value,
				// including the 0 default, shows UNKNOWN.
				final int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
				String chargingSource;
				if (plugged != 1) {
					if (plugged != 2) {
						if (plugged != 4) {
							if (plugged != 8) {
								chargingSource = "UNKNOWN";
							}
							else {
								chargingSource = "DOCK";
							}
						}
						else {
							chargingSource = "WIRELESS";
						}
					}
					else {
						chargingSource = "USB";
					}
				}
				else {
					chargingSource = "AC";
				}
				BatteryReportRows.appendEntry(sb, "Charging source", chargingSource);
			}
			return String.valueOf(sb);
		}
		return null;
	}

	/**
	 * Reads one BatteryManager integer property and returns an empty string for MAX_VALUE or
	 * MIN_VALUE. Any other value is treated as microamps and rounded to whole milliamps.
	 */
	public static String getBatteryProperty(final Context context, final int n) {
		final int intProperty = ((BatteryManager)context.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(n);
		String s = "";
		if (intProperty != Integer.MAX_VALUE && intProperty != Integer.MIN_VALUE) {
			// The sign is dropped, so charge and discharge both read positive: -1,250,000 gives
			// "1250 mA".
			s = Math.round(Math.abs(intProperty) / 1000.0f) + " mA";
		}
		return s;
	}
}
