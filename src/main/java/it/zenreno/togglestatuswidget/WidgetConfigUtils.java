package it.zenreno.togglestatuswidget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Xml;
import android.widget.Toast;

import it.zenreno.togglestatuswidget.infobox.WidgetBarcodeGenInfoBox;
import it.zenreno.togglestatuswidget.model.BarcodeGenDataModel;
import it.zenreno.togglestatuswidget.model.WidgetSwitchDataModel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Static-only helper around one naming scheme: every preference it touches is keyed as prefix plus
 * widget id, and every XML element it reads or writes is named by the same prefix with its
 * underscores removed. Renaming a constant therefore changes both the stored key and the export
 * format at once, and leaves data saved under the old name unread by every method here.
 */
public final class WidgetConfigUtils {

    /**
     * Throws on any instantiation, including through reflection, since every member is static and
     * no instance state exists.
     */
    private WidgetConfigUtils() {
        throw new RuntimeException("Utility Class");
    }

    /**
     * Name of the single private SharedPreferences file shared by every widget instance. Keys of
     * different widgets stay apart only through the id appended to each prefix, so widgets 7 and
     * 17 use "widgetcolor_7" and "widgetcolor_17" in the same file.
     */
    private static final String SSID_PREFS_NAME = "ssid_widget_list";
    /**
     * Serves as both the item-count key and the stem of the item keys: "appwidget_" + 7 stores how
     * many switch names widget 7 holds, and "appwidget_7_0", "appwidget_7_1" and so on store the
     * names in order. In XML the count element is "appwidget" and the items are "appwidget0",
     * "appwidget1" and so on, because PREF_PREFIX_KEY + i has its underscore stripped.
     * isValidXMLFile also requires "appwidget" as the first child of the root.
     */
    private static final String PREF_PREFIX_KEY = "appwidget_";

    /**
     * Layout and colour keys. Each prefix ends in an underscore so that the widget id can follow
     * it, "widgetcolor_" + 3 giving "widgetcolor_3", while the XML element for the same value is
     * "widgetcolor". A key added to this group has to be handled in eraseTitlePref, loadTitlePref,
     * saveTitlePref, parseXMLstring and writeFileContent. If one of them is skipped, the value
     * survives an erase or is lost on export.
     */
    private static final String PREF_WIDGET_COLOR = "widgetcolor_";
    private static final String PREF_WIDGET_TEXTFORE = "widgettextfore_";
    private static final String PREF_WIDGET_TEXTBACK = "widgettextback_";
    private static final String PREF_WIDGET_SWITCHCOLORBASE = "widgetswitchcolorbase_";
    private static final String PREF_WIDGET_SWITCHCOLORON = "widgetswitchcoloron_";
    private static final String PREF_WIDGET_SWITCHCOLOROFF = "widgetswitchcoloroff_";
    private static final String PREF_WIDGET_SWITCHCOLORMATH = "widgetswitchcolormethod_";
    /**
     * saveTitlePref and writeFileContent always write this older grid key as the constant 0, while
     * the grid choice actually kept travels under PREF_GRID_NEWTYPE as enhancedSpinnerSelection.
     * Readers default the old key to 0 and the new one to -1.
     */
    private static final String PREF_GRID_TYPE = "gridtype_";
    private static final String PREF_GRID_NEWTYPE = "gridnewtype_";
    private static final String PREF_WIDGET_ICONSIZE = "widgeticonsize_";
    private static final String PREF_WIDGET_TEXTSIZE = "widgettextsize_";
    private static final String PREF_WIDGET_SPACEITEMS = "widgetspaceitems_";
    private static final String PREF_WIDGET_SPACEITEMSBIS = "widgetspaceitemsbis_";
    private static final String PREF_WIDGET_TEXTWIDTH = "widgettextwidth_";
    private static final String PREF_WIDGET_TEXTFLAGS = "widgettextflags_";
    private static final String PREF_WIDGET_TEXTMAXLEN = "widgettextmaxlen_";
    private static final String PREF_WIDGET_TEXTMAXLINES = "widgettextmaxlines_";
    private static final String PREF_WIDGET_ROUNDCORNERSIZE = "widgetroundcornersize_";
    private static final String PREF_WIDGET_USEEMPTYAREAS = "widgetuseemptyareas_";
    private static final String PREF_WIDGET_TEXTHIDDEN = "widgettexthidden_";
    private static final String PREF_WIDGET_FILLICONSCOLORONOFF = "widgetfilliconscoloronoff_";
    /**
     * Holds the time of the last save in milliseconds since the epoch. saveTitlePref writes it and
     * eraseTitlePref removes it, but no method here reads it and it is not part of the XML export.
     */
    private static final String PREF_WIDGET_CHANGEDDATE = "widgetchangeddate_";
    private static final String PREF_WIDGET_ENABLEDAYNIGHT = "widgetenabledaynight_";
    private static final String PREF_WIDGET_USECUSTOMROUNDCORNERS = "widgetusecustomroundcorners_";

    /**
     * Preference key for the category index; loadTitlePref passes the stored value through
     * checkCategoryNumber before using it.
     */
    private static final String PREF_WIDGET_CATEGORYPREF = "widgetcategorypref_";
    /**
     * Root element name for exported files, and the name isValidXMLFile demands of an imported
     * root. It is static but not final, so writeFileContent and isValidXMLFile only agree if it
     * holds the same value when each of them runs.
     */
    static String XMLSTANDARDTAG = "";
    /**
     * Element name under which writeFileContent exports the category. parseXMLstring tries it
     * first, using -1 to mean absent, and only then looks for the plain "widgetcategorypref"
     * element, so files carrying only that older element still import their category.
     */
    private static final String PREF_WIDGET_CATEGORYPREFXML = "widgetcategoryprefxml_";

    /**
     * Per-widget app query string, its option flags and the activity filter choice. On load from
     * preferences or XML, the options default to 3 and the filter to 0 when nothing is stored.
     */
    private static final String PREF_WIDGET_APPQUERYSTRING = "widgetappquerystring_";
    private static final String PREF_WIDGET_APPQUERYOPTIONS = "widgetappqueryoptions_";
    private static final String PREF_WIDGET_ACTIVITYFILTERSELECT = "widgetactivityfilterselect_";

    /**
     * Twenty app-shortcut slots, slot NN belonging to switch "switchappshortcutNN". Each holds a
     * flattened component name that executeOptionalString turns back into a ComponentName to
     * launch, and that the label and help builders use to look up activity and application labels
     * through the PackageManager.
     */
    private static final String PREF_WIDGET_OPTIONSHORTCUT01 = "widgetoptionshortcut01_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT02 = "widgetoptionshortcut02_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT03 = "widgetoptionshortcut03_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT04 = "widgetoptionshortcut04_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT05 = "widgetoptionshortcut05_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT06 = "widgetoptionshortcut06_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT07 = "widgetoptionshortcut07_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT08 = "widgetoptionshortcut08_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT09 = "widgetoptionshortcut09_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT10 = "widgetoptionshortcut10_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT11 = "widgetoptionshortcut11_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT12 = "widgetoptionshortcut12_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT13 = "widgetoptionshortcut13_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT14 = "widgetoptionshortcut14_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT15 = "widgetoptionshortcut15_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT16 = "widgetoptionshortcut16_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT17 = "widgetoptionshortcut17_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT18 = "widgetoptionshortcut18_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT19 = "widgetoptionshortcut19_";
    private static final String PREF_WIDGET_OPTIONSHORTCUT20 = "widgetoptionshortcut20_";

    private static final String PREF_WIDGET_OPTIONACTIONURL01 = "widgetoptionactionurl01_";
    private static final String PREF_WIDGET_OPTIONACTIONURL02 = "widgetoptionactionurl02_";
    private static final String PREF_WIDGET_OPTIONACTIONURL03 = "widgetoptionactionurl03_";
    private static final String PREF_WIDGET_OPTIONACTIONURL04 = "widgetoptionactionurl04_";
    private static final String PREF_WIDGET_OPTIONACTIONURL05 = "widgetoptionactionurl05_";
    private static final String PREF_WIDGET_OPTIONACTIONURL06 = "widgetoptionactionurl06_";
    private static final String PREF_WIDGET_OPTIONACTIONURL07 = "widgetoptionactionurl07_";
    private static final String PREF_WIDGET_OPTIONACTIONURL08 = "widgetoptionactionurl08_";
    private static final String PREF_WIDGET_OPTIONACTIONURL09 = "widgetoptionactionurl09_";
    private static final String PREF_WIDGET_OPTIONACTIONURL10 = "widgetoptionactionurl10_";
    private static final String PREF_WIDGET_OPTIONACTIONURL11 = "widgetoptionactionurl11_";
    private static final String PREF_WIDGET_OPTIONACTIONURL12 = "widgetoptionactionurl12_";
    private static final String PREF_WIDGET_OPTIONACTIONURL13 = "widgetoptionactionurl13_";
    private static final String PREF_WIDGET_OPTIONACTIONURL14 = "widgetoptionactionurl14_";
    private static final String PREF_WIDGET_OPTIONACTIONURL15 = "widgetoptionactionurl15_";
    private static final String PREF_WIDGET_OPTIONACTIONURL16 = "widgetoptionactionurl16_";
    private static final String PREF_WIDGET_OPTIONACTIONURL17 = "widgetoptionactionurl17_";
    private static final String PREF_WIDGET_OPTIONACTIONURL18 = "widgetoptionactionurl18_";
    private static final String PREF_WIDGET_OPTIONACTIONURL19 = "widgetoptionactionurl19_";
    private static final String PREF_WIDGET_OPTIONACTIONURL20 = "widgetoptionactionurl20_";

    private static final String PREF_WIDGET_OPTIONWAKEONLAN01 = "widgetoptionwakeonlan01_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN02 = "widgetoptionwakeonlan02_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN03 = "widgetoptionwakeonlan03_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN04 = "widgetoptionwakeonlan04_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN05 = "widgetoptionwakeonlan05_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN06 = "widgetoptionwakeonlan06_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN07 = "widgetoptionwakeonlan07_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN08 = "widgetoptionwakeonlan08_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN09 = "widgetoptionwakeonlan09_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN10 = "widgetoptionwakeonlan10_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN11 = "widgetoptionwakeonlan11_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN12 = "widgetoptionwakeonlan12_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN13 = "widgetoptionwakeonlan13_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN14 = "widgetoptionwakeonlan14_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN15 = "widgetoptionwakeonlan15_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN16 = "widgetoptionwakeonlan16_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN17 = "widgetoptionwakeonlan17_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN18 = "widgetoptionwakeonlan18_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN19 = "widgetoptionwakeonlan19_";
    private static final String PREF_WIDGET_OPTIONWAKEONLAN20 = "widgetoptionwakeonlan20_";

    /**
     * Delay lists that pair with the action-URL slot of the same number; they are read and written
     * only through the "switchactionurlNN" names. The capital D is part of both the stored key and
     * the XML element name "widgetwebactionDelay01". Because preference keys and DOM element names
     * are case-sensitive, changing its case would leave existing preferences and exported files
     * unread.
     */
    private static final String PREF_WIDGET_WEBACTIONDELAY01 = "widgetwebactionDelay01_";
    private static final String PREF_WIDGET_WEBACTIONDELAY02 = "widgetwebactionDelay02_";
    private static final String PREF_WIDGET_WEBACTIONDELAY03 = "widgetwebactionDelay03_";
    private static final String PREF_WIDGET_WEBACTIONDELAY04 = "widgetwebactionDelay04_";
    private static final String PREF_WIDGET_WEBACTIONDELAY05 = "widgetwebactionDelay05_";
    private static final String PREF_WIDGET_WEBACTIONDELAY06 = "widgetwebactionDelay06_";
    private static final String PREF_WIDGET_WEBACTIONDELAY07 = "widgetwebactionDelay07_";
    private static final String PREF_WIDGET_WEBACTIONDELAY08 = "widgetwebactionDelay08_";
    private static final String PREF_WIDGET_WEBACTIONDELAY09 = "widgetwebactionDelay09_";
    private static final String PREF_WIDGET_WEBACTIONDELAY10 = "widgetwebactionDelay10_";
    private static final String PREF_WIDGET_WEBACTIONDELAY11 = "widgetwebactionDelay11_";
    private static final String PREF_WIDGET_WEBACTIONDELAY12 = "widgetwebactionDelay12_";
    private static final String PREF_WIDGET_WEBACTIONDELAY13 = "widgetwebactionDelay13_";
    private static final String PREF_WIDGET_WEBACTIONDELAY14 = "widgetwebactionDelay14_";
    private static final String PREF_WIDGET_WEBACTIONDELAY15 = "widgetwebactionDelay15_";
    private static final String PREF_WIDGET_WEBACTIONDELAY16 = "widgetwebactionDelay16_";
    private static final String PREF_WIDGET_WEBACTIONDELAY17 = "widgetwebactionDelay17_";
    private static final String PREF_WIDGET_WEBACTIONDELAY18 = "widgetwebactionDelay18_";
    private static final String PREF_WIDGET_WEBACTIONDELAY19 = "widgetwebactionDelay19_";
    private static final String PREF_WIDGET_WEBACTIONDELAY20 = "widgetwebactionDelay20_";

    /**
     * Twenty barcode slots tied to "switchbarcodegenNN". Each holds one record whose fields are
     * separated by tab characters, which is the separator every caller here passes to
     * BarcodeGenDataModel.fromString.
     */
    private static final String PREF_WIDGET_BARCODEGEN01 = "widgetBarcodeGen01_";
    private static final String PREF_WIDGET_BARCODEGEN02 = "widgetBarcodeGen02_";
    private static final String PREF_WIDGET_BARCODEGEN03 = "widgetBarcodeGen03_";
    private static final String PREF_WIDGET_BARCODEGEN04 = "widgetBarcodeGen04_";
    private static final String PREF_WIDGET_BARCODEGEN05 = "widgetBarcodeGen05_";
    private static final String PREF_WIDGET_BARCODEGEN06 = "widgetBarcodeGen06_";
    private static final String PREF_WIDGET_BARCODEGEN07 = "widgetBarcodeGen07_";
    private static final String PREF_WIDGET_BARCODEGEN08 = "widgetBarcodeGen08_";
    private static final String PREF_WIDGET_BARCODEGEN09 = "widgetBarcodeGen09_";
    private static final String PREF_WIDGET_BARCODEGEN10 = "widgetBarcodeGen10_";
    private static final String PREF_WIDGET_BARCODEGEN11 = "widgetBarcodeGen11_";
    private static final String PREF_WIDGET_BARCODEGEN12 = "widgetBarcodeGen12_";
    private static final String PREF_WIDGET_BARCODEGEN13 = "widgetBarcodeGen13_";
    private static final String PREF_WIDGET_BARCODEGEN14 = "widgetBarcodeGen14_";
    private static final String PREF_WIDGET_BARCODEGEN15 = "widgetBarcodeGen15_";
    private static final String PREF_WIDGET_BARCODEGEN16 = "widgetBarcodeGen16_";
    private static final String PREF_WIDGET_BARCODEGEN17 = "widgetBarcodeGen17_";
    private static final String PREF_WIDGET_BARCODEGEN18 = "widgetBarcodeGen18_";
    private static final String PREF_WIDGET_BARCODEGEN19 = "widgetBarcodeGen19_";
    private static final String PREF_WIDGET_BARCODEGEN20 = "widgetBarcodeGen20_";

    /**
     * Check it the input value is a valid category number.
     * If it is negative or out of range, return the 0 (default) value
     *
     * @param categoryNum The input category number
     * @return A valid category number
     */
    private static int checkCategoryNumber(int categoryNum) {
        // The valid range runs from 0 to one less than the length of the category name array. With
        // a length of 5, the input 4 is kept while 5 and -1 both become 0.
        if ((categoryNum < 0) || (categoryNum >= WidgetSwitchDataModel.opCategoryStrArray.length)) {
            categoryNum = 0;
        }
        return categoryNum;
    }

