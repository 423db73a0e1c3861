/*
 * Builds and wires up the first page of the widget configuration screen. onCreateView inflates the
 * layout and captures the host activity. onViewCreated routes button clicks to that activity and
 * publishes views into WidgetConfigureActivity's static fields. InitPanels then attaches the
 * recycler and list adapters. For widget type 0 a grid spinner is also shown: it lists the grid
 * strings sorted, while widgetConfigPrefDataModel stores the choice as an index into the unsorted
 * string array. onResume, and updateAllObjectsWithDelay on a later message, refresh the adapters,
 * counters and spinner selection.
 */
package it.zenreno.togglestatuswidget;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import ui.OutlinedBoxStyle;

public class WidgetConfigFragmentFirst extends Fragment implements View.OnClickListener {

    /**
     * Host activity captured in onCreateView; every use casts it to WidgetConfigureActivity, and
     * it stays null until onCreateView runs.
     */
    private FragmentActivity mainActivity;

    public WidgetConfigFragmentFirst() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        MyDebug.Log_d("___FRAGMENT ONE___", "onViewCreated -> " + view.getId() + " - savedInstanceState = " + savedInstanceState);

        // All ten controls share this fragment as listener, and onClick forwards each click
        // unchanged to the activity, which tells them apart by the view passed in.
        view.findViewById(R.id.add_button).setOnClickListener(this);
        view.findViewById(R.id.widgetconfig_testbuttonid).setOnClickListener(this);
        view.findViewById(R.id.widgetconfig_cancelbuttonid).setOnClickListener(this);
        view.findViewById(R.id.widgetconfig_clearleftpanel).setOnClickListener(this);
        view.findViewById(R.id.widgetconfig_sort_down).setOnClickListener(this);
        view.findViewById(R.id.widgetconfig_sort_up).setOnClickListener(this);
        view.findViewById(R.id.import_button_image).setOnClickListener(this);
        view.findViewById(R.id.export_button_image).setOnClickListener(this);
        view.findViewById(R.id.help_button_main).setOnClickListener(this);
        view.findViewById(R.id.showcategorylayout).setOnClickListener(this);

        CheckBox selectallCheckbox = view.findViewById(R.id.chk_checkbox_selectall);
        if(selectallCheckbox != null) {
            // The select-all box gets its own listener: its new checked state is passed to
            // selectAllSSIDList, selecting or clearing the whole list.
            selectallCheckbox.setOnClickListener(v -> WidgetConfigureActivity.selectAllSSIDList(selectallCheckbox.isChecked(), false));
        }

        // The spinner and the three counter text views are stored on the activity so its code can
        // update them; a null host skips this, since casting null yields null.
        WidgetConfigureActivity wca = (WidgetConfigureActivity)mainActivity;
        if(wca != null) {
            wca.spinner = view.findViewById(R.id.grid_spinner);
            WidgetConfigureActivity.textViewAvailable = view.findViewById(R.id.totalitemnumbers);
            WidgetConfigureActivity.textViewShowCategory = view.findViewById(R.id.showcategorybutton);
            WidgetConfigureActivity.textViewAvailLeft = view.findViewById(R.id.currentitemnumbers);
        }

