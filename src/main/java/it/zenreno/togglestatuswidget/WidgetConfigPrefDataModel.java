/*
 * Holds one widget's settings as package-visible fields: sizes, colors, display flags, selection
 * indexes, app query settings, and five groups of twenty string slots. The constructor runs
 * resetAllParameters, which loads numeric defaults from Utils.getDefaultWidgetValues by fixed
 * index, then resetOptionalParameters, which empties the slot strings, and then gives the
 * selection and query fields their starting values. setAllParameters overwrites the display and
 * selection fields in one call, checking only the spinner selection against the count from
 * WidgetUtils.getMaxSpinnerItems. toString lists the fields as "name : value" lines. The class has
 * no locking, so whoever holds an instance must keep its updates on one thread.
 */
package it.zenreno.togglestatuswidget;

import android.content.Context;

/**
 *   This class is a Java Data Class to contain the widget parameters (except the widget instance ID).
 */

public class WidgetConfigPrefDataModel {

    /**
     * Layout numbers come from default indexes 7 to 14 in resetAllParameters: iconsize 7, textsize
     * 8, textmaxlength 9, spaceitems 10, textwidth 11, textflags 12, textmaxlines 13,
     * spaceitemsbis 14. Each is later replaced, unchecked, by setAllParameters.
     */
    int iconsize;
    int textsize;
    int textmaxlength;
    int spaceitems;
    /**
     * Paired with spaceitems: toString prints spaceitems as spaceitemsX and this field as
     * spaceitemsY.
     */
    int spaceitemsbis;
    int textwidth;
    int textflags;
    int textmaxlines;

    /**
     * Public, like a few fields below, so code outside the package can read it; the default comes
     * from index 0, and the two text colors come from indexes 1 and 2.
     */
    public int currentPickerColor;
    int currentTextForeColor;
    int currentTextBackColor;

    /**
     * Defaults use index 3 for the base, 4 for Off, 5 for On and 6 for the method, so Off's index
     * comes before On's even though setAllParameters takes On before Off.
     */
    public int currentSwitchColorBase;
    int currentSwitchColorOn;
    int currentSwitchColorOff;
    public int currentSwitchColorMethod;

    /**
     * Default from index 16. Only setAllParameters changes it afterwards, together with the
     * useCustomRoundCorners flag.
     */
    int currentRoundCornerSize;

    /**
     * All five flags become false in resetAllParameters and change only through setAllParameters.
     */
    boolean emptyareascallsettings;
    boolean hideTextFlag;
    boolean drawiconwithcoloronoff;
    public boolean enabledaynightmode;
    boolean useCustomRoundCorners;

    /**
     * Starts at -1 in the constructor, the negative value that setAllParameters treats as unset.
     * resetAllParameters leaves it untouched.
     */
    int enhancedSpinnerSelection;
    /**
     * Set to 0 only by the constructor and then by setAllParameters; neither reset method restores
     * it.
     */
    int categorySelector;

    /**
     * The three query fields are set only in the constructor, to 0, "" and 0. Neither reset method
     * nor setAllParameters writes them, so code that changes them must assign the fields directly.
     */
    int activityFilterSelect;
    String appQueryString;

    int appQueryOptions;

    //shortcuts menus cards
    String shortcutOption01;
    /**
     * The shortcut slots, like each later group, run from 01 to 20 as separate fields rather than
     * an array. Adding a slot means editing the declaration, toString and resetOptionalParameters
     * together.
     */
    String shortcutOption02;
    String shortcutOption03;
    String shortcutOption04;
    String shortcutOption05;
    String shortcutOption06;
    String shortcutOption07;
    String shortcutOption08;
    String shortcutOption09;
    String shortcutOption10;
    String shortcutOption11;
    String shortcutOption12;
    String shortcutOption13;
    String shortcutOption14;
    String shortcutOption15;
    String shortcutOption16;
    String shortcutOption17;
    String shortcutOption18;
    String shortcutOption19;
    String shortcutOption20;

    //webaction menus cards
    String webactionOption01;
    /**
     * The twenty web action slots, emptied with the other groups by resetOptionalParameters.
     */
    String webactionOption02;
    String webactionOption03;
    String webactionOption04;
    String webactionOption05;
    String webactionOption06;
    String webactionOption07;
    String webactionOption08;
    String webactionOption09;
    String webactionOption10;
    String webactionOption11;
    String webactionOption12;
    String webactionOption13;
    String webactionOption14;
    String webactionOption15;
    String webactionOption16;
    String webactionOption17;
    String webactionOption18;
    String webactionOption19;
    String webactionOption20;

