/*
 * Shows a short-lived activity that turns the screen on and asks to lift the lock screen, then
 * finishes itself in onStart without waiting for the outcome. start launches it in a fresh task
 * from any context. onCreate applies show-when-locked and screen-on settings through WakeupHelper
 * on 8.1 and later, and through window flags on all versions. onStart requests keyguard dismissal
 * on 8.0 and later, and onStop applies the helper settings again.
 */
package it.zenreno.togglestatuswidget;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class WakeupActivity extends AppCompatActivity {
    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the context is not an activity, such as a service or
     * a receiver.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WakeupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // if activity already stays on top of task - relaunch it (null new copy) (OPTIONAL...)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // if activity will be not launched yet, this flag will start new task for his launch
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // clear any existing task before the launch
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // These helper calls run only on 8.1 and later; older versions rely on the window flags
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            WakeupHelper.showWhenLocked(this);
            WakeupHelper.turnScreenOn(this);
        }
        
        MyDebug.Log_d("__WakeUpActivity__", "onCreate - " + savedInstanceState);
        final Window window = getWindow();
        // The flags are added on every version, so releases below 8.1 also show over the lock
        // screen and turn the screen on. On newer releases they apply alongside the helper calls.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
        );
    }
    @Override
    public void onStart() {
        super.onStart();
        MyDebug.Log_d("__WakeUpActivity__", "onStart");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            // On a secure lock screen the system asks the user to authenticate. The callbacks only
            // log the outcome and change nothing.
            keyguardManager.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
                @Override
                public void onDismissCancelled() {
                    super.onDismissCancelled();
                    MyDebug.Log_d("__onDismissCancelled__", Build.VERSION.SDK_INT + " : " + "onDismissCancelled");
                }

                @Override
                public void onDismissError() {
                    super.onDismissError();
                    MyDebug.Log_d("__onDismissError__", Build.VERSION.SDK_INT + " : " + "onDismissError");
                }

                @Override
                public void onDismissSucceeded() {
                    super.onDismissSucceeded();
                    MyDebug.Log_d("__onDismissSucceeded__", Build.VERSION.SDK_INT + " : " + "onDismissSucceeded");
                }
            });
        }
        MyDebug.Log_d("__WakeUpActivity__", "run Handler postDelayed");
        // The activity finishes right after requesting dismissal, so the callback outcome has no
        // effect on it.
        finish();
    }
    @Override
    public void onStop() {
        super.onStop();
        MyDebug.Log_d("__WakeUpActivity__", "onStop");
        
        // The same helper settings are applied again as the activity stops, after the finish() in
        // onStart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            WakeupHelper.showWhenLocked(this);
            WakeupHelper.turnScreenOn(this);
        }
    }
}
