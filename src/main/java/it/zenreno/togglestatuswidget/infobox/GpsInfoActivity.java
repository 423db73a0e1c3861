/*
 * Shows a Material alert dialog with an HTML summary of the latest location fix and the first
 * reverse-geocoded address. Both are read from static registers in WidgetUtilsRegisters. onCreate
 * builds the text with getTextMessage, shows it through displayHtmlMessage and starts a
 * java.util.Timer whose period comes from a preference. Each tick reaches the UI thread through
 * the static mainactivity reference and rewrites the dialog message in place. The static fields
 * builder, mainactivity and isUpdatingAlertDialog are shared by the timer thread, the UI runnable
 * and the lifecycle methods. getGPSLocationText separately builds plain text from user-selected
 * fields, ordered by their numeric index. Closing the dialog in any way finishes the activity.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import androidx.core.location.LocationCompat;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import it.zenreno.togglestatuswidget.HtmlBuilder;
import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.Utils;
import it.zenreno.togglestatuswidget.WidgetUtilsMethods;
import it.zenreno.togglestatuswidget.WidgetUtilsRegisters;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * The DialogInterface.OnClickListener implementation only logs; the dialog buttons get their own
 * lambdas and View listeners in displayHtmlMessage.
 */
public class GpsInfoActivity extends AppCompatActivity implements DialogInterface.OnClickListener {

    /**
     * Assigned to this in onCreate and later passed to openSettingsPage when the Settings button
     * is pressed.
     */
    private Context context;
    /**
     * Null means no refresh timer is running. startInternalTimer creates one only while it is
     * null, so repeated onResume calls never stack a second timer.
     */
    private Timer mTimer = null;
    
    /**
     * Static reference to the most recently created instance, read by the timer path and by rTimer
     * to post work and to supply a Context. onDestroy clears it only if it still points to the
     * instance being destroyed, so a newer instance keeps its reference.
     */
    private static Activity mainactivity;
    /**
     * The dialog returned by show(). It is static so the static Runnable can find its message
     * view. It is null before the first show and after onDestroy.
     */
    static AlertDialog builder;
    /**
     * True while getTextMessage is assembling text. Each timer tick checks it and skips posting a
     * refresh while a build is in progress.
     */
    static boolean isUpdatingAlertDialog = false;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a widget or service, start the
     * activity. Combined with FLAG_ACTIVITY_CLEAR_TASK, any existing task for this activity is
     * cleared first, so each call opens a fresh instance.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GpsInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Methods required to refresh values with timer
     */
    
    /*
     * ********** AlertDialog runTimer section ************
     *
     */

    // definition of runTimer
    private static final Runnable rTimer = new Runnable()
    {
        // Runs on the main thread because TimerMethod posts it with runOnUiThread. It rebuilds the
        // whole message and replaces the text of the dialog's android.R.id.message view.
        public void run() {
            MyDebug.Log_d("__TIMER___", "__TIMER START SCAN__");
            if (builder != null) {
				View content = builder.findViewById(android.R.id.message);
                if (content instanceof TextView) {
					// Uses the registered activity as the Context for string resources and
					// preferences needed by the rebuild.
					Spanned messageText = GpsInfoActivity.getTextMessage(GpsInfoActivity.getMainActivity());
					// setText resets scrolling, so the offset is read first and restored
					// afterwards; without this, every periodic refresh would jump the user back to
					// the top of the message.
					int scrollPosition = content.getScrollY();
                    ((TextView) content).setText(messageText);
					content.setScrollY(scrollPosition);
                }
            }
        }
    };
    
    /**
     * Called from the Timer thread. Views may only be touched on the main thread, so the refresh
     * is posted there. Copying mainactivity into a local first means the null check and the call
     * use the same reference.
     */
    private static void TimerMethod() {
        Activity activity = mainactivity;
        if (activity != null) activity.runOnUiThread(rTimer);
    }
    
    public static Activity getMainActivity() {
        return mainactivity;
    }
    
    /**
     * Public entry point the timer task uses to request one refresh.
     */
    public static void triggerTimerUpdate() {
        TimerMethod();
    }
    
    /*
     * ********** End AlertDialog runTimer section ************
     *
     */
    /////////////
    
