/*
 * Keeps the app's widgets in step with device state by registering system listeners and caching
 * what they report in static fields that the widget drawing code reads. registerInternalBroadcast
 * sets up broadcast receivers, a settings content observer, a sync status listener, per-SIM phone
 * state listeners, a Wi-Fi RSSI receiver and a torch callback, each created only while its static
 * holder is null, and unregisterInternalBroadcast releases them once the widget count drops. Every
 * handler updates its cached value and calls forceWidgetRedraw, which debounces redraws through
 * one delayed post on the main looper, gated by screen state and power saving. updateAllWidgets
 * redraws every horizontal, vertical and grid widget, then switches off the update categories that
 * no widget switch flagged during that pass. Location fixes feed a geocoding task whose result is
 * kept in geoAddresses.
 */
package it.zenreno.togglestatuswidget;

import android.Manifest;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothCodecStatus;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.hardware.camera2.CameraManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.AccessNetworkConstants;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationListenerCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.core.location.LocationRequestCompat;

import it.zenreno.togglestatuswidget.ui.SourceAsyncTask;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;


public final class WidgetUtilsRegisters {

    /**
     * Last torch state seen by the torch callback. It stays -1 until the first onTorchModeChanged
     * for the tracked camera, then holds 0 or 1. Comparing against it lets setTorchMode redraw
     * only on a real change.
     */
    static int mFlashlightState = WidgetUtilsRegisters.FLASHLIGHT_STATE_UNKNOWN;
    static final int FLASHLIGHT_STATE_UNKNOWN = -1;
    static final int FLASHLIGHT_STATE_OFF = 0;
    static final int FLASHLIGHT_STATE_ON = 1;

    public static boolean isTorchAvailable() {
        return mTorchAvailable;
    }

    public static void setTorchAvailable(boolean torchAvailable) {
        mTorchAvailable = torchAvailable;
    }

    /**
     * Set by the torch callback: true on any mode change of the tracked camera, false when that
     * camera reports unavailable. It is false until the first callback arrives.
     */
    private static boolean mTorchAvailable;

    /**
     * Camera whose torch events are followed. It is read from
     * WidgetUtilsDeviceControls.getCameraId on register and again on unregister, and keeps its
     * previous value when that call throws.
     */
    private static String mCameraId;
    public static String getTorchCameraId() {
        return mCameraId;
    }

    /**
     * Debounce state shared by forceWidgetRedraw and resetAndUpdateAllWidgets. widgetUpdateCounter
     * counts the redraw requests made while a delayed update is booked. isWidgetUpdateBooked holds
     * the result of the last postDelayed. forceWidgetUpdateOnce asks the next forceWidgetRedraw to
     * update at once instead of posting.
     */
    static int widgetUpdateCounter = 0;
    static boolean isWidgetUpdateBooked = false;
    static boolean forceWidgetUpdateOnce = false;

    /**
     * Handle returned by ContentResolver.addStatusChangeListener. Non-null means the listener is
     * registered, and it is the token needed to remove it.
     */
    @Nullable
    private static Object mSyncObject;
    @Nullable
    private static ContentObserver contentObserver;

    /**
     * Each receiver is non-null while registered. The null checks make registration idempotent,
     * and the unregister methods set it back to null so that a later register creates a fresh one.
     */
    @Nullable
    private static BroadcastReceiver mRssiReceiver;
    @Nullable
    private static BroadcastReceiver mPowerKeyReceiver;
    @Nullable
    private static BroadcastReceiver mScannerReceiver;

    /**
     * Per-SIM arrays: index 0 is the first slot and index 1 the second.
     * unRegisterPhoneListenerForOneSim restores a slot's manager, subscription id, data flag and
     * operator name to these initial values.
     */
    public static final TelephonyManager[] telephonyManagers = new TelephonyManager[]{null, null};
    public static final int[] subscriptionIDs = new int[]{-1, -1};
    public static final String[] operatorName = new String[]{"", ""};
    /**
     * True when the slot's data connection reports DATA_CONNECTED. It is tracked only on dual-SIM
     * devices and reset to false when service is lost.
     */
    static final boolean[] defaultDataEnabled = new boolean[]{false, false};
    /**
     * First registered CellInfo from the slot's latest onCellInfoChanged. It is not cleared on
     * unregister.
     */
    public static final CellInfo[] cellNetworkInformation = new CellInfo[]{null, null};
    /**
     * Raw state text from the last SIM_STATE_CHANGED broadcast. A slot index outside 0 and 1 is
     * stored under slot 0.
     */
    static final String[] lastSimStatus = new String[]{"", ""};

    /**
     * Both constants feed the location request: 1000 ms is the interval and also the minimum
     * update interval, and a fix must move at least one meter to be delivered.
     */
    private static final int LOCATION_UPDATE_MIN_DISTANCE_METER = 1;
    private static final int LOCATION_UPDATE_MIN_INTERVAL_MILLIS = 1000;

    /**
     * updateAllWidgets resets these to false before redrawing each widget. Any flag still false
     * after the pass turns off its matching update category.
     */
    static boolean isAnyGPSSwitch = false;
    static boolean isAnyBatterySwitch = false;
    static boolean isAnyNetworkSwitch = false;
    static boolean isAnyWifiSwitch = false;
    static boolean isAnyTimeDateSwitch = false;

    /**
     * These gate whether battery, network, Wi-Fi and clock events trigger a redraw. This class
     * only reads them, or clears them in updateAllWidgets.
     */
    static boolean enableBatterySwitchUpdates = false;
    static boolean enableNetworkSwitchesUpdates = false;
    static boolean enableWifiSwitchesUpdates = false;
    static boolean enableTimeDateSwitchUpdates = false;

    /**
     * Per slot: 0 after a reset or loss of service, 1 when the SERVICE_STATE broadcast reports no
     * carrier aggregation, 2 when it reports aggregation in use.
     */
    final static int[] isUsingCarrierAggregation = new int[]{0, 0};

    /**
     * Wi-Fi level from calculateSignalLevel with five levels, so 0 to 4, or -1 before the first
     * RSSI broadcast. mNetworkLevel holds 0 to 4 per slot, and -1 when out of service or with no
     * valid level.
     */
    static int mWifiLevel = -1;
    public final static int[] mNetworkLevel = new int[]{-1, -1};
    /**
     * Battery values cached by manageBatteryData, -1 until the first complete
     * ACTION_BATTERY_CHANGED. mBatteryLevel is a percentage; temperature, voltage, status, health
     * and plug are the raw extras.
     */
    public static int mBatteryLevel = -1;
    public static int mBatteryVoltage = -1;
    public static int mBatteryTemp = -1;
    public static int mBatteryStat = -1;
    public static String mBatteryTechnology = "";
    public static int mBatteryHealth = -1;
    public static int mBatteryPlug = -1;
    public static boolean mBatteryIsLow = false;
    public static boolean mFastChargeEnabled = false;
    public static int mBatteryMaxChargingAmpere = -1;
    public static int mBatteryMaxChargingVoltage = -1;
    public static int mBatteryMaxChargingWattage = -1;
    /**
     * -1 until a dock event arrives. A redraw happens only when EXTRA_DOCK_STATE differs from this
     * value.
     */
    static int mDockState = -1;

    /**
     * requestedLocationUpdates is true after both provider requests went through without an
     * exception. isWeatherToBeUpdated makes each accepted fix also refresh the weather.
     * isLocationUpdated turns true on the first accepted fix.
     */
    static boolean requestedLocationUpdates = false;
    static boolean isWeatherToBeUpdated = false;
    static boolean isLocationUpdated = false;
    /**
     * currentGPSLocation is the latest fix the listener accepted. lastKnownLocation is the last
     * location that runGpsGeocodeTask compared. geoAddresses holds the geocoder result and is set
     * back to null when a lookup finds nothing or fails.
     */
    public static Location currentGPSLocation = null;
    public static Location lastKnownLocation = null;
    public static List<Address> geoAddresses = null;

    /**
     * One listener shared by the gps and fused requests. It is null whenever no updates are
     * requested through unregisterGPSLocationCallback.
     */
    private static LocationTrackingListener locationTrackingListener = null;

    /**
     * Listener that handles device's location change updates.
     */
    public static class LocationTrackingListener implements LocationListenerCompat {
        /**
         * Context used for geocoding and weather refresh from the callbacks.
         */
        private final Context mContext;

        @Override
        public void onFlushComplete(int requestCode) {
            MyDebug.Log_d("__LocationListener_onFlushComplete__", String.valueOf(requestCode));
        }

        /**
         * Called when location updates are received.
         *
         * @param location Updated location.
         */
        @Override
        public void onLocationChanged(@NonNull final Location location) {
            // A fix is used only when its coordinates differ from currentGPSLocation and its
            // provider name contains gps or fused, so network fixes and repeats of the same point
            // are dropped. Example: a fused fix at exactly the stored latitude and longitude is
            // ignored and starts no geocoding.
            if (WidgetUtilsRegisters.isCurrentGPSLocationChanged(location)
                    && (location.getProvider().contains(LocationManager.GPS_PROVIDER) || location.getProvider().contains("fused"))) {
                // Device has updated location. Start async task to geocode address.
                MyDebug.Log_d("__LocationListener_onLocationChanged__", String.valueOf(location));
                WidgetUtilsRegisters.currentGPSLocation = location;
                WidgetUtilsRegisters.isLocationUpdated = true;
                // Geocodes the fix just stored, and forces a redraw of all widgets when an address
                // is found.
                WidgetUtilsRegisters.executeGeocodeTask(mContext, true);
                if (WidgetUtilsRegisters.isWeatherToBeUpdated) {
                    // Longitude is passed before latitude in this call.
                    WidgetUtilsMethods.updateCurrentWeatherCondition(true, location.getLongitude(), location.getLatitude(), mContext);
                }
            }
        }

