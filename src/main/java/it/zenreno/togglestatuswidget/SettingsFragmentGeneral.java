/*
 * Builds and drives the general settings screen. onCreatePreferences inflates the general
 * preferences XML and registers result launchers for the notification permission and for the
 * settings import and export file pickers. It then attaches one shared change listener and one
 * shared click listener to the preferences it finds, and fills summaries and visibility from the
 * current system state. Changes are routed by key through onPreferenceChanged, which stores values
 * through SettingsUtils and often calls restartSettingsActivity; clicks are routed through
 * onPreferenceClicked, which opens system pages, permission prompts, file pickers, browser pages
 * or a dialog. onResume re-runs the display helpers so the permission summaries follow changes
 * made outside the app, and the language list is kept in static arrays on LocaleConfigParser.
 */
package it.zenreno.togglestatuswidget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;
import androidx.core.os.LocaleListCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.material.color.DynamicColors;

import app.helpdialog.ZoomableHelpDialog;

import i18n.locale.LocaleCache;
import i18n.locale.LocaleLabel;

import it.zenreno.togglestatuswidget.ui.LocaleHelper;
import it.zenreno.togglestatuswidget.ui.LocaleStore;
import it.zenreno.togglestatuswidget.ui.UpdateAppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.barcode.internal.LocaleConfigParser;
import localeconfig.LocalePickerUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class SettingsFragmentGeneral extends PreferenceFragmentCompat {
    /**
     * Tag of the language the pre-API-33 list shows or last applied. The empty string stands for
     * the system-default entry. onPreferenceChanged compares a new selection against this value
     * and skips re-applying a language that is already current.
     */
    private String currentLocaleStringValue = "";
    /**
     * Obtained from the activity in onCreatePreferences and null before that. Both permission
     * displays and onNotificationPermissionResult treat a null manager as notifications being
     * disabled.
     */
    NotificationManager notificationManager = null;
    /**
     * Captured in onCreatePreferences. Most click and change branches dereference it without a
     * null check, so they rely on that method having run with an attached activity.
     */
    private FragmentActivity fragmentActivity;
    /**
     * Channel created in requestForPermissionNotificationsAccess just before the permission
     * prompt. onNotificationPermissionResult posts its confirmation notification on it, so the
     * channel exists by the time that notification is shown.
     */
    static final String CHANNEL_ID = "notification_access_channel";
    /**
     * Notification id passed together with CHANNEL_ID when the confirmation notification is posted
     * after access is granted.
     */
    static final int NOTIFICATION_ID = 10000;
    /**
     * Registered in onCreatePreferences with the RequestPermission contract. Launching it shows
     * the system POST_NOTIFICATIONS prompt and delivers the granted flag to
     * onNotificationPermissionResult.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher;

    /**
     * Shows the unused-app-restrictions entry only for a release that is not the extended one, on
     * API 30 and later. Its summary says whether the package manager reports the app as exempt
     * from auto-revoke. Visibility starts as hidden and is set once at the end, so every path that
     * never sets the flag hides the entry. When no context is attached, nothing is changed, not
     * even visibility.
     */
    private void displayAutoRevokeWhitelisted() {
        boolean shouldDisplay = false;

        @SuppressLint("VisibleForTests")
        Preference button_autorevoke_whitelisted = findPreference("button_autorevoke_whitelisted");

        if (button_autorevoke_whitelisted != null) {

            if (getContext() != null) {
                //if basic version
                if (!Utils.isAppExtendedRelease(getContext())) {

                    //only for API level >=30 (Android 11)
                    if (Build.VERSION.SDK_INT >= 30) {

                        shouldDisplay = true;

                        // isAutoRevokeWhitelisted exists only from API 30, which the enclosing
                        // version check guarantees.
                        PackageManager manager = getContext().getPackageManager();

                        try {

                            boolean isWhitelisted = manager.isAutoRevokeWhitelisted();
                            MyDebug.Log_d("___isWhiteListed___", String.valueOf(isWhitelisted));

                            // When the app is not whitelisted, the system may revoke its
                            // permissions when it goes unused, so the summary reports that
                            // restriction as on.
                            if (!isWhitelisted) {
                                button_autorevoke_whitelisted.setSummary(R.string.app_activity_unused_on);
                            } else {
                                button_autorevoke_whitelisted.setSummary(R.string.app_activity_unused_off);
                            }

                        } catch (Exception ex) {
                            // A failing query hides the entry rather than showing a state that
                            // could not be read.
                            shouldDisplay = false;
                            MyDebug.Log_d("___isWhiteListed Exception___", ex.toString());
                        }

                    }
                }

                // Example: on the extended release the flag is never set to true, so the entry is
                // hidden. On API 30+ with a successful query it is shown.
                button_autorevoke_whitelisted.setVisible(shouldDisplay);
            }
        }
    }

    /**
     * Fills the pre-API-33 language list from the locales_config XML and selects the entry for the
     * app's current locale. Each parsed tag becomes a LocaleLabel with a display label. The labels
     * are sorted, and a system-default entry is inserted at index 0. Three parallel arrays are
     * then published statically on LocaleConfigParser. The summary and value are chosen by
     * matching AppCompatDelegate's application locales against those arrays.
     */
    private void displayCurrentAppLanguage() {
        @SuppressLint("VisibleForTests")
        Preference button_app_currentapplanguage = findPreference("button_app_currentapplanguage");
        if (button_app_currentapplanguage != null) {
            if (fragmentActivity != null) {
                // The button that opens the system language page is hidden whenever an activity
                // was captured. The list preference below is shown in its place.
                button_app_currentapplanguage.setVisible(false);
            }
        }

        // Reset first, so that if no list can be applied the logged and stored value is the empty
        // string, which means the system default.
        currentLocaleStringValue = "";

        FragmentActivity activity = getActivity();
        if (activity != null) {
            ListPreference button_app_currentapplanguage_preapi33 = (ListPreference) findPreference("button_app_currentapplanguage_preapi33");
            if (button_app_currentapplanguage_preapi33 != null) {
                button_app_currentapplanguage_preapi33.setVisible(true);

                Resources resources = activity.getResources();
                XmlResourceParser xml = null;
                int resId = R.xml.locales_config;
                try {
                    xml = resources.getXml(resId);

                    // Returns the language tags declared in the locale config. A missing resource
                    // is caught below and leaves the previously published arrays as they were.
                    ArrayList<String> localeListTemp = LocaleConfigParser.readLocaleConfig(xml, resources);

                    if (!localeListTemp.isEmpty()) {
                        ArrayList<LocaleLabel> mLocales = new ArrayList<>();

                        for (int i = 0; i < localeListTemp.size(); i++) {
                            String tag = localeListTemp.get(i);
                            // Only the first locale parsed from each tag is used. A null result
                            // skips the tag entirely.
                            Locale locale = LocaleListCompat.forLanguageTags(tag).get(0);
                            if (locale != null) {

                                // On API 24+ the label comes from LocaleCache. If that label is
                                // empty, or on older releases, LocalePickerUtils names the locale
                                // in the language of the default locale.
                                String label = "";
                                if (Build.VERSION.SDK_INT >= 24) {
                                    label = LocaleCache.forLocale(locale).getDisplayName();
                                    LocalePickerUtils.localeDisplayName(locale, Locale.getDefault());
                                }

                                if (label.isEmpty()) {
                                    label = LocalePickerUtils.localeDisplayName(locale, Locale.getDefault());
                                }

                                // A tag that ends with no label is dropped, so it never appears
                                // among the list entries.
                                if (!label.isEmpty()) {
                                    LocaleLabel appLocale = new LocaleLabel(locale, tag, label);
                                    mLocales.add(appLocale);
                                }
                            }
                        }

                        // sort the languages by their label
                        Collections.sort(mLocales, (first, second) -> first.regionName.compareTo(second.regionName));

                        //add default system language
                        mLocales.add(0, new LocaleLabel(null, null, activity.getString(R.string.settings_app_defaultapplanguage)));

                        //build the arrays for the listpreference
                        ArrayList<String> localeNames = new ArrayList<>();
                        // List values. For each language this is the languageName of its
                        // LocaleLabel; for the default entry it is "". onPreferenceChanged treats
                        // "" as "follow the system".
                        ArrayList<String> localeTags = new ArrayList<>();
                        // Each Locale's toString form, such as "pt_BR", and the text "null" for
                        // the default entry whose locale is null. These strings are used only to
                        // map AppCompat's current locale back to an index.
                        ArrayList<String> localeDisplayNames = new ArrayList<>();

                        // The three lists are appended in the same order, so index i names the
                        // same language in each. The sort ran before the default entry was
                        // inserted, so the default entry sits at index 0 whatever its text.
                        for (int i = 0; i < mLocales.size(); ++i) {
                            LocaleLabel currentLocale = mLocales.get(i);

                            // The visible entries come from regionName, the same field the sort
                            // compared.
                            localeNames.add(String.valueOf(currentLocale.regionName));
                            localeDisplayNames.add(String.valueOf(currentLocale.locale));
                            if (currentLocale.locale != null) {
                                localeTags.add(String.valueOf(currentLocale.languageName));
                            } else {
                                localeTags.add("");
                            }
                        }
                        //store the values public
                        LocaleConfigParser.localeDisplayNames = localeDisplayNames.toArray(new String[0]);
                        LocaleConfigParser.localeNames = localeNames.toArray(new String[0]);
                        LocaleConfigParser.localeTags = localeTags.toArray(new String[0]);
                    }

                } catch (Resources.NotFoundException ex) {
                    // no locales configuration: the stored lists stay unchanged
                } catch (XmlPullParserException | IOException e) {
                    resources.getResourceEntryName(resId);
                }

                // This check reads the static arrays, not the local lists. Arrays kept from an
                // earlier successful parse still fill the list when this parse failed or yielded
                // no tags.
                if (LocaleConfigParser.localeNames != null &&
                        LocaleConfigParser.localeNames.length > 0 &&
                        LocaleConfigParser.localeTags != null &&
                        LocaleConfigParser.localeTags.length > 0) {

                    button_app_currentapplanguage_preapi33.setEntries(LocaleConfigParser.localeNames);
                    button_app_currentapplanguage_preapi33.setEntryValues(LocaleConfigParser.localeTags);

                    LocaleListCompat defaultLocaleInfo = AppCompatDelegate.getApplicationLocales();
                    LocaleListCompat currentLocaleInfo = AppCompatDelegate.getApplicationLocales();

                    // An empty application-locale list means the app follows the system. The
                    // default entry at index 0 is shown as the summary, and its "" tag becomes the
                    // value.
                    if (currentLocaleInfo.isEmpty()) {
                        button_app_currentapplanguage_preapi33.setSummary(LocaleConfigParser.localeNames[0]);

                        currentLocaleStringValue = LocaleConfigParser.localeTags[0] + "";
                        button_app_currentapplanguage_preapi33.setValue(currentLocaleStringValue);

                    } else {
                        // Otherwise the first application locale is turned into its toString form
                        // and compared case-insensitively with localeDisplayNames. Example: config
                        // tag "pt-BR" gives display name "pt_BR". An app locale of pt-BR yields
                        // "pt_BR", matches, and sets that entry's label as the summary and "pt-BR"
                        // as the value. If nothing matches, the value set just before the loop
                        // stays and the summary is left unchanged.
                        String currentLanguageTag = currentLocaleInfo.get(0) + "";

                        currentLocaleStringValue = currentLanguageTag;
                        button_app_currentapplanguage_preapi33.setValue(currentLocaleStringValue);

                        for (int i = 0; i < LocaleConfigParser.localeDisplayNames.length; i++) {
                            //match by locale string
                            if (currentLanguageTag.equalsIgnoreCase((String) LocaleConfigParser.localeDisplayNames[i])) {
                                button_app_currentapplanguage_preapi33.setSummary(LocaleConfigParser.localeNames[i]);

                                currentLocaleStringValue = LocaleConfigParser.localeTags[i] + "";
                                button_app_currentapplanguage_preapi33.setValue(currentLocaleStringValue);
                                break;
                            }
                        }
                    }
                }
            }
        }

        MyDebug.Log_d("___currentLocaleStringValue___", currentLocaleStringValue);

        if (MyDebug.getCurrentDebugState()) {
            if (fragmentActivity != null) {
                MyDebug.Log_d("___theme_customization_overlay_packages___", android.provider.Settings.Secure.getString(fragmentActivity.getContentResolver(), "theme_customization_overlay_packages"));
            }
        }

    }

    /**
     * Enables the maximum-rows preference only while the preview is on. Does nothing when the
     * fragment is detached. Runs on resume and right after the disable-preview switch is stored.
     */
    private void displayMaxNumberRowsInPreview() {
        if (getContext() == null)
            return;

        // Despite its name, this holds the disable-preview flag, so true here disables the rows
        // setting.
        boolean enabled = SettingsUtils.getPreferenceMainWindowDisablePreview(getContext());

        @SuppressLint("VisibleForTests")
        Preference pref_mainwindow_preview_max_rows = findPreference(getString(R.string.flag_mainwindow_preview_max_rows));
        if (pref_mainwindow_preview_max_rows != null) {
            pref_mainwindow_preview_max_rows.setEnabled(!enabled);
        }
    }

    /**
     * Shows notification access only from API 33, where posting notifications needs a runtime
     * permission. Below that level the entry is hidden and marked as on. The status comes from
     * areNotificationsEnabled rather than from a permission check, so notifications turned off in
     * system settings also show as off.
     */
    private void displayNotificationsAccessPermission() {
        @SuppressLint("VisibleForTests")
        Preference notification_access = findPreference("button_notifications_access");

        if (notification_access != null) {
            if (getActivity() != null) {
                if (Build.VERSION.SDK_INT >= 33) {
                    boolean notificationsEnabled = notificationManager != null && notificationManager.areNotificationsEnabled();
                    if (!notificationsEnabled) {
                        notification_access.setSummary(R.string.notifications_access_off);
                    } else {
                        notification_access.setSummary(R.string.notifications_access_on);
                    }
                    notification_access.setVisible(true);
                } else {
                    notification_access.setVisible(false);
                    notification_access.setSummary(R.string.notifications_access_on);
                }
            }
        }
    }

    /**
     * Shows the display-over-other-apps status from API 23, reading it through
     * Utils.checkDisplayOverOtherAppsPermission. On those versions both outcomes keep the entry
     * visible and differ only in the summary text. On older versions the entry is hidden and
     * marked as on.
     */
    private void displayOverOtherAppsPermission() {
        @SuppressLint("VisibleForTests")
        Preference button_system_alert_window_permission = findPreference("button_system_alert_window_permission");
        if (button_system_alert_window_permission != null) {
            if (getActivity() != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (Utils.checkDisplayOverOtherAppsPermission(getActivity())) {
                        button_system_alert_window_permission.setVisible(true);
                        button_system_alert_window_permission.setSummary(R.string.displayoverotherappspermissiontexton);
                    } else {
                        button_system_alert_window_permission.setVisible(true);
                        button_system_alert_window_permission.setSummary(R.string.displayoverotherappspermissiontextoff);
                    }
                } else {
                    button_system_alert_window_permission.setVisible(false);
                    button_system_alert_window_permission.setSummary(R.string.displayoverotherappspermissiontexton);
                }
            }
        }
    }

    /**
     * Static entry points that forward to the private handlers below. Each one only delegates, so
     * it adds no behaviour of its own.
     */
    public static void handleSaveFileResult(ActivityResult result) {
        saveFileResult(result);
    }

    public static void handleOpenFileResult(ActivityResult result) {
        openFileResult(result);
    }

    public static void applyRangeFilter(EditText editText) {
        setRangeFilter(editText);
    }

    public static boolean handlePreferenceChange(SettingsFragmentGeneral fragment, Preference preference, Object newValue) {
        return fragment.onPreferenceChanged(preference, newValue);
    }

    public static void handlePermissionResult(SettingsFragmentGeneral fragment, Boolean isGranted) {
        fragment.onNotificationPermissionResult(isGranted);
    }

    public static boolean handlePreferenceClick(SettingsFragmentGeneral fragment, Preference preference) {
        return fragment.onPreferenceClicked(preference);
    }

    /**
     * Receives the outcome of the permission prompt. On API 33+ it posts a confirmation
     * notification on CHANNEL_ID when the notification manager reports notifications as enabled.
     * The isGranted flag is only logged, so whether the notification appears depends on the
     * manager's state, not on the flag.
     */
    private void onNotificationPermissionResult(Boolean isGranted) {
        if (Build.VERSION.SDK_INT >= 33) {
            boolean notificationsEnabled = notificationManager != null && notificationManager.areNotificationsEnabled();
            if (notificationsEnabled) {

                Utils.displayStatusBarUrgentNotification(fragmentActivity,
                        getString(R.string.notifications_access_title),
                        getString(R.string.notifications_access_on),
                        CHANNEL_ID,
                        NOTIFICATION_ID);
            }
        }

        if (isGranted) {
            MyDebug.Log_d("___requestPermissionLauncher___", "isGranted");
        } else {
            MyDebug.Log_d("___requestPermissionLauncher___", "isNOTGranted");
        }
    }

    /**
     * Handles the picker result for importing settings. Only RESULT_OK with a non-null intent
     * passes the chosen Uri on; a cancelled picker is ignored. The Uri itself can still be null
     * when the intent carries no data.
     */
    private static void openFileResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                Uri returnUri = intent.getData();
                SettingsFileXmlSupport.openFileActivity(returnUri);
            }
        }
    }

    /**
     * Same rules as openFileResult, but the chosen Uri is handed to the export side.
     */
    private static void saveFileResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                Uri returnUri = intent.getData();
                SettingsFileXmlSupport.saveFileActivity(returnUri);
            }
        }
    }

    /**
     * Dispatches clicks by key, compared case-insensitively. Every branch falls through to return
     * false, which reports the click to the preference framework as not handled. getKey() is
     * assumed non-null, which holds because this listener is attached only to preferences looked
     * up by key.
     */
    private boolean onPreferenceClicked(Preference preference) {

        MyDebug.Log_d("__onPreferenceClick-widget__", preference + " - " + preference.getKey());

        if (preference.getKey().equalsIgnoreCase("button_importsettings")) {

            // Import and export go through SettingsFileXmlSupport, whose launchers are assigned in
            // onCreatePreferences. Their results come back through openFileResult and
            // saveFileResult.
            SettingsFileXmlSupport.openFile();

        } else if (preference.getKey().equalsIgnoreCase("button_exportsettings")) {

            SettingsFileXmlSupport.saveFile();

        } else if (preference.getKey().equalsIgnoreCase("button_notifications_access")) {

            requestForPermissionNotificationsAccess();

        } else if (preference.getKey().equalsIgnoreCase("button_system_alert_window_permission")) {

            requestForPermissionDisplayOverOtherApps();

        } else  if (preference.getKey().equalsIgnoreCase("button_autorevoke_whitelisted")) {

            try {
                // Builds the system intent for the app's unused-app restrictions page and starts
                // it. A RuntimeException while building or starting it ends in a short "function
                // not supported" toast instead of a crash.
                Intent mIntent = IntentCompat.createManageUnusedAppRestrictionsIntent(fragmentActivity, fragmentActivity.getPackageName());
                startActivityForResult(mIntent, 1212112);
                MyDebug.Log_d("___autorevokeIntent___", mIntent.getAction());
            } catch (RuntimeException ex) {
                MyDebug.Log_e("___RUNTIME_EXCEPTION___", Objects.requireNonNull(ex.getMessage()));
                Toast.makeText(fragmentActivity, fragmentActivity.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
            }

        } else if (preference.getKey().equalsIgnoreCase("button_app_settings_details")) {

            try {
                // Opens the system app-details page for this package. The NEW_TASK and CLEAR_TASK
                // flags start it as a fresh task.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", fragmentActivity.getPackageName(), null);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                fragmentActivity.startActivity(intent);

            } catch (RuntimeException ex) {
                MyDebug.Log_e("___RUNTIME_EXCEPTION___", Objects.requireNonNull(ex.getMessage()));
                Toast.makeText(fragmentActivity, fragmentActivity.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
            }

        } else if (preference.getKey().equalsIgnoreCase("button_app_currentapplanguage")) {
            //only for debug
            if (MyDebug.getCurrentDebugState()) {
                // Runs only in debug state. It only logs system and app locale details and changes
                // nothing on screen.
                List<LocaleStore.LocaleInfo> localeInfos = LocaleStore.getSystemCurrentLocaleInfo();

                LocaleStore.LocaleInfo defaultLocaleInfo = LocaleStore.getSystemDefaultLocaleInfo(false);
                MyDebug.Log_d("___localeInfo_Default___", defaultLocaleInfo.getFullNameInUiLanguage());

                LocaleStore.LocaleInfo currentLocaleInfo = LocaleStore.getAppCurrentLocaleInfo(fragmentActivity, fragmentActivity.getPackageName());
                if (currentLocaleInfo != null) {
                    MyDebug.Log_d("___currentLocaleInfo___",
                            currentLocaleInfo.getFullNameInUiLanguage() + " -> " +
                                    currentLocaleInfo.getFullNameNative() + " -> " +
                                    currentLocaleInfo.getFullCountryNameNative() + " -> " +
                                    currentLocaleInfo.isAppCurrentLocale() + " -> " +
                                    currentLocaleInfo.isSystemLocale()
                    );
                }

                Locale currentLocale = Resources.getSystem().getConfiguration().locale;
                if (Build.VERSION.SDK_INT >= 24) {
                    LocaleList currentLocales = Resources.getSystem().getConfiguration().getLocales();
                    MyDebug.Log_d("___displayLocaleList___", LocaleHelper.getDisplayLocaleList(currentLocales, null, currentLocales.size()));
                }

                MyDebug.Log_d("___localeInfos___", localeInfos + " -> " + currentLocale);

                for (int i = 0; i < localeInfos.size(); i++) {
                    LocaleStore.LocaleInfo info = localeInfos.get(i);

                    MyDebug.Log_d("___localeinfo___",
                            info.getFullNameInUiLanguage() + " -> " +
                                    info.getFullNameNative() + " -> " +
                                    info.getFullCountryNameNative() + " -> " +
                                    info.isAppCurrentLocale() + " -> " +
                                    info.isSystemLocale()
                    );
                }
            }

            try {
                // Opens the system per-app language page for this package, which Settings defines
                // from API 33. Any failure is only logged.
                Intent intent = new Intent(Settings.ACTION_APP_LOCALE_SETTINGS,
                        Uri.parse("package:" + fragmentActivity.getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                fragmentActivity.startActivity(intent);

            } catch (Exception e) {
                MyDebug.Log_d("__button_app_currentapplanguage__", e.getMessage());
            }

        } else if (preference.getKey().equalsIgnoreCase("button_app_settings_support_page")) {

            Utils.openBrowser(fragmentActivity, fragmentActivity.getString(R.string.settings_app_support_url));

        } else if (preference.getKey().equalsIgnoreCase("button_app_settings_beta_program")) {

            // The extended release goes to the support page. Every other build goes to the store's
            // testing page built from this package name.
            if (Utils.isAppExtendedRelease(fragmentActivity)) {
                Utils.openBrowser(fragmentActivity, fragmentActivity.getString(R.string.settings_app_support_url));
            } else {
                String url = "https://play.google.com/apps/testing/" + fragmentActivity.getPackageName();
                Utils.openBrowser(fragmentActivity, url);
            }

        } else if (preference.getKey().equalsIgnoreCase("button_app_settings_get_premium")) {

            Context context = getContext();
            if (context != null) {
                // Shows the premium explanation in a zoomable help dialog. It is skipped when no
                // context is attached.
                ZoomableHelpDialog table = new ZoomableHelpDialog();
                table.showDialog(context, getString(R.string.Helpforgetpremiumversion), getString(R.string.settings_app_getpremium_title));
            }

        }

        return false;
    }

    /**
     * Dispatches changes by key. The return value tells the preference whether to save newValue:
     * true saves it, false keeps the old value. Theme, update period, label mode and badge
     * position return true only when the chosen index differs from the stored one. The language
     * branch always returns false. Keys without their own return fall through to true.
     */
    private boolean onPreferenceChanged(Preference preference, Object newValue) {
        MyDebug.Log_d("__onPreferenceChange-general__", preference + " - " + newValue + " - " + preference.getKey());

        // Switches deliver a Boolean and lists or text fields deliver a String, so the string form
        // is either "true"/"false" or the chosen value. newValue is assumed non-null.
        String stringValue = newValue.toString();

        if (preference.getKey().equalsIgnoreCase("pref_theme_string")) {
            ListPreference listPreference = (ListPreference) preference;

            // The position among the list's values is what SettingsUtils stores. For example,
            // choosing the second entry stores 1. An unknown value gives -1.
            int index = listPreference.findIndexOfValue(stringValue);

            if (fragmentActivity != null) {
                int currentPreferenceTheme = SettingsUtils.getPreferenceTheme(fragmentActivity);

                // Choosing the theme already stored returns false below, so nothing is saved and
                // no restart happens.
                if (index != currentPreferenceTheme) {

                    // The theme is stored before the restart so the recreated activities and the
                    // widget update read the new theme.
                    SettingsUtils.SetPreferenceTheme(fragmentActivity, index);

                    //recreate and restart the activity if the (light,dark or system default) theme is being changed
                    restartSettingsActivity(fragmentActivity);

                    //Force update of the widgets' representation
                    Utils.updateAllWidgets(fragmentActivity);

                    return true;
                }
            }

            return false;

        } else if (preference.getKey().equalsIgnoreCase("button_app_currentapplanguage_preapi33")) {

            ListPreference listPreference = (ListPreference) preference;
            // The index is used only to detect a value missing from the list, which gives -1.
            int index = listPreference.findIndexOfValue(stringValue);

            MyDebug.Log_d("__APP_LANGUAGE__", stringValue + " -> " + index + " -> " + currentLocaleStringValue);

            if (MyDebug.getCurrentDebugState()) {
                JSONArray jsonInitSettingsArray;
                    jsonInitSettingsArray = new JSONArray();
                    JSONObject jsonObjectInitSettings;

                    jsonObjectInitSettings = new JSONObject();
                    try {
                        jsonObjectInitSettings.put("android.theme.customization.system_palette", "FF0000");
                        jsonObjectInitSettings.put("android.theme.customization.accent_color", "0000FF");
                        jsonObjectInitSettings.put("android.theme.customization.color_both", "0");
                        jsonObjectInitSettings.put("android.theme.customization.theme_style", "FRUIT_SALAD");

                        jsonInitSettingsArray.put(jsonObjectInitSettings);

                        MyDebug.Log_d("___jsonObject___", String.valueOf(jsonObjectInitSettings));
                        android.provider.Settings.Secure.putString(fragmentActivity.getContentResolver(), "theme_customization_overlay_packages", String.valueOf(jsonObjectInitSettings));

                    } catch (Exception ex) {
                        MyDebug.printStackTrace(ex);
                    }

            }

            // A value outside the list resets the app to the system language with an empty locale
            // list. currentLocaleStringValue is not updated on this path.
            if (index < 0) {
                //value not in the list -> set default language
                MyDebug.Log_d("__APP_LANG_1__", stringValue + " -> " + index + " -> " + currentLocaleStringValue);

                AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());

            } else if (!stringValue.equalsIgnoreCase(currentLocaleStringValue)) {

                //store the new value into memory
                currentLocaleStringValue = stringValue;

                // The empty tag belongs to the default entry at index 0. Reaching here means the
                // app was on a specific language, so it is switched back to following the system.
                if (stringValue.isEmpty()) {
                    MyDebug.Log_d("__APP_LANG_2__", stringValue + " -> " + index + " -> " + currentLocaleStringValue);
                    //empty value -> set default language
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());

                } else {

                    LocaleListCompat defaultLocaleInfo = AppCompatDelegate.getApplicationLocales();
                    LocaleListCompat currentLocaleInfo = AppCompatDelegate.getApplicationLocales();

                    MyDebug.Log_d("__APP_LANG_3__", currentLocaleInfo + " -> " +
                            defaultLocaleInfo +
                            " -> " +
                            "stringValue = " + stringValue +
                            " -> " +
                            "currentLocaleStringValue = " + currentLocaleStringValue
                    );

                    // Example: "fr" becomes a one-item locale list that AppCompatDelegate applies
                    // as the application locale.
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(stringValue));
                }

            }

            // Returns false so the ListPreference does not keep its own copy. The language lives
            // in AppCompatDelegate and is read back by displayCurrentAppLanguage.
            return false;

        } else if (preference.getKey().equalsIgnoreCase(getString(R.string.flag_theme_dynamiccolors))) {
            //restart for changes to take effect
            MyDebug.Log_d("____SWITCH DYN COLORS____", stringValue);

            //recreate and restart the activity to update the dynamic colors
            restartSettingsActivity(fragmentActivity);

            //Force update of the widgets' views
            Utils.updateAllWidgets(fragmentActivity);

        } else if (preference.getKey().equalsIgnoreCase(getString(R.string.flag_enable_full_screen))) {
            //restart for changes to take effect
            MyDebug.Log_d("____FULL SCREEN MODE____", stringValue);

            // Switch values arrive as Boolean, so their string form is compared with "true".
            boolean enableFullScreen = stringValue.equalsIgnoreCase("true");

            // Stored before the activities close and recreate, so the new screens read the new
            // mode.
            SettingsUtils.setPreferenceUseFullScreenMode(fragmentActivity, enableFullScreen);

            //close the settings and reopen the settings activity
            fragmentActivity.finish();
            // The settings activity is finished before restartSettingsActivity recreates it and
            // the main activity.
            restartSettingsActivity(fragmentActivity);

        } else if (preference.getKey().equalsIgnoreCase(getString(R.string.flag_show_badges_navbar))) {

            boolean newShowBadgesNavbar = stringValue.equalsIgnoreCase("true");

            // The badge flag is stored before any restart so the rebuilt screens pick it up.
            SettingsUtils.setPreferenceShowBadgesNavigationBar(fragmentActivity, newShowBadgesNavbar);

            //close the settings and reopen the settings activity if not using the fixed-navigationbar
            if (!SettingsUtils.getPreferenceUseFixedNavigationBar(fragmentActivity)) {
                // The settings activity is closed and rebuilt only when the fixed navigation bar
                // is off. With the fixed bar on, only the flag is saved.
                fragmentActivity.finish();
                restartSettingsActivity(fragmentActivity);
            }

        } else if (preference.getKey().equalsIgnoreCase("pref_check_update_period")) {

            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);

            // The stored period index is compared with the selected index. On a difference,
            // UpdateAppUtils receives both the old and the new index, and true lets the list save
            // the value.
            int currentPreferenceCheckUpdatePeriod = SettingsUtils.getPreferenceCheckUpdatePeriod(fragmentActivity);

            if (index != currentPreferenceCheckUpdatePeriod) {

                UpdateAppUtils.manageSettingsCheckUpdatePeriod(fragmentActivity, currentPreferenceCheckUpdatePeriod, index);

                return true;
            }

            return false;

        } else if (preference.getKey().equalsIgnoreCase(getString(R.string.flag_app_update_all_networks))) {

            // The flag is stored first, so UpdateAppUtils reads the new network setting when it
            // re-evaluates.
            boolean updateAllNetworks = newValue.toString().equalsIgnoreCase("true");
            SettingsUtils.setPreferenceCheckUpdateUseAllNetworks(fragmentActivity, updateAllNetworks);

            UpdateAppUtils.manageSettingsUseAllNetworks(fragmentActivity);

        } else if (preference.getKey().equalsIgnoreCase(getString(R.string.flag_splitscreen_help))) {
            //open split screen window
            MyDebug.Log_d("____USE SPLIT SCREEN____", stringValue);

            // Stored first. When turned off, the help activity is closed if it is docked beside
            // this one and not already finishing, and the split flag is cleared. When turned on,
            // the docked help window is started from API 32.
            boolean useSplitScreen = newValue.toString().equalsIgnoreCase("true") ? true : false;

            SettingsUtils.setPreferenceUseSplitScreenShowHelp(fragmentActivity, useSplitScreen);

            if (!useSplitScreen) {
                //close the docked window
                if (Utils.isSplittedWindow) {
                    if (HelpActivity.helpactivity != null && !HelpActivity.helpactivity.isFinishing()) {
                        HelpActivity.helpactivity.finish();
                    }
                }

                Utils.isSplittedWindow = false;

            } else {
                if (Build.VERSION.SDK_INT >= 32) {
                    //start the docked window
                    SettingsActivity.executeHelpButton();
                }
            }

        }else if (preference.getKey().equalsIgnoreCase(getString(R.string.flag_fixed_navbar_usefixednavbar))) {
            //restart the main settings activity for changes to take effect
            restartSettingsActivity(fragmentActivity);

        } else if (preference.getKey().equalsIgnoreCase(getString(R.string.flag_fixed_navbar_forcefixednavbar))) {

            // The breakpoint field is disabled while forcing is on, the same rule
            // onCreatePreferences applies when the screen opens.
            boolean enableForceFixedNavBar = newValue.toString().equalsIgnoreCase("true") ? true : false;

            Preference editTextPreference = findPreference("pref_navbarfixedbreakingpoint_string");
            if (editTextPreference != null) {
                editTextPreference.setEnabled(!enableForceFixedNavBar);
            }

            //restart the main settings activity for changes to take effect
            restartSettingsActivity(fragmentActivity);

        } else if (preference.getKey().equalsIgnoreCase("pref_navbarfixedbreakingpoint_string")) {

            // Empty input returns false, so nothing is stored and no restart happens. Otherwise
            // the text is parsed as an int. The edit field carries the 0 to 100000 filter from
            // setRangeFilter.
            if (!stringValue.isEmpty()) {
                int  breakPoint = Integer.parseInt(stringValue);

                SettingsUtils.setPreferenceFixedNavbarBreakingPoint(fragmentActivity, breakPoint);

                //restart the main settings activity for changes to take effect
                restartSettingsActivity(fragmentActivity);

                return true;
            }

            return false;

        } else if (preference.getKey().equalsIgnoreCase("pref_navbarbarfixed_labelmode")) {

            // Same pattern as the theme list: only a new index is stored and followed by a
            // restart. Choosing the current mode returns false.
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);

            int currentPreferenceNavbarLabelView = SettingsUtils.getPreferenceFixedNavbarLabelMode(fragmentActivity);

            if (index != currentPreferenceNavbarLabelView) {

                SettingsUtils.setPreferenceFixedNavbarLabelMode(fragmentActivity, index);

                //restart the main settings activity for changes to take effect
                restartSettingsActivity(fragmentActivity);

                return true;
            }

            return false;

        } else if (preference.getKey().equalsIgnoreCase(getString(R.string.flag_fixed_navbar_enablebadge))) {

            //restart the main settings activity for changes to take effect
            restartSettingsActivity(fragmentActivity);

        } else if (preference.getKey().equalsIgnoreCase("pref_navbarbarfixed_badgeposition")) {

            // Same index comparison for the badge position. Only a change is stored, restarts the
            // screens and returns true.
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);

            int currentPreferenceFixedNavbarBadgePositionValue = SettingsUtils.getPreferenceFixedNavbarBadgePosition(fragmentActivity);

            if (index != currentPreferenceFixedNavbarBadgePositionValue) {

                SettingsUtils.setPreferenceFixedNavbarBadgePosition(fragmentActivity, index);

                //restart the main settings activity for changes to take effect
                restartSettingsActivity(fragmentActivity);

                return true;
            }

            return false;

        } else if (preference.getKey().equalsIgnoreCase(getString(R.string.flag_mainwindow_disable_preview))) {
            //disable or enable the max number of rows in the preview
            boolean disablePreview = newValue.toString().equalsIgnoreCase("true") ? true : false;

            // Stored before refreshing, because displayMaxNumberRowsInPreview reads the stored
            // flag. Calling it first would show the old state.
            SettingsUtils.setPreferenceMainWindowDisablePreview(fragmentActivity, disablePreview);
            displayMaxNumberRowsInPreview();

        }

        // Reached by switches such as dynamic colors, the fixed-bar toggles and the
        // disable-preview switch, so their new values are saved.
        return true;
    }

    /**
     * Replaces any filters on the field with one that bounds input to 0 through 100000, using
     * Utils.InputFilterMinMax. This is applied each time the dialog binds its EditText.
     */
    private static void setRangeFilter(EditText editText) {
        editText.setFilters(new InputFilter[]{
                new Utils.InputFilterMinMax(
                        "0",
                        "100000"
                )
        });
    }

    /**
     * When the overlay permission is missing, Utils asks for it. When it is already granted, the
     * app's settings page opens instead. Nothing happens while the fragment is detached.
     */
    private void requestForPermissionDisplayOverOtherApps() {
        FragmentActivity activity = getActivity();
        Context context = getContext();
        if (activity != null && context != null) {
            if (!Utils.checkDisplayOverOtherAppsPermission(context)) {
                Utils.askDisplayOverOtherAppsPermission(activity);
            } else {
                Utils.callAppSettingsPage(context);
            }
        }
    }

    /**
     * Opens the app settings page when notification permission is already granted, when running
     * below API 33, or when a rationale should be shown. Only on API 33+ without the permission
     * and without a rationale does it create the channel and launch the system prompt. The channel
     * is created first so the confirmation notification posted after the result has a channel.
     */
    private void requestForPermissionNotificationsAccess() {
        FragmentActivity activity = getActivity();
        Context context = getContext();

        if (activity != null && context != null) {
            boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
            MyDebug.Log_d("___shouldShowRequestPermissionRationale___", String.valueOf(shouldShowRequestPermissionRationale));

            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED ||
                    Build.VERSION.SDK_INT < 33 || shouldShowRequestPermissionRationale) {

                // Open the app settings page
                Utils.callAppSettingsPage(getContext());

            } else if (Build.VERSION.SDK_INT >= 33) {

                MyDebug.Log_d("____requestForNotificationsAccess____", "requestForNotificationsAccess = " + requestPermissionLauncher);

                if (requestPermissionLauncher != null) {
                    //create the notification style channel
                    Utils.createUrgentNotificationChannel(context,
                            CHANNEL_ID,
                            context.getString(R.string.notifications_access_title),
                            context.getString(R.string.notifications_access_title)
                    );

                    //ask for the permission
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    //Recreate the settings activity and the main activity
    private void restartSettingsActivity(FragmentActivity activity) {
        // Recreates the settings activity so it rebuilds with the new values. In single-pane
        // layout a back press is dispatched as well. The main activity is then recreated too, when
        // SettingsActivity reports one.
        activity.recreate();

        if (!SettingsActivity.isTwoPanes) {
            activity.onBackPressed();
        }

        if (MainActivity.getMainActivity() != null) {
            MainActivity.getMainActivity().recreate();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.preferences_general, rootKey);

        //disable the slide animation
        SettingsActivity.setDrawerState(false);

        //scroll to the needed item
        if (SettingsActivity.scrollParagraph != null && !SettingsActivity.scrollParagraph.isEmpty()) {
            // Jumps to the preference key set in SettingsActivity.scrollParagraph, when one is
            // set.
            scrollToPreference(SettingsActivity.scrollParagraph);
        }

        fragmentActivity = getActivity();

        if (fragmentActivity != null) {
            notificationManager = (NotificationManager) fragmentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        //initialize the receivers to retrieve the results from the activity launchers
        requestPermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                        this::onNotificationPermissionResult);

        // Stored statically on SettingsFileXmlSupport so that its openFile and saveFile can launch
        // the pickers. The launchers are replaced each time this screen is created.
        SettingsFileXmlSupport.launchOpenFileActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), SettingsFragmentGeneral::openFileResult);
        SettingsFileXmlSupport.launchSaveFileActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), SettingsFragmentGeneral::saveFileResult);

        // One listener of each kind serves every preference. The handlers tell preferences apart
        // by key.
        Preference.OnPreferenceChangeListener preferenceChangeListener = this::onPreferenceChanged;
        Preference.OnPreferenceClickListener preferenceClickListener = this::onPreferenceClicked;

        ListPreference listPreference = (ListPreference) findPreference("pref_theme_string");
        if (listPreference != null && getActivity() != null) {
            listPreference.setOnPreferenceChangeListener(preferenceChangeListener);

            MyDebug.Log_d("__listPreference.setValue__", String.valueOf(listPreference));

            // The stored theme index is written back as the list value, so the selection follows
            // SettingsUtils rather than any value the list saved on its own.
            listPreference.setValue(String.valueOf(SettingsUtils.getPreferenceTheme(getActivity())));
        }

        //Theme -> set dynamic colors
        SwitchPreferenceCompat switchPreferenceCompatDynamicColors = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_theme_dynamiccolors));
        // Dynamic colors get a change listener only where Material reports them as available;
        // otherwise the switch is hidden.
        if (switchPreferenceCompatDynamicColors != null) {
            //if supported
            if (DynamicColors.isDynamicColorAvailable()) {
                switchPreferenceCompatDynamicColors.setOnPreferenceChangeListener(preferenceChangeListener);
            } else {
                //Hide the switch
                switchPreferenceCompatDynamicColors.setVisible(false);
            }
        }

        SwitchPreferenceCompat switchPreferenceCompatShowBadgeDrawer = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_show_badges_navbar));
        if (switchPreferenceCompatShowBadgeDrawer != null) {
            if (getActivity() != null) {
                switchPreferenceCompatShowBadgeDrawer.setOnPreferenceChangeListener(preferenceChangeListener);
            }
        }

        SwitchPreferenceCompat switchPreferenceCompatFullScreen = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_enable_full_screen));
        if (switchPreferenceCompatFullScreen != null) {
            // The full-screen switch is offered only on API 21+ and where Utils reports that the
            // system bars can be hidden.
            if (Build.VERSION.SDK_INT >= 21 && Utils.canHideSystemBars(fragmentActivity)) {
                switchPreferenceCompatFullScreen.setOnPreferenceChangeListener(preferenceChangeListener);
            } else {
                //Hide the switch
                switchPreferenceCompatFullScreen.setVisible(false);
            }
        }

        SwitchPreferenceCompat switchPreferenceCompatHelp = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_splitscreen_help));
        if (switchPreferenceCompatHelp != null) {
            // The split-screen help switch needs the minimum API that Utils gives for launching
            // activities side by side.
            if (Build.VERSION.SDK_INT >= Utils.getMinimalApiForLaunchAdjacent()) {
                switchPreferenceCompatHelp.setOnPreferenceChangeListener(preferenceChangeListener);
            } else {
                //Hide the switch
                switchPreferenceCompatHelp.setVisible(false);
            }
        }

        ListPreference listPreferenceUpdate = (ListPreference) findPreference("pref_check_update_period");
        if (listPreferenceUpdate != null && getActivity() != null) {
            // The update-period list is shown for the premium variant or on API 21+. The stored
            // period index is written back as the selected value.
            if (Utils.isPremiumVariant() || Build.VERSION.SDK_INT >= 21) {
                listPreferenceUpdate.setVisible(true);

                listPreferenceUpdate.setOnPreferenceChangeListener(preferenceChangeListener);

                listPreferenceUpdate.setValue(String.valueOf(SettingsUtils.getPreferenceCheckUpdatePeriod(getActivity())));
            } else {
                //Hide the list preference
                listPreferenceUpdate.setVisible(false);
            }
        }

        SwitchPreferenceCompat switchPreferenceCompatUseAllNetworks = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_app_update_all_networks));
        if (switchPreferenceCompatUseAllNetworks != null) {
            if (getActivity() != null) {
                switchPreferenceCompatUseAllNetworks.setOnPreferenceChangeListener(preferenceChangeListener);
            }
        }

        Preference switchPreferenceCompatAlwaysDebug = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_app_force_immediate_update));
        if (switchPreferenceCompatAlwaysDebug != null) {
            // The immediate-update switch is hidden in the premium variant and shown otherwise.
            switchPreferenceCompatAlwaysDebug.setVisible(!Utils.isPremiumVariant());
        }

        ListPreference button_app_currentapplanguage_preapi33 = (ListPreference) findPreference("button_app_currentapplanguage_preapi33");
        if (button_app_currentapplanguage_preapi33 != null) {
            // The pre-API-33 language list is always made visible and routed through the shared
            // change handler.
            button_app_currentapplanguage_preapi33.setVisible(true);
            button_app_currentapplanguage_preapi33.setOnPreferenceChangeListener(preferenceChangeListener);
        }

        Preference button_app_currentapplanguage = findPreference("button_app_currentapplanguage");
        if (button_app_currentapplanguage != null) {
            button_app_currentapplanguage.setOnPreferenceClickListener(preferenceClickListener);
            // The language list is filled only when the system language button exists, and this
            // call then hides that button.
            displayCurrentAppLanguage();
        }

        Preference button_app_settings_details = findPreference("button_app_settings_details");
        if (button_app_settings_details != null) {
            button_app_settings_details.setOnPreferenceClickListener(preferenceClickListener);
        }

        Preference button_app_settings_support_page = findPreference("button_app_settings_support_page");
        if (button_app_settings_support_page != null) {
            button_app_settings_support_page.setOnPreferenceClickListener(preferenceClickListener);
        }

        Preference button_app_settings_unused_apps_unused = findPreference("button_app_settings_beta_program");
        if (button_app_settings_unused_apps_unused != null) {
            // The beta-program entry is hidden in the premium variant; otherwise it gets the click
            // listener.
            if (Utils.isPremiumVariant()) {
                button_app_settings_unused_apps_unused.setVisible(false);
            } else {
                button_app_settings_unused_apps_unused.setOnPreferenceClickListener(preferenceClickListener);
            }
        }

        Preference button_app_settings_get_premium = findPreference("button_app_settings_get_premium");
        if (button_app_settings_get_premium != null) {
            button_app_settings_get_premium.setOnPreferenceClickListener(preferenceClickListener);
        }

        Preference switchPreferenceFastScroll = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_widget_config_enable_fastscroll));
        if (switchPreferenceFastScroll != null) {
            // Fast scroll is shown from API 22 and hidden below. It gets no listener here.
            if (Build.VERSION.SDK_INT >= 22) {
                switchPreferenceFastScroll.setVisible(true);
            } else {
                //Hide the switch for low api
                switchPreferenceFastScroll.setVisible(false);
            }
        }

        //Use fixed size navigation bar
        Preference switchUseFixedNavBar = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_fixed_navbar_usefixednavbar));
        if (switchUseFixedNavBar != null) {
            switchUseFixedNavBar.setOnPreferenceChangeListener(preferenceChangeListener);
        }

        //Use always fixed size navigation bar
        Preference switcForceFixedNavBar = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_fixed_navbar_forcefixednavbar));
        if (switcForceFixedNavBar != null) {
            switcForceFixedNavBar.setOnPreferenceChangeListener(preferenceChangeListener);
        }

        EditTextPreference editTextPreferenceBreakingPoint = (EditTextPreference) findPreference("pref_navbarfixedbreakingpoint_string");
        // Needs both an activity and a context, because the dialog text, stored breakpoint and
        // enabled state come from SettingsUtils and the device width.
        if (editTextPreferenceBreakingPoint != null && getActivity() != null && getContext() != null) {

            editTextPreferenceBreakingPoint.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                @Override
                public void onBindEditText(@NonNull android.widget.EditText editText) {
                    applyRangeFilter(editText);
                }
            });

            editTextPreferenceBreakingPoint.setOnPreferenceChangeListener(preferenceChangeListener);

            MyDebug.Log_d("__listPreference.setValue__", String.valueOf(editTextPreferenceBreakingPoint));

            // The dialog message ends with the device's current width in dp after the prompt text.
            String currentDPValueMessage = getText(R.string.widgetfixednavbarpointcurrentvalue) + " " + Utils.GetDeviceDPWidth(getContext()) + ".";
            editTextPreferenceBreakingPoint.setDialogMessage(getText(R.string.widgetfixednavbarpointdialogmessage) + " " + currentDPValueMessage);
            // The stored breakpoint is shown as text. It is disabled while forcing the fixed bar
            // is on, the same rule the change handler applies.
            editTextPreferenceBreakingPoint.setText(String.valueOf(SettingsUtils.getPreferenceFixedNavbarBreakingPoint(getActivity())));
            editTextPreferenceBreakingPoint.setEnabled(!SettingsUtils.getPreferenceForceFixedNavigationBar(getContext()));
        }

        ListPreference listPreferenceFixedNavbarLabelMode = (ListPreference) findPreference("pref_navbarbarfixed_labelmode");
        if (listPreferenceFixedNavbarLabelMode != null && getActivity() != null) {
            listPreferenceFixedNavbarLabelMode.setOnPreferenceChangeListener(preferenceChangeListener);
            // The stored label-mode index is written back as the selected list value.
            listPreferenceFixedNavbarLabelMode.setValue(String.valueOf(SettingsUtils.getPreferenceFixedNavbarLabelMode(getActivity())));
        }

        Preference switchEnableBadgeFixedNavbarPath = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_fixed_navbar_enablebadge));
        if (switchEnableBadgeFixedNavbarPath != null) {
            switchEnableBadgeFixedNavbarPath.setOnPreferenceChangeListener(preferenceChangeListener);
        }

        ListPreference listPreferenceBadgeFixedNavbarMode = (ListPreference) findPreference("pref_navbarbarfixed_badgeposition");
        if (listPreferenceBadgeFixedNavbarMode != null && getActivity() != null) {
            listPreferenceBadgeFixedNavbarMode.setOnPreferenceChangeListener(preferenceChangeListener);
            // The stored badge-position index is written back as the selected list value.
            listPreferenceBadgeFixedNavbarMode.setValue(String.valueOf(SettingsUtils.getPreferenceFixedNavbarBadgePosition(getActivity())));
        }

        Preference button_system_alert_window_permission = findPreference("button_system_alert_window_permission");
        if (button_system_alert_window_permission != null) {

            button_system_alert_window_permission.setOnPreferenceClickListener(preferenceClickListener);
            // Each permission button gets the click listener and then an immediate status refresh;
            // onResume refreshes them again.
            displayOverOtherAppsPermission();

        }

        Preference button_notifications_access = findPreference("button_notifications_access");
        if (button_notifications_access != null) {

            button_notifications_access.setOnPreferenceClickListener(preferenceClickListener);
            displayNotificationsAccessPermission();

        }

        Preference button_autorevoke_whitelisted = findPreference("button_autorevoke_whitelisted");

        if (button_autorevoke_whitelisted != null) {
            button_autorevoke_whitelisted.setOnPreferenceClickListener(preferenceClickListener);
            displayAutoRevokeWhitelisted();
        }

        SwitchPreferenceCompat switchDisablePreviewText = (SwitchPreferenceCompat) findPreference(getString(R.string.flag_mainwindow_disable_preview));
        if (switchDisablePreviewText != null) {
            switchDisablePreviewText.setOnPreferenceChangeListener(preferenceChangeListener);
        }

        // Runs after the file launchers above have been assigned. It receives the activity, this
        // fragment and the shared click listener.
        SettingsFileXmlSupport.registerActivityLaunchersListeners(fragmentActivity, this, preferenceClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this page in SettingsActivity as the current fragment, with value 1.
        SettingsActivity.currentFragment = 1;

        // These states are re-read on every resume, since permissions, notification settings and
        // the preview flag can change while system pages opened from here are in front.
        displayNotificationsAccessPermission();
        displayAutoRevokeWhitelisted();
        displayOverOtherAppsPermission();
        displayMaxNumberRowsInPreview();
    }

}
