/*
 * Static Android helpers that share no state. They compute the screen width in dp, tint and set
 * accessibility on TextInputLayout icon buttons, size dialogs and tighten their button bars, look
 * up theme colours, and read preference flags whose defaults come from resources.
 * selectEncodingMode walks a string from a start index and adds a per-character cost for six
 * numbered modes. It then uses minRoundedValue and the character-class predicates to pick the
 * cheapest mode. computeFilesDigest hashes a list of files into one URL-safe Base64 string.
 * Preference reads and writes go through HtmlBuilder.getPreferences with mode 0.
 */
package app.barcode.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import it.zenreno.togglestatuswidget.HtmlBuilder;
import it.zenreno.togglestatuswidget.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

import com.google.android.material.ripple.RippleUtils;

import helpers.BuildInfo;
import helpers.MessageLayoutListener;

public abstract class ViewUtils {
    /**
     * Returns the screen width in density-independent pixels, or 0 when the context, the display
     * or the window manager is missing.
     */
    public static int getScreenWidthDp(Context context) {
        if (context == null) {
            return 0;
        }
        // From API 30 the context's own display is used, and getRealMetrics reports the full
        // display size. Older versions read the window manager's default display through
        // getMetrics.
        if (Build.VERSION.SDK_INT >= 30) {
            Display display;
            try {
                display = context.getDisplay();
            } catch (UnsupportedOperationException e) {
                // A context without its own display (application, service) reads the default one.
                display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            }
            if (display == null) {
                return 0;
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            // dp = px / dpi * 160. For example, 1080 px at 420 dpi gives 2.571 * 160 = 411.4,
            // truncated to 411.
            return (int) (((float) displayMetrics.widthPixels / displayMetrics.densityDpi) * 160.0f);
        }
        String.valueOf(context.getResources().getDisplayMetrics());
        int i = BuildInfo.level;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        DisplayMetrics displayMetrics2 = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics2);
        return (int) (((float) displayMetrics2.widthPixels / displayMetrics2.densityDpi) * 160.0f);
    }

    /**
     * Applies a tint list and an optional mode to the button's drawable. A stateful list is first
     * collapsed to one fixed colour for the combined state of the layout and the button, so the
     * tint does not follow later state changes until the method is called again.
     */
    public static void tintEndIcon(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList, PorterDuff.Mode mode) {
        Drawable mutate;
        Drawable drawable = checkableImageButton.getDrawable();
        if (drawable != null) {
            // mutate gives the wrapped drawable its own state, so the tint does not spread to
            // other drawables loaded from the same resource.
            Drawable wrapped = DrawableCompat.wrap(drawable);
            mutate = wrapped.mutate();
            if (colorStateList != null && colorStateList.isStateful()) {
                int[] drawableState = textInputLayout.getDrawableState();
                int[] drawableState2 = checkableImageButton.getDrawableState();
                int length = drawableState.length;
                // Builds the layout's states followed by the button's. For example, [focused] and
                // [pressed] become [focused, pressed]. The colour is looked up for that union,
                // falling back to the list's default colour.
                int[] copyOf = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
                System.arraycopy(drawableState2, 0, copyOf, length, drawableState2.length);
                colorStateList = ColorStateList.valueOf(colorStateList.getColorForState(copyOf, colorStateList.getDefaultColor()));
            }
            DrawableCompat.setTintList(mutate, colorStateList);
            if (mode != null) {
                DrawableCompat.setTintMode(mutate, mode);
            }
        } else {
            mutate = null;
        }
        // wrap may return a different object than the current drawable, so the wrapper is
        // installed only when it is not already the button's drawable. With no drawable, both
        // sides are null and nothing is set.
        if (checkableImageButton.getDrawable() != mutate) {
            checkableImageButton.setImageDrawable(mutate);
        }
    }

