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

/**
 * Builds a text report from the sticky battery-changed broadcast and BatteryManager readings.
 */
public abstract class BatteryInfo
{
	
	/**
	 * Returns the last sticky battery intent. It returns null for a null context or any failure
	 * while registering.
	 */
	public static Intent getBatteryIntent(final Context context) {
		if (context == null) {
			return null;
		}
		final IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
		final String[] labels = BatteryReportRows.LABELS;
		Intent registerStickyReceiver = null;
		try {
			// On API 33+ devices, apps that target above 33 must state the export status when
			// registering a receiver, so they go through the helper with a flag.
			if (context.getApplicationContext().getApplicationInfo().targetSdkVersion > 33 && Build.VERSION.SDK_INT >= 33) {
				registerStickyReceiver = StickyReceiverCompat.registerStickyReceiver(context, intentFilter, 4);
			}
			else {
				// With a null receiver nothing stays registered, and only the current sticky
				// intent is returned.
				registerStickyReceiver = context.registerReceiver(null, intentFilter);
			}
			return registerStickyReceiver;
		}
		catch (Exception ignored) {
			return null;
		}
	}

	public static String getBatteryInfo(final Context context) {
		final Intent batteryIntent = getBatteryIntent(context);
		if (batteryIntent != null) {
			final StringBuilder sb = new StringBuilder();
			final int intExtra = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			final int intExtra2 = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			final StringBuilder sb2 = new StringBuilder();
			int n;
			// The percentage is truncated, so level 45 of scale 50 gives 90. A zero scale gives 0
			// instead of dividing.
			if (intExtra2 != 0) {
				n = (int)(intExtra / (float)intExtra2 * 100.0f);
			}
			else {
				n = 0;
			}
			BatteryReportRows.appendEntry(sb, "Level", sb2.append(n).append(" %").toString());
			final int intExtra3 = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			String s;
			// Status codes 1 to 5 get names, and any other code leaves the value empty. Health
			// codes 1 to 7 below work the same way.
			if (intExtra3 != 1) {
				if (intExtra3 != 2) {
					if (intExtra3 != 3) {
						if (intExtra3 != 4) {
							if (intExtra3 != 5) {
								s = "";
							}
							else {
								s = "Full";
							}
						}
						else {
							s = "Not-charging";
						}
					}
					else {
						s = "Discharging";
					}
				}
				else {
					s = "Charging";
				}
			}
			else {
				s = "Unknown";
			}
			BatteryReportRows.appendEntry(sb, "Status", s);
			String s2 = "";
			switch (batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)) {
				default: {
					s2 = s2;
					break;
				}
				case 7: {
					s2 = "Cold";
					break;
				}
				case 6: {
					s2 = "Failure";
					break;
				}
				case 5: {
					s2 = "OverVolt";
					break;
				}
				case 4: {
					s2 = "Dead";
					break;
				}
				case 3: {
					s2 = "Overheat";
					break;
				}
				case 2: {
					s2 = "Good";
					break;
				}
				case 1: {
					s2 = "Unknown";
					break;
				}
			}
			BatteryReportRows.appendEntry(sb, "Health", s2);
			// The extra is in tenths of a degree.
			BatteryReportRows.appendEntry(sb, "Temperature", batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f + " C");
			final StringBuilder sb3 = new StringBuilder();
			final int intExtra4 = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			String format;
			// The extra is read as millivolts, so 4200 shows as "4.2 V". A negative value leaves
			// it blank.
			if (intExtra4 >= 0) {
				format = new DecimalFormat("##.#").format(intExtra4 / 1000.0);
			}
			else {
				format = "";
			}
			BatteryReportRows.appendEntry(sb, "Voltage", sb3.append(format).append(" V").toString());
			// The BatteryManager property reads in this block only run on API 21+.
			if (Build.VERSION.SDK_INT >= 21) {
				final int intProperty = ((BatteryManager)context.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER);
				String format2;
				// Integer.MAX_VALUE and non-positive readings count as unavailable. Otherwise
				// 12,500,000 shows as "12.5 mWh".
				if (intProperty != Integer.MAX_VALUE && intProperty > 0) {
					format2 = AndroidUtils.concat(new DecimalFormat("##.##").format(intProperty / 1000000.0), " mWh");
				}
				else {
					format2 = "";
				}
				BatteryReportRows.appendEntry(sb, "Remaining energy", format2);
				final String batteryProperty = getBatteryProperty(context, BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
				final String batteryProperty2 = getBatteryProperty(context, BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
				final int intExtra5 = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				// Status 2 or 5 (Charging or Full above) labels the two readings as charge, and
				// any other status labels them as discharge.
				if (intExtra5 == BatteryManager.BATTERY_STATUS_CHARGING || intExtra5 == BatteryManager.BATTERY_STATUS_FULL) {
					BatteryReportRows.appendEntry(sb, "Current charge", batteryProperty);
					BatteryReportRows.appendEntry(sb, "Average charge", batteryProperty2);
				}
				else {
					BatteryReportRows.appendEntry(sb, "Current discharge", batteryProperty);
					BatteryReportRows.appendEntry(sb, "Average discharge", batteryProperty2);
				}
				// Divided by 1000 and rounded, so 2,500,000 gives 2500 mAh. A negative result
				// leaves the entry blank.
				final int round = Math.round(((BatteryManager)context.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) / 1000.0f);
				String s3 = "";
				if (round >= 0) {
					s3 = round + " mAh";
				}
				BatteryReportRows.appendEntry(sb, "Charge counter", s3);
				final BatteryManager batteryManager = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
				final int intProperty2 = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
				final int intProperty3 = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
				String s4;
				if (intProperty2 != Integer.MIN_VALUE && intProperty3 != Integer.MIN_VALUE && intProperty3 != 0) {
					// intProperty2 / intProperty3 is integer division and truncates before
					// scaling. 2,000,000 / 45 gives 44,444, which becomes 4444 mAh.
					final int round2 = Math.round(intProperty2 / intProperty3 * 100L / 1000L);
					if (round2 >= 0) {
						s4 = round2 + " mAh";
					}
					else {
						s4 = "";
					}
				}
				else {
					s4 = "";
				}
				BatteryReportRows.appendEntry(sb, "Capacity (software)", s4);
				int round3;
				try {
					// The hardware capacity comes from the hidden PowerProfile class through
					// reflection, and any failure gives 0.
					final Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
					final Object powerProfile = powerProfileClass.getDeclaredConstructor(Context.class).newInstance(context);
					round3 = Math.round((long)((Double)powerProfileClass.getMethod("getBatteryCapacity").invoke(powerProfile)).doubleValue());
				}
				catch (Exception ex) {
					round3 = 0;
				}
				double n2;
				if (round3 > 0) {
					n2 = round3;
				}
				else {
					// This second attempt uses the public constructor. If it also fails, n2 is 0.0
					// and still shows as "0 mAh", because the check below accepts zero.
					try {
						final Object powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(context);
						n2 = (Double)Class.forName("com.android.internal.os.PowerProfile").getMethod("getBatteryCapacity").invoke(powerProfile);
					}
					catch (Exception ex) {
						n2 = 0.0;
					}
				}
				BatteryReportRows.appendEntry(sb, "Capacity (hardware)", (n2 >= 0.0) ? (Math.round((float)n2) + " mAh") : "");
			}
			BatteryReportRows.appendEntry(sb, "Technology", batteryIntent.getStringExtra("technology"));
			final PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			if (powerManager != null) {
				if (Build.VERSION.SDK_INT >= 21) {
					BatteryReportRows.appendEntry(sb, "Battery Saver", BatteryReportRows.booleanText(powerManager.isPowerSaveMode()));
				}
				if (Build.VERSION.SDK_INT >= 31) {
					final Duration batteryDischargePrediction = powerManager.getBatteryDischargePrediction();
					if (batteryDischargePrediction != null) {
						final long seconds = batteryDischargePrediction.getSeconds();
						// Only predictions under one day are shown. The seconds are formatted as a
						// GMT time of day so HH:mm:ss reads as a duration, e.g. 5400 s gives
						// 01:30:00.
						if (seconds > 0L && seconds < 86400L) {
							final Date date = new Date(seconds * 1000L);
							final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
							simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
							BatteryReportRows.appendEntry(sb, "Estimated Duration", simpleDateFormat.format(date));
						}
					}
				}
			}
			// n6 first holds the max wattage in microwatts and is later reused as the day count.
			int n6 = -1;
			final int intExtra6 = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			if (intExtra6 == BatteryManager.BATTERY_STATUS_CHARGING || intExtra6 == BatteryManager.BATTERY_STATUS_FULL) {
				if (Build.VERSION.SDK_INT >= 24) {
					final int intExtra7 = batteryIntent.getIntExtra("max_charging_current", -1);
					int intExtra8 = batteryIntent.getIntExtra("max_charging_voltage", -1);
					// A missing or non-positive max voltage defaults to 5,000,000, shown as 5 V.
					if (intExtra8 <= 0) {
						intExtra8 = 5000000;
					}
					if (intExtra7 > 0) {
						// Microamps and microvolts are each cut to milli-units, giving microwatts.
						// 2,000,000 times the 5 V default gives 10,000,000, which shows as "10 W".
						n6 = (intExtra7 / 1000) * (intExtra8 / 1000);
					}
					final StringBuilder sb4 = sb;
					final String s5 = "Max Charging Amperage";
					String format3;
					if (intExtra7 >= 0) {
						format3 = AndroidUtils.concat(new DecimalFormat("##.#").format(intExtra7 / 1000000.0), " A");
					}
					else {
						format3 = "";
					}
					BatteryReportRows.appendEntry(sb4, s5, format3);
					BatteryReportRows.appendEntry(sb, "Max Charging Voltage", (intExtra8 >= 0) ? AndroidUtils.concat(new DecimalFormat("##.#").format(intExtra8 / 1000000.0), " V") : "");
					BatteryReportRows.appendEntry(sb, "Max Charging Wattage", (n6 >= 0) ? AndroidUtils.concat(new DecimalFormat("##.##").format(n6 / 1000000.0), " W") : "");
				}
				if (Build.VERSION.SDK_INT >= 28) {
					final long computeChargeTimeRemaining = ((BatteryManager)context.getSystemService(Context.BATTERY_SERVICE)).computeChargeTimeRemaining();
					String format4 = "";
					if (computeChargeTimeRemaining >= 0L) {
						long n8;
						// Milliseconds are split into days, hours and minutes, and leftover
						// seconds are dropped. 95,000,000 ms gives 1 day, 2 h, 23 min.
						if ((n8 = computeChargeTimeRemaining / 1000L) >= 86400L) {
							n6 = (int)(n8 / 86400L);
							n8 -= n6 * 86400L;
						}
						else {
							n6 = 0;
						}
						int n9;
						if (n8 >= 3600L) {
							n9 = (int)(n8 / 3600L);
							n8 -= n9 * 3600L;
						}
						else {
							n9 = 0;
						}
						int n10;
						if (n8 >= 60L) {
							n10 = (int)(n8 / 60L);
						}
						else {
							n10 = 0;
						}
						// Uses the first locale in the configuration.
						final Locale locale = context.getResources().getConfiguration().getLocales().get(0);
						final TimeUnit measureUnit = MeasureUnit.DAY;
						final TimeUnit measureUnit2 = MeasureUnit.HOUR;
						final TimeUnit measureUnit3 = MeasureUnit.MINUTE;
						final MeasureFormat instance4 = MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.NARROW);
						instance4.formatMeasures(new Measure(n6, measureUnit), new Measure(n9, measureUnit2), new Measure(n10, measureUnit3), new Measure(n10, MeasureUnit.SECOND));
						final MeasureFormat instance5 = MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.WIDE);
						// Zero units are left out. Whole days with no hours or minutes, or a total
						// under one minute, leave the entry empty.
						if (n6 > 0) {
							if (n9 > 0 && n10 > 0) {
								format4 = instance5.formatMeasures(new Measure(n6, measureUnit), new Measure(n9, measureUnit2), new Measure(n10, measureUnit3));
							}
							else if (n9 > 0 && n10 == 0) {
								format4 = instance5.formatMeasures(new Measure(n6, measureUnit), new Measure(n9, measureUnit2));
							}
							else if (n9 == 0 && n10 > 0) {
								format4 = instance5.formatMeasures(new Measure(n6, measureUnit), new Measure(n10, measureUnit3));
							}
						}
						else if (n9 > 0 && n10 > 0) {
							format4 = instance5.formatMeasures(new Measure(n9, measureUnit2), new Measure(n10, measureUnit3));
						}
						else if (n9 > 0 && n10 == 0) {
							format4 = instance5.formatMeasures(new Measure(n9, measureUnit2));
						}
						else if (n9 == 0 && n10 > 0) {
							format4 = instance5.formatMeasures(new Measure(n10, measureUnit3));
						}
						String s6 = format4;
						if (format4 == null) {
							s6 = "";
						}
						String s7;
						if (s6.isEmpty()) {
							s7 = "";
						}
						else {
							s7 = s6;
						}
						format4 = s7;
					}
					BatteryReportRows.appendEntry(sb, "Charge time remaining", format4);
				}
				// Plug types 1, 2, 4 and 8 get names, and anything else shows UNKNOWN. This entry
				// only appears while Charging or Full.
				final int intExtra9 = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
				String s8;
				if (intExtra9 != 1) {
					if (intExtra9 != 2) {
						if (intExtra9 != 4) {
							if (intExtra9 != 8) {
								s8 = "UNKNOWN";
							}
							else {
								s8 = "DOCK";
							}
						}
						else {
							s8 = "WIRELESS";
						}
					}
					else {
						s8 = "USB";
					}
				}
				else {
					s8 = "AC";
				}
				BatteryReportRows.appendEntry(sb, "Charging source", s8);
			}
			return String.valueOf(sb);
		}
		// Returns null when no battery intent could be read.
		return null;
	}

	/**
	 * Integer.MAX_VALUE and Integer.MIN_VALUE count as unavailable and give an empty string.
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
