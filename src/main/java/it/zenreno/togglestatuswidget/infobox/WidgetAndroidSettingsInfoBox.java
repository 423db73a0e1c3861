/*
 * Shows one dialog inside a transparent activity: a title, an HTML message and up to two buttons,
 * one of which launches a settings intent supplied by the caller. Callers go through start, which
 * packs the texts into intent extras and stores the intent in a static field. onCreate reads the
 * extras back, fills in default button labels, and either shows the dialog or finishes at once.
 * Every way out of the dialog (cancel, the positive button, the settings button) ends in
 * finishActivity, which dismisses the dialog and then finishes the activity.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.Utils;

/**
 * The OnClickListener implementation only logs. The dialog's buttons are wired to the private
 * method references below instead.
 */
public class WidgetAndroidSettingsInfoBox extends AppCompatActivity implements DialogInterface.OnClickListener {

    /**
     * Holds the dialog returned by show, so that finishActivity and onDestroy can dismiss it. It
     * stays null if show throws.
     */
    AlertDialog builder = null;
    private String titleString = "";
    private String messageString = "";
    private String option1Button = "";
    private String option2Button = "";
    /**
     * The intent passed to start is kept here rather than in the extras, and the new instance
     * reads it when building the dialog. Because it is static, each start call replaces it, with
     * null too.
     */
    private static Intent androidSettingsIntent = null;

    /**
     * If any argument is null, nothing is shown. An empty title falls back to the app name.
     */
    private void displayHtmlMessage(Context context, Spanned htmlMessage, String titlemessage) {
        try {
            if (context != null && htmlMessage != null && titlemessage != null) {
                if (titlemessage.isEmpty()) {
                    titlemessage = context.getString(R.string.app_name);
                }
                MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(context);
                builder2.setTitle(titlemessage);
                builder2.setCancelable(true);
                builder2.setMessage(htmlMessage);
                builder2.setOnCancelListener(WidgetAndroidSettingsInfoBox.this::finishOnDismiss);
                // The positive button carries the option2Button label and only closes the box.
                // onCreate sets that label to the platform "no" string when none was given.
                builder2.setPositiveButton(option2Button, WidgetAndroidSettingsInfoBox.this::finishOnOptionTwo);

                // the settings button is offered only when there is an intent to open
                if (!option1Button.isEmpty() && androidSettingsIntent != null) {
                    builder2.setNegativeButton(option1Button, WidgetAndroidSettingsInfoBox.this::openAndroidSettings);
                }
                try {
                    builder = builder2.show();
                } catch (Exception e) {
                    if (MyDebug.getCurrentDebugState()) {
                        MyDebug.Log_d("___displayHtmlMessage___", e.toString());
                    }
                }
                Utils.setAlertDialogWidth(context, builder);
            }
        } catch (RuntimeException e) {
            MyDebug.Log_d("__WidgetBatteryInfoBox Exception___", e.toString());
        }
    }

    /**
     * The flags are added to the shared static intent object itself, so they stay on it. NEW_TASK
     * together with CLEAR_TASK starts the settings screen in a fresh task. The box finishes
     * whether or not the launch succeeded.
     */
    private void openAndroidSettings(DialogInterface dialog, int which) {
        MyDebug.Log_d("___clicked____", String.valueOf(which));
        if (androidSettingsIntent != null) {
            try {
                androidSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                androidSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                androidSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(androidSettingsIntent);
            } catch (Exception ex) {
                MyDebug.Log_d("___androidSettingsIntent___", ex.toString());
            }
        }
        finishActivity();
    }

    private void finishOnOptionTwo(DialogInterface dialog, int which) {
        finishActivity();
    }

    private void finishOnDismiss(DialogInterface dialog) {
        finishActivity();
    }

    /**
     * Passes null for the second label. start turns that into "", and onCreate then swaps in the
     * default.
     */
    public static void start(Context context, String title, String message, String option1Button, Intent optionIntent) {
        start(context, title, message, option1Button, optionIntent, null);
    }

    /**
     * Null labels are stored as "" so that onCreate's isEmpty checks need no null test. Example:
     * start(ctx, "GPS", msg, null, i) stores option1Button "", which onCreate replaces with the
     * menu_settings label. The static intent is set before startActivity, so it is in place when
     * the new instance builds its dialog.
     */
    public static void start(Context context, String title, String message, String option1Button, Intent optionIntent, String option2Button) {
        Intent intent = new Intent(context, WidgetAndroidSettingsInfoBox.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Bundle gpstatusBundle = new Bundle();
        gpstatusBundle.putString("title", title);
        gpstatusBundle.putString("message", message);
        if (option1Button == null) {
            gpstatusBundle.putString("option1Button", "");
        } else {
            gpstatusBundle.putString("option1Button", option1Button);
        }
        if (option2Button == null) {
            gpstatusBundle.putString("option2Button", "");
        } else {
            gpstatusBundle.putString("option2Button", option2Button);
        }
        androidSettingsIntent = optionIntent;
        intent.putExtras(gpstatusBundle);
        context.startActivity(intent);
    }

    /**
     * The dialog is dismissed before finish so that its window does not outlive the activity.
     */
    public void finishActivity() {
        MyDebug.Log_d("___WidgetBatteryInfoBox finishActivity___", String.valueOf(this.builder));
        if (this.builder != null) {
            this.builder.dismiss();
        }
        finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MyDebug.Log_d("__WidgetBatteryInfoBox onClick_", dialogInterface + " - " + i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it takes effect for this activity's
        // window.
        SettingsUtils.SetTransparentTheme(this);
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras all four strings stay "", and the title check below finishes the
            // activity.
            titleString = extras.getString("title", titleString);
            messageString = extras.getString("message", messageString);
            option1Button = extras.getString("option1Button", option1Button);
            if (option1Button.isEmpty()) {
                option1Button = getString(R.string.menu_settings);
            }
            option2Button = extras.getString("option2Button", option2Button);
            if (option2Button.isEmpty()) {
                option2Button = getString(android.R.string.no);
            }
        }
        // The message is turned into a Spanned by Utils.getSpannedHTMLCode before display.
        if (!titleString.isEmpty() && !messageString.isEmpty()) {
            displayHtmlMessage(this, Utils.getSpannedHTMLCode(messageString), titleString);
        } else {
            finishActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyDebug.Log_d("__WidgetBatteryInfoBox onDestroy_", "__WidgetBatteryInfoBox onDestroy_ : " + this.builder);
        // This also covers destruction that did not pass through finishActivity.
        if (this.builder != null) {
            this.builder.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zero transition resources turn off the enter and exit animation of the transparent box.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.overridePendingTransition(0, 0);
    }

    /*
     * Static entry points for the app's shared dialog listeners (app.ui.listeners.SettingsClickListener,
     * InfoDialogClickListener, app.colordialog.DialogCancelListener, the listeners of this package):
     * each hands the event to this box's own handler.
     */
    public static void onOptionOneClick(WidgetAndroidSettingsInfoBox activity, DialogInterface dialog, int which) { activity.openAndroidSettings(dialog, which); }
    public static void onOptionTwoClick(WidgetAndroidSettingsInfoBox activity, DialogInterface dialog, int which) { activity.finishOnOptionTwo(dialog, which); }
    public static void onDismissDialog(WidgetAndroidSettingsInfoBox activity, DialogInterface dialog) { activity.finishOnDismiss(dialog); }
}