    //wakeonlan menus cards
    String wakeonlanOption01;
    /**
     * The twenty wake-on-LAN slots, held as strings and emptied to "" on reset.
     */
    String wakeonlanOption02;
    String wakeonlanOption03;
    String wakeonlanOption04;
    String wakeonlanOption05;
    String wakeonlanOption06;
    String wakeonlanOption07;
    String wakeonlanOption08;
    String wakeonlanOption09;
    String wakeonlanOption10;
    String wakeonlanOption11;
    String wakeonlanOption12;
    String wakeonlanOption13;
    String wakeonlanOption14;
    String wakeonlanOption15;
    String wakeonlanOption16;
    String wakeonlanOption17;
    String wakeonlanOption18;
    String wakeonlanOption19;
    String wakeonlanOption20;

    //webaction delays
    String webactionDelay01;
    /**
     * Delays are stored as strings, not numbers, so any parsing happens wherever they are read.
     */
    String webactionDelay02;
    String webactionDelay03;
    String webactionDelay04;
    String webactionDelay05;
    String webactionDelay06;
    String webactionDelay07;
    String webactionDelay08;
    String webactionDelay09;
    String webactionDelay10;
    String webactionDelay11;
    String webactionDelay12;
    String webactionDelay13;
    String webactionDelay14;
    String webactionDelay15;
    String webactionDelay16;
    String webactionDelay17;
    String webactionDelay18;
    String webactionDelay19;
    String webactionDelay20;

    //Barcode menus cards
    String barcodeGen01;
    /**
     * The last group of twenty slots, printed last by toString and cleared last by
     * resetOptionalParameters.
     */
    String barcodeGen02;
    String barcodeGen03;
    String barcodeGen04;
    String barcodeGen05;
    String barcodeGen06;
    String barcodeGen07;
    String barcodeGen08;
    String barcodeGen09;
    String barcodeGen10;
    String barcodeGen11;
    String barcodeGen12;
    String barcodeGen13;
    String barcodeGen14;
    String barcodeGen15;
    String barcodeGen16;
    String barcodeGen17;
    String barcodeGen18;
    String barcodeGen19;
    String barcodeGen20;

    /**
     * The order matters. The two resets cover the display fields and the slot strings, and the
     * assignments after them cover the fields that neither reset touches.
     */
    public WidgetConfigPrefDataModel()
    {
        // Leaves every numeric display field at its indexed default and every flag false before
        // the slots are cleared.
        resetAllParameters();
        resetOptionalParameters();
        // The selection and query starting values exist only here, so calling the reset methods
        // later never restores them.
        enhancedSpinnerSelection = -1;
        categorySelector = 0;
        activityFilterSelect = 0;
        appQueryString = "";
        appQueryOptions = 0;
    }

    /**
     * Restores only colors, sizes, spacing, corner size and the five flags. It leaves
     * enhancedSpinnerSelection, categorySelector, the query fields and all slot strings as they
     * are.
     */
    public void resetAllParameters()
    {
        // Each call reads one fixed index, so which field gets which default depends on this
        // mapping matching the table inside Utils.
        currentPickerColor = Utils.getDefaultWidgetValues(0);
        currentTextForeColor = Utils.getDefaultWidgetValues(1);
        currentTextBackColor = Utils.getDefaultWidgetValues(2);
        currentSwitchColorBase = Utils.getDefaultWidgetValues(3);
        // Off takes index 4 and On takes index 5, the reverse of the field declaration order. Keep
        // the pair as written when editing.
        currentSwitchColorOff = Utils.getDefaultWidgetValues(4);
        currentSwitchColorOn = Utils.getDefaultWidgetValues(5);
        currentSwitchColorMethod = Utils.getDefaultWidgetValues(6);
        iconsize = Utils.getDefaultWidgetValues(7);
        textsize =  Utils.getDefaultWidgetValues(8);
        textmaxlength = Utils.getDefaultWidgetValues(9);
        spaceitems = Utils.getDefaultWidgetValues(10);
        textwidth = Utils.getDefaultWidgetValues(11);
        textflags = Utils.getDefaultWidgetValues(12);
        textmaxlines = Utils.getDefaultWidgetValues(13);
        spaceitemsbis = Utils.getDefaultWidgetValues(14);
        currentRoundCornerSize = Utils.getDefaultWidgetValues(16);
        // Flags have no entry in the defaults table; they are always reset to false here.
        hideTextFlag = false;
        emptyareascallsettings = false;
        drawiconwithcoloronoff = false;
        enabledaynightmode = false;
        useCustomRoundCorners = false;
    }

