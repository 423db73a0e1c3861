/*
 * Exports and imports the app's settings as an XML file picked through the Storage Access
 * Framework. registerActivityLaunchersListeners must run first: it stores the activity used for
 * reading files, writing files and showing toasts, builds the root tag name from the package name,
 * and attaches one click listener to the import and export preferences. The two static launchers
 * must also be assigned before openFile or saveFile do anything. On import, the chosen URI is read
 * into a string, its opening events are checked with a pull parser, and it is then parsed into a
 * DOM Document and handed to SettingsUtils.settingsReadFromXmlFile. On export, a serializer writes
 * the root tag, a timestamp header element and whatever SettingsUtils.settingsWritetoXmlFile
 * emits, and the getXML and writeXML helpers remove underscores from preference keys to form
 * element names on both sides.
 */
package it.zenreno.togglestatuswidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Xml;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;


import androidx.activity.result.ActivityResultLauncher;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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

final class SettingsFileXmlSupport
{
    /**
     * Name of the header element that must come right after the root tag; export writes the
     * current timestamp as its text, and validation only requires that text to be non-empty.
     */
    private static final String PREF_PREFIX_KEY = "appsettingsheader";
    // Since the proper QUALIFIED_NAME can only generated with getPackageName() and we can't do it as constant
    // the user of the class must do it "manually"
    private static String XMLSTANDARDTAG = "";


    /** Disable constructor to prevent instantiation. */
    private SettingsFileXmlSupport()
    {
        // Also stops instantiation through reflection, because the private constructor still runs
        // and throws.
        throw new RuntimeException("Utility Class");
    }


    /**
     * Searches the whole document for elements named after the key with underscores removed, so
     * "flag_a" becomes tag "flaga". The stored value is used only when exactly one match exists
     * and its text is non-empty; a null document, no match, duplicates or empty text all give
     * defaultValue. The text is compared case-insensitively, so "TRUE" gives true and "1" gives
     * false.
     */
    public static boolean getXMLbool(Document xmlDoc, String indexTagProximity, boolean defaultValue)
    {
        List<String> listText = new ArrayList<>();

        if (xmlDoc != null)
        {
            // Merges adjacent text nodes so that getTextContent returns one complete string; this
            // is repeated on every lookup.
            xmlDoc.getDocumentElement().normalize();

            NodeList nodeList = xmlDoc.getElementsByTagName(indexTagProximity.replace("_", ""));

            for (int i = 0; i < nodeList.getLength(); i++)
                listText.add(nodeList.item(i).getTextContent());
        }

        if ((listText.size() == 1) && (!listText.get(0).isEmpty()))
        {
            return (listText.get(0).equalsIgnoreCase("true"));
        }
        else
            return defaultValue;
    }


    /**
     * Uses the same lookup rule as getXMLbool. The single non-empty text goes to Integer.parseInt,
     * so "12" gives 12, while "abc" or " 12" throws NumberFormatException to the caller instead of
     * returning defaultValue.
     */
    public static int getXMLint(Document xmlDoc, String indexTagProximity, int defaultValue)
    {
        List<String> listText = new ArrayList<>();

        if (xmlDoc != null)
        {
            xmlDoc.getDocumentElement().normalize();

            NodeList nodeList = xmlDoc.getElementsByTagName(indexTagProximity.replace("_", ""));

            for (int i = 0; i < nodeList.getLength(); i++)
                listText.add(nodeList.item(i).getTextContent());
        }

        if ((listText.size() == 1) && (!listText.get(0).isEmpty()))
            return (Integer.parseInt(listText.get(0)));
        else
            return defaultValue;
    }

    /**
     * Returns "" for a null document, a missing element, duplicates and empty text alike, so
     * callers cannot tell these cases apart from a stored empty value.
     */
    public static String getXMLstring(Document xmlDoc, String indexTagProximity)
    {
        List<String> listText = new ArrayList<>();

        if (xmlDoc != null)
        {
            xmlDoc.getDocumentElement().normalize();

            NodeList nodeList = xmlDoc.getElementsByTagName(indexTagProximity.replace("_", ""));

            for (int i = 0; i < nodeList.getLength(); i++)
                listText.add(nodeList.item(i).getTextContent());
        }

        if ((listText.size() == 1) && (!listText.get(0).isEmpty()))
            return (listText.get(0));
        else
            return "";
    }

