/*
 * Runs the settings screen for audio and screen recording: it loads the preferences_widget_record
 * layout, fills each control from SettingsUtils, and sends every click and value change through
 * handlePreferenceClick or handlePreferenceChange, which write the new values back to
 * SettingsUtils. Choosing an output folder launches a picker through one of three result launchers
 * registered in onCreatePreferences. Each picker result then passes through a ...FileResult method
 * and a ...FileManagerActivity method, which store the chosen path or URI and refresh the folder
 * summary. The launchers must be registered before any folder click can launch them. The fragment
 * also reads and writes static state on SettingsActivity: drawer state, scroll target and current
 * fragment.
 */
package it.zenreno.togglestatuswidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import camera.impl.ToastUtils;

import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;

import androidx.documentfile.provider.DocumentFile;


public class SettingsFragmentWidgetRec extends PreferenceFragmentCompat {
    /**
     * Launches the in-app DirectoryActivity folder chooser, used by selectAudioRecExportFolder
     * below Lollipop; its result goes to builtinFileResult. It stays null until
     * onCreatePreferences registers it.
     */
    ActivityResultLauncher<Intent> launchBuiltinFileManagerActivity;
    /**
     * Launches the system ACTION_OPEN_DOCUMENT_TREE picker for the audio folder on Lollipop and
     * later; its result goes to androidFileResult.
     */
    ActivityResultLauncher<Intent> launchAndroidFileManagerActivity;
    /**
     * Launches the same system tree picker for the screen recording folder; its result goes to
     * screenRecFileResult and from there to screenRecFileManagerActivity.
     */
    ActivityResultLauncher<Intent> launchScreenRecFileManagerActivity;

    /**
     * Handles the system tree picker's result for the audio folder. It stores the picked tree URI
     * as a string, shows the folder's name as the summary, and keeps persistent access to the
     * tree. It returns without changes if the fragment is detached, the intent is null, or no URI
     * came back.
     */
    private void androidFileManagerActivity(final Intent data) {

        Context context = getContext();

        if (context == null || data == null)
            return;

        Uri uri = data.getData();

        if (uri != null) {

            // fromTreeUri returns null below Lollipop, so this check also keeps older devices out
            // of this branch.
            DocumentFile documentFileInfo = DocumentFile.fromTreeUri(context, uri);

            if (documentFileInfo != null) {

                // The full URI string is saved, not a file path. onCreatePreferences and
                // selectAudioRecExportFolder later turn it back into a Uri with Uri.parse.
                String path = uri.toString();

                MyDebug.Log_d("___document_file___", String.valueOf(documentFileInfo.getUri()));
                MyDebug.Log_d("___document_file___", String.valueOf(path));

                //Display current uri value
                displayRecordAudioCurrentUri(context, uri);

                SettingsUtils.setPrefRecordAudioPath(context,path);

                // Only the read and write grants that the picker actually set on the result intent
                // are kept. For example, if the intent carries only the read grant, the masked
                // value is just FLAG_GRANT_READ_URI_PERMISSION.
                int flags = (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION) & data.getFlags();

                // Persisting the grant keeps the saved URI usable after the app restarts. Without
                // it, access to the tree would end with this process.
                context.getContentResolver().takePersistableUriPermission(uri, flags);

            }

        }

    }

    /**
     * Handles the result of the in-app DirectoryActivity chooser used below Lollipop. The chosen
     * folder arrives as a plain file path in the extras, not as a URI.
     */
    private void builtinFileManagerActivity(final Intent data) {

        Bundle bundle = null;

        if (data != null) {

            bundle = data.getExtras();

        }

        if (bundle == null)
            return;

        // getInt defaults to 0, so a result without the "isselectedfile" extra, or with any value
        // other than 1, saves nothing.
        if (bundle.getInt("isselectedfile", 0) == 1) {

            String filename = bundle.getString("selectedfilename");

            if (filename != null && !filename.isEmpty()) {

                MyDebug.Log_d("___returned__filename___", filename);

                Context context = getContext();

                if (context != null) {

                    // The summary is updated before the path is saved. Both use the same string,
                    // so the screen shows what was stored.
                    displayRecordAudioCurrentPath(context, filename);

                    SettingsUtils.setPrefRecordAudioPath(context, filename);

                }

            }

        }

    }

