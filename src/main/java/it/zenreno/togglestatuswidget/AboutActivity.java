/*
 * Shows the app's About screen. onCreate applies the theme, inflates a layout that has either a
 * drawer or a navigation rail, binds every button it finds, and fills text views with the app
 * version, build date, SDK levels and OS release. Tapping the app icon opens a dialog of Build
 * fields and hands onBuildInformationClick to that dialog as its click listener; that method
 * gathers battery, camera, CPU, display, WebView and sensor details into one HTML string for a
 * zoomable dialog. The shared activity field is set partway through onCreate and is read by the
 * click, dialog and update handlers. Update results come back through onActivityResult, and
 * file-open results come back through the static launcher registered at the end of onCreate.
 */
package it.zenreno.togglestatuswidget;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Range;
import android.util.Size;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.battery.BatteryInfo;
import battery.HtmlRows;
import app.battery.SysFileReader;

import camera.CameraWrapper;

import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;

import deviceinfo.BuildInfoRows;
import deviceinfo.VectorNodes;
import deviceinfo.WebViewInfo;

import extractor.ScreenMetrics;

import app.helpdialog.ZoomableHelpDialog;

import it.zenreno.togglestatuswidget.ui.UpdateAppUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Scanner;

import logging.KeyLogger;

import sorting.SensorSorter;

/**
 * The activity is its own listener for drawer items, rail items and view clicks. NavigationView
 * and NavigationBarView both call the same onNavigationItemSelected, and every plain button shares
 * one onClick that switches on the view id.
 */
public class AboutActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, NavigationBarView.OnItemSelectedListener
{
    /**
     * Compared against requestCode in onActivityResult. A result other than RESULT_OK for this
     * code clears the last-immediate-installing flag through UpdateAppUtils.
     */
    private static final int UPDATE_IMMEDIATE_REQUEST_CODE = 4502;
    /**
     * Also compared in onActivityResult. A result other than RESULT_OK for this code clears the
     * same flag as the immediate request code.
     */
    private static final int UPDATE_FLEXIBLE_REQUEST_CODE  = 6708;

    /**
     * Set to this in onCreate just before the buttons are bound, so it is null for anything that
     * runs earlier. Several onClick branches check it for null, and the update and dialog helpers
     * receive it as their Activity.
     */
    private        Activity           activity;
    /**
     * Static, so it holds the launcher registered by the most recently created instance. It uses
     * the StartActivityForResult contract and sends every result to handleOpenFileResult. It stays
     * unset if the try block in onCreate throws before the registration step.
     */
    static         ActivityResultLauncher<Intent> launchOpenFileActivity;
    /**
     * Created only when the layout has both a DrawerLayout and a NavigationView. Rail layouts
     * leave it null, which is why onConfigurationChanged and onPostCreate check it before use.
     */
    private        ActionBarDrawerToggle actionBarDrawerToggle = null;

    /**
     * Each opener takes a View so onCreate can bind it with a method reference as a
     * View.OnClickListener. The view is ignored, and the URL comes from a string resource passed
     * to Utils.openBrowser with the shared activity.
     */
    void openTswWebsite(final View view) { Utils.openBrowser(activity, getString(R.string.about_boxinfo_tsw_url));  }
    void openQdcWebsite(final View view) { Utils.openBrowser(activity, getString(R.string.about_boxinfo_qdc_url));  }
    void openWolWebsite(final View view) { Utils.openBrowser(activity, getString(R.string.about_boxinfo_wol_url));  }
    void openPstWebsite(final View view) { Utils.openBrowser(activity, getString(R.string.about_boxinfo_pst_url));  }
    void openSsidWebsite(final View view) { Utils.openBrowser(activity, getString(R.string.about_boxinfo_ssid_url));  }
    void openAppMgrWebsite(final View view) { Utils.openBrowser(activity, getString(R.string.about_boxinfo_appmgr_url));  }
    void openIbanCdWebsite(final View view) { Utils.openBrowser(activity, getString(R.string.about_boxinfo_ibancd_url));  }
    void openCcdWebsite(final View view) { Utils.openBrowser(activity, getString(R.string.about_boxinfo_ccd_url)); }

    /**
     * Callback for launchOpenFileActivity. The returned intent is forwarded only when the result
     * is RESULT_OK, the data is non-null and this is the premium variant. A cancelled picker, a
     * null intent or the other variant ends here without any action.
     */
    void handleOpenFileResult (ActivityResult result)
    {
        int resultCode = result.getResultCode();

        if (resultCode == Activity.RESULT_OK)
        {
            Intent data = result.getData();

            if (null != data)
            {
                // Even with a valid result, only the premium variant logs the intent and passes it
                // to UpdateAppClass.openFileActivity.
                if (Utils.isPremiumVariant())
                {
                    MyDebug.Log_d ("___launchOpenFileActivity___", String.valueOf(data));

                    UpdateAppClass.openFileActivity(this, data);
                }
            }
        }
    }

