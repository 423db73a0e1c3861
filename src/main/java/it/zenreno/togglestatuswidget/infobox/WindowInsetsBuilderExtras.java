/*
 * Static forwarders set individual inset kinds on a caller-supplied WindowInsets.Builder, and one
 * more title-cases text through ICU's CaseMap.Title. The builder is changed in place; only the
 * title-casing method returns a value.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.graphics.Insets;
import android.icu.text.CaseMap;
import android.view.WindowInsets;

import java.util.Locale;

public abstract class WindowInsetsBuilderExtras
{
    public static void applyStableInsets (WindowInsets.Builder typeBuilder, Insets insets)
    {
        typeBuilder.setStableInsets (insets);
    }

    public static void applyMandatorySystemGestureInsets (WindowInsets.Builder typeBuilder, Insets insets)
    {
        typeBuilder.setMandatorySystemGestureInsets (insets);
    }

    public static void applySystemGestureInsets (WindowInsets.Builder typeBuilder, Insets insets)
    {
        typeBuilder.setSystemGestureInsets (insets);
    }

    public static String applyTitleCase (CaseMap.Title caseMapper, Locale locale, CharSequence src)
    {
        // A null BreakIterator makes ICU use the locale's word break iterator, so "hello world"
        // becomes "Hello World".
        return caseMapper.apply (locale, null, src);
    }

    public static void applyTappableElementInsets (WindowInsets.Builder typeBuilder, Insets insets)
    {
        typeBuilder.setTappableElementInsets (insets);
    }

    public static void applySystemWindowInsets (WindowInsets.Builder typeBuilder, Insets insets)
    {
        typeBuilder.setSystemWindowInsets (insets);
    }
}