    /**
     * Updates the audio-recording permission button to show whether the record-audio permission is
     * granted. It is called from onResume so that changes made in the permission dialog or the app
     * settings page appear on return.
     */
    private void displayAudioRecordingState() {

        Preference prefRecordScreen = findPreference("button_audiorecording");

        if (prefRecordScreen != null && getActivity() != null) {

            // Below Marshmallow there is no runtime permission to ask for, so the button is
            // disabled and shows the "on" summary.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (Utils.checkRecordAudioPermission(getActivity())) {

                    // The button stays enabled in both states. When access is on, a click opens
                    // the app settings page through requestForPermissionAudioRecording; when it is
                    // off, the click asks for the permission.
                    prefRecordScreen.setEnabled(true);
                    prefRecordScreen.setSummary(R.string.ipaudiorecaccessison);

                }
                else {

                    prefRecordScreen.setEnabled(true);
                    prefRecordScreen.setSummary(R.string.ipaudiorecaccessisoff);

                }

            }
            else {

                prefRecordScreen.setEnabled(false);
                prefRecordScreen.setSummary(R.string.ipaudiorecaccessison);

            }

        }

    }

    /**
     * Shows the last path segment of a plain file path as the summary of the audio folder
     * preference. onCreatePreferences uses it below Lollipop, and builtinFileManagerActivity uses
     * it after a pick.
     */
    private void displayRecordAudioCurrentPath(final Context context, final String filepath) {

        if (context != null) {

            Preference prefRecordAudio = findPreference("button_audiorec_folder");

            if (prefRecordAudio != null) {

                // File.getName takes the last segment. For example, "/storage/emulated/0/Records"
                // is shown as "Records". An empty path gives an empty summary.
                File pickedDir = new File(filepath);

                MyDebug.Log_d("__pickedDir__", String.valueOf(pickedDir.getName()));

                prefRecordAudio.setSummary(pickedDir.getName());

            }

        }

    }

    /**
     * Shows the display name of a saved tree URI as the summary of the audio folder preference.
     */
    private void displayRecordAudioCurrentUri(final Context context, final Uri uri) {

        Preference prefRecordAudio = findPreference("button_audiorec_folder");

        // An empty URI string, for example when nothing has been saved yet, leaves the summary as
        // defined in the XML.
        if (context != null && prefRecordAudio != null && uri != null && !uri.toString().isEmpty()) {

            DocumentFile documentFileInfo = DocumentFile.fromTreeUri(context, uri);

            // If DocumentFile cannot be built for the URI, the summary is left unchanged.
            if (documentFileInfo != null)
                prefRecordAudio.setSummary(documentFileInfo.getName());

        }

    }

    /**
     * Does the same as displayRecordAudioCurrentUri, but updates the "button_screenrec_folder"
     * preference with the name of the screen recording tree URI.
     */
    private void displayRecordScreenCurrentUri(final Context context, final Uri uri) {

        Preference prefRecordAudio = findPreference("button_screenrec_folder");

        if (context != null && prefRecordAudio != null && uri != null && !uri.toString().isEmpty()) {

            DocumentFile documentFileInfo = DocumentFile.fromTreeUri(context, uri);

            if (documentFileInfo != null)
                prefRecordAudio.setSummary(documentFileInfo.getName());

        }

    }

    /**
     * Result callbacks registered in onCreatePreferences. Each one forwards the returned intent
     * only on RESULT_OK, so a cancelled picker leaves the saved folder and summary unchanged.
     */
    void builtinFileResult(ActivityResult info) {

        if (info.getResultCode()  == Activity.RESULT_OK) {

            builtinFileManagerActivity(info.getData());

        }

    }

    void androidFileResult(ActivityResult info) {

        if (info.getResultCode()  == Activity.RESULT_OK) {

            androidFileManagerActivity(info.getData());

        }

    }

    void screenRecFileResult(ActivityResult info) {

        if (info.getResultCode()  == Activity.RESULT_OK) {

            screenRecFileManagerActivity(info.getData());

        }

    }

    /**
     * Click listener shared by the three button-style preferences. It runs the action for the
     * clicked key, and does nothing at all while the fragment has no activity or context.
     */
    boolean handlePreferenceClick(final Preference preference) {

        MyDebug.Log_d("__onPreferenceClick-widget__", preference + " - " + preference.getKey());

        FragmentActivity activity = getActivity();

        Context context = getContext();

        if (activity != null && context != null) {

            // Keys are compared ignoring case, so they must match the XML keys only up to case.
            if (preference.getKey().equalsIgnoreCase("button_audiorecording")) {

                requestForPermissionAudioRecording();

            }
            else
            if (preference.getKey().equalsIgnoreCase("button_audiorec_folder")) {

                selectAudioRecExportFolder(context);

            }
            else
            if (preference.getKey().equalsIgnoreCase("button_screenrec_folder")) {

                selectScreenRecExportFolder(context);

            }



        }

        // Returning false does not mark the click as consumed, so the preference library still
        // runs its default click handling after these actions.
        return false;
    }

    /**
     * Change listener shared by every editable preference. It validates or compares the new value,
     * writes it to SettingsUtils, and returns whether the preference may keep the value: true lets
     * the library persist it, false rejects it and the old value stays.
     */
    boolean handlePreferenceChange(Preference sender, Object data) {

        MyDebug.Log_d("__onPreferenceChange-widget__", sender + " - " + data + " - " + sender.getKey());

        FragmentActivity activity = getActivity();

        Context context = getContext();

        // When detached, nothing is written to SettingsUtils, but the value is still accepted.
        if (activity == null || context == null)
            return true;

        // EditTextPreference passes a String, ListPreference the entry value string, and
        // SwitchPreferenceCompat a Boolean. Boolean.toString gives "true" or "false", which the
        // switch branches test for.
        String value = data.toString();

        // Number fields: an empty entry is rejected. Otherwise it is parsed and stored. For
        // example, typing "44100" stores 44100 and returns true.
        if (sender.getKey().equalsIgnoreCase("pref_audiorec_samplingrate_edit")) {

            if (!value.isEmpty()) {

                // parseInt throws on text that is not a number. The bound 100000000 passed to the
                // input filter when the field is bound is below Integer.MAX_VALUE.
                SettingsUtils.setPreferenceAudioRecSamplingRate(activity, Integer.parseInt(value));

                return true;

            }

            return false;

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_audiorec_encodingbitrate_edit")) {

            if (!value.isEmpty()) {

                SettingsUtils.setPreferenceAudioRecEncodingBitrate(activity, Integer.parseInt(value));

                return true;

            }

            return false;

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_audiorec_setmaxduration_edit")) {

            if (!value.isEmpty()) {

                SettingsUtils.setPreferenceAudioRecMaxDuration(activity, Integer.parseInt(value));

                return true;

            }

            return false;

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_audiorec_setmaxfilesize_edit")) {

            if (!value.isEmpty()) {

                SettingsUtils.setPreferenceAudioRecMaxFilesize(activity, Integer.parseInt(value));

                return true;

            }

            return false;

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_audiorec_source_mgt")) {

            // List fields store the position of the chosen entry, not its value. findIndexOfValue
            // returns -1 when the value is not in the entries.
            int index = ((ListPreference) sender).findIndexOfValue(value);

            // Choosing the entry already saved returns false and writes nothing. For example, with
            // 1 saved, choosing the entry at index 2 stores 2 and returns true.
            if (index != SettingsUtils.getPreferenceAudioRecAudioSourceSelect(activity)) {

                SettingsUtils.setPreferenceAudioRecAudioSourceSelect(activity, index);

                return true;

            }

            return false;

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_audiorec_output_format")) {

            int index = ((ListPreference) sender).findIndexOfValue(value);

            if (index != SettingsUtils.getPreferenceAudioRecFileFormat(activity)) {

                SettingsUtils.setPreferenceAudioRecFileFormat(activity, index);

                return true;

            }

            return false;

        }
        else
        if (sender.getKey().equalsIgnoreCase("preference_record_audio_channels")) {

            int index = ((ListPreference) sender).findIndexOfValue(value);

            if (index != SettingsUtils.getPreferenceAudioRecAudioChannels(activity)) {

                SettingsUtils.setPreferenceAudioRecAudioChannels(activity, index);

                return true;

            }

            return false;

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_audiorec_show_elapsed_time")) {

            // After this change, falls through to the final return true, so the switch keeps its
            // new state.
            SettingsUtils.setPreferenceAudioRecShowElapsedTime(activity, value.equalsIgnoreCase("true"));

            // Widgets are redrawn right away because this setting changes what they display.
            Utils.updateAllWidgets(activity);

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_audiorec_use_bluetooth_device")) {

            // Unlike the number and list branches, the switch branches have no rejection path.
            SettingsUtils.setPreferenceAudioRecUseBluetoothDevice(activity, value.equalsIgnoreCase("true"));

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_screenrec_videosize_mgt")) {

            // Follows the same index-compare-store pattern as the audio list branches, for the
            // video size list.
            int index = ((ListPreference) sender).findIndexOfValue(value);

            if (index != SettingsUtils.getPreferenceScreenRecVideoSizeSelect(activity)) {

                SettingsUtils.setPreferenceScreenRecVideoSizeSelect(activity, index);

                return true;

            }

            return false;

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_screenrec_videoencodingbitrate_edit")) {

            if (!value.isEmpty()) {

                SettingsUtils.setPreferenceScreenRecVideoEncodingBitRate(activity, Integer.parseInt(value));

                return true;

            }

            return false;

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_screenrec_videoframerate_edit")) {

            if (!value.isEmpty()) {

                SettingsUtils.setPreferenceScreenRecVideoFramerate(activity, Integer.parseInt(value));

                return true;

            }

            return false;

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_screenrec_source_mgt")) {

            int index = ((ListPreference) sender).findIndexOfValue(value);

            if (index != SettingsUtils.getPreferenceScreenRecAudioSourceSelect(activity)) {

                SettingsUtils.setPreferenceScreenRecAudioSourceSelect(activity, index);

                return true;

            }

            return false;

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_screenrec_samplingrate_edit")) {

            if (!value.isEmpty()) {

                SettingsUtils.setPreferenceScreenRecSamplingRate(activity, Integer.parseInt(value));

                return true;

            }

            return false;

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_screenrec_encodingbitrate_edit")) {

            if (!value.isEmpty()) {

                SettingsUtils.setPreferenceScreenRecEncodingBitrate(activity, Integer.parseInt(value));

                return true;

            }

            return false;

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_screenrec_audio_channels")) {

            int index = ((ListPreference) sender).findIndexOfValue(value);

            if (index != SettingsUtils.getPreferenceScreenRecAudioChannels(activity)) {

                SettingsUtils.setPreferenceScreenRecAudioChannels(activity, index);

                return true;

            }

            return false;

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_screenrec_setmaxduration_edit")) {

            if (!value.isEmpty()) {

                SettingsUtils.setPreferenceScreenRecMaxDuration(activity, Integer.parseInt(value));

                return true;

            }

            return false;

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_screenrec_setmaxfilesize_edit")) {

            if (!value.isEmpty()) {

                SettingsUtils.setPreferenceScreenRecMaxFilesize(activity, Integer.parseInt(value));

                return true;

            }

            return false;

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_screenrec_enable_audio_switch")) {

            // Stores whether screen recordings include audio; like the other switches, it always
            // ends in the accepted return below.
            SettingsUtils.setPreferenceScreenRecEnableAudio(activity, value.equalsIgnoreCase("true"));

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_screenrec_show_elapsed_time")) {

            SettingsUtils.setPreferenceScreenRecShowElapsedTime(activity, value.equalsIgnoreCase("true"));

            Utils.updateAllWidgets(activity);

        }
        else
        if (sender.getKey().equalsIgnoreCase("pref_screenrec_use_bluetooth_device")) {

            SettingsUtils.setPreferenceScreenRecUseBluetoothDevice(activity, value.equalsIgnoreCase("true"));

        }

        // Reached by the switch branches and by any key not listed above. An unknown key is
        // accepted without being stored in SettingsUtils.
        return true;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCreatePreferences(android.os.Bundle savedInstanceState, String rootKey) {

        // Inflates the preference tree first; every findPreference call below depends on it.
        setPreferencesFromResource(R.xml.preferences_widget_record, rootKey);

        // Writes shared state on SettingsActivity for this screen.
        SettingsActivity.setDrawerState(false);

        // When SettingsActivity holds a non-empty target key, the list scrolls to that preference.
        if (SettingsActivity.scrollParagraph != null && !SettingsActivity.scrollParagraph.isEmpty())
            scrollToPreference(SettingsActivity.scrollParagraph);

        // Registration happens during creation, because the Activity Result API only allows a
        // fragment to register before it is started. The launchers are used later from click
        // handlers.
        launchBuiltinFileManagerActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::builtinFileResult);
        launchAndroidFileManagerActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::androidFileResult);
        launchScreenRecFileManagerActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::screenRecFileResult);

        // One listener instance of each kind is shared by all preferences. The handlers dispatch
        // on the preference key.
        Preference.OnPreferenceClickListener preferenceClickListener = this::handlePreferenceClick;
        Preference.OnPreferenceChangeListener preferenceChangeListener = this::handlePreferenceChange;

        Preference pref_audiorecording = findPreference("button_audiorecording");

        if (pref_audiorecording != null) {

            pref_audiorecording.setOnPreferenceClickListener(preferenceClickListener);

        }

        PreferenceCategory pref_record_audio_category = (PreferenceCategory) findPreference("audiorec_preference_category");

        if (pref_record_audio_category != null && getActivity() != null) {

            // The whole audio recording category is enabled only when Utils reports that a
            // microphone is available.
            pref_record_audio_category.setEnabled(Utils.checkMicAvailable(getActivity()));

        }

        Preference pref_audiorec_folder = findPreference("button_audiorec_folder");

        if (pref_audiorec_folder != null) {

            pref_audiorec_folder.setOnPreferenceClickListener(preferenceClickListener);

            Context context = getContext();

            if (context != null) {

                // On Lollipop and later this string is a tree URI saved by
                // androidFileManagerActivity. Below Lollipop it is a file path saved by
                // builtinFileManagerActivity.
                String path = SettingsUtils.getPrefRecordAudioPath(context);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {

                    //Display current uri value
                    displayRecordAudioCurrentUri(context, Uri.parse(path));
                }
                else {

                    //Display current filepath value
                    if (path != null)
                        displayRecordAudioCurrentPath(context, path);

                }

            }

        }

        //pref_audiorec_samplingrate_edit
        EditTextPreference pref_audiorec_samplingrate_edit =
                (EditTextPreference) findPreference("pref_audiorec_samplingrate_edit");

        // Each number field below follows the same steps: limit typing, attach the shared change
        // listener, then load the saved value.
        if (pref_audiorec_samplingrate_edit != null && getActivity() != null) {

            pref_audiorec_samplingrate_edit.setOnBindEditTextListener(
                    new EditTextPreference.OnBindEditTextListener() {
                        @Override
                        public void onBindEditText(@NonNull final EditText editText) {
                            // The filter is attached each time the dialog's EditText is bound,
                            // with bounds 0 and 100000000.
                            editText.setFilters(new InputFilter[]{new Utils.InputFilterMinMax("0", "100000000")});
                        }
                    });

            // setText does not call the change listener, so loading the saved value here does not
            // go back through handlePreferenceChange or SettingsUtils.
            pref_audiorec_samplingrate_edit.setOnPreferenceChangeListener(preferenceChangeListener);
            pref_audiorec_samplingrate_edit.setText(String.valueOf(SettingsUtils.getPreferenceAudioRecSamplingRate(getActivity())));

        }

        //pref_audiorec_encodingbitrate_edit
        EditTextPreference pref_audiorec_encodingbitrate_edit =
                (EditTextPreference) findPreference("pref_audiorec_encodingbitrate_edit");

        if (pref_audiorec_encodingbitrate_edit != null && getActivity() != null) {

            pref_audiorec_encodingbitrate_edit.setOnBindEditTextListener(
                    new EditTextPreference.OnBindEditTextListener() {
                        @Override
                        public void onBindEditText(@NonNull final EditText editText) {
                            editText.setFilters(new InputFilter[]{new Utils.InputFilterMinMax("0", "100000000")});
                        }
                    });

            pref_audiorec_encodingbitrate_edit.setOnPreferenceChangeListener(preferenceChangeListener);
            pref_audiorec_encodingbitrate_edit.setText(String.valueOf(SettingsUtils.getPreferenceAudioRecEncodingBitrate(getActivity())));

        }

        //pref_audiorec_setmaxduration_edit
        EditTextPreference pref_audiorec_setmaxduration_edit =
                (EditTextPreference) findPreference("pref_audiorec_setmaxduration_edit");

        if (pref_audiorec_setmaxduration_edit != null && getActivity() != null) {

            pref_audiorec_setmaxduration_edit.setOnBindEditTextListener(
                    new EditTextPreference.OnBindEditTextListener() {
                        @Override
                        public void onBindEditText(@NonNull final EditText editText) {
                            editText.setFilters(new InputFilter[]{new Utils.InputFilterMinMax("0", "100000000")});
                        }
                    });

            pref_audiorec_setmaxduration_edit.setOnPreferenceChangeListener(preferenceChangeListener);
            pref_audiorec_setmaxduration_edit.setText(String.valueOf(SettingsUtils.getPreferenceAudioRecMaxDuration(getActivity())));

        }

        //pref_audiorec_setmaxfilesize_edit
        EditTextPreference pref_audiorec_setmaxfilesize_edit =
                (EditTextPreference) findPreference("pref_audiorec_setmaxfilesize_edit");

        if (pref_audiorec_setmaxfilesize_edit != null && getActivity() != null) {

            pref_audiorec_setmaxfilesize_edit.setOnBindEditTextListener(
                    new EditTextPreference.OnBindEditTextListener() {
                        @Override
                        public void onBindEditText(@NonNull final EditText editText) {
                            editText.setFilters(new InputFilter[]{new Utils.InputFilterMinMax("0", "100000000")});
                        }
                    });

            pref_audiorec_setmaxfilesize_edit.setOnPreferenceChangeListener(preferenceChangeListener);
            pref_audiorec_setmaxfilesize_edit.setText(String.valueOf(SettingsUtils.getPreferenceAudioRecMaxFilesize(getActivity())));

        }

        //pref_audiorec_source_mgt
        ListPreference pref_audiorec_source_mgt =
                (ListPreference) findPreference("pref_audiorec_source_mgt");

        if (pref_audiorec_source_mgt != null && getActivity() != null) {

            pref_audiorec_source_mgt.setOnPreferenceChangeListener(preferenceChangeListener);
            // The saved index is set as the list value. This selects the right entry only when the
            // list's entry values are the index strings themselves, matching the index stored by
            // handlePreferenceChange.
            pref_audiorec_source_mgt.setValue(String.valueOf(SettingsUtils.getPreferenceAudioRecAudioSourceSelect(getActivity())));

        }

        //pref_audiorec_output_format
        ListPreference pref_audiorec_output_format =
                (ListPreference) findPreference("pref_audiorec_output_format");

        if (pref_audiorec_output_format != null && getActivity() != null) {

            pref_audiorec_output_format.setOnPreferenceChangeListener(preferenceChangeListener);
            pref_audiorec_output_format.setValue(String.valueOf(SettingsUtils.getPreferenceAudioRecFileFormat(getActivity())));

        }

        //preference_record_audio_channels
        ListPreference preference_record_audio_channels =
                (ListPreference) findPreference("preference_record_audio_channels");

        if (preference_record_audio_channels != null && getActivity() != null) {

            preference_record_audio_channels.setOnPreferenceChangeListener(preferenceChangeListener);
            preference_record_audio_channels.setValue(String.valueOf(SettingsUtils.getPreferenceAudioRecAudioChannels(getActivity())));

        }

        //pref_audiorec_show_elapsed_time
        SwitchPreferenceCompat pref_audiorec_show_elapsed_time =
                (SwitchPreferenceCompat) findPreference("pref_audiorec_show_elapsed_time");

        if (pref_audiorec_show_elapsed_time != null && getActivity() != null) {

            pref_audiorec_show_elapsed_time.setOnPreferenceChangeListener(preferenceChangeListener);
            // setChecked sets the switch from SettingsUtils rather than from the switch's own
            // saved state.
            pref_audiorec_show_elapsed_time.setChecked(SettingsUtils.getPreferenceAudioRecShowElapsedTime(getActivity()));

        }

        //pref_audiorec_use_bluetooth_device
        SwitchPreferenceCompat pref_audiorec_use_bluetooth_device =
                (SwitchPreferenceCompat) findPreference("pref_audiorec_use_bluetooth_device");

        if (pref_audiorec_use_bluetooth_device != null && getActivity() != null) {

            // Without Bluetooth the switch is disabled and gets no listener, so its setting in
            // SettingsUtils cannot change from this screen.
            if (WidgetUtilsDeviceControls.isBluetoothAvailable()) {

                pref_audiorec_use_bluetooth_device.setEnabled(true);
                pref_audiorec_use_bluetooth_device.setOnPreferenceChangeListener(preferenceChangeListener);
                pref_audiorec_use_bluetooth_device.setChecked(SettingsUtils.getPreferenceAudioRecUseBluetoothDevice(getActivity()));

            }
            else {

                pref_audiorec_use_bluetooth_device.setEnabled(false);

            }

        }

        //----------------------

        PreferenceCategory pref_record_screen_category = (PreferenceCategory) findPreference("screenrec_preference_category");

        if (pref_record_screen_category != null && getActivity() != null) {

            // The screen recording category is hidden below Lollipop. selectScreenRecExportFolder
            // also does nothing there.
            pref_record_screen_category.setVisible(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

        }

        Preference pref_screenrec_folder = findPreference("button_screenrec_folder");

        if (pref_screenrec_folder != null) {

            pref_screenrec_folder.setOnPreferenceClickListener(preferenceClickListener);

            Context context = getContext();

            if (context != null) {

                String path = SettingsUtils.getPrefRecordScreenPath(context);

                // Nothing is displayed below Lollipop, so the summary defined in the XML stays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    //Display current uri value
                    displayRecordScreenCurrentUri(context, Uri.parse(path));

                }

            }

        }

        //pref_screenrec_videosize_mgt
        ListPreference pref_screenrec_videosize_mgt =
                (ListPreference) findPreference("pref_screenrec_videosize_mgt");

        if (pref_screenrec_videosize_mgt != null && getActivity() != null) {

            pref_screenrec_videosize_mgt.setOnPreferenceChangeListener(preferenceChangeListener);
            pref_screenrec_videosize_mgt.setValue(String.valueOf(SettingsUtils.getPreferenceScreenRecVideoSizeSelect(getActivity())));

        }

        //pref_screenrec_videoencodingbitrate_edit
        EditTextPreference pref_screenrec_videoencodingbitrate_edit =
                (EditTextPreference) findPreference("pref_screenrec_videoencodingbitrate_edit");

        if (pref_screenrec_videoencodingbitrate_edit != null && getActivity() != null) {

            pref_screenrec_videoencodingbitrate_edit.setOnBindEditTextListener(
                    new EditTextPreference.OnBindEditTextListener() {
                        @Override
                        public void onBindEditText(@NonNull final EditText editText) {
                            editText.setFilters(new InputFilter[]{new Utils.InputFilterMinMax("0", "100000000")});
                        }
                    });

            pref_screenrec_videoencodingbitrate_edit.setOnPreferenceChangeListener(preferenceChangeListener);
            pref_screenrec_videoencodingbitrate_edit.setText(String.valueOf(SettingsUtils.getPreferenceScreenRecVideoEncodingBitRate(getActivity())));

        }

        //pref_screenrec_videoframerate_edit
        EditTextPreference pref_screenrec_videoframerate_edit =
                (EditTextPreference) findPreference("pref_screenrec_videoframerate_edit");

        if (pref_screenrec_videoframerate_edit != null && getActivity() != null) {

            pref_screenrec_videoframerate_edit.setOnBindEditTextListener(
                    new EditTextPreference.OnBindEditTextListener() {
                        @Override
                        public void onBindEditText(@NonNull final EditText editText) {
                            editText.setFilters(new InputFilter[]{new Utils.InputFilterMinMax("0", "100000000")});
                        }
                    });

            pref_screenrec_videoframerate_edit.setOnPreferenceChangeListener(preferenceChangeListener);
            pref_screenrec_videoframerate_edit.setText(String.valueOf(SettingsUtils.getPreferenceScreenRecVideoFramerate(getActivity())));

        }

        //pref_screenrec_source_mgt
        ListPreference pref_screenrec_source_mgt =
                (ListPreference) findPreference("pref_screenrec_source_mgt");

        if (pref_screenrec_source_mgt != null && getActivity() != null) {

            pref_screenrec_source_mgt.setOnPreferenceChangeListener(preferenceChangeListener);
            pref_screenrec_source_mgt.setValue(String.valueOf(SettingsUtils.getPreferenceScreenRecAudioSourceSelect(getActivity())));

        }

        //pref_screenrec_samplingrate_edit
        EditTextPreference pref_screenrec_samplingrate_edit =
                (EditTextPreference) findPreference("pref_screenrec_samplingrate_edit");

        if (pref_screenrec_samplingrate_edit != null && getActivity() != null) {

            pref_screenrec_samplingrate_edit.setOnBindEditTextListener(
                    new EditTextPreference.OnBindEditTextListener() {
                        @Override
                        public void onBindEditText(@NonNull final EditText editText) {
                            editText.setFilters(new InputFilter[]{new Utils.InputFilterMinMax("0", "100000000")});
                        }
                    });

            pref_screenrec_samplingrate_edit.setOnPreferenceChangeListener(preferenceChangeListener);
            pref_screenrec_samplingrate_edit.setText(String.valueOf(SettingsUtils.getPreferenceScreenRecSamplingRate(getActivity())));

        }

        //pref_screenrec_encodingbitrate_edit
        EditTextPreference pref_screenrec_encodingbitrate_edit =
                (EditTextPreference) findPreference("pref_screenrec_encodingbitrate_edit");

        if (pref_screenrec_encodingbitrate_edit != null && getActivity() != null) {

            pref_screenrec_encodingbitrate_edit.setOnBindEditTextListener(
                    new EditTextPreference.OnBindEditTextListener() {
                        @Override
                        public void onBindEditText(@NonNull final EditText editText) {
                            editText.setFilters(new InputFilter[]{new Utils.InputFilterMinMax("0", "100000000")});
                        }
                    });

            pref_screenrec_encodingbitrate_edit.setOnPreferenceChangeListener(preferenceChangeListener);
            pref_screenrec_encodingbitrate_edit.setText(String.valueOf(SettingsUtils.getPreferenceScreenRecEncodingBitrate(getActivity())));

        }

        //pref_screenrec_audio_channels
        ListPreference pref_screenrec_audio_channels =
                (ListPreference) findPreference("pref_screenrec_audio_channels");

        if (pref_screenrec_audio_channels != null && getActivity() != null) {

            pref_screenrec_audio_channels.setOnPreferenceChangeListener(preferenceChangeListener);
            pref_screenrec_audio_channels.setValue(String.valueOf(SettingsUtils.getPreferenceScreenRecAudioChannels(getActivity())));

        }

        //pref_screenrec_setmaxduration_edit
        EditTextPreference pref_screenrec_setmaxduration_edit =
                (EditTextPreference) findPreference("pref_screenrec_setmaxduration_edit");

        if (pref_screenrec_setmaxduration_edit != null && getActivity() != null) {

            pref_screenrec_setmaxduration_edit.setOnBindEditTextListener(
                    new EditTextPreference.OnBindEditTextListener() {
                        @Override
                        public void onBindEditText(@NonNull final EditText editText) {
                            editText.setFilters(new InputFilter[]{new Utils.InputFilterMinMax("0", "100000000")});
                        }
                    });

            pref_screenrec_setmaxduration_edit.setOnPreferenceChangeListener(preferenceChangeListener);
            pref_screenrec_setmaxduration_edit.setText(String.valueOf(SettingsUtils.getPreferenceScreenRecMaxDuration(getActivity())));

        }

        //pref_screenrec_setmaxfilesize_edit
        EditTextPreference pref_screenrec_setmaxfilesize_edit =
                (EditTextPreference) findPreference("pref_screenrec_setmaxfilesize_edit");

        if (pref_screenrec_setmaxfilesize_edit != null && getActivity() != null) {

            pref_screenrec_setmaxfilesize_edit.setOnBindEditTextListener(
                    new EditTextPreference.OnBindEditTextListener() {
                        @Override
                        public void onBindEditText(@NonNull final EditText editText) {
                            editText.setFilters(new InputFilter[]{new Utils.InputFilterMinMax("0", "100000000")});
                        }
                    });

            pref_screenrec_setmaxfilesize_edit.setOnPreferenceChangeListener(preferenceChangeListener);
            pref_screenrec_setmaxfilesize_edit.setText(String.valueOf(SettingsUtils.getPreferenceScreenRecMaxFilesize(getActivity())));

        }

        //pref_screenrec_enable_audio_switch
        SwitchPreferenceCompat pref_screenrec_enable_audio_switch =
                (SwitchPreferenceCompat) findPreference("pref_screenrec_enable_audio_switch");

        if (pref_screenrec_enable_audio_switch != null && getActivity() != null) {

            pref_screenrec_enable_audio_switch.setOnPreferenceChangeListener(preferenceChangeListener);
            pref_screenrec_enable_audio_switch.setChecked(SettingsUtils.getPreferenceScreenRecEnableAudio(getActivity()));

        }

        //pref_screenrec_show_elapsed_time
        SwitchPreferenceCompat pref_screenrec_show_elapsed_time =
                (SwitchPreferenceCompat) findPreference("pref_screenrec_show_elapsed_time");

        if (pref_screenrec_show_elapsed_time != null && getActivity() != null) {

            pref_screenrec_show_elapsed_time.setOnPreferenceChangeListener(preferenceChangeListener);
            pref_screenrec_show_elapsed_time.setChecked(SettingsUtils.getPreferenceScreenRecShowElapsedTime(getActivity()));

        }

        //pref_screenrec_use_bluetooth_device
        SwitchPreferenceCompat pref_screenrec_use_bluetooth_device =
                (SwitchPreferenceCompat) findPreference("pref_screenrec_use_bluetooth_device");

        if (pref_screenrec_use_bluetooth_device != null && getActivity() != null) {

            if (WidgetUtilsDeviceControls.isBluetoothAvailable()) {

                pref_screenrec_use_bluetooth_device.setEnabled(true);
                pref_screenrec_use_bluetooth_device.setOnPreferenceChangeListener(preferenceChangeListener);
                pref_screenrec_use_bluetooth_device.setChecked(SettingsUtils.getPreferenceScreenRecUseBluetoothDevice(getActivity()));

            }
            else {

                pref_screenrec_use_bluetooth_device.setEnabled(false);

            }

        }

    }

    @Override
    public void onPause() {

        super.onPause();

        MyDebug.Log_d("___FragmentWidget___", "onPause");

    }

    @Override
    public void onResume() {

        super.onResume();

        MyDebug.Log_d("___FragmentWidget___", "onResume");

        // Rewritten on every resume, so the shared static field holds this value whenever this
        // fragment returns to the foreground.
        SettingsActivity.currentFragment = 5;

        // Refreshed here, not in onCreatePreferences, so that a permission granted or revoked
        // while away shows up on return.
        displayAudioRecordingState();

    }

    /**
     * Action for the audio-recording button. Without the permission it asks for it; with the
     * permission it opens the app settings page, where access can be revoked. Either way, onResume
     * refreshes the summary on return.
     */
    private void requestForPermissionAudioRecording() {

        FragmentActivity activity = getActivity();

        Context context = getContext();

        if (activity == null || context == null)
            return;

        if (!Utils.checkRecordAudioPermission(context)) {

            Utils.askRecordAudioPermission(activity);

        }
        else {

            Utils.callAppSettingsPage(context);

        }

    }

    /**
     * Handles the system tree picker's result for the screen recording folder. It follows the same
     * steps as androidFileManagerActivity, but saves the URI with setPrefRecordScreenPath and
     * updates the screen folder summary.
     */
    private void screenRecFileManagerActivity(final Intent data) {

        Context context = getContext();

        if (context == null || data == null)
            return;

        Uri uri = data.getData();

        if (uri != null) {

            DocumentFile documentFileInfo = DocumentFile.fromTreeUri(context, uri);

            if (documentFileInfo != null) {

                String path = uri.toString();

                MyDebug.Log_d("___document_file___", String.valueOf(documentFileInfo.getUri()));
                MyDebug.Log_d("___document_file___", String.valueOf(path));

                //Display current uri value
                displayRecordScreenCurrentUri(context, uri);

                SettingsUtils.setPrefRecordScreenPath(context,path);

                int flags = (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION) & data.getFlags();

                // Persisting the grant keeps the saved screen recording URI writable after the app
                // restarts.
                context.getContentResolver().takePersistableUriPermission(uri, flags);

            }

        }

    }

    /**
     * Opens a folder picker for audio recordings. On Lollipop and later it uses the system tree
     * picker, whose result goes to androidFileManagerActivity. Earlier versions use the in-app
     * DirectoryActivity, whose result goes to builtinFileManagerActivity.
     */
    private void selectAudioRecExportFolder(final Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {

            try {


                final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

                // The picker opens at the previously saved tree URI, and is restricted to local
                // content.
                intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(SettingsUtils.getPrefRecordAudioPath(context)));
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

                launchAndroidFileManagerActivity.launch(intent);

            } catch (Exception e) {

                // Any exception from building or launching the intent, such as no activity to
                // handle it, is logged when it has a message and reported to the user with a
                // toast.
                if (e.getMessage() != null)
                    MyDebug.Log_e("___RUNTIME_EXCEPTION___", e.getMessage());

                ToastUtils.show(context, R.string.FunctionNotSupported, context, 0);

            }

        }
        else {

            try {

                // Below Lollipop the saved value is a file path and is passed as the starting
                // folder.
                String startPath = SettingsUtils.getPrefRecordAudioPath(context);

                Intent folderChooser = new Intent(context, DirectoryActivity.class);

                Bundle bundle = new Bundle();

                // DirectoryActivity receives its settings as extras: the mode flag 1, the starting
                // folder, and the app's home folder from Utils.getStoreFullPath.
                bundle.putInt("extraparam", 1);
                bundle.putString("startingdir", startPath); //starting dir
                bundle.putString("homedir", Utils.getStoreFullPath()); //app home dir

                folderChooser.putExtras(bundle);

                launchBuiltinFileManagerActivity.launch(folderChooser);

            } catch (Exception e) {

                if (e.getMessage() != null)
                    MyDebug.Log_e("___RUNTIME_EXCEPTION___", e.getMessage());

                ToastUtils.show(context, R.string.FunctionNotSupported, context, 0);

            }

        }

    }

    /**
     * Opens the system tree picker for the screen recording folder, with its result going to
     * screenRecFileManagerActivity. Below Lollipop it does nothing, matching the screen category
     * hidden there.
     */
    private void selectScreenRecExportFolder(final Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {

            try {

                final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

                intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                // Starts at the saved screen recording URI. If that value is empty, it still
                // parses to a Uri.
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(SettingsUtils.getPrefRecordScreenPath(context)));
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

                launchScreenRecFileManagerActivity.launch(intent);

            } catch (Exception e) {

                if (e.getMessage() != null)
                    MyDebug.Log_e("___RUNTIME_EXCEPTION___", e.getMessage());

                ToastUtils.show(context, R.string.FunctionNotSupported, context, 0);

            }

        }

    }

}