    void onBuildInformationClick(final View view)
    {
        // Starts with the header placeholder; the matching top-link and footer placeholders are
        // appended after the last chapter.
        StringBuilder HtmlText = new StringBuilder ("{@string/mywebsite_header}");

        //------------------------------------------------------
        // Battery Information
        //------------------------------------------------------
        String htmlInfo = BatteryInfo.getBatteryInfo(this);
        // BatteryInfo may return null or an empty string; in either case the Battery heading is
        // left out as well, so no chapter appears with an empty body.
        if (htmlInfo!= null && !htmlInfo.isEmpty())
        {
            HtmlText.append("<h1><font color=");
            // The chapter colour is read from a theme attribute by name, with the given hex string
            // as the fallback when the attribute cannot be resolved.
            HtmlText.append(Utils.getColorAttr(this, "web_chapter_text_color", "#7058AD"));
            HtmlText.append(">Battery</font></h1>");
            HtmlText.append(htmlInfo);
        }

        //------------------------------------------------------
        // Camera Information
        //------------------------------------------------------
        StringBuilder cameraInfo = new StringBuilder ();

        // The camera2 CameraCharacteristics API only exists from Lollipop, so older devices get no
        // camera chapter and cameraInfo stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            cameraInfo.append ("<br><h1><font color=");
            cameraInfo.append(HtmlRows.getColorAttr(this, "web_chapter_text_color", "#7058AD"));
            cameraInfo.append (">Camera</font></h1>");

            CameraWrapper cWrapper = new CameraWrapper(this);

            // Each camera id gets its own entry. The heading defaults to "Camera <id>" and is
            // replaced only when LENS_FACING holds one of the three known values.
            for (String cameraId : cWrapper.getCameraIds())
            {
                String cameraType = "Camera " + cameraId;
                CameraCharacteristics characteristics = cWrapper.getCharacteristics (cameraId);

                // If a camera's characteristics cannot be read, the camera is skipped entirely; no
                // heading is written for it.
                if (characteristics != null)
                {
                    StringBuilder str = new StringBuilder();

                    Integer direction = characteristics.get (CameraCharacteristics.LENS_FACING);

                    if (direction != null)
                    {
                        switch (direction)
                        {
                            case CameraCharacteristics.LENS_FACING_FRONT:
                                cameraType = "Front Camera";
                                break;
                            case CameraCharacteristics.LENS_FACING_BACK:
                                cameraType = "Back Camera";
                                break;
                            case CameraCharacteristics.LENS_FACING_EXTERNAL:
                                cameraType = "External Camera";
                                break;
                            default:
                                break;
                        }
                    }

                    str.append ("<ul>");
                    //------------------------------------------

                    Rect _aaSize = characteristics.get (CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

                    // The active pixel array gives the sensor resolution. The product is computed
                    // in long so that large sensors cannot overflow an int. For example, a 4000 x
                    // 3000 array is 12,000,000 pixels and is shown as "12.0 MP (4000 x 3000
                    // pixels)".
                    if (_aaSize != null && !_aaSize.isEmpty())
                    {
                        int width  = _aaSize.width();
                        int height = _aaSize.height();
                        long pixels = (long) _aaSize.width () * _aaSize.height ();

                        if (pixels > 0L)
                        {
                            // Divides by 1,000,000 (decimal megapixels) and formats with the
                            // default locale, so some locales show "12,0" rather than "12.0".
                            String mpString = String.format(Locale.getDefault(), "%.1f", ((float) pixels / 1000f / 1000f));
                            HtmlRows.appendListItem (str, "Resolution", mpString + " MP (" + width + " x " + height + " pixels)");
                        }
                    }

                    // From Android R the zoom ratio range is available and shown as a range. Older
                    // versions fall back to the maximum digital zoom, which is truncated to an
                    // int, so 4.7 would be shown as "4x".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    {
                        Range<Float> _zrRange = characteristics.get (CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);

                        if (_zrRange != null)
                        {
                            // Equal bounds give a single value such as "1.0"; otherwise both
                            // bounds are shown, for example "0.6 - 10.0".
                            String sZrData = _zrRange.getLower().equals (_zrRange.getUpper()) ? String.valueOf(_zrRange.getLower()) : String.format("%s - %s", _zrRange.getLower(), _zrRange.getUpper());
                            HtmlRows.appendListItem (str, "Zoom Range", sZrData);
                        }
                    }
                    else
                    {
                        Float _szrRange = characteristics.get (CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                        if (_szrRange != null)
                        {
                            String sZrData = _szrRange.intValue() + "x";
                            HtmlRows.appendListItem (str, "Max Zoom Ratio", sZrData);
                        }
                    }

                    Range<Integer> _aRange = characteristics.get (CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);

                    if (_aRange != null)
                    {
                        // ISO range in the same shape as the zoom range: a single "100 iso" when
                        // both bounds match, otherwise for example "100 - 3200 iso".
                        String sZrData = _aRange.getLower().equals(_aRange.getUpper()) ? _aRange.getLower() + " iso" : String.format("%s - %s iso", _aRange.getLower(), _aRange.getUpper());
                        HtmlRows.appendListItem (str, "Sensitivity", sZrData);
                    }
                    //------------------------------------------

                    float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                    Arrays.toString(focalLengths);

                    // The focal length row appears only when exactly one focal length is listed; a
                    // lens that reports several, or none, gets no row.
                    if (focalLengths != null && focalLengths.length == 1)
                    {
                        HtmlRows.appendListItem (str, "Focal Length", focalLengths[0] + " mm");
                    }

                    //------------------------------------------

                    StringBuilder afModes = new StringBuilder ();
                    int[] afModesArray = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);

                    if (afModesArray != null)
                    {
                        Arrays.toString(afModesArray);

                        // Each AF mode constant is turned into a label, and the labels are joined
                        // with ", ". For instance, an array holding AUTO then CONTINUOUS_PICTURE
                        // becomes "Auto, Continuous-picture". A null array leaves the builder
                        // empty.
                        for (int i = 0; i < afModesArray.length; i++)
                        {
                            int element = afModesArray[i];
                            String sMode = "";
                            if (i > 0)
                                afModes.append(", ");

                            switch (element)
                            {
                                case CameraMetadata.CONTROL_AF_MODE_OFF:
                                    sMode = "Off";
                                    break;
                                case CameraMetadata.CONTROL_AF_MODE_AUTO:
                                    sMode = "Auto";
                                    break;
                                case CameraMetadata.CONTROL_AF_MODE_MACRO:
                                    sMode = "Macro";
                                    break;
                                case CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
                                    sMode = "Continuous-picture";
                                    break;
                                case CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO:
                                    sMode = "Continuous-video";
                                    break;
                                case CameraMetadata.CONTROL_AF_MODE_EDOF:
                                    sMode = "Digital-focus";
                                    break;
                            }

                            // Constants not handled by the switch keep an empty label and add no
                            // text of their own.
                            if (!sMode.isEmpty())
                            {
                                afModes.append(sMode);
                            }
                        }
                    }

                    String afm = String.valueOf(afModes);

                    // An empty string, which includes the case of a null mode array, suppresses
                    // the row. The same check follows each of the mode lists below.
                    if (!afm.isEmpty())
                    {
                        HtmlRows.appendListItem (str, "Auto Focus Modes", afm);
                    }
                    //------------------------------------------

                    StringBuilder awbModes = new StringBuilder ();
                    int[] awbModesArray = characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);

                    if (awbModesArray != null)
                    {
                        Arrays.toString(awbModesArray);

                        // Same mapping and joining as for the AF modes, applied to the
                        // auto-white-balance constants.
                        for (int i = 0; i < awbModesArray.length; i++)
                        {
                            int element = awbModesArray[i];
                            String sMode = "";
                            if (i > 0)
                                awbModes.append(", ");

                            switch (element)
                            {
                                case CameraMetadata.CONTROL_AWB_MODE_OFF:
                                    sMode = "Off";
                                    break;
                                case CameraMetadata.CONTROL_AWB_MODE_AUTO:
                                    sMode = "Auto";
                                    break;
                                case CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT:
                                    sMode = "Incandescent Light";
                                    break;
                                case CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT:
                                    sMode = "Fluorescent Light";
                                    break;
                                case CameraMetadata.CONTROL_AWB_MODE_WARM_FLUORESCENT:
                                    sMode = "Warm Fluorescent Light";
                                    break;
                                case CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT:
                                    sMode = "Daylight light";
                                    break;
                                case CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT:
                                    sMode = "Cloudy Daylight Light";
                                    break;
                                case CameraMetadata.CONTROL_AWB_MODE_TWILIGHT:
                                    sMode = "Twilight Light";
                                    break;
                                case CameraMetadata.CONTROL_AWB_MODE_SHADE:
                                    sMode = "Shade Light";
                                    break;
                            }

                            if (!sMode.isEmpty())
                            {
                                awbModes.append(sMode);
                            }
                        }
                    }

                    String awbm = String.valueOf(awbModes);

                    if (!awbm.isEmpty())
                    {
                        HtmlRows.appendListItem (str, "Auto-White-Balance Modes", awbm);
                    }
                    //------------------------------------------

                    StringBuilder aeModes = new StringBuilder ();
                    int[] aeModesArray = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);

                    if (aeModesArray != null)
                    {
                        Arrays.toString(aeModesArray);

                        // Same mapping and joining as for the AF modes, applied to the
                        // auto-exposure constants; the flash variants get their own labels.
                        for (int i = 0; i < aeModesArray.length; i++)
                        {
                            int element = aeModesArray[i];
                            String sMode = "";
                            if (i > 0)
                                aeModes.append(", ");

                            switch (element)
                            {
                                case CameraMetadata.CONTROL_AE_MODE_OFF:
                                    sMode = "Off";
                                    break;
                                case CameraMetadata.CONTROL_AE_MODE_ON:
                                    sMode = "On";
                                    break;
                                case CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH:
                                    sMode = "Auto Flash";
                                    break;
                                case CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH:
                                    sMode = "Always Flash";
                                    break;
                                case CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE:
                                    sMode = "Flash Redeye";
                                    break;
                                case CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH:
                                    sMode = "External Flash";
                                    break;
                            }

                            if (!sMode.isEmpty())
                            {
                                aeModes.append(sMode);
                            }
                        }
                    }

                    String aem = String.valueOf(aeModes);

                    if (!aem.isEmpty())
                    {
                        HtmlRows.appendListItem (str, "Auto-Exposure Modes", aem);
                    }
                    //------------------------------------------

                    StringBuilder aeAntibandingModes = new StringBuilder ();
                    int[] aeAntibandingModesArray = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
                    if (aeAntibandingModesArray != null)
                    {
                        Arrays.toString(aeAntibandingModesArray);

                        // Maps the anti-banding constants, such as the 50 Hz and 60 Hz mains
                        // filters, to labels joined with ", ".
                        for (int i = 0; i < aeAntibandingModesArray.length; i++)
                        {
                            int element = aeAntibandingModesArray[i];
                            String sMode = "";
                            if (i > 0)
                                aeAntibandingModes.append(", ");

                            switch (element)
                            {
                                case CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_OFF:
                                    sMode = "Off";
                                    break;
                                case CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_50HZ:
                                    sMode = "50 Hz";
                                    break;
                                case CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_60HZ:
                                    sMode = "60 Hz";
                                    break;
                                case CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_AUTO:
                                    sMode = "Auto";
                                    break;
                            }

                            if (!sMode.isEmpty())
                            {
                                aeAntibandingModes.append(sMode);
                            }
                        }
                    }

                    String aeaModes = String.valueOf(aeAntibandingModes);

                    if (!aeaModes.isEmpty())
                    {
                        HtmlRows.appendListItem (str, "Auto-Exposure Anti-Banding Modes", aeaModes);
                    }
                    //------------------------------------------

                    StringBuilder availableEffects = new StringBuilder ();
                    int[] availableEffectsArray = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS);

                    if (availableEffectsArray != null)
                    {
                        Arrays.toString(availableEffectsArray);

                        // Maps the colour-effect constants to their names, joined with ", ".
                        for (int i = 0; i < availableEffectsArray.length; i++)
                        {
                            int element = availableEffectsArray[i];
                            String sMode = "";
                            if (i > 0)
                                availableEffects.append(", ");

                            switch (element)
                            {
                                case CameraMetadata.CONTROL_EFFECT_MODE_OFF:
                                    sMode = "Off";
                                    break;
                                case CameraMetadata.CONTROL_EFFECT_MODE_MONO:
                                    sMode = "Mono";
                                    break;
                                case CameraMetadata.CONTROL_EFFECT_MODE_NEGATIVE:
                                    sMode = "Negative";
                                    break;
                                case CameraMetadata.CONTROL_EFFECT_MODE_SOLARIZE:
                                    sMode = "Solarize";
                                    break;
                                case CameraMetadata.CONTROL_EFFECT_MODE_SEPIA:
                                    sMode = "Sepia";
                                    break;
                                case CameraMetadata.CONTROL_EFFECT_MODE_POSTERIZE:
                                    sMode = "Posterize";
                                    break;
                                case CameraMetadata.CONTROL_EFFECT_MODE_WHITEBOARD:
                                    sMode = "Whiteboard";
                                    break;
                                case CameraMetadata.CONTROL_EFFECT_MODE_BLACKBOARD:
                                    sMode = "Blackboard";
                                    break;
                                case CameraMetadata.CONTROL_EFFECT_MODE_AQUA:
                                    sMode = "Aqua";
                                    break;
                            }

                            if (!sMode.isEmpty())
                            {
                                availableEffects.append(sMode);
                            }
                        }
                    }

                    String aeff = String.valueOf(availableEffects);

                    if (!aeff.isEmpty())
                    {
                        HtmlRows.appendListItem (str, "Color Effects", aeff);
                    }
                    //------------------------------------------

                    StringBuilder aberrationModes = new StringBuilder ();
                    int[] aberrationModesArray = characteristics.get(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES);

