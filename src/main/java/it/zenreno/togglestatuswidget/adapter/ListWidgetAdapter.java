/*
 * Lists the app's home-screen widgets and shows each one as a row with optional preview icons.
 * getAllItemsfromWidgets asks AppWidgetManager for the ids of three provider classes. It passes
 * each id to setWidgetInfoIntoArray, which reads shared preferences and appends a
 * ListWidgetDataModel to the static listwidgetArray, then sorts that list by the user's chosen
 * order. getView binds each row and either shows the change date or posts a task that draws
 * preview icons once the row's grid has been laid out. The context and list are static and shared
 * by every instance, and each constructor call replaces both, so an adapter must be built before
 * any static helper or refill runs.
 */
package it.zenreno.togglestatuswidget.adapter;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import it.zenreno.togglestatuswidget.HtmlBuilder;
import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.Utils;
import it.zenreno.togglestatuswidget.WidgetConfigPrefDataModel;
import it.zenreno.togglestatuswidget.WidgetConfigUtils;
import it.zenreno.togglestatuswidget.WidgetDrawClass;
import it.zenreno.togglestatuswidget.WidgetLayoutGrid;
import it.zenreno.togglestatuswidget.WidgetLayoutHorizontal;
import it.zenreno.togglestatuswidget.WidgetLayoutVertical;
import it.zenreno.togglestatuswidget.WidgetUtils;
import it.zenreno.togglestatuswidget.model.ListWidgetDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ListWidgetAdapter extends BaseAdapter {

    /**
     * Set by each constructor call and read by the static helpers and by the posted preview task
     * through getContext.
     */
    private static Context context;
    /**
     * Shared by all instances; a new adapter swaps in an empty list, which also empties what any
     * earlier adapter shows.
     */
    public static ArrayList<ListWidgetDataModel> listwidgetArray;

    public ListWidgetAdapter(Context context) {
        ListWidgetAdapter.context = context;
        listwidgetArray = new ArrayList<ListWidgetDataModel>();
    }

    public static Context getContext() {
        return context;
    }

    // Sorting Method 2 multiple keys
    public static int compareWidgetModels(Context context, ListWidgetDataModel one, ListWidgetDataModel two){
        // The result comes from the preferred-order key alone; Collections.sort is stable, so
        // items that compare equal keep the order they were appended in.
        int diff = comparePreferredOrder(context, one, two);
        return diff;
    }

    private static int comparePreferredOrder(Context context, ListWidgetDataModel one, ListWidgetDataModel two) {
        // The setting is read again on each comparison. 0 compares host names as numbers, 1
        // compares type text ignoring case, 2 compares item counts, and 3 or any other value
        // compares change dates.
        int preferred_order = SettingsUtils.getPreferenceSortOrder(context);
        switch (preferred_order) {
            case 0:
                return comparebyInt(one.getHostName(),two.getHostName());
            case 1:
                return compareStringIgnoreCase(one.getTypeStr(),two.getTypeStr());
            case 2:
                // Counts here passed the non-negative check in setWidgetInfoIntoArray, so the
                // subtraction is exact; 5 against 3 gives 2, which sorts the first item after the
                // second.
                return (one.getNumitems() - two.getNumitems());
            case 3:
            default:
                // An explicit three-way compare is used because casting a difference of two longs
                // to int could flip its sign.
                long l1 = one.getChangedate();
                long l2 = two.getChangedate();
                return ( l1 < l2 ? -1 : (l1 == l2 ? 0 : 1) );
        }
    }

    private static int compareStringIgnoreCase(String one, String two) {
        // Ignoring case, "Grid" and "grid" compare as equal.
        return one.compareToIgnoreCase(two);
    }

    private static int comparebyInt(String one, String two) {
        // Host names are built from the widget id with String.valueOf, so they parse. Numeric
        // order puts "7" before "12", whereas string order would put "12" first.
        int num1 = Integer.parseInt(one);
        int num2 = Integer.parseInt(two);
        return num1 - num2;
    }

    private void callConfiguratorWindow(int position) {
        // The position indexes the current, already sorted listwidgetArray.
        ListWidgetDataModel list = (ListWidgetDataModel) getItem(position);

        int widgetid = list.getIndex();
        int widget_type = list.getWidgetType();
        Intent configchangeintent = null;
        // Type codes 0, 1 and 2 match those assigned in getAllItemsfromWidgets; any other code
        // leaves the intent null, and the click then does nothing.
        if (widget_type == 0) {
            configchangeintent = new Intent(context, WidgetLayoutGrid.class);
        } else if (widget_type == 1) {
            configchangeintent = new Intent(context, WidgetLayoutHorizontal.class);
        } else if (widget_type == 2) {
            configchangeintent = new Intent(context, WidgetLayoutVertical.class);
        }
        if (configchangeintent != null)
        {
            // The row's getIndex value goes in as the app widget id extra, next to a custom
            // action, before the intent is handed to Utils.settingsButtonListener.
            configchangeintent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetid);
            configchangeintent.setAction("it.zenreno.togglestatuswidget.intent.action.SETTINGS");
            Utils.settingsButtonListener(context, configchangeintent, false);
        }
    }


    private void setWidgetInfoIntoArray(int element, int widget_type) {
        // Negative ids are ignored and add no row.
        if (element >= 0) {
            // Mode 0 is Context.MODE_PRIVATE; this same file holds the entry count and the change
            // date read below.
            SharedPreferences pref = context.getSharedPreferences("ssid_widget_list", 0);

            // TEST get number of preference
            if (MyDebug.getCurrentDebugState()) {
                // Debug-only: collects the numeric suffix of each "appwidget_<n>" key, sorts the
                // suffixes and logs them with their count; nothing later uses them.
                ArrayList<Integer> ArrayKey = new ArrayList<Integer>();
                String WidgetType;
                String[] ArrayTest;

                Map<String, ?> allEntries = pref.getAll();
                String targetStr = String.valueOf(allEntries);
                MyDebug.Log_d("___MAP___", targetStr);
                for (String key : allEntries.keySet()) {
                    WidgetType = String.valueOf(key);
                    ArrayTest = WidgetType.split("_");
                    // The key must split into exactly two parts, so "appwidget_12" counts and
                    // "appwidget_12_x" does not.
                    if (ArrayTest.length == 2 && ArrayTest[0].equalsIgnoreCase("appwidget")) {
                        ArrayKey.add(Integer.parseInt(ArrayTest[1]));
                    }
                }
                Collections.sort(ArrayKey);

                MyDebug.Log_d("___MAP_get___", ArrayKey + " -> " + ArrayKey.size());
            }
            // TEST

            int widgetId = HtmlBuilder.getIntPref("appwidget_", element, pref, -1);

            // Widgets whose stored value is negative, including the -1 fallback passed above, are
            // left out of the list.
            if (widgetId >= 0) { // Check if some widget items it's stored
                WidgetConfigPrefDataModel wcpdm = new WidgetConfigPrefDataModel();
                // Fills wcpdm with the widget's stored title and colour settings, which getView
                // later uses for the background and icon colours.
                WidgetConfigUtils.loadTitlePref(context, element, null, wcpdm);
                String hostname = String.valueOf(element); // identificativo al posto dell' Hostname
                String typestr = Utils.getWidgetTypeString(context, widget_type);               // tipo del widget come stringa, precisando che tipo di diagram si e' scelto
                // A date that was never stored reads as 0, so such widgets sort first under order
                // 3.
                long changedate = pref.getLong("widgetchangeddate_" + element, 0);

                if (widget_type == 0) {
                    // The stored grid variant indexes widget_grid_array directly. The variant's
                    // label is appended in parentheses to the type text, giving "<type>
                    // (<variant>)".
                    int gridtypeint = WidgetUtils.getGridLayoutNewTypeInteger(context, element);
                    String[] gridlisttypes = context.getResources().getStringArray(R.array.widget_grid_array);
                    typestr = typestr + " (" + gridlisttypes[gridtypeint] + ")";
                }
                // The row's item count is the same stored value that passed the check above.
                int numitems = widgetId;                      // numero di elementi salvati tra gli ssid per quel determinato widget
                listwidgetArray.add(new ListWidgetDataModel(
                        hostname,
                        element,
                        widget_type,
                        typestr,
                        numitems,
                        changedate,
                        wcpdm
                ));

            }
        }
    }

    // Questo è il metodo dove invece preparo i dati da mettere sullo
    // schermo a video, per cui verrà inviato un popolamento con dati
    public void EraseWidgetListArray() {
        // Despite its name, this clears the list, refills it from the installed widgets and
        // notifies the ListView so it redraws.
        if (listwidgetArray != null) {
            listwidgetArray.clear();
        }

        getAllItemsfromWidgets(context);

        notifyDataSetChanged();
    }

    /**
     * Only empties the list; it neither refills nor notifies, so the caller must call
     * notifyDataSetChanged for the screen to update.
     */
    public void clearWidgetListArray() {
        if (listwidgetArray != null) {
            listwidgetArray.clear();
        }
    }

    public void getAllItemsfromWidgets(Context context) {
        // Rows are appended without clearing, so a second call without a clear first lists each
        // widget twice.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        MyDebug.Log_d("____appWidgetManager____", String.valueOf(appWidgetManager));
        if (appWidgetManager == null) {
            return;
        }

        // Counts every id visited, including ids that setWidgetInfoIntoArray skipped, so it can be
        // larger than the list.
        int counter = 0;

        // Rows are appended grid, then horizontal, then vertical, and that order stays until the
        // sort below.
        int[] gridWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetLayoutGrid.class));
        int[] horizontalWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetLayoutHorizontal.class));
        int[] verticalWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetLayoutVertical.class));

        if (gridWidgetIds.length > 0) {
            for (int element : gridWidgetIds) {
                setWidgetInfoIntoArray(element, 0);
                counter++;
            }
        }

        if (horizontalWidgetIds.length > 0) {
            for (int element : horizontalWidgetIds) {
                setWidgetInfoIntoArray(element, 1);
                counter++;
            }
        }

        if (verticalWidgetIds.length > 0) {
            for (int element : verticalWidgetIds) {
                setWidgetInfoIntoArray(element, 2);
                counter++;
            }
        }


        // Sorting is skipped when at most one id was seen.
        if (counter > 1) {
            Collections.sort(ListWidgetAdapter.listwidgetArray, (one, two) -> compareWidgetModels(context, one, two));
        }
    }

    @Override
    public int getCount() {
        // Reads the live size of the shared static list.
        return listwidgetArray.size();
    }

    @Override
    public Object getItem(int i) {
        return listwidgetArray.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow the current sort and change after a
        // re-sort.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A new row is inflated only when the ListView has no recycled view to reuse.
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            view = layoutInflater.inflate(it.zenreno.togglestatuswidget.R.layout.list_widget_single_line, parent, false);
        }

        final ListWidgetDataModel single_item = listwidgetArray.get(position);
        ((TextView) view.findViewById(R.id.tv_string_data_1_2)).setText(single_item.getHostName());
        ((TextView) view.findViewById(R.id.tv_string_data_2_2)).setText(single_item.getTypeStr());
        ((TextView) view.findViewById(R.id.tv_string_data_3_2)).setText(String.valueOf(single_item.getNumitems()));
        TextView tv_changedate = view.findViewById(R.id.tv_string_data_4_2);
        final GridLayout gridImages = view.findViewById(R.id.linearLayout_preview_images);

        // Sort order 3 shows the change date instead of the preview
        if (SettingsUtils.getPreferenceMainWindowDisablePreview(context) | SettingsUtils.getPreferenceSortOrder(context) == 3) {
            tv_changedate.setText(Utils.getCurrentDateFormat(single_item.getChangedate()));
            tv_changedate.setVisibility(View.VISIBLE);
            gridImages.setVisibility(View.GONE);
        } else {
            tv_changedate.setVisibility(View.GONE);
            gridImages.setVisibility(View.VISIBLE);

            // Posting delays the work until after layout; before layout getWidth returns 0, and
            // the guard below would skip drawing.
            gridImages.post(new Runnable() {
                @Override
                public void run() {

                    int layoutWidth = gridImages.getWidth();
                    // getDimension returns pixels as a float, and the cast truncates them.
                    int imageSize = (int) getContext().getResources().getDimension(R.dimen.widgetpreviewiconsize);

                    int imagesCount = gridImages.getChildCount();

                    // A recycled row may still hold the previous widget's preview images.
                    for (int j = 0; j < imagesCount; j++) {
                        View child = gridImages.getChildAt(j);
                        if (child instanceof ImageView) ((ImageView) child).setImageDrawable(null);
                    }

                    // Loads the stored entry strings for this row's widget id; each non-empty one
                    // can become a preview icon.
                    ArrayList<String> listSSIDs = WidgetUtils.loadSSIDPreferences(getContext(), single_item.getIndex(), -1);
                    int maxItems = listSSIDs.size();

                    int maxRows = SettingsUtils.getPreferenceMainWindowMaxRowsPreview(getContext());

                    // All four values must be positive. Otherwise the images just cleared stay
                    // empty and no background is set.
                    if (layoutWidth > 0 && imagesCount > 0 && imageSize > 0 && maxItems > 0) {
                        int maxRow = 1;

                        // Example: width 500 and icon size 48 give 10 columns; 30 grid children
                        // and 25 entries give maxCount 25.
                        int maxColumn = layoutWidth / imageSize;
                        int maxCount = Math.min(imagesCount,maxItems);

                        MyDebug.Log_d("___width1___",
                                "maxRow = 1" +
                                        " -> maxColumn = " + maxColumn +
                                        " -> maxCount = " + maxCount +
                                        " -> maxItems = " + maxItems
                        );

                        // Integer division floors: 25 items over 10 columns gives 2 rows, not 3.
                        if (maxColumn > 0) maxRow = maxCount/maxColumn;

                        MyDebug.Log_d("___width2___",
                                "maxRow = " + maxRow +
                                        " -> maxColumn = " + maxColumn +
                                        " -> maxCount = " + maxCount +
                                        " -> maxItems = " + maxItems
                        );

                        // Fewer items than columns, e.g. 4 items and 10 columns, gives 0 rows
                        // here, so it is raised to 1.
                        if (maxRow < 1) maxRow = 1;

                        MyDebug.Log_d("___width3___",
                                "maxRow = " + maxRow +
                                        " -> maxColumn = " + maxColumn +
                                        " -> maxCount = " + maxCount +
                                        " -> maxItems = " + maxItems
                        );

                        // With a setting of 1 row, the 25-item example becomes 1 row and 10 items;
                        // below the setting, maxItems keeps its entry count.
                        if (maxRow >= maxRows) {
                            maxRow = maxRows;
                            maxItems = maxRow * maxColumn;
                        }

                        // Never draws more icons than the grid has children or the list has
                        // entries, which keeps getChildAt in range below.
                        maxItems = Math.min(maxItems,maxCount);

                        MyDebug.Log_d("___width___",
                                "maxRow = " + maxRow +
                                        " -> maxColumn = " + maxColumn +
                                        " -> maxCount = " + maxCount +
                                        " -> maxItems = " + maxItems +
                                        "\n" +
                                        "-> layoutWidth = " + layoutWidth +
                                        " -> imagesCount = " + imagesCount +
                                        " -> imageSize = " + imageSize +
                                        " -> columnCount = " + gridImages.getColumnCount() +
                                        " -> rowCount = " + gridImages.getRowCount()
                        );

                        try {
                            // The grid's column and row counts only grow, never shrink, across
                            // recycled rows; any failure is logged and drawing goes on.
                            if (maxColumn > gridImages.getColumnCount()) gridImages.setColumnCount(maxColumn);
                            if (maxRow > gridImages.getRowCount()) gridImages.setRowCount(maxRow);
                        }
                        catch (Exception e) {
                            MyDebug.printStackTrace(e);
                        }

                        WidgetConfigPrefDataModel wcpdm = single_item.getWcpdm();
                        // A null wcpdm throws here, is caught and logged, and the grid keeps
                        // whatever background it had before.
                        try {
                            int finalcolor, intcustomcolor;

                            // In day/night mode the picked colour is mapped through the current
                            // theme's background colour.
                            if (wcpdm.enabledaynightmode) {
                                intcustomcolor = WidgetUtils.getThemeBackgroundColor(getContext(), wcpdm.currentPickerColor);
                            } else {
                                intcustomcolor = wcpdm.currentPickerColor; // user picked
                            }
                            finalcolor = intcustomcolor;

                            int width = gridImages.getWidth();
                            int height = gridImages.getHeight();
                            // Corner size comes from Utils.getDefaultWidgetValues(16) and applies
                            // to all four corners.
                            int wideCorners = Utils.getDefaultWidgetValues(16);
                            ColorStateList colorStateList = ColorStateList.valueOf(finalcolor);
                            // Rounded background shape filled with the widget color
                            ShapeAppearanceModel baseShape = new ShapeAppearanceModel();
                            ShapeAppearanceModel.Builder shapeBuilder = new ShapeAppearanceModel.Builder(baseShape);
                            shapeBuilder.setAllCornerSizes(wideCorners);
                            ShapeAppearanceModel roundedShape = shapeBuilder.build();
                            MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(roundedShape);
                            shapeDrawable.setFillColor(colorStateList);
                            // Bounds are taken from the grid's size at the time this task runs.
                            shapeDrawable.setBounds(0, 0, width, height);

                            gridImages.setBackground(shapeDrawable);
                        }
                        catch (Exception e) {
                            MyDebug.printStackTrace(e);
                        }


                        // Both values stay 0 when wcpdm is null.
                        int switch_color = 0;
                        int drawable_id = 0;
                        int light_color;
                        if (wcpdm != null) {
                            switch_color = wcpdm.currentSwitchColorMethod;
                            if (wcpdm.enabledaynightmode) {
                                light_color = WidgetUtils.getThemeAccentColor(getContext(), wcpdm.currentSwitchColorBase);
                                drawable_id = light_color;
                                // Day/night mode shifts switch method 0 to 1 and 2 to 3; other
                                // values are left as they are.
                                if (switch_color == 0) switch_color = 1;
                                else if (switch_color == 2) switch_color = 3;
                            } else {
                                light_color = wcpdm.currentSwitchColorBase;
                                drawable_id = light_color;
                            }
                        }

                        try {
                            // i indexes both the SSID list and the grid children. Entries whose op
                            // index is negative are skipped and leave that cell without an image.
                            for (int i = 0; i < maxItems; i++) {
                                String operative_string = listSSIDs.get(i);
                                int it_num = WidgetUtils.getOpIndexFromString(operative_string);
                                if (it_num >= 0) {
                                    int target_operative_image_state = WidgetUtils.getOperativeImage(it_num);
                                    // The cast expects each grid child to be an ImageView; a child
                                    // that is not one throws and ends the loop through the catch
                                    // below.
                                    ImageView imageView = (ImageView) gridImages.getChildAt(i);
                                    if (imageView != null) {
                                        // Each icon is drawn at imageSize pixels, coloured by
                                        // drawable_id and switch_color.
                                        Bitmap bitmap = WidgetDrawClass.getBitmapOnlyBaseColor(target_operative_image_state, getContext(), imageSize, drawable_id, switch_color, wcpdm.enabledaynightmode);
                                        if (bitmap != null) {
                                            imageView.setImageBitmap(bitmap);
                                            imageView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                        catch (Exception e) {
                            MyDebug.printStackTrace(e);
                        }

                    }
                }
            });
        }

        // The listener is set again on each bind, so a recycled view opens the settings for its
        // current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callConfiguratorWindow(position);
            }
        });
        return view;
    }


}
