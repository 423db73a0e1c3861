/*
 * Bridges a widget tap to the screen recorder. start launches this activity in its own task.
 * onCreate registers the result launcher and, on a first creation only, opens the system
 * screen-capture consent dialog. The static handleActivityResult forwards an accepted grant as
 * extras to WidgetRecordScreenService, and the activity ends after either answer.
 */
package it.zenreno.togglestatuswidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

/**
 * Window-less activity started by the screen-recorder switch: it asks the user for the
 * MediaProjection consent and hands the grant to WidgetRecordScreenService, then finishes.
 */
public class WidgetRecordScreenActivity extends ComponentActivity {

    private ActivityResultLauncher<Intent> screenCaptureLauncher;

    public static void start(Context context) {
        Intent intent = new Intent(context, WidgetRecordScreenActivity.class);
        // NEW_TASK is needed because callers may pass a non-activity context, such as a broadcast
        // receiver's; NO_ANIMATION keeps the transition of this invisible activity from showing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kind 1 of the adapter calls handleActivityResult with this activity.
        screenCaptureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsCallbackAdapter(1, this));
        // After a recreation the re-registered launcher still receives the pending result, so
        // launching again here would open a second consent dialog.
        if (savedInstanceState == null) {
            MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // Without the projection system service there is nothing to ask for, so the user is
            // told and the activity ends at once.
            if (projectionManager == null) {
                Toast.makeText(this, getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            screenCaptureLauncher.launch(projectionManager.createScreenCaptureIntent());
        }
    }

    /**
     * The consent result: on RESULT_OK the grant goes to the foreground service, which records;
     * a refusal ends here.
     */
    public static void handleActivityResult(WidgetRecordScreenActivity activity, ActivityResult result) {
        MyDebug.Log_d("___WidgetRecordScreenActivity___", String.valueOf(result));
        // A dismissed dialog returns RESULT_CANCELED with no data, so it takes the toast branch.
        if (result != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent serviceIntent = new Intent(activity, WidgetRecordScreenService.class);
            serviceIntent.putExtra(WidgetRecordScreenService.EXTRA_RESULT_CODE, result.getResultCode());
            serviceIntent.putExtra(WidgetRecordScreenService.EXTRA_RESULT_DATA, result.getData());
            ContextCompat.startForegroundService(activity, serviceIntent);
        } else {
            Toast.makeText(activity, activity.getString(R.string.screenrec_permission_denied), Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }
}
