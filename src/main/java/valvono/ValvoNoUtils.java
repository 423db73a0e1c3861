/*
 * Static helpers for the scanner: a recursive delete, and readers for the export folder, scan mode
 * and result format stored in the doc_scanner_xml preferences file. The two int readers return
 * their default when the stored value is not a valid index into the matching string-array
 * resource.
 */
package valvono;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;

import java.io.File;

public abstract class ValvoNoUtils {

    /**
     * Deletes depth-first and returns false at the first child that cannot be deleted, leaving
     * that directory and its remaining children in place. A null listing skips straight to
     * deleting the directory itself, which fails if it is not empty.
     */
    public static boolean deleteRecursively(File dir) {
        // Prima elimina i contenuti ricorsivamente
        if (dir.isDirectory()) {
            MyDebug.Log_d("__deleteDir__", "Current Dir is " + dir);
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    MyDebug.Log_d("__child__", "Current Dir is " + child);
                    boolean success = deleteRecursively(new File(dir, child));
                    if (!success) {
                        return false; // Fallito → interrompi ma non eliminare la dir
                    }
                }
            }
        }
        // Poi elimina la directory o il file stesso
        return dir.delete();
    }

    public static String getExportPath(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("doc_scanner_xml", 0);
        // Returns an empty string when no export folder has been chosen.
        return sharedPreferences.getString(context.getString(R.string.flag_current_valvono_export_path), "");
    }

    public static int getScanMode(Context context) {
        Resources resources = context.getResources();
        String[] items = resources.getStringArray(R.array.scanner_mode_array_entries);

        SharedPreferences sharedPreferences = context.getSharedPreferences("doc_scanner_xml", 0);
        int result = sharedPreferences.getInt(context.getString(R.string.flag_current_valvono_scan_mode), ValvoNoSettingsFragment.DEFAULT_MODE);

        // Example: with three mode entries the valid values are 0 to 2, so a stored 3 or -1 yields
        // DEFAULT_MODE.
        return (result >= 0 && result <= items.length - 1) ? result : ValvoNoSettingsFragment.DEFAULT_MODE;
    }

    public static int getResultFormat(Context context) {
        Resources resources = context.getResources();
        String[] items = resources.getStringArray(R.array.scanner_result_format_entries);

        SharedPreferences sharedPreferences = context.getSharedPreferences("doc_scanner_xml", 0);
        int result = sharedPreferences.getInt(context.getString(R.string.flag_current_valvono_result_formats), 0);

        // Same check as the scan mode, with 0 as the fallback format.
        return (result >= 0 && result <= items.length - 1) ? result : 0;
    }
}
