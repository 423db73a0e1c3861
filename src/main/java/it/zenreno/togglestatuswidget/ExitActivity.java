/*
 * Closes the app's task. exit starts this activity with flags that clear the task, and onCreate
 * finishes any still-open help activity, resets the split-window flag and then finishes itself, so
 * the cleared task ends empty.
 */
package it.zenreno.togglestatuswidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ExitActivity extends AppCompatActivity {

	public static void exit(Activity act) {
		Intent intent = new Intent(act, ExitActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		act.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity helpactivity=HelpActivity.helpactivity;

		if (helpactivity!=null && !helpactivity.isFinishing()) {
			Utils.isSplittedWindow=false;
			HelpActivity.helpactivity.finish();
		}

		finish();
	}

}
