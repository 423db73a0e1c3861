/*
 * Multi-purpose callback whose kind and untyped target decide both which handler runs and what
 * type the target is cast to. Preference changes go to a network settings fragment for kind 2 and
 * to a sound settings fragment otherwise. App update info always goes to UpdateAppClass with the
 * target as an Activity, and activity results go to AboutActivity for kind 0 and to
 * WidgetRecordScreenActivity otherwise.
 */
package it.zenreno.togglestatuswidget;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

public final class SettingsCallbackAdapter implements ActivityResultCallback<ActivityResult>, Preference.OnPreferenceChangeListener, OnSuccessListener<AppUpdateInfo> {
    public final int kind;
    /**
     * Its type must fit each interface the instance is used through; for example, a kind 0
     * instance used as a preference listener casts its target to SettingsFragmentWidgetSound.
     */
    public final Object target;

    public SettingsCallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        switch (this.kind) {
            case 2:
                return ((SettingsFragmentWidgetNetwork) this.target).onPreferenceChanged(preference, obj);
            default:
                return ((SettingsFragmentWidgetSound) this.target).handlePreferenceChange(preference, obj);
        }
    }

    @Override
    public void onSuccess(AppUpdateInfo obj) {
        switch (this.kind) {
            // Kind is not consulted here; any target that receives update info must be an
            // Activity.
            default:
                UpdateAppClass.onResumeUpdateInfo((Activity) this.target, obj);
                break;
        }
    }

    @Override
    public void onActivityResult(ActivityResult obj) {
        switch (this.kind) {
            case 0:
                ((AboutActivity) this.target).handleOpenFileResult((androidx.activity.result.ActivityResult) obj);
                break;
            default:
                WidgetRecordScreenActivity.handleActivityResult((WidgetRecordScreenActivity) this.target, obj);
                break;
        }
    }
}
