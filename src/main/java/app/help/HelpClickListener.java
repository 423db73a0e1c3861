package app.help;

import android.content.Context;
import android.view.View;

import androidx.core.text.HtmlCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import it.zenreno.togglestatuswidget.R;

/**
 * Help button of the colour picker: shows the picker's help text in a dialog titled with the
 * picker's label. Kind 1 is the colour dialog, the only kind in use.
 */
public final class HelpClickListener implements View.OnClickListener {
	public final Context context;
	public final int kind;
	public final String title;

	public HelpClickListener(Context context, int kind, String title) {
		this.context = context;
		this.kind = kind;
		this.title = title;
	}

	@Override
	public void onClick(View view) {
		switch (kind) {
			default:
				new MaterialAlertDialogBuilder(context)
						.setTitle(title)
						.setMessage(HtmlCompat.fromHtml(context.getString(R.string.Helpcolorpickerdialog), HtmlCompat.FROM_HTML_MODE_LEGACY))
						.setPositiveButton(android.R.string.ok, null)
						.show();
				break;
		}
	}
}
