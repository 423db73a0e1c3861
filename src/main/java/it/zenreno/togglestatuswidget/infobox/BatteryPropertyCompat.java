/*
 * Static one-line forwarders over platform APIs: battery readings from a caller-supplied
 * BatteryManager, an ObjectAnimator driven along a Path, the numbering-system extension of a
 * Locale, and one-way transitions added to an AnimatedStateListDrawable. The class holds no state,
 * so its methods can be called in any order.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.os.BatteryManager;

import it.zenreno.togglestatuswidget.R;

import java.util.Locale;

import android.graphics.PointF;
import android.util.Property;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

public abstract class BatteryPropertyCompat
{
    public static int getBatteryCapacity (BatteryManager mBatteryManager)
    {
        // The platform reports this as a whole percentage of full capacity, so a half-charged
        // battery reads 50.
        return mBatteryManager.getIntProperty (BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static long getBatteryEnergyCounter (BatteryManager mBatteryManager)
    {
        // The platform expresses this in nanowatt-hours; a device without the counter returns a
        // sentinel such as Long.MIN_VALUE instead of a reading.
        return mBatteryManager.getLongProperty (BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER);
    }

    public static int getBatteryStateOfHealth (BatteryManager mBatteryManager)
    {
        // Passes a raw property id rather than a named constant; the result is whatever the
        // platform reports for that id.
        return mBatteryManager.getIntProperty (10);
    }

    public static long getBatteryFirstUsageDate (BatteryManager mBatteryManager)
    {
        return mBatteryManager.getLongProperty (8);
    }

    public static ObjectAnimator animateObjectAlongPath (Object resource, Property<Object, PointF> pathEvaluator, Path path)
    {
        // A null TypeConverter makes the animator feed each PointF sampled from the path straight
        // into the property, which is why the property's value type is PointF.
        return ObjectAnimator.ofObject (resource, pathEvaluator, null, path);
    }

    public static String getNumberingSystem (Locale locale)
    {
        // Returns the value of the Unicode "nu" extension key, so a locale built from the tag
        // "ar-u-nu-latn" gives "latn", and a locale without that extension gives null.
        return locale.getUnicodeLocaleType ("nu");
    }

    public static void addCheckedTransition (AnimatedStateListDrawable mAnimatedStateListDrawable, AnimatedVectorDrawableCompat transition)
    {
        // The final false makes the transition one-way: it plays only when moving from the checked
        // state id to the unchecked one, not back.
        mAnimatedStateListDrawable.addTransition (R.id.checked, R.id.unchecked, transition, false);
    }

    public static int getBatteryChargeCounter (BatteryManager mBatteryManager)
    {
        // The platform expresses this in microampere-hours.
        return mBatteryManager.getIntProperty (BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
    }

    public static long getBatteryManufacturingDate (BatteryManager mBatteryManager)
    {
        return mBatteryManager.getLongProperty (7);
    }

    public static void addIndeterminateTransition (AnimatedStateListDrawable mAnimatedStateListDrawable, AnimatedVectorDrawableCompat transition)
    {
        // Follows the same one-way rule as addCheckedTransition, but starts from the indeterminate
        // state id.
        mAnimatedStateListDrawable.addTransition (R.id.indeterminate, R.id.unchecked, transition, false);
    }

    public static int getBatteryIntPropertyC (BatteryManager mBatteryManager)
    {
        return mBatteryManager.getIntProperty (9);
    }
}
