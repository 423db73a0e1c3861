package app.textrec;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.l0_2;

import app.vision.VisionProcessorBase;

import c4.p_2;

import it.zenreno.togglestatuswidget.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import app.ui.s2_2;

import mlkit.core.g_2;

import supportutils.mlkitvision.java.GraphicOverlay;

import app.barcode.result.e_2;
import app.barcode.result.f_2;

import z3.wd;
import z3.zd;

/**
 * Runs on-device text recognition and draws the results; a long press on the overlay
 * copies the last recognised text to the clipboard.
 */
public final class TextRecProcessor extends VisionProcessorBase
{
	private static final String          TAG = "TextRecProcessor";
	/**
	 * This field is static, so it is shared by every processor and holds the latest successful
	 * result. It is null until the first success.
	 */
	public static        f_2             lastResult;
	public final         Activity        activity;
	public final         GraphicOverlay  overlay;
	public boolean longPressed = false;
	public final v6.a_2 detector;
	public final Boolean showGroupBlocks;
	public final Boolean showLanguageTag;
	public final boolean showConfidence;

	public TextRecProcessor(Activity activity, w6.a_2 options, GraphicOverlay overlay)
	{
		super(activity);
		this.activity = activity;
		this.overlay = overlay;
		v6.j_2 detectorBundle = (v6.j_2) g_2.c().a(v6.j_2.class);
		v6.b_2 detectorInterface = (v6.b_2) detectorBundle.a.k(options);
		// Use the executor from the options, otherwise the default one
		Executor executor = (options.b != null) ? options.b : (Executor) detectorBundle.b.a.get();
		wd classificationPolicy = zd.s(options.b());
		detector = new v6.a_2(detectorInterface, executor, classificationPolicy, options);
		// The three display options are read once here, so a later preference change only applies
		// to a new processor.
		showGroupBlocks = activity.getSharedPreferences(l0_2.b(activity), 0).getBoolean(activity.getString(R.string.pref_key_group_recognized_text_in_blocks), false);
		showLanguageTag = activity.getSharedPreferences(l0_2.b(activity), 0).getBoolean(activity.getString(R.string.pref_key_show_language_tag), false);
		showConfidence = activity.getSharedPreferences(l0_2.b(activity), 0).getBoolean(activity.getString(R.string.pref_key_show_text_confidence), false);
		if (overlay != null)
		{
			overlay.setOnClickListener(new e.c_2(7, this));
			overlay.setOnLongClickListener(new TextRecLongClickListener(this));
			overlay.setOnTouchListener(new s2_2(2, this));
		}
	}

	public static void copyAllText(Activity activity)
	{
		// Nothing is copied before any recognition has succeeded.
		if (TextRecProcessor.lastResult == null) return;
		StringBuilder toCopy = new StringBuilder();
		List results = Collections.unmodifiableList(TextRecProcessor.lastResult.a);
		if (!results.isEmpty())
		{
			for (int i = 0; i < results.size(); i++)
			{
				// Null entries are skipped. Every other entry adds its text and a newline, so any
				// non-null entry makes the buffer non-empty, even when its text is empty.
				u6.d_2 subResults = (e_2) results.get(i);
				if (subResults != null)
				{
					toCopy.append(subResults.a());
					toCopy.append("\n");
				}
			}
			if (toCopy.length() > 0) copyToClipboard(activity, toCopy);
		}
	}

	public static void copyToClipboard(Activity activity, CharSequence text)
	{
		final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// getSystemService may return null. In that case the user is told the function is not
		// supported and nothing is copied.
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
	public final p_2 process(q6.a_2 image)
	{
		return detector.j(image);
	}

	@Override
	public final void onFailure(Exception e)
	{
		Log.w(TAG, "Text detection failed." + e);
	}

	@Override
	public final void onSuccess(Object results, GraphicOverlay graphicOverlay)
	{
		// The result is stored before drawing, so a long press copies the frame currently shown.
		TextRecProcessor.lastResult = (f_2) results;
		Log.d(TAG, "On-device Text detection successful");
		graphicOverlay.add(new TextGraphic(graphicOverlay, (f_2) results, this.showGroupBlocks, this.showLanguageTag, this.showConfidence, activity));
	}

	@Override
	public final void stop()
	{
		taskExecutor.shutdown.set(true);
		isShutdown = true;
		numRuns = 0;
		totalFrameMs = 0;
		maxFrameMs = 0;
		// The minimums are reset to Long.MAX_VALUE so that the first measured time becomes the new
		// minimum.
		minFrameMs = Long.MAX_VALUE;
		totalDetectorMs = 0;
		maxDetectorMs = 0;
		minDetectorMs = Long.MAX_VALUE;
		timer.cancel();
		sensorListener.sensorManager.unregisterListener(sensorListener);
		detector.close();
	}
}
