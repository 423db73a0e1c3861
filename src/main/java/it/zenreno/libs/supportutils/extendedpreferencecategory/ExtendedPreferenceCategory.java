package it.zenreno.libs.supportutils.extendedpreferencecategory;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import androidx.appcompat.widget.TooltipCompat;

import it.zenreno.togglestatuswidget.R;


/**
 * A subclass of preference category, that uses a custom layout
 * for preference categories, with a help button next to the category title
 * (shown only when a help resource is set).
 */
public class ExtendedPreferenceCategory extends PreferenceCategory {
    public final Context helpContext;
    public final int helpResId;
    public final CharSequence helpTitle;
    public final CharSequence helpText;
    public final CharSequence summaryText;
    public final CharSequence infoText;

    /**
     * Simple constructor to use when creating a extpref_category from code.
     *
     * @param context The Context this is associated with.
     */
    public ExtendedPreferenceCategory(Context context) {
        this(context, null);
    }

    /**
     * Constructor that is called when inflating a extpref_category from XML. This is called
     * when a extpref_category is being constructed from an XML file.  Init a 'category-like'
     * view, with optional help information.
     *
     * @param context The Context this is associated with.
     * @param attrs   The attributes of the XML tag that is inflating the preference.
     */
    public ExtendedPreferenceCategory(Context context, AttributeSet attrs) {
        // XML inflation resolves defaults from the extendedPreferenceCategoryStyle theme
        // attribute.
        this(context, attrs, R.attr.extendedPreferenceCategoryStyle);
    }

    /**
     * Style/theme attr for an extpref_category.
     * @param context Context to inflate with.
     * @param attrs Attribute set.
     * @param defStyle The theme style for this extpref_category.
     */
    public ExtendedPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * Style/theme attr for an extpref_category.
     *
     * @param context Context to inflate with.
     * @param attrs Attribute set.
     * @param defStyleAttrs The theme style for this extpref_category (attrs).
     * @param defStyleRes The resource ID of a style definition to use to style
     *               up this extpref_category, or 0 for none.
     */
    public ExtendedPreferenceCategory(Context context, AttributeSet attrs,
                                      int defStyleAttrs, int defStyleRes) {
        super(context, attrs, defStyleAttrs, defStyleRes);

        final TypedArray typedArray;
        // Attributes are read by index, so indices 0 to 4 must match the order of the
        // ExtendedPreferenceCategory styleable.
        typedArray = context.obtainStyledAttributes(attrs,
                it.zenreno.libs.supportutils.R.styleable.ExtendedPreferenceCategory,
                defStyleAttrs, defStyleRes);
        helpContext = context;
        // The layout is expected to hold the title and the help button. Both are looked up by id
        // and null-checked at bind time.
        setLayoutResource(R.layout.preference_extended_category);
        setEnabled(true);
        // Categories are headers, so the row itself does not react to taps.
        setSelectable(false);

        //Setting defaults values for required attrs, from resources in default locale.
        CharSequence title_tag = typedArray.getText(it.zenreno.libs.supportutils.R.styleable.ExtendedPreferenceCategory_helpTitle);
        helpText = typedArray.getText(it.zenreno.libs.supportutils.R.styleable.ExtendedPreferenceCategory_helpText);
        summaryText = typedArray.getText(it.zenreno.libs.supportutils.R.styleable.ExtendedPreferenceCategory_summaryText);
        infoText = typedArray.getText(it.zenreno.libs.supportutils.R.styleable.ExtendedPreferenceCategory_infoText);
        // helpTitle is fixed here, so a title set later is not picked up unless a help title was
        // given.
        helpTitle = (title_tag != null && title_tag.length() > 0) ?
                title_tag : getTitle();
        // 0 means no help resource. In that case the help button is made invisible at bind time.
        helpResId = typedArray.getResourceId(it.zenreno.libs.supportutils.R.styleable.ExtendedPreferenceCategory_helpTextRes, 0);

        // Recycled only after every value has been read; reading after recycle is not allowed.
        typedArray.recycle();
    }

    /**
     * Binds the title description and the help button of this extpref_category.
     * @param holderView The ViewHolder for contains the View with holds this extpref_category.
     */
    @Override
    public final void onBindViewHolder(PreferenceViewHolder holderView) {
        super.onBindViewHolder(holderView);

        // The content description mirrors the title for accessibility services.
        TextView titleTextView = (TextView) holderView.findViewById(android.R.id.title);
        if (titleTextView != null)
            titleTextView.setContentDescription(getTitle());

        //Help button for this category
        ImageButton helpButton = (ImageButton) holderView.findViewById(R.id.preference_category_helpbutton);

        if (helpButton != null && helpContext != null) {
            if (helpResId == 0) {
                // INVISIBLE rather than GONE keeps the button's space, so the title does not shift
                // between categories.
                helpButton.setVisibility(View.INVISIBLE);
                return;
            }

            // Example: help text "Help on" and title "Network" give: Help on "Network ", with the
            // space inside the closing quote.
            String help_tooltip = (helpText!=null && helpText.length()>0) ?
                    helpText + " \"" + getTitle() + " \""
                    : String.valueOf(getTitle());
            helpButton.setContentDescription(help_tooltip);
            //Tooltip with the same description.
            TooltipCompat.setTooltipText(helpButton, help_tooltip);

            helpButton.setOnClickListener(new CategoryHelpClickListener(helpResId, 1, this));
        }
    }
}
