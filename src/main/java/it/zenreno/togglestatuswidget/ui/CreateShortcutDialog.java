/*
 * Shows a dialog listing installed apps as expandable groups, each holding its exported
 * activities, and reports the activity the user taps to a listener together with the current
 * search text and search options. getAllItemsfromDB builds an app-to-activities map from the
 * PackageManager, filtered by the app filter mode and the search text; the title list is copied
 * from that map's keys, and setShortcutAdapter makes an adapter that reads both. Submitting or
 * clearing a search, changing search options, or cycling the mode with the neutral button all
 * repeat the same steps: reload, recopy titles, new adapter, set adapter, refresh the status text.
 * Cancel, back and outside touch report the current filter and options through onCancel.
 */
package it.zenreno.togglestatuswidget.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.TileLocaleUtils;
import it.zenreno.togglestatuswidget.Utils;
import it.zenreno.togglestatuswidget.WidgetConfigUtils;
import it.zenreno.togglestatuswidget.model.CustomAppDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;


public class CreateShortcutDialog {
    /**
     * Kept as a field so the search, options and neutral-button handlers can install a new adapter
     * after each reload.
     */
    final ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    private final Context context;
    private final OnActivityPickerListener listener;
    private final AlertDialog dialog;
    /**
     * App group to its exported activities, sorted by activity class name; ordered by
     * MyComparatorPlus, so groups come out alphabetical by app label ignoring case. Apps with no
     * matching activity have no entry.
     */
    TreeMap<CustomAppDataModel, ArrayList<ActivityInfo>> expandableListDetailPlus;
    /**
     * Group keys copied from expandableListDetailPlus in sorted order; the adapter and the click
     * handler index it by group position, so it must be recopied every time the map is replaced.
     */
    ArrayList<CustomAppDataModel> expandableListTitlePlus;
    /**
     * Substring matched against names in getAllItemsfromDB; empty means every exported activity is
     * listed.
     */
    private String searchFilter;
    private boolean searchInActivityLabel;
    private boolean searchInActivityName;
    private boolean searchInAppName;
    private boolean searchInPackageName;
    /**
     * Chooses where the app filter mode is read and written: per-widget config when true, the
     * global preference when false.
     */
    private final boolean usePerWidgetSearchFilter;

