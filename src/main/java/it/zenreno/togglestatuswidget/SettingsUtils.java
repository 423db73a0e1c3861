/*
 * Reads, writes, validates and transfers the app's user settings, which live as key/value pairs in
 * Android SharedPreferences under keys taken from string resources, plus a few literal keys for
 * multi-select sets. The getters read the default preferences and either clamp or reset values
 * that fall outside fixed limits, integer resources or the index range of a resource array, so
 * callers get a usable value even from damaged storage. Most setters store the raw value through
 * PrefsHelper and leave range handling to the matching getter. The theme helpers turn the stored
 * theme index into an activity style. settingsWritetoXmlFile serializes each setting through its
 * getter; settingsReadFromXmlFile reads them back through the setters and then calls
 * settingsRestartAfterReset, which restarts services, listeners, widgets and activities.
 */
package it.zenreno.togglestatuswidget;

import static it.zenreno.togglestatuswidget.SettingsFileXmlSupport.getXMLbool;
import static it.zenreno.togglestatuswidget.SettingsFileXmlSupport.getXMLint;
import static it.zenreno.togglestatuswidget.SettingsFileXmlSupport.getXMLstring;
import static it.zenreno.togglestatuswidget.SettingsFileXmlSupport.writeXMLbool;
import static it.zenreno.togglestatuswidget.SettingsFileXmlSupport.writeXMLint;
import static it.zenreno.togglestatuswidget.SettingsFileXmlSupport.writeXMLstring;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.google.android.material.color.DynamicColors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.barcode.internal.ViewUtils;

import org.w3c.dom.Document;
import org.xmlpull.v1.XmlSerializer;

/**
 * Every member is static, and the class is final with a throwing private constructor, so it is
 * never instantiated or subclassed.
 */
@SuppressWarnings("unused")
public final class SettingsUtils {

    /**
     * Throws even when reached through reflection, so no instance of this holder can exist.
     */
    private SettingsUtils() {
        throw new RuntimeException("Utility Class");
    }

    /**
     * Clears every key in the default preferences file, not only the keys this class manages.
     * Afterwards the getters fall back to their unset defaults: the theme resolves to 2 because
     * both theme keys are gone, and the brightness tables are rebuilt on the next
     * getBrightnessArray call. A null context makes the call a no-op. apply() updates the
     * in-memory map at once and writes to disk in the background.
     */
    public static void ResetAllOptions(@Nullable Context context) {
        if(context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();
        }
    }

    /**
     * Uses the plain, non-compact variant of the stored theme. SetBaseActivityTheme has the
     * mapping and the order of steps.
     */
    public static void SetActivityTheme(@Nullable Activity activity) {
        SetBaseActivityTheme(activity, false);
    }

    /**
     * Same path as SetActivityTheme, but picks the _Compact variant of each of the five theme
     * styles.
     */
    @SuppressWarnings("unused")
    public static void SetActivityThemeCompactMenus(@Nullable Activity activity) {
        SetBaseActivityTheme(activity, true);
    }

    /**
     * Shared body of the two public theme setters. It maps the index from getPreferenceTheme to
     * one of five styles, each in a plain and a compact form, hides the system bars when
     * full-screen mode is on, and then applies dynamic colors. As with any Activity.setTheme call,
     * it needs to run before the activity inflates its views, normally before setContentView in
     * onCreate.
     */
    private static void SetBaseActivityTheme(@Nullable Activity activity, boolean withCompactMenu) {
        if(activity == null) {
            return;
        }
        // getPreferenceTheme only returns 0 to 4, so one case matches on every call; the cases are
        // listed as 0, 2, 1, 3, 4, which a switch does not care about. The mapping is 0 White, 1
        // Dark, 2 WhiteDark, 3 Black and 4 WhiteBlack. For example, when no theme has ever been
        // stored, the index is 2 and the WhiteDark style is applied.
        switch (getPreferenceTheme(activity)) {
            case 0:
                if (withCompactMenu) {
                    activity.setTheme(R.style.AppTheme_White_Theme_Compact);
                } else {
                    activity.setTheme(R.style.AppTheme_White_Theme);
                }
                break;
            case 2:
                if (withCompactMenu) {
                    activity.setTheme(R.style.AppTheme_WhiteDark_Theme_Compact);
                } else {
                    activity.setTheme(R.style.AppTheme_WhiteDark_Theme);
                }
                break;
            case 1:
                if (withCompactMenu) {
                    activity.setTheme(R.style.AppTheme_Dark_Theme_Compact);
                } else {
                    activity.setTheme(R.style.AppTheme_Dark_Theme);
                }
                break;
            case 3:
                if (withCompactMenu) {
                    activity.setTheme(R.style.AppTheme_Black_Theme_Compact);
                } else {
                    activity.setTheme(R.style.AppTheme_Black_Theme);
                }
                break;
            case 4:
                if (withCompactMenu) {
                    activity.setTheme(R.style.AppTheme_WhiteBlack_Theme_Compact);
                } else {
                    activity.setTheme(R.style.AppTheme_WhiteBlack_Theme);
                }
                break;
        }

        // Full-screen mode is applied again on every theme setup. Any activity that calls this
        // therefore passes through Utils.hideSystemBars whenever the preference is on.
        if (SettingsUtils.getPreferenceUseFullScreenMode(activity)) {
            Utils.hideSystemBars(activity);
        }
        // Dynamic colors go last. Activity.setTheme reapplies its style onto the theme, and that
        // would overwrite a color overlay applied before it.
        setDynamicColors(activity);
    }

    /**
     * Stores the theme index as given, with no range check; getPreferenceTheme later maps anything
     * outside 0..4 to 2. Once this key exists, the flag_theme_dark boolean is no longer consulted.
     * A null activity makes the call a no-op.
     */
    public static void SetPreferenceTheme(@Nullable Activity activity, int themeValue) {
        if(activity != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(activity.getString(R.string.flag_app_maintheme), themeValue);
            editor.apply();
        }
    }

    /**
     * Picks the _Transparent variant of the stored theme, with the same index mapping as
     * SetBaseActivityTheme but without the full-screen step. Dynamic colors are still layered on
     * afterwards, for the same ordering reason.
     */
    public static void SetTransparentTheme(@Nullable Activity activity) {
        if(activity == null) {
            return;
        }
        switch (getPreferenceTheme(activity)) {
            case 0:
                activity.setTheme(R.style.AppTheme_White_Theme_Transparent);
                break;
            case 2:
                activity.setTheme(R.style.AppTheme_WhiteDark_Theme_Transparent);
                break;
            case 1:
                activity.setTheme(R.style.AppTheme_Dark_Theme_Transparent);
                break;
            case 3:
                activity.setTheme(R.style.AppTheme_Black_Theme_Transparent);
                break;
            case 4:
                activity.setTheme(R.style.AppTheme_WhiteBlack_Theme_Transparent);
                break;
        }
        setDynamicColors(activity);
    }

    /**
     * Builds the two lookup tables that getBrightnessArray serves. One holds `steps` evenly spaced
     * raw values from the device's minimum to its maximum; the other holds the matching
     * percentages from 0 to 100. Both are stored as ArrayList.toString text, such as "[0, 17,
     * 34]", under separate keys. steps comes from getPreferenceWidgetBrightnessCustomSteps, which
     * clamps it to 2..32, so steps - 1 is at least 1 and the divisions below never divide by zero.
     */
    public static void createBrightnessArray(@NonNull Context context) {
        Pair<Integer, Integer> brightnessLevels = Utils.getBrightnessRangeValues(context);
        int minValue = brightnessLevels.first;
        int maxValue = brightnessLevels.second;
        int steps = getPreferenceWidgetBrightnessCustomSteps(context);

        ArrayList<Integer> currentvalues = new ArrayList<>();
        ArrayList<Integer> currentpercent = new ArrayList<>();

        // Worked example with min 0, max 255 and 16 steps: stepValue = 255 / 15 = 17.0 and
        // singleStepPerc = 100 / 15 ≈ 6.667. The result is values 0, 17, 34, …, 255 and percents
        // 0, 7, 13, 20, 27, …, 93, 100 after rounding.
        float stepValue = (float)(maxValue - minValue) / (float)(steps - 1);
        float singleStepPerc = 100f / (float)(steps - 1);
        MyDebug.Log_d("___stepValue___","Stepvalue = " + stepValue + " - steps = " + steps + " - minValue = " +
                minValue + " - maxValue = " + maxValue);
        // Each entry is the running float total passed through Math.round, so fractional steps
        // spread over the range. Example with min 10, max 100 and 4 steps: stepValue 30 gives 10,
        // 40, 70, 100, and singleStepPerc 33.33 gives 0, 33, 67, 100.
        float currentValue = minValue;
        float currentPerc = 0f;
        // Exactly `steps` entries go into each list. getBrightnessArray depends on this count: it
        // rejects a table whose length differs from the current step setting.
        for(int i = 0; i < steps; i++) {
            currentvalues.add(Math.round(currentValue));
            currentpercent.add(Math.round(currentPerc));
            MyDebug.Log_d("___stepValue___","currentvalue = " + currentValue + " - i = " + i);
            currentValue+=stepValue;
            currentPerc+=singleStepPerc;
        }

        MyDebug.Log_d("___stepValue___", currentvalues + " -> size = " + currentvalues.size() + " -> steps = " + steps);
        MyDebug.Log_d("___stepValue___", currentpercent + " -> size = " + currentpercent.size() + " -> steps = " + steps);

        // Both strings go through one editor and one apply(). A later read therefore sees the
        // value table and the percent table change together in memory.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(context.getString(R.string.flag_widget_brightness_currentvaluesArray), currentvalues.toString());
        editor.putString(context.getString(R.string.flag_widget_brightness_currentpercentArray), currentpercent.toString());
        editor.apply();
    }

    /**
     * Returns the raw-value table, or the percent table when usePercentage is true, parsed back
     * from the text that createBrightnessArray stored. Only an absent or empty string causes a
     * rebuild here. A stored table whose entry count no longer equals the current step count
     * yields null. For example, after the step setting goes from 16 to 8, a 16-entry table gives
     * null until createBrightnessArray runs again.
     */
    @Nullable
    public static int[] getBrightnessArray(@NonNull Context context, boolean usePercentage) {
        int steps = getPreferenceWidgetBrightnessCustomSteps(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String valuesArray;
        if(usePercentage) {
            valuesArray = prefs.getString(context.getString(R.string.flag_widget_brightness_currentpercentArray), "");
        } else {
            valuesArray = prefs.getString(context.getString(R.string.flag_widget_brightness_currentvaluesArray), "");
        }
        MyDebug.Log_d("___getBrightnessArray___", "valuesArray = " + valuesArray + " - steps = " + steps);
        // No table yet, on first use or after ResetAllOptions, so both tables are built and read
        // again. The second read sees the new text at once because apply() updates the shared
        // in-memory preferences before it returns; only the disk write is deferred.
        if(valuesArray == null || valuesArray.isEmpty()) {
            createBrightnessArray(context);
            if(usePercentage) {
                valuesArray = prefs.getString(context.getString(R.string.flag_widget_brightness_currentpercentArray), "");
            } else {
                valuesArray = prefs.getString(context.getString(R.string.flag_widget_brightness_currentvaluesArray), "");
            }
        }

        // The length check skips "[]". Parsing example: "[0, 17, 34]" loses its brackets through
        // substring and becomes "0, 17, 34", then loses its spaces and becomes "0,17,34", and
        // split yields three strings.
        if(valuesArray != null && valuesArray.length() > 2) {
            String[] myIntArrayString = valuesArray.substring(1, valuesArray.length() - 1).replace(" ", "").split(",");
            // The table is accepted only when it has one entry per step, so callers can index it
            // with any step position from 0 to steps - 1.
            if (myIntArrayString.length > 0 && myIntArrayString.length == steps) {
                final int[] arr = new int[myIntArrayString.length];

                // An entry that does not parse as an int stays 0 in the returned array; the other
                // entries are still returned.
                for (int i = 0; i < myIntArrayString.length; i++) {
                    try {
                        arr[i] = Integer.parseInt(myIntArrayString[i]);
                    } catch (NumberFormatException nfe) {
                        //NOT A NUMBER
                    }
                }
                MyDebug.Log_d("___getBrightnessArray___", "arr = " + Arrays.toString(arr) + " - length = " + arr.length);
                return arr;
            }
        }
        return null;
    }

    /**
     * Returns "" when no audio recording path is stored. setPrefRecordAudioPath removes the key
     * for an empty path, so an empty path and a never-set path read back the same.
     */
    @NonNull
    public static String getPrefRecordAudioPath(@NonNull Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(context.getString(R.string.flag_current_path), "");
    }

    /**
     * Same contract as getPrefRecordAudioPath, under the screen recording path key.
     * setPrefRecordScreenPath removes the key for an empty path.
     */
    @NonNull
    public static String getPrefRecordScreenPath(@NonNull Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(context.getString(R.string.flag_screenrec_current_path), "");
    }

    /**
     * A plain int with no range check: any stored value is returned unchanged, and 0 is returned
     * when unset. The import passes 0 as the default argument for this key.
     */
    public static int getPreferenceAppActivityFilterSelect(@NonNull Context context) {
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_widget_app_activity_select), preference);