    /**
     * Many parameters are plain ints whose order differs from the field order: textwidth and
     * textflags come before textmaxlength, and categorySelector sits between spaceitems and
     * spaceitemsbis. Swapped arguments compile without error and just store the wrong values. The
     * query fields and slot strings are not parameters and keep their current values.
     */
    public void setAllParameters(Context context,
                                 int enhancedSpinnerSelection,
                                 int fallbackSpinnerSelection,
                                 int currentTextForeColor, int currentTextBackColor,
                                 int currentPickerColor,
                                 int currentSwitchColorBase, int currentSwitchColorOn, int currentSwitchColorOff, int currentSwitchColorMethod,
                                 int iconsize, int textsize, int textwidth, int textflags, int textmaxlength, int textmaxlines, int spaceitems,
                                 int categorySelector,
                                 int spaceitemsbis,
                                 int currentRoundCornerSize,
                                 boolean emptyareascallsettings, boolean hideTextFlag, boolean drawiconwithcoloronoff,
                                 boolean enabledaynightmode,
                                 boolean useCustomRoundCorners )
    {
        // A negative selection means unset: use the fallback, then clamp to the available items
        if ( enhancedSpinnerSelection < 0 )
            this.enhancedSpinnerSelection = fallbackSpinnerSelection;
        else
            this.enhancedSpinnerSelection = enhancedSpinnerSelection;
        // Worked example with getMaxSpinnerItems returning 5: selection -1 with fallback 3 gives
        // 3, which passes; selection 7 fails the test and becomes 0. Only the upper bound is
        // tested, so a negative fallback is stored as is.
        if ( this.enhancedSpinnerSelection >= WidgetUtils.getMaxSpinnerItems(context) )
            this.enhancedSpinnerSelection = 0;
        // From here on every argument is copied straight into its field with no range check. An
        // out-of-range size or color is stored exactly as passed.
        this.currentTextForeColor = currentTextForeColor;
        this.currentTextBackColor = currentTextBackColor;
        this.currentPickerColor = currentPickerColor;
        this.currentSwitchColorBase = currentSwitchColorBase;
        this.currentSwitchColorOn = currentSwitchColorOn;
        this.currentSwitchColorOff = currentSwitchColorOff;
        this.currentSwitchColorMethod = currentSwitchColorMethod;
        this.iconsize = iconsize;
        this.textsize = textsize;
        this.textwidth = textwidth;
        this.textflags = textflags;
        this.textmaxlength = textmaxlength;
        this.textmaxlines = textmaxlines;
        this.spaceitems = spaceitems;
        // categorySelector is assigned only here and in the constructor; resetAllParameters does
        // not clear it.
        this.categorySelector = categorySelector;
        this.spaceitemsbis = spaceitemsbis;
        this.currentRoundCornerSize = currentRoundCornerSize;
        this.emptyareascallsettings = emptyareascallsettings;
        this.hideTextFlag = hideTextFlag;
        this.drawiconwithcoloronoff = drawiconwithcoloronoff;
        this.enabledaynightmode = enabledaynightmode;
        this.useCustomRoundCorners = useCustomRoundCorners;
    }