        @Override
        public void onLocationChanged(List list) {
            // Batched fixes are handled one by one in delivery order, so the last one that passes
            // the filter ends up as currentGPSLocation.
            int size = list.size();
            for (int i2 = 0; i2 < size; i2++) {
                onLocationChanged((Location) list.get(i2));
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            MyDebug.Log_d("__LocationListener_onProviderDisabled__", provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            MyDebug.Log_d("__LocationListener_onProviderEnabled__", provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            MyDebug.Log_d("__LocationListener_onStatusChanged__", provider);
        }

        public LocationTrackingListener(Context context) {
            mContext = context;
            // A new listener marks the location as not yet updated only when no fix is cached. A
            // fix from an earlier listener therefore still counts after the listener is recreated.
            if (WidgetUtilsRegisters.currentGPSLocation == null)
                WidgetUtilsRegisters.isLocationUpdated = false;
        }
    }

    private WidgetUtilsRegisters() {
        // All members are static. The throwing constructor stops instantiation, even through
        // reflection.
        throw new RuntimeException("Utility Class");
    }

    /**
     * Extra keys read from the tether broadcast. The first list is preferred and the second is the
     * fallback.
     */
    private static final String EXTRA_ACTIVE_TETHER_OLD = "activeArray";
    private static final String EXTRA_ACTIVE_TETHER_NEW = "tetherArray";

    /**
     * mPhoneOverride holds the last override network type per slot from onDisplayInfoChanged. It
     * is set to -1 when a listener is created, so that listener's first report always counts as a
     * change. nrState holds the getNRState result per slot and is reset to 0 when service is lost.
     */
    static final int[] mPhoneOverride = new int[]{-1, -1};
    static final int[] nrState = new int[]{0, 0};

    /**
     * A non-null entry means the slot's listener is attached. It is also the guard that makes
     * per-slot registration happen once.
     */
    static final PhoneStateListener[] phoneStateListeners = new PhoneStateListener[]{
            null,
            null
    };

    public static void resetAndUpdateAllWidgets(final Context context) {
        resetAndUpdateAllWidgetsLambda(context);
    }

    /**
     * Clears the debounce state so the next forceWidgetRedraw can book a new post, then redraws
     * every widget at once, without the screen and power checks.
     */
    private static void resetAndUpdateAllWidgetsLambda(final Context context) {
        isWidgetUpdateBooked = false;
        forceWidgetUpdateOnce = false;
        widgetUpdateCounter = 0;

        updateAllWidgets(context, false);
    }

    public static void runForcedRedraw(int what, final Context context) {
        runForcedRedrawLambda(context, what);
    }

    /**
     * The what argument is ignored; this is a plain forceWidgetRedraw.
     */
    private static void runForcedRedrawLambda(final Context context, int what) {
        forceWidgetRedraw(context);
    }

    /**
     * Central entry for redraw requests from every receiver and callback. Requests that arrive
     * while a delayed update is booked are only counted. Otherwise a delayed update is posted, or
     * the widgets are redrawn at once when forceWidgetUpdateOnce is set. With the screen off,
     * nothing happens unless the standby preference allows it or the pending queue overflows.
     */
    public static void forceWidgetRedraw(final Context context) {
        if (MyDebug.getCurrentDebugState()) {
            MyDebug.Log_d("__[forceWidgetRedraw0] entry__", "isWidgetUpdateBooked = " + isWidgetUpdateBooked
                    + " -> widgetUpdateCounter = " + widgetUpdateCounter);
        }
        if (context == null)
            return;
        // isRedrawScreenOff starts as the standby preference and isScreenOn as true. Power saving
        // can clear both below.
        boolean isRedrawScreenOff = SettingsUtils.getPreferenceUpdateWidgetStandby(context.getApplicationContext());
        boolean isScreenOn = true;
        boolean isPowerSaving;

        try {
            final boolean disableUpdateIfPowerSaving = SettingsUtils.getPreferenceDisableUpdateWidgetIfPowerSaving(context.getApplicationContext());
            final PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                isPowerSaving = false;
                isScreenOn = true;
            } else {
                // isInteractive replaces isScreenOn from API 20 on. Either one tells whether the
                // device is awake for the user.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
                    isScreenOn = pm.isInteractive();
                else
                    isScreenOn = pm.isScreenOn();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    isPowerSaving = pm.isPowerSaveMode();
                    // With power saving on and the matching preference set, both flags drop to
                    // false. Neither a new post nor a forced update can then run until the queue
                    // overflow below sets isRedrawScreenOff again.
                    if (isPowerSaving && disableUpdateIfPowerSaving) {
                        isRedrawScreenOff = false;
                        isScreenOn = false;
                    }
                } else {
                    isPowerSaving = false;
                }
            }
        } catch (Exception e) {
            if (MyDebug.getCurrentDebugState()) {
                MyDebug.Log_d("__[forceWidgetRedraw_Exception1]__", e.toString());
            }
            // On any failure, power saving is treated as off and isScreenOn keeps whatever it
            // held, true unless already read, so redraws stay possible.
            isPowerSaving = false;
        }

        // Each call made while an update is booked adds one to the counter. Example: with a max
        // queue value of 5, the first five extra calls only count. The sixth makes the counter 6,
        // clears the booked flag and allows a redraw even with the screen off, so a fresh post is
        // made below. The counter is reset only by resetAndUpdateAllWidgets or the failure path at
        // the end.
        if (isWidgetUpdateBooked) {
            widgetUpdateCounter++;
            int maxCounterValue = SettingsUtils.getPreferenceWidgetUpdateMaxQueueCounter(context);
            if (widgetUpdateCounter > maxCounterValue) {
                isWidgetUpdateBooked = false;
                isRedrawScreenOff = true;

                if (MyDebug.getCurrentDebugState()) {
                    final long TSLong = System.currentTimeMillis();
                    final Date date = new Date(TSLong);
                    final String timestamp = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)
                            .format(date);
                    // In debug mode only, records the time of the overflow as a preference string.
                    SettingsUtils.setPreferenceWidgetUpdateLastUpdateCheckStringDebug(context, timestamp);
                }
            }
        }

        // Runs when the screen is on or standby redraw is allowed and nothing is booked, or
        // whenever a one-shot forced update is pending.
        if (((isScreenOn || isRedrawScreenOff) && !isWidgetUpdateBooked) || forceWidgetUpdateOnce) {
            try {
                // The forced path clears the flag first and redraws synchronously. If both screen
                // checks fail, the request is dropped rather than kept for later.
                if (forceWidgetUpdateOnce) {
                    forceWidgetUpdateOnce = false;
                    if (isScreenOn || isRedrawScreenOff)
                        updateAllWidgets(context, true);
                } else {
                    final int updateDelay;
                    // Power saving uses its own delay preference; otherwise the normal post delay
                    // applies.
                    if (isPowerSaving) {
                        updateDelay = SettingsUtils.getPreferenceWidgetPowerSaveUpdatePostDelay(context);
                    } else {
                        updateDelay = SettingsUtils.getPreferenceWidgetUpdatePostDelay(context);
                    }
                    // postDelayed returns true only when the runnable was queued, so after a
                    // failed post nothing is booked and the next call tries again.
                    isWidgetUpdateBooked = new Handler(Looper.getMainLooper())
                            .postDelayed(new ContextRunnable(2, context), updateDelay);
                    if (MyDebug.getCurrentDebugState()) {
                        MyDebug.Log_d("__[forceWidgetRedrawBooked]__", "isBooked = "
                                + isWidgetUpdateBooked);
                    }
                }
            } catch (Exception e) {
                if (MyDebug.getCurrentDebugState()) {
                    MyDebug.Log_d("__[forceWidgetRedraw_Exception2]__", e.toString());
                }
                // A failure resets all debounce state, so a stale booking cannot block later
                // requests.
                isWidgetUpdateBooked = false;
                forceWidgetUpdateOnce = false;
                widgetUpdateCounter = 0;
            }
        }
    }

    /**
     * Builds a debug snapshot of the per-SIM telephony state as four bracketed arrays joined by
     * dashes. Right after start it reads [null, null] - [null, null] - [, ] - [false, false].
     */
    public static String convertToString() {
        String singleString;
        singleString = Arrays.toString(telephonyManagers) + " - " + Arrays.toString(phoneStateListeners) + " - " +
                Arrays.toString(operatorName) + " - " +
                Arrays.toString(defaultDataEnabled);
        return singleString;
    }

    /**
     * Geocodes currentGPSLocation if one exists. Unlike runGpsGeocodeTask it does not compare
     * against lastKnownLocation, so each call starts a lookup.
     */
    public static void executeGeocodeTask(@NonNull final Context context, boolean forceWidgetsUpdate) {
        if (WidgetUtilsRegisters.currentGPSLocation != null) {
            new gpsGeocodeTask(WidgetUtilsRegisters.currentGPSLocation, context, forceWidgetsUpdate).execute();
        }
    }

    /**
     * Starts a lookup only when the coordinates differ from lastKnownLocation, which then becomes
     * the passed location. On the first call lastKnownLocation is seeded with a new Location whose
     * coordinates are 0 and 0, so any location off that point starts a task.
     */
    public static void runGpsGeocodeTask(@NonNull final Context context, @NonNull Location location, boolean forceWidgetsUpdate) {
        if (WidgetUtilsRegisters.lastKnownLocation == null)
            WidgetUtilsRegisters.lastKnownLocation = new Location(LocationManager.GPS_PROVIDER);
        if (location.getLatitude() != WidgetUtilsRegisters.lastKnownLocation.getLatitude() || location.getLongitude() != WidgetUtilsRegisters.lastKnownLocation.getLongitude()) {
            WidgetUtilsRegisters.lastKnownLocation = location;
            new gpsGeocodeTask(location, context, forceWidgetsUpdate).execute();
        }
    }