                    if (aberrationModesArray != null)
                    {
                        Arrays.toString(aberrationModesArray);

                        // Maps the chromatic aberration correction constants to their names,
                        // joined with ", ".
                        for (int i = 0; i < aberrationModesArray.length; i++)
                        {
                            int element = aberrationModesArray[i];
                            String sMode = "";
                            if (i > 0)
                                aberrationModes.append(", ");

                            switch (element)
                            {
                                case CameraMetadata.COLOR_CORRECTION_ABERRATION_MODE_OFF:
                                    sMode = "Off";
                                    break;
                                case CameraMetadata.COLOR_CORRECTION_ABERRATION_MODE_FAST:
                                    sMode = "Fast";
                                    break;
                                case CameraMetadata.COLOR_CORRECTION_ABERRATION_MODE_HIGH_QUALITY:
                                    sMode = "High Quality";
                                    break;
                            }

                            if (!sMode.isEmpty())
                            {
                                aberrationModes.append(sMode);
                            }
                        }
                    }

                    String abm = String.valueOf(aberrationModes);

                    if (!abm.isEmpty())
                    {
                        HtmlRows.appendListItem (str, "Aberration Correction Modes", abm);
                    }
                    //------------------------------------------

                    int[] _aeAntibandingModes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
                    int[] _availableEffects = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS);
                    int[] _aberrationModes = characteristics.get(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES);
                    Arrays.toString(_aeAntibandingModes);
                    Arrays.toString(_availableEffects);
                    Arrays.toString(_aberrationModes);

                    // The AE and AWB lock availability keys are read only from Android M. Each row
                    // is written only when its key returns a non-null Boolean.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        Boolean _aeLock = characteristics.get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE);
                        if (_aeLock != null)
                        {
                            if (_aeLock)
                                HtmlRows.appendListItem (str, "Auto-Exposure Lock", HtmlRows.yesNo(true));
                            else
                                HtmlRows.appendListItem (str, "Auto-Exposure Lock", HtmlRows.yesNo(false));
                        }

                        Boolean _awbLock = characteristics.get(CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE);
                        if (_awbLock != null)
                        {
                            if (_awbLock)
                                HtmlRows.appendListItem (str, "Auto-White Balance Lock", HtmlRows.yesNo(true));
                            else
                                HtmlRows.appendListItem (str, "Auto-White Balance Lock", HtmlRows.yesNo(false));
                        }
                    }

                    // A missing FLASH_INFO_AVAILABLE value means no row at all, not "No".
                    Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (flash != null)
                    {
                        if (flash) HtmlRows.appendListItem (str, "Flash Available", HtmlRows.yesNo(true));
                        else       HtmlRows.appendListItem (str, "Flash Available", HtmlRows.yesNo(false));
                    }

                    int[] ois = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
                    Arrays.toString(ois);
                    // The OIS row appears only when exactly one mode is listed. That single entry
                    // is shown as Yes if it equals 1 and as No otherwise.
                    if (ois != null && ois.length == 1)
                    {
                        if (ois[0] == 1) HtmlRows.appendListItem (str, "Optical Image Stabilization", HtmlRows.yesNo(true));
                        else             HtmlRows.appendListItem (str, "Optical Image Stabilization", HtmlRows.yesNo(false));
                    }

                    //------------------------------------------

                    StreamConfigurationMap mStreamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                    // For each output format the device supports and the switch can name, every
                    // output size is listed with its aspect ratio and megapixels.
                    if (mStreamConfigurationMap != null)
                    {
                        int[] mStreamFormats = mStreamConfigurationMap.getOutputFormats();
                        for (int mStreamFormat : mStreamFormats)
                        {
                            String sStreamFormat = "";

                            // The switch covers both ImageFormat and PixelFormat constants. Any
                            // format it does not name keeps an empty string, and that format is
                            // skipped.
                            switch (mStreamFormat)
                            {
                                case ImageFormat.YUV_420_888:
                                    sStreamFormat = "YUV_420_888";
                                    break;
                                case ImageFormat.RGB_565:
                                    sStreamFormat = "RGB_565";
                                    break;
                                case ImageFormat.JPEG:
                                    sStreamFormat = "JPEG";
                                    break;
                                case ImageFormat.NV16:
                                    sStreamFormat = "NV16";
                                    break;
                                case ImageFormat.NV21:
                                    sStreamFormat = "NV21";
                                    break;
                                case ImageFormat.YV12:
                                    sStreamFormat = "YV12";
                                    break;
                                case ImageFormat.Y8:
                                    sStreamFormat = "Y8";
                                    break;
                                case ImageFormat.Y16:
                                    sStreamFormat = "Y16";
                                    break;
                                case ImageFormat.RAW_SENSOR:
                                    sStreamFormat = "RAW_SENSOR";
                                    break;
                                case ImageFormat.RAW10:
                                    sStreamFormat = "RAW10";
                                    break;
                                case ImageFormat.RAW_PRIVATE:
                                    sStreamFormat = "RAW_PRIVATE";
                                    break;
                                case ImageFormat.DEPTH_POINT_CLOUD:
                                    sStreamFormat = "DEPTH_POINT_CLOUD";
                                    break;
                                case ImageFormat.PRIVATE:
                                    sStreamFormat = "PRIVATE";
                                    break;

                                case ImageFormat.JPEG_R:
                                    sStreamFormat = "JPEG/R";
                                    break;
                                case ImageFormat.YUY2:
                                    sStreamFormat = "YUY2";
                                    break;
                                case PixelFormat.RGBX_8888:
                                    sStreamFormat = "RGBX_8888";
                                    break;
                                case PixelFormat.RGBA_8888:
                                    sStreamFormat = "RGBA_8888";
                                    break;
                                case PixelFormat.RGB_888:
                                    sStreamFormat = "RGB_888";
                                    break;
                                case ImageFormat.DEPTH16:
                                    sStreamFormat = "DEPTH16";
                                    break;
                                case ImageFormat.DEPTH_JPEG:
                                    sStreamFormat = "DEPTH_JPEG";
                                    break;
                                case ImageFormat.RAW_DEPTH:
                                    sStreamFormat = "RAW_DEPTH";
                                    break;
                                case ImageFormat.RAW_DEPTH10:
                                    sStreamFormat = "RAW_DEPTH10";
                                    break;
                                case ImageFormat.HEIC:
                                    sStreamFormat = "HEIC";
                                    break;
                            }

                            if (!sStreamFormat.isEmpty())
                            {
                                Size[] sizes = mStreamConfigurationMap.getOutputSizes(mStreamFormat);
                                StringBuilder myStr = new StringBuilder ();

                                // The sizes for one format are joined with ", " by checking
                                // whether myStr already has content.
                                for (Size size : sizes)
                                {
                                    if (myStr.length() > 0)
                                    {
                                        myStr.append(", ");
                                    }

                                    int width  = size.getWidth();
                                    int height = size.getHeight();

                                    // Searches upward from the larger side for a number divisible
                                    // by both sides. Because max++ runs even on the pass that
                                    // finds it, the loop leaves max one past that multiple. For
                                    // 1920x1080 the multiple is 17280, so max ends at 17281.
                                    int max = Math.max(width, height);
                                    boolean b = true;

                                    // search the first common multiple of width and height
                                    while (b)
                                    {
                                        if (max % width == 0 && max % height == 0)
                                        {
                                            b = false;
                                        }
                                        max++;
                                    }

                                    // Integer division drops the extra one. With 1920x1080, 17281
                                    // / 1920 = 9 and 17281 / 1080 = 16, which gives the ratio 16:9
                                    // once the two values are written height-first.
                                    int wRatio = max / width;
                                    int hRatio = max / height;

                                    String mpString = "";
                                    long pixels = (long) width * height;

                                    if (pixels > 0L)
                                    {
                                        mpString = String.format(Locale.getDefault(), "%.1f", ((float) pixels / 1000f / 1000f));
                                    }

                                    // Produces entries such as "1920x1080 (16:9 -> 2.1 MP)", since
                                    // 1920 * 1080 = 2,073,600 pixels.
                                    myStr.append(width)
                                            .append("x").append(height)
                                            .append(" (").append(hRatio).append(":")
                                            .append(wRatio);

                                    if (!mpString.isEmpty())
                                        myStr.append(" -> ").append(mpString).append(" MP");

                                    myStr.append(")");
                                }

                                HtmlRows.appendListItem (str, "Stream supported (" + sStreamFormat + ")", String.valueOf (myStr));
                            }
                        }
                    }

                    //------------------------------------------
                    // get available keys
                    List <CameraCharacteristics.Key<?>> keys = characteristics.getKeys();


                    // Passes every characteristics key the camera reports to KeyLogger, one at a
                    // time, before the list is closed.
                    for (int i = 0; i < keys.size(); i++)
                    {
                        CameraCharacteristics.Key cKey = keys.get(i);
                        KeyLogger.logKey(cKey);

                        Objects.toString(characteristics.get (cKey));
                    }

                    //------------------------------------------

                    str.append("</ul>");

                    // push Data into buffer
                    String cd = "<font color="
                                + HtmlRows.getColorAttr(this, "web_paragraph_text_color", "#00897B")
                                + ">"
                                + cameraType
                                + "</font>";

                    // Adds this camera's heading and its <ul> list as one entry in the camera
                    // chapter.
                    HtmlRows.appendEntry (cameraInfo, cd, str.toString());
                }
            } // for
        }

        // Empty only below Lollipop, where nothing is appended to cameraInfo.
        if (!cameraInfo.toString().isEmpty())
            HtmlText.append (cameraInfo);

        //------------------------------------------------------
        // CPU Information
        //------------------------------------------------------
        StringBuilder cpuInfo = new StringBuilder ();
        cpuInfo.append("<h1><font color=");
        cpuInfo.append(HtmlRows.getColorAttr(this, "web_chapter_text_color", "#7058AD"));
        cpuInfo.append(">CPU</font></h1>");

        // The core count is the number of processors available to the JVM, which can be lower than
        // the physical count if some cores are offline.
        HtmlRows.appendEntry (cpuInfo, "Cores", String.valueOf(Runtime.getRuntime().availableProcessors()));

        // The cpufreq files hold kHz values; each value is divided by 1000 and shown with at most
        // two decimals. For example, 1804800 becomes "1804.8 Mhz". Only cpu0 is read, so on CPUs
        // with mixed clusters these figures describe that core alone.
        DecimalFormat df = new DecimalFormat("##.##");
        double cpuMinFreq = SysFileReader.readIntFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
        HtmlRows.appendEntry (cpuInfo, "Min Freq", df.format(cpuMinFreq / 1000) + " Mhz");

        double cpuMaxFreq = SysFileReader.readIntFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        HtmlRows.appendEntry (cpuInfo, "Max Freq", df.format(cpuMaxFreq / 1000) + " Mhz");

        double cpuClockSpeed = SysFileReader.readIntFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
        HtmlRows.appendEntry (cpuInfo, "Clock Speed", df.format(cpuClockSpeed / 1000) + " Mhz");

        double cpuMinScaleFreq = SysFileReader.readIntFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_min_freq");
        HtmlRows.appendEntry (cpuInfo, "Min Scale Freq", df.format(cpuMinScaleFreq / 1000) + " Mhz");

        double cpuMaxScaleFreq = SysFileReader.readIntFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq");
        HtmlRows.appendEntry (cpuInfo, "Max Scale Freq", df.format(cpuMaxScaleFreq / 1000) + " Mhz");

        // The ActivityManager reports the device's OpenGL ES version through ConfigurationInfo,
        // which the next line compares against the 2.0 threshold.
        ActivityManager activityManager = (ActivityManager) getSystemService (Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        boolean gpuSupport = (configurationInfo.reqGlEsVersion >= 0x20000);     // 0x20000      -> 131.072 decimal -> 2.0 OpenGL-ES-version

        HtmlRows.appendEntry (cpuInfo, "GPU Supported", HtmlRows.yesNo(gpuSupport));

        StringBuilder cpuCurrentInfo = new StringBuilder ();
        try
        {
            // Copies /proc/cpuinfo line by line, turning each newline into <br>. If the file
            // cannot be opened or read, the exception is swallowed and whatever was read so far is
            // kept.
            Scanner scanner = new Scanner(new File("/proc/cpuinfo"));

            while (scanner.hasNextLine())
            {
                cpuCurrentInfo.append(scanner.nextLine()).append("<br>");
            }
            scanner.close();
        }
        catch (Exception e)
        {
        }

        // Puts the raw cpuinfo text in a collapsible details block; the block is left out when
        // nothing could be read.
        if (!cpuCurrentInfo.toString().isEmpty())
            cpuInfo.append ("<details><summary>CPU Info</summary>").append (cpuCurrentInfo).append("</details>");

        if (!cpuInfo.toString().isEmpty())
            HtmlText.append (cpuInfo);

        //------------------------------------------------------
        // Display Information
        //------------------------------------------------------
        StringBuilder displayInfo = new StringBuilder ();
        displayInfo.append("<h1><font color=");
        displayInfo.append(HtmlRows.getColorAttr(this, "web_chapter_text_color", "#7058AD"));
        displayInfo.append(">Display</font></h1>");

        // The width comes from the resource display metrics and the height from ScreenMetrics. The
        // same pair is used for the diagonal and the millimetre size below.
        String screenResolution = getResources().getDisplayMetrics().widthPixels + " x " + ScreenMetrics.getHeightPixels(this) + " pixels";
        HtmlRows.appendEntry (displayInfo, "Screen Resolution", screenResolution);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        // Converts each side to inches with its own dpi and applies Pythagoras. A 1080 x 2400
        // screen at 400 dpi on both axes gives 2.7 and 6.0 inches, so sqrt(7.29 + 36) ≈ 6.58
        // inches.
        double x = Math.pow(getResources().getDisplayMetrics().widthPixels   / dm.xdpi, 2);
        double y = Math.pow(ScreenMetrics.getHeightPixels(this) / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

        String screenDiagonal = new DecimalFormat("##.##").format(screenInches) + " inches";
        HtmlRows.appendEntry (displayInfo, "Screen Diagonal", screenDiagonal);

        //--------------------

        double aspectRatio = (double) ScreenMetrics.getHeightPixels(this) / (double) getResources().getDisplayMetrics().widthPixels;
        double diagonal_inches = screenInches / Math.sqrt (Math.pow (aspectRatio, 2) + 1);
        int width_mm  = (int) Math.round(diagonal_inches * 25.4);
        int height_mm = (int) Math.round(diagonal_inches * aspectRatio * 25.4);

        String keyValue = width_mm + " mm x " + height_mm + " mm";
        HtmlRows.appendEntry (displayInfo, "Screen Size", keyValue);

        DisplayMetrics mDM = new DisplayMetrics();
        WindowManager mWM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display m_display = mWM.getDefaultDisplay();
        m_display.getMetrics(mDM);

        // The dpi values are rounded to whole numbers for display; for example, 403.41 becomes
        // 403.
        int _xdpi = Math.round(mDM.xdpi);

        mDM = new DisplayMetrics();
        mWM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        m_display = mWM.getDefaultDisplay();
        m_display.getMetrics(mDM);

        int _ydpi = Math.round(mDM.ydpi);

        HtmlRows.appendEntry (displayInfo, "xdpi / ydpi", _xdpi + " / " + _ydpi + " dpi");

        Display displayRate = ((WindowManager) getSystemService (WINDOW_SERVICE)).getDefaultDisplay();
        // The refresh rate is truncated, not rounded, so 59.94 Hz is shown as 59 Hz.
        int refreshRate = (int) displayRate.getRefreshRate();
        HtmlRows.appendEntry (displayInfo, "Refresh Rate", refreshRate + " Hz");

        // Configuration.isScreenHdr exists only from Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            final Configuration config = new Configuration();
            HtmlRows.appendEntry (displayInfo, "Hdr Capable", HtmlRows.yesNo(this.getResources().getConfiguration().isScreenHdr()));
        }

        // Configuration.isNightModeActive exists only from Android R.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            final Configuration config = new Configuration();
            HtmlRows.appendEntry (displayInfo, "Night Mode Enabled", HtmlRows.yesNo(this.getResources().getConfiguration().isNightModeActive()));
        }

        if (!displayInfo.toString().isEmpty())
            HtmlText.append (displayInfo);

        //------------------------------------------------------
        // WebView Information
        //------------------------------------------------------
        String webViewInfo = WebViewInfo.getWebViewInfo(this);
        // WebViewInfo returns a complete chapter with its own heading, appended only when it is
        // non-empty.
        if (!webViewInfo.isEmpty())
            HtmlText.append (webViewInfo);

        //------------------------------------------------------
        // Sensor Information
        //------------------------------------------------------
        StringBuilder sensorInfo = new StringBuilder ();
        sensorInfo.append("<h1><font color=");
        sensorInfo.append(HtmlRows.getColorAttr(this, "web_chapter_text_color", "#7058AD"));
        sensorInfo.append(">Sensors</font></h1>");

        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        // TYPE_ALL returns every sensor. The list is copied before sorting, so the sort with
        // SensorSorter leaves the list returned by the manager untouched.
        List<Sensor> deviceSensors = sm.getSensorList(Sensor.TYPE_ALL);
        List<Sensor> copyDeviceSensors = new ArrayList <> (deviceSensors);
        Collections.sort(copyDeviceSensors, new SensorSorter(3));

        for (int i = 0; i < copyDeviceSensors.size(); i++)
        {
            StringBuilder cd = new StringBuilder();
            Sensor sensor = copyDeviceSensors.get(i);

            cd.append ("<ul>");
            //------------------------------------------

            HtmlRows.appendListItem (cd, "Vendor", sensor.getVendor());
            HtmlRows.appendListItem (cd, "Version", String.valueOf(sensor.getVersion()));

            // The integer type picks the Type label. A type not handled by the switch, such as a
            // vendor-specific one, keeps an empty name and gets no Type row.
            int sType = sensor.getType();

            String sensorName = "";

            switch (sType)
            {
                case Sensor.TYPE_ACCELEROMETER:
                    sensorName = "Accelerometer";
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    sensorName = "Magnetic Field";
                    break;
                case Sensor.TYPE_ORIENTATION:
                    sensorName = "Orientation";
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    sensorName = "Gyroscope";
                    break;
                case Sensor.TYPE_LIGHT:
                    sensorName = "Light";
                    break;
                case Sensor.TYPE_PRESSURE:
                    sensorName = "Pressure";
                    break;
                case Sensor.TYPE_TEMPERATURE:
                    sensorName = "Temperature";
                    break;
                case Sensor.TYPE_PROXIMITY:
                    sensorName = "Proximity";
                    break;
                case Sensor.TYPE_GRAVITY:
                    sensorName = "Gravity";
                    break;
                case Sensor.TYPE_LINEAR_ACCELERATION:
                    sensorName = "Linear Acceleration";
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    sensorName = "Rotation Vector";
                    break;
                case Sensor.TYPE_RELATIVE_HUMIDITY:
                    sensorName = "Humidity";
                    break;
                case Sensor.TYPE_AMBIENT_TEMPERATURE:
                    sensorName = "Ambient Temperature";
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED:
                    sensorName = "Uncalibrated Magnetic Field";
                    break;
                case Sensor.TYPE_GAME_ROTATION_VECTOR:
                    sensorName = "Game Rotation Vector";
                    break;
                case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                    sensorName = "Uncalibrated Gyroscope";
                    break;
                case Sensor.TYPE_SIGNIFICANT_MOTION:
                    sensorName = "Significant Motion";
                    break;
                case Sensor.TYPE_STEP_DETECTOR:
                    sensorName = "Step Detector";
                    break;
                case Sensor.TYPE_STEP_COUNTER:
                    sensorName = "Step Counter";
                    break;
                case Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR:
                    sensorName = "Geomagnetic Rotation Vector";
                    break;
                case Sensor.TYPE_HEART_RATE:
                    sensorName = "Heart Rate";
                    break;

                // types without a public SDK constant
                case 22:
                    sensorName = "Tilt Detector";
                    break;
                case 23:
                    sensorName = "Wake Gesture";
                    break;
                case 24:
                    sensorName = "Glance Gesture";
                    break;
                case 25:
                    sensorName = "Pick-Up Gesture";
                    break;
                case 26:
                    sensorName = "Wrist Tilt Gesture";
                    break;
                case 27:
                    sensorName = "Device Orientation";
                    break;

                case Sensor.TYPE_POSE_6DOF:
                    sensorName = "Pose sensor with 6 degrees of freedom";
                    break;
                case Sensor.TYPE_STATIONARY_DETECT:
                    sensorName = "Stationary detect";
                    break;
                case Sensor.TYPE_MOTION_DETECT:
                    sensorName = "Motion detect";
                    break;
                case Sensor.TYPE_HEART_BEAT:
                    sensorName = "Heart Beat";
                    break;
                case Sensor.TYPE_DYNAMIC_SENSOR_META:
                    sensorName = "Dynamic sensor meta event";
                    break;
                case Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT:
                    sensorName = "Low latency off-body detect";
                    break;
                case Sensor.TYPE_HEADING:
                    sensorName = "Heading";
                    break;
                case Sensor.TYPE_ACCELEROMETER_UNCALIBRATED:
                    sensorName = "Uncalibrated accelerometer";
                    break;
                case Sensor.TYPE_HINGE_ANGLE:
                    sensorName = "Hinge angle";
                    break;
                case Sensor.TYPE_HEAD_TRACKER:
                    sensorName = "Head tracker";
                    break;
                case Sensor.TYPE_ACCELEROMETER_LIMITED_AXES:
                    sensorName = "Limited axes accelerometer";
                    break;
                case Sensor.TYPE_GYROSCOPE_LIMITED_AXES:
                    sensorName = "Limited axes gyroscope";
                    break;
                case Sensor.TYPE_ACCELEROMETER_LIMITED_AXES_UNCALIBRATED:
                    sensorName = "Uncalibrated limited axes accelerometer";
                    break;
                case Sensor.TYPE_GYROSCOPE_LIMITED_AXES_UNCALIBRATED:
                    sensorName = "Uncalibrated limited axes gyroscope";
                    break;
            }

            if (!sensorName.isEmpty())
                HtmlRows.appendListItem (cd, "Type", "<i>" + '"' + sensorName + '"' + "</i>");

            // Range, resolution and power are printed as raw floats, with power in mA as the
            // platform reports it.
            HtmlRows.appendListItem (cd, "Max Range", String.valueOf(sensor.getMaximumRange()));
            HtmlRows.appendListItem (cd, "Resolution", String.valueOf(sensor.getResolution()));
            HtmlRows.appendListItem (cd, "Power", sensor.getPower() + " mA");

            // Formatted with the default locale's digit grouping, so 10000 becomes "10,000 µs" in
            // English locales. A minimum delay of 0 is printed as "0 µs".
            String formatMinDelay = NumberFormat.getInstance().format(sensor.getMinDelay());
            HtmlRows.appendListItem (cd, "Min Delay", formatMinDelay + " \u00b5s");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                // getMaxDelay needs Lollipop. A value of 0 or below is not shown.
                int maxDelay = sensor.getMaxDelay();
                if (maxDelay > 0)
                {
                    String formatMaxDelay = NumberFormat.getInstance().format(maxDelay);
                    HtmlRows.appendListItem (cd, "Max Delay", formatMaxDelay + " \u00b5s");
                }
            }

            //------------------------------------------
            cd.append("</ul>");

            // push Data into buffer
            HtmlRows.appendEntry (sensorInfo, "<font color=" + HtmlRows.getColorAttr(this, "web_paragraph_text_color", "#00897B") + ">" + sensor.getName() + "</font>", cd.toString());
        } // for

        if (!sensorInfo.toString().isEmpty())
            HtmlText.append (sensorInfo);

        //------------------------------------------------------

        HtmlText.append ("{@string/mywebsite_href_top}{@string/mywebsite_footer}");

        // Show Build-Info as Popup Dialog
        ZoomableHelpDialog dialog = new ZoomableHelpDialog ();
        String message = String.valueOf(HtmlText);
        dialog.showDialog(activity, message, getString(R.string.aboutinfoimportantnotice));
    }

    /**
     * Appends "<b>key</b> : value<br>" only when both key and value are non-null and non-empty;
     * otherwise the row is silently left out. It is used for the debug rows of the build
     * information dialog.
     */
    private void putAvailableDataString(final StringBuilder sb, final String key, String value)
    {
        if (key != null && !key.isEmpty() && value != null && !value.isEmpty())
        {
            sb.append("<b>").append(key).append("</b>").append(" : ")
              .append(value)
              .append("<br>");
        }
    }

    /**
     * Every result is logged. For either update request code, a non-OK result clears the
     * last-immediate-installing flag, while RESULT_OK leaves it as it is. Other request codes are
     * only logged.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult (requestCode, resultCode, data);
        MyDebug.Log_d ("___onActivityResult___", "requestCode = " + requestCode + " - resultCode = " + resultCode + " - data = " + data);

        if (requestCode == UPDATE_IMMEDIATE_REQUEST_CODE)
        {
            if (resultCode != RESULT_OK)
            {
                UpdateAppUtils.setLastImmediateInstalling (activity, false);
            }
        }

        if (requestCode == UPDATE_FLEXIBLE_REQUEST_CODE)
        {
            if (resultCode != RESULT_OK)
            {
                UpdateAppUtils.setLastImmediateInstalling (activity, false);
            }
        }
    }

    /**
     * When a drawer is present and its start panel is open, back only closes the panel. Without a
     * drawer, or when it is closed, the normal back behaviour runs.
     */
    @Override public void onBackPressed()
    {
        // get Drawer Layout
        DrawerLayout drawerLayout = findViewById (R.id.drawer_layout);

        if (drawerLayout != null)
        {
            // close the drawer if it is open
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            else
                // Regular back-button
                super.onBackPressed();
        }
        else
            // Regular back-button
            super.onBackPressed();
    }

    /**
     * Routes clicks by view id. The website, e-mail and social-link branches need the activity
     * field and do nothing while it is null; the help-dialog and update branches run regardless.
     * Ids not listed are ignored.
     */
    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imageViewAppIcon:
                // The app icon opens the Build fields dialog, which in turn offers the full device
                // report.
                openBuildInformationDialog();
                break;

            case R.id.appwebsite:
                if (activity != null)
                    Utils.openBrowser(activity, getString(R.string.settings_app_support_url));
                break;

            case R.id.appemailaddress:
                if (activity != null)
                    Utils.sendEmail (activity);
                break;

            case R.id.appfacebookaddress:
                if (activity != null)
                    Utils.openBrowser(activity, getString(R.string.settings_app_facebook_url));
                break;

            case R.id.appcopyrightnotice:
                Utils.launchHelpDialogOrWindow (this, R.string.HelpCopyrightNotice, R.string.settings_app_copyright_notice, null);
                break;

            case R.id.appfaqbutton:
                Utils.launchHelpDialogOrWindow (this, R.string.FAQHelpWindow, R.string.settings_app_faq_tooltip, null);
                break;

            case R.id.apphistorybutton:
                Utils.launchHelpDialogOrWindow (this, R.string.HelpAboutAppHistory, R.string.aboutinfoapphistory_long, null);
                break;

            case R.id.appimportantnotification:
                Utils.launchHelpDialogOrWindow (this, R.string.HelpAboutImportantNotice, R.string.aboutinfoimportantnotice, null);
                break;

            case R.id.appsourcecredits:
                Utils.launchHelpDialogOrWindow (this, R.string.HelpWindowAppCredits, R.string.aboutinfoappcredits_brief, null);
                break;

            case R.id.appupdatethisapp:
                // Starts the update procedure with the shared activity and the boolean set to
                // false.
                UpdateAppClass.updateAppProcedure(activity, false);
                break;

            default:
                break;
        }
    }

    /**
     * Forwards the new configuration to the drawer toggle so its indicator matches the current
     * layout; there is nothing to forward on rail layouts.
     */
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if (actionBarDrawerToggle != null)
        {
            actionBarDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        // Runs before the layout is inflated; a theme change on an activity only affects views
        // inflated after it.
        SettingsUtils.SetActivityTheme (this);

        //=========================================================================

        // Use Layout with Navigation-Bar
        Utils.setActivityContentView (this, R.layout.navbar_activity_about, R.layout.fixed_navbar_activity_about);

        Toolbar mToolbar = findViewById (R.id.toolbar_config);
        setSupportActionBar (mToolbar);

        // Everything that touches the action bar is skipped if setSupportActionBar left it null.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            // If we in DEBUG-Mode
            if (MyDebug.getCurrentDebugState())
            {
                // The build date is a fixed millisecond value written into the code, formatted
                // with short date and time in the default locale.
                final Date buildDate      = new Date(1714478855118L);
                final String buildDate_s  = DateFormat.getDateTimeInstance (DateFormat.SHORT, DateFormat.SHORT).format(buildDate);
                String s = String.valueOf (getSupportActionBar().getTitle());

                // Debugging-Version
                getSupportActionBar().setTitle(s + " (" + buildDate_s + ")");
                getSupportActionBar().setSubtitle(Utils.getDisplayMetrics(this));
            }
            else
                getSupportActionBar().setSubtitle(getString(R.string.ActionBarSubtitle_AboutWindow));
        }

        //=========================================================================

        // via Navigation View
        NavigationView navigationView = findViewById (R.id.nav_view);
        DrawerLayout mDrawerLayout    = findViewById (R.id.drawer_layout);

        // If Nav-Drawer is present
        if (mDrawerLayout != null && navigationView != null)
        {
            // Links the drawer to the toolbar's navigation button. It is only built when both the
            // drawer and its NavigationView are present; syncState then sets the indicator to the
            // drawer's current state.
            actionBarDrawerToggle = new ActionBarDrawerToggle (
                    this,
                    mDrawerLayout,
                    mToolbar,
                    R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close);

            mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
            actionBarDrawerToggle.syncState();
            navigationView.setNavigationItemSelectedListener (this);
        }

        // via Navigation Rail-View
        NavigationRailView navRail = findViewById (R.id.nav_rail_about);
        if (navRail != null)
        {
            // The rail reports selections through the same onNavigationItemSelected used by the
            // drawer.
            navRail.setOnItemSelectedListener (this);
            Utils.setNavigationRailWidth (navRail, this);
        }


        // Debug-only walk of a vector drawable through VectorNodes. It logs the children of
        // "vector_group" down to two levels, giving group names with child counts and path names,
        // and then the fill colour, in hex, of two named paths when they are found.
        if (MyDebug.getCurrentDebugState())
        {
            VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(this.getResources(), R.drawable.switch_bright_slider, null);
            MyDebug.Log_d("___vectorDrawable_Tint__", "vectorDrawable = " + vectorDrawable);

            if (vectorDrawable != null)
            {
                Object vMainVectorGroup = VectorNodes.getTargetByName(vectorDrawable, "vector_group");
                ArrayList vectorGroup = VectorNodes.getChildren(vMainVectorGroup);

                for (int i = 0; i < vectorGroup.size(); i++)
                {
                    Object mVectorNode = vectorGroup.get(i);

                    // Groups are opened one level deeper; any group found at that second level is
                    // only logged with its size, not walked.
                    if (VectorNodes.isGroup(mVectorNode))
                    {
                        Object childGroup = mVectorNode;
                        String childGroupName = VectorNodes.getGroupName(childGroup);
                        ArrayList vectorChildGroup = VectorNodes.getChildren(childGroup);
                        MyDebug.Log_d("___vectorDrawable_childGroup__", "childGroup = " + childGroupName + " -> " + vectorChildGroup.size());

                        for (int j = 0; j < vectorChildGroup.size(); j++)
                        {
                            Object mVectorNode2 = vectorChildGroup.get(j);

                            if (VectorNodes.isGroup(mVectorNode2))
                            {
                                Object childGroup2 = mVectorNode2;
                                MyDebug.Log_d("___vectorDrawable_childGroup2__", "childGroup2 = " + VectorNodes.getGroupName(childGroup2) + " -> " + VectorNodes.getChildren(childGroup2).size());
                            }
                            else
                            if (VectorNodes.isPath(mVectorNode2))
                            {
                                Object childPath = mVectorNode2;
                                MyDebug.Log_d("___vectorDrawable_childPath__", "childPath2 = " + VectorNodes.getPathName(childPath));
                            }
                        } // for
                    }
                    else
                    if (VectorNodes.isPath(mVectorNode))
                    {
                        Object childPath = mVectorNode;
                        MyDebug.Log_d("___vectorDrawable_childPath__", "childPath = " + VectorNodes.getPathName(childPath));
                    }
                }

                Object vFullPath1 = VectorNodes.getTargetByName(vectorDrawable, getString(R.string.drawable_vector_baseone_zone));
                MyDebug.Log_d("___vFullPath_Tinted1___", "vFullPath1 = " + vFullPath1);
                if (vFullPath1 != null)
                    MyDebug.Log_d("___vFullPath_Tinted2___", "vFullPath1 = " + Integer.toHexString(VectorNodes.getFillColor(vFullPath1)));

                Object vFullPath2 = VectorNodes.getTargetByName(vectorDrawable, getString(R.string.drawable_vector_basetwo_zone));
                MyDebug.Log_d("___vFullPath_Tinted2___", "vFullPath2 = " + vFullPath2);
                if (vFullPath2 != null)
                    MyDebug.Log_d("___vFullPath_Tinted2___", "vFullPath2 = " + Integer.toHexString(VectorNodes.getFillColor(vFullPath2)));
            }
        }

        //=========================================================================
        // Set Callback-Handler
        //=========================================================================
        activity = this;

        // Each view is looked up and bound only if the current layout contains it. The icon and
        // the text buttons all share onClick and get a tooltip from a string resource.
        ImageView imageView = findViewById (R.id.imageViewAppIcon);
        if (imageView != null)
        {
            imageView.setOnClickListener (this);
            TooltipCompat.setTooltipText (imageView, getString (R.string.ssidinfo_deviceinfo));
        }

        Button appwebsite = findViewById (R.id.appwebsite);
        if (appwebsite != null)
        {
            appwebsite.setOnClickListener (this);
            TooltipCompat.setTooltipText (appwebsite, getString (R.string.settings_app_support_summary));
        }

        Button appemailaddress = findViewById (R.id.appemailaddress);
        if (appemailaddress != null)
        {
            appemailaddress.setOnClickListener (this);
            TooltipCompat.setTooltipText (appemailaddress, getString (R.string.settings_app_support_sendmail));
        }

        Button appfacebookaddress = findViewById (R.id.appfacebookaddress);
        if (appfacebookaddress != null)
        {
            appfacebookaddress.setOnClickListener (this);
            TooltipCompat.setTooltipText (appfacebookaddress, getString (R.string.settings_app_facebook_tooltip));
        }

        Button importantnotification = findViewById (R.id.appimportantnotification);
        if (importantnotification != null)
        {
            importantnotification.setOnClickListener (this);
            TooltipCompat.setTooltipText (importantnotification, getString (R.string.aboutinfoimportantnotice));
        }

        Button appcopyrightnotice = findViewById (R.id.appcopyrightnotice);
        if (appcopyrightnotice != null)
        {
            appcopyrightnotice.setOnClickListener (this);
            TooltipCompat.setTooltipText (appcopyrightnotice, getString (R.string.settings_app_copyright_notice));
        }

        Button appfaqbutton = findViewById (R.id.appfaqbutton);
        if (appfaqbutton != null)
        {
            appfaqbutton.setOnClickListener (this);
            TooltipCompat.setTooltipText (appfaqbutton, getString (R.string.settings_app_faq_tooltip));
        }

        Button apphistorybutton = findViewById (R.id.apphistorybutton);
        if (apphistorybutton != null)
        {
            apphistorybutton.setOnClickListener (this);
            TooltipCompat.setTooltipText (apphistorybutton, getString (R.string.aboutinfoapphistory_long));
        }

        Button sourcecredits = findViewById (R.id.appsourcecredits);
        if (sourcecredits != null)
        {
            sourcecredits.setOnClickListener (this);
            TooltipCompat.setTooltipText (sourcecredits, getString (R.string.aboutinfoappcredits_brief));
        }

        Button appUpdateThisApp = findViewById (R.id.appupdatethisapp);
        if (appUpdateThisApp != null)
        {
            TooltipCompat.setTooltipText (appUpdateThisApp, getString (R.string.apkdownloadstring));

            // The premium variant always enables the update button. Otherwise it is enabled only
            // from Lollipop, and older devices get a disabled button with no listener and no
            // badge.
            if (Utils.isPremiumVariant())
            {
                appUpdateThisApp.setEnabled(true);
                appUpdateThisApp.setOnClickListener (this);

                UpdateAppUtils.setAboutWindowUpdateBadge (activity, appUpdateThisApp, findViewById (R.id.update_framelayout));
            }
            else
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    appUpdateThisApp.setEnabled (true);
                    appUpdateThisApp.setOnClickListener (this);
                    UpdateAppUtils.setAboutWindowUpdateBadge (activity, appUpdateThisApp, findViewById (R.id.update_framelayout));
                }
                else
                    appUpdateThisApp.setEnabled (false);
            }
        }

        // The image buttons bypass onClick; each is bound to its own opener through a method
        // reference.
        ImageView btnAppMgr = findViewById (R.id.btn_app_appmgr);
        if (btnAppMgr != null)
        {
            btnAppMgr.setOnClickListener(this::openAppMgrWebsite);
            TooltipCompat.setTooltipText (btnAppMgr, getString (R.string.about_boxinfo_appmgr_summary));
        }

        ImageView btnCcd = findViewById (R.id.btn_app_ccd);
        if (btnCcd != null)
        {
            btnCcd.setOnClickListener(this::openCcdWebsite);
            TooltipCompat.setTooltipText (btnCcd, getString (R.string.about_boxinfo_ccd_summary));
        }

        ImageView btnIbanCd = findViewById (R.id.btn_app_ibancd);
        if (btnIbanCd != null)
        {
            btnIbanCd.setOnClickListener(this::openIbanCdWebsite);
            TooltipCompat.setTooltipText (btnIbanCd, getString (R.string.about_boxinfo_ibancd_summary));
        }

        ImageView btnPst = findViewById (R.id.btn_app_pst);
        if (btnPst != null)
        {
            btnPst.setOnClickListener(this::openPstWebsite);
            TooltipCompat.setTooltipText (btnPst, getString (R.string.about_boxinfo_pst_summary));
        }

        ImageView btnQdc = findViewById (R.id.btn_app_qdc);
        if (btnQdc != null)
        {
            btnQdc.setOnClickListener(this::openQdcWebsite);
            TooltipCompat.setTooltipText (btnQdc, getString (R.string.about_boxinfo_qdc_summary));
        }

        ImageView btnSsid = findViewById (R.id.btn_app_ssid);
        if (btnSsid != null)
        {
            btnSsid.setOnClickListener(this::openSsidWebsite);
            TooltipCompat.setTooltipText (btnSsid, getString (R.string.about_boxinfo_ssid_summary));
        }

        ImageView btnTsw = findViewById (R.id.btn_app_tsw);
        if (btnTsw != null)
        {
            btnTsw.setOnClickListener(this::openTswWebsite);
            TooltipCompat.setTooltipText (btnTsw, getString (R.string.about_boxinfo_tsw_summary));
        }

        ImageView btnWol = findViewById (R.id.btn_app_wol);
        if (btnWol != null)
        {
            btnWol.setOnClickListener(this::openWolWebsite);
            TooltipCompat.setTooltipText (btnWol, getString (R.string.about_boxinfo_wol_summary));
        }

        //=========================================================================

        try
        {
            final Date buildDate = new Date(1714478855118L);
            final String buildDate_s = DateFormat.getDateInstance(DateFormat.MEDIUM).format(buildDate);

            // getPackageInfo for the app's own package; its checked NameNotFoundException is
            // caught by the catch at the end of the block.
            PackageInfo pInfo = getPackageManager().getPackageInfo (getPackageName(), 0);
            Utils.writeLogCurrentBuild ();

            TextView textView_buildrelease = findViewById (R.id.abouttextview_buildrelease);
            textView_buildrelease.setText (pInfo.versionName);

            TextView textView_builddate = findViewById (R.id.abouttextview_builddate);
            textView_builddate.setText (buildDate_s);

            TextView textView_minsdk = findViewById (R.id.abouttextview_minsdk);
            // The minimum SDK is a fixed 19 here. It is shown with its OS name when Utils returns
            // one, and as the bare number otherwise.
            int minSdkVersion = 19;
            String minOSName = Utils.getAndroidOSName (minSdkVersion, false, false);
            if (!minOSName.isEmpty())
                textView_minsdk.setText (minSdkVersion + " (" + minOSName + ")");
            else
                textView_minsdk.setText (String.valueOf(minSdkVersion));

            TextView textView_targetsdk = findViewById (R.id.abouttextview_targetsdk);
            // The target SDK is read from the installed ApplicationInfo and shown in the same
            // "number (name)" form.
            int targetSdkVersion = getApplicationContext ().getApplicationInfo().targetSdkVersion;
            String targetOSName = Utils.getAndroidOSName (targetSdkVersion, false, false);
            if (!targetOSName.isEmpty())
                textView_targetsdk.setText (targetSdkVersion + " (" + targetOSName + ")");
            else
                textView_targetsdk.setText (String.valueOf(targetSdkVersion));

            TextView textView_downloadedfrom = findViewById (R.id.abouttextview_downloadedfrom);
            String texts = String.format("%s", "Google Store");
            textView_downloadedfrom.setText(texts);

            TextView textView_currentrelease = findViewById (R.id.abouttextview_currentrelease);
            // On release builds Build.VERSION.CODENAME is "REL". Preview builds carry the preview
            // name instead, and for those the build ID is added on wide screens.
            String codeName = Build.VERSION.CODENAME;

            // current build is a Non-Development-Relase ?
            if (codeName.toLowerCase().contains("rel"))
            {
                String osName = Utils.getAndroidOSName (Build.VERSION.SDK_INT, false, false);
                if (!osName.isEmpty())
                    textView_currentrelease.setText(Build.VERSION.RELEASE + " (" + osName + ")");
                else
                    textView_currentrelease.setText(Build.VERSION.RELEASE);
            }
            else
            {
                // Show the build ID only on wide screens
                if (Utils.GetDeviceDPWidth (this) >= 640)
                    textView_currentrelease.setText (codeName + " (" + Build.ID + ")");
                else
                    textView_currentrelease.setText (codeName);
            }

            //==========================================================================

            final TextView textView_compilerversion = findViewById (R.id.abouttextview_compilerversion);

            // The text view's measured width is only known after layout, so the decision is
            // deferred to the first global layout pass. The listener removes itself first so it
            // runs once.
            textView_compilerversion.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Remove the listener to avoid multiple callbacks
                            textView_compilerversion.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // Determine if the text fits on one row
                            int availableWidth = textView_compilerversion.getMeasuredWidth();
                            String textOneString = getString(R.string.about_compiler_version) + getString(R.string.AndroidStudioRelease) + ", " + getString(R.string.about_java_version) + " " + getString(R.string.BuildJavaVersionString) + ").";
                            String textTwoStringA = getString(R.string.about_compiler_version) + getString(R.string.AndroidStudioRelease) + ",";
                            String textTwoStringB = getString(R.string.about_java_version) + " " + getString(R.string.BuildJavaVersionString) + ").";

                            // The one-line text is measured with the view's own Paint and compared
                            // with the measured width. If it doesn't fit, the text is split after
                            // the comma and the wider half must fit. When neither fits, the
                            // one-line text is kept and the view wraps it.
                            float textWidthOneRow = textView_compilerversion.getPaint().measureText(textOneString);
                            MyDebug.Log_d("___textWidthOneRow___", textWidthOneRow + " -> " + textView_compilerversion.getMeasuredWidth());

                            if (textWidthOneRow < availableWidth)
                            {
                                // All text fits in one row
                                textView_compilerversion.setText(textOneString);
                            }
                            else
                            {
                                // Text should be split into two rows

                                // Measure the width of both texts separately and set the higher of two values
                                float textTwoWidthA = textView_compilerversion.getPaint().measureText(textTwoStringA);
                                float textTwoWidthB = textView_compilerversion.getPaint().measureText(textTwoStringB);
                                float textTwoRows   = Math.max(textTwoWidthA, textTwoWidthB);
                                MyDebug.Log_d("___textWidthTwoRows___", textTwoRows + " -> " + textView_compilerversion.getMeasuredWidth());

                                if (textTwoRows < availableWidth)
                                {
                                    // All text now fits in two rows
                                    textView_compilerversion.setText(textTwoStringA + "\n" + textTwoStringB);
                                }
                                else
                                    // Use one-row String for safety
                                    textView_compilerversion.setText(textOneString);
                            }
                        }
                    }
            );

            //==========================================================================
            // Set Dynamic Color
            if (imageView != null)
            {
                // With dynamic colours on, the monochrome app icon is tinted with the theme
                // accent. If the accent lookup returns 0, the icon from the layout stays
                // unchanged.
                if (SettingsUtils.getPreferenceThemeDynamicColors(this))
                {
                    final int maxKeyValueHeightWidth = (int) getResources().getDimension(R.dimen.abouticonsize);

                    // The icon resource is decoded and scaled to a square of the abouticonsize
                    // dimension, in pixels.
                    Bitmap customBitmap = WidgetDrawClass.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_about_app_monochromatic_image), maxKeyValueHeightWidth, maxKeyValueHeightWidth, true);

                    if (customBitmap != null)
                    {
                        // Canvas needs a mutable bitmap, so the scaled bitmap is copied as mutable
                        // ARGB_8888 before it is wrapped in a drawable and drawn on.
                        customBitmap = customBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        Drawable customDrawable = DrawableCompat.wrap(new BitmapDrawable(this.getResources(), customBitmap));

                        int widgetForegroundColor = WidgetUtils.getThemeAccentColor(this, 0);

                        if (widgetForegroundColor != 0)
                        {
                            DrawableCompat.setTint(customDrawable, widgetForegroundColor);

                            // The tinted drawable is drawn onto a canvas over the same bitmap,
                            // which is then set directly on the ImageView.
                            Canvas canvas = new Canvas(customBitmap);
                            customDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            customDrawable.draw(canvas);

                            imageView.setImageBitmap(customBitmap);
                        }
                    }
                }
            }

            //==========================================================================

            launchOpenFileActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    this::handleOpenFileResult);

        }
        catch (Exception e)
        {
            MyDebug.Log_d ("__AboutActivity Exception__", e.toString());
        }
    }

    /**
     * Shared by the drawer and the rail. Home and Settings start their activities and close the
     * drawer. About returns at once because this screen is already open. Help returns false and
     * does nothing while the window is split. Exit returns right after ExitActivity.exit without
     * closing the drawer.
     */
    @Override public boolean onNavigationItemSelected (MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            case R.id.nav_home:
                // Start MainActivity
                Intent i = new Intent (this, MainActivity.class);
                startActivity (i);
                break;

            case R.id.menu_settings:
                i = new Intent (this, SettingsActivity.class);
                startActivity (i);
                break;

            case R.id.menu_about:
                return true;

            case R.id.menu_tutorial:
                Utils.runTutorial(this);
                break;

            case R.id.menu_help:
                if (! Utils.isSplittedWindow)
                {
                    Intent intent = new Intent (this, HelpActivity.class);
                    startActivity (intent);
                }
                else return false;
                break;

            case R.id.menu_exit:
                ExitActivity.exit(this);
                return true;

            default:
                break;
        }

        // get Drawer Layout
        DrawerLayout drawerLayout = findViewById (R.id.drawer_layout);

        // Rail layouts have no DrawerLayout, so this step only applies to drawer layouts.
        if (drawerLayout != null)
        {
            // close the drawer
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        return true;
    }

    /**
     * The toolbar's up/home item is handled as a back press, so an open drawer closes before the
     * activity is left.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        // Activity's own optionsMenu
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected (item);
    }

    /**
     * Syncing again after restoration makes the drawer indicator reflect a drawer that was
     * restored in the open state.
     */
    @Override public void onPostCreate (Bundle savedInstanceState)
    {
        super.onPostCreate (savedInstanceState);

        if (actionBarDrawerToggle != null)
        {
            // Sync the State of the Toggle
            actionBarDrawerToggle.syncState();
        }
    }

    /**
     * Marks About as the selected item in whichever navigation the layout has. The non-premium
     * variant also runs the update check procedure on each resume from Lollipop onward.
     */
    @Override public void onResume()
    {
        super.onResume();

        // mark the About entry in the nav-drawer and in the nav-rail
        Utils.setNavigationBarChecked (this, R.id.menu_about, R.id.nav_view);
        Utils.setNavigationRailChecked (this, R.id.menu_about, R.id.nav_rail_about);

        //---------------------------------------------------------------------

        if (! Utils.isPremiumVariant())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                UpdateAppClass.onResumeAppProcedure (activity);
            }
        }
    }

    /**
     * Lists Build and Build.VERSION fields as rows and shows them in a material message dialog.
     * The dialog receives onBuildInformationClick as its click listener, which leads to the full
     * device report. Fields added in later SDKs are read only behind matching version checks.
     */
    public void openBuildInformationDialog()
    {
        View.OnClickListener buildInfoClickListener = this::onBuildInformationClick;
        StringBuilder sb = new StringBuilder();

        BuildInfoRows.appendRow(sb, "Board", Build.BOARD);
        BuildInfoRows.appendRow(sb, "Bootloader", Build.BOOTLOADER);
        BuildInfoRows.appendRow(sb, "Brand", Build.BRAND);
        BuildInfoRows.appendRow(sb, "CPU_ABI", Build.CPU_ABI);
        BuildInfoRows.appendRow(sb, "CPU_ABI2", Build.CPU_ABI2);
        BuildInfoRows.appendRow(sb, "Device", Build.DEVICE);
        BuildInfoRows.appendRow(sb, "Display", Build.DISPLAY);
        BuildInfoRows.appendRow(sb, "Fingerprint", Build.FINGERPRINT);
        BuildInfoRows.appendRow(sb, "Hardware", Build.HARDWARE);
        BuildInfoRows.appendRow(sb, "Host", Build.HOST);
        BuildInfoRows.appendRow(sb, "ID", Build.ID);
        BuildInfoRows.appendRow(sb, "Manufacturer", Build.MANUFACTURER);
        BuildInfoRows.appendRow(sb, "Model", Build.MODEL);

        int sdkInt = Build.VERSION.SDK_INT;

        // ODM_SKU, SKU and the SOC fields exist only after R, which is why these checks use >
        // rather than >=.
        if (sdkInt > Build.VERSION_CODES.R)
            BuildInfoRows.appendRow(sb, "ODM_SKU", Build.ODM_SKU);

        BuildInfoRows.appendRow(sb, "Product", Build.PRODUCT);

        if (sdkInt > Build.VERSION_CODES.R)
        {
            BuildInfoRows.appendRow(sb, "SKU", Build.SKU);
            BuildInfoRows.appendRow(sb, "SOC Manufacturer", Build.SOC_MANUFACTURER);
            BuildInfoRows.appendRow(sb, "SOC Model", Build.SOC_MODEL);
        }

        // The three ABI arrays exist from Lollipop and are written through appendArrayRow.
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP)
        {
            BuildInfoRows.appendArrayRow(sb, "Supported 32 bit Abis", Build.SUPPORTED_32_BIT_ABIS);
            BuildInfoRows.appendArrayRow(sb, "Supported 64 bit Abis", Build.SUPPORTED_64_BIT_ABIS);
            BuildInfoRows.appendArrayRow(sb, "Supported Abis", Build.SUPPORTED_ABIS);
        }

        BuildInfoRows.appendRow(sb, "Tags", Build.TAGS);

        // Build.TIME is in milliseconds. A build made on the current day is shown with its time
        // only, any other with its date and time, both in MEDIUM style.
        long buildTime = Build.TIME;
        Date buildTimeDate = new Date(buildTime);
        boolean isToday = DateUtils.isToday(buildTime);

        // show only the time if the build was made today
        BuildInfoRows.appendRow(sb, "Time", isToday ?
                DateFormat.getTimeInstance(DateFormat.MEDIUM).format(buildTimeDate) :
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(buildTimeDate));

        BuildInfoRows.appendRow(sb, "Type", Build.TYPE);
        BuildInfoRows.appendRow(sb, "User", Build.USER);

        if (sdkInt >= Build.VERSION_CODES.M)
            BuildInfoRows.appendRow(sb, "Version Base OS", Build.VERSION.BASE_OS);

        BuildInfoRows.appendRow(sb, "Version Codename", Build.VERSION.CODENAME);
        BuildInfoRows.appendRow(sb, "Version Incremental", Build.VERSION.INCREMENTAL);

        if (sdkInt >= Build.VERSION_CODES.M)
            BuildInfoRows.appendRow(sb, "Version Preview SDK Int", String.valueOf(Build.VERSION.PREVIEW_SDK_INT));

        BuildInfoRows.appendRow(sb, "Version Release", Build.VERSION.RELEASE);

        if (sdkInt >= Build.VERSION_CODES.R)
            BuildInfoRows.appendRow(sb, "Version Release/Codename", Build.VERSION.RELEASE_OR_CODENAME);

        if (sdkInt >= Build.VERSION_CODES.TIRAMISU)
            BuildInfoRows.appendRow(sb, "Version Release or Preview Display", Build.VERSION.RELEASE_OR_PREVIEW_DISPLAY);

        // BuildInfoRows signals an unavailable SDK extension version with a negative number, and
        // the row is then left out.
        int sdkExtension = BuildInfoRows.getSdkExtensionVersion();
        if (sdkExtension >= 0)
            BuildInfoRows.appendRow(sb, "Version SDK Extension", String.valueOf(sdkExtension));

        BuildInfoRows.appendRow(sb, "Version SDK Integer", String.valueOf(sdkInt));

        // look up the name of the current SDK level in VERSION_CODES
        Field[] fields = Build.VERSION_CODES.class.getFields();
        String sdkName = "";
        for (Field field : fields)
        {
            try
            {
                if (field.getInt(Build.VERSION_CODES.class) == Build.VERSION.SDK_INT)
                    sdkName = field.getName();
            }
            // a host may add non-int fields to the class (Robolectric does)
            catch (IllegalAccessException | IllegalArgumentException e)
            {
            }
        }
        BuildInfoRows.appendRow(sb, "Version SDK Name", sdkName);

        int currentSdkInt = Build.VERSION.SDK_INT;
        if (currentSdkInt >= Build.VERSION_CODES.M)
            BuildInfoRows.appendRow(sb, "Version Security Patch", Build.VERSION.SECURITY_PATCH);

        // WebView.getCurrentWebViewPackage needs Android O and can return null. The version row is
        // added only when a package with a non-empty versionName is found.
        PackageInfo webViewPackage = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? WebView.getCurrentWebViewPackage() : null;
        if (webViewPackage != null)
        {
            String versionName = webViewPackage.versionName;
            if (versionName != null && !versionName.isEmpty())
                BuildInfoRows.appendRow(sb, "WebView Version", versionName);
        }

        // If we in DEBUG-Mode
        if (MyDebug.getCurrentDebugState())
        {
            sb.append("<br>");
            putAvailableDataString(sb, "Widget Update Booked", String.valueOf(WidgetUtilsRegisters.isWidgetUpdateBooked));
            putAvailableDataString(sb, "Widget Update Once", String.valueOf(WidgetUtilsRegisters.forceWidgetUpdateOnce));
            putAvailableDataString(sb, "Widget Update Counter", String.valueOf(WidgetUtilsRegisters.widgetUpdateCounter));
            putAvailableDataString(sb, "Widget Update Max Counter", String.valueOf(SettingsUtils.getPreferenceWidgetUpdateMaxQueueCounter(this)));
            putAvailableDataString(sb, "Widget Update Post Delay (Normal)", String.valueOf(SettingsUtils.getPreferenceWidgetUpdatePostDelay(this)));

            if (currentSdkInt >= Build.VERSION_CODES.LOLLIPOP)
                putAvailableDataString(sb, "Widget Update Post Delay (PowerSave)", String.valueOf(SettingsUtils.getPreferenceWidgetPowerSaveUpdatePostDelay(this)));

            putAvailableDataString(sb, "Widget Update String Last Check", String.valueOf(SettingsUtils.getPreferenceWidgetUpdateLastUpdateCheckStringDebug(this)));
        }

        // Shows the collected rows under the device-info title. The build-information listener and
        // the notification text are passed along with the HTML.
        Utils.materialDisplayMessage(this, String.valueOf(sb), getString(R.string.ssidinfo_deviceinfo), true, buildInfoClickListener,
                getString(R.string.aboutinfonotification_brief));
    }
}
