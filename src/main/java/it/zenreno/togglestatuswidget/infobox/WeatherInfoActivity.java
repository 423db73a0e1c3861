/*
 * Shows the current weather held in the static WidgetUtilsMethods.weather as an HTML dialog, and
 * builds the compact widget text from the same data. onCreate assembles HTML sections, turns them
 * into a Spanned through Utils.getSpannedHTMLCode and hands it to displayHtmlMessage, which keeps
 * the shown dialog in builder. Cancelling the dialog or pressing its positive button reaches
 * finishActivity, which dismisses the dialog and finishes. The static getWeatherText reads the
 * user's chosen item codes from the default preferences, orders them by number and joins the
 * non-empty ones with a chosen separator. Both paths share the unit, time, visibility and wind
 * helpers, whose units follow weather.other.getMetric().
 */
package it.zenreno.togglestatuswidget.infobox;

import app.scheduling.AndroidUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.Utils;
import it.zenreno.togglestatuswidget.WidgetUtilsMethods;
import it.zenreno.togglestatuswidget.model.OpenWeatherWeather;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * The dialog's buttons use method references, not this listener, so the onClick required by
 * DialogInterface.OnClickListener only logs.
 */
public class WeatherInfoActivity extends AppCompatActivity implements DialogInterface.OnClickListener {

    /**
     * Set to this activity in onCreate and passed to getSpeedString while the HTML is built.
     */
    private Context context;
    /**
     * Holds the dialog returned by show(). It stays null when no dialog was shown, which is why
     * finishActivity checks it before dismissing.
     */
    AlertDialog builder = null;