    /**
     * Reverse geocodes one location into at most one Address and publishes it in geoAddresses.
     * Result 1 means an address was found; 0 means none or an error.
     */
    public static class gpsGeocodeTask extends SourceAsyncTask<String, Void, Integer> {
        @NonNull
        private final Context context;
        @NonNull
        private final Location mainLocation;
        private final boolean forceUpdateAllWidgets;

        public gpsGeocodeTask(@NonNull final Location location, @NonNull final Context context, boolean forceUpdate) {
            this.context = context;
            this.mainLocation = location;
            this.forceUpdateAllWidgets = forceUpdate;
        }

        @Override
        public Integer doInBackground(@Nullable final String... params) {
            // Uses the default locale, so the address text follows the device language.
            final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(mainLocation.getLatitude(),
                        mainLocation.getLongitude(), 1);
                // The list is stored before the emptiness check. A null or empty result is
                // replaced by null through clearGeoAddresses in onPostExecute.
                WidgetUtilsRegisters.geoAddresses = addresses;
                if (addresses != null && !addresses.isEmpty()) {
                    MyDebug.Log_d("___gpsGeocodeTask___", WidgetUtilsRegisters.geoAddresses.size() + " -> " + WidgetUtilsRegisters.geoAddresses);
                    return 1;
                }
            } catch (Exception e) {
                // A Geocoder failure, such as an IOException when the lookup service cannot be
                // reached, is logged in debug mode and treated as no address.
                if (MyDebug.getCurrentDebugState())
                    MyDebug.printStackTrace(e);
            }
            return 0;
        }

