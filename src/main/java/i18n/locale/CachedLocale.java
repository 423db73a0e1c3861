/*
 * Wraps a Locale together with its language tag, computed once in the constructor, and a display
 * name filled in on first request; toString returns the tag.
 */
package i18n.locale;

import java.io.Serializable;
import java.util.Locale;

import localeconfig.LocalePickerUtils;

/**
 * This class is for storing Locale objects in the LocaleCache.
 */
public final class CachedLocale implements Serializable {

    public final Locale locale;
    public final String languageTag;
    public String displayName;

    public CachedLocale(final Locale locale) {
        this.locale = locale;
        this.languageTag = locale.toLanguageTag();
        if (!locale.getCountry().isEmpty()) {
            new Locale.Builder().setLocale(locale).setRegion("").setExtension('u', "").build();
        }
    }

    // Computed lazily on first use
    public final String getDisplayName() {
        // Null marks the name as not yet computed, so LocalePickerUtils is called at most once per
        // instance unless it returns null.
        if (displayName == null) {
            displayName = LocalePickerUtils.localeDisplayName(locale, locale);
        }
        return displayName;
    }

    @Override
    public final String toString() {
        return languageTag;
    }

}
