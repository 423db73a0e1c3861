/*
 * Wraps an ML Kit text recognizer in the shared vision pipeline. detectInImage hands each frame to
 * the recognizer; onSuccess stores the result in the static lastResult and adds a TextGraphic to
 * the overlay, while onFailure only logs. Display options are read once from the default shared
 * preferences at construction. copyAllText joins the blocks of lastResult and copyToClipboard
 * places them on the clipboard with a toast. stop resets the base class's timing statistics and
 * closes the recognizer.
 */
package app.textrec;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import vision.VisionProcessorBase;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import it.zenreno.togglestatuswidget.R;

import java.util.Collections;
import java.util.List;

import app.ui.TouchListenerDispatcher;

import supportutils.mlkitvision.java.GraphicOverlay;

/**
 * Runs on-device text recognition and draws the results; a long press on the overlay
 * copies the last recognised text to the clipboard.
 */
public final class TextRecProcessor extends VisionProcessorBase
{
	private static final String          TAG = "TextRecProcessor";
	/**
	 * Static, so it is shared with the long-press handler and outlives this instance; it holds
	 * only the latest successful result.
	 */
	public static        Text            lastResult;
	public final         Activity        activity;
	public final         GraphicOverlay  overlay;
	/**
	 * Raised by TextRecLongClickListener when the overlay is long-pressed.
	 */
	public boolean longPressed = false;
	public final TextRecognizer detector;
	public final Boolean showGroupBlocks;
	public final Boolean showLanguageTag;
	public final boolean showConfidence;

	public TextRecProcessor(Activity activity, TextRecognizerOptions options, GraphicOverlay overlay)
	{
		super(activity);
		this.activity = activity;
		this.overlay = overlay;
		// The client runs on the options' executor, otherwise on ML Kit's default one
		detector = TextRecognition.getClient(options);
		// Preferences are read only here, so a change takes effect only for a newly created
		// processor.
		showGroupBlocks = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.pref_key_group_recognized_text_in_blocks), false);
		showLanguageTag = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.pref_key_show_language_tag), false);
		showConfidence = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.pref_key_show_text_confidence), false);
		// Without an overlay, no click, long-press or touch handling is installed.
		if (overlay != null)
		{
			overlay.setOnClickListener(new TextRecClickListener(this));
			overlay.setOnLongClickListener(new TextRecLongClickListener(this));
			overlay.setOnTouchListener(new TouchListenerDispatcher(2, this));
		}
	}

	public static void copyAllText(Activity activity)
	{
		if (TextRecProcessor.lastResult == null) return;
		StringBuilder toCopy = new StringBuilder();
		// Blocks are appended in the recognizer's order, each followed by a newline: blocks "Hi"
		// and "There" give "Hi\nThere\n"; null blocks are skipped.
		List results = Collections.unmodifiableList(TextRecProcessor.lastResult.getTextBlocks());
		if (!results.isEmpty())
		{
			for (int i = 0; i < results.size(); i++)
			{
				Text.TextBlock subResults = (Text.TextBlock) results.get(i);
				if (subResults != null)
				{
					toCopy.append(subResults.getText());
					toCopy.append("\n");
				}
			}
			// Nothing is copied and no toast appears when there is no result, no blocks, or only
			// null blocks.
			if (toCopy.length() > 0) copyToClipboard(activity, toCopy);
		}
	}

	public static void copyToClipboard(Activity activity, CharSequence text)
	{
		final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// A missing clipboard service is reported to the user with a toast instead of failing.
		if (clipboard != null)
		{
			final ClipData clipData = ClipData.newPlainText("Copied String", text);
			clipboard.setPrimaryClip(clipData);
			Toast.makeText(activity, activity.getString(R.string.alertdialog_info_datacopiedtoclipboard), Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(activity, activity.getString(R.string.FunctionNotSupported), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final Task detectInImage(InputImage image)
	{
		return detector.process(image);
	}

	@Override
	public final void onFailure(Exception e)
	{
		Log.w(TAG, "Text detection failed." + e);
	}

	@Override
	public final void onSuccess(Object results, GraphicOverlay graphicOverlay)
	{
		// The result is stored before drawing, so a long press copies the text of the frame now on
		// screen.
		TextRecProcessor.lastResult = (Text) results;
		Log.d(TAG, "On-device Text detection successful");
		graphicOverlay.add(new TextGraphic(graphicOverlay, (Text) results, this.showGroupBlocks, this.showLanguageTag, this.showConfidence, activity));
	}

	@Override
	public final void stop()
	{
		executor.shutdown.set(true);
		stopped = true;
		frameCount = 0;
		startTime = 0;
		endTime = 0;
		// The minimum trackers restart at Long.MAX_VALUE, so any real measurement compares lower.
		minInterval = Long.MAX_VALUE;
		lastDuration = 0;
		totalDuration = 0;
		minDuration = Long.MAX_VALUE;
		timer.cancel();
		sensorListener.sensorManager.unregisterListener(sensorListener);
		// The recognizer is closed last, after the timer and sensor listener have been stopped;
		// nothing in this class reopens it.
		detector.close();
	}
}
