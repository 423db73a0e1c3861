/*
 * Shows HTML help text in a zoomable WebView inside a Material alert dialog. Before the text is
 * loaded, {@kind/name} tags in it are replaced with resource values such as strings, arrays,
 * colours, dimensions, integers, dates and theme colour attributes. showDialog inflates the
 * layout, applies restrictive WebView settings, restores the saved text zoom and shows the dialog.
 * It then wires gesture detectors, floating zoom buttons, dialog buttons and page buttons, and
 * each of these listeners is built with this instance. The public fields are the state those
 * listeners share, and setZoomIndex relies on showDialog having set webView and webSettings first.
 */
package app.helpdialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.TooltipCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.barcode.internal.ViewUtils;
import it.zenreno.togglestatuswidget.HtmlBuilder;
import it.zenreno.togglestatuswidget.PrefsHelper;
import it.zenreno.togglestatuswidget.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each instance holds the views and zoom state of one dialog, except showZoomButtons, which is
 * static and therefore shared by every instance.
 */
public final class ZoomableHelpDialog {

    public WebView webView = null;
    public WebSettings webSettings = null;
    public AlertDialog dialog = null;
    /**
     * Current text zoom percentage handed to WebSettings.setTextZoom, where 100 is normal size;
     * showDialog replaces the initial value.
     */
    public int zoomIndex = 100;
    /**
     * Set by showDialog to the zoominHelpIndex resource offset plus the WebView's text zoom at
     * that moment; an offset of 20 with the usual 100 gives 120.
     */
    public int defaultTextZoom = 100;
    /**
     * Recomputed as zoomIndex / 0.1, which is ten times zoomIndex (100 gives 1000); 3.5 holds only
     * until showDialog or setZoomIndex runs.
     */
    public float zoomScale = 3.5f;
    public View dialogView = null;
    public TextView zoomLabel;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    /**
     * Read from ViewUtils in showDialog; when true, the dialog window is resized after it is
     * shown.
     */
    public boolean fullWidthDialog = false;
    /**
     * Static, so the constructor's reset and showDialog's preference read both change the value
     * seen by every instance; the most recent write wins.
     */
    public static boolean showZoomButtons;

    public ZoomableHelpDialog() {
        showZoomButtons = true;
    }

    /**
     * Divides by the density factor densityDpi / 160, then truncates: 300 px at 480 dpi is 300 / 3
     * = 100 dp, and 301 px also gives 100.
     */
    public static int pxToDp(int px, Context ctx)
    {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        int dp = (int) ( px / (displayMetrics.densityDpi / 160f) );
        return dp;
    }

    public static String getFormattedString(Context ctx, int resId,@Nullable Object[]... formatArgs)
    {
        int titleID = resId;
        String stringResolved = "";
        String stringToBeResolved;
        // Reached when expandTags calls this method without format arrays; the raw string is used.
        if(formatArgs.length == 0)
        {
            stringToBeResolved = ctx.getString(titleID);
        }
        else if(formatArgs[0] != null)
        {
            // formatArgs[0] is an Object[], so getString spreads its elements as the format
            // arguments.
            stringToBeResolved = ctx.getString(titleID, formatArgs[0]);
        }
        else
        {
            stringToBeResolved = ctx.getString(titleID);
        }
        // copyOfRange drops the array already consumed: with three arrays, the second and third go
        // to the nested expansion. With only one array, nested tags expand without arguments.
        if(formatArgs.length > 1) {
            stringResolved = expandTags(ctx,stringToBeResolved,Arrays.copyOfRange(formatArgs, 1, formatArgs.length));
        }
        else {
            stringResolved = expandTags(ctx,stringToBeResolved);
        }
        return stringResolved;
    }

