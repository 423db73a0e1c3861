package it.zenreno.togglestatuswidget.ui;

import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Locales of the system and of the app, with their names, for the debug log of the language
 * settings.
 */
public final class LocaleStore {

    private LocaleStore() {
    }

    /**
     * A locale with the names the language settings show for it.
     */
    public static final class LocaleInfo {
        private final Locale locale;
        private final boolean appCurrentLocale;
        private final boolean systemLocale;

        LocaleInfo(Locale locale, boolean appCurrentLocale, boolean systemLocale) {
            this.locale = locale;
            this.appCurrentLocale = appCurrentLocale;
            this.systemLocale = systemLocale;
        }

        public String getFullNameInUiLanguage() {
            return locale.getDisplayName(Locale.getDefault());
        }

        public String getFullNameNative() {
            return locale.getDisplayName(locale);
        }

        public String getFullCountryNameNative() {
            return locale.getDisplayCountry(locale);
        }

        public boolean isAppCurrentLocale() {
            return appCurrentLocale;
        }

        public boolean isSystemLocale() {
            return systemLocale;
        }

        @Override
        public String toString() {
            return locale.toLanguageTag();
        }
    }

    /**
     * The locales of the system, in their order of preference.
     */
    public static List<LocaleInfo> getSystemCurrentLocaleInfo() {
        LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        Locale appLocale = AppCompatDelegate.getApplicationLocales().get(0);
        List<LocaleInfo> infos = new ArrayList<>();
        for (int i = 0; i < locales.size(); i++) {
            Locale locale = locales.get(i);
            infos.add(new LocaleInfo(locale, locale.equals(appLocale), true));
        }
        return infos;
    }

    /**
     * The default locale; with translatedOnly the country is left out.
     */
    public static LocaleInfo getSystemDefaultLocaleInfo(boolean translatedOnly) {
        Locale locale = Locale.getDefault();
        if (translatedOnly) {
            locale = new Locale(locale.getLanguage());
        }
        return new LocaleInfo(locale, false, true);
    }

    /**
     * The locale chosen for the app, or null when the app follows the system.
     */
    public static LocaleInfo getAppCurrentLocaleInfo(Context context, String packageName) {
        LocaleListCompat appLocales = AppCompatDelegate.getApplicationLocales();
        if (context == null || packageName == null || appLocales.isEmpty()) {
            return null;
        }
        return new LocaleInfo(appLocales.get(0), true, false);
    }
}