    /**
     * Maps 0 to FIT_XY, 1 to FIT_START, 2 to FIT_CENTER, 3 to FIT_END, 5 to CENTER_CROP and 6 to
     * CENTER_INSIDE. 4 and every other value give CENTER.
     */
    public static ImageView.ScaleType toScaleType(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 5) {
                            return i != 6 ? ImageView.ScaleType.CENTER : ImageView.ScaleType.CENTER_INSIDE;
                        }
                        return ImageView.ScaleType.CENTER_CROP;
                    }
                    return ImageView.ScaleType.FIT_END;
                }
                return ImageView.ScaleType.FIT_CENTER;
            }
            return ImageView.ScaleType.FIT_START;
        }
        return ImageView.ScaleType.FIT_XY;
    }

    /**
     * Rounds the first six costs up into rounded and returns the smallest rounded value. minimums
     * ends with 1 at each index whose rounded cost equals that minimum and 0 elsewhere. All three
     * arrays need at least six entries. Example: costs {1.2, 2, 1.9, 3, 2, 2.25} give rounded {2,
     * 2, 2, 3, 2, 3}, result 2 and minimums {1, 1, 1, 0, 1, 0}.
     */
    public static int minRoundedValue(float[] costs, int[] rounded, byte[] minimums) {
        Arrays.fill(minimums, (byte) 0);
        int i = Integer.MAX_VALUE;
        for (int i2 = 0; i2 < 6; i2++) {
            int ceil = (int) Math.ceil(costs[i2]);
            rounded[i2] = ceil;
            // A new, lower minimum clears the marks of indices that matched the old one, so only
            // ties with the final minimum keep their mark.
            if (i > ceil) {
                Arrays.fill(minimums, (byte) 0);
                i = ceil;
            }
            if (i == ceil) {
                minimums[i2] = (byte) (minimums[i2] + 1);
            }
        }
        return i;
    }

    /**
     * Any failure, such as a missing resource, returns fallback. The dimension is truncated, so
     * 13.9 px becomes 13.
     */
    public static int getDimensionOrDefault(Context context, int resId, int fallback) {
        try {
            return (int) context.getResources().getDimension(resId);
        } catch (Exception e) {
            int i = BuildInfo.level;
            return fallback;
        }
    }

    /**
     * A stored preference wins. Otherwise the resource default is used, or false when that
     * resource cannot be read.
     */
    public static boolean isFabButtonsEnabled(Context context) {
        boolean b;
        try {
            b = context.getResources().getBoolean(R.bool.preference_default_enable_fab);
        } catch (Exception e) {
            int i = BuildInfo.level;
            b = false;
        }
        return HtmlBuilder.getPreferences(context, 0).getBoolean(context.getString(R.string.flag_help_windows_enable_fab_buttons), b);
    }

    /**
     * Same pattern as the FAB flag, except that the default stays true when the resource lookup
     * fails.
     */
    public static boolean isFullWidthEnabled(Context context) {
        boolean z = true;
        try {
            z = context.getResources().getBoolean(R.bool.preference_default_full_width);
        } catch (Exception e) {
            int i = BuildInfo.level;
        }
        return HtmlBuilder.getPreferences(context, 0).getBoolean(context.getString(R.string.flag_help_windows_enable_full_width), z);
    }

    public static int getFabOpacity(Context context) {
        // Returns the stored opacity, or 60 when none has been saved.
        return HtmlBuilder.getPreferences(context, 0).getInt(context.getString(R.string.flag_help_windows_fab_buttons_opacity), 60);
    }

    /**
     * On API 31 and later, with the UseThemeDynamicColors preference on, colorAccent is read from
     * the device-default DayNight theme. In every other case colorSecondary is read from the
     * context's theme.
     */
    public static int getAccentColor(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        TypedArray obtainStyledAttributes;
        if (sdk >= 31 && HtmlBuilder.getPreferences(context, 0).getBoolean("UseThemeDynamicColors", false)) {
            obtainStyledAttributes = context.obtainStyledAttributes(android.R.style.Theme_DeviceDefault_DayNight, new int[]{android.R.attr.colorAccent});
        } else {
            // Below API 21 the attribute id is looked up by name in the app package at run time
            // instead of through the R constant.
            obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{sdk >= 21 ? R.attr.colorSecondary : context.getResources().getIdentifier("colorSecondary", "attr", context.getPackageName())});
        }
        // -7829368 is returned when the attribute holds no colour. The colour is copied out before
        // recycle, because the TypedArray must not be used after recycling.
        int color = obtainStyledAttributes.getColor(0, -7829368);
        obtainStyledAttributes.recycle();
        return color;
    }

    /**
     * Border colour of the colour swatches: the theme's secondary text colour (grey when the
     * theme has none).
     */
    public static int getBorderColor(Context context) {
        TypedArray attrs = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
        int color = attrs.getColor(0, 0xFF9E9E9E);
        attrs.recycle();
        return color;
    }

    public static void throwIllegalCharacter(char c) {
        String hexString = Integer.toHexString(c);
        // Always throws. The code point is shown as four lowercase hex digits padded with zeros,
        // so 'é' yields "(0x00e9)". A char never has more than four hex digits, so the substring
        // bounds stay valid.
        throw new IllegalArgumentException("Illegal character: " + c + " (0x" + ("0000".substring(0, 4 - hexString.length()) + hexString) + ')');
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * Covers characters 128 to 255. Every mode in selectEncodingMode except mode 5 charges extra
     * for them.
     */
    public static boolean isHighLatin1(char c) {
        return c >= 128 && c <= 255;
    }

    /**
     * The set that mode 3 charges 2/3 per character: CR, '*', '>', space, digits and uppercase
     * letters.
     */
    public static boolean isSafeChar(char c) {
        return c == '\r' || c == '*' || c == '>' || c == ' ' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z');
    }

    /**
     * Returns the mode (0 to 5) to use from position i, given current mode i2. It adds each
     * following character's cost to a running total per mode and stops once one mode is clearly
     * cheapest or the string ends. If i is at or past the end, i2 is returned unchanged.
     */
    public static int selectEncodingMode(String str, int i, int i2) {
        int ceil;
        if (i >= str.length()) {
            return i2;
        }
        float[] costs;
        // The current mode starts at 0. When the current mode is not 0, every other mode starts
        // one unit higher than in the mode-0 table, and mode 5 always starts 0.25 above the rest.
        if (i2 == 0) {
            costs = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.25f};
        } else {
            float[] initialCosts = {1.0f, 2.0f, 2.0f, 2.0f, 2.0f, 2.25f};
            initialCosts[i2] = 0.0f;
            costs = initialCosts;
        }
        int i3 = 0;
        while (true) {
            int i4 = i + i3;
            // At the end of the string, mode 0 wins any tie for the lowest rounded cost. Otherwise
            // a mode that is cheapest on its own is taken in the order 5, 4, 2, 3, and anything
            // else falls back to 1. For "ABCD" from mode 0 this returns 0, because mode 0 shares
            // the minimum of 4.
            if (i4 == str.length()) {
                byte[] minimums = new byte[6];
                int[] rounded = new int[6];
                int minRoundedValue = minRoundedValue(costs, rounded, minimums);
                int i5 = minimums[0] + minimums[1] + minimums[2] + minimums[3] + minimums[4] + minimums[5];
                if (rounded[0] == minRoundedValue) {
                    return 0;
                }
                if (i5 == 1 && minimums[5] > 0) {
                    return 5;
                }
                if (i5 == 1 && minimums[4] > 0) {
                    return 4;
                }
                if (i5 == 1 && minimums[2] > 0) {
                    return 2;
                }
                return (i5 != 1 || minimums[3] <= 0) ? 1 : 3;
            }
            char charAt = str.charAt(i4);
            i3++;
            if (isDigit(charAt)) {
                costs[0] = (float) (costs[0] + 0.5d);
            } else if (isHighLatin1(charAt)) {
                // Mode 0 packs two digits per unit at 0.5 each. Any other character first rounds a
                // pending half up, so "1A" costs 1 + 1 = 2, and a high Latin-1 character adds 2.
                int ceil2 = (int) Math.ceil(costs[0]);
                costs[0] = ceil2;
                costs[0] = ceil2 + 2.0f;
            } else {
                ceil = (int) Math.ceil(costs[0]);
                costs[0] = ceil;
                costs[0] = ceil + 1.0f;
            }
            // Modes 1 and 2 charge 2/3 for their basic set: space, digits and uppercase for mode
            // 1, and space, digits and lowercase for mode 2. Other characters cost 4/3, and high
            // Latin-1 costs 8/3.
            if (charAt == ' ' || (charAt >= '0' && charAt <= '9')) {
                costs[1] = costs[1] + 0.6666667f;
            } else if (charAt < 'A' || charAt > 'Z') {
                if (isHighLatin1(charAt)) {
                    costs[1] = costs[1] + 2.6666667f;
                } else {
                    costs[1] = costs[1] + 1.3333334f;
                }
            } else {
                costs[1] = costs[1] + 0.6666667f;
            }
            if (charAt != ' ' && (charAt < '0' || charAt > '9') && (charAt < 'a' || charAt > 'z')) {
                if (isHighLatin1(charAt)) {
                    costs[2] = costs[2] + 2.6666667f;
                } else {
                    costs[2] = costs[2] + 1.3333334f;
                }
            } else {
                costs[2] = costs[2] + 0.6666667f;
            }
            // Mode 3 charges 2/3 for its safe set, 10/3 for other characters and 13/3 for high
            // Latin-1.
            if (isSafeChar(charAt)) {
                costs[3] = costs[3] + 0.6666667f;
            } else if (isHighLatin1(charAt)) {
                costs[3] = costs[3] + 4.3333335f;
            } else {
                costs[3] = costs[3] + 3.3333333f;
            }
            // Mode 4 charges 3/4 for space through '^', 3.25 for other characters and 4.25 for
            // high Latin-1. Mode 5 charges a flat 1 per character.
            if (charAt < ' ' || charAt > '^') {
                if (isHighLatin1(charAt)) {
                    costs[4] = costs[4] + 4.25f;
                } else {
                    costs[4] = costs[4] + 3.25f;
                }
            } else {
                costs[4] = costs[4] + 0.75f;
            }
            costs[5] = costs[5] + 1.0f;
            // From the fourth character on, an early decision is tried after each character, and
            // if no rule fires the loop reads on. For "1234" from mode 0, the rounded costs are
            // {2, 4, 4, 4, 4, 6}, so mode 0 is strictly cheapest and 0 is returned. For "ABCD"
            // they are {4, 4, 7, 4, 4, 6}, and no rule fires.
            if (i3 >= 4) {
                int[] rounded2 = new int[6];
                byte[] minimums2 = new byte[6];
                minRoundedValue(costs, rounded2, minimums2);
                int i6 = minimums2[0] + minimums2[1] + minimums2[2] + minimums2[3] + minimums2[4] + minimums2[5];
                if (rounded2[0] < rounded2[5] && rounded2[0] < rounded2[1] && rounded2[0] < rounded2[2] && rounded2[0] < rounded2[3] && rounded2[0] < rounded2[4]) {
                    return 0;
                }
                // Mode 5 also wins when none of modes 1 to 4 ties for the minimum. Mode 0 cannot
                // be strictly lowest here, so this includes mode 5 tying with mode 0.
                if (rounded2[5] < rounded2[0] || ((minimums2[1] + minimums2[2]) + minimums2[3]) + minimums2[4] == 0) {
                    return 5;
                }
                if (i6 == 1 && minimums2[4] > 0) {
                    return 4;
                }
                if (i6 == 1 && minimums2[2] > 0) {
                    return 2;
                }
                if (i6 == 1 && minimums2[3] > 0) {
                    return 3;
                }
                // Mode 1 needs a lead of more than one unit over modes 0, 5, 4 and 2. With a
                // strict lead over mode 3 as well, 1 is returned.
                if (rounded2[1] + 1 < rounded2[0] && rounded2[1] + 1 < rounded2[5] && rounded2[1] + 1 < rounded2[4] && rounded2[1] + 1 < rounded2[2]) {
                    if (rounded2[1] < rounded2[3]) {
                        return 1;
                    }
                    // On a tie with mode 3, the following characters are scanned. The result is 3
                    // if CR, '*' or '>' appears before any character outside the safe set, and 1
                    // otherwise.
                    if (rounded2[1] == rounded2[3]) {
                        int i7 = i + i3 + 1;
                        while (i7 < str.length()) {
                            char charAt2 = str.charAt(i7);
                            if (charAt2 == '\r' || charAt2 == '*' || charAt2 == '>') {
                                return 3;
                            }
                            if (!isSafeChar(charAt2)) {
                                break;
                            }
                            i7++;
                        }
                        return 1;
                    }
                }
            }
        }
    }

    /**
     * Like tintEndIcon, but it acts only when there is a drawable and a stateful list, and it sets
     * no tint mode. In any other case the drawable is left as it is.
     */
    public static void tintIconForState(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList) {
        Drawable drawable = checkableImageButton.getDrawable();
        if (checkableImageButton.getDrawable() != null && colorStateList != null && colorStateList.isStateful()) {
            int[] drawableState = textInputLayout.getDrawableState();
            int[] drawableState2 = checkableImageButton.getDrawableState();
            int length = drawableState.length;
            int[] copyOf = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
            System.arraycopy(drawableState2, 0, copyOf, length, drawableState2.length);
            int colorForState = colorStateList.getColorForState(copyOf, colorStateList.getDefaultColor());
            Drawable mutate = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTintList(mutate, ColorStateList.valueOf(colorForState));
            checkableImageButton.setImageDrawable(mutate);
        }
    }

    public static void adjustDialogLayout(Context context, AlertDialog dialogController) {
        // On screens narrower than 600 dp, the window is set to MATCH_PARENT (-1) width and
        // WRAP_CONTENT (-2) height.
        if (context != null && dialogController != null && getScreenWidthDp(context) < 600) {
            Window window = dialogController.getWindow();
            if (window != null) {
                window.setLayout(-1, -2);
            }
        }
        if (dialogController != null) {
            int i = 0;
            ViewParent viewParent = null;
            // -1, -2 and -3 are the positive, negative and neutral buttons, and 8 is View.GONE.
            // The bar is the parent of the first visible button. getButton can return null before
            // the dialog is shown, and then only the window sizing applies.
            View positive = dialogController.getButton(-1);
            if (positive != null && positive.getVisibility() != 8) {
                viewParent = positive.getParent();
                i = 0 + 1;
            }
            View negative = dialogController.getButton(-2);
            if (negative != null && negative.getVisibility() != 8) {
                if (viewParent == null) {
                    viewParent = negative.getParent();
                }
                i++;
            }
            View neutral = dialogController.getButton(-3);
            if (neutral != null && neutral.getVisibility() != 8) {
                if (viewParent == null) {
                    viewParent = neutral.getParent();
                }
                i++;
            }
            // With two or more visible buttons, tighten the bar padding and hide the spacer.
            if (i >= 2 && viewParent != null && (viewParent instanceof LinearLayout)) {
                LinearLayout linearLayout = (LinearLayout) viewParent;
                // 5 dp in pixels, rounded to nearest. At density 2.625 this is 13.125 + 0.5,
                // truncated to 13 px.
                int padding = (int) (5 * dialogController.getContext().getResources().getDisplayMetrics().density + 0.5f);
                int paddingStart = linearLayout.getPaddingStart();
                int paddingEnd = linearLayout.getPaddingEnd();
                int i2 = BuildInfo.level;
                // Padding only ever shrinks, and only when both start and end exceed 5 dp. Both
                // sides get the same value, so layout direction does not change the result.
                if (paddingStart > padding && paddingEnd > padding) {
                    linearLayout.setPadding(padding, linearLayout.getPaddingTop(), padding, linearLayout.getPaddingBottom());
                }
                View findViewById = linearLayout.findViewById(R.id.spacer);
                if (findViewById != null) {
                    findViewById.setVisibility(8);
                }
            }
        }
    }

    /**
     * Runs adjustDialogLayout, then attaches a MessageLayoutListener to the message view, or to
     * the list view when there is no message. Unlike adjustDialogLayout, this method dereferences
     * the dialog, so the dialog must not be null.
     */
    public static void adjustDialogOnLayout(Context context, AlertDialog dialogController) {
        adjustDialogLayout(context, dialogController);
        View messageView = dialogController.findViewById(android.R.id.message);
        if (messageView == null) {
            messageView = dialogController.getListView();
        }
        if (messageView != null) {
            messageView.getViewTreeObserver().addOnGlobalLayoutListener(new MessageLayoutListener(messageView, dialogController, context));
        }
    }

    public static void applyRippleBackground(CheckableImageButton checkableImageButton) {
        // Only on API 21 and 22 is the background replaced, by an oval ripple with a 4 dp radius.
        // Other versions keep their background.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 22) {
            Context context = checkableImageButton.getContext();
            int radius = (int) com.google.android.material.internal.ViewUtils.dpToPx(checkableImageButton.getContext(), 4);
            boolean available = RippleUtils.USE_FRAMEWORK_RIPPLE;
            checkableImageButton.setBackground(RippleUtils.createOvalRippleLollipop(context, radius));
        }
    }

    /**
     * The button is focusable when it has a click or a long-click listener, but clickable and
     * pressable only with a click listener. Accessibility importance is YES (1) when focusable and
     * NO (2) otherwise, so accessibility services skip a button with no listeners.
     */
    public static void updateClickability(CheckableImageButton checkableImageButton, View.OnLongClickListener onLongClickListener) {
        boolean hasClickListener = ViewCompat.hasOnClickListeners(checkableImageButton);
        boolean focusable = true;
        boolean longClickable = onLongClickListener != null;
        if (!hasClickListener && !longClickable) {
            focusable = false;
        }
        checkableImageButton.setFocusable(focusable);
        checkableImageButton.setClickable(hasClickListener);
        checkableImageButton.setPressable(hasClickListener);
        checkableImageButton.setLongClickable(longClickable);
        ViewCompat.setImportantForAccessibility(checkableImageButton, focusable ? 1 : 2);
    }

    public static void setFabButtonsEnabled(Context context, boolean enabled) {
        // Writes the key that isFabButtonsEnabled reads, so the stored value then overrides the
        // resource default.
        HtmlBuilder.putBoolean(context, R.string.flag_help_windows_enable_fab_buttons, HtmlBuilder.getPreferences(context, 0), enabled);
    }

    /**
     * Feeds every file, in list order, into one digest, so the result covers the files' bytes as
     * if concatenated. Reordering the list changes the result, and an empty list hashes empty
     * input. Failing to open or read any file aborts with that exception.
     */
    public static String computeFilesDigest(List<File> files) throws IOException, NoSuchAlgorithmException {
        int read;
        MessageDigest digest = MessageDigest.getInstance("SHA256");
        byte[] buffer = new byte[8192];
        for (File file : files) {
            InputStream fileInputStream = new FileInputStream(file);
            try {
                // A read of 0 bytes adds nothing. The loop ends only when read returns -1 at end
                // of file.
                do {
                    read = fileInputStream.read(buffer);
                    if (read > 0) {
                        digest.update(buffer, 0, read);
                    }
                } while (read != -1);
                fileInputStream.close();
            } catch (Throwable e) {
                try {
                    fileInputStream.close();
                } catch (Throwable e2) {
                }
                throw e;
            }
        }
        // Flag value 11 is URL_SAFE | NO_WRAP | NO_PADDING. The output uses '-' and '_' instead of
        // '+' and '/', has no line breaks and has no trailing '='.
        return Base64.encodeToString(digest.digest(), 11);
    }
}