    @SuppressLint("SimpleDateFormat")
    public static String expandTags(Context ctx, String inputString, @Nullable Object[]... formatStrings)
    {
        String stringExpanded = inputString;
        String tagString;

        // Matches "{@" up to the first "}", so tags cannot nest; for example
        // "{@integer/max_items}".
        Pattern pattern = Pattern.compile("\\{@[^\\}]*\\}");
        Matcher matcher = pattern.matcher(inputString);
        while(matcher.find())
        {
            String tagStringFull = matcher.group(0);
            String key = null;
            String value = "";
            if(tagStringFull != null)
            {
                // Removes every brace, so tagString starts with "@", for example
                // "@integer/max_items".
                tagString = tagStringFull.replace("{","").replace("}","");
            }
            else {tagString = null;}
            // A tag without "/" (e.g. "{@note}") names no resource type and is left as it is.
            if(tagString != null && tagString.indexOf("/") > 0) {
                // Takes the text between "@" and the first "/" in lowercase, so "@String/app_name"
                // gives "string" and "@attr.color/x" gives "attr.color".
                key = tagString.substring(1, tagString.indexOf("/")).toLowerCase();
            }
            if(key != null)
            {
                int identificatore = 0;
                switch (key) {
                    case "string":
                        identificatore = ctx.getResources().getIdentifier(tagString.substring(1), key, ctx.getPackageName()); // "string/name", without the "@"
                        // showDialog passes (Object[]) null, which Java wraps as a one-element
                        // array holding null. That array is forwarded here, and getFormattedString
                        // then fetches the string unformatted.
                        if (identificatore != 0) {
                            if (formatStrings.length > 0)   stringExpanded = stringExpanded.replace(tagStringFull, getFormattedString(ctx, identificatore, formatStrings));
                            else                            stringExpanded = stringExpanded.replace(tagStringFull, getFormattedString(ctx, identificatore));
                        }
                        break;
                    // Form "{@string.webkit/first.second}": two string resource names split at the
                    // first "." after the "/". Both must exist, the second replaces the first once
                    // the WebView provider's version code reaches the threshold, and an empty
                    // result leaves the tag in place.
                    case "string.webkit":
                        if(tagString.indexOf("/") >= 0)
                        {
                            String tagString2 = tagString.substring(tagString.indexOf("/") + 1);
                            String key1 = null;
                            String key2 = null;
                            if(tagString2.indexOf(".") >= 0) {
                                key1 = tagString2.substring(0,tagString2.indexOf("."));
                                key2 = tagString2.substring(tagString2.indexOf(".")+1);
                                int identificatore1 = 0;
                                int identificatore2 = 0;
                                identificatore1 = ctx.getResources().getIdentifier(key1, "string", ctx.getPackageName());
                                identificatore2 = ctx.getResources().getIdentifier(key2, "string", ctx.getPackageName());
                                if (identificatore1 != 0 && identificatore2 != 0) {
                                    String stringResult1 = ctx.getString(identificatore1);
                                    String stringResult2 = ctx.getString(identificatore2);
                                    // the WebView provider's package (API 26+), whose version code the threshold is
                                    PackageInfo pInfo = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? WebView.getCurrentWebViewPackage() : null;
                                    // No provider package, as on API below 26, gives 0, so the
                                    // first string is always chosen there.
                                    int versionCode = pInfo!=null? pInfo.versionCode : 0;
                                    if (versionCode >= 278512410) {
                                        stringResult1 = stringResult2;  // nuova stringa
                                    }
                                    if (!stringResult1.isEmpty()) {
                                        stringExpanded = stringExpanded.replace(tagStringFull, stringResult1);
                                    }
                                }
                            }
                        }
                        break;
                    // Form "{@array/names.2}": key becomes "array/names" and item becomes "2", and
                    // getIdentifier accepts the type prefix inside the name. With three items,
                    // index 2 inserts the third, while index 3 or more leaves the tag.
                    case "array":
                        if(tagString.indexOf(".") != -1)
                        {
                            key = tagString.substring(1, tagString.indexOf("."));
                            String item = tagString.substring(tagString.indexOf(".") + 1);
                            if (!item.isEmpty()) {
                                identificatore = ctx.getResources().getIdentifier(key, "array", ctx.getPackageName());
                                if (identificatore != 0) {
                                    String[] values = ctx.getResources().getStringArray(identificatore);
                                    int index = Integer.parseInt(item);
                                    if(index < values.length) {
                                        stringExpanded = stringExpanded.replace(tagStringFull, values[index]);
                                    }
                                }
                            }
                        }
                        break;
                    // Unlike most cases, this one always replaces the tag, with empty text when no
                    // colour resource is found. "{@color/name.1}" removes the alpha from a
                    // 9-character "#AARRGGBB" value: "#80FF0000" becomes "#" + "FF0000". Any other
                    // suffix keeps the full text.
                    case "color":
                        if(tagString.indexOf(".") != -1)
                        {
                            key = tagString.substring(1, tagString.indexOf("."));
                            String item = tagString.substring(tagString.indexOf(".") + 1);
                            identificatore = ctx.getResources().getIdentifier(key, "color", ctx.getPackageName());
                            if (identificatore != 0) {
                                value = ctx.getString(identificatore);
                                if(item.equalsIgnoreCase("1")) {
                                    String value1 = "";
                                    String value2 = "";
                                    if (value.length() == 9) {
                                        value1 = value.substring(0, 1);
                                        value2 = value.substring(3);
                                        value = value1+value2;  // drop the alpha component
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Without a ".", the whole "color/name" is looked up and its text
                            // inserted as it is.
                            identificatore = ctx.getResources().getIdentifier(tagString.substring(1), key, ctx.getPackageName()); // "string/name", without the "@"
                            if (identificatore != 0) {
                                value = ctx.getString(identificatore);
                            }
                        }
                        stringExpanded = stringExpanded.replace(tagStringFull, value);
                        break;
                    // "{@dimen/name.1}" inserts the raw resource text, while other suffixes after
                    // a "." leave the tag. Without a ".", dp, dip and sp values become pixels and
                    // percentages become whole percents; other units leave the tag.
                    case "dimen":
                        if(tagString.indexOf(".") != -1)
                        {
                            key = tagString.substring(1, tagString.indexOf("."));
                            String item = tagString.substring(tagString.indexOf(".") + 1);
                            identificatore = ctx.getResources().getIdentifier(key, "dimen", ctx.getPackageName());
                            if (identificatore != 0) {
                                value = ctx.getString(identificatore);
                                if(item.equalsIgnoreCase("1")) {
                                    stringExpanded = stringExpanded.replace(tagStringFull, value);

                                }
                            }
                        }
                        else {
                            identificatore = ctx.getResources().getIdentifier(tagString.substring(1), key, ctx.getPackageName()); // "string/name", without the "@"
                            if (identificatore != 0) {
                                value = ctx.getString(identificatore);
                                if(value.toLowerCase().contains("dip") || value.toLowerCase().contains("dp") || value.toLowerCase().contains("sp"))
                                {
                                    // Removes every letter, then rounds to the nearest pixel:
                                    // "16.0dip" becomes "16.0", and at density 2.0 this gives 16 ×
                                    // 2 + 0.5 = 32.5, inserted as "32px". sp uses the same density
                                    // factor.
                                    value = value.toLowerCase().replaceAll("([a-z])","");
                                    float floatValue = Float.parseFloat(value);
                                    int intValue = (int)(floatValue * ctx.getResources().getDisplayMetrics().density + 0.5f);
                                    value = String.valueOf(intValue) + "px";
                                    stringExpanded = stringExpanded.replace(tagStringFull, value);
                                }
                                else if(value.toLowerCase().contains("%"))
                                {
                                    // "50.0%" loses its sign and is truncated to "50%".
                                    value = value.toLowerCase().replaceAll("%","");
                                    value = (int)Float.parseFloat(value) + "%";
                                    stringExpanded = stringExpanded.replace(tagStringFull, value);
                                }
                            }
                        }

                        break;
                    case "integer":
                        // getInteger throws for a resource that is not an integer; the catch below
                        // leaves the tag unchanged in that case.
                        identificatore = ctx.getResources().getIdentifier(tagString.substring(1), key, ctx.getPackageName()); // "string/name", without the "@"
                        if (identificatore != 0) {
                            try {
                                value = String.valueOf(ctx.getResources().getInteger(identificatore));
                                if(!value.isEmpty()) {
                                    stringExpanded = stringExpanded.replace(tagStringFull, value);
                                }
                            }catch (Exception e)
                            {
                                // leave the tag unexpanded
                            }
                        }
                        break;
                    // Form "{@date/dd/MM/yyyy.languageTag,style}": everything after the first "/"
                    // up to the "." is the date, parsed with the pattern dd/MM/yyyy. The language
                    // tag picks the output locale, and the optional style number follows
                    // DateFormat's constants (0 FULL, 1 LONG, 2 MEDIUM, 3 SHORT). Without a "."
                    // nothing is replaced.
                    case "date":
                        if(tagString.indexOf("/") >= 0) {
                            tagString = tagString.substring(tagString.indexOf("/") + 1);
                            int styleDate = java.text.DateFormat.LONG;
                            if (tagString.indexOf(".") != -1)
                            {
                                String tagString2 = tagString.substring(tagString.indexOf(".") + 1);
                                tagString = tagString.substring(0, tagString.indexOf("."));
                                if (tagString2.indexOf(",") != -1) {
                                    String styleString = tagString2.substring(tagString2.indexOf(",") + 1);
                                    tagString2 = tagString2.substring(0, tagString2.indexOf(","));
                                    try {
                                        // A style that is not a number keeps LONG.
                                        styleDate = Integer.parseInt(styleString);
                                    } catch (Exception e) {
                                        // keep the default date style
                                    }
                                }
                                java.text.DateFormat dateFormatDefaultFormat = java.text.DateFormat.getDateInstance();
                                Locale locale;
                                // Before API 21 the language tag is ignored and the default locale
                                // is used for both parsing and output.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    locale = Locale.forLanguageTag(tagString2);
                                else
                                    locale = Locale.getDefault();
                                java.text.DateFormat dateLocaleFormatDefault = new SimpleDateFormat("dd/MM/yyyy", locale);
                                try {
                                    java.util.Date dateToConvert = dateLocaleFormatDefault.parse(tagString);
                                    if(dateToConvert != null) {
                                        java.text.DateFormat
                                                dateFormat = java.text.DateFormat.getDateInstance(styleDate, locale);
                                        String dateStringLocale = dateFormat.format(dateToConvert);
                                        String dateString = dateFormatDefaultFormat.format(dateToConvert);
                                        stringExpanded = stringExpanded.replace(tagStringFull, dateStringLocale);
                                    }
                                } catch (Exception e) {
                                    // leave the tag unexpanded
                                }
                            }
                        }
                        break;
                    // key is "attr.color" because the "." comes before the "/". The named theme
                    // attribute is resolved and written as a 6-digit RGB hex value: 0xFF2196F3
                    // formats as "ff2196f3", and the last six digits give "#2196f3". An unresolved
                    // attribute leaves the tag.
                    case "attr.color":
                        if(tagString.indexOf("/") != -1)
                        {
                            String tagString2 = tagString.substring(tagString.indexOf("/") + 1);
                            if(!tagString2.isEmpty())
                            {
                                try {
                                    int resId = ctx.getResources().getIdentifier(tagString2, "attr", ctx.getPackageName());
                                    if(resId != 0) {
                                        TypedValue typedValue = new TypedValue();
                                        boolean resolve = ctx.getTheme().resolveAttribute(resId, typedValue, true);
                                        if (resolve)
                                        {
                                            // Now typedValue.data contains the color value
                                            int backgroundColor = typedValue.data;
                                            String colorCode = String.format("%08x", backgroundColor);
                                            if (colorCode.length() == 8)
                                                colorCode = colorCode.substring(2, 8);
                                            value = "#" + colorCode;
                                        }
                                    }
                                }catch (Exception e)
                                {
                                    // leave the tag unexpanded
                                }
                            }
                            if(!value.isEmpty())
                            {
                                stringExpanded = stringExpanded.replace(tagStringFull, value);
                            }
                        }
                        break;
                    case "style":
                        if(tagString.indexOf("#") != -1)
                        {
                            String stylename = tagString.substring(1, tagString.indexOf("#"));
                            String attrname = tagString.substring(tagString.indexOf("#") + 1);
                            if (!attrname.isEmpty()) {
                                identificatore = ctx.getResources().getIdentifier(stylename, key, ctx.getPackageName());
                                if (identificatore != 0) {
                                    TypedValue themedValue = new TypedValue();
                                    int resId = R.attr.imageButtonStyle;
                                    Resources.Theme theme = ctx.getTheme();
                                    theme.resolveAttribute(resId, themedValue, true);
                                    TypedArray typedArray = ctx.obtainStyledAttributes(identificatore, new int[]{android.R.attr.background});
                                    resId = typedArray.getResourceId(0, android.R.color.black);
                                    int transparency = Color.alpha(resId);
                                    int colorRed = Color.red(resId);
                                    int colorGreen = Color.green(resId);
                                    int colorBlue = Color.blue(resId);
                                    typedArray.recycle();
                                }
                            }
                        }
                        break;
                }
            }
        }

        return stringExpanded;
    }

    /**
     * Returns early, leaving dialog null, when the layout or its WebView cannot be found. The
     * dialog's own buttons exist only after show(), so their tooltips and listeners are attached
     * afterwards.
     */
    public final void showDialog(Context ctx, String bodyBeforeExpansion, @NonNull String dialogTitle) {

        // Both detectors must exist before the WebView touch listener below is attached, since
        // that listener feeds both.
        scaleDetector = new ScaleGestureDetector(ctx, new ZoomScaleListener(this, ctx));
        gestureDetector = new GestureDetector(ctx,new ZoomDoubleTapListener(this, ctx));

        try {
            dialogView = LayoutInflater.from(ctx).inflate(R.layout.webview_dialog, null);
        } catch (Exception e) {
            // handled by the null check below
        }
        if (dialogView == null) return;

        fullWidthDialog = ViewUtils.isFullWidthEnabled(ctx);
        // Overwrites the static flag that the constructor set to true, so the user preference
        // decides whether the buttons are visible.
        showZoomButtons = ViewUtils.isFabButtonsEnabled(ctx);

        FloatingActionButton fabZoomIn = dialogView.findViewById(R.id.fabZoomIn);
        FloatingActionButton fabZoomOut = dialogView.findViewById(R.id.fabZoomOut);
        FloatingActionButton fabZoomDefault = dialogView.findViewById(R.id.fabZoomDefault);

        // The floating buttons are set up only when all three are present in the layout.
        if (fabZoomIn != null && fabZoomOut != null && fabZoomDefault != null) {
            TooltipCompat.setTooltipText(fabZoomIn, ctx.getString(R.string.menu_zoom_in));
            TooltipCompat.setTooltipText(fabZoomOut, ctx.getString(R.string.menu_zoom_out));
            TooltipCompat.setTooltipText(fabZoomDefault, ctx.getString(R.string.menu_zoom_def));

            // Applica trasparenza
            int opacity = ViewUtils.getFabOpacity(ctx);
            // Opacity is a percentage: 75 gives alpha 0.75, and values outside 0 to 100 fall back
            // to 0.6.
            if (opacity >= 0 && opacity <= 100) {
                float alpha = opacity / 100f;
                fabZoomIn.setAlpha(alpha);
                fabZoomOut.setAlpha(alpha);
                fabZoomDefault.setAlpha(alpha);
            } else {
                // fallback se valore invalido
                fabZoomIn.setAlpha(0.6f);
                fabZoomOut.setAlpha(0.6f);
                fabZoomDefault.setAlpha(0.6f);
            }

            // The int tells ZoomButtonListener which button it serves; 0 to 2 are the floating
            // buttons, and 3 and 4 are used later for the dialog's negative and positive buttons.
            fabZoomIn.setOnClickListener(new ZoomButtonListener(this, ctx, 0));
            fabZoomOut.setOnClickListener(new ZoomButtonListener(this, ctx, 1));
            fabZoomDefault.setOnClickListener(new ZoomButtonListener(this, ctx, 2));

            // Listeners stay attached even when the buttons are hidden.
            if(!showZoomButtons) {
                fabZoomIn.setVisibility(View.GONE);
                fabZoomOut.setVisibility(View.GONE);
                fabZoomDefault.setVisibility(View.GONE);
            }
        }

        webView = null;
        try {
            webView = dialogView.findViewById(R.id.webview_view);
        } catch (Exception e) {
            // handled by the null check below
        }
        if (webView == null) return;

        // Colour 0 is fully transparent, so the dialog background shows behind the page.
        webView.setBackgroundColor(0);//transparent
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollbarFadingEnabled(false);
        webView.clearCache(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);

        webView.setWebViewClient(new ExternalLinkWebViewClient());

        webSettings = webView.getSettings();
        // The page is shown as static HTML: JavaScript, file and content access, and geolocation
        // are turned off, and network loads are blocked.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setUseWideViewPort(false);
        // Sicurezza aggiuntiva
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setBlockNetworkLoads(true); // evita caricamenti da rete
        webSettings.setGeolocationEnabled(false);

        // The (Object[]) null becomes a one-element array holding null, so {@string/...} tags in
        // the body resolve unformatted.
        String bodyAfterExpansion = expandTags(ctx, bodyBeforeExpansion, (Object[]) null);
        // Relative image paths in the HTML resolve against the app's drawable resources through
        // this base URL; no history URL is recorded.
        webView.loadDataWithBaseURL(
                "file:///android_res/drawable/",
                bodyAfterExpansion,
                "text/html",
                "utf-8",
                null);

        // --- Applica zoom default ---
        int defaultZoom = ctx.getResources().getInteger(R.integer.zoominHelpIndex);
        defaultTextZoom = defaultZoom + webSettings.getTextZoom();

        // --- Carica zoom salvato o usa default ---
        int savedZoom = PrefsHelper.getPreferences(ctx, Context.MODE_PRIVATE)
                .getInt(ctx.getString(R.string.help_zoom_index), -1);
        // A missing key returns -1, and any value of 0 or below also falls back to the resource
        // offset added to the current zoom. With offset 0, zoomIndex becomes the current zoom and
        // setTextZoom is skipped.
        if (savedZoom > 0) {
            zoomIndex = savedZoom;
            webSettings.setTextZoom(savedZoom);
        } else { // fallback
            zoomIndex = defaultZoom + webSettings.getTextZoom();
            if(defaultZoom > 0) {
                webSettings.setTextZoom(zoomIndex);
            }
        }
        // For example, a zoomIndex of 120 gives a zoomScale of 1200.
        zoomScale = (float)zoomIndex / 0.1f;


        // Gestione zoom + pan con un solo touch listener
        webView.setOnTouchListener((v, event) -> {
            // Prima lascia passare al ScaleGestureDetector (pinch zoom)
            scaleDetector.onTouchEvent(event);
            // poi al GestureDetector (doppio tocco: zoom di default)
            gestureDetector.onTouchEvent(event);

            // Infine lascia al WebView la gestione dello scroll/pan
            return false;
        });

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(ctx);
        dialogBuilder.setTitle(dialogTitle);
        dialogBuilder.setView(dialogView);
        // zoom out / zoom in buttons; their listeners are set after show()
        dialogBuilder.setPositiveButton(R.string.menu_zoom_in, null);
        dialogBuilder.setNegativeButton(R.string.menu_zoom_out, null);

        // If show() throws, the exception is swallowed and setup continues on the created dialog.
        dialog = dialogBuilder.create();
        try {
            dialog.show();
        } catch (Exception e) {
            // the dialog could not be shown
        }

        // Applica layout dopo show
        if (fullWidthDialog) {
            Window dw = dialog.getWindow();
            if (dw != null) {
                int screenWidthDp = ViewUtils.getScreenWidthDp(ctx);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                if (manager != null) {
                    manager.getDefaultDisplay().getMetrics(displayMetrics);
                    int screenWidthPixel = displayMetrics.widthPixels;
                    // MATCH_PARENT by default; WRAP_CONTENT only when the
                    // webviewdialog_width_integer resource equals 2.
                    int layoutWidth = LinearLayout.LayoutParams.MATCH_PARENT;
                    try {
                        if (ctx.getResources().getInteger(R.integer.webviewdialog_width_integer) == 2)
                            layoutWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
                    } catch (Exception e) {
                        // keep MATCH_PARENT
                    }
                    dw.setLayout(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }

        // The listener is called on every layout pass of the WebView's view tree until it is
        // removed.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(
                new DialogLayoutListener(this, ctx, dialogTitle)
        );

        // Setting an OnClickListener on the button itself replaces AlertDialog's default handler,
        // so these zoom buttons do not dismiss the dialog.
        View btnNeg = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (btnNeg != null) {
            TooltipCompat.setTooltipText(btnNeg, ctx.getString(R.string.menu_zoom_out));
            btnNeg.setContentDescription(ctx.getString(R.string.menu_zoom_out));
            btnNeg.setOnClickListener(new ZoomButtonListener(this, ctx, 3));
        }
        View btnPos = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (btnPos != null) {
            TooltipCompat.setTooltipText(btnPos, ctx.getString(R.string.menu_zoom_in));
            btnPos.setContentDescription(ctx.getString(R.string.menu_zoom_in));
            btnPos.setOnClickListener(new ZoomButtonListener(this, ctx, 4));
        }
        MaterialButton button = dialogView.findViewById(R.id.webviewdialog_confirmbutton_large);
        if (button != null)
        {
            TooltipCompat.setTooltipText(button, ctx.getString(R.string.webdialog_confirmbutton_tooltip));
            // PageNavListener receives 0 for the confirm button and 1 for the top button.
            button.setOnClickListener(new PageNavListener(this, 0));
        }
        button = dialogView.findViewById(R.id.webviewdialog_topbutton_large);
        if (button != null)
        {
            TooltipCompat.setTooltipText(button, ctx.getString(R.string.webdialog_topbutton_tooltip));
            button.setOnClickListener(new PageNavListener(this, 1));
        }

        // The layout may lack the label, and updateZoomLabel tolerates a null label.
        zoomLabel = dialogView.findViewById(R.id.webviewdialog_zoomindex);
        updateZoomLabel(ctx);
    }

    // Zoom effettivo
    public final void setZoomIndex(@Nullable Context ctx, int newZoomIndex) {
        zoomIndex = newZoomIndex;
        // Salva zoom
        if(ctx != null) HtmlBuilder.putInt(ctx,R.string.help_zoom_index, HtmlBuilder.getPrefs(ctx, 0), zoomIndex);
        updateZoomLabel(ctx);
        zoomScale = (float)zoomIndex / 0.1f;
        webSettings.setTextZoom(zoomIndex);
        webView.computeScroll();
    }

    /**
     * The text changes only while the label is visible, so a hidden label keeps its old value
     * until a later update runs while it is shown.
     */
    public final void updateZoomLabel(@Nullable Context ctx) {
        if (zoomLabel != null && zoomLabel.getVisibility() == View.VISIBLE && ctx != null) {
            zoomLabel.setText(zoomIndex + "%");
        }
    }
}
