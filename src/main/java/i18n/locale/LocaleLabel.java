/*
 * Holds a Locale with a language name and a region name as three immutable fields; toString builds
 * "(locale / language / " and passes it, the region name and a closing parenthesis to
 * AndroidUtils.appendTwo.
 */
package i18n.locale;

import app.scheduling.AndroidUtils;

import java.util.Locale;

/**
 * This class stores a Locale associated with its labels.
 */
public final class LocaleLabel {

    public final String regionName;
    public final String languageName;
    public final Locale locale;

    public LocaleLabel(final Locale locale, final String description, final String regionName) {
        this.locale = locale;
        // The description argument is stored as the language name.
        this.languageName = description;
        this.regionName = regionName;
    }

    @Override
    public final String toString() {
        return AndroidUtils.appendTwo(new StringBuilder("(").append(this.locale).append(" / ").append(this.languageName).append(" / "), this.regionName, ")");
    }

}
