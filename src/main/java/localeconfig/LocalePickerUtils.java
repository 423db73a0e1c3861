package localeconfig;

import java.util.Locale;

/**
 * Labels for the language list: the display name of a locale in the given language, with its
 * first letter upper-cased in that language (e.g. "italiano" becomes "Italiano").
 */
public final class LocalePickerUtils {

    private LocalePickerUtils() {
    }

    public static String localeDisplayName(Locale locale, Locale displayLocale) {
        if (locale == null) {
            return "";
        }
        Locale inLocale = (displayLocale == null) ? Locale.getDefault() : displayLocale;
        String name = locale.getDisplayName(inLocale);
        if (name == null || name.isEmpty()) {
            return "";
        }
        return name.substring(0, 1).toUpperCase(inLocale) + name.substring(1);
    }
}
