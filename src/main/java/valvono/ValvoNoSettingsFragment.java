/*
 * Settings screen for the document scanner. It binds the preference XML to the doc_scanner_xml
 * preferences file and registers an activity-result launcher handled by DispatchCallback. It then
 * attaches click and change listeners to the export folder button and the two list preferences. On
 * creation it shows the saved export folder's name as the button summary, and it selects the
 * saved, range-checked scanner mode and result format in their lists.
 */
package valvono;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.documentfile.provider.DocumentFile;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import it.zenreno.togglestatuswidget.R;

import camera.impl.DispatchCallback;

public class ValvoNoSettingsFragment extends PreferenceFragmentCompat {

    public static final int DEFAULT_MODE = 0;

    public ActivityResultLauncher exportFolderLauncher;

    /**
     * Sets the export button's summary to the chosen folder's display name. A missing preference,
     * a null or empty Uri, or a tree that DocumentFile cannot resolve leaves the summary
     * unchanged.
     */
    public final void updateExportFolderSummary(Context context, Uri exportRootUri) {
        Preference exportButton = findPreference("valvono_button_export_folder");

        if (exportButton != null) {
            if (exportRootUri != null && !exportRootUri.toString().isEmpty()) {
                DocumentFile documentFile = DocumentFile.fromTreeUri(context, exportRootUri);
                if (documentFile != null) {
                    exportButton.setSummary(documentFile.getName());
                }
            }
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceManager preferenceManager = getPreferenceManager();
        // Uses the same preferences file name as ValvoNoUtils, set before the XML is inflated so
        // the values load from and save to that file.
        preferenceManager.setSharedPreferencesName("doc_scanner_xml");

        addPreferencesFromResource(R.xml.valvono_preferences_main);

        // Registered inside onCreatePreferences, before the fragment is started, as
        // registerForActivityResult requires. Results are passed to DispatchCallback together with
        // this fragment.
        exportFolderLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new DispatchCallback(19, this));

        final Context context = getContext();

        // Without a context no listeners are attached and the saved values are not shown.
        if (context == null) return;

        ExportFolderClickListener exportButtonClickListener = new ExportFolderClickListener(this, 8, context);

        // One change listener instance serves both list preferences.
        ScanPreferenceChangeListener preferenceChangeListener = new ScanPreferenceChangeListener(context);

        Preference exportButton = findPreference("valvono_button_export_folder");
        if (exportButton != null) {
            exportButton.setOnPreferenceClickListener(exportButtonClickListener);
            // The stored export path is a tree Uri string, so it is parsed back into a Uri before
            // its name is looked up.
            updateExportFolderSummary(context, Uri.parse(ValvoNoUtils.getExportPath(context)));
        }

        ListPreference scannerModeListPreference = (ListPreference) findPreference("valvono_scanner_mode_list");
        if (scannerModeListPreference != null) {
            scannerModeListPreference.setOnPreferenceChangeListener(preferenceChangeListener);
            // Saved values come back range-checked by ValvoNoUtils, so the list gets an index
            // within its entries array.
            int savedMode = ValvoNoUtils.getScanMode(context);
            // ListPreference keeps its value as a string, so the saved int is converted before it
            // is selected.
            scannerModeListPreference.setValue(String.valueOf(savedMode));
        }

        ListPreference resultFormatListPreference = (ListPreference) findPreference("valvono_scanner_result_formats_list");
        if (resultFormatListPreference != null) {
            resultFormatListPreference.setOnPreferenceChangeListener(preferenceChangeListener);
            int savedFormat = ValvoNoUtils.getResultFormat(context);
            // The result format goes through the same steps: range-checked read, then conversion
            // to a string.
            resultFormatListPreference.setValue(String.valueOf(savedFormat));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