    /**
     * Nothing is shown when the context, the message or the title is null. The dialog wiring must
     * run after show(), because the message view and the buttons are looked up on the live dialog.
     * A RuntimeException anywhere in this block is logged and not rethrown.
     */
    private void displayHtmlMessage(Context context, Spanned messageSpanned, String title) {
        if (context != null && messageSpanned != null && title != null) {
            try {
                // An empty title is replaced by the app name, so the dialog header is never blank.
                if (title.isEmpty()) {
                    title = context.getString(R.string.app_name);
                }
                com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
                alertDialog.setTitle(title);
                alertDialog.setCancelable(true);
                alertDialog.setMessage(messageSpanned);
                // Cancelling with back or an outside touch reaches onDialogClosed, which closes
                // the activity as well as the dialog.
                alertDialog.setOnCancelListener(this::onDialogClosed);
                alertDialog.setPositiveButton(android.R.string.yes, this::onPositiveButtonClick);
                // doNothing is only a placeholder here. After show() the button's own click
                // listener is replaced by the copy handler, and that handler does not dismiss the
                // dialog.
                alertDialog.setNeutralButton(android.R.string.copy, WeatherInfoActivity::doNothing);

                // show() builds and displays the dialog. getButton and findViewById below are
                // called on this result because the button and message views exist only once the
                // dialog has been shown.
                builder = alertDialog.show();
                Utils.setAlertDialogWidth(context, builder);

                // The message view is read through the dialog's standard android.R.id.message
                // view. The instanceof check also covers a null result, so the styling is skipped
                // instead of throwing.
                View dialogMessageView = builder.findViewById(android.R.id.message);
                if (dialogMessageView instanceof TextView) {
                    ((TextView) dialogMessageView).setTextIsSelectable(true);
                    ((TextView) dialogMessageView).setMovementMethod(LinkMovementMethod.getInstance());
                    ((TextView) dialogMessageView).setLineSpacing(5, 1);
                }
                // The copy button copies the message text without closing the dialog
                builder.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
                        clickedView -> copyMessageToClipboard(dialogMessageView, clickedView));
            } catch (RuntimeException e) {
                // A failure while building or styling the dialog is only logged, so the caller's
                // flow goes on without a visible error.
                MyDebug.Log_d("__WeatherInfoActivity Exception___", e.toString());
            }
        }
    }

    /**
     * Upper-cases the first character and keeps the rest, so "light rain" becomes "Light rain". A
     * null string or a one-character string is returned unchanged.
     */
    private static String doCapitalizeFirstDigit(String text) {
        if (text != null && text.length() > 1) {
            return text.substring(0, 1).toUpperCase() + text.substring(1);
        }
        return text;
    }

    /**
     * Formats a sunrise or sunset time. timestamp is in seconds and delta is the offset from UTC
     * in seconds: 7200 gives "GMT+2", -18000 gives "GMT-5" (its own minus sign, no "+" added),
     * and 19800 gives "GMT+5:30" (minutes are added when the offset has them).
     */
    private static String getSpecificGmtDate(long timestamp, long delta, boolean showfullinfo) {
        DateFormat fmt;
        // Integer division truncates toward zero: -12600 gives -3 and -1800 gives 0. The zero case
        // is why the sign is handled separately below.
        int hdelta = (int) (delta / 3600);
        String gmtTime = "GMT";
        // A whole-hour offset of zero keeps the plain "GMT" ID.
        if (hdelta != 0) {
            if (hdelta > 0) {
                gmtTime = AndroidUtils.concatInt("GMT+", hdelta);
            } else {
                gmtTime = AndroidUtils.concatInt("GMT", hdelta);
            }
        }
        // Appends the minutes when the offset is not a whole hour. For -12600: hdelta is -3, and
        // |-12600| % 3600 / 60 = 30, giving "GMT-3:30". For -1800, hdelta is 0 and holds no sign,
        // so the prefix is chosen from delta and the result is "GMT-0:30".
        if (delta % 3600 != 0)
            gmtTime = (hdelta == 0 && delta < 0 ? "GMT-0" : hdelta == 0 ? "GMT+0" : gmtTime) + String.format(":%02d", Math.abs(delta) % 3600 / 60);

        // The full form uses SimpleDateFormat's default locale pattern, with a date and a time,
        // for the info dialog. The widget text uses a bare 24-hour "HH:mm".
        if (showfullinfo) {
            fmt = new SimpleDateFormat();
        } else {
            fmt = new SimpleDateFormat("HH:mm");
        }

        MyDebug.Log_d("___gmtString__", gmtTime + " -> " + hdelta);
        // The formatter is pinned to the location's own offset, not the device zone, so sunrise
        // and sunset read as local time at the weather location. TimeZone.getTimeZone falls back
        // to GMT for an ID it cannot parse.
        fmt.setTimeZone(TimeZone.getTimeZone(gmtTime));
        // The timestamp arrives in seconds, and Date needs milliseconds.
        return fmt.format(new Date(timestamp * 1000));
    }

    /**
     * Returns the wind-speed unit with a leading space: metres per second when the weather data is
     * metric and miles per hour otherwise, in a long or short wording. It returns null when there
     * is no weather data, so the callers check the data first.
     */
    private static String getSpeedString(Context context, boolean showextendedmeasures) {
        String speedString = null;

        if (WidgetUtilsMethods.weather != null) {
            MyDebug.Log_d("___getSpeedString___", WidgetUtilsMethods.weather.other.getMetric() + " -> " + WidgetUtilsMethods.weather.wind);

            if (WidgetUtilsMethods.weather.other.getMetric()) {
                if (showextendedmeasures) {
                    speedString = " " + context.getString(R.string.weather_info_metersec_long);
                } else {
                    speedString = " " + context.getString(R.string.weather_info_metersec_short);
                }
            } else {
                if (showextendedmeasures) {
                    speedString = " " + context.getString(R.string.weather_info_mileshour_long);
                } else {
                    speedString = " " + context.getString(R.string.weather_info_mileshour_short);
                }
            }
        }
        return speedString;
    }

    /**
     * Returns " C" or " F" from the data's metric flag, with a leading space so it can follow the
     * rounded number directly, as in "22 C". It returns null without data.
     */
    private static String getTemperatureString() {
        String temperatureString = null;

        if (WidgetUtilsMethods.weather != null) {
            if (WidgetUtilsMethods.weather.other.getMetric()) {
                temperatureString = " C";
            } else {
                temperatureString = " F";
            }
        }

        return temperatureString;
    }

    /**
     * Takes a value in seconds and converts it to milliseconds. It is used for
     * weather.other.getDatetime(), the last-update time.
     */
    public static String getTimefromMillisEpoch(long timestamp) {
        return getTimefromlong(timestamp * 1000);
    }

    /**
     * Takes milliseconds. DateUtils.isToday checks the value against the device's current day: a
     * time today shows only as a short time, and any other day shows as a short date and time.
     */
    public static String getTimefromlong(long timestamp) {
        String timestampstring = "";

        final DateFormat fmt;
        Date tst = new Date(timestamp);
        boolean mustuselocaldate = DateUtils.isToday(timestamp);

        MyDebug.Log_d("___getTimefromlong__", tst + " -> " + mustuselocaldate);
        if (mustuselocaldate) {
            fmt = DateFormat.getTimeInstance(DateFormat.SHORT);
        } else {
            fmt = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        }
        timestampstring = fmt.format(tst);
        return timestampstring;
    }

    /**
     * Offset in seconds: 0 gives "UTC", 3600 gives "UTC+1", -18000 gives "UTC-5", 19800 gives
     * "UTC+5:30". The value is negated so the minus is written once.
     */
    private String getTimezoneString(long delta) {
        // With the existing example of -1800: hdelta is 0, so the sign comes from delta and the
        // text is "UTC-0:30". For -12600, Math.abs(hdelta) is 3, giving "UTC-3:30".
        int hdelta = (int) (delta / 3600);
        if (delta % 3600 != 0) {
            return (delta < 0 ? "UTC-" : "UTC+") + Math.abs(hdelta) + String.format(":%02d", Math.abs(delta) % 3600 / 60);
        }
        if (hdelta == 0) {
            return "UTC";
        }
        if (hdelta > 0) {
            return AndroidUtils.concatInt("UTC+", hdelta);
        }
        return "UTC-" + hdelta * -1;
    }

    /**
     * Values from 1000 up are shown in kilometres with float division: 10000 gives "10.0 km" and
     * 1500 gives "1.5 km". Smaller values stay in metres, so 800 gives "800 mt".
     */
    private static String getVisibilityString(long visibility) {
        String visibilityString;
        if (visibility >= 1000) {
            visibilityString = visibility / 1000f + " km";
        } else {
            visibilityString = visibility + " mt";
        }
        return visibilityString;
    }

    /**
     * The cast truncates the angle, for example 45.7 to 45. Each sector spans about 22.5 degrees
     * and picks one of 16 entries of the string array: 45 falls in 34..56, so it gives index 2.
     * 349..360 wraps back to index 0, and a value below 0 or above 360 gives an empty string.
     */
    private static String getWindDirection(float degrees, Context context) {
        int wind_degrees = (int) degrees;
        String[] wdarray = context.getResources().getStringArray(R.array.weather_wind_direction);

        if (wind_degrees >= 0 && wind_degrees <= 11)
            return wdarray[0];
        else if (wind_degrees >= 12 && wind_degrees <= 33)
            return wdarray[1];
        else if (wind_degrees >= 34 && wind_degrees <= 56)
            return wdarray[2];
        else if (wind_degrees >= 57 && wind_degrees <= 78)
            return wdarray[3];
        else if (wind_degrees >= 79 && wind_degrees <= 101)
            return wdarray[4];
        else if (wind_degrees >= 102 && wind_degrees <= 123)
            return wdarray[5];
        else if (wind_degrees >= 124 && wind_degrees <= 146)
            return wdarray[6];
        else if (wind_degrees >= 147 && wind_degrees <= 168)
            return wdarray[7];
        else if (wind_degrees >= 169 && wind_degrees <= 191)
            return wdarray[8];
        else if (wind_degrees >= 192 && wind_degrees <= 213)
            return wdarray[9];
        else if (wind_degrees >= 214 && wind_degrees <= 236)
            return wdarray[10];
        else if (wind_degrees >= 237 && wind_degrees <= 258)
            return wdarray[11];
        else if (wind_degrees >= 259 && wind_degrees <= 281)
            return wdarray[12];
        else if (wind_degrees >= 282 && wind_degrees <= 303)
            return wdarray[13];
        else if (wind_degrees >= 304 && wind_degrees <= 326)
            return wdarray[14];
        else if (wind_degrees >= 327 && wind_degrees <= 348)
            return wdarray[15];
        else if (wind_degrees >= 349 && wind_degrees <= 360)
            return wdarray[0];

        return "";
    }

    /**
     * Wind force is taken from the stronger of average speed and gust, so a gust of 0 leaves the
     * average to decide. The unit is the weather data's metric flag, the same one that picks the
     * speed suffix (m/s or mph); Utils.isMetricMeasurement only when there is no data.
     */
    private static String getWindForceScale(Context context, float avgspeed, float maxspeed) {
        String windForceScale = "";
        // The stronger of the two speeds decides: an average of 4.2 with a gust of 6.1 is rated at
        // 6.1, which in metric falls in 5.5..8.0 and gives scale_4.
        float avgMaxSpeed = Math.max(avgspeed, maxspeed);

        boolean isMetric = WidgetUtilsMethods.weather != null ? WidgetUtilsMethods.weather.other.getMetric() : Utils.isMetricMeasurement(context);
        if (isMetric) {
            // These bands are in metres per second. A negative speed matches no band and leaves
            // the result empty.
            if (avgMaxSpeed >= 0 && avgMaxSpeed < 0.3) {
                windForceScale = context.getString(R.string.weather_info_force_scale_0);
            } else if (avgMaxSpeed >= 0.3 && avgMaxSpeed < 1.6) {
                windForceScale = context.getString(R.string.weather_info_force_scale_1);
            } else if (avgMaxSpeed >= 1.6 && avgMaxSpeed < 3.4) {
                windForceScale = context.getString(R.string.weather_info_force_scale_2);
            } else if (avgMaxSpeed >= 3.4 && avgMaxSpeed < 5.5) {
                windForceScale = context.getString(R.string.weather_info_force_scale_3);
            } else if (avgMaxSpeed >= 5.5 && avgMaxSpeed < 8.0) {
                windForceScale = context.getString(R.string.weather_info_force_scale_4);
            } else if (avgMaxSpeed >= 8.0 && avgMaxSpeed < 10.8) {
                windForceScale = context.getString(R.string.weather_info_force_scale_5);
            } else if (avgMaxSpeed >= 10.8 && avgMaxSpeed < 13.9) {
                windForceScale = context.getString(R.string.weather_info_force_scale_6);
            } else if (avgMaxSpeed >= 13.9 && avgMaxSpeed < 17.2) {
                windForceScale = context.getString(R.string.weather_info_force_scale_7);
            } else if (avgMaxSpeed >= 17.2 && avgMaxSpeed < 20.8) {
                windForceScale = context.getString(R.string.weather_info_force_scale_8);
            } else if (avgMaxSpeed >= 20.8 && avgMaxSpeed < 24.5) {
                windForceScale = context.getString(R.string.weather_info_force_scale_9);
            } else if (avgMaxSpeed >= 24.5 && avgMaxSpeed < 28.5) {
                windForceScale = context.getString(R.string.weather_info_force_scale_10);
            } else if (avgMaxSpeed >= 28.5 && avgMaxSpeed < 32.7) {
                windForceScale = context.getString(R.string.weather_info_force_scale_11);
            } else if (avgMaxSpeed >= 32.7) {
                windForceScale = context.getString(R.string.weather_info_force_scale_12);
            }
        } else {
            // Miles per hour are rounded to whole numbers before banding: 12.4 rounds to 12 and
            // gives scale_3, while 12.5 rounds to 13 and gives scale_4.
            int roundSpeed = Math.round(avgMaxSpeed);
            if (roundSpeed < 1) {
                windForceScale = context.getString(R.string.weather_info_force_scale_0);
            } else if (roundSpeed >= 1 && roundSpeed <= 3) {
                windForceScale = context.getString(R.string.weather_info_force_scale_1);
            } else if (roundSpeed >= 4 && roundSpeed <= 7) {
                windForceScale = context.getString(R.string.weather_info_force_scale_2);
            } else if (roundSpeed >= 8 && roundSpeed <= 12) {
                windForceScale = context.getString(R.string.weather_info_force_scale_3);
            } else if (roundSpeed >= 13 && roundSpeed <= 18) {
                windForceScale = context.getString(R.string.weather_info_force_scale_4);
            } else if (roundSpeed >= 19 && roundSpeed <= 24) {
                windForceScale = context.getString(R.string.weather_info_force_scale_5);
            } else if (roundSpeed >= 25 && roundSpeed <= 31) {
                windForceScale = context.getString(R.string.weather_info_force_scale_6);
            } else if (roundSpeed >= 32 && roundSpeed <= 38) {
                windForceScale = context.getString(R.string.weather_info_force_scale_7);
            } else if (roundSpeed >= 39 && roundSpeed <= 46) {
                windForceScale = context.getString(R.string.weather_info_force_scale_8);
            } else if (roundSpeed >= 47 && roundSpeed <= 54) {
                windForceScale = context.getString(R.string.weather_info_force_scale_9);
            } else if (roundSpeed >= 55 && roundSpeed <= 63) {
                windForceScale = context.getString(R.string.weather_info_force_scale_10);
            } else if (roundSpeed >= 64 && roundSpeed <= 72) {
                windForceScale = context.getString(R.string.weather_info_force_scale_11);
            } else if (roundSpeed > 72) {
                windForceScale = context.getString(R.string.weather_info_force_scale_12);
            }
        }

        return windForceScale;
    }

    /**
     * Builds the widget's weather text from the codes chosen in the preference
     * "pref_weather_shown_text_multiselect_list". The codes are sorted numerically, each one is
     * turned into a fragment, and fragments that come out empty are skipped. For example, codes
     * {"0","3","7"} with separator 0 and metric data give "22 C, Cloudy, 3.5" followed by the
     * short speed suffix.
     */
    public static String getWeatherText(Context context) {
        StringBuilder showedWeatherText = new StringBuilder();

        try {
            // The separator index (0..4) sets the text between items. It also sets the joiner
            // inside the min–max, city–country and coordinate items so that joiner differs from
            // the separator.
            int preferencetextseparator = SettingsUtils.getPreferenceWeatherDataTextSeparator(context);

            Set<String> textmultiselectlist;
            SharedPreferences ChargingReceiverPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            // When nothing has been stored, the default codes from the resource array are used.
            textmultiselectlist = ChargingReceiverPrefs.getStringSet("pref_weather_shown_text_multiselect_list", new HashSet<String>(Arrays.asList(context.getResources().getStringArray(R.array.weather_shown_multiselect_default_values))));

            //Must order set before getting elements
            TreeSet<String> mTreeSet = new TreeSet<String>(new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    // Orders the codes as integers after stripping brackets and spaces, so "10"
                    // sorts after "9" rather than after "1". Two strings with the same number
                    // compare equal, so the TreeSet keeps only one of them.
                    Integer first = Integer.valueOf(lhs.replace("[", "").replace("]", "").replace(" ", ""));
                    Integer second = Integer.valueOf(rhs.replace("[", "").replace("]", "").replace(" ", ""));
                    return first.compareTo(second);
                }
            });

            // Counts the fragments already written. The separator goes only before the second and
            // later fragments.
            int rownumber = 0;
            if (textmultiselectlist != null) {
                mTreeSet.addAll(textmultiselectlist);

                for (Iterator<String> iterator = mTreeSet.iterator(); iterator.hasNext(); ) {
                    StringBuilder widgetShowedstring = new StringBuilder();
                    String currentElement[];

                    currentElement = new String[]{iterator.next()};

                    // Parses the raw code. A code that is not a plain integer throws here, and the
                    // outer catch keeps whatever text was built before it. Codes outside 0..16
                    // produce no fragment.
                    switch (Integer.parseInt(currentElement[0])) {
                        case 0:     // Weather Temperature
                            if (WidgetUtilsMethods.weather != null)
                                widgetShowedstring.append(Math.round(WidgetUtilsMethods.weather.temperature.getTemp())).append(getTemperatureString());
                            break;
                        case 1:     // Weather Feels Temperature
                            if (WidgetUtilsMethods.weather != null)
                                widgetShowedstring.append(Math.round(WidgetUtilsMethods.weather.temperature.getFeelsLike())).append(getTemperatureString());
                            break;
                        case 2:     // Weather Min - Max Temperature
                            if (WidgetUtilsMethods.weather != null) {
                                widgetShowedstring.append(Math.round(WidgetUtilsMethods.weather.temperature.getMinTemp()));
                                // With separators 1 and 2 (" \ " and " / "), min and max are
                                // joined by "-". Otherwise they are joined by "/", so separator 3
                                // (" - ") gives, for example, "14/22 C".
                                if (preferencetextseparator >= 1 && preferencetextseparator <= 2) {
                                    widgetShowedstring.append("-");
                                } else {
                                    widgetShowedstring.append("/");
                                }
                                widgetShowedstring.append(Math.round(WidgetUtilsMethods.weather.temperature.getMaxTemp())).append(getTemperatureString());
                            }
                            break;
                        case 3:     // Weather Brief Description (Cloudy, etc..)
                            if (WidgetUtilsMethods.weather != null)
                                widgetShowedstring.append(doCapitalizeFirstDigit(WidgetUtilsMethods.weather.currentCondition.getDescr()));
                            break;
                        case 4:     // Weather Humidity
                            if (WidgetUtilsMethods.weather != null)
                                widgetShowedstring.append(WidgetUtilsMethods.weather.currentCondition.getHumidity()).append("%");
                            break;
                        case 5:     // Weather Barometric pressure
                            if (WidgetUtilsMethods.weather != null)
                                widgetShowedstring.append(WidgetUtilsMethods.weather.currentCondition.getPressure()).append(" hPa");
                            break;
                        case 6:     // Weather Visibility range
                            if (WidgetUtilsMethods.weather != null)
                                widgetShowedstring.append(getVisibilityString(WidgetUtilsMethods.weather.currentCondition.getVisibility()));
                            break;
                        case 7:     // Weather Wind speed
                            if (WidgetUtilsMethods.weather != null)
                                widgetShowedstring.append(WidgetUtilsMethods.weather.wind.getSpeed()).append(getSpeedString(context, false));
                            break;
                        case 8:     // Weather Wind gust
                            // The gust is shown only when it is above zero. Otherwise the fragment
                            // stays empty and no separator is added for it.
                            if (WidgetUtilsMethods.weather != null && WidgetUtilsMethods.weather.wind.getGust() > 0)
                                widgetShowedstring.append(WidgetUtilsMethods.weather.wind.getGust()).append(getSpeedString(context, false));
                            break;
                        case 9:     // Weather Wind direction
                            if (WidgetUtilsMethods.weather != null)
                                widgetShowedstring.append(getWindDirection(WidgetUtilsMethods.weather.wind.getDeg(), context)).append(" (").append((int) WidgetUtilsMethods.weather.wind.getDeg()).append(context.getString(R.string.weather_info_degrees_brief)).append(")");
                            break;
                        case 10:    // Weather Wind Beaufort scale
                            if (WidgetUtilsMethods.weather != null)
                                widgetShowedstring.append(getWindForceScale(context, WidgetUtilsMethods.weather.wind.getSpeed(), WidgetUtilsMethods.weather.wind.getGust()));
                            break;
                        case 11:    // Weather Clouds percentage
                            if (WidgetUtilsMethods.weather != null)
                                widgetShowedstring.append(WidgetUtilsMethods.weather.clouds.getPerc()).append(" %");
                            break;
                        case 12:    // Weather Location City name
                            if (WidgetUtilsMethods.weather != null)
                                widgetShowedstring.append(WidgetUtilsMethods.weather.location.getCity());
                            break;
                        case 13:    // Weather Location City name and Country
                            if (WidgetUtilsMethods.weather != null) {
                                widgetShowedstring.append(WidgetUtilsMethods.weather.location.getCity());
                                // With separator 0 (", ") the city and country are joined by "_"
                                // so they are not split by the item comma. Every other separator
                                // uses ",".
                                if (preferencetextseparator == 0) {
                                    widgetShowedstring.append("_");
                                } else {
                                    widgetShowedstring.append(",");
                                }
                                widgetShowedstring.append(WidgetUtilsMethods.weather.location.getCountry());
                            }
                            break;
                        case 14:    // Weather Location Sunrise
                            if (WidgetUtilsMethods.weather != null)
                                widgetShowedstring.append(getSpecificGmtDate(WidgetUtilsMethods.weather.location.getSunrise(), WidgetUtilsMethods.weather.location.getTimezone(), false));
                            break;
                        case 15:    // Weather Location Sunset
                            if (WidgetUtilsMethods.weather != null)
                                widgetShowedstring.append(getSpecificGmtDate(WidgetUtilsMethods.weather.location.getSunset(), WidgetUtilsMethods.weather.location.getTimezone(), false));
                            break;
                        case 16:    // Weather Location Latitude - Longitude
                            if (WidgetUtilsMethods.weather != null) {
                                widgetShowedstring.append(WidgetUtilsMethods.weather.location.getLatitude());
                                if (preferencetextseparator == 0) {
                                    widgetShowedstring.append("/");
                                } else {
                                    widgetShowedstring.append(",");
                                }
                                widgetShowedstring.append(WidgetUtilsMethods.weather.location.getLongitude());
                            }
                            break;
                    }

                    // An empty fragment, such as one with no weather data or no gust, adds nothing
                    // and does not advance rownumber, so no leading or doubled separator appears.
                    if (widgetShowedstring.length() > 0) {
                        if (rownumber > 0) {
                            // An index outside 0..4 adds no separator, so the fragments run
                            // together.
                            switch (preferencetextseparator) {
                                case 0:
                                    showedWeatherText.append(", ");
                                    break;
                                case 1:
                                    showedWeatherText.append(" \\ ");
                                    break;
                                case 2:
                                    showedWeatherText.append(" / ");
                                    break;
                                case 3:
                                    showedWeatherText.append(" - ");
                                    break;
                                case 4:
                                    showedWeatherText.append("\n");
                                    break;
                            }
                        }
                        showedWeatherText.append(widgetShowedstring);
                        rownumber++;
                    }
                }
            } else {
                // With no stored set, this shows the rounded temperature only.
                if (WidgetUtilsMethods.weather != null)
                    showedWeatherText.append(Math.round(WidgetUtilsMethods.weather.temperature.getTemp())).append(getTemperatureString());
            }

        } catch (Exception e) {
            // Any failure, such as an unparsable code, is logged, and the text built so far is
            // kept.
            MyDebug.Log_d("___getBatteryTextString Exception___", e.getMessage());
        }

        // An empty result is replaced by the bracketed "not available" string.
        if (showedWeatherText.length() == 0) {
            // Never return an empty string
            return "[" + context.getString(R.string.widgetbrightnessnotavail) + "]";
        }

        return showedWeatherText.toString();
    }

    /**
     * The cancel listener: closing the dialog also closes the activity.
     */
    private void onDialogClosed(DialogInterface dialog) {
        finishActivity();
    }

    /**
     * The positive button closes both the dialog and the activity.
     */
    private void onPositiveButtonClick(DialogInterface dialog, int which) {
        finishActivity();
    }

    /**
     * Copies the dialog text, as currently displayed, to the clipboard as plain text and confirms
     * with a toast. It shows a "not supported" toast when the view is not a TextView or the
     * clipboard service is missing. clickedView is not used.
     */
    private void copyMessageToClipboard(View messageView, View clickedView) {
        if (messageView instanceof TextView) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("Copied String", ((TextView) messageView).getText()));
                Toast.makeText(this, getString(R.string.alertdialog_info_datacopiedtoclipboard), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getString(R.string.FunctionNotSupported), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.FunctionNotSupported), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the "weather_switch_pref" preferences, deletes the cached JSON, drops the in-memory
     * weather and redraws the widgets, then closes the activity.
     */
    private void clearWeatherData(Context context, View view) {
        SharedPreferences.Editor editor = context.getSharedPreferences("weather_switch_pref", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        // The cache file lives in the app's private files directory.
        String cachePath = getFilesDir().getAbsolutePath() + "/weathercache.json";
        File cacheFile = new File(cachePath);
        try {
            cacheFile.delete();
        } catch (Exception e) {
            // File.delete reports a missing file by returning false, so this catch only sees
            // exceptions such as a SecurityException.
            MyDebug.printStackTrace(e);
        }
        // The shared weather is cleared before the widgets are updated, so the refresh finds no
        // data.
        WidgetUtilsMethods.weather = null;
        Utils.updateAllWidgets(context);
        finishActivity();
    }

    /**
     * Opens the info box from any context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WeatherInfoActivity.class);
        // NEW_TASK is required when the context is not an Activity. Together with CLEAR_TASK, any
        // existing task for the activity is cleared, so the box opens fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Dismisses the dialog, when one was shown, before finishing. This avoids leaving the dialog
     * window attached to a finished activity.
     */
    public void finishActivity() {
        MyDebug.Log_d("__WeatherActivity finishActivity_", "__WeatherActivity finishActivity_");
        if (builder != null)
            builder.dismiss();
        finish();
    }

    /**
     * Only logs the dialog and the button index. The dialog's button handlers are set through
     * method references instead.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyDebug.Log_d("__WeatherActivity onClick_", dialog + " - " + which);
    }

    /**
     * Without weather data the activity finishes at once. Otherwise the dialog is built from these
     * sections: location, condition, temperature, wind, clouds, then rain and snow when present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This call comes before super.onCreate, so whatever it applies is in place when the
        // activity is created.
        SettingsUtils.SetTransparentTheme(this);
        super.onCreate(savedInstanceState);
        context = this;

        // HTML text that is turned into a Spanned, so the h2, b, font and a tags render in the
        // dialog.
        StringBuilder locationinfo = new StringBuilder();
        float latitude = 0;
        float longitude = 0;
        long cityid = 0;

        // Without weather data no dialog is built and the activity closes.
        if (WidgetUtilsMethods.weather != null) {
            latitude = WidgetUtilsMethods.weather.location.getLatitude();
            longitude = WidgetUtilsMethods.weather.location.getLongitude();
            cityid = WidgetUtilsMethods.weather.location.getId();

            locationinfo.append("<h2><font color=").append(Utils.getColorAttr(this,"web_paragraph_text_color","#00897B")).append(">").append(getString(R.string.weather_info_location)).append("</font></h2>");
            // The city row and its map link are added only when a city name is present.
            if (!WidgetUtilsMethods.weather.location.getCity().isEmpty()) {
                locationinfo.append("<b>").append(getString(R.string.weather_info_cityname)).append("</b> : ");
                String geoinfobuilder = WidgetUtilsMethods.weather.location.getCity() + "," + WidgetUtilsMethods.weather.location.getCountry();
                // Uri.encode makes "City,Country" safe as the geo: query, so tapping the link
                // opens a map search. The visible link text is the raw name.
                locationinfo.append("<a href=\"geo:0,0?q=" + Uri.encode(geoinfobuilder) + "\">" + geoinfobuilder + "</a>");
                locationinfo.append("<br>");
            }

            locationinfo.append("<b>").append(getString(R.string.weather_info_coordinates)).append("</b> : ");
            // The coordinates form a geo: query with a label in parentheses, and the link text
            // shows "lat, lon".
            locationinfo.append("<a href=\"geo:0,0?q=" + latitude + "," + longitude + "(" + context.getString(R.string.gps_info_string_coordinates) + ")\">" + latitude + ", " + longitude + "</a>");
            locationinfo.append("<br><b>").append(getString(R.string.weather_info_cityid)).append("</b> : ");
            locationinfo.append("<a href=\"https://openweathermap.org/city/" + cityid + "\">" + cityid + "</a>");
            locationinfo.append("<br>");

            // A sunrise or sunset of 0 is taken as absent and its row is skipped. The rows that
            // are shown use the full date and time at the location's offset.
            if(WidgetUtilsMethods.weather.location.getSunrise() > 0) {
                locationinfo.append("<b>").append(getString(R.string.weather_info_sunrise)).append("</b> : ");
                locationinfo.append(getSpecificGmtDate(WidgetUtilsMethods.weather.location.getSunrise(), WidgetUtilsMethods.weather.location.getTimezone(), true));
                locationinfo.append("<br>");
            }
            if(WidgetUtilsMethods.weather.location.getSunset() > 0) {
                locationinfo.append("<b>").append(getString(R.string.weather_info_sunset)).append("</b> : ");
                locationinfo.append(getSpecificGmtDate(WidgetUtilsMethods.weather.location.getSunset(), WidgetUtilsMethods.weather.location.getTimezone(), true));
                locationinfo.append("<br>");
            }

            locationinfo.append("<b>").append(getString(R.string.weather_info_timezone)).append("</b> : ");
            // The offset is shown as UTC text, for example 19800 as "UTC+5:30".
            locationinfo.append(getTimezoneString(WidgetUtilsMethods.weather.location.getTimezone()));

            locationinfo.append("<br><br>");

            locationinfo.append("<h2><font color=").append(Utils.getColorAttr(this,"web_paragraph_text_color","#00897B")).append(">").append(getString(R.string.weather_info_condition)).append("</font></h2>");
            locationinfo.append("<b>").append(getString(R.string.weather_info_brief)).append("</b> : ").append(WidgetUtilsMethods.weather.currentCondition.getCondition());
            locationinfo.append("<br><b>").append(getString(R.string.weather_info_description)).append("</b> : ").append(doCapitalizeFirstDigit(WidgetUtilsMethods.weather.currentCondition.getDescr()));
            locationinfo.append("<br><b>").append(getString(R.string.weather_info_humidity)).append("</b> : ").append(WidgetUtilsMethods.weather.currentCondition.getHumidity()).append("%");
            locationinfo.append("<br><b>").append(getString(R.string.weather_info_pressure)).append("</b> : ").append(WidgetUtilsMethods.weather.currentCondition.getPressure()).append(" hPa");
            locationinfo.append("<br><b>").append(getString(R.string.weather_info_visibility)).append("</b> : ").append(getVisibilityString(WidgetUtilsMethods.weather.currentCondition.getVisibility()));
            // The last update is stored in seconds, while weatherNextSchedule below is already in
            // milliseconds. That is why two different formatters are used.
            locationinfo.append("<br><b>").append(getString(R.string.weather_info_lastupdate)).append("</b> : ").append(getTimefromMillisEpoch(WidgetUtilsMethods.weather.other.getDatetime()));
            locationinfo.append("<br><b>").append(getString(R.string.weather_info_nextupdate)).append("</b> : ").append(getTimefromlong(WidgetUtilsMethods.weatherNextSchedule));

            locationinfo.append("<br><br>");

            locationinfo.append("<h2><font color=").append(Utils.getColorAttr(this,"web_paragraph_text_color","#00897B")).append(">").append(getString(R.string.weather_info_temperature)).append("</font></h2>");
            // Temperatures are rounded to whole degrees, so 21.6 shows as 22.
            locationinfo.append("<b>").append("Temp").append("</b> : ").append(Math.round(WidgetUtilsMethods.weather.temperature.getTemp())).append(getTemperatureString());
            locationinfo.append("<br><b>").append(getString(R.string.weather_info_tempfeelslike)).append("</b> : ").append(Math.round(WidgetUtilsMethods.weather.temperature.getFeelsLike())).append(getTemperatureString());
            locationinfo.append("<br><b>").append("Temp Min").append("</b> : ").append(Math.round(WidgetUtilsMethods.weather.temperature.getMinTemp())).append(getTemperatureString());
            locationinfo.append("<br><b>").append("Temp Max").append("</b> : ").append(Math.round(WidgetUtilsMethods.weather.temperature.getMaxTemp())).append(getTemperatureString());

            locationinfo.append("<br><br>");

            locationinfo.append("<h2><font color=").append(Utils.getColorAttr(this,"web_paragraph_text_color","#00897B")).append(">").append(getString(R.string.weather_info_wind)).append("</font></h2>");
            locationinfo.append("<b>").append(getString(R.string.weather_info_speed)).append("</b> : ").append(WidgetUtilsMethods.weather.wind.getSpeed()).append(getSpeedString(context, true));
            locationinfo.append("<br>");
            // The gust row appears only for a gust above zero, which matches the widget text.
            if (WidgetUtilsMethods.weather.wind.getGust() > 0) {
                locationinfo.append("<b>").append(getString(R.string.weather_info_gust)).append("</b> : ").append(WidgetUtilsMethods.weather.wind.getGust()).append(getSpeedString(context, true));
                locationinfo.append("<br>");
            }
            locationinfo.append("<b>").append(getString(R.string.weather_info_direction)).append("</b> : ").append(getWindDirection(WidgetUtilsMethods.weather.wind.getDeg(), context)).append(" (").append((int) WidgetUtilsMethods.weather.wind.getDeg()).append(" ").append(getString(R.string.weather_info_degrees)).append(")");
            // The force scale uses the stronger of speed and gust. Its units come from the same
            // metric flag as the speed rows.
            locationinfo.append("<br><b>").append(getString(R.string.weather_info_forcescale)).append("</b> : ").append(getWindForceScale(this, WidgetUtilsMethods.weather.wind.getSpeed(), WidgetUtilsMethods.weather.wind.getGust()));

            locationinfo.append("<br><br>");

            locationinfo.append("<h2><font color=").append(Utils.getColorAttr(this,"web_paragraph_text_color","#00897B")).append(">").append(getString(R.string.weather_info_clouds)).append("</font></h2>");
            locationinfo.append("<b>").append(getString(R.string.weather_info_percentage)).append("</b> : ").append(WidgetUtilsMethods.weather.clouds.getPerc()).append(" %");

            // A rain section is added only when either the one-hour or the three-hour amount is
            // positive. The snow section below follows the same rule.
            if (WidgetUtilsMethods.weather.rain.getOnehourAmount() > 0.0f || WidgetUtilsMethods.weather.rain.getThreehourAmount() > 0.0f) {
                locationinfo.append("<br><br>");
                locationinfo.append("<h2><font color=").append(Utils.getColorAttr(this,"web_paragraph_text_color","#00897B")).append(">").append(getString(R.string.weather_info_rain)).append("</font></h2>");
                locationinfo.append("<b>").append(getString(R.string.weather_info_last1hour)).append("</b> : ").append(WidgetUtilsMethods.weather.rain.getOnehourAmount());
                locationinfo.append("<br><b>").append(getString(R.string.weather_info_last3hour)).append("</b> : ").append(WidgetUtilsMethods.weather.rain.getThreehourAmount());
            }
            if (WidgetUtilsMethods.weather.snow.getOnehourAmount() > 0.0f || WidgetUtilsMethods.weather.snow.getThreehourAmount() > 0.0f) {
                locationinfo.append("<br><br>");
                locationinfo.append("<h2><font color=").append(Utils.getColorAttr(this,"web_paragraph_text_color","#00897B")).append(">").append(getString(R.string.weather_info_snow)).append("</font></h2>");
                locationinfo.append("<b>").append(getString(R.string.weather_info_last1hour)).append("</b> : ").append(WidgetUtilsMethods.weather.snow.getOnehourAmount());
                locationinfo.append("<br><b>").append(getString(R.string.weather_info_last3hour)).append("</b> : ").append(WidgetUtilsMethods.weather.snow.getThreehourAmount());
            }

            // The HTML is converted to a Spanned and shown. The activity then stays open until the
            // dialog closes it.
            displayHtmlMessage(this, Utils.getSpannedHTMLCode(String.valueOf(locationinfo)), getString(R.string.weather_info_title_string));
        } else
            finishActivity();
    }

    /**
     * Only adds a log line after the normal teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyDebug.Log_d("__WeatherActivity onDestroy_", "__WeatherActivity onDestroy_");
    }

    /**
     * overridePendingTransition(0, 0) turns off the activity transition animation, so only the
     * dialog appears to open and close.
     */
    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    /**
     * Same as onPause: this turns off the window animation when the activity starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        overridePendingTransition(0, 0);
    }

    /**
     * An empty click listener used as the neutral button's placeholder.
     */
    private static void doNothing(DialogInterface dialogInterface, int i) {
    }

    /**
     * An empty listener with the same signature as a dialog click handler.
     */
    private static void ignoreDialogEvent(DialogInterface dialog, int which) {
    }

    /*
     * Static entry points for the app's shared dialog listeners (app.ui.listeners.SettingsClickListener,
     * InfoDialogClickListener, app.colordialog.DialogCancelListener, the listeners of this package):
     * each hands the event to this box's own handler.
     */
    public static void onDialogButtonClick(WeatherInfoActivity activity, DialogInterface dialog, int which) { activity.onPositiveButtonClick(dialog, which); }
    /**
     * Forwards to the static empty handler, so the click has no effect.
     */
    public static void doNothingOnClick(DialogInterface dialog, int which) { doNothing(dialog, which); }
    /**
     * Routes a cancel to onDialogClosed, which dismisses the dialog and finishes the given
     * activity.
     */
    public static void finishOnCancel(WeatherInfoActivity activity, DialogInterface dialog) { activity.onDialogClosed(dialog); }
}
