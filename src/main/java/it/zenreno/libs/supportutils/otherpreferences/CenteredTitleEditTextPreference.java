/*
 * A text preference that shows its own AlertDialog instead of the library one. On click it builds
 * a new EditText holding the stored text, with the cursor at the end. It puts that field in a
 * dialog that has the title (passed through DialogTitles.centerTitle), the dialog message, OK and
 * Cancel, and then shows it. The latest EditText and dialog are kept in public fields and replaced
 * on every click.
 */
package it.zenreno.libs.supportutils.otherpreferences;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import androidx.preference.EditTextPreference;

import androidx.appcompat.app.AlertDialog;

import it.zenreno.togglestatuswidget.R;

import app.ui.listeners.InfoDialogClickListener;
import app.ui.listeners.LayoutListener;
import app.ui.listeners.SettingsClickListener;

import app.barcode.internal.ViewUtils;

import it.zenreno.togglestatuswidget.preference.DialogTitles;

public class CenteredTitleEditTextPreference extends EditTextPreference {

	public EditText editText;
	public AlertDialog dialog;
	
	public final Context context;


	public CenteredTitleEditTextPreference(
			final Context context, final AttributeSet attrs) {
		
		super(context, attrs, editTextStyle(context), 0);
		this.context = context;
	
	}

	
	/**
	 * Picks the default style attribute: the app's editTextPreferenceStyle when the theme resolves
	 * it to a resource, otherwise the platform one. For example, a theme without the app attribute
	 * leaves resourceId at 0 and gets android.R.attr.editTextPreferenceStyle.
	 */
	private static int editTextStyle(Context context) {

		final TypedValue value = new TypedValue();
		final Resources.Theme theme = context.getTheme();
		theme.resolveAttribute(
				R.attr.editTextPreferenceStyle, value, true);
		
		return (value.resourceId == 0)
				? android.R.attr.editTextPreferenceStyle
				: R.attr.editTextPreferenceStyle;
	
	}


	@Override
	public final void onClick() {

		final Context ctx = context; if(ctx == null) return;

		String currentValue = getText();
		editText = new EditText(ctx);
		editText.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutListener(this, 0, ctx));
		editText.requestFocus();
		editText.setText(currentValue);
		editText.setBackgroundResource(R.drawable.silverframe_rect_with_round_corners);

		// Place cursor at the end         
		EditText et = editText;
		// Placing the selection at the text length puts the cursor after the last character, e.g.
		// index 3 for "abc".
		et.setSelection(et.getText().length());

		AlertDialog.Builder prefBuilder = new AlertDialog.Builder(ctx);
		prefBuilder.setTitle(getTitle());
		DialogTitles.centerTitle(prefBuilder, getTitle());
		prefBuilder.setMessage(getDialogMessage());
		prefBuilder.setView(editText);
		prefBuilder.setPositiveButton(android.R.string.ok, new SettingsClickListener(0, this));
		prefBuilder.setNegativeButton(android.R.string.cancel, new InfoDialogClickListener(0));

		dialog = prefBuilder.show();
		ViewUtils.adjustDialogOnLayout(ctx, dialog);

	}
}
