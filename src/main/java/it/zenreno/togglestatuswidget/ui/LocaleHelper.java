package it.zenreno.togglestatuswidget.ui;

import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.RequiresApi;

import java.util.Locale;

/**
 * Names of a locale list for the debug log of the language settings.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    /**
     * The display names of the first maxLocales locales, separated by ", ", in displayLocale (the
     * default locale when null).
     */
    @RequiresApi(Build.VERSION_CODES.N)
    public static String getDisplayLocaleList(LocaleList locales, Locale displayLocale, int maxLocales) {
        Locale inLocale = (displayLocale == null) ? Locale.getDefault() : displayLocale;
        StringBuilder names = new StringBuilder();
        int count = Math.min(maxLocales, locales.size());
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                names.append(", ");
            }
            names.append(locales.get(i).getDisplayName(inLocale));
        }
        return names.toString();
    }
}
