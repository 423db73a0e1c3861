package valvono;

import android.content.Context;
import android.content.Intent;

import androidx.preference.Preference;

/**
 * The export-folder preference (mode 8): opens the system folder picker; the chosen tree comes
 * back to the fragment's exportFolderLauncher (DispatchCallback mode 19), which stores it.
 */
public final class ExportFolderClickListener implements Preference.OnPreferenceClickListener {

    public final ValvoNoSettingsFragment fragment;
    public final int mode;
    public final Context context;

    public ExportFolderClickListener(ValvoNoSettingsFragment fragment, int mode, Context context) {
        this.fragment = fragment;
        this.mode = mode;
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.exportFolderLauncher.launch(intent);
        return true;
    }
}
