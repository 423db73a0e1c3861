/*
 * Reads a locale-config XML resource and returns the tags of its direct locale children, sorted.
 * Each child one level below the root is either read through the LocaleConfigLocale styleable or
 * skipped with its subtree, until the root closes or the document ends.
 */
package app.barcode.internal;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.core.os.LocaleListCompat;
import it.zenreno.libs.supportutils.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParserException;

public abstract class LocaleConfigParser {
    public static CharSequence[] localeDisplayNames;
    public static CharSequence[] localeNames;
    public static CharSequence[] localeTags;

    public static ArrayList readLocaleConfig(XmlResourceParser xmlResourceParser, Resources resources) throws IOException, XmlPullParserException {
        // 1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG
        int next = xmlResourceParser.next();
        // Events before the root are passed over; if END_DOCUMENT comes first, the check below
        // throws "No start tag found".
        while (next != 2 && next != 1) {
            next = xmlResourceParser.next();
        }
        if (next != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        if (!xmlResourceParser.getName().equals("locale-config")) {
            throw new XmlPullParserException("Unexpected start tag: found " + xmlResourceParser.getName() + ", expected locale-config");
        }
        int depth = xmlResourceParser.getDepth();
        AttributeSet asAttributeSet = Xml.asAttributeSet(xmlResourceParser);
        ArrayList arrayList = new ArrayList();
        while (true) {
            int event = xmlResourceParser.next();
            // An END_TAG has the depth of its START_TAG, so this ends when locale-config closes;
            // with the root at depth 1, locale children sit at depth 2 and deeper elements are not
            // collected.
            if (event == 1 || (event == 3 && xmlResourceParser.getDepth() == depth)) {
                break;
            }
            if (event == 2 && xmlResourceParser.getDepth() == depth + 1) {
                if ("locale".equals(xmlResourceParser.getName())) {
                    // Attribute index 0 holds the locale tag; the TypedArray is recycled before
                    // the value is stored.
                    TypedArray obtainAttributes = resources.obtainAttributes(asAttributeSet, R.styleable.LocaleConfigLocale);
                    String string = obtainAttributes.getString(0);
                    obtainAttributes.recycle();
                    arrayList.add(string);
                } else {
                    // Skip the unknown element together with its children
                    int skipDepth = xmlResourceParser.getDepth();
                    int skipEvent;
                    do {
                        skipEvent = xmlResourceParser.next();
                    } while (skipEvent != 1 && (skipEvent != 3 || xmlResourceParser.getDepth() > skipDepth));
                }
            }
        }
        // For example ["fr", "en-US", "de"] sorts to ["de", "en-US", "fr"] and joins as
        // "de,en-US,fr"; an empty list joins as "".
        Collections.sort(arrayList);
        StringBuilder sb = new StringBuilder();
        Iterator iterator = arrayList.iterator();
        if (iterator.hasNext()) {
            while (true) {
                sb.append((CharSequence) iterator.next());
                if (!iterator.hasNext()) break;
                sb.append((CharSequence) ",");
            }
        }
        String.valueOf(LocaleListCompat.forLanguageTags(sb.toString()));
        return arrayList;
    }
}
