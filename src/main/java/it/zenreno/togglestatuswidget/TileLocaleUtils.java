/*
 * Static one-line wrappers over platform calls: tile state setters, compact HTML parsing, the
 * first locale of a list, and the display name of a locale's numbers keyword value.
 */
package it.zenreno.togglestatuswidget;

import android.icu.util.ULocale;
import android.os.LocaleList;
import android.service.quicksettings.Tile;
import android.text.Html;
import android.text.Spanned;

import java.util.Locale;

public abstract class TileLocaleUtils {

    public static void setTileInactive(Tile tile) {
        tile.setState(Tile.STATE_INACTIVE);
    }

    public static void setTileActive(Tile tile) {
        tile.setState(Tile.STATE_ACTIVE);
    }

    public static Spanned htmlToSpanned(String text) {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
    }

    public static Locale getFirstLocale(LocaleList localeList) {
        return localeList.get(0);
    }

    public static String getNumbersKeywordValue(String locale, ULocale uLocale) {
        // Reads the "numbers" keyword from the locale string and localizes its display name into
        // uLocale.
        return ULocale.getDisplayKeywordValue(locale, "numbers", uLocale);
    }
}
