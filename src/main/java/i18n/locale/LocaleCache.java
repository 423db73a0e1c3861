/*
 * Keeps one CachedLocale per language tag in a static map, so Locales with the same tag share a
 * single instance that forLocale creates on first request and returns on later ones.
 */
package i18n.locale;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;


/**
 * Caches {@link CachedLocale} instances by language tag.
 */
public abstract class LocaleCache {

    public static final HashMap cache = new HashMap<>();

    public static CachedLocale forLocale(final Locale key) {
        final String languageTag = key.toLanguageTag();
        // lookups whose results are discarded
        cache.containsKey(languageTag);
        CachedLocale cachedLocale2;
        // The key is the tag, not the Locale, so the first Locale seen for a tag is the one stored
        // and returned afterwards.
        if (!cache.containsKey(languageTag)) {
            cachedLocale2 = new CachedLocale(key);
            cache.put(languageTag, cachedLocale2);
        } else {
            cachedLocale2 = (CachedLocale) cache.get(languageTag);
        }
        return cachedLocale2;
    }

}
