/*
 * Opens SettingsActivity with the extras the app uses: fragmentToLoad gives a section number,
 * fragmentStringToLoad a section name and scrollToParagraph a key. The tests check that every
 * section shows and that changed values land under the keys SettingsUtils reads. They also cover
 * the colour picker, XML export and import through the document picker, reset all from the FAB,
 * and the theme choice. setUp clears the default SharedPreferences, the static section index and
 * MainActivity's static instance, so each test starts from defaults whatever ran before. Most
 * clicks are followed by idle(), because fragment commits, dialogs and activity results are posted
 * to the main looper.
 */
package it.zenreno.togglestatuswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import it.zenreno.libs.supportutils.preferencecolorpicker.PreferenceColorPicker;
import it.zenreno.libs.supportutils.preferenceslider.SliderPreference;
import it.zenreno.togglestatuswidget.infobox.WidgetAlertSettingsInfoBox;

/**
 * Settings window: SettingsActivity opened as the app opens it, its sections, custom
 * preferences, colour picker, XML export/import, reset all and the theme setting.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // MainActivity keeps its last instance in a static field, which an earlier test's activity
        // would still fill; the General section recreates that instance after an import.
        java.lang.reflect.Field main = MainActivity.class.getDeclaredField("mainactivity");
        main.setAccessible(true);
        main.set(null, null);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().clear().commit();
        // Resetting the static section index to -1 means no section is remembered from an earlier
        // test.
        SettingsActivity.currentFragment = -1;
    }

    /**
     * Runs every task queued on the main looper. Fragment commits, dialog display and delivered
     * results only become visible to assertions after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the info boxes open it: a section and a key to scroll to. */
    private ActivityController<SettingsActivity> open(int section, String scrollTo) {
        // The section goes in fragmentToLoad; for example, 3 opens the screen section and 8 the
        // system section. An optional key goes in scrollToParagraph.
        Intent intent = new Intent(app, SettingsActivity.class);
        intent.putExtra("fragmentToLoad", section);
        if (scrollTo != null) intent.putExtra("scrollToParagraph", scrollTo);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * R.id.settings holds the current section. On a narrow screen it also holds the header list,
     * while the wide layout puts the headers in R.id.leftpane.
     */
    private static PreferenceFragmentCompat section(Activity activity) {
        Fragment fragment = ((SettingsActivity) activity).getSupportFragmentManager().findFragmentById(R.id.settings);
        return (PreferenceFragmentCompat) fragment;
    }

    private static String key(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /**
     * ShadowDialog keeps the most recently shown dialog. The cast assumes the preference dialogs
     * are AppCompat AlertDialogs.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp-land")
    public void wideScreenShowsHeadersAndSectionSideBySide() {
        SettingsActivity activity = open(3, null).get();
        Fragment left = activity.getSupportFragmentManager().findFragmentById(R.id.leftpane);
        assertTrue(left instanceof SettingsActivity.HeaderFragment);
        assertEquals(SettingsFragmentWidgetScreen.class, section(activity).getClass());
        // the current section's header is disabled to show the selection
        PreferenceFragmentCompat headers = (PreferenceFragmentCompat) left;
        assertFalse(headers.findPreference("screen_header").isEnabled());
        assertTrue(headers.findPreference("sound_header").isEnabled());
    }

    // ---- every section opens; a switch, a list, a slider and a colour are stored and survive recreation

    @Test
    public void headerListFromMainMenuOpensEverySection() {
        // The Settings item of MainActivity's menu starts the activity without extras: the
        // header list is shown.
        app.getSharedPreferences("first_run", 0).edit().putBoolean("first_run", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The menu call only records the start intent. The settings activity is then built from
        // that recorded intent, so it has exactly the menu's extras, here none.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        Intent fromMenu = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), fromMenu.getComponent().getClassName());
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, fromMenu).setup();
        idle();
        SettingsActivity activity = controller.get();
        String[] headers = {"messages_header", "sync_header", "screen_header", "sound_header",
                            "record_header", "services_header", "network_header", "system_header"};
        Class<?>[] classes = {SettingsFragmentGeneral.class, SettingsFragmentWidget.class,
                              SettingsFragmentWidgetScreen.class, SettingsFragmentWidgetSound.class,
                              SettingsFragmentWidgetRec.class, SettingsFragmentWidgetServices.class,
                              SettingsFragmentWidgetNetwork.class, SettingsFragmentWidgetSystem.class};
        // Each pass clicks a header, checks the class shown and that it holds preferences, then
        // goes back so the next pass finds the header list again. The two arrays must stay in the
        // same order.
        for (int i = 0; i < headers.length; i++) {
            PreferenceFragmentCompat header = section(activity);
            assertTrue(header instanceof SettingsActivity.HeaderFragment);
            header.findPreference(headers[i]).performClick();
            idle();
            PreferenceFragmentCompat shown = section(activity);
            assertEquals(classes[i], shown.getClass());
            assertTrue(shown.getPreferenceScreen().getPreferenceCount() > 0);
            activity.onBackPressed();
            idle();
        }
    }

    @Test
    public void fragmentToLoadOpensTheSectionAndOutOfRangeFallsBackToGeneral() {
        // A scroll key that exists in the section does not change which section opens.
        assertEquals(SettingsFragmentWidget.class, section(open(2, "biometric_switch_preference").get()).getClass());
        assertEquals(SettingsFragmentWidgetSystem.class, section(open(8, null).get()).getClass());
        // 9 is one past the last section: it used to crash in getFragmentClass.
        assertEquals(SettingsFragmentGeneral.class, section(open(9, null).get()).getClass());
        assertEquals(SettingsFragmentGeneral.class, section(open(0, null).get()).getClass());

        // A section can also be named by string; widgetsound opens the sound section.
        Intent byName = new Intent(app, SettingsActivity.class).putExtra("fragmentStringToLoad", "widgetsound");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, byName).setup().get();
        idle();
        assertEquals(SettingsFragmentWidgetSound.class, section(activity).getClass());
    }

    @Test
    public void changedValuesAreStoredWhereSettingsUtilsReadsThemAndSurviveRecreation() {
        // switch (network section)
        ActivityController<SettingsActivity> network = open(7, null);
        // findPreference uses the same resource key SettingsUtils reads. performClick flips and
        // stores the switch, so the getter sees the change at once.
        SwitchPreferenceCompat rssi = section(network.get()).findPreference(key(R.string.flag_widget_useRSSIvalues));
        rssi.performClick();
        assertTrue(SettingsUtils.getPreferenceWidgetRSSIValues(app));

        // list (services section): pick "Fahrenheit" in the list dialog
        ActivityController<SettingsActivity> services = open(6, null);
        ListPreference scale = section(services.get()).findPreference("pref_weather_temp_scale_list");
        scale.performClick();
        idle();
        ListView items = latestDialog().getListView();
        // Clicking row 1 stores the entry value "1", which getPreferenceWeatherTempScale reads as
        // 1. The check after recreation reads the same string back.
        items.performItemClick(items.getChildAt(1), 1, 1);
        idle();
        assertEquals(1, SettingsUtils.getPreferenceWeatherTempScale(app));

        // slider (services section, scrolled to it as the info boxes do): the value is committed
        // when the touch ends
        services = open(6, key(R.string.flag_weather_data_retrieve_range));
        SliderPreference range = section(services.get()).findPreference(key(R.string.flag_weather_data_retrieve_range));
        assertNotNull(range.slider);
        // The value is set on the slider and then the touch-end callback is run by hand. The
        // stored 12 therefore comes from onSliderChanged.
        range.slider.setValue(12);
        range.onSliderChanged(range.slider);
        assertEquals(12, SettingsUtils.getPreferenceWeatherDataRetrieveRange(app));

        // colour (system section): "Default" then OK stores the preference's default colour
        SettingsUtils.setPreferenceDeviceControlCustomIconColor(app, 0xFF112233);
        ActivityController<SettingsActivity> system = open(8, null);
        PreferenceColorPicker picker = section(system.get()).findPreference(key(R.string.flag_devicecontrol_color_icontint));
        assertEquals(0xFF112233, picker.currentColor);
        picker.performClick();
        idle();
        AlertDialog dialog = latestDialog();
        dialog.findViewById(R.id.myalertdialog_defaultbutton).performClick();
        dialog.findViewById(R.id.myalertdialog_confirmbutton).performClick();
        idle();
        assertEquals(0xFFFFFFFF, SettingsUtils.getPreferenceDeviceControlCustomIconColor(app));

        // after recreation the screens show the stored values
        network.recreate();
        idle();
        assertTrue(((SwitchPreferenceCompat) section(network.get()).findPreference(key(R.string.flag_widget_useRSSIvalues))).isChecked());
        services.recreate();
        idle();
        assertEquals("1", ((ListPreference) section(services.get()).findPreference("pref_weather_temp_scale_list")).getValue());
        assertEquals(12, ((SliderPreference) section(services.get()).findPreference(key(R.string.flag_weather_data_retrieve_range))).currentValue);
        system.recreate();
        idle();
        assertEquals(0xFFFFFFFF, ((PreferenceColorPicker) section(system.get()).findPreference(key(R.string.flag_devicecontrol_color_icontint))).currentColor);
    }

    // ---- colour picker OK / Cancel

    @Test
    public void colourPickerCancelLeavesTheColourUnchanged() {
        SettingsUtils.setPreferenceDeviceControlCustomBackgroundColor(app, 0xFF445566);
        PreferenceColorPicker picker = section(open(8, "device_controls_category").get())
                .findPreference(key(R.string.flag_devicecontrol_color_background));
        picker.performClick();
        idle();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // Default changes only the dialog's selection and Cancel closes it without writing. Both
        // the stored value and picker.currentColor keep 0xFF445566.
        dialog.findViewById(R.id.myalertdialog_defaultbutton).performClick();
        dialog.findViewById(R.id.myalertdialog_cancelbutton).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(0xFF445566, SettingsUtils.getPreferenceDeviceControlCustomBackgroundColor(app));
        assertEquals(0xFF445566, picker.currentColor);
    }

    // ---- export, import, refused file

    private static void answerPicker(SettingsActivity activity, File file) {
        // Takes the pending document-picker request the export or import button started, and
        // answers it with RESULT_OK and a file URI for the given file.
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertNotNull(request);
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    @Test
    public void exportThenImportRestoresChangedSettings() throws Exception {
        // Two values stored under different keys are changed, so the import is seen restoring more
        // than one setting.
        SettingsUtils.setPreferenceWeatherTempScale(app, 2);
        SettingsUtils.setPreferenceGpsDataTextSeparator(app, 3);
        File file = File.createTempFile("tsw_settings", ".xml");

        SettingsActivity activity = open(1, "button_exportsettings").get();
        section(activity).findPreference("button_exportsettings").performClick();
        answerPicker(activity, file);
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The export's root element is the package name followed by _XMLFormatSettingsFile, with
        // one element per stored setting.
        assertTrue(xml.contains("<" + app.getPackageName() + "_XMLFormatSettingsFile>"));
        assertTrue(xml.contains("<flagweathertempscalemgt>2</flagweathertempscalemgt>"));

        // Both values are reset between export and import, so the asserted 2 and 3 can only come
        // from the file.
        SettingsUtils.setPreferenceWeatherTempScale(app, 0);
        SettingsUtils.setPreferenceGpsDataTextSeparator(app, 0);

        section(activity).findPreference("button_importsettings").performClick();
        answerPicker(activity, file);
        assertEquals(2, SettingsUtils.getPreferenceWeatherTempScale(app));
        assertEquals(3, SettingsUtils.getPreferenceGpsDataTextSeparator(app));
    }

    @Test
    public void importRefusesAFileThatIsNotASettingsFile() throws Exception {
        SettingsUtils.setPreferenceWeatherTempScale(app, 1);
        File file = File.createTempFile("other", ".xml");
        try (FileWriter writer = new FileWriter(file)) {
            // The root element names another package. The import therefore refuses the file with a
            // toast and leaves the temperature scale at 1, although the file holds 2.
            writer.write("<?xml version='1.0' encoding='UTF-8' ?>\n<other.app_XMLFormatSettingsFile>\n"
                    + "  <appsettingsheader>20240101_000000</appsettingsheader>\n"
                    + "  <flagweathertempscalemgt>2</flagweathertempscalemgt>\n</other.app_XMLFormatSettingsFile>\n");
        }
        SettingsActivity activity = open(1, null).get();
        section(activity).findPreference("button_importsettings").performClick();
        answerPicker(activity, file);
        assertEquals(app.getString(R.string.widgetconfig_notXMLvalidfile), ShadowToast.getTextOfLatestToast());
        assertEquals(1, SettingsUtils.getPreferenceWeatherTempScale(app));
    }

    // ---- reset all from the FAB

    @Test
    public void resetAllClearsTheSettingsAfterConfirmation() {
        SettingsUtils.setPreferenceWeatherTempScale(app, 2);
        SettingsActivity activity = open(6, null).get();
        // The FAB first asks for confirmation in an AlertDialog, and only its positive button
        // clears the settings.
        activity.findViewById(R.id.fab_settings).performClick();
        idle();
        AlertDialog dialog = latestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, SettingsUtils.getPreferenceWeatherTempScale(app));
        // Reset removes the key rather than writing 0, and the activity finishes afterwards.
        assertFalse(prefs.contains(key(R.string.flag_weather_temp_scale_mgt)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetAllIsRefusedWhileBiometricProtectionIsOn() {
        SettingsUtils.setPreferenceWeatherTempScale(app, 2);
        SettingsUtils.setPreferenceBiometricEnabled(app, true);
        SettingsActivity activity = open(6, null).get();
        // Clears dialogs left from earlier steps, so a null latest dialog below means the FAB
        // showed none.
        ShadowDialog.reset();
        activity.findViewById(R.id.fab_settings).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // With biometric protection on, the FAB opens the info box instead, and the stored value
        // stays 2.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WidgetAlertSettingsInfoBox.class.getName(), started.getComponent().getClassName());
        assertEquals(2, SettingsUtils.getPreferenceWeatherTempScale(app));
    }

    // ---- theme setting and night mode

    private static boolean isLightTheme(Activity activity) {
        TypedValue value = new TypedValue();
        // isLightTheme resolves to non-zero data for a light theme. This gives a check that does
        // not depend on the theme's colours.
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    @Config(qualifiers = "night")
    public void themeSettingChoosesLightDarkOrFollowsTheSystem() {
        // follow the system (default): the system is in night mode here
        assertFalse(isLightTheme(open(1, null).get()));

        SettingsActivity activity = open(1, null).get();
        ListPreference theme = section(activity).findPreference("pref_theme_string");
        theme.performClick();
        idle();
        ListView items = latestDialog().getListView();
        // Row 0 stores theme 0 (Light). Each check opens a new activity, so the theme is read when
        // that activity is created.
        items.performItemClick(items.getChildAt(0), 0, 0);   // Light
        idle();
        assertEquals(0, SettingsUtils.getPreferenceTheme(app));
        assertTrue(isLightTheme(open(1, null).get()));

        // SetPreferenceTheme takes an activity; in these tests 1 gives Dark and 2 follows the
        // system.
        SettingsUtils.SetPreferenceTheme(activity, 1);        // Dark
        assertFalse(isLightTheme(open(1, null).get()));
    }

    @Test
    @Config(qualifiers = "notnight")
    public void followSystemThemeIsLightWhenTheSystemIsNotInNightMode() {
        // Under notnight, theme 2 (follow the system) gives a light theme.
        SettingsUtils.SetPreferenceTheme(open(1, null).get(), 2);
        assertTrue(isLightTheme(open(1, null).get()));
    }

    // ---- rules the jobs rest on

    @Test
    public void gpsAndWeatherSeparatorsAreStoredApart() {
        // The GPS and weather separators are stored under separate keys, so writing one leaves the
        // other's value in place.
        SettingsUtils.setPreferenceGpsDataTextSeparator(app, 4);
        SettingsUtils.setPreferenceWeatherDataTextSeparator(app, 1);
        assertEquals(4, SettingsUtils.getPreferenceGpsDataTextSeparator(app));
        assertEquals(1, SettingsUtils.getPreferenceWeatherDataTextSeparator(app));
        // out of the separator list: read as the first entry
        SettingsUtils.setPreferenceGpsDataTextSeparator(app, 99);
        assertEquals(0, SettingsUtils.getPreferenceGpsDataTextSeparator(app));
    }

    @Test
    public void multiSelectListStoresEntryIndicesAndSliderClampsToItsRange() {
        PreferenceFragmentCompat sound = section(open(4, null).get());
        Preference dnd = sound.findPreference("pref_dnd_multiselect_list");
        dnd.performClick();
        idle();
        AlertDialog dialog = latestDialog();
        ListView items = dialog.getListView();
        // Row 3 is checked and the positive button confirms. The stored string set holds entry
        // values, here "3".
        items.performItemClick(items.getChildAt(3), 3, 3);   // Alarms only
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(prefs.getStringSet("pref_dnd_multiselect_list", null).contains("3"));

        SliderPreference range = section(open(6, null).get()).findPreference(key(R.string.flag_weather_data_retrieve_range));
        // updateValue keeps the value within the slider's range: 99 is stored as the maximum 24,
        // and 1 as the minimum 3.
        range.updateValue(99, false);
        assertEquals(24, SettingsUtils.getPreferenceWeatherDataRetrieveRange(app));
        range.updateValue(1, false);
        assertEquals(3, SettingsUtils.getPreferenceWeatherDataRetrieveRange(app));
    }

    @Test
    public void biometricSwitchOfTheWidgetSectionStoresTheProtectionFlag() {
        // Scrolling to the switch's key opens the section at it. The switch starts unchecked
        // because setUp cleared the preferences.
        PreferenceFragmentCompat widget = section(open(2, "biometric_switch_preference").get());
        SwitchPreferenceCompat biometric = widget.findPreference("biometric_switch_preference");
        assertFalse(biometric.isChecked());
        biometric.performClick();
        assertTrue(SettingsUtils.getPreferenceBiometricEnabled(app));
    }
}