    /**
     * Removes every stored key of one widget: the switch names by index, the layout values and,
     * through removePreferenceOptionalParameters, the optional strings. The stored count decides
     * both whether anything happens and how many item keys go. A missing count reads as -1 and
     * removes nothing, while a count of 0 still removes all the other keys. With a count of 3,
     * only "appwidget_7_0" to "appwidget_7_2" are removed as items.
     */
    public static void eraseTitlePref(Context context, int appWidgetId) {
        int numItem;

        // With a null context the call does nothing, instead of failing on getSharedPreferences.
        if (context == null) return;

        // The count is read from a fresh SharedPreferences handle, and the removals are then
        // queued on an editor obtained separately from the same file.
        numItem = context.getSharedPreferences(SSID_PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(PREF_PREFIX_KEY + appWidgetId, -1);
        MyDebug.Log_d("___eraseTitlePref___", String.valueOf(numItem));
        // All removals are queued on one editor and committed together by the single apply at the
        // end, so the count and the values it describes disappear in the same step.
        SharedPreferences.Editor prefs = context.getSharedPreferences(SSID_PREFS_NAME, Context
                .MODE_PRIVATE).edit();
        if (numItem >= 0) {
            // Item keys are rebuilt from the widget id and the index, "appwidget_" + id + "_" + i,
            // exactly as saveTitlePref and loadTitlePref build them.
            for (int i = 0; i < numItem; i++) {
                prefs.remove(PREF_PREFIX_KEY + appWidgetId + "_" + i);
            }
            // The count key itself goes after the items it counted, although all of these removals
            // take effect together at apply.
            prefs.remove(PREF_PREFIX_KEY + appWidgetId);
            prefs.remove(PREF_WIDGET_COLOR + appWidgetId);
            prefs.remove(PREF_WIDGET_TEXTFORE + appWidgetId);
            prefs.remove(PREF_WIDGET_TEXTBACK + appWidgetId);
            prefs.remove(PREF_WIDGET_SWITCHCOLORBASE + appWidgetId);
            prefs.remove(PREF_WIDGET_SWITCHCOLORON + appWidgetId);
            prefs.remove(PREF_WIDGET_SWITCHCOLOROFF + appWidgetId);
            prefs.remove(PREF_WIDGET_SWITCHCOLORMATH + appWidgetId);
            prefs.remove(PREF_GRID_TYPE + appWidgetId);
            prefs.remove(PREF_GRID_NEWTYPE + appWidgetId);
            prefs.remove(PREF_WIDGET_ICONSIZE + appWidgetId);
            prefs.remove(PREF_WIDGET_TEXTSIZE + appWidgetId);
            prefs.remove(PREF_WIDGET_TEXTWIDTH + appWidgetId);
            prefs.remove(PREF_WIDGET_TEXTFLAGS + appWidgetId);
            prefs.remove(PREF_WIDGET_TEXTMAXLEN + appWidgetId);
            prefs.remove(PREF_WIDGET_TEXTMAXLINES + appWidgetId);
            prefs.remove(PREF_WIDGET_SPACEITEMS + appWidgetId);
            prefs.remove(PREF_WIDGET_SPACEITEMSBIS + appWidgetId);
            prefs.remove(PREF_WIDGET_ROUNDCORNERSIZE + appWidgetId);
            prefs.remove(PREF_WIDGET_USEEMPTYAREAS + appWidgetId);
            prefs.remove(PREF_WIDGET_TEXTHIDDEN + appWidgetId);
            prefs.remove(PREF_WIDGET_FILLICONSCOLORONOFF + appWidgetId);
            prefs.remove(PREF_WIDGET_CHANGEDDATE + appWidgetId);
            prefs.remove(PREF_WIDGET_CATEGORYPREF + appWidgetId);
            prefs.remove(PREF_WIDGET_ENABLEDAYNIGHT + appWidgetId);
            prefs.remove(PREF_WIDGET_USECUSTOMROUNDCORNERS + appWidgetId);
            // The optional keys are queued on the same editor, so the one apply below removes them
            // with the rest.
            removePreferenceOptionalParameters(appWidgetId, prefs);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background. saveTitlePref calls this method and then opens a new editor straight
            // away, so its fresh values land on top of the removals made here.
            prefs.apply();
        }
    }

    /**
     * Performs the action behind an optional switch. The slot string is fetched with the name
     * exactly as given, while the kind is chosen by a case-insensitive prefix test on that name.
     * An empty or unusable slot ends in a short toast instead of an action. The network-based
     * kinds check connectivity first and report its absence with their own toast, and the shortcut
     * launch only logs any exception it catches.
     */
    public static void executeOptionalString(final String itemOption, final Context context, final
    WidgetConfigPrefDataModel verifyDataModel) {
        // Names outside the eighty exact slot names return the empty default here, so they reach
        // the not-found toast of their kind.
        String optionParam = getSwitchOptionalString(itemOption, verifyDataModel);

        MyDebug.Log_d("___executeOptionalString___", itemOption + " -> " + optionParam);
        // The shortcut slot holds a flattened component such as "pkg/pkg.Activity". It is launched
        // with ACTION_MAIN in a new task, because a Context that is not an Activity can only start
        // one with FLAG_ACTIVITY_NEW_TASK. FLAG_ACTIVITY_CLEAR_TASK clears any existing task of
        // that activity before it starts.
        if (itemOption.toLowerCase().startsWith("switchappshortcut")) {
            if (optionParam == null || optionParam.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.widget_noactivityfound),
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // unflattenFromString returns null for a string without a slash. Any launch
                    // failure that follows is only logged by the catch below and produces no
                    // toast.
                    ComponentName cn = ComponentName.unflattenFromString(optionParam);
                    MyDebug.Log_d("___executeOptionalString___", optionParam + " -> " + cn);
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(cn);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    MyDebug.Log_d("___executeOptionalString___", e.toString());
                }
            }
        } else if (itemOption.toLowerCase().startsWith("switchactionurl")) {
            // For an action URL, nothing is sent without a network connection. The user then sees
            // the no-connection toast rather than the missing-URL one, even when the slot is
            // empty.
            if (Utils.checkNetworkConnection(context)) {
                if (optionParam == null || optionParam.isEmpty()) {
                    Toast.makeText(context, context.getString(R.string.actionUrl_noURLfound),
                            Toast.LENGTH_SHORT).show();
                } else {
                    String[] optionParamList = optionParam.split(",");
                    if (optionParamList.length < 2 || optionParamList[1].isEmpty()) {
                        Toast.makeText(context, context.getString(R.string.actionUrl_noURLfound),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The delay string is looked up under the lowercased name, and an empty
                        // result becomes a zero-length array rather than null. For example,
                        // "500,1000" becomes two entries, passed together with the full field
                        // list, name included.
                        optionParam = getWebActionDelayString(itemOption.toLowerCase(), verifyDataModel);
                        String[] optionDelayList;
                        if ((optionParam == null) || (optionParam.isEmpty())) {
                            optionDelayList = new String[0];
                        } else {
                            optionDelayList = optionParam.split(",");
                        }
                        WidgetUtilsMethods.sendAllWebActionMessages(context, optionParamList,
                                optionDelayList, false);
                    }
                }
            } else {
                Toast.makeText(context, context.getString(R.string.actionUrlnonetconn),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (itemOption.toLowerCase().startsWith("switchwoltoggle")) {
            // Wake-on-LAN follows the URL branch: connectivity is checked before the slot is
            // examined.
            if (Utils.checkNetworkConnection(context)) {
                if (optionParam == null || optionParam.isEmpty()) {
                    Toast.makeText(context, context.getString(R.string.wol_noWOLfound),
                            Toast.LENGTH_SHORT).show();
                } else {
                    String[] optionParamList = optionParam.split(",");
                    if (optionParamList.length != 4 || optionParamList[0].isEmpty() || optionParamList
                            [1].isEmpty() || optionParamList[2].isEmpty() || optionParamList[3].isEmpty()) {
                        Toast.makeText(context, context.getString(R.string.wol_noWOLfound),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Positions are fixed by the stored format: 0 host, 1 MAC, 2 IP, 3 port.
                        // Reordering them here would misread every saved slot, because
                        // getDisplayOptionalString and getHelpOptionalString read the same
                        // positions.
                        final String host = optionParamList[0];
                        final String mac = optionParamList[1];
                        final String ip = optionParamList[2];
                        final String port = optionParamList[3];
                        if (host.isEmpty() || mac.isEmpty() || ip.isEmpty() || port.isEmpty()) {
                            Toast.makeText(context, context.getString(R.string.wol_noWOLfound),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // send the magic packet in a background task
                            Utils.MagicPacketParams params = new Utils.MagicPacketParams(host, mac, ip, port,
                                    context, false, null);
                            // execute hands the parameters to the task and returns at once, so
                            // this method ends before the packet is sent and sees no result.
                            new Utils.SendPacketMessageTask().execute(params);
                        }
                    }
                }
            } else {
                Toast.makeText(context, context.getString(R.string.actionUrlnonetconn),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (itemOption.toLowerCase().startsWith("switchbarcodegen")) {
            // For a barcode, the record is parsed on tab separators and shown in the info box only
            // when the parsed model does not report itself empty. A set slot without usable
            // content still ends in the not-found toast.
            if (optionParam == null || optionParam.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.barcodegen_noBarcodefound),
                        Toast.LENGTH_SHORT).show();
            } else {
                BarcodeGenDataModel barcodeGenDataModel = BarcodeGenDataModel.fromString
                        (optionParam, "\t");
                if (barcodeGenDataModel.isEmpty()) {
                    Toast.makeText(context, context.getString(R.string.barcodegen_noBarcodefound),
                            Toast.LENGTH_SHORT).show();
                } else {
                    WidgetBarcodeGenInfoBox.start(context, barcodeGenDataModel);
                }
            }
        }
    }

    /**
     * Reads the static model owned by WidgetConfigureActivity rather than a passed-in one, so it
     * reflects whatever that activity last loaded or set.
     */
    public static int getActivityFilterSelect() {
        return WidgetConfigureActivity.widgetConfigPrefDataModel.activityFilterSelect;
    }

    /**
     * Builds the short label shown for an optional switch. It returns an empty string when the
     * slot is unset, cannot be parsed, or names a component that the package manager cannot find.
     * Shortcuts show the activity label, falling back to the application label when that is empty.
     * URL and wake-on-LAN slots show their first field, and barcode slots show the reference name.
     */
    public static String getDisplayOptionalString(String itemOption, final Context context,
                                                  final WidgetConfigPrefDataModel
                                                          verifyDataModel) {
        String ret = "";
        String optionParam = getSwitchOptionalString(itemOption, verifyDataModel);

        // An unset slot returns before any parsing, so the branches below can split or parse
        // without null checks.
        if (optionParam == null || optionParam.isEmpty()) return ret;

        MyDebug.Log_d("___getDisplayOptionalString___", itemOption + " -> " +
                optionParam);
        if (itemOption.toLowerCase().startsWith("switchappshortcut")) {
            ComponentName cn = ComponentName.unflattenFromString(optionParam);
            if (cn == null) return ret;
            // The package name is taken from the parsed component, because the application label
            // lookup needs the package rather than the full component.
            String strPkg = cn.getPackageName();
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    // If either lookup throws NameNotFoundException, ret is still empty when the
                    // catch runs, and the method then returns that empty string.
                    ret = String.valueOf(pm.getActivityInfo(cn, 0).loadLabel(pm));
                    if (ret.isEmpty()) {
                        ret = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo
                                (strPkg, 0)));
                    }
                    return ret;
                } catch (final PackageManager.NameNotFoundException e) {
                    if (MyDebug.getCurrentDebugState()) {
                        MyDebug.Log_d("___getDisplayOptionalString___", e.toString());
                    }
                }
            }
        } else if (itemOption.toLowerCase().startsWith("switchactionurl")) {
            String[] optionParamList = optionParam.split(",");
            if (optionParamList.length >= 2) ret = optionParamList[0];
        } else if (itemOption.toLowerCase().startsWith("switchwoltoggle")) {
            String[] optionParamList = optionParam.split(",");
            // Only a four-field wake-on-LAN value is labelled, and the label is its host field.
            if (optionParamList.length == 4) ret = optionParamList[0];
        } else if (itemOption.toLowerCase().startsWith("switchbarcodegen")) {
            // The label comes from the reference field of the tab-separated record parsed the same
            // way as in executeOptionalString.
            BarcodeGenDataModel barcodeGenData = BarcodeGenDataModel.fromString(optionParam,
                    "\t");
            ret = barcodeGenData.getBarcodeReference();
        }
        return ret;
    }

    /**
     * Returns an HTML fragment describing one optional switch: an h4 heading, then a paragraph,
     * then a trailing br. Unset or invalid slots give an empty string. Shortcut and URL help
     * require the same parse to succeed as the label does, wake-on-LAN help additionally needs all
     * four fields non-empty, and a set barcode slot always produces its block.
     */
    public static String getHelpOptionalString(String itemOption, final Context context, final
    WidgetConfigPrefDataModel verifyDataModel) {
        String optionParam = getSwitchOptionalString(itemOption, verifyDataModel);
        String ret = "";

        MyDebug.Log_d("___getHelpOptionalString___", "getHelpOptionalString: " +
                optionParam + " -> item = " + itemOption);
        if (optionParam == null || optionParam.isEmpty()) return ret;

        if (itemOption.toLowerCase().startsWith("switchappshortcut")) {
            ComponentName cn = ComponentName.unflattenFromString(optionParam);
            if (cn == null) return ret;
            String strPkg = cn.getPackageName();
            String strAct;
            String strAppName;
            String strAppActivityShort;
            String strAppActivityTrue;
            // Both the activity and the application must resolve; if either lookup throws, ret
            // stays empty and the method returns that empty string.
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    ActivityInfo activityInfo = pm.getActivityInfo(cn, 0);
                    strAppName = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo
                            (strPkg, 0)));
                    strAppActivityTrue = String.valueOf(activityInfo.loadLabel(pm));
                    // Drops the package part of the class name for display. In package
                    // "org.sample.app" the class "org.sample.app.MainActivity" is shown as
                    // ".MainActivity", while a class from another package keeps its full name.
                    if (activityInfo.name.startsWith(activityInfo.packageName)) {
                        strAct = activityInfo.name.replace(activityInfo.packageName, "");
                    } else {
                        strAct = activityInfo.name;
                    }
                    strAppActivityShort = context.getString(R.string.widget_activitystring);
                    // When the activity label equals the application label, ignoring case, only
                    // the application name and class are shown. Otherwise the activity label is
                    // added in bold between them.
                    if (strAppActivityTrue.compareToIgnoreCase(strAppName) == 0) {
                        ret = "<h4>" + strAppActivityShort + " \"" +
                                strAppName + "\"" + "</h4><p>" + strAct + "</p><br>";
                    } else {
                        ret = "<h4>" + strAppActivityShort + " \"" + strAppName +
                                "\"</h4><p><b>" + strAppActivityTrue + "</b><br>" +
                                strAct + "</p><br>";
                    }
                } catch (final PackageManager.NameNotFoundException e) {
                    if (MyDebug.getCurrentDebugState()) {
                        MyDebug.Log_d("___getHelpOptionalString___", e.toString());
                    }
                }
            }
        } else if (itemOption.toLowerCase().startsWith("switchactionurl")) {
            String[] optionParamList = optionParam.split(",");
            if (optionParamList.length >= 2) {
                if ((!optionParamList[0].isEmpty()) && (!optionParamList[1].isEmpty())) {
                    ret = "<h4>" + context.getString(R.string.edit_host) + " \"" +
                            optionParamList[0] + "\"</h4><p>" +
                            context.getString(R.string.total_number_IPaddress) + " : " +
                            (optionParamList.length - 1) + "</p><br>";
                }
            }
        } else if (itemOption.toLowerCase().startsWith("switchwoltoggle")) {
            String[] optionParamList = optionParam.split(",");
            // All four fields must be non-empty before the block is built. Each field then appears
            // on its own line after an italic caption, in the stored order host, MAC, IP, port.
            if (optionParamList.length == 4) {
                if ((!optionParamList[0].isEmpty()) && (!optionParamList[1].isEmpty()) &&
                        (!optionParamList[2].isEmpty()) && (!optionParamList[3].isEmpty())) {
                    ret = "<h4>" + context.getString(R.string.host_data_dialog) + "</h4><p><i>" +
                            context.getString(R.string.edit_host) + "</i> : " +
                            optionParamList[0] + "<br><i>" +
                            context.getString(R.string.edit_mac) + "</i> : " +
                            optionParamList[1] + "<br><i>" +
                            context.getString(R.string.edit_ip) + "</i> : " +
                            optionParamList[2] + "<br><i>" +
                            context.getString(R.string.edit_port) + "</i> : " +
                            optionParamList[3] + "</p><br>";
                }
            }
        } else if (itemOption.toLowerCase().startsWith("switchbarcodegen")) {
            BarcodeGenDataModel barcodeGenData = BarcodeGenDataModel.fromString(optionParam,
                    "\t");
            // The barcode block lists the reference, number, format, type and two flags. The last
            // four are rendered through display helpers of BarcodeGenDataModel that take the
            // context.
            ret = "<h4>" + context.getString(R.string.barcodegen_barcodegendata) + "</h4><p><i>" +
                    context.getString(R.string.barcodegen_referencename) + "</i> : " +
                    barcodeGenData.getBarcodeReference() + "<br><i>" +
                    context.getString(R.string.barcodegen_barcodenumber) + "</i> : " +
                    barcodeGenData.getBarcodeNumber() + "<br><i>" +
                    context.getString(R.string.barcodegen_barcodeformat) + "</i> : " +
                    barcodeGenData.getDisplayBarcodeFormat(context) + "<br><i>" +
                    context.getString(R.string.barcodegen_barcodetype) + "</i> : " +
                    barcodeGenData.getDisplayBarcodeType(context) + "<br><i>" +
                    context.getString(R.string.barcodegen_hidebarcode) + "</i> : " +
                    barcodeGenData.getDisplayHideBarcodeNumber(context) + "<br><i>" +
                    context.getString(R.string.barcodegen_openactionwindow) + "</i> : " +
                    barcodeGenData.getDisplayOpenActionWindow(context) + "</p><br>";
        }
        return ret;
    }

    /**
     * Both getters read the static model held by WidgetConfigureActivity.
     */
    public static String getPrefWidgetAppQueryString() {
        return WidgetConfigureActivity.widgetConfigPrefDataModel.appQueryString;
    }

    /**
     * Returns the raw option value, which is 3 when nothing was stored, as set by
     * setOptionalParametersFromPreference and setOptionalParametersFromXMLfile.
     */
    public static int getPrefWidgetAppqueryoptions() {
        return WidgetConfigureActivity.widgetConfigPrefDataModel.appQueryOptions;
    }

    /**
     * Chooses the remove-button caption from the kind of optional switch, matched by a
     * case-insensitive prefix, so "SwitchWolToggle02" gets the wake-on-LAN caption. Names of any
     * other kind get an empty string.
     */
    public static String getRemoveButtonString(String itemOption, final Context context) {
        String ret = "";

        if (itemOption.toLowerCase().startsWith("switchappshortcut")) {
            ret = context.getString(R.string.widget_activityremove);
        } else if (itemOption.toLowerCase().startsWith("switchactionurl")) {
            ret = context.getString(R.string.actionUrl_urlyremove);
        } else if (itemOption.toLowerCase().startsWith("switchwoltoggle")) {
            ret = context.getString(R.string.wol_wolremove);
        } else if (itemOption.toLowerCase().startsWith("switchbarcodegen")) {
            ret = context.getString(R.string.barcodegen_barcoderemove);
        }
        return ret;
    }

    /**
     * Maps an exact switch name to its slot field in the given model. Matching is case-sensitive
     * and needs the two-digit number, so "switchappshortcut1" and "SWITCHAPPSHORTCUT01" both
     * return the empty default. The result is the field's own value, which callers test for null
     * as well as for emptiness.
     */
    public static String getSwitchOptionalString(final String itemOption, final
    WidgetConfigPrefDataModel verifyDataModel) {
        String optionParam = "";
        // A switch on a null String throws NullPointerException, so itemOption must not be null
        // here.
        switch (itemOption) {
            case "switchappshortcut01":
                optionParam = verifyDataModel.shortcutOption01;
                break;
            case "switchappshortcut02":
                optionParam = verifyDataModel.shortcutOption02;
                break;
            case "switchappshortcut03":
                optionParam = verifyDataModel.shortcutOption03;
                break;
            case "switchappshortcut04":
                optionParam = verifyDataModel.shortcutOption04;
                break;
            case "switchappshortcut05":
                optionParam = verifyDataModel.shortcutOption05;
                break;
            case "switchappshortcut06":
                optionParam = verifyDataModel.shortcutOption06;
                break;
            case "switchappshortcut07":
                optionParam = verifyDataModel.shortcutOption07;
                break;
            case "switchappshortcut08":
                optionParam = verifyDataModel.shortcutOption08;
                break;
            case "switchappshortcut09":
                optionParam = verifyDataModel.shortcutOption09;
                break;
            case "switchappshortcut10":
                optionParam = verifyDataModel.shortcutOption10;
                break;
            case "switchappshortcut11":
                optionParam = verifyDataModel.shortcutOption11;
                break;
            case "switchappshortcut12":
                optionParam = verifyDataModel.shortcutOption12;
                break;
            case "switchappshortcut13":
                optionParam = verifyDataModel.shortcutOption13;
                break;
            case "switchappshortcut14":
                optionParam = verifyDataModel.shortcutOption14;
                break;
            case "switchappshortcut15":
                optionParam = verifyDataModel.shortcutOption15;
                break;
            case "switchappshortcut16":
                optionParam = verifyDataModel.shortcutOption16;
                break;
            case "switchappshortcut17":
                optionParam = verifyDataModel.shortcutOption17;
                break;
            case "switchappshortcut18":
                optionParam = verifyDataModel.shortcutOption18;
                break;
            case "switchappshortcut19":
                optionParam = verifyDataModel.shortcutOption19;
                break;
            case "switchappshortcut20":
                optionParam = verifyDataModel.shortcutOption20;
                break;
            case "switchactionurl01":
                optionParam = verifyDataModel.webactionOption01;
                break;
            case "switchactionurl02":
                optionParam = verifyDataModel.webactionOption02;
                break;
            case "switchactionurl03":
                optionParam = verifyDataModel.webactionOption03;
                break;
            case "switchactionurl04":
                optionParam = verifyDataModel.webactionOption04;
                break;
            case "switchactionurl05":
                optionParam = verifyDataModel.webactionOption05;
                break;
            case "switchactionurl06":
                optionParam = verifyDataModel.webactionOption06;
                break;
            case "switchactionurl07":
                optionParam = verifyDataModel.webactionOption07;
                break;
            case "switchactionurl08":
                optionParam = verifyDataModel.webactionOption08;
                break;
            case "switchactionurl09":
                optionParam = verifyDataModel.webactionOption09;
                break;
            case "switchactionurl10":
                optionParam = verifyDataModel.webactionOption10;
                break;
            case "switchactionurl11":
                optionParam = verifyDataModel.webactionOption11;
                break;
            case "switchactionurl12":
                optionParam = verifyDataModel.webactionOption12;
                break;
            case "switchactionurl13":
                optionParam = verifyDataModel.webactionOption13;
                break;
            case "switchactionurl14":
                optionParam = verifyDataModel.webactionOption14;
                break;
            case "switchactionurl15":
                optionParam = verifyDataModel.webactionOption15;
                break;
            case "switchactionurl16":
                optionParam = verifyDataModel.webactionOption16;
                break;
            case "switchactionurl17":
                optionParam = verifyDataModel.webactionOption17;
                break;
            case "switchactionurl18":
                optionParam = verifyDataModel.webactionOption18;
                break;
            case "switchactionurl19":
                optionParam = verifyDataModel.webactionOption19;
                break;
            case "switchactionurl20":
                optionParam = verifyDataModel.webactionOption20;
                break;
            case "switchwoltoggle01":
                optionParam = verifyDataModel.wakeonlanOption01;
                break;
            case "switchwoltoggle02":
                optionParam = verifyDataModel.wakeonlanOption02;
                break;
            case "switchwoltoggle03":
                optionParam = verifyDataModel.wakeonlanOption03;
                break;
            case "switchwoltoggle04":
                optionParam = verifyDataModel.wakeonlanOption04;
                break;
            case "switchwoltoggle05":
                optionParam = verifyDataModel.wakeonlanOption05;
                break;
            case "switchwoltoggle06":
                optionParam = verifyDataModel.wakeonlanOption06;
                break;
            case "switchwoltoggle07":
                optionParam = verifyDataModel.wakeonlanOption07;
                break;
            case "switchwoltoggle08":
                optionParam = verifyDataModel.wakeonlanOption08;
                break;
            case "switchwoltoggle09":
                optionParam = verifyDataModel.wakeonlanOption09;
                break;
            case "switchwoltoggle10":
                optionParam = verifyDataModel.wakeonlanOption10;
                break;
            case "switchwoltoggle11":
                optionParam = verifyDataModel.wakeonlanOption11;
                break;
            case "switchwoltoggle12":
                optionParam = verifyDataModel.wakeonlanOption12;
                break;
            case "switchwoltoggle13":
                optionParam = verifyDataModel.wakeonlanOption13;
                break;
            case "switchwoltoggle14":
                optionParam = verifyDataModel.wakeonlanOption14;
                break;
            case "switchwoltoggle15":
                optionParam = verifyDataModel.wakeonlanOption15;
                break;
            case "switchwoltoggle16":
                optionParam = verifyDataModel.wakeonlanOption16;
                break;
            case "switchwoltoggle17":
                optionParam = verifyDataModel.wakeonlanOption17;
                break;
            case "switchwoltoggle18":
                optionParam = verifyDataModel.wakeonlanOption18;
                break;
            case "switchwoltoggle19":
                optionParam = verifyDataModel.wakeonlanOption19;
                break;
            case "switchwoltoggle20":
                optionParam = verifyDataModel.wakeonlanOption20;
                break;
            case "switchbarcodegen01":
                optionParam = verifyDataModel.barcodeGen01;
                break;
            case "switchbarcodegen02":
                optionParam = verifyDataModel.barcodeGen02;
                break;
            case "switchbarcodegen03":
                optionParam = verifyDataModel.barcodeGen03;
                break;
            case "switchbarcodegen04":
                optionParam = verifyDataModel.barcodeGen04;
                break;
            case "switchbarcodegen05":
                optionParam = verifyDataModel.barcodeGen05;
                break;
            case "switchbarcodegen06":
                optionParam = verifyDataModel.barcodeGen06;
                break;
            case "switchbarcodegen07":
                optionParam = verifyDataModel.barcodeGen07;
                break;
            case "switchbarcodegen08":
                optionParam = verifyDataModel.barcodeGen08;
                break;
            case "switchbarcodegen09":
                optionParam = verifyDataModel.barcodeGen09;
                break;
            case "switchbarcodegen10":
                optionParam = verifyDataModel.barcodeGen10;
                break;
            case "switchbarcodegen11":
                optionParam = verifyDataModel.barcodeGen11;
                break;
            case "switchbarcodegen12":
                optionParam = verifyDataModel.barcodeGen12;
                break;
            case "switchbarcodegen13":
                optionParam = verifyDataModel.barcodeGen13;
                break;
            case "switchbarcodegen14":
                optionParam = verifyDataModel.barcodeGen14;
                break;
            case "switchbarcodegen15":
                optionParam = verifyDataModel.barcodeGen15;
                break;
            case "switchbarcodegen16":
                optionParam = verifyDataModel.barcodeGen16;
                break;
            case "switchbarcodegen17":
                optionParam = verifyDataModel.barcodeGen17;
                break;
            case "switchbarcodegen18":
                optionParam = verifyDataModel.barcodeGen18;
                break;
            case "switchbarcodegen19":
                optionParam = verifyDataModel.barcodeGen19;
                break;
            case "switchbarcodegen20":
                optionParam = verifyDataModel.barcodeGen20;
                break;
            default:
                break;
        }
        // Any name without a case above leaves the "" set at the start of the method.
        return optionParam;
    }

    /**
     * Returns the delay list for an action-URL switch, or an empty string for any other name. The
     * slot number pairs it with the webactionOption field of the same number.
     */
    public static String getWebActionDelayString(String itemOption, final
    WidgetConfigPrefDataModel verifyDataModel) {
        String optionParam = "";

        switch (itemOption) {
            case "switchactionurl01":
                optionParam = verifyDataModel.webactionDelay01;
                break;
            case "switchactionurl02":
                optionParam = verifyDataModel.webactionDelay02;
                break;
            case "switchactionurl03":
                optionParam = verifyDataModel.webactionDelay03;
                break;
            case "switchactionurl04":
                optionParam = verifyDataModel.webactionDelay04;
                break;
            case "switchactionurl05":
                optionParam = verifyDataModel.webactionDelay05;
                break;
            case "switchactionurl06":
                optionParam = verifyDataModel.webactionDelay06;
                break;
            case "switchactionurl07":
                optionParam = verifyDataModel.webactionDelay07;
                break;
            case "switchactionurl08":
                optionParam = verifyDataModel.webactionDelay08;
                break;
            case "switchactionurl09":
                optionParam = verifyDataModel.webactionDelay09;
                break;
            case "switchactionurl10":
                optionParam = verifyDataModel.webactionDelay10;
                break;
            case "switchactionurl11":
                optionParam = verifyDataModel.webactionDelay11;
                break;
            case "switchactionurl12":
                optionParam = verifyDataModel.webactionDelay12;
                break;
            case "switchactionurl13":
                optionParam = verifyDataModel.webactionDelay13;
                break;
            case "switchactionurl14":
                optionParam = verifyDataModel.webactionDelay14;
                break;
            case "switchactionurl15":
                optionParam = verifyDataModel.webactionDelay15;
                break;
            case "switchactionurl16":
                optionParam = verifyDataModel.webactionDelay16;
                break;
            case "switchactionurl17":
                optionParam = verifyDataModel.webactionDelay17;
                break;
            case "switchactionurl18":
                optionParam = verifyDataModel.webactionDelay18;
                break;
            case "switchactionurl19":
                optionParam = verifyDataModel.webactionDelay19;
                break;
            case "switchactionurl20":
                optionParam = verifyDataModel.webactionDelay20;
                break;
            default:
                break;
        }
        return optionParam;
    }

    /**
     * Reads an integer setting from a parsed import document. The element name is the preference
     * prefix without underscores, so "widgeticonsize_" becomes "widgeticonsize", and it is
     * searched anywhere in the tree. A null document, as left by a failed parse in parseXMLstring,
     * gives defValue for every lookup.
     */
    @SuppressWarnings("ConstantConditions")
    private static int getXMLint(Document doc, String item, int defValue) {
        NodeList nodes;
        int ret = defValue;
        List<String> list = new ArrayList<>();

        if (doc != null) {
            // normalize merges adjacent text nodes so that each element's text arrives as one
            // string. It runs on every lookup, and runs after the first change nothing.
            doc.getDocumentElement().normalize();
            // getElementsByTagName is case-sensitive and matches whole names, so "appwidget" does
            // not match "appwidget0"; the count element and the item elements stay separate.
            nodes = doc.getElementsByTagName(item.replace("_", ""));
            for (int i = 0; i < nodes.getLength(); i++) {
                list.add(nodes.item(i).getTextContent());
            }
        }
        // The value is used only when exactly one element has that name. No element, or two or
        // more with the same name, falls back to defValue, as does empty text. Text that is not an
        // integer also falls back to defValue.
        if (list.size() == 1) {
            if (!list.get(0).isEmpty()) {
                try {
                    // parseInt accepts an optional sign but no spaces, so "48" and "-1" parse
                    // while " 48" falls back to defValue. writeXMLint writes the digits directly
                    // between the tags, so exported values parse.
                    ret = Integer.parseInt(list.get(0));
                } catch (NumberFormatException e) {
                    ret = defValue;
                }
            }
        }
        return ret;
    }

    /**
     * String counterpart of getXMLint, with the same lookup and the same exactly-one-element rule.
     * It returns either the element text or an empty string, so model fields filled from an import
     * hold "" rather than null when a value is absent.
     */
    @SuppressWarnings("ConstantConditions")
    private static String getXMLstring(Document doc, String item) {
        NodeList nodes;
        String ret = "";
        List<String> list = new ArrayList<>();

        if (doc != null) {
            doc.getDocumentElement().normalize();
            // Underscores are stripped as on export, so "widgetoptionshortcut01_" is looked up as
            // "widgetoptionshortcut01" and "appwidget_" + 2 as "appwidget2".
            nodes = doc.getElementsByTagName(item.replace("_", ""));
            for (int i = 0; i < nodes.getLength(); i++) {
                list.add(nodes.item(i).getTextContent());
            }
        }
        // An element written twice counts as absent and gives "", not the first copy.
        if (list.size() == 1) {
            if (!list.get(0).isEmpty()) ret = list.get(0);
        }
        return ret;
    }

    /**
     * True when the named slot of the static WidgetConfigureActivity model holds a non-empty
     * string. Unknown names read as unset.
     */
    public static boolean isOptionParamStringSet(String itemOption) {
        String optionParam = getSwitchOptionalString(itemOption, WidgetConfigureActivity.widgetConfigPrefDataModel);
        return ((optionParam != null) && (!optionParam.isEmpty()));
    }

    /**
     * Lists the eighty names, four kinds of twenty slots each, that own an optional string. It has
     * to list exactly the names handled by getSwitchOptionalString and setSwitchOptionalString;
     * otherwise a switch could be offered options that are never stored, or stored options could
     * never be offered.
     */
    public static boolean isSwitchWithOptions(final String switchName) {
        boolean retVal;

        switch (switchName) {
            case "switchappshortcut01":
            case "switchappshortcut02":
            case "switchappshortcut03":
            case "switchappshortcut04":
            case "switchappshortcut05":
            case "switchappshortcut06":
            case "switchappshortcut07":
            case "switchappshortcut08":
            case "switchappshortcut09":
            case "switchappshortcut10":
            case "switchappshortcut11":
            case "switchappshortcut12":
            case "switchappshortcut13":
            case "switchappshortcut14":
            case "switchappshortcut15":
            case "switchappshortcut16":
            case "switchappshortcut17":
            case "switchappshortcut18":
            case "switchappshortcut19":
            case "switchappshortcut20":
            case "switchactionurl01":
            case "switchactionurl02":
            case "switchactionurl03":
            case "switchactionurl04":
            case "switchactionurl05":
            case "switchactionurl06":
            case "switchactionurl07":
            case "switchactionurl08":
            case "switchactionurl09":
            case "switchactionurl10":
            case "switchactionurl11":
            case "switchactionurl12":
            case "switchactionurl13":
            case "switchactionurl14":
            case "switchactionurl15":
            case "switchactionurl16":
            case "switchactionurl17":
            case "switchactionurl18":
            case "switchactionurl19":
            case "switchactionurl20":
            case "switchwoltoggle01":
            case "switchwoltoggle02":
            case "switchwoltoggle03":
            case "switchwoltoggle04":
            case "switchwoltoggle05":
            case "switchwoltoggle06":
            case "switchwoltoggle07":
            case "switchwoltoggle08":
            case "switchwoltoggle09":
            case "switchwoltoggle10":
            case "switchwoltoggle11":
            case "switchwoltoggle12":
            case "switchwoltoggle13":
            case "switchwoltoggle14":
            case "switchwoltoggle15":
            case "switchwoltoggle16":
            case "switchwoltoggle17":
            case "switchwoltoggle18":
            case "switchwoltoggle19":
            case "switchwoltoggle20":
            case "switchbarcodegen01":
            case "switchbarcodegen02":
            case "switchbarcodegen03":
            case "switchbarcodegen04":
            case "switchbarcodegen05":
            case "switchbarcodegen06":
            case "switchbarcodegen07":
            case "switchbarcodegen08":
            case "switchbarcodegen09":
            case "switchbarcodegen10":
            case "switchbarcodegen11":
            case "switchbarcodegen12":
            case "switchbarcodegen13":
            case "switchbarcodegen14":
            case "switchbarcodegen15":
            case "switchbarcodegen16":
            case "switchbarcodegen17":
            case "switchbarcodegen18":
            case "switchbarcodegen19":
            case "switchbarcodegen20":
                retVal = true;
                break;
            default:
                retVal = false;
                break;
        }
        return retVal;
    }

    /**
     * Checks the opening of an XML text without building a tree. The events must run: start
     * document, root start tag, text, first child start tag, text, end tag. The root must be named
     * XMLSTANDARDTAG, the first child "appwidget", and that child's text a positive integer. So
     * "<appwidget>3</appwidget>" passes, while 0, -2 or "x" do not. Parser errors are not caught
     * and reach the caller as exceptions.
     */
    public static boolean isValidXMLFile(String inputData) throws IOException,
        XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        int numItem;

        // The XML declaration produces no event of its own; START_DOCUMENT is the current event
        // before the first next call, whether or not a declaration is present.
        xpp.setInput(new StringReader(inputData));
        if (xpp.getEventType() == XmlPullParser.START_DOCUMENT) {
            MyDebug.println("Start document");
        } else {
            return false;
        }
        // The first start tag found must be the root; anything else here, such as END_DOCUMENT for
        // an input with no elements, returns false.
        if (xpp.next() == XmlPullParser.START_TAG) {
            MyDebug.println("Start tag");
        } else {
            return false;
        }
        String XMLtag = xpp.getName();
        MyDebug.println(XMLtag);

        // next reports the whitespace between the root and its first child as TEXT, so this check
        // requires that whitespace. An indented export such as writeFileContent produces passes,
        // while a root immediately followed by "<appwidget>" returns false.
        int retEventText = xpp.next();
        MyDebug.println(String.valueOf(retEventText));
        if (retEventText == XmlPullParser.TEXT) {
            MyDebug.println("Text tag");
        } else {
            return false;
        }
        // next skips comments and processing instructions, so only another element may follow the
        // whitespace.
        if (xpp.next() == XmlPullParser.START_TAG) {
            MyDebug.println("Start tag");
        } else {
            return false;
        }
        String XMLfirstTag = xpp.getName();
        MyDebug.println(XMLfirstTag);

        // An empty child such as "<appwidget></appwidget>" yields END_TAG here instead of TEXT and
        // is rejected.
        if (xpp.next() == XmlPullParser.TEXT) {
            MyDebug.println("Text tag");
        } else {
            return false;
        }
        String XMLfirstTagValue = xpp.getText();
        MyDebug.println(XMLfirstTagValue);

        // Text split by a comment or entity inside the first child would arrive as several events,
        // so anything but a plain value fails this step.
        if (xpp.next() == XmlPullParser.END_TAG) {
            MyDebug.println("End tag");
        } else {
            return false;
        }
        boolean retFunction = true;
        // Only the opening is examined and everything after the first child's end tag is left
        // unread. A file exported with no switches has no "appwidget" element, so it cannot pass.
        if (XMLtag.compareTo(XMLSTANDARDTAG) == 0) {
            if (XMLfirstTag.compareTo(PREF_PREFIX_KEY.replace("_", "")) == 0) {
                try {
                    // parseInt rejects spaces, so the value must sit tight against its tags, as
                    // writeXMLint writes it.
                    numItem = Integer.parseInt(XMLfirstTagValue);
                    MyDebug.println(String.valueOf(numItem));
                    if (numItem <= 0) {
                        retFunction = false;
                    } else {
                        MyDebug.println ("__It is a valid XML file__");
                    }
                } catch (NumberFormatException e) {
                    MyDebug.printStackTrace(e);
                    retFunction = false;
                }
            } else {
                retFunction = false;
            }
        } else {
            retFunction = false;
        }
        return retFunction;
    }

    /**
     * Fills the list view with the widget's stored switch names and the model with its stored
     * layout values, then loads the optional strings. Stored values are used only when appWidgetId
     * is at least 0 and the stored count is above 0. Otherwise the model gets the defaults from
     * Utils.getDefaultWidgetValues, with every flag false. The optional strings are loaded
     * separately and only need a non-negative id, so they are read even when the count is missing.
     */
    public static void loadTitlePref(Context context, int appWidgetId, WidgetConfigureRecyclerView widgetConfigureRecyclerView,
                                     WidgetConfigPrefDataModel verifyDataModel) {
        // Both the context and the model are required; if either is null the method returns
        // without touching the list view.
        if ((context == null) || (verifyDataModel == null)) return;

        // Default values
        int currentPickerColor = Utils.getDefaultWidgetValues(0);
        int currentTextForeColor = Utils.getDefaultWidgetValues(1);
        int currentTextBackColor = Utils.getDefaultWidgetValues(2);
        int currentSwitchColorBase = Utils.getDefaultWidgetValues(3);
        int currentSwitchColorOff = Utils.getDefaultWidgetValues(4);
        int currentSwitchColorOn = Utils.getDefaultWidgetValues(5);
        int currentSwitchColorMethod = Utils.getDefaultWidgetValues(6);
        int iconsize = Utils.getDefaultWidgetValues(7);
        int textsize = Utils.getDefaultWidgetValues(8);
        int textmaxlen = Utils.getDefaultWidgetValues(9);
        int spaceitems = Utils.getDefaultWidgetValues(10);
        int textwidth = Utils.getDefaultWidgetValues(11);
        int textflags = Utils.getDefaultWidgetValues(12);
        int textmaxlines = Utils.getDefaultWidgetValues(13);
        int spaceitemsbis = Utils.getDefaultWidgetValues(14);
        // Each default comes from a fixed index of Utils.getDefaultWidgetValues, and
        // parseXMLstring uses the same index for the same value. These defaults also stand
        // whenever no stored count exists.
        int currentRoundCornerSize = Utils.getDefaultWidgetValues(16);
        String itemValueStr;
        boolean emptyareascallsettings;
        boolean hideTextFlag;
        boolean drawiconwithcoloronoff;
        boolean enabledaynight;
        boolean useCustomRoundCorners;
        int categorySelector;
        int enhancedSpinnerSelection;
        int gridtype;

        if (appWidgetId >= 0) {
            SharedPreferences prefs = context.getSharedPreferences(SSID_PREFS_NAME, Context
                    .MODE_PRIVATE);
            // A missing count reads as -1, the same marker eraseTitlePref uses.
            int numItem = prefs.getInt(PREF_PREFIX_KEY + appWidgetId, -1);
            // A count of 0 or a missing one skips every stored layout value, even if some of those
            // keys exist.
            if (numItem > 0) {
                // The list view is optional; with null, only the model is filled.
                if (widgetConfigureRecyclerView != null) {
                    for (int i = 0; i < numItem; i++) {
                        itemValueStr = prefs.getString(PREF_PREFIX_KEY + appWidgetId + "_" + i, "");
                        // Empty names are skipped, so the list can end up shorter than the stored
                        // count.
                        if ((itemValueStr != null) && (!itemValueStr.isEmpty())) {
                            widgetConfigureRecyclerView.addItem(itemValueStr);
                        }
                    }
                }
                currentPickerColor = prefs.getInt(PREF_WIDGET_COLOR + appWidgetId,
                        currentPickerColor);
                currentTextForeColor = prefs.getInt(PREF_WIDGET_TEXTFORE + appWidgetId,
                        currentTextForeColor);
                currentTextBackColor = prefs.getInt(PREF_WIDGET_TEXTBACK + appWidgetId,
                        currentTextBackColor);
                currentSwitchColorBase = prefs.getInt(PREF_WIDGET_SWITCHCOLORBASE + appWidgetId,
                        currentSwitchColorBase);
                currentSwitchColorOn = prefs.getInt(PREF_WIDGET_SWITCHCOLORON + appWidgetId,
                        currentSwitchColorOn);
                currentSwitchColorOff = prefs.getInt(PREF_WIDGET_SWITCHCOLOROFF + appWidgetId,
                        currentSwitchColorOff);
                currentSwitchColorMethod = prefs.getInt(PREF_WIDGET_SWITCHCOLORMATH + appWidgetId,
                        currentSwitchColorMethod);
                gridtype = prefs.getInt(PREF_GRID_TYPE + appWidgetId, 0);
                // The grid choice in use is the new key, with -1 meaning unset. The old grid type
                // key is only read here, and saveTitlePref always writes it as 0.
                enhancedSpinnerSelection = prefs.getInt(PREF_GRID_NEWTYPE + appWidgetId, -1);
                iconsize = prefs.getInt(PREF_WIDGET_ICONSIZE + appWidgetId, iconsize);
                textsize = prefs.getInt(PREF_WIDGET_TEXTSIZE + appWidgetId, textsize);
                textwidth = prefs.getInt(PREF_WIDGET_TEXTWIDTH + appWidgetId, textwidth);
                textflags = prefs.getInt(PREF_WIDGET_TEXTFLAGS + appWidgetId, textflags);
                textmaxlen = prefs.getInt(PREF_WIDGET_TEXTMAXLEN + appWidgetId, textmaxlen);
                textmaxlines = prefs.getInt(PREF_WIDGET_TEXTMAXLINES + appWidgetId,
                        textmaxlines);
                spaceitems = prefs.getInt(PREF_WIDGET_SPACEITEMS + appWidgetId, spaceitems);
                // The second spacing falls back to the first spacing just read, not to its own
                // default. A stored spacing of 8 with no second-spacing key gives 8 for both.
                spaceitemsbis = prefs.getInt(PREF_WIDGET_SPACEITEMSBIS + appWidgetId,
                        spaceitems);
                // A stored category outside the category array becomes 0.
                categorySelector = checkCategoryNumber(prefs.getInt(PREF_WIDGET_CATEGORYPREF + appWidgetId, 0));
                currentRoundCornerSize = prefs.getInt(PREF_WIDGET_ROUNDCORNERSIZE + appWidgetId,
                        currentRoundCornerSize);
                // The five flags default to false when absent, which matches the values the other
                // branches set.
                emptyareascallsettings = prefs.getBoolean(PREF_WIDGET_USEEMPTYAREAS +
                        appWidgetId, false);
                hideTextFlag = prefs.getBoolean(PREF_WIDGET_TEXTHIDDEN +
                        appWidgetId, false);
                drawiconwithcoloronoff = prefs.getBoolean(PREF_WIDGET_FILLICONSCOLORONOFF +
                        appWidgetId, false);
                enabledaynight = prefs.getBoolean(PREF_WIDGET_ENABLEDAYNIGHT +
                        appWidgetId, false);
                useCustomRoundCorners = prefs.getBoolean(PREF_WIDGET_USECUSTOMROUNDCORNERS +
                        appWidgetId, false);
                // Icon sizes outside 0 to 256 become 0 rather than being clamped to the nearest
                // bound, so a stored 300 or -5 loads as 0.
                if ((iconsize < 0) || (iconsize > 256)) {
                    iconsize = 0;
                }
            } else {
                // Branch for a missing or zero count: the layout values keep the defaults set
                // above.
                categorySelector = 0;
                emptyareascallsettings = false;
                hideTextFlag = false;
                drawiconwithcoloronoff = false;
                enabledaynight = false;
                useCustomRoundCorners = false;
                enhancedSpinnerSelection = -1;
                gridtype = 0;
            }
        } else {
            // A negative id reads nothing and gets the same defaults.
            categorySelector = 0;
            emptyareascallsettings = false;
            hideTextFlag = false;
            drawiconwithcoloronoff = false;
            enabledaynight = false;
            useCustomRoundCorners = false;
            enhancedSpinnerSelection = -1;
            gridtype = 0;
        }

        // Store variables in the datamodel
        verifyDataModel.setAllParameters(context, enhancedSpinnerSelection, gridtype,
                currentTextForeColor, currentTextBackColor, currentPickerColor,
                currentSwitchColorBase, currentSwitchColorOn, currentSwitchColorOff,
                currentSwitchColorMethod, iconsize, textsize, textwidth, textflags,
                textmaxlen, textmaxlines, spaceitems,
                categorySelector, spaceitemsbis, currentRoundCornerSize, emptyareascallsettings,
                hideTextFlag, drawiconwithcoloronoff, enabledaynight, useCustomRoundCorners);
        // Optional strings are loaded last, straight from preferences, after setAllParameters has
        // stored the layout values.
        setOptionalParametersFromPreference(context, appWidgetId, verifyDataModel);
    }

    /**
     * Imports settings from XML text. Switch names are added to the list view through addItem, and
     * the layout values and optional strings are stored into the model. A parse failure is only
     * logged and leaves the document null, after which every lookup returns its default, so a
     * broken file gives default settings rather than an exception. Grid values come from the file
     * only for appWidgetId 0. The list view must be non-null whenever the file lists switches.
     */
    @SuppressWarnings("deprecation")
    public static void parseXMLstring(final String inputData, WidgetConfigureRecyclerView widgetConfigureRecyclerView,
                               int appWidgetId, final Context context, final WidgetConfigPrefDataModel verifyDataModel) {
        DocumentBuilder builder;
        // The string is turned back into UTF-8 bytes so that the DOM parser decodes it itself,
        // matching the UTF-8 encoding that writeFileContent declares.
        ByteArrayInputStream stream =
                new ByteArrayInputStream(inputData.getBytes(StandardCharsets.UTF_8));
        Document doc = null;
        int numItems;
        String strValue;

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            // refuse DOCTYPE declarations, so no external entity is ever resolved
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (final ParserConfigurationException e) {
            // feature not supported by this parser
        }
        try {
            builder = dbFactory.newDocumentBuilder();
            try {
                // On IOException or SAXException the error is only logged and doc stays null; the
                // lookups below then return their defaults.
                doc = builder.parse(stream);
            } catch (final IOException e) {
                MyDebug.printStackTrace(e);
            } catch (final SAXException e) {
                MyDebug.printStackTrace(e);
            }

        } catch (final ParserConfigurationException e) {
            MyDebug.printStackTrace(e);
        }

        // Switch names are read from "appwidget0" up to one below the count, so a count of 3 reads
        // "appwidget0", "appwidget1" and "appwidget2". A missing, duplicated or non-numeric count
        // reads as -1 and adds no names.
        numItems = getXMLint(doc, PREF_PREFIX_KEY, -1);
        if (numItems > 0) {
            for (int i = 0; i < numItems; i++) {
                strValue = getXMLstring(doc, PREF_PREFIX_KEY + i);
                if ((strValue != null) && (!strValue.isEmpty())) {
                    // Empty or absent names are skipped, as in loadTitlePref, so the list may gain
                    // fewer entries than the count.
                    widgetConfigureRecyclerView.addItem(strValue);
                }
            }
        }

        // Get Default values
        int defaultPickerColor = Utils.getDefaultWidgetValues(0);
        int defaultTextForeColor = Utils.getDefaultWidgetValues(1);
        int defaultTextBackColor = Utils.getDefaultWidgetValues(2);
        int defaultSwitchColorBase = Utils.getDefaultWidgetValues(3);
        int defaultSwitchColorOff = Utils.getDefaultWidgetValues(4);
        int defaultSwitchColorOn = Utils.getDefaultWidgetValues(5);
        int defaultSwitchColorMethod = Utils.getDefaultWidgetValues(6);
        int defaultIconSize = Utils.getDefaultWidgetValues(7);
        int defaultTextSize = Utils.getDefaultWidgetValues(8);
        int defaultTextMaxLength = Utils.getDefaultWidgetValues(9);
        int defaultSpaceItems = Utils.getDefaultWidgetValues(10);
        int defaultTextWidth = Utils.getDefaultWidgetValues(11);
        int defaultTextFlags = Utils.getDefaultWidgetValues(12);
        int defaultTextMaxLines = Utils.getDefaultWidgetValues(13);
        int defaultRoundCornerSize = Utils.getDefaultWidgetValues(16);
        int categoryPrefXml, categoryPref;

        int defaultEnhancedSpinnerSelection;
        int defaultGridType;
        // For id 0 the grid values come from the file; for any other id the file's grid entries
        // are ignored and grid type 0 with selection -1 is used.
        if (appWidgetId == 0) {
            defaultGridType = getXMLint(doc, PREF_GRID_TYPE, 0);
            defaultEnhancedSpinnerSelection = getXMLint(doc, PREF_GRID_NEWTYPE, -1);
        } else {
            defaultGridType = 0;
            defaultEnhancedSpinnerSelection = -1;
        }

        // Get the configuration values
        int textforecolor = getXMLint(doc, PREF_WIDGET_TEXTFORE, defaultTextForeColor);
        int textbackcolor = getXMLint(doc, PREF_WIDGET_TEXTBACK, defaultTextBackColor);
        int pickercolor = getXMLint(doc, PREF_WIDGET_COLOR, defaultPickerColor);
        int switchcolorbase = getXMLint(doc, PREF_WIDGET_SWITCHCOLORBASE, defaultSwitchColorBase);
        int switchcoloron = getXMLint(doc, PREF_WIDGET_SWITCHCOLORON, defaultSwitchColorOn);
        int switchcoloroff = getXMLint(doc, PREF_WIDGET_SWITCHCOLOROFF, defaultSwitchColorOff);
        int switchcolorMethod = getXMLint(doc, PREF_WIDGET_SWITCHCOLORMATH, defaultSwitchColorMethod);
        int iconsize = getXMLint(doc, PREF_WIDGET_ICONSIZE, defaultIconSize);
        int textsize = getXMLint(doc, PREF_WIDGET_TEXTSIZE, defaultTextSize);
        int textwidth = getXMLint(doc, PREF_WIDGET_TEXTWIDTH, defaultTextWidth);
        int textflags = getXMLint(doc, PREF_WIDGET_TEXTFLAGS, defaultTextFlags);
        int textmaxlen = getXMLint(doc, PREF_WIDGET_TEXTMAXLEN, defaultTextMaxLength);
        int textmaxlines = getXMLint(doc, PREF_WIDGET_TEXTMAXLINES, defaultTextMaxLines);
        int spaceitems = getXMLint(doc, PREF_WIDGET_SPACEITEMS, defaultSpaceItems);
        // As in loadTitlePref, the second spacing defaults to the first spacing just read from the
        // file.
        int spaceitemsbis = getXMLint(doc, PREF_WIDGET_SPACEITEMSBIS, spaceitems);
        int roundCornerSize = getXMLint(doc, PREF_WIDGET_ROUNDCORNERSIZE, defaultRoundCornerSize);
        // Flags are stored as integers and read as true when non-zero, so "1" and "2" both mean
        // true and a missing element means false.
        int emptyareascallsettings = getXMLint(doc, PREF_WIDGET_USEEMPTYAREAS,0);
        int hideTextFlag = getXMLint(doc, PREF_WIDGET_TEXTHIDDEN,0);
        int drawiconwithcoloronoff = getXMLint(doc, PREF_WIDGET_FILLICONSCOLORONOFF,0);
        // -1 marks the exported category element as absent; only then is the plain category
        // element consulted.
        categoryPrefXml = getXMLint(doc, PREF_WIDGET_CATEGORYPREFXML,-1);
        if (categoryPrefXml < 0) {
            categoryPref = checkCategoryNumber(getXMLint(doc, PREF_WIDGET_CATEGORYPREF, 0));
        } else {
            categoryPref = categoryPrefXml;
        }
        // The value from the exported element is not clamped on its own path, so both paths pass
        // through the range check here. A file claiming category 99 imports as category 0 when the
        // array is shorter.
        categoryPref = checkCategoryNumber(categoryPref);
        // Same icon size rule as loadTitlePref: values outside 0 to 256 become 0.
        if ((iconsize < 0) || (iconsize > 256)) {
            iconsize = 0;
        }
        // Store variables in the datamodel
        verifyDataModel.setAllParameters(context, defaultEnhancedSpinnerSelection, defaultGridType,
                textforecolor, textbackcolor, pickercolor, switchcolorbase, switchcoloron, switchcoloroff,
                switchcolorMethod, iconsize, textsize, textwidth, textflags, textmaxlen, textmaxlines,
                spaceitems, categoryPref, spaceitemsbis, roundCornerSize, emptyareascallsettings != 0,
                hideTextFlag != 0, drawiconwithcoloronoff != 0,
                getXMLint(doc, PREF_WIDGET_ENABLEDAYNIGHT,0) != 0,
                getXMLint(doc, PREF_WIDGET_USECUSTOMROUNDCORNERS,0) != 0);
        // With a null document every optional string becomes empty, and the query options and
        // filter take their defaults of 3 and 0.
        setOptionalParametersFromXMLfile(doc, verifyDataModel);
    }

    /**
     * Reads the whole content behind a URI as text, line by line, appending "\n" after every line.
     * Windows line endings therefore become "\n", and a last line without a newline gains one. A
     * null stream from the resolver gives an empty string. The platform default charset decodes
     * the bytes, and that charset is UTF-8 on Android.
     */
    public static String readFileContent(Uri uri, Context context) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        // openInputStream throws FileNotFoundException when the URI cannot be opened, and like
        // read errors it reaches the caller as an IOException.
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        BufferedReader reader = null;
        if (inputStream != null) {
            reader = new BufferedReader(new InputStreamReader(inputStream));
        }
        String currentline;
        if (reader != null) {
            while ((currentline = reader.readLine()) != null) {
                stringBuilder.append(currentline).append("\n");
            }
        }
        if (inputStream != null) {
            inputStream.close();
        }
        return stringBuilder.toString();
    }

    /**
     * Queues removal of the 103 optional keys of one widget on the caller's editor: query string,
     * query options, activity filter and five groups of twenty slots. Nothing changes until the
     * caller applies or commits that editor.
     */
    public static void removePreferenceOptionalParameters(int appWidgetId, SharedPreferences.Editor
            prefs) {
        prefs.remove(PREF_WIDGET_APPQUERYSTRING + appWidgetId);
        prefs.remove(PREF_WIDGET_APPQUERYOPTIONS + appWidgetId);
        prefs.remove(PREF_WIDGET_ACTIVITYFILTERSELECT + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT01 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT02 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT03 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT04 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT05 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT06 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT07 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT08 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT09 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT10 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT11 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT12 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT13 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT14 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT15 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT16 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT17 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT18 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT19 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONSHORTCUT20 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL01 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL02 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL03 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL04 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL05 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL06 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL07 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL08 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL09 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL10 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL11 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL12 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL13 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL14 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL15 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL16 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL17 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL18 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL19 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONACTIONURL20 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN01 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN02 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN03 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN04 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN05 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN06 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN07 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN08 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN09 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN10 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN11 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN12 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN13 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN14 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN15 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN16 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN17 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN18 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN19 + appWidgetId);
        prefs.remove(PREF_WIDGET_OPTIONWAKEONLAN20 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY01 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY02 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY03 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY04 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY05 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY06 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY07 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY08 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY09 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY10 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY11 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY12 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY13 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY14 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY15 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY16 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY17 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY18 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY19 + appWidgetId);
        prefs.remove(PREF_WIDGET_WEBACTIONDELAY20 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN01 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN02 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN03 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN04 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN05 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN06 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN07 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN08 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN09 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN10 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN11 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN12 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN13 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN14 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN15 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN16 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN17 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN18 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN19 + appWidgetId);
        prefs.remove(PREF_WIDGET_BARCODEGEN20 + appWidgetId);
    }

    /**
     * Replaces the stored settings of one widget with the list view's switch names and the model's
     * values. Erasing first removes item keys beyond the new count: if five names were stored and
     * three remain, "appwidget_7_3" and "appwidget_7_4" would otherwise linger. A negative id
     * writes nothing.
     */
    public static void saveTitlePref(Context context, int appWidgetId,
                                     WidgetConfigureRecyclerView widgetConfigureRecyclerView,
                                     final WidgetConfigPrefDataModel verifyDataModel) {
        // Returns before erasing if either the context or the model is null, so such a call leaves
        // the old settings intact.
        if ((context == null) || (verifyDataModel == null)) return;

        // First delete the old preference values
        eraseTitlePref(context, appWidgetId);

        // Now save/store the preference values
        SharedPreferences.Editor prefs = context.getSharedPreferences(SSID_PREFS_NAME, Context
                .MODE_PRIVATE).edit();
        if (appWidgetId >= 0) {
            int numItem;
            // With no list view the count is stored as 0 and no names are written. loadTitlePref
            // then ignores every layout value of this widget, because it only reads them when the
            // count is above 0.
            if (widgetConfigureRecyclerView != null) {
                numItem = widgetConfigureRecyclerView.getItemCount();
            } else {
                numItem = 0;
            }
            // The count is written before the names, although all of these writes take effect
            // together at apply.
            prefs.putInt(PREF_PREFIX_KEY + appWidgetId, numItem);
            if (widgetConfigureRecyclerView != null) {
                for (int i = 0; i < numItem; i++) {
                    // Names are stored in list order under their index, which is the order
                    // loadTitlePref adds them back in.
                    prefs.putString(PREF_PREFIX_KEY + appWidgetId + "_" + i, widgetConfigureRecyclerView
                            .getStrItem(i));
                }
            }
            prefs.putInt(PREF_WIDGET_COLOR + appWidgetId, verifyDataModel.currentPickerColor);
            prefs.putInt(PREF_WIDGET_TEXTFORE + appWidgetId, verifyDataModel.currentTextForeColor);
            prefs.putInt(PREF_WIDGET_TEXTBACK + appWidgetId, verifyDataModel.currentTextBackColor);
            prefs.putInt(PREF_WIDGET_SWITCHCOLORBASE + appWidgetId, verifyDataModel.currentSwitchColorBase);
            prefs.putInt(PREF_WIDGET_SWITCHCOLORON + appWidgetId, verifyDataModel.currentSwitchColorOn);
            prefs.putInt(PREF_WIDGET_SWITCHCOLOROFF + appWidgetId, verifyDataModel.currentSwitchColorOff);
            prefs.putInt(PREF_WIDGET_SWITCHCOLORMATH + appWidgetId, verifyDataModel
                    .currentSwitchColorMethod);
            // The old grid type is always stored as 0; the chosen grid lives in the new key.
            prefs.putInt(PREF_GRID_TYPE + appWidgetId, 0);
            prefs.putInt(PREF_GRID_NEWTYPE + appWidgetId, verifyDataModel
                    .enhancedSpinnerSelection);
            prefs.putInt(PREF_WIDGET_ICONSIZE + appWidgetId, verifyDataModel.iconsize);
            prefs.putInt(PREF_WIDGET_TEXTSIZE + appWidgetId, verifyDataModel.textsize);
            prefs.putInt(PREF_WIDGET_TEXTWIDTH + appWidgetId, verifyDataModel.textwidth);
            prefs.putInt(PREF_WIDGET_TEXTFLAGS + appWidgetId, verifyDataModel.textflags);
            prefs.putInt(PREF_WIDGET_TEXTMAXLEN + appWidgetId, verifyDataModel.textmaxlength);
            prefs.putInt(PREF_WIDGET_TEXTMAXLINES + appWidgetId, verifyDataModel.textmaxlines);
            prefs.putInt(PREF_WIDGET_SPACEITEMS + appWidgetId, verifyDataModel.spaceitems);
            prefs.putInt(PREF_WIDGET_SPACEITEMSBIS + appWidgetId, verifyDataModel.spaceitemsbis);
            // The category goes under the preference key. The export instead uses the XML-only
            // element name.
            prefs.putInt(PREF_WIDGET_CATEGORYPREF + appWidgetId, verifyDataModel.categorySelector);
            prefs.putInt(PREF_WIDGET_ROUNDCORNERSIZE + appWidgetId, verifyDataModel
                    .currentRoundCornerSize);
            // Booleans are stored as real preference booleans here, while the export writes them
            // as 1 or 0.
            prefs.putBoolean(PREF_WIDGET_USEEMPTYAREAS + appWidgetId, verifyDataModel
                    .emptyareascallsettings);
            prefs.putBoolean(PREF_WIDGET_TEXTHIDDEN + appWidgetId, verifyDataModel
                    .hideTextFlag);
            prefs.putBoolean(PREF_WIDGET_FILLICONSCOLORONOFF + appWidgetId, verifyDataModel
                    .drawiconwithcoloronoff);
            prefs.putBoolean(PREF_WIDGET_ENABLEDAYNIGHT + appWidgetId, verifyDataModel
                    .enabledaynightmode);
            prefs.putBoolean(PREF_WIDGET_USECUSTOMROUNDCORNERS + appWidgetId, verifyDataModel
                    .useCustomRoundCorners);
            Date date = new Date();
            // Milliseconds since the epoch at this save, stored as a long.
            prefs.putLong(PREF_WIDGET_CHANGEDDATE + appWidgetId, date.getTime());
            // Optional strings go on the same editor, so the one apply below commits the whole
            // widget together.
            setPreferenceOptionalParameters(appWidgetId, verifyDataModel, prefs);
            prefs.apply();
        }
    }

    /**
     * Writes the static model owned by WidgetConfigureActivity; the value reaches preferences only
     * when that model is later saved.
     */
    public static void setActivityFilterSelect(int activityFilterSelection) {
        WidgetConfigureActivity.widgetConfigPrefDataModel.activityFilterSelect = activityFilterSelection;
    }

    /**
     * Loads the optional strings of one widget from preferences into the model. Every missing slot
     * becomes "", the query options 3 and the activity filter 0. A negative id instead asks the
     * model to reset its optional values.
     */
    public static void setOptionalParametersFromPreference(Context context, int appWidgetId,
                                                           WidgetConfigPrefDataModel
                                                                   verifyDataModel) {
        if ((context == null) || (verifyDataModel == null)) return;

        // Unlike loadTitlePref, only the id is checked here, not the stored switch count.
        if (appWidgetId >= 0) {
            SharedPreferences prefs = context.getSharedPreferences(SSID_PREFS_NAME, Context
                    .MODE_PRIVATE);

            verifyDataModel.appQueryString = prefs.getString(PREF_WIDGET_APPQUERYSTRING
                    + appWidgetId, "");
            verifyDataModel.appQueryOptions = prefs.getInt(PREF_WIDGET_APPQUERYOPTIONS
                    + appWidgetId, 3);
            verifyDataModel.activityFilterSelect = prefs.getInt(PREF_WIDGET_ACTIVITYFILTERSELECT
                    + appWidgetId, 0);
            verifyDataModel.shortcutOption01 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT01
                    + appWidgetId, "");
            verifyDataModel.shortcutOption02 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT02
                    + appWidgetId, "");
            verifyDataModel.shortcutOption03 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT03
                    + appWidgetId, "");
            verifyDataModel.shortcutOption04 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT04
                    + appWidgetId, "");
            verifyDataModel.shortcutOption05 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT05
                    + appWidgetId, "");
            verifyDataModel.shortcutOption06 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT06
                    + appWidgetId, "");
            verifyDataModel.shortcutOption07 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT07
                    + appWidgetId, "");
            verifyDataModel.shortcutOption08 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT08
                    + appWidgetId, "");
            verifyDataModel.shortcutOption09 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT09
                    + appWidgetId, "");
            verifyDataModel.shortcutOption10 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT10
                    + appWidgetId, "");
            verifyDataModel.shortcutOption11 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT11
                    + appWidgetId, "");
            verifyDataModel.shortcutOption12 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT12
                    + appWidgetId, "");
            verifyDataModel.shortcutOption13 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT13
                    + appWidgetId, "");
            verifyDataModel.shortcutOption14 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT14
                    + appWidgetId, "");
            verifyDataModel.shortcutOption15 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT15
                    + appWidgetId, "");
            verifyDataModel.shortcutOption16 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT16
                    + appWidgetId, "");
            verifyDataModel.shortcutOption17 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT17
                    + appWidgetId, "");
            verifyDataModel.shortcutOption18 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT18
                    + appWidgetId, "");
            verifyDataModel.shortcutOption19 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT19
                    + appWidgetId, "");
            verifyDataModel.shortcutOption20 = prefs.getString(PREF_WIDGET_OPTIONSHORTCUT20
                    + appWidgetId, "");
            verifyDataModel.webactionOption01 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL01
                    + appWidgetId, "");
            verifyDataModel.webactionOption02 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL02
                    + appWidgetId, "");
            verifyDataModel.webactionOption03 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL03
                    + appWidgetId, "");
            verifyDataModel.webactionOption04 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL04
                    + appWidgetId, "");
            verifyDataModel.webactionOption05 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL05
                    + appWidgetId, "");
            verifyDataModel.webactionOption06 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL06
                    + appWidgetId, "");
            verifyDataModel.webactionOption07 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL07
                    + appWidgetId, "");
            verifyDataModel.webactionOption08 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL08
                    + appWidgetId, "");
            verifyDataModel.webactionOption09 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL09
                    + appWidgetId, "");
            verifyDataModel.webactionOption10 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL10
                    + appWidgetId, "");
            verifyDataModel.webactionOption11 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL11
                    + appWidgetId, "");
            verifyDataModel.webactionOption12 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL12
                    + appWidgetId, "");
            verifyDataModel.webactionOption13 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL13
                    + appWidgetId, "");
            verifyDataModel.webactionOption14 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL14
                    + appWidgetId, "");
            verifyDataModel.webactionOption15 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL15
                    + appWidgetId, "");
            verifyDataModel.webactionOption16 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL16
                    + appWidgetId, "");
            verifyDataModel.webactionOption17 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL17
                    + appWidgetId, "");
            verifyDataModel.webactionOption18 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL18
                    + appWidgetId, "");
            verifyDataModel.webactionOption19 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL19
                    + appWidgetId, "");
            verifyDataModel.webactionOption20 = prefs.getString(PREF_WIDGET_OPTIONACTIONURL20
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption01 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN01
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption02 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN02
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption03 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN03
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption04 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN04
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption05 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN05
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption06 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN06
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption07 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN07
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption08 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN08
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption09 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN09
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption10 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN10
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption11 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN11
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption12 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN12
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption13 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN13
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption14 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN14
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption15 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN15
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption16 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN16
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption17 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN17
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption18 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN18
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption19 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN19
                    + appWidgetId, "");
            verifyDataModel.wakeonlanOption20 = prefs.getString(PREF_WIDGET_OPTIONWAKEONLAN20
                    + appWidgetId, "");
            verifyDataModel.webactionDelay01 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY01
                    + appWidgetId, "");
            verifyDataModel.webactionDelay02 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY02
                    + appWidgetId, "");
            verifyDataModel.webactionDelay03 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY03
                    + appWidgetId, "");
            verifyDataModel.webactionDelay04 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY04
                    + appWidgetId, "");
            verifyDataModel.webactionDelay05 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY05
                    + appWidgetId, "");
            verifyDataModel.webactionDelay06 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY06
                    + appWidgetId, "");
            verifyDataModel.webactionDelay07 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY07
                    + appWidgetId, "");
            verifyDataModel.webactionDelay08 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY08
                    + appWidgetId, "");
            verifyDataModel.webactionDelay09 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY09
                    + appWidgetId, "");
            verifyDataModel.webactionDelay10 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY10
                    + appWidgetId, "");
            verifyDataModel.webactionDelay11 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY11
                    + appWidgetId, "");
            verifyDataModel.webactionDelay12 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY12
                    + appWidgetId, "");
            verifyDataModel.webactionDelay13 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY13
                    + appWidgetId, "");
            verifyDataModel.webactionDelay14 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY14
                    + appWidgetId, "");
            verifyDataModel.webactionDelay15 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY15
                    + appWidgetId, "");
            verifyDataModel.webactionDelay16 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY16
                    + appWidgetId, "");
            verifyDataModel.webactionDelay17 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY17
                    + appWidgetId, "");
            verifyDataModel.webactionDelay18 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY18
                    + appWidgetId, "");
            verifyDataModel.webactionDelay19 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY19
                    + appWidgetId, "");
            verifyDataModel.webactionDelay20 = prefs.getString(PREF_WIDGET_WEBACTIONDELAY20
                    + appWidgetId, "");
            verifyDataModel.barcodeGen01 = prefs.getString(PREF_WIDGET_BARCODEGEN01
                    + appWidgetId, "");
            verifyDataModel.barcodeGen02 = prefs.getString(PREF_WIDGET_BARCODEGEN02
                    + appWidgetId, "");
            verifyDataModel.barcodeGen03 = prefs.getString(PREF_WIDGET_BARCODEGEN03
                    + appWidgetId, "");
            verifyDataModel.barcodeGen04 = prefs.getString(PREF_WIDGET_BARCODEGEN04
                    + appWidgetId, "");
            verifyDataModel.barcodeGen05 = prefs.getString(PREF_WIDGET_BARCODEGEN05
                    + appWidgetId, "");
            verifyDataModel.barcodeGen06 = prefs.getString(PREF_WIDGET_BARCODEGEN06
                    + appWidgetId, "");
            verifyDataModel.barcodeGen07 = prefs.getString(PREF_WIDGET_BARCODEGEN07
                    + appWidgetId, "");
            verifyDataModel.barcodeGen08 = prefs.getString(PREF_WIDGET_BARCODEGEN08
                    + appWidgetId, "");
            verifyDataModel.barcodeGen09 = prefs.getString(PREF_WIDGET_BARCODEGEN09
                    + appWidgetId, "");
            verifyDataModel.barcodeGen10 = prefs.getString(PREF_WIDGET_BARCODEGEN10
                    + appWidgetId, "");
            verifyDataModel.barcodeGen11 = prefs.getString(PREF_WIDGET_BARCODEGEN11
                    + appWidgetId, "");
            verifyDataModel.barcodeGen12 = prefs.getString(PREF_WIDGET_BARCODEGEN12
                    + appWidgetId, "");
            verifyDataModel.barcodeGen13 = prefs.getString(PREF_WIDGET_BARCODEGEN13
                    + appWidgetId, "");
            verifyDataModel.barcodeGen14 = prefs.getString(PREF_WIDGET_BARCODEGEN14
                    + appWidgetId, "");
            verifyDataModel.barcodeGen15 = prefs.getString(PREF_WIDGET_BARCODEGEN15
                    + appWidgetId, "");
            verifyDataModel.barcodeGen16 = prefs.getString(PREF_WIDGET_BARCODEGEN16
                    + appWidgetId, "");
            verifyDataModel.barcodeGen17 = prefs.getString(PREF_WIDGET_BARCODEGEN17
                    + appWidgetId, "");
            verifyDataModel.barcodeGen18 = prefs.getString(PREF_WIDGET_BARCODEGEN18
                    + appWidgetId, "");
            verifyDataModel.barcodeGen19 = prefs.getString(PREF_WIDGET_BARCODEGEN19
                    + appWidgetId, "");
            verifyDataModel.barcodeGen20 = prefs.getString(PREF_WIDGET_BARCODEGEN20
                    + appWidgetId, "");
        } else {
            verifyDataModel.resetOptionalParameters();
        }
    }

    /**
     * Copies the optional strings of an import document into the model. Element names are the
     * preference prefixes without underscores, such as "widgetoptionshortcut01". Every absent
     * element yields "", while the two integers fall back to 3 and 0. The model must not be null;
     * the document may be null, in which case every field takes its default.
     */
    public static void setOptionalParametersFromXMLfile(Document doc, WidgetConfigPrefDataModel verifyDataModel) {
        verifyDataModel.appQueryString = getXMLstring(doc, PREF_WIDGET_APPQUERYSTRING);
        verifyDataModel.appQueryOptions = getXMLint(doc, PREF_WIDGET_APPQUERYOPTIONS, 3);
        verifyDataModel.activityFilterSelect = getXMLint(doc, PREF_WIDGET_ACTIVITYFILTERSELECT, 0);
        verifyDataModel.shortcutOption01 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT01);
        verifyDataModel.shortcutOption02 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT02);
        verifyDataModel.shortcutOption03 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT03);
        verifyDataModel.shortcutOption04 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT04);
        verifyDataModel.shortcutOption05 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT05);
        verifyDataModel.shortcutOption06 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT06);
        verifyDataModel.shortcutOption07 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT07);
        verifyDataModel.shortcutOption08 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT08);
        verifyDataModel.shortcutOption09 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT09);
        verifyDataModel.shortcutOption10 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT10);
        verifyDataModel.shortcutOption11 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT11);
        verifyDataModel.shortcutOption12 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT12);
        verifyDataModel.shortcutOption13 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT13);
        verifyDataModel.shortcutOption14 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT14);
        verifyDataModel.shortcutOption15 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT15);
        verifyDataModel.shortcutOption16 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT16);
        verifyDataModel.shortcutOption17 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT17);
        verifyDataModel.shortcutOption18 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT18);
        verifyDataModel.shortcutOption19 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT19);
        verifyDataModel.shortcutOption20 = getXMLstring(doc, PREF_WIDGET_OPTIONSHORTCUT20);
        verifyDataModel.webactionOption01 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL01);
        verifyDataModel.webactionOption02 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL02);
        verifyDataModel.webactionOption03 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL03);
        verifyDataModel.webactionOption04 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL04);
        verifyDataModel.webactionOption05 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL05);
        verifyDataModel.webactionOption06 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL06);
        verifyDataModel.webactionOption07 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL07);
        verifyDataModel.webactionOption08 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL08);
        verifyDataModel.webactionOption09 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL09);
        verifyDataModel.webactionOption10 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL10);
        verifyDataModel.webactionOption11 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL11);
        verifyDataModel.webactionOption12 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL12);
        verifyDataModel.webactionOption13 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL13);
        verifyDataModel.webactionOption14 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL14);
        verifyDataModel.webactionOption15 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL15);
        verifyDataModel.webactionOption16 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL16);
        verifyDataModel.webactionOption17 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL17);
        verifyDataModel.webactionOption18 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL18);
        verifyDataModel.webactionOption19 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL19);
        verifyDataModel.webactionOption20 = getXMLstring(doc, PREF_WIDGET_OPTIONACTIONURL20);
        verifyDataModel.wakeonlanOption01 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN01);
        verifyDataModel.wakeonlanOption02 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN02);
        verifyDataModel.wakeonlanOption03 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN03);
        verifyDataModel.wakeonlanOption04 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN04);
        verifyDataModel.wakeonlanOption05 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN05);
        verifyDataModel.wakeonlanOption06 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN06);
        verifyDataModel.wakeonlanOption07 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN07);
        verifyDataModel.wakeonlanOption08 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN08);
        verifyDataModel.wakeonlanOption09 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN09);
        verifyDataModel.wakeonlanOption10 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN10);
        verifyDataModel.wakeonlanOption11 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN11);
        verifyDataModel.wakeonlanOption12 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN12);
        verifyDataModel.wakeonlanOption13 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN13);
        verifyDataModel.wakeonlanOption14 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN14);
        verifyDataModel.wakeonlanOption15 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN15);
        verifyDataModel.wakeonlanOption16 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN16);
        verifyDataModel.wakeonlanOption17 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN17);
        verifyDataModel.wakeonlanOption18 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN18);
        verifyDataModel.wakeonlanOption19 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN19);
        verifyDataModel.wakeonlanOption20 = getXMLstring(doc, PREF_WIDGET_OPTIONWAKEONLAN20);
        verifyDataModel.webactionDelay01 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY01);
        verifyDataModel.webactionDelay02 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY02);
        verifyDataModel.webactionDelay03 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY03);
        verifyDataModel.webactionDelay04 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY04);
        verifyDataModel.webactionDelay05 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY05);
        verifyDataModel.webactionDelay06 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY06);
        verifyDataModel.webactionDelay07 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY07);
        verifyDataModel.webactionDelay08 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY08);
        verifyDataModel.webactionDelay09 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY09);
        verifyDataModel.webactionDelay10 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY10);
        verifyDataModel.webactionDelay11 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY11);
        verifyDataModel.webactionDelay12 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY12);
        verifyDataModel.webactionDelay13 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY13);
        verifyDataModel.webactionDelay14 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY14);
        verifyDataModel.webactionDelay15 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY15);
        verifyDataModel.webactionDelay16 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY16);
        verifyDataModel.webactionDelay17 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY17);
        verifyDataModel.webactionDelay18 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY18);
        verifyDataModel.webactionDelay19 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY19);
        verifyDataModel.webactionDelay20 = getXMLstring(doc, PREF_WIDGET_WEBACTIONDELAY20);
        verifyDataModel.barcodeGen01 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN01);
        verifyDataModel.barcodeGen02 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN02);
        verifyDataModel.barcodeGen03 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN03);
        verifyDataModel.barcodeGen04 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN04);
        verifyDataModel.barcodeGen05 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN05);
        verifyDataModel.barcodeGen06 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN06);
        verifyDataModel.barcodeGen07 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN07);
        verifyDataModel.barcodeGen08 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN08);
        verifyDataModel.barcodeGen09 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN09);
        verifyDataModel.barcodeGen10 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN10);
        verifyDataModel.barcodeGen11 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN11);
        verifyDataModel.barcodeGen12 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN12);
        verifyDataModel.barcodeGen13 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN13);
        verifyDataModel.barcodeGen14 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN14);
        verifyDataModel.barcodeGen15 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN15);
        verifyDataModel.barcodeGen16 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN16);
        verifyDataModel.barcodeGen17 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN17);
        verifyDataModel.barcodeGen18 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN18);
        verifyDataModel.barcodeGen19 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN19);
        verifyDataModel.barcodeGen20 = getXMLstring(doc, PREF_WIDGET_BARCODEGEN20);
    }

    /**
     * Writes the static WidgetConfigureActivity model, as do the setter below and the slot setters
     * further down.
     */
    public static void setPrefWidgetAppQueryOptions(int appQueryOption) {
        WidgetConfigureActivity.widgetConfigPrefDataModel.appQueryOptions = appQueryOption;
    }

    public static void setPrefWidgetAppQueryString(String appQueryStr) {
        WidgetConfigureActivity.widgetConfigPrefDataModel.appQueryString = appQueryStr;
    }

    /**
     * Queues every optional string of the model under its per-widget key on the caller's editor;
     * it is the counterpart of removePreferenceOptionalParameters. A null string value acts like
     * removing that key, since putString treats null that way.
     */
    public static void setPreferenceOptionalParameters(int appWidgetId, final
    WidgetConfigPrefDataModel verifyDataModel, SharedPreferences.Editor prefs) {
        prefs.putString(PREF_WIDGET_APPQUERYSTRING + appWidgetId, verifyDataModel.appQueryString);
        prefs.putInt(PREF_WIDGET_APPQUERYOPTIONS + appWidgetId, verifyDataModel.appQueryOptions);
        prefs.putInt(PREF_WIDGET_ACTIVITYFILTERSELECT + appWidgetId, verifyDataModel
                .activityFilterSelect);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT01 + appWidgetId, verifyDataModel.shortcutOption01);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT02 + appWidgetId, verifyDataModel.shortcutOption02);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT03 + appWidgetId, verifyDataModel.shortcutOption03);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT04 + appWidgetId, verifyDataModel.shortcutOption04);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT05 + appWidgetId, verifyDataModel.shortcutOption05);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT06 + appWidgetId, verifyDataModel.shortcutOption06);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT07 + appWidgetId, verifyDataModel.shortcutOption07);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT08 + appWidgetId, verifyDataModel.shortcutOption08);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT09 + appWidgetId, verifyDataModel.shortcutOption09);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT10 + appWidgetId, verifyDataModel.shortcutOption10);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT11 + appWidgetId, verifyDataModel.shortcutOption11);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT12 + appWidgetId, verifyDataModel.shortcutOption12);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT13 + appWidgetId, verifyDataModel.shortcutOption13);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT14 + appWidgetId, verifyDataModel.shortcutOption14);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT15 + appWidgetId, verifyDataModel.shortcutOption15);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT16 + appWidgetId, verifyDataModel.shortcutOption16);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT17 + appWidgetId, verifyDataModel.shortcutOption17);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT18 + appWidgetId, verifyDataModel.shortcutOption18);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT19 + appWidgetId, verifyDataModel.shortcutOption19);
        prefs.putString(PREF_WIDGET_OPTIONSHORTCUT20 + appWidgetId, verifyDataModel.shortcutOption20);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL01 + appWidgetId, verifyDataModel.webactionOption01);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL02 + appWidgetId, verifyDataModel.webactionOption02);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL03 + appWidgetId, verifyDataModel.webactionOption03);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL04 + appWidgetId, verifyDataModel.webactionOption04);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL05 + appWidgetId, verifyDataModel.webactionOption05);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL06 + appWidgetId, verifyDataModel.webactionOption06);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL07 + appWidgetId, verifyDataModel.webactionOption07);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL08 + appWidgetId, verifyDataModel.webactionOption08);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL09 + appWidgetId, verifyDataModel.webactionOption09);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL10 + appWidgetId, verifyDataModel.webactionOption10);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL11 + appWidgetId, verifyDataModel.webactionOption11);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL12 + appWidgetId, verifyDataModel.webactionOption12);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL13 + appWidgetId, verifyDataModel.webactionOption13);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL14 + appWidgetId, verifyDataModel.webactionOption14);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL15 + appWidgetId, verifyDataModel.webactionOption15);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL16 + appWidgetId, verifyDataModel.webactionOption16);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL17 + appWidgetId, verifyDataModel.webactionOption17);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL18 + appWidgetId, verifyDataModel.webactionOption18);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL19 + appWidgetId, verifyDataModel.webactionOption19);
        prefs.putString(PREF_WIDGET_OPTIONACTIONURL20 + appWidgetId, verifyDataModel.webactionOption20);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN01 + appWidgetId, verifyDataModel.wakeonlanOption01);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN02 + appWidgetId, verifyDataModel.wakeonlanOption02);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN03 + appWidgetId, verifyDataModel.wakeonlanOption03);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN04 + appWidgetId, verifyDataModel.wakeonlanOption04);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN05 + appWidgetId, verifyDataModel.wakeonlanOption05);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN06 + appWidgetId, verifyDataModel.wakeonlanOption06);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN07 + appWidgetId, verifyDataModel.wakeonlanOption07);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN08 + appWidgetId, verifyDataModel.wakeonlanOption08);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN09 + appWidgetId, verifyDataModel.wakeonlanOption09);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN10 + appWidgetId, verifyDataModel.wakeonlanOption10);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN11 + appWidgetId, verifyDataModel.wakeonlanOption11);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN12 + appWidgetId, verifyDataModel.wakeonlanOption12);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN13 + appWidgetId, verifyDataModel.wakeonlanOption13);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN14 + appWidgetId, verifyDataModel.wakeonlanOption14);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN15 + appWidgetId, verifyDataModel.wakeonlanOption15);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN16 + appWidgetId, verifyDataModel.wakeonlanOption16);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN17 + appWidgetId, verifyDataModel.wakeonlanOption17);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN18 + appWidgetId, verifyDataModel.wakeonlanOption18);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN19 + appWidgetId, verifyDataModel.wakeonlanOption19);
        prefs.putString(PREF_WIDGET_OPTIONWAKEONLAN20 + appWidgetId, verifyDataModel.wakeonlanOption20);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY01 + appWidgetId, verifyDataModel.webactionDelay01);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY02 + appWidgetId, verifyDataModel.webactionDelay02);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY03 + appWidgetId, verifyDataModel.webactionDelay03);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY04 + appWidgetId, verifyDataModel.webactionDelay04);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY05 + appWidgetId, verifyDataModel.webactionDelay05);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY06 + appWidgetId, verifyDataModel.webactionDelay06);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY07 + appWidgetId, verifyDataModel.webactionDelay07);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY08 + appWidgetId, verifyDataModel.webactionDelay08);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY09 + appWidgetId, verifyDataModel.webactionDelay09);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY10 + appWidgetId, verifyDataModel.webactionDelay10);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY11 + appWidgetId, verifyDataModel.webactionDelay11);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY12 + appWidgetId, verifyDataModel.webactionDelay12);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY13 + appWidgetId, verifyDataModel.webactionDelay13);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY14 + appWidgetId, verifyDataModel.webactionDelay14);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY15 + appWidgetId, verifyDataModel.webactionDelay15);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY16 + appWidgetId, verifyDataModel.webactionDelay16);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY17 + appWidgetId, verifyDataModel.webactionDelay17);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY18 + appWidgetId, verifyDataModel.webactionDelay18);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY19 + appWidgetId, verifyDataModel.webactionDelay19);
        prefs.putString(PREF_WIDGET_WEBACTIONDELAY20 + appWidgetId, verifyDataModel.webactionDelay20);
        prefs.putString(PREF_WIDGET_BARCODEGEN01 + appWidgetId, verifyDataModel.barcodeGen01);
        prefs.putString(PREF_WIDGET_BARCODEGEN02 + appWidgetId, verifyDataModel.barcodeGen02);
        prefs.putString(PREF_WIDGET_BARCODEGEN03 + appWidgetId, verifyDataModel.barcodeGen03);
        prefs.putString(PREF_WIDGET_BARCODEGEN04 + appWidgetId, verifyDataModel.barcodeGen04);
        prefs.putString(PREF_WIDGET_BARCODEGEN05 + appWidgetId, verifyDataModel.barcodeGen05);
        prefs.putString(PREF_WIDGET_BARCODEGEN06 + appWidgetId, verifyDataModel.barcodeGen06);
        prefs.putString(PREF_WIDGET_BARCODEGEN07 + appWidgetId, verifyDataModel.barcodeGen07);
        prefs.putString(PREF_WIDGET_BARCODEGEN08 + appWidgetId, verifyDataModel.barcodeGen08);
        prefs.putString(PREF_WIDGET_BARCODEGEN09 + appWidgetId, verifyDataModel.barcodeGen09);
        prefs.putString(PREF_WIDGET_BARCODEGEN10 + appWidgetId, verifyDataModel.barcodeGen10);
        prefs.putString(PREF_WIDGET_BARCODEGEN11 + appWidgetId, verifyDataModel.barcodeGen11);
        prefs.putString(PREF_WIDGET_BARCODEGEN12 + appWidgetId, verifyDataModel.barcodeGen12);
        prefs.putString(PREF_WIDGET_BARCODEGEN13 + appWidgetId, verifyDataModel.barcodeGen13);
        prefs.putString(PREF_WIDGET_BARCODEGEN14 + appWidgetId, verifyDataModel.barcodeGen14);
        prefs.putString(PREF_WIDGET_BARCODEGEN15 + appWidgetId, verifyDataModel.barcodeGen15);
        prefs.putString(PREF_WIDGET_BARCODEGEN16 + appWidgetId, verifyDataModel.barcodeGen16);
        prefs.putString(PREF_WIDGET_BARCODEGEN17 + appWidgetId, verifyDataModel.barcodeGen17);
        prefs.putString(PREF_WIDGET_BARCODEGEN18 + appWidgetId, verifyDataModel.barcodeGen18);
        prefs.putString(PREF_WIDGET_BARCODEGEN19 + appWidgetId, verifyDataModel.barcodeGen19);
        prefs.putString(PREF_WIDGET_BARCODEGEN20 + appWidgetId, verifyDataModel.barcodeGen20);
    }

    /**
     * Stores a chosen option string in the slot named by itemOption, within the static
     * WidgetConfigureActivity model. If either argument is null the call does nothing; an unknown
     * name changes nothing but is still logged. Clearing an action-URL slot with an empty string
     * also clears its delay list, so a URL set later in that slot does not pick up old delays.
     */
    public static void setSwitchOptionalString(String itemOption, String selectedOption) {
        if ((itemOption != null) && (selectedOption != null)) {
            // Matching is exact and case-sensitive, so the name must be the lowercase two-digit
            // form that getSwitchOptionalString also uses.
            switch (itemOption) {
                case "switchappshortcut01":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption01 =
                            selectedOption;
                    break;
                case "switchappshortcut02":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption02 =
                            selectedOption;
                    break;
                case "switchappshortcut03":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption03 =
                            selectedOption;
                    break;
                case "switchappshortcut04":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption04 =
                            selectedOption;
                    break;
                case "switchappshortcut05":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption05 =
                            selectedOption;
                    break;
                case "switchappshortcut06":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption06 =
                            selectedOption;
                    break;
                case "switchappshortcut07":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption07 =
                            selectedOption;
                    break;
                case "switchappshortcut08":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption08 =
                            selectedOption;
                    break;
                case "switchappshortcut09":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption09 =
                            selectedOption;
                    break;
                case "switchappshortcut10":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption10 =
                            selectedOption;
                    break;
                case "switchappshortcut11":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption11 =
                            selectedOption;
                    break;
                case "switchappshortcut12":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption12 =
                            selectedOption;
                    break;
                case "switchappshortcut13":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption13 =
                            selectedOption;
                    break;
                case "switchappshortcut14":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption14 =
                            selectedOption;
                    break;
                case "switchappshortcut15":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption15 =
                            selectedOption;
                    break;
                case "switchappshortcut16":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption16 =
                            selectedOption;
                    break;
                case "switchappshortcut17":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption17 =
                            selectedOption;
                    break;
                case "switchappshortcut18":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption18 =
                            selectedOption;
                    break;
                case "switchappshortcut19":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption19 =
                            selectedOption;
                    break;
                case "switchappshortcut20":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.shortcutOption20 =
                            selectedOption;
                    break;
                case "switchactionurl01":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption01 =
                            selectedOption;
                    // An emptied URL slot takes its delays with it. A non-empty value leaves the
                    // delays unchanged; they are set separately through setWebActionDelayString.
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl02":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption02 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl03":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption03 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl04":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption04 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl05":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption05 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl06":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption06 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl07":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption07 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl08":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption08 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl09":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption09 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl10":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption10 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl11":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption11 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl12":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption12 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl13":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption13 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl14":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption14 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl15":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption15 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl16":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption16 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl17":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption17 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl18":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption18 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl19":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption19 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchactionurl20":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.webactionOption20 =
                            selectedOption;
                    if (selectedOption.isEmpty()) {
                        setWebActionDelayString(itemOption, "");
                    }
                    break;
                case "switchwoltoggle01":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption01 =
                            selectedOption;
                    break;
                case "switchwoltoggle02":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption02 =
                            selectedOption;
                    break;
                case "switchwoltoggle03":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption03 =
                            selectedOption;
                    break;
                case "switchwoltoggle04":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption04 =
                            selectedOption;
                    break;
                case "switchwoltoggle05":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption05 =
                            selectedOption;
                    break;
                case "switchwoltoggle06":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption06 =
                            selectedOption;
                    break;
                case "switchwoltoggle07":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption07 =
                            selectedOption;
                    break;
                case "switchwoltoggle08":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption08 =
                            selectedOption;
                    break;
                case "switchwoltoggle09":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption09 =
                            selectedOption;
                    break;
                case "switchwoltoggle10":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption10 =
                            selectedOption;
                    break;
                case "switchwoltoggle11":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption11 =
                            selectedOption;
                    break;
                case "switchwoltoggle12":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption12 =
                            selectedOption;
                    break;
                case "switchwoltoggle13":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption13 =
                            selectedOption;
                    break;
                case "switchwoltoggle14":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption14 =
                            selectedOption;
                    break;
                case "switchwoltoggle15":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption15 =
                            selectedOption;
                    break;
                case "switchwoltoggle16":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption16 =
                            selectedOption;
                    break;
                case "switchwoltoggle17":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption17 =
                            selectedOption;
                    break;
                case "switchwoltoggle18":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption18 =
                            selectedOption;
                    break;
                case "switchwoltoggle19":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption19 =
                            selectedOption;
                    break;
                case "switchwoltoggle20":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.wakeonlanOption20 =
                            selectedOption;
                    break;
                case "switchbarcodegen01":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen01 =
                            selectedOption;
                    break;
                case "switchbarcodegen02":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen02 =
                            selectedOption;
                    break;
                case "switchbarcodegen03":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen03 =
                            selectedOption;
                    break;
                case "switchbarcodegen04":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen04 =
                            selectedOption;
                    break;
                case "switchbarcodegen05":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen05 =
                            selectedOption;
                    break;
                case "switchbarcodegen06":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen06 =
                            selectedOption;
                    break;
                case "switchbarcodegen07":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen07 =
                            selectedOption;
                    break;
                case "switchbarcodegen08":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen08 =
                            selectedOption;
                    break;
                case "switchbarcodegen09":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen09 =
                            selectedOption;
                    break;
                case "switchbarcodegen10":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen10 =
                            selectedOption;
                    break;
                case "switchbarcodegen11":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen11 =
                            selectedOption;
                    break;
                case "switchbarcodegen12":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen12 =
                            selectedOption;
                    break;
                case "switchbarcodegen13":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen13 =
                            selectedOption;
                    break;
                case "switchbarcodegen14":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen14 =
                            selectedOption;
                    break;
                case "switchbarcodegen15":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen15 =
                            selectedOption;
                    break;
                case "switchbarcodegen16":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen16 =
                            selectedOption;
                    break;
                case "switchbarcodegen17":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen17 =
                            selectedOption;
                    break;
                case "switchbarcodegen18":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen18 =
                            selectedOption;
                    break;
                case "switchbarcodegen19":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen19 =
                            selectedOption;
                    break;
                case "switchbarcodegen20":
                    WidgetConfigureActivity.widgetConfigPrefDataModel.barcodeGen20 =
                            selectedOption;
                    break;
                default:
                    break;
            }
            // The whole model is logged after every call with non-null arguments, including names
            // that matched no slot.
            MyDebug.Log_d("___setSwitchOptionalString___", WidgetConfigureActivity
                    .widgetConfigPrefDataModel.toString());
        }
    }

    /**
     * Stores a delay list for an action-URL switch in the static model and ignores other names.
     * itemOption must not be null, because switching on a null String throws NullPointerException;
     * setSwitchOptionalString only calls this method after its own null check.
     */
    public static void setWebActionDelayString(String itemOption, String selectedOption) {
        switch (itemOption) {
            case "switchactionurl01":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay01 = selectedOption;
                break;
            case "switchactionurl02":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay02 = selectedOption;
                break;
            case "switchactionurl03":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay03 = selectedOption;
                break;
            case "switchactionurl04":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay04 = selectedOption;
                break;
            case "switchactionurl05":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay05 = selectedOption;
                break;
            case "switchactionurl06":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay06 = selectedOption;
                break;
            case "switchactionurl07":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay07 = selectedOption;
                break;
            case "switchactionurl08":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay08 = selectedOption;
                break;
            case "switchactionurl09":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay09 = selectedOption;
                break;
            case "switchactionurl10":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay10 = selectedOption;
                break;
            case "switchactionurl11":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay11 = selectedOption;
                break;
            case "switchactionurl12":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay12 = selectedOption;
                break;
            case "switchactionurl13":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay13 = selectedOption;
                break;
            case "switchactionurl14":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay14 = selectedOption;
                break;
            case "switchactionurl15":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay15 = selectedOption;
                break;
            case "switchactionurl16":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay16 = selectedOption;
                break;
            case "switchactionurl17":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay17 = selectedOption;
                break;
            case "switchactionurl18":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay18 = selectedOption;
                break;
            case "switchactionurl19":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay19 = selectedOption;
                break;
            case "switchactionurl20":
                WidgetConfigureActivity.widgetConfigPrefDataModel.webactionDelay20 = selectedOption;
                break;
            default:
                break;
        }
    }

    /**
     * Writes every optional value of the model as a child element. Strings that are null or empty
     * are left out entirely, while the two integers are always written. On import an absent
     * element reads back as "", so leaving it out loses nothing.
     */
    public static void setXMLFileOptionalParameters(XmlSerializer mySerializer, final
    WidgetConfigPrefDataModel verifyDataModel) {
        writeXMLstring(mySerializer, PREF_WIDGET_APPQUERYSTRING, verifyDataModel.appQueryString);
        writeXMLint(mySerializer, PREF_WIDGET_APPQUERYOPTIONS, verifyDataModel.appQueryOptions);
        writeXMLint(mySerializer, PREF_WIDGET_ACTIVITYFILTERSELECT, verifyDataModel
                .activityFilterSelect);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT01, verifyDataModel
                .shortcutOption01);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT02, verifyDataModel
                .shortcutOption02);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT03, verifyDataModel
                .shortcutOption03);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT04, verifyDataModel
                .shortcutOption04);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT05, verifyDataModel
                .shortcutOption05);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT06, verifyDataModel
                .shortcutOption06);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT07, verifyDataModel
                .shortcutOption07);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT08, verifyDataModel
                .shortcutOption08);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT09, verifyDataModel
                .shortcutOption09);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT10, verifyDataModel
                .shortcutOption10);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT11, verifyDataModel
                .shortcutOption11);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT12, verifyDataModel
                .shortcutOption12);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT13, verifyDataModel
                .shortcutOption13);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT14, verifyDataModel
                .shortcutOption14);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT15, verifyDataModel
                .shortcutOption15);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT16, verifyDataModel
                .shortcutOption16);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT17, verifyDataModel
                .shortcutOption17);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT18, verifyDataModel
                .shortcutOption18);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT19, verifyDataModel
                .shortcutOption19);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONSHORTCUT20, verifyDataModel
                .shortcutOption20);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL01, verifyDataModel
                .webactionOption01);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL02, verifyDataModel
                .webactionOption02);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL03, verifyDataModel
                .webactionOption03);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL04, verifyDataModel
                .webactionOption04);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL05, verifyDataModel
                .webactionOption05);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL06, verifyDataModel
                .webactionOption06);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL07, verifyDataModel
                .webactionOption07);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL08, verifyDataModel
                .webactionOption08);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL09, verifyDataModel
                .webactionOption09);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL10, verifyDataModel
                .webactionOption10);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL11, verifyDataModel
                .webactionOption11);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL12, verifyDataModel
                .webactionOption12);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL13, verifyDataModel
                .webactionOption13);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL14, verifyDataModel
                .webactionOption14);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL15, verifyDataModel
                .webactionOption15);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL16, verifyDataModel
                .webactionOption16);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL17, verifyDataModel
                .webactionOption17);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL18, verifyDataModel
                .webactionOption18);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL19, verifyDataModel
                .webactionOption19);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONACTIONURL20, verifyDataModel
                .webactionOption20);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN01, verifyDataModel
                .wakeonlanOption01);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN02, verifyDataModel
                .wakeonlanOption02);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN03, verifyDataModel
                .wakeonlanOption03);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN04, verifyDataModel
                .wakeonlanOption04);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN05, verifyDataModel
                .wakeonlanOption05);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN06, verifyDataModel
                .wakeonlanOption06);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN07, verifyDataModel
                .wakeonlanOption07);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN08, verifyDataModel
                .wakeonlanOption08);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN09, verifyDataModel
                .wakeonlanOption09);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN10, verifyDataModel
                .wakeonlanOption10);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN11, verifyDataModel
                .wakeonlanOption11);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN12, verifyDataModel
                .wakeonlanOption12);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN13, verifyDataModel
                .wakeonlanOption13);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN14, verifyDataModel
                .wakeonlanOption14);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN15, verifyDataModel
                .wakeonlanOption15);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN16, verifyDataModel
                .wakeonlanOption16);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN17, verifyDataModel
                .wakeonlanOption17);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN18, verifyDataModel
                .wakeonlanOption18);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN19, verifyDataModel
                .wakeonlanOption19);
        writeXMLstring(mySerializer, PREF_WIDGET_OPTIONWAKEONLAN20, verifyDataModel
                .wakeonlanOption20);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY01, verifyDataModel
                .webactionDelay01);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY02, verifyDataModel
                .webactionDelay02);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY03, verifyDataModel
                .webactionDelay03);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY04, verifyDataModel
                .webactionDelay04);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY05, verifyDataModel
                .webactionDelay05);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY06, verifyDataModel
                .webactionDelay06);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY07, verifyDataModel
                .webactionDelay07);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY08, verifyDataModel
                .webactionDelay08);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY09, verifyDataModel
                .webactionDelay09);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY10, verifyDataModel
                .webactionDelay10);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY11, verifyDataModel
                .webactionDelay11);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY12, verifyDataModel
                .webactionDelay12);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY13, verifyDataModel
                .webactionDelay13);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY14, verifyDataModel
                .webactionDelay14);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY15, verifyDataModel
                .webactionDelay15);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY16, verifyDataModel
                .webactionDelay16);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY17, verifyDataModel
                .webactionDelay17);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY18, verifyDataModel
                .webactionDelay18);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY19, verifyDataModel
                .webactionDelay19);
        writeXMLstring(mySerializer, PREF_WIDGET_WEBACTIONDELAY20, verifyDataModel
                .webactionDelay20);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN01, verifyDataModel.barcodeGen01);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN02, verifyDataModel.barcodeGen02);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN03, verifyDataModel.barcodeGen03);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN04, verifyDataModel.barcodeGen04);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN05, verifyDataModel.barcodeGen05);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN06, verifyDataModel.barcodeGen06);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN07, verifyDataModel.barcodeGen07);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN08, verifyDataModel.barcodeGen08);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN09, verifyDataModel.barcodeGen09);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN10, verifyDataModel.barcodeGen10);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN11, verifyDataModel.barcodeGen11);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN12, verifyDataModel.barcodeGen12);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN13, verifyDataModel.barcodeGen13);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN14, verifyDataModel.barcodeGen14);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN15, verifyDataModel.barcodeGen15);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN16, verifyDataModel.barcodeGen16);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN17, verifyDataModel.barcodeGen17);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN18, verifyDataModel.barcodeGen18);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN19, verifyDataModel.barcodeGen19);
        writeXMLstring(mySerializer, PREF_WIDGET_BARCODEGEN20, verifyDataModel.barcodeGen20);
    }

    /**
     * Exports the list view's switch names and the model's settings as an indented UTF-8 XML file
     * at the given URI, then reports success or failure with a long toast. Element order matters
     * for the import check: "appwidget" is the first child so that isValidXMLFile finds it, and
     * the indentation supplies the whitespace that check expects before it. With no switches only
     * the empty root is written, which isValidXMLFile rejects. Only FileNotFoundException and
     * IOException are caught.
     */
    public static void writeFileContent(Uri fileUri, WidgetConfigureRecyclerView
                                                      widgetConfigureRecyclerView,
                                        Context context, final WidgetConfigPrefDataModel
                                                verifyDataModel) {

        try {
            ParcelFileDescriptor pfd = context.getContentResolver().
                    openFileDescriptor(fileUri, "w");
            // A null descriptor from the resolver ends the export with the error toast and no
            // success message.
            if (pfd == null) {
                Toast.makeText(context.getApplicationContext(), context.getString(R.string
                        .widgetconfig_exportxmlfileioerror), Toast.LENGTH_LONG).show();
                return;
            }
            pfd.getFileDescriptor();
            // The stream wraps the descriptor's file so that the serializer can write bytes into
            // it.
            FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
            XmlSerializer mySerializer = Xml.newSerializer();
            mySerializer.setOutput(fileOutputStream, "UTF-8");
            // With a null encoding argument, the declaration states the encoding given to
            // setOutput, and TRUE adds standalone="yes".
            mySerializer.startDocument(null, Boolean.TRUE);
            // Indentation is switched on before the root tag is opened, so the first child is
            // preceded by the line break and spaces that isValidXMLFile expects.
            mySerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output",
                    true);
            mySerializer.startTag(null, XMLSTANDARDTAG);
            // The list view is used without a check, so it must not be null here.
            int numItem = widgetConfigureRecyclerView.getItemCount();
            // Everything but the root depends on having at least one switch; a count of 0 leaves
            // the root empty.
            if (numItem > 0) {
                //Number of switches
                writeXMLint(mySerializer, PREF_PREFIX_KEY, numItem);
                // Names go out as "appwidget0", "appwidget1" and so on. The index gives the order
                // that parseXMLstring restores.
                for (int i = 0; i < numItem; i++) {
                    //list of switches
                    writeXMLstring(mySerializer, PREF_PREFIX_KEY + i, widgetConfigureRecyclerView
                            .getStrItem(i));
                }
                //entire config
                writeXMLint(mySerializer, PREF_WIDGET_COLOR, verifyDataModel.currentPickerColor);
                writeXMLint(mySerializer, PREF_WIDGET_TEXTFORE, verifyDataModel
                        .currentTextForeColor);
                writeXMLint(mySerializer, PREF_WIDGET_TEXTBACK, verifyDataModel
                        .currentTextBackColor);
                writeXMLint(mySerializer, PREF_WIDGET_SWITCHCOLORBASE, verifyDataModel
                        .currentSwitchColorBase);
                writeXMLint(mySerializer, PREF_WIDGET_SWITCHCOLORON, verifyDataModel
                        .currentSwitchColorOn);
                writeXMLint(mySerializer, PREF_WIDGET_SWITCHCOLOROFF, verifyDataModel
                        .currentSwitchColorOff);
                writeXMLint(mySerializer, PREF_WIDGET_SWITCHCOLORMATH, verifyDataModel
                        .currentSwitchColorMethod);
                // The old grid type is exported as a constant 0, matching the preference store;
                // the grid choice travels in the new grid element.
                writeXMLint(mySerializer, PREF_GRID_TYPE, 0);
                writeXMLint(mySerializer, PREF_GRID_NEWTYPE, verifyDataModel
                        .enhancedSpinnerSelection);
                writeXMLint(mySerializer, PREF_WIDGET_ICONSIZE, verifyDataModel.iconsize);
                writeXMLint(mySerializer, PREF_WIDGET_TEXTSIZE, verifyDataModel.textsize);
                writeXMLint(mySerializer, PREF_WIDGET_TEXTWIDTH, verifyDataModel.textwidth);
                writeXMLint(mySerializer, PREF_WIDGET_TEXTFLAGS, verifyDataModel.textflags);
                writeXMLint(mySerializer, PREF_WIDGET_TEXTMAXLEN, verifyDataModel.textmaxlength);
                writeXMLint(mySerializer, PREF_WIDGET_TEXTMAXLINES, verifyDataModel
                        .textmaxlines);
                writeXMLint(mySerializer, PREF_WIDGET_SPACEITEMS, verifyDataModel.spaceitems);
                writeXMLint(mySerializer, PREF_WIDGET_SPACEITEMSBIS, verifyDataModel
                        .spaceitemsbis);
                // The category is exported under the XML-only element name, which parseXMLstring
                // reads before the preference-key name.
                writeXMLint(mySerializer, PREF_WIDGET_CATEGORYPREFXML, verifyDataModel
                        .categorySelector);
                writeXMLint(mySerializer, PREF_WIDGET_ROUNDCORNERSIZE, verifyDataModel
                        .currentRoundCornerSize);
                // Each boolean becomes 1 or 0, because the importer reads these elements with
                // getXMLint and treats any non-zero value as true.
                if (verifyDataModel.emptyareascallsettings) {
                    writeXMLint(mySerializer, PREF_WIDGET_USEEMPTYAREAS, 1);
                } else {
                    writeXMLint(mySerializer, PREF_WIDGET_USEEMPTYAREAS, 0);
                }
                if (verifyDataModel.hideTextFlag) {
                    writeXMLint(mySerializer, PREF_WIDGET_TEXTHIDDEN, 1);
                } else {
                    writeXMLint(mySerializer, PREF_WIDGET_TEXTHIDDEN, 0);
                }
                if (verifyDataModel.drawiconwithcoloronoff) {
                    writeXMLint(mySerializer, PREF_WIDGET_FILLICONSCOLORONOFF, 1);
                } else {
                    writeXMLint(mySerializer, PREF_WIDGET_FILLICONSCOLORONOFF, 0);
                }
                if (verifyDataModel.enabledaynightmode) {
                    writeXMLint(mySerializer, PREF_WIDGET_ENABLEDAYNIGHT, 1);
                } else {
                    writeXMLint(mySerializer, PREF_WIDGET_ENABLEDAYNIGHT, 0);
                }
                if (verifyDataModel.useCustomRoundCorners) {
                    writeXMLint(mySerializer, PREF_WIDGET_USECUSTOMROUNDCORNERS, 1);
                } else {
                    writeXMLint(mySerializer, PREF_WIDGET_USECUSTOMROUNDCORNERS, 0);
                }
                // Optional strings come last, after all layout values and still inside the root
                // element.
                setXMLFileOptionalParameters(mySerializer, verifyDataModel);
            }
            // The root is closed whether or not any children were written, so even an empty export
            // is a complete document.
            mySerializer.endTag(null, XMLSTANDARDTAG);
            mySerializer.endDocument();
            mySerializer.flush();
            // flush has already pushed buffered text into the stream; the stream is closed before
            // the descriptor.
            fileOutputStream.close();
            pfd.close();
        } catch (final FileNotFoundException e) {
            // Any open or write failure shows the error toast and returns before the success
            // toast.
            MyDebug.printStackTrace(e);
            Toast.makeText(context.getApplicationContext(), context.getString(R.string
                    .widgetconfig_exportxmlfileioerror), Toast.LENGTH_LONG).show();
            return;
        } catch (final IOException e) {
            MyDebug.printStackTrace(e);
            Toast.makeText(context.getApplicationContext(), context.getString(R.string
                    .widgetconfig_exportxmlfileioerror), Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only when neither caught exception occurred.
        Toast.makeText(context.getApplicationContext(), context.getString(R.string
                .widgetconfig_exportxmlfilesuccess), Toast.LENGTH_LONG).show();
    }

    /**
     * Writes one element, named by the key prefix without underscores, that holds the value in
     * decimal; for example, icon size 48 becomes a "widgeticonsize" element with text 48. Unlike
     * writeXMLstring it writes every value, zero and negatives included. An IOException is logged
     * and the export goes on with the next element.
     */
    private static void writeXMLint(XmlSerializer mySerializer, String strTag, int tagValue) {
        try {
            strTag = strTag.replace("_", "");
            mySerializer.startTag(null, strTag);
            mySerializer.text(String.valueOf(tagValue));
            mySerializer.endTag(null, strTag);
        } catch (final IOException e) {
            MyDebug.printStackTrace(e);
        }
    }

    /**
     * Writes one text element, or nothing when the tag or value is empty or the value is null. The
     * importer reads a missing element as "", so empty slots stay empty after a round trip.
     * Characters such as & and < in the value are escaped by the serializer.
     */
    private static void writeXMLstring(XmlSerializer mySerializer, String strTag, String tagValue) {
        if ((strTag.isEmpty()) || (tagValue == null) || (tagValue.isEmpty())) return;
        try {
            // Underscores are stripped from the tag exactly as getXMLstring strips them from the
            // name it looks up.
            strTag = strTag.replace("_", "");
            mySerializer.startTag(null, strTag);
            mySerializer.text(tagValue);
            mySerializer.endTag(null, strTag);
        } catch (final IOException e) {
            MyDebug.printStackTrace(e);
        }
    }
}