    /**
     * Prints one "label : value" line per field, each ending in a newline. Display fields come
     * first, in an order different from the declarations, then the query fields, then the five
     * slot groups from 01 to 20. After construction every string field holds "", so empty slots
     * show nothing after the colon. A string field later set to null prints as "null" through Java
     * string concatenation.
     */
    @Override
    public String toString() {
        return
               "iconsize : " + iconsize + "\n" +
                       "textsize : " + textsize + "\n" +
                       "textwidth : " + textwidth + "\n" +
                       "textflags : " + textflags + "\n" +
                       "textmaxlength : " + textmaxlength + "\n" +
                       "textmaxlines : " + textmaxlines + "\n" +
                       "spaceitemsX : " + spaceitems + "\n" +
                       "spaceitemsY : " + spaceitemsbis + "\n" +
                       "currentPickerColor : " + currentPickerColor + "\n" +
                       "currentTextForeColor : " + currentTextForeColor + "\n" +
                       "currentTextBackColor : " + currentTextBackColor + "\n" +
                       "currentSwitchColorBase : " + currentSwitchColorBase + "\n" +
                       "currentSwitchColorOn : " + currentSwitchColorOn + "\n" +
                       "currentSwitchColorOff : " + currentSwitchColorOff + "\n" +
                       "currentSwitchColorMethod : " + currentSwitchColorMethod + "\n" +
                       "enhancedSpinnerSelection : " + enhancedSpinnerSelection + "\n" +
                       "currentRoundCornerSize : " + currentRoundCornerSize + "\n" +
                       "categorySelector : " + categorySelector + "\n" +
                       "emptyareascallsettings : " + emptyareascallsettings + "\n" +
                       "hideTextFlag : " + hideTextFlag + "\n" +
                       "drawiconwithcoloronoff : " + drawiconwithcoloronoff + "\n" +
                       "enabledaynightmode : " + enabledaynightmode + "\n" +
                       "useCustomRoundCorners : " + useCustomRoundCorners + "\n" +
                       "appQueryString : " + appQueryString + "\n" +
                       "appQueryOptions : " + appQueryOptions + "\n" +
                       "activityFilterSelect : " + activityFilterSelect + "\n" +
                       "shortcutOption01 : " + shortcutOption01 + "\n" +
                       "shortcutOption02 : " + shortcutOption02 + "\n" +
                       "shortcutOption03 : " + shortcutOption03 + "\n" +
                       "shortcutOption04 : " + shortcutOption04 + "\n" +
                       "shortcutOption05 : " + shortcutOption05 + "\n" +
                       "shortcutOption06 : " + shortcutOption06 + "\n" +
                       "shortcutOption07 : " + shortcutOption07 + "\n" +
                       "shortcutOption08 : " + shortcutOption08 + "\n" +
                       "shortcutOption09 : " + shortcutOption09 + "\n" +
                       "shortcutOption10 : " + shortcutOption10 + "\n" +
                       "shortcutOption11 : " + shortcutOption11 + "\n" +
                       "shortcutOption12 : " + shortcutOption12 + "\n" +
                       "shortcutOption13 : " + shortcutOption13 + "\n" +
                       "shortcutOption14 : " + shortcutOption14 + "\n" +
                       "shortcutOption15 : " + shortcutOption15 + "\n" +
                       "shortcutOption16 : " + shortcutOption16 + "\n" +
                       "shortcutOption17 : " + shortcutOption17 + "\n" +
                       "shortcutOption18 : " + shortcutOption18 + "\n" +
                       "shortcutOption19 : " + shortcutOption19 + "\n" +
                       "shortcutOption20 : " + shortcutOption20 + "\n" +
                       "webactionOption01 : " + webactionOption01 + "\n" +
                       "webactionOption02 : " + webactionOption02 + "\n" +
                       "webactionOption03 : " + webactionOption03 + "\n" +
                       "webactionOption04 : " + webactionOption04 + "\n" +
                       "webactionOption05 : " + webactionOption05 + "\n" +
                       "webactionOption06 : " + webactionOption06 + "\n" +
                       "webactionOption07 : " + webactionOption07 + "\n" +
                       "webactionOption08 : " + webactionOption08 + "\n" +
                       "webactionOption09 : " + webactionOption09 + "\n" +
                       "webactionOption10 : " + webactionOption10 + "\n" +
                       "webactionOption11 : " + webactionOption11 + "\n" +
                       "webactionOption12 : " + webactionOption12 + "\n" +
                       "webactionOption13 : " + webactionOption13 + "\n" +
                       "webactionOption14 : " + webactionOption14 + "\n" +
                       "webactionOption15 : " + webactionOption15 + "\n" +
                       "webactionOption16 : " + webactionOption16 + "\n" +
                       "webactionOption17 : " + webactionOption17 + "\n" +
                       "webactionOption18 : " + webactionOption18 + "\n" +
                       "webactionOption19 : " + webactionOption19 + "\n" +
                       "webactionOption20 : " + webactionOption20 + "\n" +
                       "wakeonlanOption01 : " + wakeonlanOption01 + "\n" +
                       "wakeonlanOption02 : " + wakeonlanOption02 + "\n" +
                       "wakeonlanOption03 : " + wakeonlanOption03 + "\n" +
                       "wakeonlanOption04 : " + wakeonlanOption04 + "\n" +
                       "wakeonlanOption05 : " + wakeonlanOption05 + "\n" +
                       "wakeonlanOption06 : " + wakeonlanOption06 + "\n" +
                       "wakeonlanOption07 : " + wakeonlanOption07 + "\n" +
                       "wakeonlanOption08 : " + wakeonlanOption08 + "\n" +
                       "wakeonlanOption09 : " + wakeonlanOption09 + "\n" +
                       "wakeonlanOption10 : " + wakeonlanOption10 + "\n" +
                       "wakeonlanOption11 : " + wakeonlanOption11 + "\n" +
                       "wakeonlanOption12 : " + wakeonlanOption12 + "\n" +
                       "wakeonlanOption13 : " + wakeonlanOption13 + "\n" +
                       "wakeonlanOption14 : " + wakeonlanOption14 + "\n" +
                       "wakeonlanOption15 : " + wakeonlanOption15 + "\n" +
                       "wakeonlanOption16 : " + wakeonlanOption16 + "\n" +
                       "wakeonlanOption17 : " + wakeonlanOption17 + "\n" +
                       "wakeonlanOption18 : " + wakeonlanOption18 + "\n" +
                       "wakeonlanOption19 : " + wakeonlanOption19 + "\n" +
                       "wakeonlanOption20 : " + wakeonlanOption20 + "\n" +
                       "webactionDelay01 : " + webactionDelay01 + "\n" +
                       "webactionDelay02 : " + webactionDelay02 + "\n" +
                       "webactionDelay03 : " + webactionDelay03 + "\n" +
                       "webactionDelay04 : " + webactionDelay04 + "\n" +
                       "webactionDelay05 : " + webactionDelay05 + "\n" +
                       "webactionDelay06 : " + webactionDelay06 + "\n" +
                       "webactionDelay07 : " + webactionDelay07 + "\n" +
                       "webactionDelay08 : " + webactionDelay08 + "\n" +
                       "webactionDelay09 : " + webactionDelay09 + "\n" +
                       "webactionDelay10 : " + webactionDelay10 + "\n" +
                       "webactionDelay11 : " + webactionDelay11 + "\n" +
                       "webactionDelay12 : " + webactionDelay12 + "\n" +
                       "webactionDelay13 : " + webactionDelay13 + "\n" +
                       "webactionDelay14 : " + webactionDelay14 + "\n" +
                       "webactionDelay15 : " + webactionDelay15 + "\n" +
                       "webactionDelay16 : " + webactionDelay16 + "\n" +
                       "webactionDelay17 : " + webactionDelay17 + "\n" +
                       "webactionDelay18 : " + webactionDelay18 + "\n" +
                       "webactionDelay19 : " + webactionDelay19 + "\n" +
                       "webactionDelay20 : " + webactionDelay20 + "\n" +
                       "barcodeGen01 : " + barcodeGen01 + "\n" +
                       "barcodeGen02 : " + barcodeGen02 + "\n" +
                       "barcodeGen03 : " + barcodeGen03 + "\n" +
                       "barcodeGen04 : " + barcodeGen04 + "\n" +
                       "barcodeGen05 : " + barcodeGen05 + "\n" +
                       "barcodeGen06 : " + barcodeGen06 + "\n" +
                       "barcodeGen07 : " + barcodeGen07 + "\n" +
                       "barcodeGen08 : " + barcodeGen08 + "\n" +
                       "barcodeGen09 : " + barcodeGen09 + "\n" +
                       "barcodeGen10 : " + barcodeGen10 + "\n" +
                       "barcodeGen11 : " + barcodeGen11 + "\n" +
                       "barcodeGen12 : " + barcodeGen12 + "\n" +
                       "barcodeGen13 : " + barcodeGen13 + "\n" +
                       "barcodeGen14 : " + barcodeGen14 + "\n" +
                       "barcodeGen15 : " + barcodeGen15 + "\n" +
                       "barcodeGen16 : " + barcodeGen16 + "\n" +
                       "barcodeGen17 : " + barcodeGen17 + "\n" +
                       "barcodeGen18 : " + barcodeGen18 + "\n" +
                       "barcodeGen19 : " + barcodeGen19 + "\n" +
                       "barcodeGen20 : " + barcodeGen20 + "\n";
    }

