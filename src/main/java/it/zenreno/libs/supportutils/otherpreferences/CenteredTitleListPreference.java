/*
 * A list preference that shows its own single-choice AlertDialog, with the title passed through
 * DialogTitles.centerTitle. The constructors chain down to the four-argument one, which reads
 * custom XML attributes for optional negative and neutral buttons and extra texts. onClick builds
 * the dialog from the entries, the current value and those flags. Each listener gets a distinct
 * code: 0 for list items, 1 for the negative button and 2 for the neutral button.
 */
package it.zenreno.libs.supportutils.otherpreferences;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.preference.ListPreference;


import androidx.appcompat.app.AlertDialog;

import it.zenreno.libs.supportutils.R.styleable;
import it.zenreno.togglestatuswidget.R;

import app.ui.listeners.InfoDialogClickListener;
import app.ui.listeners.ListPreferenceClickListener;

import app.barcode.internal.ViewUtils;

import it.zenreno.togglestatuswidget.preference.DialogTitles;

public class CenteredTitleListPreference extends ListPreference {

	/**
	 * Indica se compaia o meno il tasto negativo
	 */
	public final boolean showNegativeButton;
	
	/**
	 * Indica se compaia o meno il tasto neutro
	 */
	public final boolean showNeutralButton;
	

	/**
	 * Testo dell'etichetta del tasto neutro
	 */
	public final String neutralButtonText;
	
	
	public final String summaryText;
	
	
	public final String hintText;
	
	
	public final Context context;
	
	
    public CenteredTitleListPreference(Context context) {
        this(context, null);
    }

    public CenteredTitleListPreference(Context context, AttributeSet attrs) {
        // The default style attribute comes from dialogPreferenceStyle, which falls back to the
        // platform attribute when the theme lacks the app one.
        this(context, attrs, dialogPreferenceStyle(context));
    }

    public CenteredTitleListPreference(
            Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }


    public CenteredTitleListPreference(
			Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    	
        super(context, attrs, defStyle, defStyleRes);

        this.context = context;
        
        // Passing defStyle and defStyleRes lets the theme or style supply these attributes. With
        // null attrs from the one-argument constructor, only those supply values, and the booleans
        // default to false.
        final TypedArray a = context.obtainStyledAttributes(
                attrs, styleable.CenteredTitleListPreference, defStyle, defStyleRes);
    	

        try {
        	showNegativeButton = a.getBoolean(styleable.CenteredTitleListPreference_showNegativeButton, false);
        	showNeutralButton = a.getBoolean(styleable.CenteredTitleListPreference_showNeutralButton, false);

        	neutralButtonText = a.getString(styleable.CenteredTitleListPreference_neutralButtonText);
        	
        	summaryText = a.getString(styleable.CenteredTitleListPreference_summaryText);
        	
        	hintText = a.getString(styleable.CenteredTitleListPreference_hintText);

        } finally {
        	// Recycled in finally so the TypedArray is released even when a read throws.
        	a.recycle();
        }

    }

    
	private static int dialogPreferenceStyle(Context context) {
	
		final TypedValue value = new TypedValue();
		final Resources.Theme theme = context.getTheme();
		theme.resolveAttribute(
				R.attr.dialogPreferenceStyle, value, true);

		return value.resourceId == 0
				? android.R.attr.dialogPreferenceStyle
				: R.attr.dialogPreferenceStyle;

	}
	

	@Override
	public final void onClick() {

		final Context ctx = context; if(ctx == null) return;

		// findIndexOfValue gives -1 when the value is null or not among the entry values, and -1
		// leaves every item unchecked.
		int clickedDialogEntryIndex = findIndexOfValue(getValue());
        
		AlertDialog.Builder prefBuilder = new AlertDialog.Builder(ctx);
		prefBuilder.setTitle(getTitle());
		DialogTitles.centerTitle(prefBuilder, getTitle());
		prefBuilder.setMessage(getDialogMessage());
		prefBuilder.setSingleChoiceItems(getEntries(), clickedDialogEntryIndex,
				new ListPreferenceClickListener(this, 0));
		// The positive slot is always added, labeled with the platform "no" string.
		prefBuilder.setPositiveButton(android.R.string.no, new InfoDialogClickListener(1));
		// Added only when enabled and the label is non-empty, e.g. showNegativeButton true with an
		// empty negative text adds no button.
		if(showNegativeButton && getNegativeButtonText() != null
				&& getNegativeButtonText().length() > 0)
			prefBuilder.setNegativeButton(getNegativeButtonText(), new ListPreferenceClickListener(this, 1));

		if(showNeutralButton && neutralButtonText != null 
				&& neutralButtonText.length() > 0) {
			// The neutral button is set directly on the builder's parameters
			ListPreferenceClickListener neutralListener = new ListPreferenceClickListener(this, 2);
			prefBuilder.setNeutralButton(neutralButtonText, neutralListener);
		}
			
		final AlertDialog dialog = prefBuilder.show();
		ViewUtils.adjustDialogOnLayout(ctx, dialog);
	
	}
}