        InitPanels(view);
    } //OnViewCreated

    private void InitPanels(View view)
    {
        MyDebug.Log_d("___FRAGMENT 1___", "InitPanels");

        if (view != null) {
            // Publishes the recycler view through a static field shared with the activity;
            // setUpRecyclerView then attaches its adapter, divider and drag handling.
            WidgetConfigureActivity.mRecyclerView = view.findViewById(R.id.recycler_view);

            if(WidgetConfigureActivity.mRecyclerView != null) {
                setUpRecyclerView(WidgetConfigureActivity.mRecyclerView);
            }

            // A new list adapter replaces any previous one each time the view is created, so the
            // static field refers to the adapter of the current view.
            WidgetConfigureActivity.widgetAdapter = new WidgetConfigureListView(mainActivity);

            ListView lv = view.findViewById(R.id.wol_listview);

            if (lv != null && WidgetConfigureActivity.widgetAdapter != null && mainActivity != null) {
                lv.setAdapter(WidgetConfigureActivity.widgetAdapter);

                // Fast scrolling is turned on only from API 22 upward and only when the preference
                // asks for it; otherwise the list keeps default scrolling.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    boolean fastscroll = SettingsUtils.getPreferenceWidgetConfigEnableFastScrolling(mainActivity);
                    if (fastscroll) {
                        lv.setFastScrollEnabled(true);
                        lv.setFastScrollAlwaysVisible(true);
                    }
                }
            }

            // The fast-scroll preference is read again here without the API check, so below API 22
            // with the preference on, the box keeps its end margin.
            CheckBox cb = view.findViewById(R.id.chk_checkbox_selectall);
            if(cb != null && mainActivity != null) {
                if (!SettingsUtils.getPreferenceWidgetConfigEnableFastScrolling(mainActivity)) {
                    // The cast assumes the checkbox sits in a RelativeLayout; the params are
                    // changed in place, which takes effect at the first layout pass, not yet run
                    // during onViewCreated.
                    ViewGroup.MarginLayoutParams param = (RelativeLayout.LayoutParams) cb.getLayoutParams(); // ...get the layout params of your view
                    param.setMarginEnd(0);

                    MyDebug.Log_d("_____Checkbox margins_____", param.getMarginStart() + " - " + param.getMarginEnd());
                }
            }

            // The grid spinner is only used by widget type 0
            if(WidgetConfigureActivity.widgetType == 0) {
                initSpinnerControl(view);
            }
        }
    }

    /**
     * Maps a grid string back to its index in the resource array as declared (unsorted) by exact
     * comparison, returning -1 when nothing matches; with an array C, A, B the string B gives 2.
     */
    private int getSpinnerPositionFromString(String spinnerString)
    {
        ArrayList<String> grid_list = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.widget_grid_array)));

        //Get the position from the string
        int i = 0;
        for(i = 0; i < grid_list.size(); i++) {
            if (grid_list.get(i).compareTo(spinnerString) == 0)
                return i;
        }
        return -1;
    }

    /**
     * Converts an index into the unsorted resource array into the matching position in the sorted
     * list: with resources C, A, B and enhancedPosition 2, filename is B, found at 1 in A, B, C. A
     * null grid_list is replaced by a freshly sorted copy; enhancedPosition must lie inside the
     * array or get throws, and -1 comes back if the name is absent.
     */
    private int getSpinnerPositionFromInt(ArrayList<String> grid_list, int enhancedPosition)
    {
        String filename;
        ArrayList<String> grid_filename_list;
        int indexFound = -1;

        if(grid_list == null) {
            grid_list = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.widget_grid_array)));

            //Sort the array items
            Collections.sort(grid_list);
        }

        //Get the position from the string
        grid_filename_list =  new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.widget_grid_array)));

        filename = grid_filename_list.get(enhancedPosition);

        // The loop bound is the resource list's size, equal to grid_list's when both come from the
        // same array.
        for(int i = 0; i < grid_filename_list.size(); i++) {
            if (grid_list.get(i).compareTo(filename) == 0) {
                indexFound = i;
                break;
            }
        }

        return indexFound;
    }

    private void initSpinnerControl(View view)
    {
        WidgetConfigureActivity wca = (WidgetConfigureActivity)mainActivity;

        if(wca != null && view != null) {
            wca.spinner = view.findViewById(R.id.grid_spinner);

            MyDebug.Log_d("___FRAGMENT 1__InitSpinnerControl__", String.format("Spinner = %s", wca.spinner));

            if(wca.spinner != null) {
                // On screens 360 dp wide or narrower, the end margins of the add and import
                // buttons are set to 0.
                if(Utils.GetDeviceDPWidth(mainActivity) <= 360) {
                    final Button button1 = view.findViewById(R.id.add_button);
                    final Button button2 = view.findViewById(R.id.import_button_image);
                    if(button1 != null && button2 != null) {
                        ViewGroup.MarginLayoutParams params1 = (RelativeLayout.LayoutParams) button1.getLayoutParams();
                        ViewGroup.MarginLayoutParams params2 = (RelativeLayout.LayoutParams) button2.getLayoutParams();
                        params1.setMarginEnd(0);
                        params2.setMarginEnd(0);
                    }
                }

                int left = wca.spinner.getPaddingLeft();
                int right = wca.spinner.getPaddingRight();
                int top = wca.spinner.getPaddingTop();
                int bottom = wca.spinner.getPaddingBottom();

                MyDebug.Log_d("___spinner_padding___", left + " " + right + " " + top + " " + bottom);

                // Caps the right padding at 48 pixels and keeps the other sides: a right padding
                // of 64 becomes 48, while 40 stays 40.
                if(right > 48)
                    wca.spinner.setPadding(left, top, 48, bottom);

                final View divider3 = view.findViewById(R.id.widgetconfig_divider3);
                if(divider3 != null) {
                    divider3.setVisibility(View.VISIBLE);
                }

                // The divider and spinner row are made visible only here, and InitPanels calls
                // this only for widget type 0.
                final LinearLayout linearlayoutspinner = view.findViewById(R.id.linearLayoutSpinnerGrid);

                if(linearlayoutspinner != null) {
                    linearlayoutspinner.setVisibility(View.VISIBLE);
                    OutlinedBoxStyle.setup(mainActivity, linearlayoutspinner);
                }

                wca.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // i is a position in the sorted list the spinner shows; the chosen string
                        // is turned back into its unsorted resource index before being stored, so
                        // the stored value and the spinner position differ whenever sorting moves
                        // entries.
                        String spinnerselection = (String)adapterView.getItemAtPosition(i);

                        MyDebug.Log_d("Spinner item string", (String)adapterView.getItemAtPosition(i));
                        MyDebug.Log_d("Spinner item index", String.valueOf(i));
                        MyDebug.Log_d("Spinner item id", String.valueOf(l));

                        MyDebug.Log_d("Spinner item countrySpinner", String.valueOf(spinnerselection));

                        WidgetConfigureActivity.widgetConfigPrefDataModel.enhancedSpinnerSelection = getSpinnerPositionFromString(spinnerselection);

                        MyDebug.Log_d("enhancedSpinnerSelection", String.valueOf(WidgetConfigureActivity.widgetConfigPrefDataModel.enhancedSpinnerSelection));
                        MyDebug.Log_d("currentSpinnerSelection", String.valueOf(0));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is captured before inflating so that onViewCreated and InitPanels, which
        // run afterwards, can use it.
        mainActivity = getActivity();

        try {
            return inflater.inflate(R.layout.widget_configure, container, false);
        } catch(Exception e) {
            MyDebug.printStackTrace(e);
            // Returning null leaves the fragment without a view, and onViewCreated is then not
            // called.
            return null;
        }
    }

    public void updateAllObjectsWithDelay(){
        // The Handler is bound to the calling thread's looper, so updateAllObjects runs in a later
        // message of that thread rather than inside the current call.
        Handler h = new Handler();
        h.post(() -> {
            MyDebug.Log_d("___FRAGMENT 1___", "updateAllObjectsWithDelay");

            updateAllObjects();
        });
    }

    private void setUpRecyclerView(RecyclerView mRecyclerView) {
        // Without a host activity there is no context for the layout manager and adapter, so
        // nothing is set up.
        if(mainActivity == null || mRecyclerView == null) {
            return;
        }

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        WidgetConfigureActivity.testAdapter = new WidgetConfigureRecyclerView(mainActivity);
        mRecyclerView.setAdapter(WidgetConfigureActivity.testAdapter);

        mRecyclerView.setVerticalScrollBarEnabled(true);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        // The custom divider drawable replaces the default only when it loads; otherwise
        // DividerItemDecoration keeps its theme divider.
        Drawable d = ContextCompat.getDrawable(mainActivity, R.drawable.list_divider_material);
        if(d != null) {
            itemDecoration.setDrawable(d);
        }

        mRecyclerView.addItemDecoration(itemDecoration);

        WidgetConfigureActivity widgetconfigactivity = (WidgetConfigureActivity) mainActivity;

        // The drag listener, touch helper and animation helper all come from the activity, which
        // holds the drag-and-drop handling for this list.
        if(widgetconfigactivity != null) {
            // Setup onDragListener
            mRecyclerView.setOnDragListener(widgetconfigactivity.myOnDragListener);

            // Setup ItemTouchHelper
            widgetconfigactivity.setUpItemTouchHelper();

            widgetconfigactivity.setUpAnimationDecoratorHelper();
        }

        WidgetConfigureActivity.writeMaxItemsAvailable();
    }

    private void updateSpinnerPosition(){

        WidgetConfigureActivity wca = (WidgetConfigureActivity)mainActivity;

        if(wca == null)
            return;

        if(wca.spinner == null) {
            return;
        }

        // A negative stored selection, such as -1 from an unmatched string, is clamped to the
        // first resource entry.
        if(WidgetConfigureActivity.widgetConfigPrefDataModel.enhancedSpinnerSelection < 0)
            WidgetConfigureActivity.widgetConfigPrefDataModel.enhancedSpinnerSelection = 0;

        ArrayList<String> grid_filename_list =  new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.widget_grid_array)));
        // The adapter is built on the same list object that is sorted next, so the spinner shows
        // the strings in sorted order.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_spinner_dropdown_item, grid_filename_list);

        //Sort the array items
        Collections.sort(grid_filename_list);

        // Translates the stored unsorted index into the matching position in the sorted list the
        // spinner shows.
        int spinnerSelection = getSpinnerPositionFromInt(grid_filename_list, WidgetConfigureActivity.widgetConfigPrefDataModel.enhancedSpinnerSelection);

        MyDebug.Log_d("first spinnerSelection", String.valueOf(spinnerSelection));
        MyDebug.Log_d("first enhancedSpinnerSelection", String.valueOf(WidgetConfigureActivity.widgetConfigPrefDataModel.enhancedSpinnerSelection));
        MyDebug.Log_d("first currentSpinnerSelection", String.valueOf(0));

        wca.spinner.setAdapter(dataAdapter);
        // Setting the adapter and selection can fire onItemSelected, which maps the string back
        // and stores the same unsorted index again.
        wca.spinner.setSelection(spinnerSelection);
    }

    public void updateAllObjects(){
        MyDebug.Log_d("___FRAGMENT 1___", "updateAllObjects 1");

        if(WidgetConfigureActivity.testAdapter != null) {
            // Saved preferences are loaded into the recycler adapter only while it is empty, so
            // repeated resumes do not reload over the items already shown.
            if (WidgetConfigureActivity.testAdapter.getItemCount() == 0) {
                WidgetConfigUtils.loadTitlePref(mainActivity, WidgetConfigureActivity.mAppWidgetId, WidgetConfigureActivity.testAdapter, WidgetConfigureActivity.widgetConfigPrefDataModel);

                MyDebug.Log_d("______loadTitlePref______", WidgetConfigureActivity.widgetConfigPrefDataModel.toString());

                WidgetConfigureActivity.testAdapter.notifyDataSetChanged();
            }
        }

        if(WidgetConfigureActivity.widgetAdapter != null) {
            // The list adapter is refilled from the database on every call, and both counters are
            // then rewritten.
            WidgetConfigureActivity.widgetAdapter.getAllItemsfromDB();
            WidgetConfigureActivity.widgetAdapter.notifyDataSetChanged();
        }

        WidgetConfigureActivity.writeMaxItemsAvailable();

        WidgetConfigureActivity.writeMaxOpStringsAvailable();

        // Only widget type 0 has the grid spinner set up, so only then is its position restored.
        if(WidgetConfigureActivity.widgetType == 0) {
            updateSpinnerPosition();
        }

        MyDebug.Log_d("___FRAGMENT 1___", "updateAllObjects 2");
    }

    /**
     * Select-all box handler for CheckBoxClickListener: the box's new state selects or clears the
     * whole list.
     */
    public static void applySelectAllState(CheckBox selectallCheckbox, View v) {
        WidgetConfigureActivity.selectAllSSIDList(selectallCheckbox.isChecked(), false);
    }

    @Override
    public void onResume() {
        MyDebug.Log_d("___firstFragment____", "onResume");

        super.onResume();

        // Refreshes the adapters, counters and spinner each time the page becomes active again.
        updateAllObjects();
    } //onResume

    @Override
    public void onClick(View v)
    {
        // Each click is forwarded unchanged; with no host activity it is ignored.
        WidgetConfigureActivity wca = (WidgetConfigureActivity)mainActivity;
        if(wca != null) {
            wca.onClick(v);
        }
    }
}
