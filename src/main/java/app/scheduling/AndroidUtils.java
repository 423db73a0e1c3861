/*
 * Static helpers used by the tile, device-controls and scheduling classes. They fetch
 * context-backed objects and strings from services, build and log strings, and translate between
 * integer view-state codes and Android View visibility. One code scheme runs through the mapping
 * methods: 1 means remove, 2 visible, 3 gone and 4 invisible. getViewState and visibilityToState
 * read a view into that scheme, and applyVisibilityEffect writes a code back to a view. The class
 * is abstract and has only static members, so it is never instantiated directly.
 */
package app.scheduling;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.slider.Slider;

import settings.Preferences;
import it.zenreno.togglestatuswidget.SliderChangeListener;
import it.zenreno.togglestatuswidget.DeviceControlsService;
import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.TileServiceDarkMode;

import state.StateHolder;

public abstract class AndroidUtils {

    /**
     * Throws ClassCastException for any non-null argument and returns normally only for null.
     */
    public static void throwCastIfParcelable(Parcelable p) {
        if (p != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Same rule as throwCastIfParcelable, but for any object type.
     */
    public static void throwCastIfNotNull(Object o) {
        if (o != null) {
            throw new ClassCastException();
        }
    }

    /**
     * The builder keeps what is appended, so repeated calls on one builder log the text built up
     * so far, not just the new value.
     */
    public static void appendIntAndLog(StringBuilder sb, int value, String tag) {
        sb.append(value);
        MyDebug.Log_d(tag, sb.toString());
    }

    /**
     * Same as appendIntAndLog, but with a string value.
     */
    public static void appendAndLog(StringBuilder sb, String value, String tag) {
        sb.append(value);
        MyDebug.Log_d(tag, sb.toString());
    }

    public static String packageNameOf(TileServiceDarkMode service) {
        return service.getPackageName();
    }

    /**
     * Throws on every call, including for null, and never returns.
     */
    public static void throwClassCast(Object o){
        throw new ClassCastException();
    }

    /**
     * Codes 1 to 3 have names; any other value, including 0, yields the four-letter text "null"
     * rather than a null reference.
     */
    public static String operationStateName(int op) {
        if (op == 1) return "NONE";
        if (op == 2) return "ADDING";
        if (op == 3) return "REMOVING";
        return "null";
    }

    /**
     * Uses the same codes as applyVisibilityEffect, so 1 to 4 map to REMOVED, VISIBLE, GONE and
     * INVISIBLE; any other value yields the text "null".
     */
    public static String finalStateName(int finalState) {
        if (finalState == 1) return "REMOVED";
        if (finalState == 2) return "VISIBLE";
        if (finalState == 3) return "GONE";
        if (finalState == 4) return "INVISIBLE";
        return "null";
    }

    /**
     * The cast throws ClassCastException if the value stored under Preferences.KEY is not a
     * String.
     */
    public static String getStringOrDefault(Preferences prefs, String defValue) {
        return (String) prefs.getOrDefault(Preferences.KEY, defValue);
    }

    public static String getStringValue(StateHolder stateHolder) {
        return (String) stateHolder.get(Preferences.KEY);
    }

    /**
     * The source must be a Slider, or the cast throws before the listener is called.
     */
    public static void notifySliderChanged(SliderChangeListener l, Object source, float v, boolean b) {
        l.onValueChange((Slider) source, v, b);
    }

    /**
     * Code 0 throws NullPointerException through throw null, and codes above 4 fall through the
     * switch and do nothing. The verbose log messages are built only when the FragmentManager tag
     * is loggable at level 2 (VERBOSE), so the string work is skipped otherwise.
     */
    public static final void applyVisibilityEffect(int state, View view) {
        if (state == 0) {
            throw null;
        }
        switch (state) {
            case   1: {
                // The cast throws ClassCastException if the parent is a ViewParent that is not a
                // ViewGroup. A detached view has a null parent and is left alone.
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                if (viewGroup != null) {
                    if (Log.isLoggable("FragmentManager", 2)) {
                        Log.v("FragmentManager", concat3(
                                "SpecialEffectsController: Removing view ", String.valueOf(view), " from "
                                        + "container " + viewGroup));
                    }
                    viewGroup.removeView(view);
                }
                break;
            }
            case   2: {
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", concat("SpecialEffectsController: Setting view ", String.valueOf(view) + " to VISIBLE"));
                }
                // 0 is View.VISIBLE, as 8 is View.GONE and 4 is View.INVISIBLE in the cases below.
                view.setVisibility(0);
                break;
            }
            case   3: {
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", concat("SpecialEffectsController: Setting view ", String.valueOf(view) + " to GONE"));
                }
                view.setVisibility(8);
                break;
            }
            case   4: {
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", concat("SpecialEffectsController: Setting view ", String.valueOf(view) + " to INVISIBLE"));
                }
                view.setVisibility(4);
                break;
            }
        }
    }
    /**
     * Inverse of codes 2 to 4: VISIBLE (0) gives 2, GONE (8) gives 3 and INVISIBLE (4) gives 4.
     * Any other int throws, with the value in the message.
     */
    public static int visibilityToState(int c) {
        switch (c) {
            case   0: {
                return 2;
            }
            case   8: {
                return 3;
            }
            case   4: {
                return 4;
            }
            default: {
                throw new IllegalArgumentException(concatInt("Unknown visibility ", c));
            }
        }
    }

    public static int getViewState(View view) {
        float alpha = view.getAlpha();
        // A visible view with alpha 0 counts as invisible. For example, alpha 0 with visibility 0
        // gives 4, while alpha 0.5 with visibility 8 gives 3 through visibilityToState.
        if ((double) alpha == 0.0 && view.getVisibility() == 0) {
            return 4;
        }
        return visibilityToState(view.getVisibility());
    }

    /**
     * Shifts codes 1 to 5 down by one to the indexes 0 to 4; any other value throws
     * NullPointerException.
     */
    public static long stateToIndex(int state) {
        switch (state) {
            case   1: {
                return 0;
            }
            case   2: {
                return 1;
            }
            case   3: {
                return 2;
            }
            case   4: {
                return 3;
            }
            case   5: {
                return 4;
            }
            default: {
                throw null;
            }
        }
    }

    /**
     * Computes (to - from) * progress + startWhen. For example, to 10, from 2, progress 0.5 and
     * startWhen 1 give 8 * 0.5 + 1 = 5.
     */
    public static float lerp(float to, float from, float progress, float startWhen) {
        return (to - from) * progress + startWhen;
    }
    public static ContentResolver contentResolverOf(TileServiceDarkMode service) {
        return service.getContentResolver();
    }

    public static Context appContextOf(JobInfoSchedulerService service) {
        return service.getApplicationContext();
    }

    public static Context baseContextOf(DeviceControlsService service) {
        return service.getBaseContext();
    }

    public static PackageManager packageManagerOf(TileServiceDarkMode service) {
        return service.getPackageManager();
    }

    public static Resources resourcesOf(TileServiceDarkMode service) {
        return service.getResources();
    }
    /**
     * The system service comes back untyped, so callers must cast it to the UI mode manager type.
     */
    public static Object uiModeService(TileServiceDarkMode service) {
        return service.getSystemService(Context.UI_MODE_SERVICE);
    }

    /**
     * Appends to the caller's builder, so the builder keeps the text, and returns everything it
     * holds, not only the new part.
     */
    public static String appendViewString(RecyclerView rv, StringBuilder sb) {
        sb.append(" " + rv + ", adapter:" + rv.getAdapter() + ", layout:" + rv.getLayoutManager() + ", context:" + rv.getContext());
        return sb.toString();
    }

    public static String getUnavailableMessage(DeviceControlsService service) {
        return service.getString(R.string.devicecontrolservice_message_not_available);
    }

    public static String getBatterySaverLabel(TileServiceDarkMode service) {
        return service.getString(R.string.qs_dark_mode_secondary_label_battery_saver);
    }

    public static String getStringById(TileServiceDarkMode service, int res) {
        return service.getString(res);
    }

    /**
     * The args fill the format specifiers of the resource string.
     */
    public static String getFormattedString(TileServiceDarkMode service, int res, Object[] args) {
        return service.getString(res, args);
    }
    public static String concatInt(String prefix, int value) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        return sb.toString();
    }

    public static String concatObject(String prefix, Fragment obj, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(obj);
        sb.append(suffix);
        return sb.toString();
    }

    public static String concat(String s, String t) {
        return s + t;
    }

    public static String concat3(String s, String t, String u) {
        StringBuilder sb = new StringBuilder(s);
        sb.append(t);
        sb.append(u);
        return sb.toString();
    }

    /**
     * Mutates the given builder and returns its full contents after both appends.
     */
    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a); sb.append(b); return sb.toString();
    }

    // StringBuilder creation helpers
    public static StringBuilder newBuilderWith(String prefix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        return sb;
    }

    /**
     * Unlike appendTwo, this starts a fresh builder and returns it for more appends rather than a
     * String.
     */
    public static StringBuilder newBuilderWithTwo(String a, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a); sb.append(b); return sb;
    }
}