    private void displayHtmlMessage(Context context, Spanned message,
                                    String title) {        
        // With any null argument nothing is shown, and the activity stays open without a dialog.
        if (context == null || message == null || title == null) return;
        try {
            // if title is empty we forced it to a different string
            if (title.isEmpty()) title = context.getString(R.string.app_name);

            // AlertDialog with HTML
            int textViewId = android.R.id.message;
			
			// The builder collects title, message, buttons and listeners; the dialog only exists
			// after show() below.
			MaterialAlertDialogBuilder alertDialogBuilder =
				new MaterialAlertDialogBuilder(context);

			alertDialogBuilder.setTitle(title);

			// Back or an outside touch can dismiss the dialog, which fires the dismiss listener
			// and finishes the activity.
			alertDialogBuilder.setCancelable(true);
			// The message is the Spanned produced by getTextMessage, so its links and formatting
			// carry into the dialog.
			alertDialogBuilder.setMessage(message);
			
			// onDismiss listener
			alertDialogBuilder.setOnDismissListener(dialog -> dismissDialog(dialog));

			// positive button listener
			alertDialogBuilder.setPositiveButton(android.R.string.yes,
					(dialog, which) -> onDialogButtonClicked(dialog, which));

			// neutral button listener: the real click logic is re-attached after the dialog is shown
			alertDialogBuilder.setNeutralButton(android.R.string.copy,
					(dialog, which) -> noOpDialogClick(dialog, which));

			// negative button listener: the real click logic is re-attached after the dialog is shown
			alertDialogBuilder.setNegativeButton(R.string.menu_settings,
					(dialog, which) -> noOpDialogAction(dialog, which));

            // A failure inside show() is only logged when debug is on. builder then keeps whatever
            // value it had before.
            try {
                builder = alertDialogBuilder.show();
            } catch (Exception e) {
                if (MyDebug.getCurrentDebugState())
                    MyDebug.Log_d("___displayHtmlMessage___", e.toString());
            }
            
            // Adjust width of the AlertDialog
            Utils.setAlertDialogWidth(context, builder);

            // Make links clickable
            View messageTextView = builder.findViewById(textViewId);

            // setTextIsSelectable installs its own movement method, so LinkMovementMethod is set
            // after it to be the one that stays in effect and makes the geo: links clickable.
            if (messageTextView instanceof TextView) {
                // selectable text
                ((TextView) messageTextView)
                        .setTextIsSelectable(true);

                ((TextView) messageTextView).setMovementMethod(LinkMovementMethod
                        .getInstance());

                ((TextView) messageTextView).setLineSpacing(8.0f, 1.0f);
            }
                     
                           
            // AlertDialog buttons created through the builder dismiss the dialog after their
            // click. Replacing the View listener after show() bypasses that, so Copy leaves the
            // dialog open. getButton returns the button only once the dialog has been shown.
            builder.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
                    new View.OnClickListener() {
                        // Captures the message view found above, so the copy reads whatever text
                        // the latest refresh put there.
                        @Override
                        public void onClick(View v) {
                            copyDialogText(messageTextView, v);
                        }
                    });

            // Also replaced after show(). openLocationSettings finishes the activity itself once
            // the settings page has been requested.
            builder.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the system location source settings, then closes this box.
                            openLocationSettings(v);
                        }
                    });

        }
        
        catch (RuntimeException e) {
            // Any runtime error while building or decorating the dialog is logged and swallowed,
            // so the activity is not torn down by it.
            MyDebug.Log_d("__GpsInfoActivity Exception___", e.toString());
        }
    }
    

    /**
     * Builds the HTML up to three sections: location, the geocoding of the first address, and an
     * extra group with fix age and source. The extra group appears only when both a location and
     * an address exist. It is static so the timer-driven Runnable can rebuild the text without an
     * instance.
     */
    public static Spanned getTextMessage(Context context) {

        // Raised for the duration of the build so timer ticks that fire meanwhile do not post
        // another refresh.
        isUpdatingAlertDialog = true;
        
        // text to be displayed
        StringBuilder messageText = new StringBuilder();

        // A current fix is preferred; the last known location is used only when no current fix is
        // held.
        Location currentLocation = WidgetUtilsRegisters.currentGPSLocation;

        if (currentLocation == null)
            currentLocation = WidgetUtilsRegisters.lastKnownLocation;
            
        if (currentLocation != null) {

            // The heading's font tag is opened here, and the next append closes the attribute with
            // the '>' character.
            HtmlBuilder.appendColorValue(messageText, "<h2><font color=", context,
                    "web_paragraph_text_color", "#00897B");
            messageText.append(">")
                    .append(context.getString(R.string.weather_info_location))
                    .append("</font></h2><b>");
            
            double latitude = currentLocation.getLatitude();

            double longitude = currentLocation.getLongitude();

            messageText.append(context.getString(R.string.weather_info_coordinates))
                    .append("</b> : ");

            BigDecimal bdlatitude = null, bdlongitude = null;
            
            // Decimal places for coordinates come from their own preference. A value of 0 or less
            // skips rounding and shows full precision.
            int numDecimalsCoord = SettingsUtils.getPreferenceWidgetGPSInfoBoxCoordinatesDecimals(context);
            
            // Example with 4 decimals: latitude 45.123456789 becomes an exact BigDecimal of the
            // double, and HALF_EVEN rounds it to 45.1235 because the digits after the fourth
            // decimal exceed one half.
            if (numDecimalsCoord > 0) {
                try {
                    
                    // new BigDecimal(double) throws NumberFormatException for NaN or infinity. The
                    // catch leaves both values null, so the raw doubles are shown instead.
                    bdlatitude = new BigDecimal(latitude)
                            .setScale(numDecimalsCoord, RoundingMode.HALF_EVEN);
                    
                    bdlongitude = new BigDecimal(longitude)
                            .setScale(numDecimalsCoord, RoundingMode.HALF_EVEN);
                    
                } catch (Exception e) {
                    if (MyDebug.getCurrentDebugState())
                        MyDebug.printStackTrace(e);
                }
            }
            
            String urlcoord = "";
            
            // Falls back to the unrounded doubles whenever rounding was skipped or failed, so
            // either both coordinates are rounded or neither is.
            if (bdlatitude == null || bdlongitude == null 
                    || bdlatitude.toString().isEmpty() 
                    || bdlongitude.toString().isEmpty()) {
                
                // The geo: query always carries full-precision coordinates, with a label in
                // parentheses; only the visible link text uses the rounded values.
                urlcoord = "<a href=\"geo:0,0?q=" + latitude + "," + longitude
                        + "(" + context.getString(R.string.gps_info_string_coordinates) + ")\">"
                        + latitude + ", " + longitude + "</a>";
                
            } else {
                urlcoord = "<a href=\"geo:0,0?q=" + latitude + "," + longitude
                        + "(" + context.getString(R.string.gps_info_string_coordinates) + ")\">"
                        + bdlatitude + ", " + bdlongitude + "</a>";
            }
            
            MyDebug.Log_d("___urlCoordinates___", urlcoord);
            
            // The coordinate link is appended right after the bold label written above.
            messageText.append(urlcoord);

            messageText.append("<br>");

            // Each measurement line is written only when the Location reports that value as
            // present, so missing data produces no row at all.
            if (currentLocation.hasAccuracy()) {
                messageText.append("<b>");
                messageText.append(context.getString(R.string.gps_info_string_horiz_accuracy));
                messageText.append("</b>");
                messageText.append(" : ");
                // Accuracy, speed and bearing values are rounded through getDecimalValueFromFloat
                // using the sizes-decimals preference, not the coordinates one.
                messageText.append(getDecimalValueFromFloat(context, currentLocation.getAccuracy()));
                messageText.append(" ");
                messageText.append(context.getString(R.string.gps_info_string_meters));
                messageText.append("<br>");
            }
            
            if (currentLocation.hasAltitude()) {
                messageText.append("<b>");
                messageText.append(context.getString(R.string.gps_info_string_altitude));
                messageText.append("</b>");
                messageText.append(" : ");
                messageText.append(getDecimalValueFromDouble(context, currentLocation.getAltitude()));
                messageText.append(" ");
                messageText.append(context.getString(R.string.gps_info_string_meters));
                messageText.append("<br>");

                // The vertical accuracy getter needs API 26. It is nested under hasAltitude, so it
                // is never shown without the altitude it qualifies.
                if (Build.VERSION.SDK_INT >= 26
                        && currentLocation.hasVerticalAccuracy()) {
                    messageText.append("<b>");
                    messageText.append(context.getString(R.string.gps_info_string_altitude_acc));
                    messageText.append("</b>");
                    messageText.append(" : ");
                    messageText.append(getDecimalValueFromFloat(context, currentLocation.getVerticalAccuracyMeters()));
                    messageText.append(" ");
                    messageText.append(context.getString(R.string.gps_info_string_meters));
                    messageText.append("<br>");
                }
            }

            // MSL altitude needs API 34 and is checked independently of hasAltitude. Its accuracy
            // line appears only under it.
            if (Build.VERSION.SDK_INT >= 34
                    && currentLocation.hasMslAltitude()) {
                messageText.append("<b>");
                messageText.append(context.getString(R.string.gps_info_string_msl_altitude));
                messageText.append("</b>");
                messageText.append(" : ");
                messageText.append(getDecimalValueFromDouble(context, currentLocation.getMslAltitudeMeters()));
                messageText.append(" ");
                messageText.append(context.getString(R.string.gps_info_string_meters));
                messageText.append("<br>");

                if (currentLocation.hasMslAltitudeAccuracy()) {
                    messageText.append("<b>");
                    messageText.append(context.getString(R.string.gps_info_string_msl_altitude_acc));
                    messageText.append("</b>");
                    messageText.append(" : ");
                    messageText.append(getDecimalValueFromFloat(context, currentLocation.getMslAltitudeAccuracyMeters()));
                    messageText.append(" ");
                    messageText.append(context.getString(R.string.gps_info_string_meters));
                    messageText.append("<br>");
                }
            }

            // Speed is shown in meters per second, with its accuracy nested under it on API 26 and
            // above.
            if (currentLocation.hasSpeed()) {
                messageText.append("<b>");
                messageText.append(context.getString(R.string.gps_info_string_speed));
                messageText.append("</b>");
                messageText.append(" : ");
                messageText.append(getDecimalValueFromFloat(context, currentLocation.getSpeed()));
                messageText.append(" ");
                messageText.append(context.getString(R.string.gps_info_string_mps));
                messageText.append("<br>");

                if (Build.VERSION.SDK_INT >= 26
                        && currentLocation.hasSpeedAccuracy()) {
                    messageText.append("<b>");
                    messageText.append(context.getString(R.string.gps_info_string_speed_accuracy));
                    messageText.append("</b>");
                    messageText.append(" : ");
                    messageText.append(getDecimalValueFromFloat(context, currentLocation.getSpeedAccuracyMetersPerSecond()));
                    messageText.append(" ");
                    messageText.append(context.getString(R.string.gps_info_string_mps));
                    messageText.append("<br>");
                }
            }

            // Bearing is shown in degrees, and its accuracy is nested under it on API 26 and
            // above.
            if (currentLocation.hasBearing()) {
                messageText.append("<b>");
                messageText.append(context.getString(R.string.gps_info_string_bearing));
                messageText.append("</b>");
                messageText.append(" : ");
                messageText.append(getDecimalValueFromFloat(context, currentLocation.getBearing()));
                messageText.append(" ");
                messageText.append(context.getString(R.string.gps_info_string_degrees));
                messageText.append("<br>");

                if (Build.VERSION.SDK_INT >= 26
                        && currentLocation.hasBearingAccuracy()) {
                    messageText.append("<b>");
                    messageText.append(context.getString(R.string.gps_info_string_bearing_acc));
                    messageText.append("</b>");
                    messageText.append(" : ");
                    messageText.append(getDecimalValueFromFloat(context, currentLocation.getBearingAccuracyDegrees()));
                    messageText.append(" ");
                    messageText.append(context.getString(R.string.gps_info_string_degrees));
                    messageText.append("<br>");
                }
            }
        }
        
        // The geocoding section only needs a non-empty address list, not a location, and only the
        // first address is used.
        if (WidgetUtilsRegisters.geoAddresses != null
                && !WidgetUtilsRegisters.geoAddresses.isEmpty()) {
            Address address = WidgetUtilsRegisters.geoAddresses.get(0);
            
            HtmlBuilder.appendColorValue(messageText, "<br><h2><font color=", context,
                    "web_paragraph_text_color", "#00897B");
            messageText.append(">")
                    .append(context.getString(R.string.gps_info_string_geocoding))
                    .append("</font></h2>");
            
            // Address coordinates get the same rounding and fallback as the fix above. Here the
            // link label comes from the address locality.
            if (address.hasLatitude() && address.hasLongitude()) {
                
                double latitude = address.getLatitude();

                double longitude = address.getLongitude();

                messageText.append("<b>")
                        .append(context.getString(R.string.weather_info_coordinates))
                        .append("</b> : ");

                BigDecimal bdlatitude = null, bdlongitude = null;
                
                int numDecimalsCoord = SettingsUtils.getPreferenceWidgetGPSInfoBoxCoordinatesDecimals(context);
                
                if (numDecimalsCoord > 0) {
                    try {
                        
                        bdlatitude = new BigDecimal(latitude)
                                .setScale(numDecimalsCoord, RoundingMode.HALF_EVEN);
                        
                        bdlongitude = new BigDecimal(longitude)
                                .setScale(numDecimalsCoord, RoundingMode.HALF_EVEN);
                        
                    } catch (Exception e) {
                        if (MyDebug.getCurrentDebugState())
                            MyDebug.printStackTrace(e);
                    }
                }
                
                String urlcoord = "";
                
                if (bdlatitude == null || bdlongitude == null 
                        || bdlatitude.toString().isEmpty() 
                        || bdlongitude.toString().isEmpty()) {
                    
                    urlcoord = "<a href=\"geo:0,0?q=" + latitude + "," + longitude
                            + "(" + address.getLocality() + ")\">"
                            + latitude + ", " + longitude + "</a>";
                    
                } else {
                    urlcoord = "<a href=\"geo:0,0?q=" + latitude + "," + longitude
                            + "(" + address.getLocality() + ")\">"
                            + bdlatitude + ", " + bdlongitude + "</a>";
                }

                messageText.append(urlcoord);

                messageText.append("<br>");

                // A debug-only comparison of Math.round to 4 places with the BigDecimal result.
                // For example, 45.123456 times 10000 is 451234.56, which rounds to 451235 and
                // divides back to 45.1235.
                if (MyDebug.getCurrentDebugState())
                    MyDebug.Log_d("___double___",
                        ((double) Math.round(latitude * 10000d) / 10000d)
                        + " , " + ((double) Math.round(longitude * 10000d) / 10000d)
                        + " -> " + bdlatitude + " , " + bdlongitude
                        + " -> " + numDecimalsCoord
                        + " -> " + Locale.getDefault());
            }

            // Locality-style rows link to a query made of the value and the country code joined by
            // a comma, URI-encoded. For example, a locality and code give 'name,CC' with the comma
            // sent as %2C.
            putLocalityDataString(messageText, R.string.gps_info_string_locality,
                    address.getLocality(), address.getCountryCode(), context, true);
            
            putLocalityDataString(messageText, R.string.gps_info_string_sub_locality,
                    address.getSubLocality(), address.getCountryCode(), context, true);
            
            // getMaxAddressLineIndex is -1 when the address has no lines, which skips the loop
            // entirely.
            int maxAddressLines = address.getMaxAddressLineIndex();
            if (maxAddressLines >= 0) {
                for (int i = 0; i <= maxAddressLines; i++) {
                    String addressLines = address.getAddressLine(i);
                    if (addressLines != null && !addressLines.isEmpty()) {
                        // Each address line becomes its own geo: search link, with the line text
                        // URI-encoded in the query.
                        String urladdress = "<a href=\"geo:0,0?q="
                                + Uri.encode(addressLines) + "\">"
                                + addressLines + "</a>";
                        if (maxAddressLines == 0) {
                            messageText.append("<b>");
                            messageText.append(context.getString(R.string.gps_info_string_address));
                            messageText.append("</b>");
                            messageText.append(" : ");
                            messageText.append(urladdress);
                            messageText.append("<br>");
                        } else {
                            messageText.append("<b>");
                            messageText.append(context.getString(R.string.gps_info_string_address));
                            messageText.append((i+1));
                            messageText.append("</b>");
                            messageText.append(" : ");
                            messageText.append(urladdress);
                            messageText.append("<br>");
                        }
                    }
                }
            }
            
            putLocalityDataString(messageText, R.string.gps_info_string_admin_area,
                    address.getAdminArea(), address.getCountryCode(), context, true);
            
            putLocalityDataString(messageText, R.string.gps_info_string_sub_admin_area,
                    address.getSubAdminArea(), address.getCountryCode(), context, true);
            
            // The country code is shown as plain text, with no link.
            putAvailableDataString(messageText, context.getString(R.string.gps_info_string_country_code),
                    address.getCountryCode());
            
            // isLocality false makes the country name link search on the name alone, without
            // appending the country code.
            putLocalityDataString(messageText, R.string.gps_info_string_country_name,
                    address.getCountryName(), address.getCountryCode(), context, false);
            
            putAvailableDataString(messageText, context.getString(R.string.gps_info_string_phone),
                    address.getPhone());
            
            putAvailableDataString(messageText, context.getString(R.string.gps_info_string_postal_code),
                    address.getPostalCode());
            
            putAvailableDataString(messageText, context.getString(R.string.gps_info_string_web_url),
                    address.getUrl());
            
            // The extra group needs a location as well as the address, because both the fix age
            // and the source describe the location.
            if (currentLocation != null) {
                // Fix age in seconds is the current elapsedRealtime in ms minus the fix timestamp
                // converted from nanoseconds to ms, divided by 1000. Example: now at 500000 ms and
                // a fix at 470000000000 ns (470000 ms) give 30 s. LocationCompat supplies the
                // timestamp on older API levels too.
                long fixAgeSeconds = ( SystemClock.elapsedRealtime() - 
                        TimeUnit.NANOSECONDS.toMillis( LocationCompat.getElapsedRealtimeNanos( currentLocation ) ) ) / 1000L;
                // An age of zero or less skips both the heading and the elapsed-time row, but the
                // source row below is still written.
                if (fixAgeSeconds > 0) {
                    // getLeaseDurationString turns seconds into readable text. An empty result is
                    // replaced below by a fixed resource string.
                    String elapsedTime = WidgetWifiInfoBox.getLeaseDurationString(context, fixAgeSeconds, false);
                    HtmlBuilder.appendColorValue(messageText, "<br><h2><font color=", context,
                            "web_paragraph_text_color", "#00897B");
                    messageText.append(">")
                        .append(context.getString(R.string.pref_other_group))
                        .append("</font></h2>");
                    if (!elapsedTime.isEmpty()) {
                        putAvailableDataString(messageText, context.getString(R.string.gps_info_string_elapsed_time),
                                elapsedTime);
                    } else {
                        putAvailableDataString(messageText, context.getString(R.string.gps_info_string_elapsed_time),
                                context.getString(R.string.ssidinfo_lease_seconds));
                    }
                }
                
                // The source row says whether the shown data came from a current fix or from the
                // fallback last known location chosen at the top.
                if (WidgetUtilsRegisters.currentGPSLocation != null) {
                    putAvailableDataString(
                        messageText,
                        context.getString(R.string.gps_info_string_location_source_title),
                        context.getString(R.string.gps_info_string_location_source_uptodate));
                } else {
                    putAvailableDataString(
                        messageText,
                        context.getString(R.string.gps_info_string_location_source_title),
                        context.getString(R.string.gps_info_string_location_source_android));
                }
                
                // Debug builds also dump the raw Location and the whole address list into the
                // message.
                if (MyDebug.getCurrentDebugState()) {
                    putAvailableDataString(messageText, "Max line",
                            String.valueOf(address.getMaxAddressLineIndex()));

                    putAvailableDataString(messageText, "Provider",
                            currentLocation.getProvider());

                    messageText.append("<br>");
                    messageText.append(currentLocation);
                    messageText.append("<br><br>");
                    messageText.append(WidgetUtilsRegisters.geoAddresses);
                }
            }
            
        }

        // With neither a location nor any address the builder is still empty, so a no-data line is
        // shown instead of a blank dialog.
        if (messageText.toString().isEmpty()) {
            messageText.append(
                    context.getString(R.string.netinfobox_no_data_available));
            messageText.append("<br>");
        }

        isUpdatingAlertDialog = false;
        
        // The accumulated HTML is converted into a Spanned by Utils.getSpannedHTMLCode, ready for
        // a TextView.
        return Utils.getSpannedHTMLCode(messageText.toString());
    }

    /**
     * Rounds to the sizes-decimals preference and returns a double, so trailing zeros vanish. For
     * example, 123.456789 with 2 places gives 123.46, and 12.5 prints as 12.5 rather than 12.50.
     * With 0 or fewer places the input is returned as is.
     */
    private static double getDecimalValueFromDouble(Context context, double num) {
        double newNumValue = num;
        int numDecimals = SettingsUtils.getPreferenceWidgetGPSInfoBoxSizesDecimals(context);
        
        if (numDecimals > 0) {
            try {
                // NaN or an infinite value makes the BigDecimal constructor throw; the catch keeps
                // and returns the original value.
                BigDecimal bdDouble = new BigDecimal(num)
                        .setScale(numDecimals, RoundingMode.HALF_EVEN);
                newNumValue = bdDouble.doubleValue();
                
            } catch (Exception e) {
                if (MyDebug.getCurrentDebugState())
                    MyDebug.printStackTrace(e);
            }
        }
        return newNumValue;
    }
    
    /**
     * The float widens exactly to a double inside BigDecimal and is rounded, then converted back
     * with floatValue. For example, 3.14159f with 2 places gives 3.14.
     */
    private static float getDecimalValueFromFloat(Context context, float num) {
        float newNumValue = num;
        int numDecimals = SettingsUtils.getPreferenceWidgetGPSInfoBoxSizesDecimals(context);
        
        if (numDecimals > 0) {
            try {
                BigDecimal bdFloat = new BigDecimal(num)
                        .setScale(numDecimals, RoundingMode.HALF_EVEN);
                newNumValue = bdFloat.floatValue();
                
            } catch (Exception e) {
                if (MyDebug.getCurrentDebugState())
                    MyDebug.printStackTrace(e);
            }
        }
        return newNumValue;
    }
    
    /**
     * Writes one bold-label row, skipping null or empty values so absent address fields leave no
     * line behind.
     */
    private static void putAvailableDataString(StringBuilder messageText, String key, String value) {
        if (value != null && !value.isEmpty()) {
            messageText.append("<b>");
            messageText.append(key);
            messageText.append("</b>");
            messageText.append(" : ");
            messageText.append(value);
            messageText.append("<br>");
        }
    }
    
    /**
     * Shows value1 as a geo: search link; skips the row when value1 is null or empty. With
     * isLocality the query also includes value2 after a comma, to narrow the search.
     */
    private static void putLocalityDataString(StringBuilder messageText, int keyString,
                                              String value1, String value2, Context context, boolean isLocality) {
        if (value1 != null && !value1.isEmpty()) {
            String urladdress = value1;
            if (isLocality) {
                urladdress = "<a href=\"geo:0,0?q=" + Uri.encode(value1 + "," + value2) + "\">"
                        + value1 + "</a>";
            } else {
                urladdress = "<a href=\"geo:0,0?q=" + Uri.encode(value1) + "\">"
                        + value1 + "</a>";
            }
            messageText.append("<b>");
            messageText.append(context.getString(keyString));
            messageText.append("</b>");
            messageText.append(" : ");
            messageText.append(urladdress);
            messageText.append("<br>");
        }
    }
    
    /**
     * Builds plain text, with no HTML, from the fields selected in a preference, each appearing at
     * most once and ordered by index. Returns an empty string when there is no address list at
     * all. When nothing could be appended, it returns a bracketed placeholder.
     */
    public static String getGPSLocationText(Context context) {
        
        if (WidgetUtilsRegisters.geoAddresses == null)
            return "";
        
        StringBuilder locText = new StringBuilder();
        
        try {
            
            // The separator preference, 0 to 4, also chooses the joiner inside coordinates: ' / '
            // in mode 0, where the list separator is a comma, and ',' in every other mode.
            int preferenceGPSDataSeparationCharacter = SettingsUtils.getPreferenceGpsDataTextSeparator(context);
            
            // The stored set holds field indexes as strings. Its default comes from the
            // gps_shown_multiselect_default_values array resource.
            Set<String> gpsInfoBoxShowStategy = PreferenceManager.getDefaultSharedPreferences(context)
                    .getStringSet("pref_gps_shown_text_multiselect_list", new HashSet<String>(
                            Arrays.asList(context.getResources().getStringArray(
                                    R.array.gps_shown_multiselect_default_values))));
            
            // list is sorted by index
            @SuppressWarnings("serial")
            TreeSet<String> gpsTreeSet = new TreeSet<String>(
                new Comparator<String>() {
                    // Strips brackets and spaces, then compares the numbers, so '[10]' sorts after
                    // '2'. Strings equal in number count as one element, so the TreeSet keeps only
                    // one of them. A non-numeric entry throws, and the outer catch ends the build.
                    @Override
                    public int compare(String object1, String object2) {
                        return (Integer.valueOf(object1
                                .replace("[", "").replace("]", "").replace(" ", ""))
                                .compareTo(
                                    Integer.valueOf(object2
                                    .replace("[", "").replace("]", "").replace(" ", ""))));
                    }
                }
            );
            
            Location currentLocation = WidgetUtilsRegisters.currentGPSLocation;

            if (currentLocation == null)
                currentLocation = WidgetUtilsRegisters.lastKnownLocation;
            
            Address address = null;
            
            // An empty address list makes get(0) throw. The catch below logs it, and the bracketed
            // placeholder is returned.
            if (WidgetUtilsRegisters.geoAddresses.get(0) != null) {
                address = WidgetUtilsRegisters.geoAddresses.get(0);
            }
            
            // Without a first address no field is produced, not even the location-based ones.
            if (gpsInfoBoxShowStategy != null
                    && WidgetUtilsRegisters.geoAddresses.get(0) != null) {
                
                // Copying into the comparator-ordered TreeSet fixes the output order by index,
                // whatever order the preference set iterates in.
                gpsTreeSet.addAll(gpsInfoBoxShowStategy);
                Iterator<String> gpsInfoBoxField = gpsTreeSet.iterator();
                
                // Counts the fields already written, so the separator goes only before the second
                // and later fields.
                int addListSeparator = 0;
                while (gpsInfoBoxField.hasNext()) {
                    
                    StringBuilder detectedTextValue = new StringBuilder();
                    
                    // Each index selects one field. An index with no case leaves the value empty,
                    // so it is skipped below.
                    switch (Integer.parseInt(gpsInfoBoxField.next())) {
                    
                    // Coordinates here use full double precision, unlike the rounded dialog text.
                    case 0: // coordinates
                        if (currentLocation != null) {
                            double latitude = currentLocation.getLatitude();
                            double longitude = currentLocation.getLongitude();
                            detectedTextValue.append(latitude);
                            if (preferenceGPSDataSeparationCharacter == 0) {
                                detectedTextValue.append(" / "); // LatLong: default mode
                            } else {
                                detectedTextValue.append(",");
                            }
                            detectedTextValue.append(longitude);
                        }
                        break;
                        
                    case 1: // horizontal accuracy
                        if (currentLocation != null
                                && currentLocation.hasAccuracy())
                            detectedTextValue.append(currentLocation.
                                    getAccuracy());
                        break;
                        
                    case 2: // altitude
                        if (currentLocation != null
                                && currentLocation.hasAltitude())
                            detectedTextValue.append(currentLocation.
                                    getAltitude());
                        break;
                        
                    case 3: // altitude accuracy
                        // This checks hasAltitude and hasVerticalAccuracy, and needs API 26 for
                        // the getter.
                        if (currentLocation != null
                                && currentLocation.hasAltitude()
                                && Build.VERSION.SDK_INT >= 26
                                && currentLocation.hasVerticalAccuracy())
                            detectedTextValue.append(
                                    currentLocation.getVerticalAccuracyMeters());
                        break;
                        
                    case 4: // msl altitude
                        if (currentLocation != null
                                && Build.VERSION.SDK_INT >= 34
                                && currentLocation.hasMslAltitude())
                            detectedTextValue.append(currentLocation.getMslAltitudeMeters());
                        break;
                        
                    case 5: // msl altitude accuracy
                        if (currentLocation != null
                                && Build.VERSION.SDK_INT >= 34
                                && currentLocation.hasMslAltitudeAccuracy())
                            detectedTextValue.append(currentLocation.getMslAltitudeAccuracyMeters());
                        break;
                        
                    case 6: // speed
                        if (currentLocation != null
                                && currentLocation.hasSpeed())
                            detectedTextValue.append(currentLocation.
                                    getSpeed());
                        break;
                        
                    case 7: // speed accuracy
                        if (currentLocation != null
                                && Build.VERSION.SDK_INT >= 26
                                && currentLocation.hasSpeedAccuracy())
                            detectedTextValue.append(currentLocation.
                                getSpeedAccuracyMetersPerSecond());
                        break;
                        
                    case 8: // bearing
                        if (currentLocation != null
                                && currentLocation.hasBearing())
                            detectedTextValue.append(currentLocation.getBearing());
                        break;
                        
                    case 9: // bearing accuracy
                        if (currentLocation != null
                                && Build.VERSION.SDK_INT >= 26
                                && currentLocation.hasBearingAccuracy())
                            detectedTextValue.append(
                                    currentLocation.getBearingAccuracyDegrees());
                        break;
                        
                    case 10: // address coordinates
                        if (address != null
                                && address.hasLatitude()
                                && address.hasLongitude()) {
                            double latitude = address.getLatitude();
                            double longitude = address.getLongitude();
                            detectedTextValue.append(latitude);
                            if (preferenceGPSDataSeparationCharacter == 0) {
                                detectedTextValue.append(" / "); // LatLong: default mode
                            } else {
                                detectedTextValue.append(",");
                            }
                            detectedTextValue.append(longitude);
                        }
                        break;
                        
                    // When the locality is empty, the sublocality is used instead, but only if
                    // field 12 is not also selected. With both selected, the same name is not
                    // printed twice.
                    case 11: // Locality field
                        if (address != null) {
                            String locality = address.getLocality();
                            if (locality != null && !locality.isEmpty()) {
                                detectedTextValue.append(locality);
                            } else if (!isItemInsideArray(gpsTreeSet, 12)) {
                                // alternative sublocality
                                locality = address.getSubLocality();
                                if (locality != null && !locality.isEmpty()) {
                                    detectedTextValue.append(locality);
                                }
                            }
                        }
                        break;
                        
                    // Mirror of field 11: an empty sublocality falls back to the locality only
                    // when field 11 is not selected.
                    case 12: // Sub-Locality field
                        if (address != null) {
                            String locality = address.getSubLocality();
                            if (locality != null && !locality.isEmpty()) {
                                detectedTextValue.append(locality);
                            } else if (!isItemInsideArray(gpsTreeSet, 11)) {
                                // alternative locality
                                locality = address.getLocality();
                                if (locality != null && !locality.isEmpty()) {
                                    detectedTextValue.append(locality);
                                }
                            }
                        }
                        break;
                        
                    // Address lines are joined with ' / ' inside this single field, regardless of
                    // the separator preference.
                    case 13: // address lines
                        if (address != null) {
                            int maxAddressLines = address.getMaxAddressLineIndex();
                            if (maxAddressLines >= 0) {
                                for (int i = 0; i <= maxAddressLines; i++) {
                                    String addressLines = address.getAddressLine(i);
                                    if (addressLines != null && !addressLines.isEmpty()) {
                                        if (i > 0) detectedTextValue.append(" / ");
                                        detectedTextValue.append(addressLines);
                                    }
                                }
                            }
                        }
                        break;
                        
                    case 14: // Admin-Area
                        if (address != null) {
                            String locality = address.getAdminArea();
                            if (locality != null && !locality.isEmpty()) {
                                detectedTextValue.append(locality);
                            }
                        }
                        break;
                        
                    case 15: // Sub-Admin-Area
                        if (address != null) {
                            String locality = address.getSubAdminArea();
                            if (locality != null && !locality.isEmpty()) {
                                detectedTextValue.append(locality);
                            }
                        }
                        break;
                        
                    case 16: // Address country code
                        if (address != null) {
                            String locality = address.getCountryCode();
                            if (locality != null && !locality.isEmpty()) {
                                detectedTextValue.append(locality);
                            }
                        }
                        break;
                        
                    case 17: // Address country name
                        if (address != null) {
                            String locality = address.getCountryName();
                            if (locality != null && !locality.isEmpty()) {
                                detectedTextValue.append(locality);
                            }
                        }
                        break;
                        
                    case 18: // Address phone
                        if (address != null) {
                            String locality = address.getPhone();
                            if (locality != null && !locality.isEmpty()) {
                                detectedTextValue.append(locality);
                            }
                        }
                        break;
                        
                    case 19: // Address postal code
                        if (address != null) {
                            String locality = address.getPostalCode();
                            if (locality != null && !locality.isEmpty()) {
                                detectedTextValue.append(locality);
                            }
                        }
                        break;
                    }
                    
                    // Empty fields add neither text nor separator. Example in mode 0 with fields
                    // 0, 2 and 6 selected and no altitude: '45.1 / 9.2, 3.5'.
                    if (detectedTextValue.length() > 0) {

                        if (addListSeparator > 0) {
                            // Values outside 0 to 4 take the default branch, which joins fields
                            // with no separator.
                            switch (preferenceGPSDataSeparationCharacter) {
                            case 0: // "comma"
                                locText.append(", ");
                                break;
                            case 1: // "backward slash"
                                locText.append(" \\ ");
                                break;
                            case 2: // "slash"
                                locText.append(" / ");
                                break;
                            case 3: // "dash line"
                                locText.append(" - ");
                                break;
                            case 4: // "new line"
                                locText.append("\n");
                                break;
                            default:
                                break;
                            }
                        }
                        addListSeparator++;
                        locText.append(detectedTextValue);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop early. Fields already written stay in locText and are
            // returned.
            MyDebug.Log_d("___getBatteryTextString Exception___", e.getMessage());
        }
        
        // Nothing written means the placeholder resource is returned inside square brackets.
        if (locText.length() == 0)
            return "[" +
                context.getString(R.string.widgetbrightnessnotavail) + "]";
        
        return locText.toString();
    }
    
    /**
     * Linear scan that parses every item as an integer and reports whether any equals the index. A
     * non-numeric item throws to the caller's catch.
     */
    private static boolean isItemInsideArray(
            Set<String> gpsTreeSet, int index) {
        if (gpsTreeSet != null) {
            for (String itemText : gpsTreeSet) {
                if (Integer.parseInt(itemText) == index)
                    return true;
            }
        }
        return false;
    }

    /**
     * Only logs the dialog and the button; the dialog's buttons are handled by the listeners set
     * in displayHtmlMessage.
     */
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        MyDebug.Log_d("__GpsInfoActivity onClick_",
                arg0 + " - " + arg1);
    }

    /*
     * ********** Activity life-cycle methods ************
     *
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // set theme
        SettingsUtils.SetTransparentTheme(this);

        // super.onCreate runs after the transparent theme is applied, so the theme is in place
        // before any window content exists.
        super.onCreate(savedInstanceState);

        context = this;

        // Registered before the timer starts, because every tick reaches the UI thread and the
        // Context through this static.
        mainactivity = this;
        
        // The interval preference is in seconds, multiplied into milliseconds; for example, 5
        // becomes 5000. A result of 0 leaves the refresh timer off.
        timeout = SettingsUtils.getPreferenceWidgetGPSInfoBoxUpdateInterval(this)
                * 1000;
        
        // The text is built before the dialog exists; once shown, the dialog becomes the static
        // builder that the refreshes update.
        displayHtmlMessage(this, getTextMessage(context),
                getString(R.string.gps_info_title_string));
        
        // start timer
        startInternalTimer();
    }

    @Override
    public void onDestroy() {
        // Stops the timer, then dismisses the dialog only if this instance is still the registered
        // one.
        super.onDestroy();

        MyDebug.Log_d("__GpsInfoActivity onDestroy_",
                "__GpsInfoActivity onDestroy_ : " + builder);

        stopInternalTimer();

        if (mainactivity == this) {
            if (builder != null) {
                // The dismiss listener is removed first, so dismissing here does not call
                // finishActivity while the activity is already being destroyed.
                builder.setOnDismissListener(null);
                builder.dismiss();
                builder = null;
            }
            // Clearing the static lets no later tick use a destroyed activity as its Context.
            mainactivity = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MyDebug.Log_d("___GpsInfoActivity__onResume___", "onResume");

        // onResume follows onCreate, which already started a timer; the null check in
        // startInternalTimer keeps this call from adding a second one.
        startInternalTimer();
    }

    @Override
    public void onPause() {
        super.onPause();

        MyDebug.Log_d("___GpsInfoActivity__onPause___", "onPause");

        // no transition animation
        this.overridePendingTransition(0, 0);

        // No refreshes run while the activity is paused; onResume restarts them.
        stopInternalTimer();
    }

    @Override
    public void onStart() {
        super.onStart();

        // no transition animation
        this.overridePendingTransition(0, 0);
    }

    /*
     * ********** Activity life-cycle methods ************
     *
     */


    /*
     * ********** Refresh the info box periodically ************
     *
     */
    
    int timeout = 0;
    
	/**
	 * Requires a positive timeout and no running timer. The task runs on the Timer's own thread,
	 * first with no delay and then every timeout milliseconds.
	 */
	public void startInternalTimer() {
        if (timeout > 0 && mTimer == null) {
			mTimer = new Timer();
            
            try {
                mTimer.purge();
            } catch (Exception e) {
                MyDebug.Log_d("___startInternalTimer Exception___",
                        e.getMessage());
            }
			
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Skips this tick while a text build is in progress, instead of posting
					// another refresh.
					if (!isUpdatingAlertDialog)
                        triggerTimerUpdate();
				}
			}, 0, timeout);
		}
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so the field is nulled to let
	 * startInternalTimer create a fresh one later.
	 */
	public void stopInternalTimer() {
        if (mTimer != null) {
            try {
                mTimer.purge();
                mTimer.cancel();
            } catch (Exception e) {
                MyDebug.Log_d("___stopInternalTimer Exception___",
                        e.toString());
            }
			mTimer = null;
		}
	}

    /*
     * ********** Refresh the info box periodically ************
     *
     */


    /*
     * ********** alert dialog behavior methods ************
     *
     */

    private void dismissDialog(DialogInterface dialog) {
        // Every dismissal, whether by back, an outside touch or a button, ends the activity.
        finishActivity();
    }

    private void onDialogButtonClicked(DialogInterface dialog, int which) {
        // The positive button only closes the box.
        finishActivity();
    }

    /**
     * Copies the dialog's current message text, including the latest refreshed values, with a
     * confirmation toast. If the view is not a TextView or no clipboard service is available, an
     * unsupported-function toast is shown instead.
     */
    private void copyDialogText(View messageTextView, View buttonView) {
        if (messageTextView instanceof TextView) {
            ClipboardManager clipboard =
					(ClipboardManager) getSystemService(
							Context.CLIPBOARD_SERVICE);
			
			// getSystemService may return null here, which is answered with the same unsupported
			// toast as a missing TextView.
			if (clipboard != null) {
				ClipData clip =
						ClipData.newPlainText("Copied String",
								((TextView) messageTextView).getText());
				
				clipboard.setPrimaryClip(clip);
				Toast.makeText(this,
								getString(R.string.alertdialog_info_datacopiedtoclipboard),
								Toast.LENGTH_LONG)
						.show();
            } else {
				Toast.makeText(GpsInfoActivity.this,
							getString(R.string.FunctionNotSupported),
							Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(GpsInfoActivity.this,
                        getString(R.string.FunctionNotSupported),
                        Toast.LENGTH_LONG).show();
        }
    }

    private void openLocationSettings(View buttonView) {
        WidgetUtilsMethods.openSettingsPage(
                context, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The settings page is requested first, and then this box is closed.
        finishActivity();
    }

    /**
     * Placeholder for the neutral button on the builder; its real handler replaces it after
     * show().
     */
    private static void noOpDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * Placeholder for the negative button on the builder; its real handler replaces it after
     * show().
     */
    private static void noOpDialogAction(DialogInterface dialog, int which) {
    }

    /*
     * ********** alert dialog behavior methods ************
     *
     */


    public void finishActivity() {
        // Called from the button, dismiss and settings paths. Dismissing here fires the dismiss
        // listener, which can lead back into this method, so finish() may be reached twice.
        MyDebug.Log_d("___GpsInfoActivity finishActivity___", String.valueOf(builder));

        // Dismisses the dialog first, so the window goes away together with the activity.
        if (builder != null) builder.dismiss();

        finish();
    }

    /*
     * Static entry points for the app's shared dialog listeners (app.ui.listeners.SettingsClickListener,
     * InfoDialogClickListener, app.colordialog.DialogCancelListener, the listeners of this package):
     * each hands the event to this box's own handler.
     */
    public static void onDialogButtonClick(GpsInfoActivity activity, DialogInterface dialog, int which) { activity.onDialogButtonClicked(dialog, which); }
    public static void doNothingOnClick(DialogInterface dialog, int which) { noOpDialogClick(dialog, which); }
    public static void ignoreDialogClick(DialogInterface dialog, int which) { noOpDialogAction(dialog, which); }
    public static void finishFromDialogDismiss(GpsInfoActivity activity, DialogInterface dialog) { activity.dismissDialog(dialog); }
}