        @Override
        public void onPostExecute(final Integer result) {
            super.onPostExecute(result);
            // The Integer result is unboxed for the comparison. A found address redraws all
            // widgets only if the caller asked for it, while a miss always clears the previous
            // address.
            if (result == 1) {
                if (forceUpdateAllWidgets)
                    Utils.updateAllWidgets(context);
            } else {
                WidgetUtilsRegisters.clearGeoAddresses();
            }
        }
    }

    public static int getSignalLevel(SignalStrength signalStrength) {
        return getNetworkLevel(signalStrength);
    }

    public static int getNrStateFromService(final ServiceState serviceState) {
        return getNRState(serviceState);
    }

    // NR state values: 0 none, 1 restricted, 2 not restricted, 3 connected, -1 unknown
    private static int getNRState(final ServiceState ss) {
        // Starts at -1, meaning unknown. On API 30 and later it scans every registration entry for
        // the cellular transport that includes the packet-switched domain. The last entry with a
        // readable value wins, because the loop never breaks.
        int nrState = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final List<NetworkRegistrationInfo> networkInfoList = ss.getNetworkRegistrationInfoList();
            for (int i = 0; i < networkInfoList.size(); i++) {
                final NetworkRegistrationInfo networkRegistrationInfo = networkInfoList.get(i);
                if ((networkRegistrationInfo.getTransportType() == AccessNetworkConstants.TRANSPORT_TYPE_WWAN)
                        && ((networkRegistrationInfo.getDomain() & NetworkRegistrationInfo.DOMAIN_PS) != 0)) {
                    MyDebug.Log_d("___networkRegistrationInfo__", "index = " + i + " - " + networkRegistrationInfo);
                    // The state is parsed from the lower-cased toString text rather than read
                    // through a getter. Example: text containing 'nrstate=connected ' puts start
                    // at the 'n' and end1 at the following space. That gives parameter
                    // 'nrstate=connected', which splits into two items, and CONNECTED maps to 3.
                    final String convertedText = networkRegistrationInfo.toString().toLowerCase();
                    final int start = convertedText.indexOf("nrstate");
                    // A match at index 0 is treated like no match.
                    if (start > 0) {
                        // A following space ends the value when there is one; otherwise the
                        // closing brace ends it. With neither, parameter stays empty and the entry
                        // is skipped.
                        final int end1 = convertedText.indexOf(" ", start);
                        final int end2 = convertedText.indexOf("}", start);
                        String parameter = "";
                        if (end1 > 0) {
                            parameter = convertedText.substring(start, end1);
                        } else if (end2 > 0) {
                            parameter = convertedText.substring(start, end2);
                        }
                        MyDebug.Log_d("___nrString__", parameter);
                        if (!parameter.isEmpty()) {
                            final List<String> itemsList = Arrays.asList(parameter.split("="));
                            // A value other than the four known names leaves nrState unchanged, so
                            // an earlier entry's value or -1 remains.
                            if (itemsList.size() == 2) {
                                switch (itemsList.get(1).toUpperCase()) {
                                    case "NONE" -> nrState = 0;
                                    case "RESTRICTED" -> nrState = 1;
                                    case "NOT_RESTRICTED" -> nrState = 2;
                                    case "CONNECTED" -> nrState = 3;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Fallback for API 29 and later when the first pass found nothing. It parses the
        // ServiceState text between isnravailable and isendcavailable. Example: 'isnravailable =
        // true, isendcavailable' becomes 'isnravailable=true,' once spaces are removed, and the
        // second item contains true, so 2 is returned; false returns 0.
        if (nrState == -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String verificationStatus = ss.toString().toLowerCase();
            int nrAvailablePosition = verificationStatus.indexOf("isnravailable");
            if (nrAvailablePosition > 0) {
                int isEndcAvailablePosition = verificationStatus.indexOf("isendcavailable", nrAvailablePosition);
                // indexOf searches from nrAvailablePosition, so a found end key already lies after
                // the start key.
                if ( isEndcAvailablePosition > nrAvailablePosition) {
                    String nrString = verificationStatus.substring(nrAvailablePosition, isEndcAvailablePosition).replace(" ", "");
                    final List<String> itemsList = Arrays.asList(nrString.split("="));
                    if (itemsList.size() == 2) {
                        if (itemsList.get(1).contains("false")) {
                            MyDebug.Log_d("___nrSplit__", "nrstate is not connected. - " + itemsList);
                            return 0;
                        } else if (itemsList.get(1).contains("true")) {
                            MyDebug.Log_d("___nrSplit__", "nrstate is connected. - " + itemsList);
                            return 2;
                        }
                    }
                }
            }
        }
        // -1 when neither pass produced a value, which is always the case below API 29.
        return nrState;
    }

    /**
     * On API 23 and later the platform level is used, capped at 4. Older releases use
     * Utils.getLevel, and any result outside 0 to 4 becomes -1. So the result is always 0 to 4 or
     * -1, the range mNetworkLevel stores.
     */
    private static int getNetworkLevel(final SignalStrength signalStrength) {
        int level = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            level = signalStrength.getLevel();
            if (level > 4) {
                level = 4;
            }
        } else {
            level = Utils.getLevel(signalStrength);
            if ((level < 0) || (level > 4))
                level = -1;
        }
        return level;
    }

    /**
     * Counts the placed widgets across the three layout providers, or returns 0 without an
     * AppWidgetManager. unregisterInternalBroadcast bases its teardown on this count.
     */
    public static int getTotalWidgetsAmount(@NonNull final Context context) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        if (appWidgetManager == null)
            return 0;
        final int[] idsHorizontal = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetLayoutHorizontal.class));
        final int[] idsVertical = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetLayoutVertical.class));
        final int[] idsGrid = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetLayoutGrid.class));
        if (MyDebug.getCurrentDebugState()) {
            MyDebug.Log_d("___Widget Counts___", Arrays.toString(idsHorizontal) + " + " + Arrays.toString(idsVertical) + " + " + Arrays.toString(idsGrid));
        }
        return (idsHorizontal.length + idsVertical.length + idsGrid.length);
    }

    /**
     * True when nothing is cached yet, or when latitude or longitude differs by any amount, since
     * doubles are compared exactly. Altitude, accuracy and time are ignored.
     */
    public static boolean isCurrentGPSLocationChanged(@NonNull final Location location) {
        if (WidgetUtilsRegisters.currentGPSLocation == null) {
            return true;
        }
        return (location.getLatitude() != WidgetUtilsRegisters.currentGPSLocation.getLatitude() || location.getLongitude()
                != WidgetUtilsRegisters.currentGPSLocation.getLongitude());
    }

    public static void clearGeoAddresses() {
        WidgetUtilsRegisters.geoAddresses = null;
    }

    /**
     * Registers the RSSI receiver only while the main receiver exists, so it is not revived after
     * unregisterInternalBroadcast has torn everything down.
     */
    public static void registerRSSIReceiverIfNecessary(@NonNull final Context context) {
        if (mPowerKeyReceiver != null) {
            registerRSSIReceiver(context);
        }
    }

    /**
     * Creates the receiver only when the RSSI preference is on and none exists. The preference is
     * checked again on each broadcast, so turning it off stops redraws without unregistering.
     */
    private static void registerRSSIReceiver(@NonNull final Context context) {
        if (SettingsUtils.getPreferenceWidgetRSSIValues(context.getApplicationContext()) && mRssiReceiver == null) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            mRssiReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(@NonNull final Context context, @NonNull final Intent intent) {
                    final String action = intent.getAction();
                    if ((action == null) || (!WifiManager.RSSI_CHANGED_ACTION.equals(action))) {
                        return;
                    }
                    if (SettingsUtils.getPreferenceWidgetRSSIValues(context.getApplicationContext())) {
                        // A missing extra defaults to -200, which calculateSignalLevel maps to the
                        // lowest level. With five levels the result is 0 to 4. Only a change of
                        // level is stored, and the redraw also needs Wi-Fi switch updates enabled.
                        final int newRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -200);
                        final int wifiLevel = WifiManager.calculateSignalLevel(newRssi, 5);
                        if (wifiLevel != WidgetUtilsRegisters.mWifiLevel) {
                            WidgetUtilsRegisters.mWifiLevel = wifiLevel;
                            if (WidgetUtilsRegisters.enableWifiSwitchesUpdates)
                                forceWidgetRedraw(context);
                        }
                    }
                }
            };
            // Registered on the application context, which is also the context
            // unRegisterRSSIReceiver uses.
            Utils.advancedRegisterReceiver(context.getApplicationContext(), mRssiReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Runs only on API 23 and later, and only when no callback is registered. It resolves the
     * torch camera id, then registers a callback that mirrors availability and on/off into the
     * static torch fields. If resolving the id throws anything, registration is abandoned,
     * mTorchCallback stays null and a later call retries.
     */
    private static void registerFlashLightCallback(final @NonNull Context context) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (mTorchCallback == null)) {
            MyDebug.Log_d("__REGISTER FLASH CALLBACK__", "REGISTER FLASH CALLBACK : ");
            final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                mCameraId = WidgetUtilsDeviceControls.getCameraId(context);
            } catch (Throwable e) {
                MyDebug.Log_e(TAG, "Couldn't initialize." + e);
                return;
            }
            if ((mCameraId != null) && (cameraManager != null)) {
                MyDebug.Log_d("__mCameraId__", "mCameraId is : " + mCameraId);
                // The assignment inside the call stores the callback where
                // unRegisterFlashLightCallback finds it. A null handler makes CameraManager
                // deliver callbacks on the calling thread's looper.
                cameraManager.registerTorchCallback(mTorchCallback = new CameraManager.TorchCallback() {
                    private void setCameraAvailable(boolean available) {
                        // Compares before setting, so only a change of availability triggers a
                        // redraw.
                        final boolean changed = isTorchAvailable() != available;
                        setTorchAvailable(available);
                        if (changed)
                            forceWidgetRedraw(context);
                    }

                    private void setTorchMode(boolean enabled) {
                        // Same change test for on/off. The first report always counts as a change
                        // because the state starts at -1.
                        final boolean changed = mFlashlightState != (enabled ? FLASHLIGHT_STATE_ON : FLASHLIGHT_STATE_OFF);
                        mFlashlightState = enabled ? FLASHLIGHT_STATE_ON : FLASHLIGHT_STATE_OFF;
                        if (changed)
                            forceWidgetRedraw(context);
                    }

                    @Override
                    public void onTorchModeChanged(@NonNull final String cameraId, final boolean enabled) {
                        MyDebug.Log_d("___onTorchModeChanged___", "enabled = " + enabled);
                        // Events for other cameras are ignored. A mode change for the tracked
                        // camera also marks it available before the mode is stored.
                        if (TextUtils.equals(cameraId, getTorchCameraId())) {
                            setCameraAvailable(true);
                            setTorchMode(enabled);
                        }
                    }

                    @Override
                    public void onTorchModeUnavailable(@NonNull final String cameraId) {
                        if (TextUtils.equals(cameraId, getTorchCameraId())) {
                            setCameraAvailable(false);
                        }
                    }
                }, null);
                MyDebug.Log_d("__mCameraId__", "mCameraId is " + mCameraId + " - mTorchCallback is " + ((mTorchCallback == null) ? "null" : "not null") + " - " + mTorchCallback);
            } else {
                MyDebug.Log_d("__mCameraId__", "mCameraId is null. mTorchCallback is " + ((mTorchCallback == null) ? "null" : "not null"));
            }
        }
    }

    /**
     * Releases the torch callback on API 23 and later when one is registered. The field is cleared
     * even without a CameraManager, so a later register starts over.
     */
    private static void unRegisterFlashLightCallback(final @NonNull Context context) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (mTorchCallback != null)) {
            final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                // The camera id is read again before unregistering. The callback is released
                // even when the id cannot be obtained.
                mCameraId = WidgetUtilsDeviceControls.getCameraId(context);
            } catch (Throwable e) {
                MyDebug.Log_e(TAG, "Couldn't initialize." + e);
            }
            if (cameraManager != null) {
                cameraManager.unregisterTorchCallback(mTorchCallback);
            }
            mTorchCallback = null;
        }
    }

    /**
     * Non-null means registered; it guards both register and unregister.
     */
    private static CameraManager.TorchCallback mTorchCallback;

    /**
     * Sets up every state source; each receiver, listener and observer is created only when its
     * holder is null. The phone, RSSI and torch registrations then run with their own guards,
     * followed by the proximity sensor. myclass is used only in the observer's log line.
     */
    public static void registerInternalBroadcast(@NonNull final Context context, final Class myclass) {
        if (mPowerKeyReceiver == null) {
            // The filter is built once. Its optional actions depend on preferences and NFC support
            // at the moment of registration, so a later preference change takes effect only after
            // the receiver is unregistered and registered again.
            final IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED);
            filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_BATTERY_LOW);
            filter.addAction(Intent.ACTION_BATTERY_OKAY);
            filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
            filter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
            filter.addAction(Intent.ACTION_DOCK_EVENT);
            filter.addAction(Intent.ACTION_DREAMING_STARTED);
            filter.addAction(Intent.ACTION_DREAMING_STOPPED);
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(Intent.ACTION_INPUT_METHOD_CHANGED);
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            filter.addAction(Intent.ACTION_MEDIA_SHARED);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction("android.intent.action.ALARM_CHANGED");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filter.addAction(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED);
            }
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            filter.addAction(LocationManager.MODE_CHANGED_ACTION);
            filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
            filter.addAction("android.net.conn.TETHER_STATE_CHANGED");
            filter.addAction("android.intent.action.SERVICE_STATE");
            filter.addAction("android.intent.action.SIM_STATE_CHANGED");
            filter.addAction("android.hardware.usb.action.USB_STATE");
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                filter.addAction("android.os.action.POWER_SAVE_WHITELIST_CHANGED");
            }
            // The Bluetooth detail actions are added only when getPreferenceBluetoothLevels is on.
            if (SettingsUtils.getPreferenceBluetoothLevels(context.getApplicationContext())) {
                filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                filter.addAction("android.bluetooth.device.action.BATTERY_LEVEL_CHANGED");
                filter.addAction("android.bluetooth.a2dp.profile.action.CODEC_CONFIG_CHANGED");
                filter.addAction("android.bluetooth.a2dp.profile.action.ACTIVE_DEVICE_CHANGED");
                filter.addAction("android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED");
                filter.addAction("android.bluetooth.hearingaid.profile.action.ACTIVE_DEVICE_CHANGED");
            }
            // TIME_TICK arrives once a minute. It is added only when getPreferenceWidgetHourMin is
            // on.
            if (SettingsUtils.getPreferenceWidgetHourMin(context.getApplicationContext())) {
                filter.addAction(Intent.ACTION_TIME_TICK);
            }
            if (WidgetUtilsDeviceControls.isNFCavailable(context)) {
                filter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
            }
            mPowerKeyReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(@NonNull final Context context, @NonNull final Intent intent) {
                    final String action = intent.getAction();
                    // Each case updates a cached value where needed and ends in forceWidgetRedraw.
                    // Actions with no case are ignored.
                    if (action != null) {
                        switch (action) {
                            case BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                                // The disconnected device is removed from the device list in
                                // WidgetUtilsMethods before the redraw.
                                final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                if (bluetoothDevice != null) {
                                    WidgetUtilsMethods.removeListDeviceItem(bluetoothDevice, context);
                                    forceWidgetRedraw(context);
                                }
                            }
                            case "android.bluetooth.device.action.BATTERY_LEVEL_CHANGED" -> {
                                // -100 marks a missing level, and only levels of 0 or above are
                                // passed on. A redraw follows only when
                                // SetActiveBluetoothDeviceBattery returns true.
                                final int batterylevel = intent.getIntExtra("android.bluetooth.device.extra.BATTERY_LEVEL", -100);
                                MyDebug.Log_d("____BROADCAST_BluetoothDevice___", "batterylevel = " + batterylevel);
                                final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                if (bluetoothDevice != null && batterylevel >= 0) {
                                    if (WidgetUtilsMethods.SetActiveBluetoothDeviceBattery(bluetoothDevice, batterylevel))
                                        forceWidgetRedraw(context);
                                }
                            }
                            // When any of the three profiles switches its active device, the
                            // active device is stored and the widgets redraw.
                            case "android.bluetooth.a2dp.profile.action.ACTIVE_DEVICE_CHANGED", "android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED", "android.bluetooth.hearingaid.profile.action.ACTIVE_DEVICE_CHANGED" -> {
                                final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                if (bluetoothDevice != null) {
                                    WidgetUtilsMethods.SetActiveBluetoothDevice(bluetoothDevice);
                                    forceWidgetRedraw(context);
                                }
                            }
                            case "android.bluetooth.a2dp.profile.action.CODEC_CONFIG_CHANGED" -> {
                                final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                if (bluetoothDevice != null) {
                                    // This case does not redraw. The stored codec text is picked
                                    // up by the next redraw another event causes.
                                    final BluetoothCodecStatus bluetoothCodecStatus = intent.getParcelableExtra("android.bluetooth.extra.CODEC_STATUS");
                                    if (bluetoothCodecStatus != null) {
                                        final String codecReport = bluetoothCodecStatus.toString();
                                        int endPos = codecReport.indexOf("mCodecsLocalCapabilities");
                                        if (endPos > 0) {
                                            // Keep only the active codec part of the report
                                            WidgetUtilsMethods.SetActiveBluetoothDeviceCodecConfig(bluetoothDevice, codecReport.substring(0, endPos));
                                        }
                                    }
                                }
                            }
                            // Location mode and provider changes only trigger a redraw.
                            case "android.hardware.display.action.WIFI_DISPLAY_STATUS_CHANGED", LocationManager.MODE_CHANGED_ACTION, LocationManager.PROVIDERS_CHANGED_ACTION -> forceWidgetRedraw(context);
                            // These events only trigger a redraw; this class caches no value for
                            // them.
                            case Intent.ACTION_LOCALE_CHANGED, AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED, "android.os.action.POWER_SAVE_WHITELIST_CHANGED", ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED, Intent.ACTION_DREAMING_STOPPED, Intent.ACTION_DREAMING_STARTED, Intent.ACTION_AIRPLANE_MODE_CHANGED, AudioManager.RINGER_MODE_CHANGED_ACTION, Intent.ACTION_DEVICE_STORAGE_LOW, Intent.ACTION_DEVICE_STORAGE_OK, Intent.ACTION_DATE_CHANGED, "android.intent.action.ALARM_CHANGED", Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_CHANGED, Intent.ACTION_MEDIA_REMOVED, Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_UNMOUNTED, Intent.ACTION_MEDIA_SHARED, Intent.ACTION_MEDIA_EJECT, Intent.ACTION_INPUT_METHOD_CHANGED, Intent.ACTION_HEADSET_PLUG -> forceWidgetRedraw(context);
                            case NfcAdapter.ACTION_ADAPTER_STATE_CHANGED -> {
                                // Only the settled OFF and ON states redraw; transitional states
                                // are ignored. A missing extra defaults to OFF and so also
                                // redraws.
                                final int extraStateNfc = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF);
                                if ((extraStateNfc == NfcAdapter.STATE_OFF) || (extraStateNfc == NfcAdapter.STATE_ON)) {
                                    forceWidgetRedraw(context);
                                }
                            }
                            case "android.net.conn.TETHER_STATE_CHANGED" -> {
                                // The first list wins when it is non-empty, then the second. With
                                // both empty or absent, the active interfaces are set to null.
                                final ArrayList<String> oldTether = intent.getStringArrayListExtra(EXTRA_ACTIVE_TETHER_OLD);
                                MyDebug.Log_d("__TETHER_ACTIVE_OLD__", String.valueOf(oldTether));
                                final ArrayList<String> newTether = intent.getStringArrayListExtra(EXTRA_ACTIVE_TETHER_NEW);
                                MyDebug.Log_d("__TETHER_ACTIVE_NEW__", String.valueOf(newTether));
                                if ((oldTether != null) && (!oldTether.isEmpty())) {
                                    WidgetUtils.tetheringActiveInterfaces = oldTether;
                                } else if ((newTether != null) && (!newTether.isEmpty())) {
                                    WidgetUtils.tetheringActiveInterfaces = newTether;
                                } else {
                                    WidgetUtils.tetheringActiveInterfaces = null;
                                }
                                forceWidgetRedraw(context);
                            }
                            case "android.net.wifi.WIFI_AP_STATE_CHANGED" -> {
                                // The state extra is reduced modulo 10 before the test, so 13 and
                                // 3 are handled alike. 3 sets the hotspot flag and 1 clears it.
                                // Any other value, including the default 0, changes nothing and
                                // does not redraw.
                                final int wifiApState = intent.getIntExtra("wifi_state", 0) % 10;
                                if (3 == wifiApState) {
                                    WidgetUtils.hotspotIsEnabled = true;
                                    forceWidgetRedraw(context);
                                } else if (1 == wifiApState) {
                                    WidgetUtils.hotspotIsEnabled = false;
                                    forceWidgetRedraw(context);
                                }
                            }
                            case Intent.ACTION_CONFIGURATION_CHANGED -> {
                                // A configuration change forces an immediate redraw that skips the
                                // booked delay.
                                forceWidgetUpdateOnce = true;
                                forceWidgetRedraw(context);
                            }
                            case Intent.ACTION_BATTERY_LOW -> {
                                // The low-battery flag is kept current even when battery switch
                                // updates are off. Only the forced redraw depends on them.
                                mBatteryIsLow = true;
                                if (enableBatterySwitchUpdates) {
                                    forceWidgetUpdateOnce = true;
                                    forceWidgetRedraw(context);
                                }
                            }
                            case Intent.ACTION_BATTERY_OKAY -> {
                                mBatteryIsLow = false;
                                if (enableBatterySwitchUpdates) {
                                    forceWidgetUpdateOnce = true;
                                    forceWidgetRedraw(context);
                                }
                            }
                            case WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                                // Only the settled DISABLED and ENABLED states redraw. The
                                // enabling and disabling transitions do not, and a missing extra
                                // counts as DISABLED.
                                final int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                                switch (wifiState) {
                                    case WifiManager.WIFI_STATE_DISABLED, WifiManager.WIFI_STATE_ENABLED ->
                                            forceWidgetRedraw(context);
                                }
                            }
                            case WifiManager.RSSI_CHANGED_ACTION -> {
                                if (SettingsUtils.getPreferenceWidgetRSSIValues(context.getApplicationContext())) {
                                    final int wifiLevel = WifiManager.calculateSignalLevel(intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -200), 5);
                                    if (wifiLevel != WidgetUtilsRegisters.mWifiLevel) {
                                        WidgetUtilsRegisters.mWifiLevel = wifiLevel;
                                        if (enableWifiSwitchesUpdates)
                                            forceWidgetRedraw(context);
                                    }
                                }
                            }
                            case ConnectivityManager.CONNECTIVITY_ACTION -> {
                                // Logs each extra as a numbered key = value line.
                                final Bundle bundle = intent.getExtras();
                                if (bundle != null) {
                                    int bundlecounter = 0;
                                    StringBuilder bundleString = new StringBuilder();
                                    for (final String key : bundle.keySet()) {
                                        bundlecounter++;
                                        final Object value = bundle.get(key);
                                        bundleString.append(bundlecounter).append(") ").append(key).append(" = ").append(value).append("\n");
                                    }
                                    MyDebug.Log_d("__CONNECTIVITY_ACTION__", "- bundle:\n" + bundleString);
                                }
                                final boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                                final boolean isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
                                final String reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
                                final int extraNetworkType = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);
                                final NetworkInfo currentNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                                final NetworkInfo otherNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
                                if (null != otherNetworkInfo) {
                                    MyDebug.Log_d("___CONNECTIVITY_ACTION_otherNetworkInfo___", String.valueOf(otherNetworkInfo));
                                }

                                // A redraw follows only when the broadcast carries a NetworkInfo
                                // extra.
                                if (null != currentNetworkInfo) {
                                    MyDebug.Log_d("___CONNECTIVITY_ACTION_currentNetworkInfo___", String.valueOf(currentNetworkInfo));
                                    if (!currentNetworkInfo.isConnected()) {
                                        if (SettingsUtils.getPreferenceWidgetRSSIValues(context.getApplicationContext()) && (null != reason) &&
                                                reason.equalsIgnoreCase("connected")) {
                                        }
                                        if (SettingsUtils.getPreferenceWidgetNetworkValues(context.getApplicationContext())) {
                                            Utils.isWIFIEnabled(context);
                                            String netType = WidgetUtilsMethods.getNetworkClass(context, 0);
                                            if ((null != reason) || (!netType.equals("?"))) {
                                                if ((null != reason) &&
                                                        reason.equalsIgnoreCase("radioTurnedOff")) {
                                                }
                                            }
                                        }
                                    }
                                    forceWidgetRedraw(context);
                                }
                            }
                            case "android.hardware.usb.action.USB_STATE" -> {
                                // The extras are logged only in debug mode; the redraw happens
                                // either way.
                                if (MyDebug.getCurrentDebugState()) {
                                    final Bundle bundle = intent.getExtras();
                                    if (bundle != null) {
                                        int bundlecounter = 0;
                                        StringBuilder bundleString = new StringBuilder();
                                        for (final String key : bundle.keySet()) {
                                            bundlecounter++;
                                            final Object value = bundle.get(key);
                                            bundleString.append(bundlecounter).append(") ").append(key).append(" = ").append(value).append("\n");
                                        }
                                        MyDebug.Log_d("___USB_STATE___", "- bundle:\n" + bundleString);
                                    }
                                }
                                forceWidgetRedraw(context);
                            }
                            case "android.intent.action.SIM_STATE_CHANGED" -> {
                                // The slot comes from the phone extra and the state text from ss.
                                // A slot outside 0 and 1, including the -1 default, is recorded
                                // under slot 0.
                                int cell = intent.getIntExtra("phone", -1);
                                String status = intent.getStringExtra("ss");
                                if (status != null) {
                                    if ((cell >= 0) && (cell <= 1))
                                        lastSimStatus[cell] = status;
                                    else
                                        lastSimStatus[0] = status;

                                    // When the text contains absent, the slot's listener and
                                    // cached values are dropped and the widgets redraw. A negative
                                    // slot skips this. A slot above 1 is ignored by
                                    // unRegisterPhoneListenerForOneSim but still redraws.
                                    if (status.toLowerCase().contains("absent")) {
                                        if (cell >= 0) {
                                            unRegisterPhoneListenerForOneSim(context, cell);
                                            MyDebug.Log_d("__SIM_STATE_CHANGED__", "- SIM REMOVED: " + status + " - Slot = " + cell + " -> " + Arrays.toString(telephonyManagers) +" -> " + Arrays.toString(phoneStateListeners));
                                            forceWidgetRedraw(context);
                                        }
                                    }
                                }
                            }
                            case Intent.ACTION_TIME_TICK -> {
                                // Needs both the tick action in the filter and time/date switch
                                // updates enabled. The one-shot flag makes the new minute show
                                // without the post delay.
                                if (enableTimeDateSwitchUpdates) {
                                    forceWidgetUpdateOnce = true;
                                    forceWidgetRedraw(context);
                                }
                            }
                            case Intent.ACTION_BATTERY_CHANGED -> {
                                // Battery handling, including whether to redraw, is done in
                                // manageBatteryData.
                                manageBatteryData(context, intent);
                            }
                            case BluetoothAdapter.ACTION_STATE_CHANGED -> {
                                // OFF clears the Bluetooth device list. Only ON and OFF redraw,
                                // not the turning states.
                                final int stateBt = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                                        BluetoothAdapter.STATE_OFF);
                                if (stateBt == BluetoothAdapter.STATE_ON) {
                                    MyDebug.Log_d("__ACTION_STATE_CHANGED___", "__STATE_ON__");
                                }
                                if (stateBt == BluetoothAdapter.STATE_OFF) {
                                    WidgetUtilsMethods.clearBluetoothDeviceList();
                                    MyDebug.Log_d("__ACTION_STATE_CHANGED___", "__STATE_OFF__");
                                }
                                if ((stateBt == BluetoothAdapter.STATE_ON) || (stateBt == BluetoothAdapter.STATE_OFF))
                                    forceWidgetRedraw(context);
                            }
                            case "android.intent.action.SERVICE_STATE" -> {
                                // On API 25 and later the slot and the aggregation flag come from
                                // extras. The flag is stored as 2 when in use and 1 otherwise, so
                                // it always differs from the reset value 0 left after a loss of
                                // service.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                                    final int cell = intent.getIntExtra("slot", -1);
                                    if ((cell >= 0) && (cell <= 1)) {
                                        int ca = intent.getBooleanExtra("isUsingCarrierAggregation", false) ? 2 : 1;
                                        if (ca != WidgetUtilsRegisters.isUsingCarrierAggregation[cell]) {
                                            MyDebug.Log_d("__SERVICE_STATE__", "cell=" + cell + " -> carrierAggregationNumber: " + ca + " -> " + Arrays.toString(WidgetUtilsRegisters.isUsingCarrierAggregation));
                                            WidgetUtilsRegisters.isUsingCarrierAggregation[cell] = ca;
                                            if (enableNetworkSwitchesUpdates)
                                                forceWidgetRedraw(context);
                                        }
                                    }
                                }
                            }
                            case Intent.ACTION_DOCK_EVENT -> {
                                // A missing extra gives -1, which equals the initial cached state
                                // and so does not redraw until a real state arrives.
                                final int dockState = intent.getIntExtra(Intent.EXTRA_DOCK_STATE, -1);
                                if (dockState != mDockState) {
                                    mDockState = dockState;
                                    forceWidgetRedraw(context);
                                }
                            }
                            case Intent.ACTION_SCREEN_ON -> {
                                // Screen on clears the power-off state in WidgetUtilsMethods and
                                // redraws. Screen off only calls its stop procedure and does not
                                // redraw.
                                WidgetUtilsMethods.clearPowerOff();
                                forceWidgetRedraw(context);
                            }
                            case Intent.ACTION_SCREEN_OFF -> WidgetUtilsMethods.stopPowerOffProcedure(context);
                        }
                    }
                }
            };
            Utils.advancedRegisterReceiver(context.getApplicationContext(), mPowerKeyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        // The media actions also appear in the main filter, but only this receiver, with its file
        // scheme, can match them.
        if (mScannerReceiver == null) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
            filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_SHARED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            // Adding a data scheme makes this filter match only intents carrying file: data, which
            // the scanner and media broadcasts do. That is why these actions have their own
            // receiver: a scheme on the main filter would stop it matching its data-less actions.
            filter.addDataScheme(ContentResolver.SCHEME_FILE);
            mScannerReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(@NonNull final Context context, @NonNull final Intent intent) {
                    final String action = intent.getAction();
                    if (action != null) {
                        // 1 = scanner running, 2 = scanner finished
                        if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                            WidgetUtilsMethods.mediaScannerRunning = 2;
                            forceWidgetRedraw(context);
                        } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
                            WidgetUtilsMethods.mediaScannerRunning = 1;
                            forceWidgetRedraw(context);
                        } else {
                            forceWidgetRedraw(context);
                        }
                    }
                }
            };
            Utils.advancedRegisterReceiver(context.getApplicationContext(), mScannerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        if (mSyncObject == null) {
            // The returned handle is the only way to remove this listener later.
            mSyncObject = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS, new SyncStatusChangeListener(context));
        }
        if (contentObserver == null) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread. onChange is delivered there.
            contentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(final boolean selfChange, @NonNull final Uri uri) {
                    // A change of low_power forces an immediate redraw. Every other observed
                    // change goes through the normal debounce.
                    if (uri.compareTo(Settings.Global.getUriFor("low_power")) == 0) {
                        MyDebug.Log_d("____CONTENT_OBSERVER_low_power____", selfChange + " ===== " + uri + " ====  myclass = " + myclass);
                        forceWidgetUpdateOnce = true;
                    }
                    forceWidgetRedraw(context);
                }
            };
            // Settings URIs registered with true also report changes below them; those registered
            // with false report only the exact URI.
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT), false, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.TIME_12_24), false, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED), false, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SOUND_EFFECTS_ENABLED), false, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.DTMF_TONE_WHEN_DIALING), false, contentObserver);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.VIBRATE_WHEN_RINGING), false, contentObserver);
            // The mobile_data key is watched both bare and with the suffixes 0, 1 and 2.
            context.getContentResolver().registerContentObserver(Settings.Global.getUriFor("mobile_data"), false, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Global.getUriFor("mobile_data" + "0"), false, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Global.getUriFor("mobile_data" + "1"), false, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Global.getUriFor("mobile_data" + "2"), false, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor("volume_music_speaker"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor("volume_voice_speaker"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor("volume_ring_speaker"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor("volume_alarm_speaker"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor("volume_voice_earpiece"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor("volume_notification_speaker"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor("notification_vibration_intensity"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("ui_night_mode"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("ui_night_mode_custom_type"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("dark_theme_custom_start_time"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("dark_theme_custom_end_time"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Global.getUriFor("low_power"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("screensaver_enabled"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Global.getUriFor("zen_mode"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Global.getUriFor(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("night_display_activated"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.NEXT_ALARM_FORMATTED), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Global.getUriFor("policy_control"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Global.getUriFor("heads_up_notifications_enabled"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("doze_enabled"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("doze_always_on"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("double_tap_to_wake"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("clock_seconds"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Global.getUriFor(Settings.Global.STAY_ON_WHILE_PLUGGED_IN), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("charging_sounds_enabled"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("notification_bubbles"), true, contentObserver);
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("reduce_bright_colors_activated"), true, contentObserver);
        }
        // These run on every call, even when the receivers above already existed. The phone, RSSI
        // and torch registrations each guard against double registration.
        registerPhoneListener(context);
        registerRSSIReceiver(context);
        registerFlashLightCallback(context);
        WidgetUtils.registerProximitySensor(context);
    }

    /**
     * Slot 0 is always tried. Slot 1 is tried only when WidgetUtilsMethods reports a dual-SIM
     * device.
     */
    private static void registerPhoneListener(@NonNull final Context context) {
        registerPhoneListenerForOneSim(context, 0);
        if (WidgetUtilsMethods.isDualSimLoaded(context)) {
            registerPhoneListenerForOneSim(context, 1);
        }
    }

    /**
     * Registers phone state listener
     **/
    private static void registerPhoneListenerForOneSim(@NonNull final Context context, int cell) {
        // Creates and attaches the slot's listener once. Without a TelephonyManager for the slot
        // nothing is stored, so a later call retries.
        if (phoneStateListeners[cell] == null) {
            final TelephonyManager telephonyManager = WidgetUtilsMethods.getRealTelephonyManager(context, cell);
            if (telephonyManager != null) {
                // -1 makes the first display info report count as a change.
                mPhoneOverride[cell] = - 1;
                phoneStateListeners[cell] = new PhoneStateListener() {
                    @Override
                    public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (telephonyDisplayInfo != null) {
                                MyDebug.Log_d("___onDisplayInfoChanged___", telephonyDisplayInfo.getOverrideNetworkType() + " -> " + telephonyDisplayInfo);
                                int netType = telephonyDisplayInfo.getOverrideNetworkType();
                                // The cache always updates. A redraw needs both a changed override
                                // type and network switch updates enabled.
                                if (netType != mPhoneOverride[cell]) {
                                    mPhoneOverride[cell] = netType;
                                    if (enableNetworkSwitchesUpdates) forceWidgetRedraw(context);
                                }
                            }
                        }
                        super.onDisplayInfoChanged(telephonyDisplayInfo);
                    }

                    @Override
                    public void onCellInfoChanged(@Nullable List<CellInfo> cellInfo) {
                        // Both fine location and phone state permission are required; without them
                        // the report is only logged.
                        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                                || (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
                            MyDebug.Log_d("___onCellInfoChanged_NoPerm___", cell + " -> " + cellInfo);
                            return;
                        }
                        super.onCellInfoChanged(cellInfo);
                        if (cellInfo != null && !cellInfo.isEmpty()) {
                            MyDebug.Log_d("___onCellInfoChanged1___", "CellIndex = " + cell + " -> CellInfo.size = " + cellInfo.size());
                            // The first registered cell in the list is stored and the scan stops.
                            // With none registered, the previous value stays. This callback never
                            // redraws.
                            for (int i = 0; i < cellInfo.size(); i++) {
                                CellInfo ci = cellInfo.get(i);
                                if (ci.isRegistered()) {
                                    cellNetworkInformation[cell] = ci;
                                    MyDebug.Log_d("___onCellInfoChanged2___" + i, ci + " -> " + Arrays.toString(cellNetworkInformation));
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public void onCellLocationChanged(CellLocation location) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                            return;
                        super.onCellLocationChanged(location);
                        MyDebug.Log_d("___onCellLocationChanged___", "CellIndex = " + cell + " -> " + location);
                    }

                    @Override
                    public void onDataConnectionStateChanged(int state, int networkType) {
                        super.onDataConnectionStateChanged(state, networkType);
                        // Runs only on dual-SIM devices: the flag is true when this slot's state
                        // is DATA_CONNECTED, and a change redraws when network switch updates are
                        // on.
                        if (WidgetUtilsMethods.isDualSimLoaded(context)) {
                            boolean datanetworkType = state == TelephonyManager.DATA_CONNECTED;
                            if (datanetworkType != defaultDataEnabled[cell]) {
                                defaultDataEnabled[cell] = datanetworkType;
                                MyDebug.Log_d("____onDataConnectionStateChanged____", state + " - " + networkType + " - cell=" + cell + " - defaultDataEnabled=" + Arrays.toString(defaultDataEnabled));
                                if (enableNetworkSwitchesUpdates) forceWidgetRedraw(context);
                            }
                        }
                    }

                    @Override
                    public void onServiceStateChanged(final ServiceState serviceState) {
                        // Out of service resets the slot's level, aggregation, NR state and data
                        // flag, then falls through to the redraw. In service, fine or coarse
                        // location permission is needed; without either the method returns without
                        // a redraw.
                        if (serviceState.getState() != ServiceState.STATE_IN_SERVICE) {
                            mNetworkLevel[cell] = -1;
                            isUsingCarrierAggregation[cell] = 0;
                            nrState[cell] = 0;
                            defaultDataEnabled[cell] = false;
                        } else {
                            if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                                    && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                                return;
                            }
                            // An empty or missing long operator name keeps the previous name.
                            if (serviceState.getOperatorAlphaLong() != null && !serviceState.getOperatorAlphaLong().isEmpty()) {
                                operatorName[cell] = serviceState.getOperatorAlphaLong();
                            }
                            final int newState = getNrStateFromService(serviceState);
                            // An unchanged NR state returns early, so a new operator name on its
                            // own does not redraw.
                            if (newState == nrState[cell])
                                return;
                            else
                                nrState[cell] = newState;
                        }
                        if (enableNetworkSwitchesUpdates) forceWidgetRedraw(context);
                    }

                    @Override
                    public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
                        // Signal is tracked only with the network values preference on, matching
                        // the event mask, which requests signal strengths only in that case.
                        if (SettingsUtils.getPreferenceWidgetNetworkValues(context.getApplicationContext())) {
                            final int signal = getSignalLevel(signalStrength);
                            if (signal != mNetworkLevel[cell]) {
                                mNetworkLevel[cell] = signal;
                                if (enableNetworkSwitchesUpdates) forceWidgetRedraw(context);
                            }
                        }
                    }
                };
                // Builds the event mask: display info on API 30 and later, cell location and cell
                // info always, signal strengths with the network values preference. Service state
                // and data connection state are added in the listen call. Example: on API 30 with
                // the preference off, the mask covers display info, cell location, cell info,
                // service state and data connection state.
                int events;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    events = PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED;
                else
                    events = PhoneStateListener.LISTEN_NONE;
                events = events | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_CELL_INFO;
                if (SettingsUtils.getPreferenceWidgetNetworkValues(context.getApplicationContext())) {
                    events = events | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
                }
                try {
                    MyDebug.Log_d("____PhoneStateListener____", "CellIndex = " + cell + " -> " + Integer.toBinaryString(events));
                    telephonyManager.listen(phoneStateListeners[cell], events | PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
                } catch (Exception e) {
                    MyDebug.Log_d("__PhoneStateListener Exception__", e.toString());
                    // If listen throws, for instance for lack of a permission, the listener is
                    // detached and cleared, so the slot stays unregistered and a later call can
                    // retry.
                    unRegisterPhoneListenerForOneSim(context, cell);
                }
            }
        }
    }

    /**
     * Same effect as registerPhoneListener. Slot 1 is considered only on dual-SIM devices, and a
     * slot that already has a listener is left alone.
     */
    public static void registerPhoneListenerIfNecessary(@NonNull final Context context) {
        if (phoneStateListeners[0] == null) {
            registerPhoneListenerForOneSim(context,0);
        }
        if (WidgetUtilsMethods.isDualSimLoaded(context)) {
            if (phoneStateListeners[1] == null) {
                registerPhoneListenerForOneSim(context,1);
            }
        }
    }

    /**
     * Slot 1 is always released; this does nothing when it was never registered.
     */
    public static void unRegisterPhoneListener(@NonNull final Context context) {
        unRegisterPhoneListenerForOneSim(context, 0);
        unRegisterPhoneListenerForOneSim(context, 1);
    }

    public static void unRegisterPhoneListenerForOneSim(@NonNull final Context context, int cell) {
        // Indexes outside 0 and 1 are ignored. A fresh TelephonyManager for the slot is fetched to
        // detach the listener. The cached per-slot values are reset even if that lookup returns
        // null or listen throws.
        if ((cell >= 0) && (cell <= 1)) {
            if (phoneStateListeners[cell] != null) {
                MyDebug.Log_d("____UNREGISTER PHONE LISTENER1____", "cellIndex = " + cell + " - " + Arrays.toString(phoneStateListeners) + " - " + Arrays.toString(telephonyManagers));
                final TelephonyManager realTelephonyManager = WidgetUtilsMethods.getRealTelephonyManager(context, cell);
                if (realTelephonyManager != null) {
                    try {
                        realTelephonyManager.listen(phoneStateListeners[cell], PhoneStateListener.LISTEN_NONE);
                    } catch (Exception e) {
                        MyDebug.Log_d("__unregisterPhoneStateListener Exception__", e.toString());
                    }
                }
                phoneStateListeners[cell] = null;
                telephonyManagers[cell] = null;
                subscriptionIDs[cell] = -1;
                defaultDataEnabled[cell] = false;
                operatorName[cell] = "";
                MyDebug.Log_d("____UNREGISTER PHONE LISTENER2____", "cellIndex = " + cell + " - " + Arrays.toString(phoneStateListeners) + " - " + Arrays.toString(telephonyManagers));
            }
        }
    }

    /**
     * Unregisters through the application context, which is the context the receiver was
     * registered on.
     */
    public static void unRegisterRSSIReceiver(@NonNull final Context context) {
        if (mRssiReceiver != null) {
            context.getApplicationContext().unregisterReceiver(mRssiReceiver);
            mRssiReceiver = null;
        }
    }

    /**
     * Registers for GPS location change callback.
     **/
    public static void registerGPSLocationCallback(@NonNull final Context context) {
        // Does nothing unless the internal GPS procedure preference is on.
        if (!SettingsUtils.getPreferenceWidgetGPSCallInternalProcedure(context))
            return;

        MyDebug.Log_d("__registerGPSLocationCallback__", (locationTrackingListener != null) + " -> currentGPSLocation = " + WidgetUtilsRegisters.currentGPSLocation);
        // Skips only when updates are requested, a listener exists and a fix is cached. Without a
        // fix, the request is made again even while updates run.
        if ((requestedLocationUpdates) && (locationTrackingListener != null) && (WidgetUtilsRegisters.currentGPSLocation != null))
            return;
        final LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        MyDebug.Log_d("__requestLocationUpdates 1__", String.valueOf(locationManager));
        if (locationManager != null) {
            final List<String> locationProviders = locationManager.getAllProviders();
            if (MyDebug.getCurrentDebugState())
                MyDebug.Log_d("__locationProviders__", String.valueOf(locationProviders));
            // An empty or null provider list skips the request and leaves requestedLocationUpdates
            // as it was.
            if ((locationProviders != null) && (!locationProviders.isEmpty())) {
                boolean isSuccess = true;
                try {
                    // The listener is created once and reused by every later request.
                    if (locationTrackingListener == null)
                        locationTrackingListener = new LocationTrackingListener(context);

                    long minUpdateIntervalMillis = LOCATION_UPDATE_MIN_INTERVAL_MILLIS;
                    // The minimum update interval is min(1000, 1000) = 1000 ms, equal to the
                    // interval. Updates also need a move of at least 1 m.
                    final LocationRequestCompat request = new LocationRequestCompat.Builder(LOCATION_UPDATE_MIN_INTERVAL_MILLIS).setQuality(102).setMinUpdateIntervalMillis(Math.min(LOCATION_UPDATE_MIN_INTERVAL_MILLIS, minUpdateIntervalMillis)).setMinUpdateDistanceMeters(LOCATION_UPDATE_MIN_DISTANCE_METER).build();
                    // The same request and listener go to the gps and fused providers, both
                    // delivered on the main looper. If either call throws,
                    // requestedLocationUpdates becomes false and the next call tries again.
                    LocationManagerCompat.requestLocationUpdates(locationManager, LocationManager.GPS_PROVIDER, request, locationTrackingListener, Looper.getMainLooper());
                    LocationManagerCompat.requestLocationUpdates(locationManager, "fused", request, locationTrackingListener, Looper.getMainLooper());
                } catch (Exception ex) {
                    MyDebug.Log_d("__requestLocationUpdates Exception__", ex.toString());
                    isSuccess = false;
                }
                requestedLocationUpdates = isSuccess;
                MyDebug.Log_d("__requestedLocationUpdates__", String.valueOf(isSuccess));
            }
        }
    }

    /**
     * Stop listening to GPS location updates
     **/
    public static void unregisterGPSLocationCallback(@NonNull final Context context) {
        // Removes both provider requests at once, since they share one listener. The flags reset
        // only when a listener existed. Weather refresh then stays off until
        // setIsWeatherToBeUpdated runs again.
        MyDebug.Log_d("__unregisterGPSLocationCallback__", String.valueOf(locationTrackingListener));
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && locationTrackingListener != null) {
            locationManager.removeUpdates(locationTrackingListener);
            MyDebug.Log_d("__locationListener Removed__", String.valueOf(locationTrackingListener));
            locationTrackingListener = null;
            requestedLocationUpdates = false;
            isWeatherToBeUpdated = false;
        }
    }

    public static void setIsWeatherToBeUpdated() {
        WidgetUtilsRegisters.isWeatherToBeUpdated = true;
    }

    /**
     * Registers the shared receivers when at least one widget of any layout exists. Because
     * registerInternalBroadcast checks its holders for null, only the first non-empty layout
     * creates them; later calls only repeat the guarded inner registrations. Errors are logged in
     * debug mode and swallowed.
     */
    public static void registerAllInternalBroadcasts(@NonNull final Context context) {
        if (context == null)
            return;
        try {
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            if (appWidgetManager != null) {
                final int[] idsHorizontal = appWidgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext()
                        .getApplicationContext(), WidgetLayoutHorizontal.class));
                final int[] idsVertical = appWidgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext()
                        .getApplicationContext(), WidgetLayoutVertical.class));
                final int[] idsGrid = appWidgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext()
                        .getApplicationContext(), WidgetLayoutGrid.class));

            if (idsHorizontal.length > 0) {
                    registerInternalBroadcast(context.getApplicationContext(), WidgetLayoutHorizontal.class);
            }
            if (idsVertical.length > 0) {
                    registerInternalBroadcast(context.getApplicationContext(), WidgetLayoutVertical.class);
            }
            if (idsGrid.length > 0) {
                    registerInternalBroadcast(context.getApplicationContext(), WidgetLayoutGrid.class);
                }
            }
        } catch (Exception e) {
            if (MyDebug.getCurrentDebugState()) {
                MyDebug.Log_d("__[registerAllInternalBroadcasts]__", e.toString());
            }
        }
    }

    /**
     * Redraws every placed widget of the three layouts synchronously; realTimeUpdate is only
     * logged.
     */
    public static void updateAllWidgets(final Context context, boolean realTimeUpdate) {
        if (context == null)
            return;
        try {
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            if (appWidgetManager != null) {
                final int[] idsHorizontal = appWidgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext()
                        .getApplicationContext(), WidgetLayoutHorizontal.class));
                final int[] idsVertical = appWidgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext()
                        .getApplicationContext(), WidgetLayoutVertical.class));
                final int[] idsGrid = appWidgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext()
                        .getApplicationContext(), WidgetLayoutGrid.class));
                if (MyDebug.getCurrentDebugState()) {
                    MyDebug.Log_d("__[updateAllWidgets1]__", "realTimeUpdate = " + realTimeUpdate + " -> idsHoriz = " + Arrays.toString(idsHorizontal)
                            + ", idsVert = " + Arrays.toString(idsVertical) + ", idsGrid = " + Arrays.toString(idsGrid));
                }
                // The flags are cleared so that only what the per-widget updates set during this
                // pass counts.
                isAnyGPSSwitch = false;
                isAnyBatterySwitch = false;
                isAnyNetworkSwitch = false;
                isAnyWifiSwitch = false;
                isAnyTimeDateSwitch = false;
                if (idsHorizontal.length > 0) {
                    for (final int appWidgetId : idsHorizontal) {
                        WidgetLayoutHorizontal.updateAppWidget(context, appWidgetManager, appWidgetId);
                    }
                }
                if (idsVertical.length > 0) {
                    for (final int appWidgetId : idsVertical) {
                        WidgetLayoutVertical.updateAppWidget(context, appWidgetManager, appWidgetId);
                    }
                }
                if (idsGrid.length > 0) {
                    for (final int appWidgetId : idsGrid) {
                        WidgetLayoutGrid.updateAppWidget(context, appWidgetManager, appWidgetId);
                    }
                }
                // Stop updates that no widget switch needs anymore
                if (!isAnyGPSSwitch) {
                    // GPS updates are stopped entirely, while the other categories only lose their
                    // redraw trigger; their receivers stay registered.
                    unregisterGPSLocationCallback(context);
                }
                if (!isAnyBatterySwitch) {
                    enableBatterySwitchUpdates = false;
                }
                if (!isAnyNetworkSwitch) {
                    enableNetworkSwitchesUpdates = false;
                }
                if (!isAnyWifiSwitch) {
                    enableWifiSwitchesUpdates = false;
                }
                if (!isAnyTimeDateSwitch) {
                    enableTimeDateSwitchUpdates = false;
                }
                if (MyDebug.getCurrentDebugState()) {
                    MyDebug.Log_d("__[updateAllWidgets2]__", "realTimeUpdate = " + realTimeUpdate + " -> idsHoriz = " + Arrays.toString(idsHorizontal)
                            + ", idsVert = " + Arrays.toString(idsVertical) + ", idsGrid = " + Arrays.toString(idsGrid));
                }
            }
        } catch (Exception e) {
            // Any failure during the pass is logged in debug mode and swallowed. The flag checks
            // above are then skipped for that pass.
            if (MyDebug.getCurrentDebugState()) {
                MyDebug.Log_d("__[forceWidgetRedrawException]__", e.toString());
            }
        }
    }

    public static void unregisterInternalBroadcast(@NonNull final Context context, Class myclass) {
        // totWidgets is the widget count minus one. Example: with one widget left it is 0 and
        // everything is released; with three it is 2 and nothing changes. A null myclass releases
        // everything regardless of the count.
        final int totWidgets = WidgetUtilsRegisters.getTotalWidgetsAmount(context) - 1;
        MyDebug.Log_d("__unregisterInternalBroadcast__", totWidgets + " ====  myclass = " + myclass);
        if ((totWidgets <= 0) || (myclass == null)) {
            if (mPowerKeyReceiver != null) {
                context.getApplicationContext().unregisterReceiver(mPowerKeyReceiver);
                mPowerKeyReceiver = null;
            }
            if (mScannerReceiver != null) {
                context.getApplicationContext().unregisterReceiver(mScannerReceiver);
                mScannerReceiver = null;
            }
            if (mSyncObject != null) {
                ContentResolver.removeStatusChangeListener(mSyncObject);
                mSyncObject = null;
            }
            if (contentObserver != null) {
                context.getContentResolver().unregisterContentObserver(contentObserver);
                contentObserver = null;

            }
            // Besides the holders above, this releases the phone listeners, RSSI receiver, torch
            // callback, proximity sensor and GPS updates, each of which checks its own state.
            unRegisterPhoneListener(context);
            unRegisterRSSIReceiver(context);
            unRegisterFlashLightCallback(context);
            WidgetUtils.unRegisterProximitySensor(context);
            unregisterGPSLocationCallback(context);
        }
    }

    /**
     * Reads the ACTION_BATTERY_CHANGED extras, caches only the values that changed, and asks for
     * at most one redraw per broadcast.
     */
    public static void manageBatteryData(final @NonNull Context context, final @NonNull Intent intent) {
        final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        final int stat = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        final int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        final int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        final int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        final int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        final String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

        // Technology is stored before validation, so an intent without level, scale or status
        // still updates it, possibly to null.
        mBatteryTechnology = technology;
        // Without level, scale or status, nothing else is cached or redrawn.
        if ((level == -1) || (scale == -1) || (stat == -1)) {
            return;
        }
        boolean redrawFlag1 = false;

        // Battery Level
        int newbatvalue = (int) (((float) level / scale) * 100.0f);
        // The percentage is level divided by scale times 100, truncated. Example: level 3 with
        // scale 4 gives 75, and level 1 with scale 3 gives 33. A changed level, temperature or
        // voltage marks a redraw only when getBatteryTextIfContains reports the matching key 0, 1
        // or 2.
        if (newbatvalue != mBatteryLevel) {
            mBatteryLevel = newbatvalue;
            MyDebug.Log_d("___BATTERY_CHANGED_VALUE___", "mBatteryLevel = " + mBatteryLevel);
            if (WidgetUtilsMethods.getBatteryTextIfContains(context, "0")) {
                redrawFlag1 = true;
            }
        }

        // Battery Temperature
        if (temperature != mBatteryTemp) {
            mBatteryTemp = temperature;
            MyDebug.Log_d("___BATTERY_CHANGED_VALUE___", "mBatteryTemp = " + mBatteryTemp);
            if (WidgetUtilsMethods.getBatteryTextIfContains(context, "1")) {
                redrawFlag1 = true;
            }
        }

        // Battery Voltage
        if (voltage != mBatteryVoltage) {
            mBatteryVoltage = voltage;
            MyDebug.Log_d("___BATTERY_CHANGED_VALUE___", "mBatteryVoltage = " + mBatteryVoltage);
            if (WidgetUtilsMethods.getBatteryTextIfContains(context, "2")) {
                redrawFlag1 = true;
            }
        }

        // Battery Stat
        if (stat != mBatteryStat) {
            // A change of status, health or plug always marks a redraw.
            mBatteryStat = stat;
            MyDebug.Log_d("___BATTERY_CHANGED_VALUE___", "mBatteryStat = " + mBatteryStat);
            redrawFlag1 = true;
        }

        // Battery Health
        if (health != mBatteryHealth) {
            mBatteryHealth = health;
            MyDebug.Log_d("___BATTERY_CHANGED_VALUE___",
                    "mBatteryHealth = " + mBatteryHealth);
            redrawFlag1 = true;
        }

        // Battery Plug
        if (plugged != mBatteryPlug) {
            mBatteryPlug = plugged;
            MyDebug.Log_d("___BATTERY_CHANGED_VALUE___",
                    "mBatteryPlug = " + mBatteryPlug);
            redrawFlag1 = true;
        }

        // Every change in one broadcast leads to at most one redraw request, and only with battery
        // switch updates enabled. The cached values update regardless.
        if (redrawFlag1) {
            if (enableBatterySwitchUpdates)
                forceWidgetRedraw(context);
        }
    }

    /**
     * Log tag used in the torch callback error messages.
     */
    public static final String TAG = "___WidgetUtilsRegisters___";
}