    /**
     * Checks only the first few pull events and never reads the rest of the file; the full DOM
     * parse later rejects malformed remainders. The events must be exactly: root start tag, text,
     * header start tag, text, end tag. The first text event is the whitespace that indented export
     * puts between the two tags, so a compact file with no whitespace after the root tag fails. If
     * registration has not run, XMLSTANDARDTAG is "" and no root name can match, so every file is
     * rejected.
     */
    private static boolean isValidXMLFile(String xml) throws IOException, XmlPullParserException
    {
        boolean retValue = false;

        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        parserFactory.setNamespaceAware(true);

        XmlPullParser parser = parserFactory.newPullParser();
        parser.setInput(new StringReader(xml));

        // A parser that has just been given its input reports START_DOCUMENT before any call to
        // next.
        int eventType = parser.getEventType();

        // Expected layout: <standardTag> text <headerTag>indexTag</headerTag>
        if (eventType == XmlPullParser.START_DOCUMENT)
        {
            MyDebug.println("Start document");

            if (parser.next() == XmlPullParser.START_TAG)
            {
                MyDebug.println("Start tag");
                String standardTag = parser.getName();
                MyDebug.println(standardTag);

                eventType = parser.next();
                MyDebug.println(String.valueOf(eventType));

                if (eventType == XmlPullParser.TEXT)
                {
                    MyDebug.println("Text tag");

                    if (parser.next() == XmlPullParser.START_TAG)
                    {
                        MyDebug.println("Start tag");
                        String headerTag = parser.getName();
                        MyDebug.println(headerTag);

                        if (parser.next() == XmlPullParser.TEXT)
                        {
                            MyDebug.println("Text tag");
                            String indexTag = parser.getText();
                            MyDebug.println(indexTag);

                            if (parser.next() == XmlPullParser.END_TAG)
                            {
                                MyDebug.println("End tag");

                                // Both names must match exactly (compareTo equals 0); the header
                                // text, which is the export timestamp, only has to be non-empty.
                                if ((standardTag.compareTo(XMLSTANDARDTAG) == 0) && (headerTag.compareTo(PREF_PREFIX_KEY.replace("_", "")) == 0))
                                {
                                    try
                                    {
                                        MyDebug.println(String.valueOf(indexTag.length()));

                                        if (indexTag.length() > 0)
                                        {
                                            retValue = true;
                                            MyDebug.println("__It is a valid XML file__");
                                        }
                                        else
                                            retValue = false;
                                    }
                                    catch (NumberFormatException e)
                                    {
                                        retValue = false;
                                        MyDebug.printStackTrace(e);
                                    }
                                }

                                // Diagnostic log only; the result does not depend on it.
                                if (MyDebug.getCurrentDebugState())
                                    MyDebug.Log_d("__indexTag__", "indexTag = " + indexTag + " -> standardTag = " + standardTag + " -> retValue = " + retValue);
                            }
                        }
                    }
                }
            }
        }

        //finished reading XML file
        return retValue;
    }

    //
    // -----------------------------------------------------------------------------------------
    //

    static ActivityResultLauncher<Intent> launchOpenFileActivity;  // Must be registered
    /**
     * While either launcher is null, the matching openFile or saveFile call does nothing and gives
     * no feedback.
     */
    static ActivityResultLauncher<Intent> launchSaveFileActivity;  // Must be registered

    /**
     * The most recently registered activity, shared by every static method here for the content
     * resolver, toasts and SettingsUtils calls. When it is null, reads return "", writes fail, and
     * parsed settings are not applied.
     */
    private static FragmentActivity mainFragmentActivity = null;