    /**
     * Sets all 100 slot strings (five groups of twenty) to "" so none is null. It leaves display
     * values, selections and query fields unchanged, so it can clear the slots without losing the
     * layout settings.
     */
    public void resetOptionalParameters() {
        // Shortcut slots are cleared first; the order does not matter, because each assignment is
        // independent.
        shortcutOption01 = "";
        shortcutOption02 = "";
        shortcutOption03 = "";
        shortcutOption04 = "";
        shortcutOption05 = "";
        shortcutOption06 = "";
        shortcutOption07 = "";
        shortcutOption08 = "";
        shortcutOption09 = "";
        shortcutOption10 = "";
        shortcutOption11 = "";
        shortcutOption12 = "";
        shortcutOption13 = "";
        shortcutOption14 = "";
        shortcutOption15 = "";
        shortcutOption16 = "";
        shortcutOption17 = "";
        shortcutOption18 = "";
        shortcutOption19 = "";
        shortcutOption20 = "";

        // Web action slots are emptied separately from their delays, which are cleared further
        // down.
        webactionOption01 = "";
        webactionOption02 = "";
        webactionOption03 = "";
        webactionOption04 = "";
        webactionOption05 = "";
        webactionOption06 = "";
        webactionOption07 = "";
        webactionOption08 = "";
        webactionOption09 = "";
        webactionOption10 = "";
        webactionOption11 = "";
        webactionOption12 = "";
        webactionOption13 = "";
        webactionOption14 = "";
        webactionOption15 = "";
        webactionOption16 = "";
        webactionOption17 = "";
        webactionOption18 = "";
        webactionOption19 = "";
        webactionOption20 = "";

        // Wake-on-LAN slots are cleared to the same empty string as the other groups.
        wakeonlanOption01 = "";
        wakeonlanOption02 = "";
        wakeonlanOption03 = "";
        wakeonlanOption04 = "";
        wakeonlanOption05 = "";
        wakeonlanOption06 = "";
        wakeonlanOption07 = "";
        wakeonlanOption08 = "";
        wakeonlanOption09 = "";
        wakeonlanOption10 = "";
        wakeonlanOption11 = "";
        wakeonlanOption12 = "";
        wakeonlanOption13 = "";
        wakeonlanOption14 = "";
        wakeonlanOption15 = "";
        wakeonlanOption16 = "";
        wakeonlanOption17 = "";
        wakeonlanOption18 = "";
        wakeonlanOption19 = "";
        wakeonlanOption20 = "";

        // Delay slots become "", not a numeric zero, consistent with being stored as strings.
        webactionDelay01 = "";
        webactionDelay02 = "";
        webactionDelay03 = "";
        webactionDelay04 = "";
        webactionDelay05 = "";
        webactionDelay06 = "";
        webactionDelay07 = "";
        webactionDelay08 = "";
        webactionDelay09 = "";
        webactionDelay10 = "";
        webactionDelay11 = "";
        webactionDelay12 = "";
        webactionDelay13 = "";
        webactionDelay14 = "";
        webactionDelay15 = "";
        webactionDelay16 = "";
        webactionDelay17 = "";
        webactionDelay18 = "";
        webactionDelay19 = "";
        webactionDelay20 = "";

        // Barcode slots are the last group cleared; after this line all five groups hold only
        // empty strings.
        barcodeGen01 = "";
        barcodeGen02 = "";
        barcodeGen03 = "";
        barcodeGen04 = "";
        barcodeGen05 = "";
        barcodeGen06 = "";
        barcodeGen07 = "";
        barcodeGen08 = "";
        barcodeGen09 = "";
        barcodeGen10 = "";
        barcodeGen11 = "";
        barcodeGen12 = "";
        barcodeGen13 = "";
        barcodeGen14 = "";
        barcodeGen15 = "";
        barcodeGen16 = "";
        barcodeGen17 = "";
        barcodeGen18 = "";
        barcodeGen19 = "";
        barcodeGen20 = "";

    }
}
