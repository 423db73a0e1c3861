package helpers;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Runs once, after the first layout of a dialog's message (or list) view: the dialog title is
 * centred and given the same start/end padding as that view, so title and content line up.
 * Registered by app.barcode.internal.ViewUtils.adjustDialogOnLayout.
 */
public final class MessageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final View messageView;
	public final AlertDialog dialog;
	public final Context context;

	public MessageLayoutListener(View messageView, AlertDialog dialog, Context context) {
		this.messageView = messageView;
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onGlobalLayout() {
		messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		View title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
		if (title instanceof TextView) {
			TextView titleView = (TextView) title;
			titleView.setGravity(Gravity.CENTER_HORIZONTAL);
			titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			titleView.setPaddingRelative(messageView.getPaddingStart(), titleView.getPaddingTop(),
					messageView.getPaddingEnd(), titleView.getPaddingBottom());
		}
	}
}
