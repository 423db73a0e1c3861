/*
 * Handles several unrelated settings callbacks, each picked by the kind given at construction, and
 * holds no other state. Fragment results, update info success and update task completion ignore
 * kind and go to fixed static handlers. Activity results pick save or open file handling, and edit
 * text binding picks one of five input setup routines for preference dialogs.
 */
package it.zenreno.togglestatuswidget;

import android.os.Bundle;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;
import androidx.preference.EditTextPreference;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;

public final class SettingsEventHandler implements FragmentResultListener, ActivityResultCallback<ActivityResult>, EditTextPreference.OnBindEditTextListener, OnCompleteListener<AppUpdateInfo>, OnSuccessListener<AppUpdateInfo> {
    public final int kind;

    public SettingsEventHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        // Request key and result bundle are passed on unchanged, whatever the kind.
        SettingsActivity.onFragmentResult(str, bundle);
    }

    @Override
    public void onSuccess(AppUpdateInfo obj) {
        switch (this.kind) {
            default:
                UpdateAppClass.onUpdateInfoReady(obj);
                break;
        }
    }

    @Override
    public void onComplete(Task<AppUpdateInfo> task) {
        switch (this.kind) {
            default:
                UpdateAppClass.onUpdateTaskComplete(task);
                break;
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Only kind 1 reaches the save handler; 0, 2 and every other value take the open handler.
        switch (this.kind) {
            case 1:
                SettingsFragmentGeneral.handleSaveFileResult(result);
                break;
            default:
                SettingsFragmentGeneral.handleOpenFileResult(result);
                break;
        }
    }

    @Override
    public void onBindEditText(EditText editText) {
        // Kinds 3 to 6 each pick a named setup; all others, including 0 to 2 used by the other
        // callbacks, apply the fast charge filter, so binding an activity result instance to an
        // edit text applies that filter.
        switch (this.kind) {
            case 3:
                SettingsFragmentGeneral.applyRangeFilter(editText);
                break;
            case 4:
                SettingsFragmentWidget.setupEditText(editText);
                break;
            case 5:
                SettingsFragmentWidgetServices.setTimeoutFilters(editText);
                break;
            case 6:
                SettingsFragmentWidgetServices.setLengthAndDigitFilters(editText);
                break;
            default:
                SettingsFragmentWidgetSystem.applyFastChargeInputFilter(editText);
                break;
        }
    }
}
