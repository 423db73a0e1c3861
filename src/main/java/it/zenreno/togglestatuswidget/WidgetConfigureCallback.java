/*
 * Activity result callback for WidgetConfigureActivity whose kind picks which of two static result
 * handlers receives the activity and the result.
 */
package it.zenreno.togglestatuswidget;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class WidgetConfigureCallback implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final WidgetConfigureActivity activity;

    public WidgetConfigureCallback(WidgetConfigureActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Kind 0 calls onSecondActivityResult, and 1 or any other value calls
        // onFirstActivityResult, so the kind number does not follow the handler names.
        switch (this.kind) {
            case 0:
                WidgetConfigureActivity.onSecondActivityResult(this.activity, result);
                break;
            default:
                WidgetConfigureActivity.onFirstActivityResult(this.activity, result);
                break;
        }
    }
}