        return preference;
    }

    /**
     * Index into the audiorecord_audio_channels_mgt resource array. Values below 0 or past its
     * last index fall back to 0, so the result can be used directly as an array position. The
     * screen recorder's channel getter checks against the same array but keeps its own key.
     */
    public static int getPreferenceAudioRecAudioChannels(@NonNull Context context) {
        int maxValue = context.getResources().getStringArray(R.array.audiorecord_audio_channels_mgt).length - 1;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_audiorec_audio_channels), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Index into audiorecord_audio_source_mgt; out-of-range values become 0. Like the channel
     * setting, the screen recorder shares this array but keeps a separate key.
     */
    public static int getPreferenceAudioRecAudioSourceSelect(@NonNull Context context) {
        int maxValue = context.getResources().getStringArray(R.array.audiorecord_audio_source_mgt).length - 1;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_audiorec_audio_source), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * A numeric limit rather than an index. Anything negative or above 100,000,000 is replaced by
     * 0, which is also the unset default. For example, a stored −1 reads as 0. The other audio and
     * screen recorder numeric getters below use the same bound and the same fallback.
     */
    public static int getPreferenceAudioRecEncodingBitrate(@NonNull Context context) {
        int maxValue = 100000000;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_audiorec_encoding_rate), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Index into audiorec_output_listselect_mgt; an index past the array's end, or a negative one,
     * reads as 0.
     */
    public static int getPreferenceAudioRecFileFormat(@NonNull Context context) {
        int maxValue = context.getResources().getStringArray(R.array.audiorec_output_listselect_mgt).length - 1;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_audiorec_file_format), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Same 0..100,000,000 bound and 0 fallback as the audio bitrate getter; 0 is also what the
     * import passes as its default argument.
     */
    public static int getPreferenceAudioRecMaxDuration(@NonNull Context context) {
        int maxValue = 100000000;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_audiorec_max_duration), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Same bound and fallback as the other recorder numeric settings: a stored value above
     * 100,000,000 reads back as 0, not as the cap.
     */
    public static int getPreferenceAudioRecMaxFilesize(@NonNull Context context) {
        int maxValue = 100000000;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_audiorec_max_filesize), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Same 0..100,000,000 rule with 0 fallback. The setter stores imported values unchecked, so
     * this read is where the bound takes effect.
     */
    public static int getPreferenceAudioRecSamplingRate(@NonNull Context context) {
        int maxValue = 100000000;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_audiorec_sampling_rate), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * False until the key is written. The import passes a fixed false as the default argument, not
     * the value currently stored.
     */
    public static boolean getPreferenceAudioRecShowElapsedTime(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_audiorec_showelapsedtime), preference);

        return preference;
    }

    /**
     * False until written; imported with a fixed false default, like the other recorder booleans.
     */
    public static boolean getPreferenceAudioRecUseBluetoothDevice(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_audiorec_usebtdevice), preference);

        return preference;
    }

    /**
     * Below Lollipop (API 21) this returns false without reading the stored flag. A value imported
     * on such a device is still stored but has no effect there, and the export writes this checked
     * result.
     */
    public static boolean getPreferenceBarcodeUseCameraXLibraries(@NonNull Context context) {
        boolean preference = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            preference = prefs.getBoolean(context.getString(R.string.flag_widget_barcodeusecamerax), preference);
        }
        return preference;
    }

    /**
     * Defaults to 7500 when unset. Unlike the index getters, out-of-range values are clamped to
     * the nearest bound rather than reset: −5 reads as 0 and 2,000,000 reads as 1,000,000.
     */
    public static int getPreferenceBatteryFastChargingThreshold(@NonNull Context context) {
        int maxValue = 1000000;
        int preference = 7500;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_widget_battery_fastcharge_threshold), preference);
        if(preference < 0) {
            preference = 0;
        } else if(preference > maxValue) {
            preference = maxValue;
        }
        return preference;
    }

    /**
     * False until written. The import uses a fixed false default for this flag rather than the
     * current value.
     */
    public static boolean getPreferenceBiometricEnabled(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_biometricprotection), preference);
        return preference;
    }

    /**
     * False until written; exported and imported under flag_widget_useBluetoothLevels with a fixed
     * false import default.
     */
    public static boolean getPreferenceBluetoothLevels(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_useBluetoothLevels), preference);

        return preference;
    }

    /**
     * False until written. Import, export and the task cleaner counterpart all follow the same
     * pattern.
     */
    public static boolean getPreferenceCacheCleanerSystemApps(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_cachecleanersysapps), preference);
        return preference;
    }

    /**
     * Returns an index into update_check_period_array. A null context gives 0, and so does a build
     * where Utils.isPremiumVariant() is false on a device below Lollipop, without reading storage.
     * An exception during the read is logged and leaves the result at 0; one example is the
     * ClassCastException getInt throws when the key holds a non-int. An index outside the array's
     * range also becomes 0.
     */
    public static int getPreferenceCheckUpdatePeriod(@Nullable Context context) {
        if(context == null) {
            return 0;
        }
        if(!Utils.isPremiumVariant()) {
            if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return 0;
            }
        }
        int value = 0;
        try {
            int maxValue = context.getResources().getStringArray(R.array.update_check_period_array).length - 1;
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            value = sharedPref.getInt(context.getString(R.string.flag_app_update_check_freq), 0);
            if(value < 0 || value > maxValue) {
                value = 0;
            }
        } catch (Exception e) {
            MyDebug.Log_d("___getPreferenceCheckUpdatePeriod___", e.toString());
        }
        return value;
    }

    /**
     * False until written. setPreferenceCheckUpdateUseAllNetworks writes the same key directly to
     * the default preferences.
     */
    public static boolean getPreferenceCheckUpdateUseAllNetworks(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_app_update_all_networks), preference);
        return preference;
    }

    /**
     * Stored as a plain int with no range check; 0 when unset.
     */
    public static int getPreferenceDataEnabledStatusSeekbar(@NonNull Context context) {
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_widget_data_enabled_status), preference);

        return preference;
    }

    /**
     * Colors are ARGB ints, so negative values are valid and no range check is applied; opaque
     * colors are negative. When unset, the result is the devicecontrol_color_background resource
     * resolved by ContextCompat.getColor. The initial 0 is always overwritten by getInt.
     */
    public static int getPreferenceDeviceControlCustomBackgroundColor(@NonNull Context context) {
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(
                context.getString(R.string.flag_devicecontrol_color_background),
                ContextCompat.getColor(context, R.color.devicecontrol_color_background));
        return preference;
    }

    /**
     * Same scheme as the background color: no range check, because ARGB values may be negative,
     * and the devicecontrol_color_icontint resource as the unset default.
     */
    public static int getPreferenceDeviceControlCustomIconColor(@NonNull Context context) {
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(
                context.getString(R.string.flag_devicecontrol_color_icontint),
                ContextCompat.getColor(context, R.color.devicecontrol_color_icontint));
        return preference;
    }

    /**
     * False until written; the import passes a fixed false default.
     */
    public static boolean getPreferenceDeviceControlShowAdditionalInfo(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_devicecontrol_show_additional_info), preference);

        return preference;
    }
    /**
     * Whether the custom background color applies. The color itself is read separately by
     * getPreferenceDeviceControlCustomBackgroundColor.
     */
    public static boolean getPreferenceDeviceControlUseCustomBackgroundColor(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_devicecontrol_custom_color_background), preference);

        return preference;
    }
    /**
     * Whether the custom icon tint applies; the tint value comes from
     * getPreferenceDeviceControlCustomIconColor.
     */
    public static boolean getPreferenceDeviceControlUseCustomIconColor(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_devicecontrol_custom_color_icontint), preference);

        return preference;
    }

    /**
     * Fixed bound with no resource array: 0, 1 or 2 are kept and anything else becomes 0. The
     * memory switch getter applies the same three-value rule.
     */
    public static int getPreferenceDigitalWellbeingManagement(@NonNull Context context) {
        int maxValue = 2;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_digitalwellbeing_management), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * False until written. The import default here is the value currently stored rather than a
     * fixed false.
     */
    public static boolean getPreferenceDisableUpdateWidgetIfPowerSaving(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_disableupdatesifpowersaving), preference);
        return preference;
    }

    /**
     * Returns the selected DND values as one comma-separated string with no spaces. For example, a
     * stored set {"1", "3"} prints as "[1, 3]" and becomes "1,3". The order is whatever order the
     * returned Set iterates in, so it is not necessarily sorted. When unset, the
     * dnd_multiselect_default_values array is used. Entries must not contain spaces, commas or
     * brackets, because those characters are stripped or used as separators.
     */
    public static String getPreferenceDoNotDisturbSwitchManagement(@NonNull Context context) {
        String data;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // This literal key has to match the one in setPreferenceDoNotDisturbSwitchManagement.
        // Export and import refer to this set through the flag_dnd_management resource key
        // instead.
        Set<String> stringSetContents = prefs.getStringSet("pref_dnd_multiselect_list",
                new HashSet<>(Arrays.asList(context.getResources().getStringArray(R.array.dnd_multiselect_default_values))));
        data = String.valueOf(stringSetContents);
        data = data.replace("[", "");
        data = data.replace("]", "");
        data = data.replace(" ", "");
        return data;
    }

    /**
     * Index into navigation_rail_badge_gravity_values; out-of-range values become 0. The setter
     * applies the same check before writing.
     */
    public static int getPreferenceFixedNavbarBadgePosition(@NonNull Context context) {
        int maxValue = context.getResources().getStringArray(R.array.navigation_rail_badge_gravity_values).length - 1;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_fixed_navbar_badgeposition), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Defaults to 800 when unset. The value is clamped to 0..100,000 rather than reset, so 150,000
     * reads as 100,000 and −1 reads as 0.
     */
    public static int getPreferenceFixedNavbarBreakingPoint(@NonNull Context context) {
        int maxValue = 100000;
        int preference = 800;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_fixed_navbar_breakingpoint), preference);
        if(preference < 0) {
            preference = 0;
        } else if(preference > maxValue) {
            preference = maxValue;
        }
        return preference;
    }

    /**
     * False until written. The import passes the current stored value as the default argument.
     */
    public static boolean getPreferenceFixedNavbarEnableBadge(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_fixed_navbar_enablebadge), preference);
        return preference;
    }

    /**
     * Index into navbar_fixed_label_array; out-of-range values become 0. The setter validates the
     * same way.
     */
    public static int getPreferenceFixedNavbarLabelMode(@NonNull Context context) {
        int maxValue = context.getResources().getStringArray(R.array.navbar_fixed_label_array).length - 1;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_fixed_navbar_labelmode), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * False until written; the import default is the current value.
     */
    public static boolean getPreferenceForceFixedNavigationBar(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_fixed_navbar_forcefixednavbar), preference);
        return preference;
    }

    /**
     * False until written. setPreferenceForceImmediateUpdate writes the key directly to the
     * default preferences.
     */
    public static boolean getPreferenceForceImmediateUpdate(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_app_force_immediate_update), preference);
        return preference;
    }

    /**
     * Same transformation as the DND getter, for the GPS text set under the literal key
     * pref_gps_shown_text_multiselect_list. The result looks like "1,3". The
     * gps_shown_multiselect_default_values array applies when unset.
     */
    public static String getPreferenceGpsDataDisplayText(@NonNull Context context) {
        String data;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> stringSetContents = prefs.getStringSet("pref_gps_shown_text_multiselect_list",
                new HashSet<>(Arrays.asList(context.getResources().getStringArray(R.array.gps_shown_multiselect_default_values))));
        data = String.valueOf(stringSetContents);
        data = data.replace("[", "");
        data = data.replace("]", "");
        data = data.replace(" ", "");
        return data;
    }

    /**
     * Bounded by weather_text_data_separator_entries, the same array that
     * getPreferenceWeatherDataTextSeparator uses, so both separator settings index one list;
     * out-of-range values become 0.
     */
    public static int getPreferenceGpsDataTextSeparator(@NonNull Context context) {
        int maxValue = context.getResources().getStringArray(R.array.weather_text_data_separator_entries).length - 1;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_gps_data_text_separator), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * False until written. The setter accepts a null context and does nothing in that case.
     */
    public static boolean getPreferenceMainWindowDisablePreview(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_mainwindow_disable_preview), preference);

        return preference;
    }

    /**
     * Clamped, not reset, to the min_ and max_mainwindow_number_lines_preview integer resources.
     * When unset, def_mainwindow_number_lines_preview is the default. The initial 1 is always
     * replaced by the getInt result.
     */
    public static int getPreferenceMainWindowMaxRowsPreview(@NonNull Context context) {
        int preference = 1;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int defValue = context.getResources().getInteger(R.integer.def_mainwindow_number_lines_preview);
        int minValue = context.getResources().getInteger(R.integer.min_mainwindow_number_lines_preview);
        int maxValue = context.getResources().getInteger(R.integer.max_mainwindow_number_lines_preview);
        preference = prefs.getInt(context.getString(R.string.flag_mainwindow_preview_max_rows), defValue);
        if(preference < minValue) {
            preference = minValue;
        }
        if(preference > maxValue) {
            preference = maxValue;
        }
        return preference;
    }

    /**
     * Same fixed rule as the digital wellbeing getter: 0, 1 or 2 are kept and anything else
     * becomes 0.
     */
    public static int getPreferenceMemorySwitchManagement(@NonNull Context context) {
        int maxValue = 2;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_memoryswitch_management), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Index into ntpserver_listselect_mgt. Values outside 0 to the array length minus one become
     * 0.
     */
    public static int getPreferenceNTPServerManagement(@NonNull Context context) {
        int maxValue = context.getResources().getStringArray(R.array.ntpserver_listselect_mgt).length - 1;
        MyDebug.Log_d("__getPreferenceNTPServerManagement__", String.valueOf(maxValue));
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_ntp_server_mgt), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Defaults to 5 when unset, but a stored value outside 1..90 is replaced by 1, not by 5 and
     * not by the nearest bound. So 0 reads as 1, and 120 also reads as 1.
     */
    public static int getPreferenceNTPServerTimeout(@NonNull Context context) {
        int maxValue = 90;
        int minValue = 1;
        int preference = 5;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_ntp_server_timeout), preference);
        if(preference < minValue || preference > maxValue) {
            preference = 1;
        }
        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceOpenDarkThemeSettings(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_qs_opendarkthemepage), preference);
        return preference;
    }

    /**
     * A null context gives 0. The valid range comes from dark_theme_switch_values. An exception
     * during the read is logged and gives 0, and an out-of-range index is reset to 0.
     */
    public static int getPreferenceQSManagement(@Nullable Context context) {
        if(context == null) {
            return 0;
        }
        int maxValue = 0;
        int value = 0;
        try {
            maxValue = context.getResources().getStringArray(R.array.dark_theme_switch_values).length - 1;
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            value = sharedPref.getInt(context.getString(R.string.flag_qs_management), 0);
            if(value < 0 || value > maxValue) {
                value = 0;
            }
        } catch (Exception e) {
            MyDebug.Log_d("___getPreferenceQSManagement___", e.toString());
        }
        return value;
    }

    /**
     * False until written. Export and import use flag_widget_rootaccess with a fixed false import
     * default.
     */
    public static boolean getPreferenceRootAccess(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_rootaccess), preference);
        return preference;
    }

    /**
     * False until written; the delay used alongside it is read by
     * getPreferenceScreenlockProximitySensorDelay.
     */
    public static boolean getPreferenceScreenLockProximitySensor(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_pxoximity_sensor_screenlock), preference);
        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceScreenLockValues(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_screenlock), preference);
        return preference;
    }

    /**
     * Uses the same audiorecord_audio_channels_mgt array as the audio recorder to bound the index,
     * but a separate key, so the two recorders keep independent choices.
     */
    public static int getPreferenceScreenRecAudioChannels(@NonNull Context context) {
        int maxValue = context.getResources().getStringArray(R.array.audiorecord_audio_channels_mgt).length - 1;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_screenrec_audio_channels), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Bounded by audiorecord_audio_source_mgt like the audio recorder's setting; kept under a
     * separate key.
     */
    public static int getPreferenceScreenRecAudioSourceSelect(@NonNull Context context) {
        int maxValue = context.getResources().getStringArray(R.array.audiorecord_audio_source_mgt).length - 1;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_screenrec_audio_source), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceScreenRecEnableAudio(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_screenrec_enable_audio), preference);

        return preference;
    }

    /**
     * Same 0..100,000,000 bound with 0 fallback as the audio recorder limits.
     */
    public static int getPreferenceScreenRecEncodingBitrate(@NonNull Context context) {
        int maxValue = 100000000;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_screenrec_encoding_rate), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Out-of-range stored values read as 0, which is also the unset default.
     */
    public static int getPreferenceScreenRecMaxDuration(@NonNull Context context) {
        int maxValue = 100000000;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_screenrec_max_duration), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Same bound and 0 fallback; imported values are stored unchecked and bounded only here.
     */
    public static int getPreferenceScreenRecMaxFilesize(@NonNull Context context) {
        int maxValue = 100000000;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_screenrec_max_filesize), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Same 0..100,000,000 bound with 0 fallback.
     */
    public static int getPreferenceScreenRecSamplingRate(@NonNull Context context) {
        int maxValue = 100000000;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_screenrec_sampling_rate), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceScreenRecShowElapsedTime(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_screenrec_showelapsedtime), preference);

        return preference;
    }

    /**
     * False until written; mirrors the audio recorder's Bluetooth flag under its own key.
     */
    public static boolean getPreferenceScreenRecUseBluetoothDevice(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_screenrec_usebtdevice), preference);

        return preference;
    }

    /**
     * Same numeric bound and 0 fallback as the other recorder limits.
     */
    public static int getPreferenceScreenRecVideoEncodingBitRate(@NonNull Context context) {
        int maxValue = 100000000;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_screenrec_video_encoding_bitrate), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Same bound; a negative frame rate, or one above 100,000,000, reads as 0.
     */
    public static int getPreferenceScreenRecVideoFramerate(@NonNull Context context) {
        int maxValue = 100000000;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_screenrec_video_framerate), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Index into screenrecord_video_size_mgt; out-of-range values become 0.
     */
    public static int getPreferenceScreenRecVideoSizeSelect(@NonNull Context context) {
        int maxValue = context.getResources().getStringArray(R.array.screenrecord_video_size_mgt).length - 1;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_screenrec_video_size), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Same comma-form transformation as the DND getter, reading the literal key
     * pref_screen_timeout_multiselect_list with screen_timeout_multilist_default_values as the
     * unset default.
     */
    public static String getPreferenceScreenTimeoutValuesManagement(@NonNull Context context) {
        String data;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> stringSetContents = prefs.getStringSet("pref_screen_timeout_multiselect_list",
                new HashSet<>(Arrays.asList(context.getResources().getStringArray(R.array.screen_timeout_multilist_default_values))));
        data = String.valueOf(stringSetContents);
        data = data.replace("[", "");
        data = data.replace("]", "");
        data = data.replace(" ", "");
        return data;
    }

    /**
     * Defaults to 5 when unset. Valid values are 1..60, and anything outside that range is
     * replaced by 1, so 61 reads as 1, not 60.
     */
    public static int getPreferenceScreenlockProximitySensorDelay(@NonNull Context context) {
        int maxValue = 60;
        int minValue = 1;
        int preference = 5;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_widget_pxoximity_sensor_delay), preference);
        if(preference < minValue || preference > maxValue) {
            preference = 1;
        }
        return preference;
    }

    /**
     * Looks up the display name for the first service-menu slot. The index comes from
     * getPreferenceServiceMenuManagement1, which bounds it by this same array, so the lookup stays
     * in range.
     */
    public static String getPreferenceServiceMenu1String(@NonNull Context context) {
        String[] switchnames = context.getResources().getStringArray(R.array.service_menu_switch_mgt);
        return switchnames[SettingsUtils.getPreferenceServiceMenuManagement1(context)];
    }

    /**
     * Same lookup for the second slot, bounded by getPreferenceServiceMenuManagement2.
     */
    public static String getPreferenceServiceMenu2String(@NonNull Context context) {
        String[] switchnames = context.getResources().getStringArray(R.array.service_menu_switch_mgt);
        return switchnames[SettingsUtils.getPreferenceServiceMenuManagement2(context)];
    }

    /**
     * Index into service_menu_switch_mgt, reset to 0 when out of range. The setter applies the
     * same rule, and getPreferenceServiceMenu1String depends on it to index the array.
     */
    public static int getPreferenceServiceMenuManagement1(@NonNull Context context) {
        int maxValue = context.getResources().getStringArray(R.array.service_menu_switch_mgt).length - 1;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_servicemenu_management_1), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Same rule as slot 1 for the second service-menu slot. getPreferenceServiceMenu2String relies
     * on the bound.
     */
    public static int getPreferenceServiceMenuManagement2(@NonNull Context context) {
        int maxValue = context.getResources().getStringArray(R.array.service_menu_switch_mgt).length - 1;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_servicemenu_management_2), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * False until written. setPreferenceShowBadgesNavigationBar writes this key directly to the
     * default preferences.
     */
    public static boolean getPreferenceShowBadgesNavigationBar(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_show_badges_navbar), preference);

        return preference;
    }

    /**
     * Fixed bound 0..3; anything else becomes 0. The setter stores unchecked.
     */
    public static int getPreferenceSortOrder(@NonNull Context context) {
        int maxValue = 3;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_sort_order), preference);

        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Defaults to 1 with no range check, so any stored int, including a negative one, is returned
     * unchanged.
     */
    public static int getPreferenceStorageDecimals(@NonNull Context context) {
        int preference = 1;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_widget_storage_decimals), preference);

        return preference;
    }

    /**
     * A null context gives 0. Otherwise the value is clamped to 0..max_flash_vibration_duration;
     * for example, −3 reads as 0. The setter clamps to the same range before committing.
     */
    public static int getPreferenceSystemFlashVibrationDuration(@Nullable Context context) {
        if(context == null) {
            return 0;
        }
        int preference = 0;
        int maxValue = context.getResources().getInteger(R.integer.max_flash_vibration_duration);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_widget_systemflashvibrationduration), preference);

        if(preference < 0) {
            preference = 0;
        }
        if(preference > maxValue) {
            preference = maxValue;
        }

        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceTaskCleanerSystemApps(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_taskcleanersysapps), preference);
        return preference;
    }

    /**
     * Resolves the theme index 0..4 used by the theme setters. The main key uses −1 as its
     * never-set value. In that case, when the flag_theme_dark key is present, true maps to 1 and
     * false maps to 0; when neither key is present, the result is 2. A stored index outside 0..4
     * also gives 2. For example, main key absent and dark flag false gives 0.
     */
    public static int getPreferenceTheme(@NonNull Context context) {
        int defaultTheme = 2;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int myTheme = prefs.getInt(context.getString(R.string.flag_app_maintheme), -1);
        if(myTheme == -1) {
            // older versions stored only a dark/light flag
            boolean oldSetting = prefs.contains(context.getString(R.string.flag_theme_dark));
            MyDebug.Log_d("___OLD KEY___", String.valueOf(oldSetting));
            if(oldSetting) {
                // The true default here is never used, because contains() has just confirmed the
                // key is present.
                if (prefs.getBoolean(context.getString(R.string.flag_theme_dark), true)) {
                    defaultTheme = 1;
                } else {
                    defaultTheme = 0;
                }
            }
        } else {
            if(myTheme >= 0 && myTheme <= 4) {
                defaultTheme = myTheme;
            }
        }
        return defaultTheme;
    }

    /**
     * Read by setDynamicColors. The import forces it to false on devices where DynamicColors
     * reports no support.
     */
    public static boolean getPreferenceThemeDynamicColors(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_theme_dynamiccolors), preference);

        return preference;
    }

    /**
     * False until written; the import default is the current value.
     */
    public static boolean getPreferenceUpdateWidgetStandby(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_updatestandby), preference);
        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceUseCustomBedtime(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_qs_usecustombedtime), preference);
        return preference;
    }

    /**
     * False until written; the import default is the current value.
     */
    public static boolean getPreferenceUseFixedNavigationBar(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_fixed_navbar_usefixednavbar), preference);
        return preference;
    }

    /**
     * Checked by SetBaseActivityTheme on every theme setup; SetTransparentTheme does not check it.
     */
    public static boolean getPreferenceUseFullScreenMode(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_enable_full_screen), preference);
        return preference;
    }

    /**
     * False until written. setPreferenceUseSplitScreenShowHelp writes the key directly, and a null
     * activity makes it a no-op.
     */
    public static boolean getPreferenceUseSplitScreenShowHelp(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_splitscreen_help), preference);

        return preference;
    }

    /**
     * Same comma-form transformation as the DND getter, for the weather text set at
     * pref_weather_shown_text_multiselect_list with weather_shown_multiselect_default_values as
     * the unset default.
     */
    public static String getPreferenceWeatherDataDisplayText(@NonNull Context context) {
        String data;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> stringSetContents = prefs.getStringSet("pref_weather_shown_text_multiselect_list",
                new HashSet<>(Arrays.asList(context.getResources().getStringArray(R.array.weather_shown_multiselect_default_values))));
        data = String.valueOf(stringSetContents);
        data = data.replace("[", "");
        data = data.replace("]", "");
        data = data.replace(" ", "");
        return data;
    }

    /**
     * Free-form text, "" when unset. setPreferenceWeatherDataRetrieveParam removes the key instead
     * of storing an empty string.
     */
    @NonNull
    public static String getPreferenceWeatherDataRetrieveParam(@NonNull Context context) {
        String data;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        data = prefs.getString(context.getString(R.string.flag_weather_data_retrieve_param_string), "");
        return data;
    }

    /**
     * Index into weather_retrieve_mode_mgt; out-of-range values become 0.
     */
    public static int getPreferenceWeatherDataRetrieveParamType(@NonNull Context context) {
        int maxValue = context.getResources().getStringArray(R.array.weather_retrieve_mode_mgt).length - 1;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_weather_data_retrieve_param_type), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * Defaults to 3 and is clamped to 3..24, so 1 reads as 3 and 48 reads as 24.
     */
    public static int getPreferenceWeatherDataRetrieveRange(@NonNull Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int myRange = prefs.getInt(context.getString(R.string.flag_weather_data_retrieve_range), 3);
        if(myRange < 3) {
            myRange = 3;
        }
        if(myRange > 24) {
            myRange = 24;
        }
        return myRange;
    }

    /**
     * Bounded by the same weather_text_data_separator_entries array as the GPS separator;
     * out-of-range values become 0.
     */
    public static int getPreferenceWeatherDataTextSeparator(@NonNull Context context) {
        int maxValue = context.getResources().getStringArray(R.array.weather_text_data_separator_entries).length - 1;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_weather_data_text_separator), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceWeatherDisableAutoLocation(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_weather_disable_auto_location), preference);

        return preference;
    }

    /**
     * Index into weather_temp_scale_mgt; out-of-range values become 0.
     */
    public static int getPreferenceWeatherTempScale(@NonNull Context context) {
        int maxValue = context.getResources().getStringArray(R.array.weather_temp_scale_mgt).length - 1;
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_weather_temp_scale_mgt), preference);
        if(preference < 0 || preference > maxValue) {
            preference = 0;
        }
        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceWidgetBatteryCallInfoBoxButton(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_battery_call_dialogbox), preference);
        return preference;
    }

    /**
     * Same comma-form transformation as the DND getter, for the battery text set at
     * pref_system_battery_text_multiselect_list with battery_text_multiselect_default_values as
     * the unset default.
     */
    public static String getPreferenceWidgetBatteryDisplayText(@NonNull Context context) {
        String data;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> stringSetContents = prefs.getStringSet("pref_system_battery_text_multiselect_list",
                new HashSet<>(Arrays.asList(context.getResources().getStringArray(R.array.battery_text_multiselect_default_values))));
        data = String.valueOf(stringSetContents);
        data = data.replace("[", "");
        data = data.replace("]", "");
        data = data.replace(" ", "");
        return data;
    }

    /**
     * Defaults to 2 and is clamped to 0..10, so 15 reads as 10. The Bluetooth, GPS, network and
     * Wi-Fi info box intervals use the same default and bounds. The import passes 2 for each of
     * them except GPS, which gets the current value.
     */
    public static int getPreferenceWidgetBatteryInfoBoxUpdateInterval(@NonNull Context context) {
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_widget_battery_infobox_update), 2);

        if(preference < 0) {
            preference = 0;
        }
        if(preference > 10) {
            preference = 10;
        }

        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceWidgetBluetoothCallInfoBoxButton(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_bluetooth_call_dialogbox), preference);
        return preference;
    }

    /**
     * Same default of 2 and the same 0..10 clamp as the battery info box interval.
     */
    public static int getPreferenceWidgetBluetoothInfoBoxUpdateInterval(@NonNull Context context) {
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_widget_bluetooth_infobox_update), 2);

        if(preference < 0) {
            preference = 0;
        }
        if(preference > 10) {
            preference = 10;
        }

        return preference;
    }

    /**
     * Defaults to 16 when unset and is clamped to 2..32. The lower bound of 2 is what lets
     * createBrightnessArray divide by steps - 1; a stored 0 or 1 reads back as 2.
     */
    public static int getPreferenceWidgetBrightnessCustomSteps(@NonNull Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int steps = prefs.getInt(context.getString(R.string.flag_widget_brightness_custom_steps), 16);
        if(steps < 2) {
            steps = 2;
        }
        if(steps > 32) {
            steps = 32;
        }
        return steps;
    }

    /**
     * Returns −1 when never stored, with no range check. The import also passes −1 as its default
     * argument.
     */
    public static int getPreferenceWidgetBrightnessMax(@NonNull Context context) {
        int preference = -1;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_widget_brightness_max), preference);
        return preference;
    }

    /**
     * Same as the maximum: −1 when never stored, returned without a range check.
     */
    public static int getPreferenceWidgetBrightnessMin(@NonNull Context context) {
        int preference = -1;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_widget_brightness_min), preference);

        return preference;
    }

    /**
     * False until written. The import gates this flag on API 22 and uses a fixed false default.
     */
    public static boolean getPreferenceWidgetConfigEnableFastScrolling(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_config_enable_fastscroll), preference);

        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceWidgetConfigHideUnsupportedSwitches(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_config_hide_unsupportedapi), preference);

        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceWidgetConfigNoWideScreenSupport(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_config_no_widescreen_support), preference);

        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceWidgetDisableBluetoothDevice(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_disableBTdevice), preference);

        return preference;
    }

    /**
     * False until written. The DND value set itself is read by
     * getPreferenceDoNotDisturbSwitchManagement.
     */
    public static boolean getPreferenceWidgetEnableDNDManagement(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_dnd_mgt_toggle), preference);

        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceWidgetEnableLocalHotspot(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_enablelocalhotspot), preference);
        return preference;
    }

    /**
     * False until written; the values are read by getPreferenceScreenTimeoutValuesManagement.
     */
    public static boolean getPreferenceWidgetEnableScreenTimeoutManagement(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_screen_timeout_mgt_toggle), preference);

        return preference;
    }

    /**
     * False until written; unlike most widget booleans, the import default is the current value.
     */
    public static boolean getPreferenceWidgetGPSCallInfoBoxButton(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_gps_call_infobox), preference);
        return preference;
    }

    /**
     * False until written; the import default is the current value.
     */
    public static boolean getPreferenceWidgetGPSCallInternalProcedure(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_useInternalGPSprocedure), preference);

        return preference;
    }

    /**
     * Clamped, not reset, to the min_ and max_gps_infobox_coordinates_decimals resources, with
     * default_gps_infobox_coordinates_decimals when unset.
     */
    public static int getPreferenceWidgetGPSInfoBoxCoordinatesDecimals(@NonNull Context context) {
        int preference = 1;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int defValue = context.getResources().getInteger(R.integer.default_gps_infobox_coordinates_decimals);
        int minValue = context.getResources().getInteger(R.integer.min_gps_infobox_coordinates_decimals);
        int maxValue = context.getResources().getInteger(R.integer.max_gps_infobox_coordinates_decimals);
        preference = prefs.getInt(context.getString(R.string.flag_widget_gps_infobox_decimals), defValue);
        if(preference < minValue) {
            preference = minValue;
        }
        if(preference > maxValue) {
            preference = maxValue;
        }
        return preference;
    }

    /**
     * Takes its default, minimum and maximum from the coordinates-decimals resources but reads its
     * own key, so both decimals settings share one range.
     */
    public static int getPreferenceWidgetGPSInfoBoxSizesDecimals(@NonNull Context context) {
        int preference = 1;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int defValue = context.getResources().getInteger(R.integer.default_gps_infobox_coordinates_decimals);
        int minValue = context.getResources().getInteger(R.integer.min_gps_infobox_coordinates_decimals);
        int maxValue = context.getResources().getInteger(R.integer.max_gps_infobox_coordinates_decimals);
        preference = prefs.getInt(context.getString(R.string.flag_widget_gps_infobox_sizes_decimals), defValue);
        if(preference < minValue) {
            preference = minValue;
        }
        if(preference > maxValue) {
            preference = maxValue;
        }
        return preference;
    }

    /**
     * Same default of 2 and the same 0..10 clamp as the other info box intervals.
     */
    public static int getPreferenceWidgetGPSInfoBoxUpdateInterval(@NonNull Context context) {
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_widget_gps_infobox_update), 2);

        if(preference < 0) {
            preference = 0;
        }
        if(preference > 10) {
            preference = 10;
        }

        return preference;
    }

    /**
     * False until written; the import default is the current value.
     */
    public static boolean getPreferenceWidgetHourMin(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_hourmin), preference);
        return preference;
    }

    /**
     * Defaults to 0 and is clamped to 0..100,000. settingsRestartAfterReset stops the bound
     * service when this is 0 and starts it for any positive value.
     */
    public static int getPreferenceWidgetKeepAlive(@NonNull Context context) {
        int maxTriggerTime = 100000;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int triggertime = prefs.getInt(context.getString(R.string.flag_widget_keepalive), 0);
        if(triggertime < 0) {
            triggertime = 0;
        }
        if(triggertime > maxTriggerTime) {
            triggertime = maxTriggerTime;
        }

        return triggertime;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceWidgetNetworkCallInfoBox(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_network_call_infobox), preference);
        return preference;
    }

    /**
     * Same default of 2 and the same 0..10 clamp as the other info box intervals.
     */
    public static int getPreferenceWidgetNetworkInfoBoxUpdateInterval(@NonNull Context context) {
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_widget_network_infobox_update), 2);

        if(preference < 0) {
            preference = 0;
        }
        if(preference > 10) {
            preference = 10;
        }

        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceWidgetNetworkUsePhoneServices(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_network_use_phone_services), preference);

        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceWidgetNetworkValues(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_useNetworkvalues), preference);
        return preference;
    }

    /**
     * Maps panel numbers 1 to 4 to four separate boolean keys. Every call in this class passes one
     * of those four values, and the matching setter uses the same mapping.
     */
    public static boolean getPreferenceWidgetPanelAndroidQ(@NonNull Context context, int panel) {
        boolean preference = false;
        int myPreference = 0;
        switch (panel) {
            case 1:
                myPreference = R.string.flag_widget_qpanel1;
                break;
            case 2:
                myPreference = R.string.flag_widget_qpanel2;
                break;
            case 3:
                myPreference = R.string.flag_widget_qpanel3;
                break;
            case 4:
                myPreference = R.string.flag_widget_qpanel4;
                break;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(myPreference), preference);
        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceWidgetPlaySound(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_volumeplaysound), preference);
        return preference;
    }

    /**
     * Clamped to the psm_min_ and psm_max_widget_update_post_delay resources, with
     * psm_default_widget_update_post_delay when unset.
     */
    public static int getPreferenceWidgetPowerSaveUpdatePostDelay(@NonNull Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int defValue = context.getResources().getInteger(R.integer.psm_default_widget_update_post_delay);
        int minValue = context.getResources().getInteger(R.integer.psm_min_widget_update_post_delay);
        int maxValue = context.getResources().getInteger(R.integer.psm_max_widget_update_post_delay);
        int value = prefs.getInt(context.getString(R.string.flag_widget_updatepowersavepostdelay), defValue);
        if(value < minValue) {
            value = minValue;
        }
        if(value > maxValue) {
            value = maxValue;
        }
        return value;
    }

    /**
     * settingsRestartAfterReset reads this to decide whether to register RSSI receivers again
     * after clearing them.
     */
    public static boolean getPreferenceWidgetRSSIValues(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_useRSSIvalues), preference);
        return preference;
    }

    /**
     * Returns "" when unset.
     */
    @Nullable
    public static String getPreferenceWidgetUpdateLastUpdateCheckStringDebug(@NonNull Context context) {
        String preference;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getString(context.getString(R.string.flag_widget_updatelastUpdateCheckString), "");
        return preference;
    }

    /**
     * Clamped to the min_ and max_widget_update_counter resources, with
     * default_max_widget_update_counter when unset.
     */
    public static int getPreferenceWidgetUpdateMaxQueueCounter(@NonNull Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int defValue = context.getResources().getInteger(R.integer.default_max_widget_update_counter);
        int minValue = context.getResources().getInteger(R.integer.min_widget_update_counter);
        int maxValue = context.getResources().getInteger(R.integer.max_widget_update_counter);
        int value = prefs.getInt(context.getString(R.string.flag_widget_updatemaxqueuecounter), defValue);
        if(value < minValue) {
            value = minValue;
        }
        if(value > maxValue) {
            value = maxValue;
        }
        return value;
    }

    /**
     * Clamped to the min_ and max_widget_update_post_delay resources, with
     * default_widget_update_post_delay when unset.
     */
    public static int getPreferenceWidgetUpdatePostDelay(@NonNull Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int defValue = context.getResources().getInteger(R.integer.default_widget_update_post_delay);
        int minValue = context.getResources().getInteger(R.integer.min_widget_update_post_delay);
        int maxValue = context.getResources().getInteger(R.integer.max_widget_update_post_delay);
        int value = prefs.getInt(context.getString(R.string.flag_widget_updatepostdelay), defValue);
        if(value < minValue) {
            value = minValue;
        }
        if(value > maxValue) {
            value = maxValue;
        }
        return value;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceWidgetViewPanel(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_volumeviewpanel), preference);
        return preference;
    }

    /**
     * False until written; the import default is a fixed false.
     */
    public static boolean getPreferenceWidgetWifiCallInfoBox(@NonNull Context context) {
        boolean preference = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getBoolean(context.getString(R.string.flag_widget_wifi_call_infobox), preference);
        return preference;
    }

    /**
     * Same default of 2 and the same 0..10 clamp as the other info box intervals.
     */
    public static int getPreferenceWidgetWifiInfoBoxUpdateInterval(@NonNull Context context) {
        int preference = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preference = prefs.getInt(context.getString(R.string.flag_widget_wifi_infobox_update), 2);

        if(preference < 0) {
            preference = 0;
        }
        if(preference > 10) {
            preference = 10;
        }

        return preference;
    }

    /**
     * Applies Material dynamic colors only when the user preference is on;
     * DynamicColors.applyToActivityIfAvailable does nothing on devices without support. A null
     * activity is ignored. Both theme setters call this after setTheme.
     */
    public static void setDynamicColors(@Nullable Activity activity) {
        if(activity == null) {
            return;
        }
        if(!getPreferenceThemeDynamicColors(activity)) {
            return;
        }
        DynamicColors.applyToActivityIfAvailable(activity);
    }

    /**
     * An empty path removes the key, so getPrefRecordAudioPath falls back to ""; any other path is
     * stored as given.
     */
    public static void setPrefRecordAudioPath(@NonNull Context context, @NonNull String path) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        if(path.isEmpty()) {
            editor.remove(context.getString(R.string.flag_current_path));
        } else {
            editor.putString(context.getString(R.string.flag_current_path), path);
        }
        editor.apply();
    }

    /**
     * Same empty-removes rule as the audio path, under the screen recording path key.
     */
    public static void setPrefRecordScreenPath(@NonNull Context context, @NonNull String path) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        if(path.isEmpty()) {
            editor.remove(context.getString(R.string.flag_screenrec_current_path));
        } else {
            editor.putString(context.getString(R.string.flag_screenrec_current_path), path);
        }
        editor.apply();
    }

    /**
     * Like most int setters here, this stores the value unchecked through PrefsHelper and leaves
     * range handling to the getter, which here has none.
     */
    public static void setPreferenceAppActivityFilterSelect(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_app_activity_select, editor, value);
    }

    /**
     * Stored unchecked; getPreferenceAudioRecAudioChannels resets an out-of-range index to 0 on
     * read.
     */
    public static void setPreferenceAudioRecAudioChannels(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_audiorec_audio_channels, editor, value);
    }

    /**
     * Stored unchecked; the getter bounds it by audiorecord_audio_source_mgt.
     */
    public static void setPreferenceAudioRecAudioSourceSelect(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_audiorec_audio_source, editor, value);
    }

    /**
     * Stored unchecked; the getter maps anything outside 0..100,000,000 to 0.
     */
    public static void setPreferenceAudioRecEncodingBitrate(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_audiorec_encoding_rate, editor, value);
    }

    /**
     * Stored unchecked; the getter bounds it by audiorec_output_listselect_mgt.
     */
    public static void setPreferenceAudioRecFileFormat(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_audiorec_file_format, editor, value);
    }

    /**
     * Stored unchecked; the getter applies the 0..100,000,000 bound.
     */
    public static void setPreferenceAudioRecMaxDuration(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_audiorec_max_duration, editor, value);
    }

    /**
     * Stored unchecked; the getter applies the 0..100,000,000 bound.
     */
    public static void setPreferenceAudioRecMaxFilesize(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_audiorec_max_filesize, editor, value);
    }

    /**
     * Stored unchecked; the getter applies the 0..100,000,000 bound.
     */
    public static void setPreferenceAudioRecSamplingRate(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_audiorec_sampling_rate, editor, value);
    }

    public static void setPreferenceAudioRecShowElapsedTime(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_audiorec_showelapsedtime, editor, value);
    }

    public static void setPreferenceAudioRecUseBluetoothDevice(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_audiorec_usebtdevice, editor, value);
    }

    /**
     * Stored whatever the API level; getPreferenceBarcodeUseCameraXLibraries ignores it below
     * Lollipop.
     */
    public static void setPreferenceBarcodeUseCameraXLibraries(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_barcodeusecamerax, editor, value);
    }

    /**
     * Written with commit() on the PrefsHelper editor, so the value reaches disk before the call
     * returns. Nothing is clamped here; the getter clamps to 0..1,000,000 on read.
     */
    public static void setPreferenceBatteryFastChargingThreshold(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        editor.putInt(context.getString(R.string.flag_widget_battery_fastcharge_threshold), value);
        editor.commit();
    }

    public static void setPreferenceBiometricEnabled(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_biometricprotection, editor, value);
    }

    public static void setPreferenceBluetoothLevels(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_useBluetoothLevels, editor, value);
    }

    public static void setPreferenceCacheCleanerSystemApps(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_cachecleanersysapps, editor, value);
    }

    /**
     * An out-of-range frequency is reset to 0 before storing, matching the getter's rule. A null
     * context makes the call a no-op. An exception while reading the resource or writing is logged
     * and not rethrown.
     */
    public static void setPreferenceCheckUpdatePeriod(@Nullable Context context, int frequency) {
        if(context == null) {
            return;
        }
        try {
            int maxValue = context.getResources().getStringArray(R.array.update_check_period_array).length - 1;
            if (frequency < 0 || frequency > maxValue) {
                frequency = 0;
            }
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt(context.getString(R.string.flag_app_update_check_freq), frequency);
            editor.apply();
        } catch (Exception e) {
            MyDebug.Log_d("___setPreferenceCheckUpdatePeriod___", e.toString());
        }
    }

    /**
     * Writes straight to the default preferences rather than through PrefsHelper; a null activity
     * makes the call a no-op.
     */
    public static void setPreferenceCheckUpdateUseAllNetworks(@Nullable Activity activity, boolean forceServer) {
        if(activity != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putBoolean(activity.getString(R.string.flag_app_update_all_networks), forceServer);
            editor.apply();
        }
    }

    /**
     * Stored unchecked; the getter applies no range check either.
     */
    public static void setPreferenceDataEnabledStatusSeekbar(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_data_enabled_status, editor, value);
    }

    /**
     * Stored unchecked, since any int is a valid ARGB color.
     */
    public static void setPreferenceDeviceControlCustomBackgroundColor(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_devicecontrol_color_background, editor, value);
    }

    /**
     * Stored unchecked, since any int is a valid ARGB color.
     */
    public static void setPreferenceDeviceControlCustomIconColor(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_devicecontrol_color_icontint, editor, value);
    }

    public static void setPreferenceDeviceControlShowAdditionalInfo(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_devicecontrol_show_additional_info, editor, value);
    }

    public static void setPreferenceDeviceControlUseCustomBackgroundColor(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_devicecontrol_custom_color_background, editor, value);
    }

    public static void setPreferenceDeviceControlUseCustomIconColor(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_devicecontrol_custom_color_icontint, editor, value);
    }

    /**
     * Stored unchecked; the getter maps anything outside 0..2 to 0.
     */
    public static void setPreferenceDigitalWellbeingManagement(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_digitalwellbeing_management, editor, value);
    }

    public static void setPreferenceDisableUpdateWidgetIfPowerSaving(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_disableupdatesifpowersaving, editor, value);
    }

    /**
     * Accepts the comma form produced by the getter, such as "1,3", as well as a bracketed list.
     * Brackets and spaces are stripped and the rest is split on commas. Duplicates collapse in the
     * HashSet, so "[1, 3, 3]" stores {"1", "3"}. A null or empty string leaves the stored set
     * unchanged.
     */
    public static void setPreferenceDoNotDisturbSwitchManagement(@NonNull Context context, String data) {
        // data is a list such as "[1, 2, 3]"
        if(data != null && !data.isEmpty()) {
            data = data.replace("[", "");
            data = data.replace("]", "");
            data = data.replace(" ", "");
            String[] split = data.split(",");
            MyDebug.Log_d("___setPreferenceDoNotDisturbSwitchManagement___", Arrays.toString(split) + " -> " + split.length);
            // A string made only of commas splits into zero elements, because split drops trailing
            // empty strings; ",," gives an empty array and nothing is written.
            if (split.length > 0) {
                Set<String> stringSetContents = new HashSet<>(Arrays.asList(split));

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                // The literal key has to stay identical to the one in
                // getPreferenceDoNotDisturbSwitchManagement.
                editor.putStringSet("pref_dnd_multiselect_list", stringSetContents);
                editor.apply();
            }
        }
    }

    /**
     * One of the few int setters that validates before writing: values outside the badge-gravity
     * array's indexes become 0, the same rule the getter applies.
     */
    public static void setPreferenceFixedNavbarBadgePosition(@NonNull Context context, int value) {
        int maxValue = context.getResources().getStringArray(R.array.navigation_rail_badge_gravity_values).length - 1;
        if(value < 0 || value > maxValue) {
            value = 0;
        }
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_fixed_navbar_badgeposition, editor, value);
    }

    /**
     * Committed synchronously without clamping; the getter clamps to 0..100,000 on read.
     */
    public static void setPreferenceFixedNavbarBreakingPoint(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        editor.putInt(context.getString(R.string.flag_fixed_navbar_breakingpoint), value);
        editor.commit();
    }

    public static void setPreferenceFixedNavbarEnableBadge(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_fixed_navbar_enablebadge, editor, value);
    }

    /**
     * Validates against navbar_fixed_label_array before writing, so an imported index outside the
     * array is stored as 0.
     */
    public static void setPreferenceFixedNavbarLabelMode(@NonNull Context context, int value) {
        int maxValue = context.getResources().getStringArray(R.array.navbar_fixed_label_array).length - 1;
        if(value < 0 || value > maxValue) {
            value = 0;
        }
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_fixed_navbar_labelmode, editor, value);
    }

    public static void setPreferenceForceFixedNavigationBar(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_fixed_navbar_forcefixednavbar, editor, value);
    }

    /**
     * Writes straight to the default preferences; a null activity makes the call a no-op.
     */
    public static void setPreferenceForceImmediateUpdate(@Nullable Activity activity, boolean immediateUpdate) {
        if(activity != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putBoolean(activity.getString(R.string.flag_app_force_immediate_update), immediateUpdate);
            editor.apply();
        }
    }

    /**
     * Same parsing as the DND setter, writing to pref_gps_shown_text_multiselect_list; null, empty
     * or commas-only input leaves the set unchanged.
     */
    public static void setPreferenceGpsDataDisplayText(@NonNull Context context, String data) {
        // data is a list such as "[1, 2, 3]"
        if(data != null && !data.isEmpty()) {
            data = data.replace("[", "");
            data = data.replace("]", "");
            data = data.replace(" ", "");
            String[] split = data.split(",");
            MyDebug.Log_d("___setPreferenceGpsDataDisplayText___", Arrays.toString(split) + " -> " + split.length);
            if (split.length > 0) {
                Set<String> stringSetContents = new HashSet<>(Arrays.asList(split));

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putStringSet("pref_gps_shown_text_multiselect_list", stringSetContents);
                editor.apply();
            }
        }
    }

    /**
     * Stored unchecked; the getter bounds it by the weather separator array.
     */
    public static void setPreferenceGpsDataTextSeparator(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_gps_data_text_separator, editor, value);
    }

    /**
     * One of the setters that accepts a null context and then does nothing.
     */
    public static void setPreferenceMainWindowDisablePreview(@Nullable Context context, boolean disablePreview) {
        if(context != null) {
            SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
            PrefsHelper.putBooleanPreference(context, R.string.flag_mainwindow_disable_preview, editor, disablePreview);
        }
    }

    /**
     * Stored unchecked; the getter clamps to the min and max integer resources.
     */
    public static void setPreferenceMainWindowMaxRowsPreview(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_mainwindow_preview_max_rows, editor, value);
    }

    /**
     * Stored unchecked; the getter maps anything outside 0..2 to 0.
     */
    public static void setPreferenceMemorySwitchManagement(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_memoryswitch_management, editor, value);
    }

    /**
     * Stored unchecked; the getter bounds it by ntpserver_listselect_mgt.
     */
    public static void setPreferenceNTPServerManagement(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_ntp_server_mgt, editor, value);
    }

    /**
     * Stored unchecked; the getter replaces anything outside 1..90 with 1.
     */
    public static void setPreferenceNTPServerTimeout(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_ntp_server_timeout, editor, value);
    }

    public static void setPreferenceOpenDarkThemeSettings(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_qs_opendarkthemepage, editor, value);
    }

    /**
     * Stored unchecked; the getter bounds it by dark_theme_switch_values.
     */
    public static void setPreferenceQSManagement(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_qs_management, editor, value);
    }

    public static void setPreferenceRootAccess(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_rootaccess, editor, value);
    }

    public static void setPreferenceScreenLockProximitySensor(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_pxoximity_sensor_screenlock, editor, value);
    }

    public static void setPreferenceScreenLockValues(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_screenlock, editor, value);
    }

    /**
     * Stored unchecked; the getter bounds it by the shared channels array.
     */
    public static void setPreferenceScreenRecAudioChannels(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_screenrec_audio_channels, editor, value);
    }

    /**
     * Stored unchecked; the getter bounds it by the shared audio source array.
     */
    public static void setPreferenceScreenRecAudioSourceSelect(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_screenrec_audio_source, editor, value);
    }

    public static void setPreferenceScreenRecEnableAudio(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_screenrec_enable_audio, editor, value);
    }

    /**
     * Stored unchecked; the getter applies the 0..100,000,000 bound.
     */
    public static void setPreferenceScreenRecEncodingBitrate(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_screenrec_encoding_rate, editor, value);
    }

    /**
     * Stored unchecked; the getter applies the 0..100,000,000 bound.
     */
    public static void setPreferenceScreenRecMaxDuration(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_screenrec_max_duration, editor, value);
    }

    /**
     * Stored unchecked; the getter applies the 0..100,000,000 bound.
     */
    public static void setPreferenceScreenRecMaxFilesize(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_screenrec_max_filesize, editor, value);
    }

    /**
     * Stored unchecked; the getter applies the 0..100,000,000 bound.
     */
    public static void setPreferenceScreenRecSamplingRate(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_screenrec_sampling_rate, editor, value);
    }

    public static void setPreferenceScreenRecShowElapsedTime(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_screenrec_showelapsedtime, editor, value);
    }

    public static void setPreferenceScreenRecUseBluetoothDevice(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_screenrec_usebtdevice, editor, value);
    }

    /**
     * Stored unchecked; the getter applies the 0..100,000,000 bound.
     */
    public static void setPreferenceScreenRecVideoEncodingBitRate(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_screenrec_video_encoding_bitrate, editor, value);
    }

    /**
     * Stored unchecked; the getter applies the 0..100,000,000 bound.
     */
    public static void setPreferenceScreenRecVideoFramerate(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_screenrec_video_framerate, editor, value);
    }

    /**
     * Stored unchecked; the getter bounds it by screenrecord_video_size_mgt.
     */
    public static void setPreferenceScreenRecVideoSizeSelect(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_screenrec_video_size, editor, value);
    }

    /**
     * Same parsing as the DND setter, writing to pref_screen_timeout_multiselect_list; null, empty
     * or commas-only input leaves the set unchanged.
     */
    public static void setPreferenceScreenTimeoutValuesManagement(@NonNull Context context, String data) {
        // data is a list such as "[1, 2, 3]"
        if(data != null && !data.isEmpty()) {
            data = data.replace("[", "");
            data = data.replace("]", "");
            data = data.replace(" ", "");
            String[] split = data.split(",");
            MyDebug.Log_d("___setPreferenceScreenTimeoutValuesManagement___", Arrays.toString(split) + " -> " + split.length);
            if (split.length > 0) {
                Set<String> stringSetContents = new HashSet<>(Arrays.asList(split));

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putStringSet("pref_screen_timeout_multiselect_list", stringSetContents);
                editor.apply();
            }
        }
    }

    /**
     * Stored unchecked; the getter replaces anything outside 1..60 with 1.
     */
    public static void setPreferenceScreenlockProximitySensorDelay(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_pxoximity_sensor_delay, editor, value);
    }

    /**
     * Validates against service_menu_switch_mgt before writing, so getPreferenceServiceMenu1String
     * never sees an out-of-range index from this path.
     */
    public static void setPreferenceServiceMenuManagement1(@NonNull Context context, int value) {
        int maxValue = context.getResources().getStringArray(R.array.service_menu_switch_mgt).length - 1;
        if(value < 0 || value > maxValue) {
            value = 0;
        }
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_servicemenu_management_1, editor, value);
    }

    /**
     * Same validation as slot 1, for the second service-menu slot.
     */
    public static void setPreferenceServiceMenuManagement2(@NonNull Context context, int value) {
        int maxValue = context.getResources().getStringArray(R.array.service_menu_switch_mgt).length - 1;
        if(value < 0 || value > maxValue) {
            value = 0;
        }
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_servicemenu_management_2, editor, value);
    }

    /**
     * Writes straight to the default preferences; a null activity makes the call a no-op.
     */
    public static void setPreferenceShowBadgesNavigationBar(@Nullable Activity activity, boolean value) {
        if(activity != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putBoolean(activity.getString(R.string.flag_show_badges_navbar), value);
            editor.apply();
        }
    }

    /**
     * Stored unchecked; the getter maps anything outside 0..3 to 0.
     */
    public static void setPreferenceSortOrder(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_sort_order, editor, value);
    }

    /**
     * Stored unchecked, and the getter has no range check either.
     */
    public static void setPreferenceStorageDecimals(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_storage_decimals, editor, value);
    }

    /**
     * Clamps to 0..max_flash_vibration_duration before storing, so −3 becomes 0, then commits
     * synchronously. A null context makes the call a no-op.
     */
    public static void setPreferenceSystemFlashVibrationDuration(@Nullable Context context, int value) {
        if(context == null) {
            return;
        }
        int maxValue = context.getResources().getInteger(R.integer.max_flash_vibration_duration);

        if(value < 0) {
            value = 0;
        }
        if(value > maxValue) {
            value = maxValue;
        }

        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        editor.putInt(context.getString(R.string.flag_widget_systemflashvibrationduration), value);
        editor.commit();
    }

    public static void setPreferenceTaskCleanerSystemApps(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_taskcleanersysapps, editor, value);
    }

    /**
     * Writes straight to the default preferences. It takes effect on the next setDynamicColors
     * call, which happens during theme setup.
     */
    public static void setPreferenceThemeDynamicColors(@Nullable Activity activity, boolean value) {
        if(activity != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putBoolean(activity.getString(R.string.flag_theme_dynamiccolors), value);
            editor.apply();
        }
    }

    public static void setPreferenceUpdateWidgetStandby(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_updatestandby, editor, value);
    }

    public static void setPreferenceUseCustomBedtime(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_qs_usecustombedtime, editor, value);
    }

    public static void setPreferenceUseFixedNavigationBar(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_fixed_navbar_usefixednavbar, editor, value);
    }

    /**
     * Writes straight to the default preferences; the next SetActivityTheme call is when system
     * bars get hidden.
     */
    public static void setPreferenceUseFullScreenMode(@Nullable Activity activity, boolean enableFullScreenMode) {
        if(activity != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putBoolean(activity.getString(R.string.flag_enable_full_screen), enableFullScreenMode);
            editor.apply();
        }
    }

    /**
     * Writes straight to the default preferences; a null activity makes the call a no-op.
     */
    public static void setPreferenceUseSplitScreenShowHelp(@Nullable Activity activity, boolean showHelp) {
        if(activity != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putBoolean(activity.getString(R.string.flag_splitscreen_help), showHelp);
            editor.apply();
        }
    }

    /**
     * Same parsing as the DND setter, writing to pref_weather_shown_text_multiselect_list; null,
     * empty or commas-only input leaves the set unchanged.
     */
    public static void setPreferenceWeatherDataDisplayText(@NonNull Context context, String data) {
        if(data != null && !data.isEmpty()) {
            data = data.replace("[", "");
            data = data.replace("]", "");
            data = data.replace(" ", "");
            String[] split = data.split(",");
            MyDebug.Log_d("___setPreferenceWeatherDataDisplayText___", Arrays.toString(split) + " -> " + split.length);
            if (split.length > 0) {
                Set<String> stringSetContents = new HashSet<>(Arrays.asList(split));

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putStringSet("pref_weather_shown_text_multiselect_list", stringSetContents);
                editor.apply();
            }
        }
    }

    /**
     * An empty string removes the key instead of storing ""; the getter returns "" in both cases.
     */
    public static void setPreferenceWeatherDataRetrieveParam(@NonNull Context context, @NonNull String value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        if(value.isEmpty()) {
            editor.remove(context.getString(R.string.flag_weather_data_retrieve_param_string));
        } else {
            editor.putString(context.getString(R.string.flag_weather_data_retrieve_param_string), value);
        }
        editor.apply();
    }

    public static void setPreferenceWeatherDataRetrieveParamType(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_weather_data_retrieve_param_type, editor, value);
    }

    /**
     * Stored unchecked; the getter clamps to 3..24.
     */
    public static void setPreferenceWeatherDataRetrieveRange(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_weather_data_retrieve_range, editor, value);
    }

    public static void setPreferenceWeatherDataTextSeparator(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_weather_data_text_separator, editor, value);
    }

    public static void setPreferenceWeatherDisableAutoLocation(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_weather_disable_auto_location, editor, value);
    }

    public static void setPreferenceWeatherTempScale(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_weather_temp_scale_mgt, editor, value);
    }

    public static void setPreferenceWidgetBatteryCallInfoBoxButton(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_battery_call_dialogbox, editor, value);
    }

    /**
     * Same parsing as the DND setter, writing to pref_system_battery_text_multiselect_list.
     */
    public static void setPreferenceWidgetBatteryDisplayText(@NonNull Context context, String data) {
        if(data != null && !data.isEmpty()) {
            data = data.replace("[", "");
            data = data.replace("]", "");
            data = data.replace(" ", "");
            String[] split = data.split(",");
            MyDebug.Log_d("___setPreferenceWidgetBatteryDisplayText___", Arrays.toString(split) + " -> " + split.length);
            if (split.length > 0) {
                Set<String> stringSetContents = new HashSet<>(Arrays.asList(split));

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putStringSet("pref_system_battery_text_multiselect_list", stringSetContents);
                editor.apply();
            }
        }
    }

    public static void setPreferenceWidgetBatteryInfoBoxUpdateInterval(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_battery_infobox_update, editor, value);
    }

    public static void setPreferenceWidgetBluetoothCallInfoBoxButton(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_bluetooth_call_dialogbox, editor, value);
    }

    public static void setPreferenceWidgetBluetoothInfoBoxUpdateInterval(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_bluetooth_infobox_update, editor, value);
    }

    /**
     * Negative values become 16 and values above 32 become 32; 0 and 1 are stored as given and
     * later read back as 2. The brightness tables are not rebuilt here, so getBrightnessArray
     * returns null while the stored table length differs from the new count. Callers need to run
     * createBrightnessArray afterwards, as settingsReadFromXmlFile does.
     */
    public static void setPreferenceWidgetBrightnessCustomSteps(@NonNull Context context, int value) {
        if(value < 0) {
            value = 16;
        }
        if(value > 32) {
            value = 32;
        }
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_brightness_custom_steps, editor, value);
    }

    /**
     * Stored unchecked, with −1 allowed. No brightness table is rebuilt here.
     */
    public static void setPreferenceWidgetBrightnessMax(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_brightness_max, editor, value);
    }

    /**
     * Stored unchecked, with −1 allowed. No brightness table is rebuilt here.
     */
    public static void setPreferenceWidgetBrightnessMin(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_brightness_min, editor, value);
    }

    /**
     * Accepts a null context and then does nothing, like the other widget-config setters.
     */
    public static void setPreferenceWidgetConfigEnableFastScrolling(@Nullable Context context, boolean value) {
        if(context != null) {
            SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
            PrefsHelper.putBooleanPreference(context, R.string.flag_widget_config_enable_fastscroll, editor, value);
        }
    }

    public static void setPreferenceWidgetConfigHideUnsupportedSwitches(@Nullable Context context, boolean value) {
        if(context != null) {
            SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
            PrefsHelper.putBooleanPreference(context, R.string.flag_widget_config_hide_unsupportedapi, editor, value);
        }
    }

    public static void setPreferenceWidgetConfigNoWideScreenSupport(@Nullable Context context, boolean value) {
        if(context != null) {
            SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
            PrefsHelper.putBooleanPreference(context, R.string.flag_widget_config_no_widescreen_support, editor, value);
        }
    }

    public static void setPreferenceWidgetDisableBluetoothDevice(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_disableBTdevice, editor, value);
    }

    public static void setPreferenceWidgetEnableDNDManagement(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_dnd_mgt_toggle, editor, value);
    }

    public static void setPreferenceWidgetEnableLocalHotspot(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_enablelocalhotspot, editor, value);
    }

    public static void setPreferenceWidgetEnableScreenTimeoutManagement(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_screen_timeout_mgt_toggle, editor, value);
    }

    public static void setPreferenceWidgetGPSCallInfoBoxButton(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_gps_call_infobox, editor, value);
    }

    public static void setPreferenceWidgetGPSCallInternalProcedure(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_useInternalGPSprocedure, editor, value);
    }

    public static void setPreferenceWidgetGPSInfoBoxCoordinatesDecimals(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_gps_infobox_decimals, editor, value);
    }

    public static void setPreferenceWidgetGPSInfoBoxSizesDecimals(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_gps_infobox_sizes_decimals, editor, value);
    }

    public static void setPreferenceWidgetGPSInfoBoxUpdateInterval(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_gps_infobox_update, editor, value);
    }

    public static void setPreferenceWidgetHourMin(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_hourmin, editor, value);
    }

    /**
     * Committed synchronously without clamping; the getter clamps to 0..100,000, and
     * settingsRestartAfterReset reads it through that getter.
     */
    public static void setPreferenceWidgetKeepAlive(@NonNull Context context, int triggerTime) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        editor.putInt(context.getString(R.string.flag_widget_keepalive), triggerTime);
        editor.commit();
    }

    public static void setPreferenceWidgetNetworkCallInfoBox(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_network_call_infobox, editor, value);
    }

    public static void setPreferenceWidgetNetworkInfoBoxUpdateInterval(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_network_infobox_update, editor, value);
    }

    public static void setPreferenceWidgetNetworkUsePhoneServices(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_network_use_phone_services, editor, value);
    }

    public static void setPreferenceWidgetNetworkValues(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_useNetworkvalues, editor, value);
    }

    /**
     * Uses the same panel-to-key mapping as getPreferenceWidgetPanelAndroidQ; callers pass panel
     * numbers 1 to 4.
     */
    public static void setPreferenceWidgetPanelAndroidQ(@NonNull Context context, int panel, boolean value) {
        int myPreference = 0;
        switch (panel) {
            case 1:
                myPreference = R.string.flag_widget_qpanel1;
                break;
            case 2:
                myPreference = R.string.flag_widget_qpanel2;
                break;
            case 3:
                myPreference = R.string.flag_widget_qpanel3;
                break;
            case 4:
                myPreference = R.string.flag_widget_qpanel4;
                break;
        }
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, myPreference, editor, value);
    }

    public static void setPreferenceWidgetPlaySound(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_volumeplaysound, editor, value);
    }

    /**
     * Stored unchecked; the getter clamps to the psm_ integer resources.
     */
    public static void setPreferenceWidgetPowerSaveUpdatePostDelay(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_updatepowersavepostdelay, editor, value);
    }

    public static void setPreferenceWidgetRSSIValues(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_useRSSIvalues, editor, value);
    }

    /**
     * Stored with apply(); the getter returns "" while nothing is stored.
     */
    public static void setPreferenceWidgetUpdateLastUpdateCheckStringDebug(@NonNull Context context, String data) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        editor.putString(context.getString(R.string.flag_widget_updatelastUpdateCheckString), data);
        editor.apply();
    }

    /**
     * Stored unchecked; the getter clamps to the widget update counter resources.
     */
    public static void setPreferenceWidgetUpdateMaxQueueCounter(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_updatemaxqueuecounter, editor, value);
    }

    /**
     * Stored unchecked; the getter clamps to the post-delay resources.
     */
    public static void setPreferenceWidgetUpdatePostDelay(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_updatepostdelay, editor, value);
    }

    public static void setPreferenceWidgetViewPanel(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_volumeviewpanel, editor, value);
    }

    public static void setPreferenceWidgetWifiCallInfoBox(@NonNull Context context, boolean value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putBooleanPreference(context, R.string.flag_widget_wifi_call_infobox, editor, value);
    }

    public static void setPreferenceWidgetWifiInfoBoxUpdateInterval(@NonNull Context context, int value) {
        SharedPreferences.Editor editor = PrefsHelper.getEditor(context, Context.MODE_PRIVATE);
        PrefsHelper.putIntPreference(context, R.string.flag_widget_wifi_infobox_update, editor, value);
    }

    /**
     * Imports a settings document by looking up each setting under the same resource-string key
     * that settingsWritetoXmlFile uses and passing it to that setting's setter, so any validation
     * in a setter also applies to imported values. The default argument is either the value
     * currently stored, as for theme, navigation bar, update and widget timing and some GPS items,
     * or a fixed constant, often through myDefault. After all writes it calls
     * settingsRestartAfterReset. activity must be non-null, because many calls below dereference
     * it directly.
     */
    public static void settingsReadFromXmlFile(FragmentActivity activity, Document xmlDoc) {
        int myDefault;

        // The theme is imported first, with the resolved current theme as the default argument. It
        // only shows once activities are recreated at the end.
        SettingsUtils.SetPreferenceTheme(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_app_maintheme), SettingsUtils.getPreferenceTheme(activity)));

        // On devices without dynamic color support the flag is forced off instead of imported, so
        // setDynamicColors never finds it on there.
        if(DynamicColors.isDynamicColorAvailable()) {
            SettingsUtils.setPreferenceThemeDynamicColors(activity,
                    getXMLbool(xmlDoc, activity.getString(R.string.flag_theme_dynamiccolors),
                            SettingsUtils.getPreferenceThemeDynamicColors(activity)));
        } else {
            SettingsUtils.setPreferenceThemeDynamicColors(activity, false);
        }
        SettingsUtils.setPreferenceUseFullScreenMode(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_enable_full_screen), SettingsUtils.getPreferenceUseFullScreenMode(activity))
        );

        SettingsUtils.setPreferenceUseSplitScreenShowHelp(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_splitscreen_help), SettingsUtils.getPreferenceUseSplitScreenShowHelp(activity))
        );

        SettingsUtils.setPreferenceShowBadgesNavigationBar(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_show_badges_navbar), SettingsUtils.getPreferenceShowBadgesNavigationBar(activity))
        );

        SettingsUtils.setPreferenceUseFixedNavigationBar(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_fixed_navbar_usefixednavbar), SettingsUtils.getPreferenceUseFixedNavigationBar(activity)));

        SettingsUtils.setPreferenceForceFixedNavigationBar(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_fixed_navbar_forcefixednavbar), SettingsUtils.getPreferenceForceFixedNavigationBar(activity)));

        // setPreferenceFixedNavbarBreakingPoint commits without clamping, so an imported value
        // outside 0..100,000 is stored as is and only clamped when read.
        SettingsUtils.setPreferenceFixedNavbarBreakingPoint(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_fixed_navbar_breakingpoint), SettingsUtils.getPreferenceFixedNavbarBreakingPoint(activity))
        );
        SettingsUtils.setPreferenceFixedNavbarLabelMode(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_fixed_navbar_labelmode), SettingsUtils.getPreferenceFixedNavbarLabelMode(activity))
        );
        SettingsUtils.setPreferenceFixedNavbarEnableBadge(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_fixed_navbar_enablebadge), SettingsUtils.getPreferenceFixedNavbarEnableBadge(activity))
        );
        // The badge position and label mode setters turn an out-of-range imported index into 0
        // before storing.
        SettingsUtils.setPreferenceFixedNavbarBadgePosition(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_fixed_navbar_badgeposition), SettingsUtils.getPreferenceFixedNavbarBadgePosition(activity))
        );

        SettingsUtils.setPreferenceMainWindowDisablePreview(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_mainwindow_disable_preview), SettingsUtils.getPreferenceMainWindowDisablePreview(activity))
        );
        SettingsUtils.setPreferenceMainWindowMaxRowsPreview(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_mainwindow_preview_max_rows), SettingsUtils.getPreferenceMainWindowMaxRowsPreview(activity))
        );

        // Fast scrolling is imported only on API 22 (Lollipop MR1) and later; older devices get
        // false. Unlike the settings above, the default argument here is a fixed false rather than
        // the stored value.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            SettingsUtils.setPreferenceWidgetConfigEnableFastScrolling(activity,
                    getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_config_enable_fastscroll), false));
        } else {
            SettingsUtils.setPreferenceWidgetConfigEnableFastScrolling(activity, false);
        }
        // Both widget-config flags below use a fixed false default argument.
        SettingsUtils.setPreferenceWidgetConfigHideUnsupportedSwitches(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_config_hide_unsupportedapi), false));
        SettingsUtils.setPreferenceWidgetConfigNoWideScreenSupport(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_config_no_widescreen_support), false));

        // Full-width and FAB opacity are written straight into the default preferences under their
        // help-window keys. The FAB toggle goes through ViewUtils instead.
        boolean currentFullWidthSetting = ViewUtils.isFullWidthEnabled(activity);
        // The current ViewUtils value is the default argument; the result is then written with its
        // own editor and apply().
        boolean newFullWidthSetting = getXMLbool(xmlDoc, activity.getString(R.string.flag_help_windows_enable_full_width), currentFullWidthSetting);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editorGLOBAL = sharedPref.edit();
        editorGLOBAL.putBoolean(activity.getString(R.string.flag_help_windows_enable_full_width), newFullWidthSetting);
        editorGLOBAL.apply();

        // Unlike full width and opacity, the FAB toggle is stored through
        // ViewUtils.setFabButtonsEnabled.
        boolean currentFabButtonsSetting = ViewUtils.isFabButtonsEnabled(activity);
        boolean newFabButtonsSetting = getXMLbool(xmlDoc, activity.getString(R.string.flag_help_windows_enable_fab_buttons), currentFabButtonsSetting);
        ViewUtils.setFabButtonsEnabled(activity, newFabButtonsSetting);

        // The opacity is stored as an int with no range check here.
        int currentFabButtonsOpacitySetting = ViewUtils.getFabOpacity(activity);
        int newFabButtonsOpacitySetting = getXMLint(xmlDoc, activity.getString(R.string.flag_help_windows_fab_buttons_opacity), currentFabButtonsOpacitySetting);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        editorGLOBAL = sharedPref.edit();
        editorGLOBAL.putInt(activity.getString(R.string.flag_help_windows_fab_buttons_opacity), newFabButtonsOpacitySetting);
        editorGLOBAL.apply();

        // setPreferenceCheckUpdatePeriod resets an out-of-range index to 0. Where the getter
        // short-circuits (non-premium below Lollipop), the default argument is 0.
        SettingsUtils.setPreferenceCheckUpdatePeriod(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_app_update_check_freq), SettingsUtils.getPreferenceCheckUpdatePeriod(activity))
        );
        SettingsUtils.setPreferenceCheckUpdateUseAllNetworks(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_app_update_all_networks), SettingsUtils.getPreferenceCheckUpdateUseAllNetworks(activity))
        );
        SettingsUtils.setPreferenceForceImmediateUpdate(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_app_force_immediate_update), SettingsUtils.getPreferenceForceImmediateUpdate(activity))
        );
        // Committed without clamping. settingsRestartAfterReset, called at the end, reads it back
        // through the clamping getter to start or stop the bound service.
        SettingsUtils.setPreferenceWidgetKeepAlive(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_keepalive), SettingsUtils.getPreferenceWidgetKeepAlive(activity))
        );

        SettingsUtils.setPreferenceWidgetHourMin(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_hourmin), SettingsUtils.getPreferenceWidgetHourMin(activity))
        );
        SettingsUtils.setPreferenceUpdateWidgetStandby(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_updatestandby), SettingsUtils.getPreferenceUpdateWidgetStandby(activity))
        );
        SettingsUtils.setPreferenceDisableUpdateWidgetIfPowerSaving(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_disableupdatesifpowersaving), SettingsUtils.getPreferenceDisableUpdateWidgetIfPowerSaving(activity))
        );
        SettingsUtils.setPreferenceWidgetUpdatePostDelay(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_updatepostdelay), SettingsUtils.getPreferenceWidgetUpdatePostDelay(activity))
        );
        SettingsUtils.setPreferenceWidgetPowerSaveUpdatePostDelay(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_updatepowersavepostdelay), SettingsUtils.getPreferenceWidgetPowerSaveUpdatePostDelay(activity))
        );
        SettingsUtils.setPreferenceWidgetUpdateMaxQueueCounter(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_updatemaxqueuecounter), SettingsUtils.getPreferenceWidgetUpdateMaxQueueCounter(activity))
        );

        // The service-menu slots use a fixed default of 0, and their setters validate them.
        // myDefault is set again before each later group, so a value from one group never becomes
        // the next group's default.
        myDefault = 0;
        SettingsUtils.setPreferenceServiceMenuManagement1(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_servicemenu_management_1), myDefault)
        );

        SettingsUtils.setPreferenceServiceMenuManagement2(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_servicemenu_management_2), myDefault)
        );

        myDefault = 0;
        SettingsUtils.setPreferenceDigitalWellbeingManagement(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_digitalwellbeing_management), myDefault)
        );
        myDefault = 0;
        SettingsUtils.setPreferenceMemorySwitchManagement(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_memoryswitch_management), myDefault)
        );

        // The storage decimals default of 1 matches the getter's unset default.
        myDefault = 1;
        SettingsUtils.setPreferenceStorageDecimals(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_storage_decimals), myDefault)
        );

        // The cleaner, camera, root and biometric flags below all use a fixed false default
        // argument.
        SettingsUtils.setPreferenceTaskCleanerSystemApps(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_taskcleanersysapps), false)
        );
        SettingsUtils.setPreferenceCacheCleanerSystemApps(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_cachecleanersysapps), false)
        );
        SettingsUtils.setPreferenceBarcodeUseCameraXLibraries(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_barcodeusecamerax), false)
        );
        SettingsUtils.setPreferenceRootAccess(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_rootaccess), false)
        );

        SettingsUtils.setPreferenceBiometricEnabled(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_biometricprotection), false)
        );

        // Each panel is imported under its own key, with the panel number selecting the key inside
        // the setter.
        SettingsUtils.setPreferenceWidgetPanelAndroidQ(activity, 1,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_qpanel1), false)
        );
        SettingsUtils.setPreferenceWidgetPanelAndroidQ(activity, 2,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_qpanel2), false)
        );
        SettingsUtils.setPreferenceWidgetPanelAndroidQ(activity, 3,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_qpanel3), false)
        );
        SettingsUtils.setPreferenceWidgetPanelAndroidQ(activity, 4,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_qpanel4), false)
        );

        // −1 is the default argument for both brightness bounds, matching the getters' unset
        // value.
        myDefault = -1;
        SettingsUtils.setPreferenceWidgetBrightnessMin(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_brightness_min), myDefault)
        );

        myDefault = -1;
        SettingsUtils.setPreferenceWidgetBrightnessMax(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_brightness_max), myDefault)
        );

        // 12 is passed here as the step default, while the getter's own unset default is 16. The
        // setter turns a negative imported count into 16 and caps it at 32.
        myDefault = 12;
        SettingsUtils.setPreferenceWidgetBrightnessCustomSteps(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_brightness_custom_steps), myDefault)
        );
        // The brightness tables follow the imported range and step count.
        SettingsUtils.createBrightnessArray(activity);

        // Fixed false default argument.
        SettingsUtils.setPreferenceWidgetEnableScreenTimeoutManagement(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_screen_timeout_mgt_toggle), false)
        );
        // getXMLstring takes no default. The multi-select setter ignores a null or empty string,
        // so in that case the current set stays in place.
        SettingsUtils.setPreferenceScreenTimeoutValuesManagement(activity,
                getXMLstring(xmlDoc, activity.getString(R.string.flag_screen_timeout_management))
        );

        SettingsUtils.setPreferenceScreenLockValues(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_screenlock), false)
        );

        // Stored unchecked; getPreferenceQSManagement bounds it on read.
        myDefault = 0;
        SettingsUtils.setPreferenceQSManagement(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_qs_management), myDefault)
        );

        SettingsUtils.setPreferenceOpenDarkThemeSettings(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_qs_opendarkthemepage), false)
        );

        SettingsUtils.setPreferenceUseCustomBedtime(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_qs_usecustombedtime), false)
        );

        SettingsUtils.setPreferenceWidgetPlaySound(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_volumeplaysound), false)
        );
        SettingsUtils.setPreferenceWidgetViewPanel(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_volumeviewpanel), false)
        );

        SettingsUtils.setPreferenceWidgetEnableDNDManagement(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_dnd_mgt_toggle), false)
        );
        // The DND set is imported from flag_dnd_management and stored under the literal set key by
        // the setter.
        SettingsUtils.setPreferenceDoNotDisturbSwitchManagement(activity,
                getXMLstring(xmlDoc, activity.getString(R.string.flag_dnd_management))
        );

        // All seven audio recorder ints share the default 0 and are stored unchecked; their
        // getters bound them on read.
        myDefault = 0;
        SettingsUtils.setPreferenceAudioRecAudioSourceSelect(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_audiorec_audio_source), myDefault)
        );
        SettingsUtils.setPreferenceAudioRecFileFormat(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_audiorec_file_format), myDefault)
        );
        SettingsUtils.setPreferenceAudioRecSamplingRate(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_audiorec_sampling_rate), myDefault)
        );
        SettingsUtils.setPreferenceAudioRecEncodingBitrate(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_audiorec_encoding_rate), myDefault)
        );
        SettingsUtils.setPreferenceAudioRecMaxDuration(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_audiorec_max_duration), myDefault)
        );
        SettingsUtils.setPreferenceAudioRecMaxFilesize(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_audiorec_max_filesize), myDefault)
        );
        SettingsUtils.setPreferenceAudioRecAudioChannels(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_audiorec_audio_channels), myDefault)
        );

        // Fixed false default argument for both audio recorder booleans.
        SettingsUtils.setPreferenceAudioRecShowElapsedTime(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_audiorec_showelapsedtime), false)
        );

        SettingsUtils.setPreferenceAudioRecUseBluetoothDevice(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_audiorec_usebtdevice), false)
        );

        // All nine screen recorder ints share the default 0 and are stored unchecked.
        myDefault = 0;
        SettingsUtils.setPreferenceScreenRecVideoSizeSelect(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_screenrec_video_size), myDefault)
        );
        SettingsUtils.setPreferenceScreenRecVideoEncodingBitRate(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_screenrec_video_encoding_bitrate), myDefault)
        );
        SettingsUtils.setPreferenceScreenRecVideoFramerate(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_screenrec_video_framerate), myDefault)
        );
        SettingsUtils.setPreferenceScreenRecAudioSourceSelect(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_screenrec_audio_source), myDefault)
        );
        SettingsUtils.setPreferenceScreenRecSamplingRate(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_screenrec_sampling_rate), myDefault)
        );
        SettingsUtils.setPreferenceScreenRecEncodingBitrate(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_screenrec_encoding_rate), myDefault)
        );
        SettingsUtils.setPreferenceScreenRecAudioChannels(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_screenrec_audio_channels), myDefault)
        );
        SettingsUtils.setPreferenceScreenRecMaxDuration(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_screenrec_max_duration), myDefault)
        );
        SettingsUtils.setPreferenceScreenRecMaxFilesize(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_screenrec_max_filesize), myDefault)
        );

        // Fixed false default argument for the three screen recorder booleans.
        SettingsUtils.setPreferenceScreenRecEnableAudio(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_screenrec_enable_audio), false)
        );
        SettingsUtils.setPreferenceScreenRecShowElapsedTime(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_screenrec_showelapsedtime), false)
        );
        SettingsUtils.setPreferenceScreenRecUseBluetoothDevice(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_screenrec_usebtdevice), false)
        );

        // Stored unchecked; the getter bounds it by ntpserver_listselect_mgt.
        myDefault = 0;
        SettingsUtils.setPreferenceNTPServerManagement(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_ntp_server_mgt), myDefault)
        );

        // 5 matches the getter's unset default. The setter stores unchecked, and the getter maps
        // anything outside 1..90 to 1.
        myDefault = 5;
        SettingsUtils.setPreferenceNTPServerTimeout(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_ntp_server_timeout), myDefault)
        );

        // 3 matches the getter's lower bound and unset default.
        myDefault = 3;
        SettingsUtils.setPreferenceWeatherDataRetrieveRange(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_weather_data_retrieve_range), myDefault)
        );

        SettingsUtils.setPreferenceWeatherDataDisplayText(activity,
                getXMLstring(xmlDoc, activity.getString(R.string.flag_weather_data_display_text_list))
        );
        // The 0 default is shared by the separator, retrieval type and temperature scale imports
        // that follow.
        myDefault = 0;
        SettingsUtils.setPreferenceWeatherDataTextSeparator(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_weather_data_text_separator), myDefault)
        );
        SettingsUtils.setPreferenceWeatherDataRetrieveParamType(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_weather_data_retrieve_param_type), myDefault)
        );

        // setPreferenceWeatherDataRetrieveParam removes the stored key when it is given an empty
        // string.
        SettingsUtils.setPreferenceWeatherDataRetrieveParam(activity,
                getXMLstring(xmlDoc, activity.getString(R.string.flag_weather_data_retrieve_param_string))
        );
        SettingsUtils.setPreferenceWeatherTempScale(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_weather_temp_scale_mgt), myDefault)
        );
        SettingsUtils.setPreferenceWeatherDisableAutoLocation(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_weather_disable_auto_location), false)
        );

        SettingsUtils.setPreferenceBluetoothLevels(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_useBluetoothLevels), false)
        );
        SettingsUtils.setPreferenceWidgetDisableBluetoothDevice(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_disableBTdevice), false)
        );
        SettingsUtils.setPreferenceWidgetBluetoothCallInfoBoxButton(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_bluetooth_call_dialogbox), false)
        );

        // 2 matches the info box interval getters' unset default.
        myDefault = 2;
        SettingsUtils.setPreferenceWidgetBluetoothInfoBoxUpdateInterval(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_bluetooth_infobox_update), myDefault)
        );

        // These GPS settings use their current stored values as defaults, unlike most widget
        // blocks in this method.
        SettingsUtils.setPreferenceWidgetGPSCallInternalProcedure(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_useInternalGPSprocedure),
                        SettingsUtils.getPreferenceWidgetGPSCallInternalProcedure(activity))
        );
        SettingsUtils.setPreferenceGpsDataDisplayText(activity,
                getXMLstring(xmlDoc, activity.getString(R.string.flag_gps_data_display_text_list))
        );
        // The default comes from the getter, so it is already bounded by the separator array.
        myDefault = SettingsUtils.getPreferenceGpsDataTextSeparator(activity);
        SettingsUtils.setPreferenceGpsDataTextSeparator(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_gps_data_text_separator), myDefault)
        );

        SettingsUtils.setPreferenceWidgetGPSCallInfoBoxButton(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_gps_call_infobox),
                        SettingsUtils.getPreferenceWidgetGPSCallInfoBoxButton(activity))
        );

        // The current, already clamped interval is the default argument.
        myDefault = SettingsUtils.getPreferenceWidgetGPSInfoBoxUpdateInterval(activity);
        SettingsUtils.setPreferenceWidgetGPSInfoBoxUpdateInterval(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_gps_infobox_update), myDefault)
        );

        // The current, already clamped decimals value is the default argument.
        myDefault = SettingsUtils.getPreferenceWidgetGPSInfoBoxCoordinatesDecimals(activity);
        SettingsUtils.setPreferenceWidgetGPSInfoBoxCoordinatesDecimals(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_gps_infobox_decimals), myDefault)
        );

        // The default is the current value, read with the shared coordinates-decimals bounds.
        myDefault = SettingsUtils.getPreferenceWidgetGPSInfoBoxSizesDecimals(activity);
        SettingsUtils.setPreferenceWidgetGPSInfoBoxSizesDecimals(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_gps_infobox_sizes_decimals), myDefault)
        );

        // The network and Wi-Fi flags below use fixed false defaults, and their intervals use a
        // fixed 2.
        SettingsUtils.setPreferenceWidgetNetworkValues(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_useNetworkvalues), false)
        );

        SettingsUtils.setPreferenceWidgetNetworkUsePhoneServices(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_network_use_phone_services), false)
        );
        SettingsUtils.setPreferenceWidgetNetworkCallInfoBox(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_network_call_infobox), false)
        );

        myDefault = 2;
        SettingsUtils.setPreferenceWidgetNetworkInfoBoxUpdateInterval(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_network_infobox_update), myDefault)
        );

        SettingsUtils.setPreferenceWidgetRSSIValues(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_useRSSIvalues), false)
        );

        SettingsUtils.setPreferenceWidgetWifiCallInfoBox(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_wifi_call_infobox), false)
        );

        SettingsUtils.setPreferenceWidgetWifiInfoBoxUpdateInterval(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_wifi_infobox_update), 2)
        );

        // Stored unchecked, with a fixed default of 0.
        myDefault = 0;
        SettingsUtils.setPreferenceDataEnabledStatusSeekbar(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_data_enabled_status), myDefault)
        );

        SettingsUtils.setPreferenceWidgetEnableLocalHotspot(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_enablelocalhotspot), false)
        );

        // The battery text set goes through the same parsing setter as the other multi-select
        // lists.
        SettingsUtils.setPreferenceWidgetBatteryDisplayText(activity,
                getXMLstring(xmlDoc, activity.getString(R.string.flag_widget_battery_display_text_list))
        );
        SettingsUtils.setPreferenceWidgetBatteryCallInfoBoxButton(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_widget_battery_call_dialogbox), false)
        );
        SettingsUtils.setPreferenceWidgetBatteryInfoBoxUpdateInterval(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_battery_infobox_update), 2)
        );
        // 7500 matches the getter's unset default; the setter commits without clamping.
        SettingsUtils.setPreferenceBatteryFastChargingThreshold(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_battery_fastcharge_threshold), 7500)
        );

        // The three device-control booleans use fixed false defaults.
        SettingsUtils.setPreferenceDeviceControlUseCustomIconColor(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_devicecontrol_custom_color_icontint), false)
        );
        SettingsUtils.setPreferenceDeviceControlUseCustomBackgroundColor(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_devicecontrol_custom_color_background), false)
        );
        SettingsUtils.setPreferenceDeviceControlShowAdditionalInfo(activity,
                getXMLbool(xmlDoc, activity.getString(R.string.flag_devicecontrol_show_additional_info), false)
        );

        // The color defaults come from the color resources, matching the getters' unset fallbacks.
        myDefault = ContextCompat.getColor(activity, R.color.devicecontrol_color_icontint);
        SettingsUtils.setPreferenceDeviceControlCustomIconColor(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_devicecontrol_color_icontint), myDefault)
        );

        myDefault = ContextCompat.getColor(activity, R.color.devicecontrol_color_background);
        SettingsUtils.setPreferenceDeviceControlCustomBackgroundColor(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_devicecontrol_color_background), myDefault)
        );

        myDefault = 0;
        // The flash setter clamps to 0..max_flash_vibration_duration before committing.
        SettingsUtils.setPreferenceSystemFlashVibrationDuration(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_systemflashvibrationduration), myDefault)
        );

        myDefault = 0;
        // Stored unchecked; the getter maps anything outside 0..3 to 0.
        SettingsUtils.setPreferenceSortOrder(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_sort_order), myDefault));

        myDefault = 0;
        SettingsUtils.setPreferenceAppActivityFilterSelect(activity,
                getXMLint(xmlDoc, activity.getString(R.string.flag_widget_app_activity_select), myDefault));


        // Applies the imported values at runtime: services, listeners and widgets are reset and
        // the activity is recreated.
        settingsRestartAfterReset(activity);
    }

    /**
     * Re-applies runtime state that depends on settings. It starts or stops the bound service
     * according to keep-alive, clears cached network and RSSI levels, RSSI receivers and internal
     * broadcasts, registers RSSI receivers again only when RSSI values are enabled, resets phone
     * listeners, refreshes all widgets and recreates the activity. With a null activity all of
     * that is skipped, but MainActivity is still recreated when one exists.
     */
    public static void settingsRestartAfterReset(FragmentActivity activity) {
        if(activity != null) {
            int keepAlive = getPreferenceWidgetKeepAlive(activity);
            boolean rssiValues = getPreferenceWidgetRSSIValues(activity);
            // 0 is the only keep-alive value that stops the service; the getter has already
            // clamped negative values to 0.
            if(keepAlive == 0) {
                Utils.stopBindService();
            } else {
                Utils.startBindService();
            }
            // Everything is cleared before any receiver or listener is set again. RSSI receivers
            // are then registered only when the RSSI preference is on, so turning it off skips
            // registration.
            WidgetUtils.clearNetworkLevels();
            WidgetUtils.clearRSSILevels();
            WidgetUtils.clearRSSIReceivers(activity);
            WidgetUtils.clearAllInternalBroadcast(activity);
            if(rssiValues) {
                WidgetUtils.setRSSIReceivers(activity);
            }
            WidgetUtils.clearNetworkLevels();
            WidgetUtils.clearPhoneListeners(activity);
            WidgetUtils.setPhoneListeners(activity);
            Utils.updateAllWidgets(activity);
            activity.recreate();
            //stay if twopane else exit and refresh
            if (!SettingsActivity.isTwoPanes) {
                activity.onBackPressed();
            }
        }
        // Runs outside the null check, so the main screen is recreated even when no settings
        // activity was passed.
        if(MainActivity.getMainActivity() != null) {
            MainActivity.getMainActivity().recreate();
        }
    }

    /**
     * Writes one entry per setting through writeXMLint, writeXMLbool or writeXMLstring, keyed by
     * the same resource strings that settingsReadFromXmlFile reads. Values come from the getters,
     * so the export is already clamped or reset; for example, a stored NTP timeout of 0 is written
     * as 1. Multi-select sets are written in the getters' comma form, such as "1,3", which the
     * import setters split again. The recording paths and brightness tables are not written; the
     * import rebuilds the tables from the step count.
     */
    public static void settingsWritetoXmlFile(FragmentActivity activity, XmlSerializer xmlSerializer) {

        // The theme is written as the resolved index, so a stored flag_theme_dark value is
        // exported as 0 or 1 under the main theme key.
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_app_maintheme), SettingsUtils.getPreferenceTheme(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_theme_dynamiccolors), SettingsUtils.getPreferenceThemeDynamicColors(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_enable_full_screen), SettingsUtils.getPreferenceUseFullScreenMode(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_splitscreen_help), SettingsUtils.getPreferenceUseSplitScreenShowHelp(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_show_badges_navbar), SettingsUtils.getPreferenceShowBadgesNavigationBar(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_fixed_navbar_usefixednavbar), SettingsUtils.getPreferenceUseFixedNavigationBar(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_fixed_navbar_forcefixednavbar), SettingsUtils.getPreferenceForceFixedNavigationBar(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_fixed_navbar_breakingpoint), SettingsUtils.getPreferenceFixedNavbarBreakingPoint(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_fixed_navbar_labelmode), SettingsUtils.getPreferenceFixedNavbarLabelMode(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_fixed_navbar_enablebadge), SettingsUtils.getPreferenceFixedNavbarEnableBadge(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_fixed_navbar_badgeposition), SettingsUtils.getPreferenceFixedNavbarBadgePosition(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_mainwindow_disable_preview), SettingsUtils.getPreferenceMainWindowDisablePreview(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_mainwindow_preview_max_rows), SettingsUtils.getPreferenceMainWindowMaxRowsPreview(activity));

        // Exported whatever the API level; the import is what gates fast scrolling on API 22.
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_config_enable_fastscroll), SettingsUtils.getPreferenceWidgetConfigEnableFastScrolling(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_config_hide_unsupportedapi), SettingsUtils.getPreferenceWidgetConfigHideUnsupportedSwitches(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_config_no_widescreen_support), SettingsUtils.getPreferenceWidgetConfigNoWideScreenSupport(activity));
        // Help-window settings are read through ViewUtils but keyed by this class's
        // resource strings, matching the import.
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_help_windows_enable_full_width), ViewUtils.isFullWidthEnabled(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_help_windows_enable_fab_buttons), ViewUtils.isFabButtonsEnabled(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_help_windows_fab_buttons_opacity), ViewUtils.getFabOpacity(activity));

        // Where the getter short-circuits (non-premium below Lollipop), 0 is exported.
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_app_update_check_freq), SettingsUtils.getPreferenceCheckUpdatePeriod(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_app_update_all_networks), SettingsUtils.getPreferenceCheckUpdateUseAllNetworks(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_app_force_immediate_update), SettingsUtils.getPreferenceForceImmediateUpdate(activity));

        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_keepalive), SettingsUtils.getPreferenceWidgetKeepAlive(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_hourmin), SettingsUtils.getPreferenceWidgetHourMin(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_updatestandby), SettingsUtils.getPreferenceUpdateWidgetStandby(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_disableupdatesifpowersaving), SettingsUtils.getPreferenceDisableUpdateWidgetIfPowerSaving(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_updatepostdelay), SettingsUtils.getPreferenceWidgetUpdatePostDelay(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_updatepowersavepostdelay), SettingsUtils.getPreferenceWidgetPowerSaveUpdatePostDelay(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_updatemaxqueuecounter), SettingsUtils.getPreferenceWidgetUpdateMaxQueueCounter(activity));

        writeXMLint(xmlSerializer, activity.getString(R.string.flag_servicemenu_management_1), SettingsUtils.getPreferenceServiceMenuManagement1(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_servicemenu_management_2), SettingsUtils.getPreferenceServiceMenuManagement2(activity));

        writeXMLint(xmlSerializer, activity.getString(R.string.flag_digitalwellbeing_management), SettingsUtils.getPreferenceDigitalWellbeingManagement(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_memoryswitch_management), SettingsUtils.getPreferenceMemorySwitchManagement(activity));

        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_storage_decimals), SettingsUtils.getPreferenceStorageDecimals(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_taskcleanersysapps), SettingsUtils.getPreferenceTaskCleanerSystemApps(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_cachecleanersysapps), SettingsUtils.getPreferenceCacheCleanerSystemApps(activity));
        // Exported through the Lollipop-gated getter, so below API 21 false is written whatever is
        // stored.
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_barcodeusecamerax), SettingsUtils.getPreferenceBarcodeUseCameraXLibraries(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_rootaccess), SettingsUtils.getPreferenceRootAccess(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_biometricprotection), SettingsUtils.getPreferenceBiometricEnabled(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_qpanel1), SettingsUtils.getPreferenceWidgetPanelAndroidQ(activity, 1));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_qpanel2), SettingsUtils.getPreferenceWidgetPanelAndroidQ(activity, 2));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_qpanel3), SettingsUtils.getPreferenceWidgetPanelAndroidQ(activity, 3));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_qpanel4), SettingsUtils.getPreferenceWidgetPanelAndroidQ(activity, 4));

        // −1 is exported unchanged when the bound was never set.
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_brightness_min), SettingsUtils.getPreferenceWidgetBrightnessMin(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_brightness_max), SettingsUtils.getPreferenceWidgetBrightnessMax(activity));
        // The clamped step count, 2..32, is written; the import passes it to the setter and then
        // rebuilds the tables.
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_brightness_custom_steps), SettingsUtils.getPreferenceWidgetBrightnessCustomSteps(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_screen_timeout_mgt_toggle), SettingsUtils.getPreferenceWidgetEnableScreenTimeoutManagement(activity));
        // Written in comma form, such as "1,3", under flag_screen_timeout_management rather than
        // the literal set key.
        writeXMLstring(xmlSerializer, activity.getString(R.string.flag_screen_timeout_management), SettingsUtils.getPreferenceScreenTimeoutValuesManagement(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_screenlock), SettingsUtils.getPreferenceScreenLockValues(activity));

        writeXMLint(xmlSerializer, activity.getString(R.string.flag_qs_management), SettingsUtils.getPreferenceQSManagement(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_qs_opendarkthemepage), SettingsUtils.getPreferenceOpenDarkThemeSettings(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_qs_usecustombedtime), SettingsUtils.getPreferenceUseCustomBedtime(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_volumeplaysound), SettingsUtils.getPreferenceWidgetPlaySound(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_volumeviewpanel), SettingsUtils.getPreferenceWidgetViewPanel(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_dnd_mgt_toggle), SettingsUtils.getPreferenceWidgetEnableDNDManagement(activity));
        // The DND set is exported in comma form under flag_dnd_management.
        writeXMLstring(xmlSerializer, activity.getString(R.string.flag_dnd_management), SettingsUtils.getPreferenceDoNotDisturbSwitchManagement(activity));

        writeXMLint(xmlSerializer, activity.getString(R.string.flag_audiorec_audio_source), SettingsUtils.getPreferenceAudioRecAudioSourceSelect(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_audiorec_file_format), SettingsUtils.getPreferenceAudioRecFileFormat(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_audiorec_sampling_rate), SettingsUtils.getPreferenceAudioRecSamplingRate(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_audiorec_encoding_rate), SettingsUtils.getPreferenceAudioRecEncodingBitrate(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_audiorec_max_duration), SettingsUtils.getPreferenceAudioRecMaxDuration(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_audiorec_max_filesize), SettingsUtils.getPreferenceAudioRecMaxFilesize(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_audiorec_audio_channels), SettingsUtils.getPreferenceAudioRecAudioChannels(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_audiorec_showelapsedtime), SettingsUtils.getPreferenceAudioRecShowElapsedTime(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_audiorec_usebtdevice), SettingsUtils.getPreferenceAudioRecUseBluetoothDevice(activity));

        writeXMLint(xmlSerializer, activity.getString(R.string.flag_screenrec_video_size), SettingsUtils.getPreferenceScreenRecVideoSizeSelect(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_screenrec_video_encoding_bitrate), SettingsUtils.getPreferenceScreenRecVideoEncodingBitRate(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_screenrec_video_framerate), SettingsUtils.getPreferenceScreenRecVideoFramerate(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_screenrec_audio_source), SettingsUtils.getPreferenceScreenRecAudioSourceSelect(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_screenrec_sampling_rate), SettingsUtils.getPreferenceScreenRecSamplingRate(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_screenrec_encoding_rate), SettingsUtils.getPreferenceScreenRecEncodingBitrate(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_screenrec_audio_channels), SettingsUtils.getPreferenceScreenRecAudioChannels(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_screenrec_max_duration), SettingsUtils.getPreferenceScreenRecMaxDuration(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_screenrec_max_filesize), SettingsUtils.getPreferenceScreenRecMaxFilesize(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_screenrec_enable_audio), SettingsUtils.getPreferenceScreenRecEnableAudio(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_screenrec_showelapsedtime), SettingsUtils.getPreferenceScreenRecShowElapsedTime(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_screenrec_usebtdevice), SettingsUtils.getPreferenceScreenRecUseBluetoothDevice(activity));

        writeXMLint(xmlSerializer, activity.getString(R.string.flag_ntp_server_mgt), SettingsUtils.getPreferenceNTPServerManagement(activity));
        // The resolved timeout is written, so a stored value outside 1..90 is exported as 1.
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_ntp_server_timeout), SettingsUtils.getPreferenceNTPServerTimeout(activity));

        // The clamped range, 3..24, is written.
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_weather_data_retrieve_range), SettingsUtils.getPreferenceWeatherDataRetrieveRange(activity));

        writeXMLstring(xmlSerializer, activity.getString(R.string.flag_weather_data_display_text_list), SettingsUtils.getPreferenceWeatherDataDisplayText(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_weather_data_text_separator), SettingsUtils.getPreferenceWeatherDataTextSeparator(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_weather_data_retrieve_param_type), SettingsUtils.getPreferenceWeatherDataRetrieveParamType(activity));
        // "" when unset; the import's setter then removes the key.
        writeXMLstring(xmlSerializer, activity.getString(R.string.flag_weather_data_retrieve_param_string), SettingsUtils.getPreferenceWeatherDataRetrieveParam(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_weather_temp_scale_mgt), SettingsUtils.getPreferenceWeatherTempScale(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_weather_disable_auto_location), SettingsUtils.getPreferenceWeatherDisableAutoLocation(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_useBluetoothLevels), SettingsUtils.getPreferenceBluetoothLevels(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_disableBTdevice), SettingsUtils.getPreferenceWidgetDisableBluetoothDevice(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_bluetooth_call_dialogbox), SettingsUtils.getPreferenceWidgetBluetoothCallInfoBoxButton(activity));
        writeXMLint(xmlSerializer,  activity.getString(R.string.flag_widget_bluetooth_infobox_update), SettingsUtils.getPreferenceWidgetBluetoothInfoBoxUpdateInterval(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_useInternalGPSprocedure), SettingsUtils.getPreferenceWidgetGPSCallInternalProcedure(activity));
        writeXMLstring(xmlSerializer, activity.getString(R.string.flag_gps_data_display_text_list), SettingsUtils.getPreferenceGpsDataDisplayText(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_gps_data_text_separator), SettingsUtils.getPreferenceGpsDataTextSeparator(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_gps_call_infobox), SettingsUtils.getPreferenceWidgetGPSCallInfoBoxButton(activity));
        // The clamped interval, 0..10, is written.
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_gps_infobox_update), SettingsUtils.getPreferenceWidgetGPSInfoBoxUpdateInterval(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_gps_infobox_decimals), SettingsUtils.getPreferenceWidgetGPSInfoBoxCoordinatesDecimals(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_gps_infobox_sizes_decimals), SettingsUtils.getPreferenceWidgetGPSInfoBoxSizesDecimals(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_useNetworkvalues), SettingsUtils.getPreferenceWidgetNetworkValues(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_network_use_phone_services), SettingsUtils.getPreferenceWidgetNetworkUsePhoneServices(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_network_call_infobox), SettingsUtils.getPreferenceWidgetNetworkCallInfoBox(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_network_infobox_update), SettingsUtils.getPreferenceWidgetNetworkInfoBoxUpdateInterval(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_useRSSIvalues), SettingsUtils.getPreferenceWidgetRSSIValues(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_wifi_call_infobox), SettingsUtils.getPreferenceWidgetWifiCallInfoBox(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_wifi_infobox_update), SettingsUtils.getPreferenceWidgetWifiInfoBoxUpdateInterval(activity));

        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_data_enabled_status), SettingsUtils.getPreferenceDataEnabledStatusSeekbar(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_enablelocalhotspot), SettingsUtils.getPreferenceWidgetEnableLocalHotspot(activity));

        writeXMLstring(xmlSerializer, activity.getString(R.string.flag_widget_battery_display_text_list), SettingsUtils.getPreferenceWidgetBatteryDisplayText(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_widget_battery_call_dialogbox), SettingsUtils.getPreferenceWidgetBatteryCallInfoBoxButton(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_battery_infobox_update), SettingsUtils.getPreferenceWidgetBatteryInfoBoxUpdateInterval(activity));
        // The clamped threshold, 0..1,000,000, is written.
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_battery_fastcharge_threshold), SettingsUtils.getPreferenceBatteryFastChargingThreshold(activity));

        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_devicecontrol_custom_color_icontint), SettingsUtils.getPreferenceDeviceControlUseCustomIconColor(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_devicecontrol_custom_color_background), SettingsUtils.getPreferenceDeviceControlUseCustomBackgroundColor(activity));
        writeXMLbool(xmlSerializer, activity.getString(R.string.flag_devicecontrol_show_additional_info), SettingsUtils.getPreferenceDeviceControlShowAdditionalInfo(activity));
        // Colors are written as signed ints; opaque white, 0xFFFFFFFF, is written as −1.
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_devicecontrol_color_icontint), SettingsUtils.getPreferenceDeviceControlCustomIconColor(activity));
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_devicecontrol_color_background), SettingsUtils.getPreferenceDeviceControlCustomBackgroundColor(activity));

        // The clamped duration is written, bounded by max_flash_vibration_duration.
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_systemflashvibrationduration), SettingsUtils.getPreferenceSystemFlashVibrationDuration(activity));

        // The sort order after the getter's 0..3 check is written.
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_sort_order), SettingsUtils.getPreferenceSortOrder(activity));

        // Written unchecked, since the getter has no range check.
        writeXMLint(xmlSerializer, activity.getString(R.string.flag_widget_app_activity_select), SettingsUtils.getPreferenceAppActivityFilterSelect(activity));
    }

}
