package it.zenreno.libs.supportutils.extendedpreferencecategory;

import android.view.View;

import androidx.core.text.HtmlCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Help button of an ExtendedPreferenceCategory: shows the category's help text (an HTML string
 * resource) in a dialog titled with the category's help title.
 */
public final class CategoryHelpClickListener implements View.OnClickListener {
	public final int helpResId;
	public final int kind;
	public final ExtendedPreferenceCategory category;

	public CategoryHelpClickListener(int helpResId, int kind, ExtendedPreferenceCategory category) {
		this.helpResId = helpResId;
		this.kind = kind;
		this.category = category;
	}

	@Override
	public void onClick(View view) {
		new MaterialAlertDialogBuilder(category.helpContext)
				.setTitle(category.helpTitle)
				.setMessage(HtmlCompat.fromHtml(category.helpContext.getString(helpResId), HtmlCompat.FROM_HTML_MODE_LEGACY))
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
