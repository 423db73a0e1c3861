/*
 * Describes one widget switch by a label, four int values and a category. It also defines the
 * category numbering together with a parallel table of category string resources. A category
 * number doubles as an index into that table, so the constants and the table entries must stay in
 * step. Instances are plain holders in which every field has a getter and a setter with no checks.
 */
package it.zenreno.togglestatuswidget.model;

import it.zenreno.togglestatuswidget.R;

public class WidgetSwitchDataModel {
    private String opString;
    private int opImage, opImageOff, opImageOn, opCategory, opMinApi;

    //WARNING: Don't change the order of the strings, these strings are linked with id categories
    public static final int OPCATEGORY_ALL = 0;
    /**
     * Categories run from 0 to 14 with no gaps, matching the 15 table slots below.
     */
    public static final int OPCATEGORY_ACCESSIBILITY = 1;
    public static final int OPCATEGORY_ADMIN = 2;
    public static final int OPCATEGORY_APPS = 3;
    public static final int OPCATEGORY_BATTERY = 4;
    public static final int OPCATEGORY_DATETIME = 5;
    public static final int OPCATEGORY_DISPLAY = 6;
    public static final int OPCATEGORY_NETWORK = 7;
    public static final int OPCATEGORY_SECURITY = 8;
    public static final int OPCATEGORY_SERVICES = 9;
    public static final int OPCATEGORY_SOUND = 10;
    public static final int OPCATEGORY_STORAGE = 11;
    public static final int OPCATEGORY_SYSTEM = 12;
    public static final int OPCATEGORY_TOOLS = 13;
    public static final int OPCATEGORY_WEB = 14;

    /**
     * Index i holds the string for category i; for example, OPCATEGORY_NETWORK = 7 picks
     * opCategoryStrArray[7], which is widgetcategory_Network. Inserting or reordering an entry
     * without renumbering the constants shifts every later label, and a category above 14 would
     * index past the end.
     */
    public static final int[] opCategoryStrArray = { R.string.widgetcategory_All,
            R.string.widgetcategory_Accessibility,
            R.string.widgetcategory_Administrator,
            R.string.widgetcategory_Apps,
            R.string.widgetcategory_Battery,
            R.string.widgetcategory_Datetime,
            R.string.widgetcategory_Display,
            R.string.widgetcategory_Network,
            R.string.widgetcategory_Security,
            R.string.widgetcategory_Services,
            R.string.widgetcategory_Sound,
            R.string.widgetcategory_Storage,
            R.string.widgetcategory_System,
            R.string.widgetcategory_Tools,
            R.string.widgetcategory_Web
    };

    public static final int GROUPMENURESID = 100;
    public static final int FIRSTMENURESID = 10000;

    /**
     * Stores all six arguments as given; nothing checks that opCategory falls in 0..14 or that
     * opString is non-null.
     */
    public WidgetSwitchDataModel(String opString, int opImage, int opImageOff, int opImageOn, int opCategory, int opMinApi)
    {
        this.opString = opString;
        this.opImage = opImage;
        this.opImageOff = opImageOff;
        this.opImageOn = opImageOn;
        this.opCategory = opCategory;
        this.opMinApi = opMinApi;
    }

    public int getOpCategory() {
        return opCategory;
    }

    public int getOpImage() {
        return opImage;
    }

    public int getOpImageOff() {
        return opImageOff;
    }

    public int getOpImageOn() {
        return opImageOn;
    }

    public int getOpMinApi() {
        return opMinApi;
    }

    public String getOpString() {
        return opString;
    }

    public void setOpCategory(int opCategory) {
        this.opCategory = opCategory;
    }

    public void setOpImage(int opImage) {
        this.opImage = opImage;
    }

    public void setOpImageOff(int opImageOff) {
        this.opImageOff = opImageOff;
    }

    public void setOpImageOn(int opImageOn) {
        this.opImageOn = opImageOn;
    }

    public void setOpMinApi(int opMinApi) {
        this.opMinApi = opMinApi;
    }

    public void setOpString(String opString) {
        this.opString = opString;
    }
}
