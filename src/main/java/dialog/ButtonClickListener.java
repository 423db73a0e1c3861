package dialog;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.textrec.TextRecProcessor;
import barcode.scanner.BarcodeScannerProcessor;
import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;

/**
 * Buttons of the barcode result dialog, attached after show() so that they don't close it.
 * Mode 12 (Copy) copies the text of the message view (arg) to the clipboard; mode 13 (search)
 * runs a web search for arg (a String).
 */
public final class ButtonClickListener implements View.OnClickListener {

	public final Object target;
	public final int mode;
	public final Object arg;

	public ButtonClickListener(Object target, int mode, Object arg) {
		this.target = target;
		this.mode = mode;
		this.arg = arg;
	}

	@Override
	public void onClick(View view) {
		Activity activity = ((BarcodeScannerProcessor) target).activity;
		switch (mode) {
			case 12:
				if (arg instanceof TextView) {
					TextRecProcessor.copyToClipboard(activity, ((TextView) arg).getText().toString());
				}
				break;
			case 13:
				try {
					Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
					search.putExtra(SearchManager.QUERY, (String) arg);
					search.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(search);
				} catch (Exception e) {
					MyDebug.Log_i("___webSearch Exception___", e.toString());
					Toast.makeText(activity, activity.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
}
