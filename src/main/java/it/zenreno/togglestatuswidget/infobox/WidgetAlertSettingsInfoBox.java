/*
 * Shows an alert dialog over a see-through activity, with its title, message and up to two option
 * buttons read from the extras that start puts in. Each option button opens SettingsActivity with
 * a fragment index and a paragraph to scroll to. An empty message finishes the activity without
 * showing any dialog. The static dispatch methods forward to private handlers, and each handler
 * ends in finishActivity, which dismisses the dialog and then finishes.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsActivity;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.Utils;

import app.colordialog.DialogCancelListener;

public class WidgetAlertSettingsInfoBox extends AppCompatActivity implements DialogInterface.OnClickListener {
	
	private String titleString = "";
	private String messageString = "";

	private String option1Button = "";
	private String option1Paragraph = "";
	/**
	 * -1 keeps the first option button hidden; see the test in displayHtmlMessage.
	 */
	private int option1Fragment = -1;

	private String option2Button = "";
	private String option2Paragraph = "";
	private int option2Fragment = -1;
	
	private boolean optionDisableHTMLmessage = false;

	AlertDialog builder = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SettingsUtils.SetTransparentTheme(this);
		super.onCreate(savedInstanceState);

	    Bundle extras = getIntent().getExtras();
	    if (extras != null){
	    	
	    	titleString = extras.getString("title", titleString);
	    	messageString = extras.getString("message", messageString);

	    	option1Button = extras.getString("option1Button", option1Button);
	    	option1Paragraph = extras.getString("option1Paragraph", option1Paragraph);
	    	// Bundle.getInt without a default returns 0 for a missing key. So when extras exist
	    	// but this key doesn't, the fragment is 0 and the button shows if it has a label.
	    	option1Fragment = extras.getInt("option1Fragment");

	    	option2Button = extras.getString("option2Button", option2Button);
	    	option2Paragraph = extras.getString("option2Paragraph", option2Paragraph);
	    	option2Fragment = extras.getInt("option2Fragment");

	    	optionDisableHTMLmessage = extras.getBoolean("disableHTMLmessage");
	    	
	    }
	    
	    // If there are no extras, messageString stays "", so the activity finishes at once.
	    if (!messageString.isEmpty()){
	    	// With the flag set, the raw text is shown. Otherwise it is first turned into styled
	    	// text by Utils.getSpannedHTMLCode.
	    	if (optionDisableHTMLmessage) displayHtmlMessage(this, messageString, titleString);
	    	else displayHtmlMessage(this, Utils.getSpannedHTMLCode(messageString), titleString);
	    }
	    else finishActivity();

	}
	

	@SuppressWarnings("ConstantConditions")
	private void displayHtmlMessage(Context context, CharSequence msg, String titleString) {
		if ((context==null)||(titleString==null)||(msg==null)) return;
		
		try{
			
			// An empty title falls back to the app name.
			if (titleString.isEmpty())
				titleString = context.getString(R.string.app_name);
	
			String title = titleString;
	
			com.google.android.material.dialog.MaterialAlertDialogBuilder alert = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
			alert.setTitle(title);
			alert.setCancelable(true);
			alert.setMessage(msg);
			alert.setOnCancelListener(new DialogCancelListener(3, this));

			// The positive button carries the system "No" label and listener index 0.
			alert.setPositiveButton(android.R.string.no, new WidgetAlertSettingsClickListener(this, 0));

			// A button appears only with a non-empty label and a fragment of 0 or more. For
			// example, the four-argument start passes "" and -1, so only the positive button
			// shows.
			if ((!option1Button.isEmpty())&&(option1Fragment>=0)) {
				alert.setNegativeButton(option1Button, new WidgetAlertSettingsClickListener(this, 1));
			}

			if ((!option2Button.isEmpty())&&(option2Fragment>=0)) {
				alert.setNeutralButton(option2Button, new WidgetAlertSettingsClickListener(this, 2));
			} 
	
			try {
				// If building fails, builder stays null, and finishActivity and onDestroy then
				// skip builder.dismiss().
				builder = alert.show();
			} catch (Exception e) {
				if (MyDebug.getCurrentDebugState()) MyDebug.Log_d("___displayHtmlMessage___", e.toString());
			}
	
			// Runs even when show failed, in which case builder is null.
			Utils.setAlertDialogWidth(context, builder);
			
		}
		catch (RuntimeException e){
			MyDebug.Log_d("__WidgetBatteryInfoBox Exception___", e.toString());
		}


	}
	
	/**
	 * Static entry points that reach the private handlers from another object that holds this
	 * activity.
	 */
	public static void dispatchOption1Click(WidgetAlertSettingsInfoBox mainActivity, DialogInterface dialog, int which) {
		mainActivity.handleOption1Click(dialog, which);
	}
	
	public static void dispatchOption2Click(WidgetAlertSettingsInfoBox mainActivity, DialogInterface dialog, int which) {
		mainActivity.handleOption2Click(dialog, which);
	}
	
	public static void dispatchOption1Finish(WidgetAlertSettingsInfoBox mainActivity, DialogInterface dialog, int which) {
		mainActivity.handleOption1Finish(dialog, which);
	}
	
	public static void dispatchCancel(WidgetAlertSettingsInfoBox mainActivity, DialogInterface dialog) {
		mainActivity.handleCancel(dialog);
	}

	private void handleCancel(DialogInterface dialog) {
		finishActivity();
	}
	
	private void handleOption1Finish(DialogInterface dialog, int which) {
		finishActivity();
	}

	/**
	 * For example, option1Fragment 2 and paragraph "x" give fragmentToLoad=2 and
	 * scrollToParagraph="x". Settings is started first, and then this activity finishes.
	 */
	private void handleOption1Click(DialogInterface dialog, int which) {
		MyDebug.Log_d("___clicked____", String.valueOf(which));
		Intent goSettings = new Intent(this, SettingsActivity.class);
		goSettings.putExtra("fragmentToLoad", option1Fragment);
		goSettings.putExtra("scrollToParagraph", option1Paragraph);
		startActivity(goSettings);
		finishActivity();
	}

	private void handleOption2Click(DialogInterface dialog, int which) {
		MyDebug.Log_d("___clicked____", String.valueOf(which));
		Intent goSettings = new Intent(this, SettingsActivity.class);
		goSettings.putExtra("fragmentToLoad", option2Fragment);
		goSettings.putExtra("scrollToParagraph", option2Paragraph);
		startActivity(goSettings);
		finishActivity();
	}

	
    /**
     * Puts every argument into extras under the keys that onCreate reads back. The flags clear any
     * existing task, as in the other info box.
     */
    public static void start(Context context, String title, String message, String option1Button, String option1Paragraph, int option1Fragment, String option2Button, String option2Paragraph, int option2Fragment, boolean disableHTMLmessage) {
		Intent intentApp = new Intent(context, WidgetAlertSettingsInfoBox.class);
		intentApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		Bundle extras = new Bundle();
		extras.putString("title", title);
		extras.putString("message", message);
		extras.putString("option1Button", option1Button);
		extras.putString("option1Paragraph", option1Paragraph);
		extras.putInt("option1Fragment", option1Fragment);
		extras.putString("option2Button", option2Button);
		extras.putString("option2Paragraph", option2Paragraph);
		extras.putInt("option2Fragment", option2Fragment);

		extras.putBoolean("disableHTMLmessage", disableHTMLmessage);

		intentApp.putExtras(extras);

		context.startActivity(intentApp);
	}

    /**
     * Dismisses the dialog before finishing, so the window doesn't outlive the activity.
     */
    public void finishActivity() {
    	MyDebug.Log_d("___WidgetBatteryInfoBox finishActivity___", String.valueOf(builder));

    	if (builder!=null) builder.dismiss();
    	
    	finish();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyDebug.Log_d("__WidgetBatteryInfoBox onClick_", dialog+" - "+which);
	}

    @Override
	public void onPause() {
		super.onPause();
	    overridePendingTransition(0, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
	    overridePendingTransition(0, 0);
	}

	@Override
	  public void onDestroy(){
	    super.onDestroy();
	  
	    MyDebug.Log_d("__WidgetBatteryInfoBox onDestroy_","__WidgetBatteryInfoBox onDestroy_ : "+builder);
	    
    	// Also runs after finishActivity already did, so builder.dismiss() can be called twice for one
    	// dialog.
    	if (builder!=null) builder.dismiss();
	
	}

    /**
     * Passes "" and -1 for the second option, which keeps the neutral button hidden.
     */
    public static void start(Context context, String title, String message, String option1Button, String option1Paragraph, int option1Fragment, boolean disableHTMLmessage) {
    	start(context, title, message, option1Button, option1Paragraph, option1Fragment, "", "", -1, disableHTMLmessage);
    }

    /**
     * Hides both option buttons, so the dialog has only the positive button.
     */
    public static void start(Context context, String title, String message, boolean disableHTMLmessage) {
    	start(context, title, message, "", "", -1, "", "", -1, disableHTMLmessage);
    }
    


}