    /**
     * Asks the system picker for an openable document of type text/xml. Any exception from
     * launching, such as no app handling the intent, is logged and shown as a "not supported"
     * toast.
     */
    public static void openFile()
    {
        if (launchOpenFileActivity != null)
        {
            try
            {
                // Uses the SAF, Storage Access Framework...
                Intent openFileIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                openFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                openFileIntent.setType("text/xml");

                // Launch the activity and get the returned value
                launchOpenFileActivity.launch(openFileIntent);
            }
            catch (Exception e)
            {
                if (e.getMessage() != null)
                    MyDebug.Log_e("___RUNTIME_EXCEPTION___", e.getMessage());

                Context tempContext = mainFragmentActivity;
                if (tempContext != null)
                    Toast.makeText(tempContext, tempContext.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Import entry point for the URI chosen in the picker. A null URI leads to the invalid-file
     * toast, while a read error returns without any message. Exceptions from validation or parsing
     * are logged and shown as the invalid-file toast when an activity is registered.
     */
    public static void openFileActivity(Uri uri)
    {
        String xmlData = null;

        if (uri != null)
        {
            try
            {
                // Code to process the selected input
                xmlData = readFileContent(uri);
            }
            catch (IOException e)
            {
                return;
            }
        }

        try
        {
            // The null check comes first so that a null URI skips validation and goes straight to
            // the invalid-file toast; parsing runs only after the header check passes.
            if ((xmlData != null) && isValidXMLFile(xmlData))
            {
                parseXMLstring(xmlData);
            }
            else
            {
                Toast.makeText(mainFragmentActivity,
                        mainFragmentActivity.getString(R.string.widgetconfig_notXMLvalidfile),
                        Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            MyDebug.printStackTrace(e);

            if (mainFragmentActivity != null)
                Toast.makeText(mainFragmentActivity,
                        mainFragmentActivity.getString(R.string.widgetconfig_notXMLvalidfile),
                        Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parse and parser-configuration errors are only logged and leave doc null. In that case no
     * settings are applied and, unlike a failed validation, no toast is shown.
     */
    private static void parseXMLstring(String xmlString)
    {
        // Instantiate the parser
        Document doc = null;                    // Get the instance of the XML Document when received and successfully parsed
        // Encoding to UTF-8 matches the encoding that writeFileContent declares in startDocument,
        // which the DOM parser honours.
        InputStream in = new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8));

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder;
        try
        {
            dBuilder = dbFactory.newDocumentBuilder();
            try
            {
                doc = dBuilder.parse(in);
            }
            catch (IOException | SAXException e)
            {
                MyDebug.printStackTrace(e);
            }

        }
        catch (ParserConfigurationException e)
        {
            MyDebug.printStackTrace(e);
        }

        if ((mainFragmentActivity != null) && (doc != null))
        {
            SettingsUtils.settingsReadFromXmlFile(mainFragmentActivity, doc);
        }
    }

    /**
     * Reads the document line by line and joins the lines with "\n", so line endings are
     * normalised and a trailing newline is added. With no registered activity or a null stream the
     * result is "". An empty string reaches START_DOCUMENT then END_DOCUMENT in the validator, so
     * it ends as the invalid-file toast.
     */
    private static String readFileContent(Uri uri) throws IOException
    {
        InputStream inputStream = null;
        BufferedReader reader = null;

        if (mainFragmentActivity != null)
            inputStream = mainFragmentActivity.getContentResolver().openInputStream(uri);

        if (inputStream != null)
            reader = new BufferedReader(new InputStreamReader(inputStream));

        StringBuilder stringBuilder = new StringBuilder();

        try
        {
            if (reader != null)
            {
                String currentLine;
                while ((currentLine = reader.readLine()) != null)
                {
                    stringBuilder.append(currentLine).append("\n");
                }
            }
        }
        finally
        {
            // Closing the underlying stream in finally releases the document even when readLine
            // throws; the reader wraps this stream and needs no separate close.
            if (inputStream != null)
                inputStream.close();
        }

        return stringBuilder.toString();
    }

    /**
     * This is part of the SETTINGS File handling!
     * Stores the activity and registers the listener on the import and export preferences
     */
    public static void registerActivityLaunchersListeners(
            FragmentActivity activity, PreferenceFragmentCompat fragment, Preference.OnPreferenceClickListener listener)
    {
        // The activity and root tag are stored before the null checks below, so the tag is ready
        // even when no listener is attached. For package "com.example.app" the tag is
        // "com.example.app_XMLFormatSettingsFile".
        mainFragmentActivity = activity;

        // OK Now it's safe to initiate the value
        // Since we cannot call getPackageName() as constant we must do it "now"
        if (mainFragmentActivity != null)
            XMLSTANDARDTAG = mainFragmentActivity.getPackageName().concat("_XMLFormatSettingsFile");

        if ((fragment == null) || (listener == null))
            return;

        Preference pref;
        // Both buttons share one listener, so that listener must tell import from export by the
        // preference key.
        pref = fragment.findPreference("button_importsettings");
        if(pref != null)
            pref.setOnPreferenceClickListener(listener);

        pref = fragment.findPreference("button_exportsettings");
        if(pref != null)
            pref.setOnPreferenceClickListener(listener);
    }


    /**
     * Opens the system create-document picker and suggests the name "tsw_settings_" followed by a
     * yyyyMMdd_HHmmss timestamp in the default locale and ".xml". Launch failures are handled the
     * same way as in openFile.
     */
    public static void saveFile()
    {
        if (launchSaveFileActivity != null)
        {
            try
            {
                final DateFormat dtf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                String timestamp = dtf.format(new Date());

                // Uses the SAF, Storage Access Framework...
                Intent saveFileIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                saveFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                saveFileIntent.setType("text/xml");
                saveFileIntent.putExtra(Intent.EXTRA_TITLE, "tsw_settings_" + timestamp + ".xml");

                // Launch the activity and get the returned value
                launchSaveFileActivity.launch(saveFileIntent);
            }
            catch (Exception e)
            {
                if (e.getMessage() != null)
                    MyDebug.Log_e("___RUNTIME_EXCEPTION___", e.getMessage());

                Context tempContext = mainFragmentActivity;
                if (tempContext != null)
                    Toast.makeText(tempContext, tempContext.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A null URI, as when the picker is cancelled, writes nothing and shows no toast.
     */
    public static void saveFileActivity(Uri uri)
    {
        if (uri != null)
            writeFileContent(uri);
    }

    /**
     * Opens the chosen document in "w" mode and serializes the settings to it. mWriteSuccess
     * becomes true only after every step including the closes, so an IOException anywhere shows
     * the I/O error toast. Runtime exceptions from the serializer still propagate after the
     * finally block closes the resources.
     */
    private static void writeFileContent(Uri uri)
    {
        ParcelFileDescriptor pfd = null;
        FileOutputStream fileOutputStream = null;
        boolean mWriteSuccess = false;

        try
        {
            if (mainFragmentActivity != null)
                pfd = mainFragmentActivity.getContentResolver().openFileDescriptor(uri, "w");

            if (pfd != null)
            {
                // Code to process the selected input
                pfd.getFileDescriptor();
                fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());


                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(fileOutputStream, "UTF-8");

                serializer.startDocument(null, true);
                // Indented output puts whitespace text between the root and header tags, which is
                // the TEXT event that isValidXMLFile requires before the header.
                serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

                //
                // To have the proper QUALIFIED_NAME for the document we need to get the package name
                // and to do this this work in a simple class we must call the getPackageName()
                // For this reason it's now stored in a static variable
                serializer.startTag(null, XMLSTANDARDTAG);

                //
                // Serialize/Write our custom entry
                // This will have the current timestamp as value, used in the CUSTOM TAG validation
                final DateFormat dtf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                String timestamp = dtf.format(new Date());
                // The header must be the first child of the root, because the validator only looks
                // at that position.
                writeXMLstring(serializer, PREF_PREFIX_KEY, timestamp);

                //
                // Get ALL the current settings
                SettingsUtils.settingsWritetoXmlFile(mainFragmentActivity, serializer);

                //
                // Done serializing the file
                serializer.endTag(null, XMLSTANDARDTAG);
                serializer.endDocument();
                // Flushing before closing the file output stream pushes the serializer's buffered
                // text into the file.
                serializer.flush();

                fileOutputStream.close();
                pfd.close();

                mWriteSuccess = true;
            }
        }
        catch (IOException e)
        {
            MyDebug.printStackTrace(e);
        }
        finally
        {
            try
            {
                if (fileOutputStream != null)
                    fileOutputStream.close();
                if (pfd != null)
                    pfd.close();
            }
            catch (IOException e)
            {
                MyDebug.printStackTrace(e);
            }
        }

        // Success is reported only for a completed write; when there is no activity, pfd stays
        // null and the failure toast is skipped.
        if (mWriteSuccess)
        {
            Toast.makeText(mainFragmentActivity,
                    mainFragmentActivity.getString(R.string.widgetconfig_exportxmlfilesuccess),
                    Toast.LENGTH_LONG).show();
        }
        else
        {
            if (mainFragmentActivity != null)
                Toast.makeText(mainFragmentActivity,
                        mainFragmentActivity.getString(R.string.widgetconfig_exportxmlfileioerror),
                        Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes an element named after the key with underscores removed, holding "true" or "false",
     * which is the form getXMLbool reads back. An IOException is only logged and can leave a
     * partly written element.
     */
    public static void writeXMLbool(XmlSerializer serializer, String pref_name, boolean pref_value)
    {
        try
        {
            String preferenceName = pref_name.replace("_", "");
            serializer.startTag(null, preferenceName);
            serializer.text(String.valueOf(pref_value));
            serializer.endTag(null, preferenceName);
        }
        catch (IOException e)
        {
            MyDebug.printStackTrace(e);
        }
    }

    /**
     * Writes the decimal text of the value, which getXMLint reads back with Integer.parseInt; for
     * example -3 becomes "-3".
     */
    public static void writeXMLint(XmlSerializer serializer, String pref_name, int pref_value)
    {
        try
        {
            String preferenceName = pref_name.replace("_", "");
            serializer.startTag(null, preferenceName);
            serializer.text(String.valueOf(pref_value));
            serializer.endTag(null, preferenceName);
        }
        catch (IOException e)
        {
            MyDebug.printStackTrace(e);
        }
    }

    /**
     * String.valueOf turns a null value into the text "null", which getXMLstring later returns as
     * a literal string.
     */
    public static void writeXMLstring(XmlSerializer serializer, String pref_name, String pref_value)
    {
        try
        {
            String preferenceName = pref_name.replace("_", "");
            serializer.startTag(null, preferenceName);
            serializer.text(String.valueOf(pref_value));
            serializer.endTag(null, preferenceName);
        }
        catch (IOException e)
        {
            MyDebug.printStackTrace(e);
        }
    }

}
