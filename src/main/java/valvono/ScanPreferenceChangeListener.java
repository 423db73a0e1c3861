package valvono;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import it.zenreno.togglestatuswidget.R;

/**
 * The scanner-mode and result-format lists store their choice as a String under their own keys;
 * ValvoNoUtils reads the chosen index as an int under flag_current_valvono_scan_mode /
 * flag_current_valvono_result_formats in doc_scanner_xml, which this listener writes.
 */
public final class ScanPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public final Context context;

    public ScanPreferenceChangeListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        int index = Integer.parseInt(String.valueOf(newValue));
        String key;
        if ("valvono_scanner_mode_list".equals(preference.getKey())) {
            key = context.getString(R.string.flag_current_valvono_scan_mode);
        } else if ("valvono_scanner_result_formats_list".equals(preference.getKey())) {
            key = context.getString(R.string.flag_current_valvono_result_formats);
        } else {
            return true;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("doc_scanner_xml", Context.MODE_PRIVATE).edit();
        editor.putInt(key, index);
        editor.apply();
        return true;
    }
}