    public CreateShortcutDialog(Context context, String title, String filter, int options, boolean usePerWidgetSearchFilter, OnActivityPickerListener listener) {
        this.listener = listener;
        this.context = context;
        this.usePerWidgetSearchFilter = usePerWidgetSearchFilter;
        if (filter == null)
            searchFilter = "";
        else
            searchFilter = filter;

        // Only values that fit in four bits are decoded; anything else, such as -1 or 16, turns
        // every search field off. Bit 0 is the activity label, 1 the activity name, 2 the app
        // name, 3 the package name, matching getAppQueryOptions.
        if (options >= 0 && options <= 15) {
            searchInActivityLabel = Utils.getBitBooleanValue(options, 0);
            searchInActivityName = Utils.getBitBooleanValue(options, 1);
            searchInAppName = Utils.getBitBooleanValue(options, 2);
            searchInPackageName = Utils.getBitBooleanValue(options, 3);
        } else {
            searchInActivityLabel = false;
            searchInActivityName = false;
            searchInAppName = false;
            searchInPackageName = false;
        }

        View vi = LayoutInflater.from(context).inflate(R.layout.createshortcut_activity_main, null);
        expandableListView = vi.findViewById(R.id.expandableListView);
        final SearchView searchView = vi.findViewById(R.id.searchView);
        // Must run before the title list is copied on the next line, because it creates the map
        // that copy reads.
        getAllItemsfromDB(context);

        expandableListTitlePlus = new ArrayList<>(expandableListDetailPlus.keySet());
        setShortcutAdapter();
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks up the group key by position, then the activity by child position in that
                // key's list, the same path the adapter uses to draw the row.
                final ActivityInfo item = expandableListDetailPlus.get(expandableListTitlePlus.get(groupPosition)).get(childPosition);
                MyDebug.Log_d("___onChildClick___", expandableListTitlePlus.get(groupPosition) + " -> " + item + " -> " + listener);
                if (listener != null) {
                    // The listener gets the chosen activity plus the current filter and options so
                    // the caller can store them for the next time the dialog opens.
                    listener.onOk(CreateShortcutDialog.this, item, searchFilter, getAppQueryOptions());
                    dialog.dismiss();
                }
                return false;
            }
        });

        searchView.setQueryHint(context.getString(R.string.widget_appqueryhintstring));
        searchView.setSubmitButtonEnabled(true);

        // puts the current filter into the search field without submitting it
        SearchView.SearchAutoComplete searchText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setText(searchFilter);
        if (searchFilter != null) {
            searchText.setSelection(searchText.length());
        }

        // Expands the search field so the preset filter is visible, then clearFocus stops it from
        // taking focus when the dialog opens.
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(true);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String sQuery) {
                MyDebug.Log_d("___onQueryTextSubmit___", sQuery);
                // Lowercased with the root locale so the contains checks in getAllItemsfromDB,
                // which lowercase the names the same way, match without regard to case.
                searchFilter = sQuery.toLowerCase(Locale.ROOT);
                getAllItemsfromDB(context);
                expandableListTitlePlus = new ArrayList<>(expandableListDetailPlus.keySet());
                setShortcutAdapter();
                expandableListView.setAdapter(expandableListAdapter);
                setNeutralText();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String sQuery) {
                final String sQuery2;
                // Typing alone never reloads the list; only clearing the field to empty does,
                // which resets the filter and lists every exported activity again.
                if (!sQuery.isEmpty()) {
                    return false;
                }

                MyDebug.Log_d("___onQueryTextChange___", sQuery);
                sQuery2 = "";
                searchFilter = sQuery2;
                getAllItemsfromDB(context);
                expandableListTitlePlus = new ArrayList<>(expandableListDetailPlus.keySet());
                setShortcutAdapter();
                expandableListView.setAdapter(expandableListAdapter);
                setNeutralText();
                return false;
            }
        });

        Button buttonSearchMethod = vi.findViewById(R.id.buttonSearchMethod);
        buttonSearchMethod.requestFocus();
        buttonSearchMethod.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked items work on a local copy of the four flags, so cancelling the
                // options dialog leaves the fields and the list untouched.
                final String[] optionsName = context.getResources().getStringArray(R.array.app_query_options_filter_array);

                final boolean[] appQueryOptionsFilterSelected = new boolean[optionsName.length];
                appQueryOptionsFilterSelected[0] = searchInActivityLabel;
                appQueryOptionsFilterSelected[1] = searchInActivityName;
                appQueryOptionsFilterSelected[2] = searchInAppName;
                appQueryOptionsFilterSelected[3] = searchInPackageName;

                final MaterialAlertDialogBuilder queryOptionsDialog = new MaterialAlertDialogBuilder(context);
                queryOptionsDialog.setMultiChoiceItems(optionsName, appQueryOptionsFilterSelected, new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        MyDebug.Log_d("___OnMultiChoiceClickListener___", which + " ->" + isChecked);
                        appQueryOptionsFilterSelected[which] = isChecked;
                    }
                });
                queryOptionsDialog.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyDebug.Log_d("____setNegativeButton_____", Arrays.toString(appQueryOptionsFilterSelected));
                    }
                });
                queryOptionsDialog.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyDebug.Log_d("____setPositiveButton_____", Arrays.toString(appQueryOptionsFilterSelected));
                        // Only OK copies the choices back to the fields and reloads, since the new
                        // flags change which activities match the current filter.
                        searchInActivityLabel = appQueryOptionsFilterSelected[0];
                        searchInActivityName = appQueryOptionsFilterSelected[1];
                        searchInAppName = appQueryOptionsFilterSelected[2];
                        searchInPackageName = appQueryOptionsFilterSelected[3];

                        getAllItemsfromDB(context);
                        expandableListTitlePlus = new ArrayList<>(expandableListDetailPlus.keySet());
                        setShortcutAdapter();
                        expandableListView.setAdapter(expandableListAdapter);
                        setNeutralText();
                    }
                });
                // the dialog title carries the query options help text
                queryOptionsDialog.setTitle(queryOptionsDialog.getContext().getText(R.string.widget_appquerytooltiphelp));
                queryOptionsDialog.show();
            }
        });

        MaterialAlertDialogBuilder viewBuilder = new MaterialAlertDialogBuilder(context);

        // Back press and touches outside the dialog go to onCancelDialog instead of this handler;
        // both report the filter and options through onCancel.
        viewBuilder.setNegativeButton(android.R.string.no, this::onNegativeButton);
        viewBuilder.setOnCancelListener(this::onCancelDialog);

        dialog = viewBuilder.create();
        final String changeModeText = context.getString(R.string.widget_activitychangemode);
        // neutral button without a listener; its click handler is set in show()
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, changeModeText, (DialogInterface.OnClickListener) null);

        if (title != null && !title.isEmpty())
            dialog.setTitle(title);

        // custom content view without extra spacing
        dialog.setView(vi, 0, 0, 0, 0);
    }

    /**
     * Turns an app icon into a bitmap. A BitmapDrawable gives its own bitmap; an adaptive icon on
     * API 26 or later has its background and foreground layers drawn into a new ARGB bitmap at the
     * layers' intrinsic size. Any other drawable type, or an exception while drawing such as a
     * non-positive intrinsic size, gives null, and the caller then leaves the icon view as it is.
     */
    public static Bitmap getAppIcon(Drawable drawable){
        Bitmap applicationIcon = null;
        try {
            if (drawable instanceof BitmapDrawable) {
                applicationIcon = ((BitmapDrawable) drawable).getBitmap();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable instanceof AdaptiveIconDrawable) {
                Drawable backgroundDr = ((AdaptiveIconDrawable) drawable).getBackground();
                Drawable foregroundDr = ((AdaptiveIconDrawable) drawable).getForeground();
                Drawable[] drr = new Drawable[2];
                drr[0] = backgroundDr;
                drr[1] = foregroundDr;
                LayerDrawable layerDrawable = new LayerDrawable(drr);
                int width = layerDrawable.getIntrinsicWidth();
                int height = layerDrawable.getIntrinsicHeight();
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Bounds must be set before draw or the layers draw at zero size; they fill the
                // whole canvas so both layers are drawn over the same area.
                layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                layerDrawable.draw(canvas);
                applicationIcon = bitmap;
            }
        } catch (Exception e) {
            MyDebug.Log_d("___getAppIcon___", e.toString());
        }
        return applicationIcon;
    }

    private void onCancelDialog(DialogInterface dialog) {
        MyDebug.Log_d("___setOnCancelListener____", dialog + "");
        if (listener != null) {
            listener.onCancel(CreateShortcutDialog.this, searchFilter, getAppQueryOptions());
        }
    }

    /**
     * Sort key for each app's activity list: full class name compared ignoring case, so
     * "com.a.Zeta" comes after "com.a.alpha".
     */
    private static int compareActivityNames(ActivityInfo o1, ActivityInfo o2) {
        return o1.name.compareToIgnoreCase(o2.name);
    }

    /**
     * Rebuilds expandableListDetailPlus from scratch for the current filter mode and search text.
     * Each app that passes the mode filter has its exported activities checked against
     * searchFilter; apps with at least one match get an entry. An exception for one app, such as
     * the package disappearing, is logged and that app is skipped while the loop goes on. A null
     * PackageManager returns before the map is rebuilt.
     */
    public void getAllItemsfromDB(Context context) {
        final int appActivityFilterSelect = getAppActivityFilterSelect();

        final PackageManager pm = context.getPackageManager();
        if (pm == null)  return;

        // A TreeMap with this comparator treats two keys with app labels equal ignoring case as
        // the same key, so put sets that key's value rather than adding a second group.
        expandableListDetailPlus = new TreeMap<>(new MyComparatorPlus());
        final List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_SHARED_LIBRARY_FILES | PackageManager.GET_META_DATA);

        for (ApplicationInfo applicationInfo : apps) {
            // Mode 3 keeps only disabled apps. Otherwise mode 0 drops system apps, mode 1 drops
            // non-system apps, and any other mode, such as 2, drops none of them.
            if (appActivityFilterSelect == 3) {
                if (applicationInfo.enabled)
                    continue;
            } else if (((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM && appActivityFilterSelect == 0)
                    || ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && appActivityFilterSelect == 1)) continue;

            try {
                final String packageName = applicationInfo.packageName;
                final String applicationName = String.valueOf(pm.getApplicationLabel(applicationInfo));
                final Drawable applicationIcon = pm.getApplicationIcon(applicationInfo.packageName);
                final ArrayList<ActivityInfo> activityInfos = new ArrayList<>();
                final PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                if ((pi != null) && (pi.activities != null) && (pi.activities.length > 0)) {
                    ArrayList<ActivityInfo> activityList = new ArrayList<>(Arrays.asList(pi.activities));
                    Collections.sort(activityList, CreateShortcutDialog::compareActivityNames);
                    for (ActivityInfo ai : activityList) {
                        if (ai.exported) {
                            // With no search text every exported activity is kept, without loading
                            // its label or trimming its name.
                            if (searchFilter.isEmpty()) {
                                activityInfos.add(new ActivityInfo(ai));
                                continue;
                            }

                            String label = String.valueOf(ai.loadLabel(pm));
                            // A label equal to the app name is blanked so it can't match the label
                            // search; for app "Camera" with only label search on, a main activity
                            // labeled "Camera" doesn't match "cam", but an activity labeled
                            // "Camera settings" does.
                            if (label.compareToIgnoreCase(applicationName) == 0)
                                label = "";

                            final String activityName;
                            // Trims the package prefix, so "com.example.app.MainActivity" in
                            // package "com.example.app" is matched as ".MainActivity". replace
                            // removes every occurrence of the package string, not only the leading
                            // one.
                            if (ai.name.startsWith(ai.packageName))
                                activityName = ai.name.replace(ai.packageName, "");
                            else
                                activityName = ai.name;

                            // An activity is kept when at least one enabled field contains the
                            // filter; with every option off nothing matches, so a non-empty filter
                            // gives an empty list.
                            if (!searchFilter.isEmpty() && ((label.toLowerCase(Locale.ROOT).contains(searchFilter) && searchInActivityLabel)
                                    || (activityName.toLowerCase(Locale.ROOT).contains(searchFilter) && searchInActivityName)
                                    || (applicationName.toLowerCase(Locale.ROOT).contains(searchFilter) && searchInAppName)
                                    || (packageName.toLowerCase(Locale.ROOT).contains(searchFilter) && searchInPackageName))) {
                                MyDebug.Log_d("__ActivityInfo__", label + " -> " + activityName + " -> " + applicationName + " -> " + packageName);
                                activityInfos.add(new ActivityInfo(ai));
                            }
                        }
                    }
                }

                final CustomAppDataModel customAppDataModelNoInfo = new CustomAppDataModel(applicationName, applicationIcon);

                // Apps without a match get no group, so the dialog never shows an empty group.
                if (!activityInfos.isEmpty())
                    expandableListDetailPlus.put(customAppDataModelNoInfo, activityInfos);

            } catch (Exception e) {
                MyDebug.printStackTrace(e);
            }
        }
        MyDebug.Log_d("__packageList size__", String.valueOf(expandableListDetailPlus.size()));
    }

    /**
     * Reads the mode from per-widget config or the global preference, then returns 0 when it falls
     * outside the mode name array; with four names, -1 or 7 become 0 and 3 stays 3.
     */
    public int getAppActivityFilterSelect() {
        final int appActivityFilterSelect;
        if (usePerWidgetSearchFilter)
            appActivityFilterSelect = WidgetConfigUtils.getActivityFilterSelect();
        else
            appActivityFilterSelect = SettingsUtils.getPreferenceAppActivityFilterSelect(context);

        return (appActivityFilterSelect < 0 || appActivityFilterSelect >= context.getResources().getStringArray(R.array.app_activity_filter_array).length ? 0 : appActivityFilterSelect);
    }

    /**
     * Packs the four search flags into bits 0 to 3 in the order the constructor decodes them;
     * label and app name on with the others off gives bits 0 and 2, value 5.
     */
    public int getAppQueryOptions() {
        int queryOptions = 0;

        queryOptions = Utils.setBitBooleanValue(queryOptions, 0, searchInActivityLabel);
        queryOptions = Utils.setBitBooleanValue(queryOptions, 1, searchInActivityName);
        queryOptions = Utils.setBitBooleanValue(queryOptions, 2, searchInAppName);
        queryOptions = Utils.setBitBooleanValue(queryOptions, 3, searchInPackageName);

        return queryOptions;
    }

    /**
     * Reports the cancel with the current filter and options before dismissing; with no listener
     * it does neither.
     */
    private void onNegativeButton(DialogInterface dialog, int which) {
        MyDebug.Log_d("___setNegativeButton____", dialog + " -> " + which + " -> " + listener);
        if (listener != null) {
            listener.onCancel(CreateShortcutDialog.this, searchFilter, getAppQueryOptions());
            if (dialog != null)
                dialog.dismiss();
        }
    }

    /**
     * Shows the mode name and either the number of apps listed or a no-apps text. It reads the map
     * size, so call it after a reload. Nothing is written when the text view isn't found in the
     * dialog.
     */
    public void setNeutralText() {
        final TextView textViewCurrentMode = dialog.findViewById(R.id.textViewCurrentMode);
        if (textViewCurrentMode != null) {
            final int appActivityFilterSelect = getAppActivityFilterSelect();
            // The index is in range because getAppActivityFilterSelect returns 0 for out-of-range
            // values.
            final String appActivityFilterName = context.getResources().getStringArray(R.array.app_activity_filter_array)[appActivityFilterSelect];

            if (!expandableListDetailPlus.isEmpty())
                textViewCurrentMode.setText(new StringBuilder().append(appActivityFilterName).append(" - ").append(expandableListDetailPlus.size()).append(" ").append(context.getString(R.string.widget_activitynumberappavailable)).toString());
            else
                textViewCurrentMode.setText(new StringBuilder().append(appActivityFilterName).append(" - ").append(context.getString(R.string.widget_activitynoappavailable)).toString());
        }
    }

    public void setShortcutAdapter() {

        // A new adapter is built on each reload; it holds no data of its own and reads the current
        // map and title list fields on every call, so those fields must not be swapped while this
        // adapter is still installed without setting a new adapter.
        expandableListAdapter = new BaseExpandableListAdapter() {
            @Override
            public Object getChild(int listPosition, int expandedListPosition) {
                MyDebug.Log_d("____getChild____", expandableListDetailPlus.get(expandableListTitlePlus.get(listPosition)).get(expandedListPosition)+"");
                return expandableListDetailPlus.get(expandableListTitlePlus.get(listPosition)).get(expandedListPosition);
            }

            @Override
            public long getChildId(int listPosition, int expandedListPosition) {
                // Children have no ids of their own; hasStableIds below returns false to match.
                return 0;
            }

            @Override
            public View getChildView(int listPosition, int expandedListPosition, boolean isLastChild, View convertView, ViewGroup parent) {

                final ActivityInfo activityInfo = (ActivityInfo) getChild(listPosition, expandedListPosition);
                final CustomAppDataModel appDataModel = (CustomAppDataModel) getGroup(listPosition);

                // Views are inflated only when the list has none to recycle; a recycled row gets
                // its text overwritten below.
                if (convertView == null) {
                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = layoutInflater.inflate(R.layout.createshortcut_list_item, null);
                }

                final TextView expandedListTextView = convertView.findViewById(R.id.expandedListItem);

                final String label = String.valueOf(activityInfo.loadLabel(context.getPackageManager()));
                final String applicationName = appDataModel.getAppName();
                final String activityName;
                if (activityInfo.name.startsWith(activityInfo.packageName))
                    activityName = activityInfo.name.replace(activityInfo.packageName,"");
                else
                    activityName = activityInfo.name;
                // Bold label above the trimmed activity name, or just the name when the label
                // equals the app name, since the group header already shows that name.
                final String htmlText = label.compareToIgnoreCase(applicationName) == 0 ? activityName : "<b>"+label+"</b><br>"+activityName;
                // From API 24 the HTML goes through TileLocaleUtils; older versions use the
                // one-argument Html.fromHtml.
                final CharSequence text = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? TileLocaleUtils.htmlToSpanned(htmlText) : Html.fromHtml(htmlText);

                expandedListTextView.setText(text);

                return convertView;
            }

            @Override
            public int getChildrenCount(int listPosition) {
                return expandableListDetailPlus.get(expandableListTitlePlus.get(listPosition)).size();
            }

            @Override
            public Object getGroup(int listPosition) {
                return expandableListTitlePlus.get(listPosition);
            }

            @Override
            public int getGroupCount() {
                return expandableListTitlePlus.size();
            }

            @Override
            public long getGroupId(int listPosition) {
                return listPosition;
            }

            @Override
            public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                final CustomAppDataModel appDataModel = (CustomAppDataModel) getGroup(listPosition);
                if (convertView == null) {
                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = layoutInflater.inflate(R.layout.createshortcut_list_group, null);
                }

                final TextView listTitleTextView = convertView.findViewById(R.id.listTitle);
                listTitleTextView.setText(appDataModel.getAppName());

                final ImageView imageData = convertView.findViewById(R.id.btn_number_data);
                // The icon is set only when the group layout has the view and the icon could be
                // turned into a bitmap; otherwise the view keeps what it had.
                if (imageData != null) {
                    final Drawable drawable = appDataModel.getApplicationIcon();
                    if (drawable != null) {
                        final Bitmap applicationIcon = getAppIcon(drawable);
                        if (applicationIcon != null) {
                            imageData.setImageBitmap(applicationIcon);
                        }
                    }
                }

                final TextView listTitleSizeTextView = convertView.findViewById(R.id.listTitleSize);
                // Shows how many activities matched for this app, which is the child list size.
                listTitleSizeTextView.setText(String.valueOf(getChildrenCount(listPosition)));
                return convertView;
            }

            @Override
            public boolean isChildSelectable(int listPosition, int expandedListPosition) {
                return true;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }
        };
    }

    /**
     * Buttons and dialog views exist only once the dialog is shown, so showing comes first, then
     * the width, status text and neutral button handler are set.
     */
    public void show() {
        dialog.show();
        Utils.setAlertDialogWidth(context, dialog);
        setNeutralText();

        final View btn = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (btn != null) {
            btn.setOnClickListener(v -> {
                if (expandableListView != null && expandableListAdapter != null) {
                    int appActivityFilterSelect = getAppActivityFilterSelect();
                    // Highest valid mode index; with four mode names this is 3.
                    final int appActivityFilterLength = context.getResources().getStringArray(R.array.app_activity_filter_array).length - 1;

                    // Steps to the next mode and wraps: from 3 with four names it goes to 4, which
                    // is past 3, so it becomes 0.
                    if (++appActivityFilterSelect > appActivityFilterLength)
                        appActivityFilterSelect = 0;

                    // Stored before reloading, since getAllItemsfromDB reads the mode back from
                    // the same store.
                    if (usePerWidgetSearchFilter)
                        WidgetConfigUtils.setActivityFilterSelect(appActivityFilterSelect);
                    else
                        SettingsUtils.setPreferenceAppActivityFilterSelect(context, appActivityFilterSelect);

                    getAllItemsfromDB(context);
                    expandableListTitlePlus = new ArrayList<>(expandableListDetailPlus.keySet());
                    setShortcutAdapter();
                    expandableListView.setAdapter(expandableListAdapter);
                    setNeutralText();
                }
            });
        }
    }

    /**
     * Callback for the dialog's outcome; both methods get the search text and packed options so
     * they can be restored later.
     */
    public interface OnActivityPickerListener {
        void onOk(CreateShortcutDialog dialog, ActivityInfo activity, String searchFilter, int options);
        void onCancel(CreateShortcutDialog dialog, String searchFilter, int options);
    }

    /**
     * Orders app groups by label ignoring case; a null on either side compares as equal.
     */
    public static class MyComparatorPlus implements Comparator<CustomAppDataModel> {
        @Override
        public int compare(CustomAppDataModel o1, CustomAppDataModel o2) {
            if ((o1==null) || (o2==null))
                return 0;
            String fruitName1 = o1.getAppName();
            String fruitName2 = o2.getAppName();
            return fruitName1.compareToIgnoreCase(fruitName2);
        }
    }


    // Static entry points for CancelDispatcher, ClickDispatcher and MultiChoiceClickListener.
    public static void onCancelDialog(CreateShortcutDialog d, DialogInterface dialog) {
        // Static delegate to the instance cancel handler.
        d.onCancelDialog(dialog);
    }

    public static void onNegativeButton(CreateShortcutDialog d, DialogInterface dialog, int which) {
        // Static delegate to the instance negative button handler.
        d.onNegativeButton(dialog, which);
    }

    /**
     * Logs the option flags when the options dialog is cancelled; the flags are left as they are.
     */
    public static void logNegativeClick(boolean[] appQueryOptionsFilterSelected, DialogInterface dialog, int which) {
        MyDebug.Log_d("____setNegativeButton_____", Arrays.toString(appQueryOptionsFilterSelected));
    }

    /**
     * Records one checked or unchecked option in the given working array, indexed by the item's
     * position in the list.
     */
    public static void onMultiChoiceClick(boolean[] appQueryOptionsFilterSelected, DialogInterface dialog, int which, boolean isChecked) {
        MyDebug.Log_d("___OnMultiChoiceClickListener___", which + " ->" + isChecked);
        appQueryOptionsFilterSelected[which] = isChecked;
    }
}
