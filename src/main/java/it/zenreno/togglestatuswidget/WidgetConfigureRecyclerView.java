/*
 * Backs a reorderable list of widget entries, each kept as a string from which an op index is
 * parsed to pick the row's icon and label. Entries with options get a settings icon on the grip
 * that opens a dialog for that entry type; confirming writes the option through WidgetConfigUtils
 * and redraws the row's icon and label. Tapping a row opens a help dialog. A drag listener on each
 * row inserts the dragged entry, or every checked entry of the companion list, at that row's
 * position. The constructor fills static context fields, so the static helpers work only after an
 * adapter has been built.
 */
package it.zenreno.togglestatuswidget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.zenreno.togglestatuswidget.ui.CreateActionUrlDialog;
import it.zenreno.togglestatuswidget.ui.CreateBarcodeGenDialog;
import it.zenreno.togglestatuswidget.ui.CreateShortcutDialog;
import it.zenreno.togglestatuswidget.ui.CreateWakeOnLanDialog;
import app.helpdialog.ZoomableHelpDialog;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WidgetConfigureRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Display order of the entries. The add paths only accept strings whose parsed op index is not
     * negative.
     */
    private final List<String> items;
    /**
     * Shared with the static comparators and helpers. Each constructor call overwrites it, so the
     * most recently built adapter's activity is the one used.
     */
    private static Context context;
    private static Activity mainActivity;

    /**
     * Stores the same activity both as the general context and as the activity that the URL,
     * Wake-on-LAN and barcode dialogs and link handling require.
     */
    public WidgetConfigureRecyclerView(Activity _context) {
        context = _context;
        mainActivity = _context;

        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same holder type whatever the viewType, so onBindViewHolder can cast
        // without checking.
        return new WidgetConfigureActivity.TestViewHolder(parent);
    }

    public static Context getContext() { return context; }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Each bind re-attaches all listeners, because the holder may be reused for a different
        // entry.
        String item = items.get(position);
        WidgetConfigureActivity.TestViewHolder _holder = (WidgetConfigureActivity.TestViewHolder)holder;
        final TextView opTextView = _holder.titleTextView;
        final ImageView handleGrip = _holder.handleGrip;
        opTextView.setVisibility(View.VISIBLE);
        opTextView.setTextColor(WidgetConfigureActivity.defaultTextColor);

        // A negative index means the string names no known op; then only visibility, colour and
        // the row listeners are set.
        int opIndex = WidgetUtils.getOpIndexFromString( item );

        if( opIndex >= 0 ) {

            // For option entries the grip stops acting only as a handle and becomes a button that
            // opens the option dialog.
            if( WidgetConfigUtils.isSwitchWithOptions(item) ) {

                MyDebug.Log_d("__onBindViewHolder__", opIndex + " -> " + WidgetConfigUtils.isSwitchWithOptions(item) + " -> " + WidgetUtils.getFullOpString( context, opIndex ) );
                handleGrip.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The label is looked up again at click time through the static context
                        // rather than reused from bind time.
                        String opString = WidgetUtils.getFullOpString( getContext(), opIndex );
                        MyDebug.Log_d("__ONCLICK__", v + " -> " + item + " -> " + opString + " -> " + String.valueOf(handleGrip) );
                        clickOptionalSwitch(item, opString, handleGrip, opTextView, getContext(), opIndex);
                    }
                });

                // Filled settings icon when an option is stored, outline otherwise.
                setOptionalImage(item, handleGrip);

            } else {

                // Set default handle icon
                _holder.handleGrip.setImageResource(R.drawable.ic_reorder_grey_24dp);
            }

            // Set operative icon
            _holder.imageView.setImageResource( WidgetUtils.getOperativeImage( opIndex ));
            // Label plus, for option entries, the stored option on a second line.
            setOperativeString(item, opIndex, opTextView, context);
        }

        // The title's parent view receives both drops and taps. The position captured here is
        // where dropped entries will be inserted.
        View parentV = (View) ((TextView)_holder.titleTextView).getParent();
        if( parentV != null ) {
            parentV.setOnDragListener(new myOnDragListener(position, _holder.recyclerView, _holder.listView));
            parentV.setOnClickListener(v -> clickOnItem(item, opIndex, handleGrip, opTextView));
        }
    }

    @Override
    public int getItemCount() { int count = 0; try { count = items.size();} catch (RuntimeException e) { MyDebug.printStackTrace( e ); } return count; }

    /**
     * Returns the empty string for an out-of-range position instead of throwing.
     */
    public String getStrItem(int position) { String item = ""; try { item = items.get(position);} catch (RuntimeException e) { MyDebug.printStackTrace( e ); } return item; }

    /**
     * Appends at the end without a duplicate check. The drop path does its own check through
     * getIndexFromItems.
     */
    public void addItem(String item) {
        try {
            if( WidgetUtils.getOpIndexFromString(item) >= 0 ) {
                items.add(item);
                notifyItemInserted(items.size() - 1);
            }
        } catch (RuntimeException e) { MyDebug.printStackTrace( e ); }
    }

    /**
     * A position beyond the list size throws inside the try, so the entry is logged and not added.
     */
    private void addItemPosition(String item, int position) {
        try {
            if( WidgetUtils.getOpIndexFromString(item) >= 0 ) {
                items.add(position, item);
                MyDebug.Log_d("__addItemPosition__", "items: " + items + "  position = " + position);
                notifyItemInserted(position);
            }
        } catch (RuntimeException e) { MyDebug.printStackTrace( e ); }
    }

    /**
     * Moves one entry by shifting it through adjacent swaps, so the entries in between slide one
     * place. From 1 to 3 on [A,B,C,D]: swap(1,2) gives [A,C,B,D], then swap(2,3) gives [A,C,D,B].
     */
    public void onItemMove(int fromPosition, int toPosition) {
        try {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            // A single move notification matches the net effect of all the swaps.
            notifyItemMoved(fromPosition, toPosition);
        } catch (RuntimeException e) { MyDebug.printStackTrace( e ); }
    }

    /**
     * Orders by the full localized label, ignoring case, rather than by the raw entry string, so
     * the sorted order follows what the user reads.
     */
    private static int compareFromAtoZ(String a, String b) {
        int indexA = WidgetUtils.getOpIndexFromString( a );
        String strA = WidgetUtils.getFullOpString(context, indexA);
        int indexB = WidgetUtils.getOpIndexFromString( b );
        String strB = WidgetUtils.getFullOpString(context, indexB);

        return strA.compareToIgnoreCase(strB);
    }

    /**
     * Descending order is made by swapping the operands of the same case-insensitive label
     * comparison.
     */
    private static int compareFromZtoA(String a, String b) {
        int indexA = WidgetUtils.getOpIndexFromString( a );
        String strA = WidgetUtils.getFullOpString(context, indexA);
        int indexB = WidgetUtils.getOpIndexFromString( b );
        String strB = WidgetUtils.getFullOpString(context, indexB);

        return strB.compareToIgnoreCase(strA);
    }

    // Static entry points for StringComparator, RecyclerItemClickListener and DialogClickListener.
    public static int compareNames(String a, String b) { return compareFromAtoZ(a, b); }

    public static int compareDescending(String a, String b) { return compareFromZtoA(a, b); }

    /**
     * Lets a listener outside the adapter reach clickOnItem on a given instance. The view argument
     * is passed in but not used.
     */
    public static void onItemClick(WidgetConfigureRecyclerView adapter, String item, int opIndex, ImageView image, TextView textView, View v) {
        adapter.clickOnItem(item, opIndex, image, textView);
    }

    public static void onResetListDialogClick(DialogInterface dialog, int which) {
        // nothing to do: the dialog just closes
    }

    /**
     * Sorting can change every position, so the whole list is refreshed rather than individual
     * moves being reported.
     */
    public void sortFromAtoZ() {
        try {
            Collections.sort(items, WidgetConfigureRecyclerView::compareFromAtoZ );
            notifyDataSetChanged();
        } catch (RuntimeException e) { MyDebug.printStackTrace( e ); }
    }

    public void sortFromZtoA() {
        try {
            Collections.sort(items, WidgetConfigureRecyclerView::compareFromZtoA );
            notifyDataSetChanged();
        } catch (RuntimeException e) { MyDebug.printStackTrace( e ); }
    }

    /**
     * The entry is read before removal so its stored option can be set to the empty string
     * afterwards. An out-of-range position throws and is only logged.
     */
    public void remove(int position) {
        try {
            String item = items.get(position);

            MyDebug.Log_d("___remove___", item);

            if( items.contains( item ) ) {
                items.remove(position);

                notifyItemRemoved(position);

                if( WidgetConfigUtils.isSwitchWithOptions(item) )
                    WidgetConfigUtils.setSwitchOptionalString(item, "");
            }
        } catch (RuntimeException e) { MyDebug.printStackTrace( e ); }
    }

    /**
     * The size is read before clearing, because afterwards it is 0 and the removed range would be
     * empty.
     */
    public void clearAll() {
        try {
            int size = items.size();
            items.clear();
            notifyItemRangeRemoved(0, size);
        } catch (RuntimeException e) { MyDebug.printStackTrace( e ); }
    }

    /**
     * Linear, case-insensitive search returning the first match, or -1 when the entry is absent or
     * the list cannot be read.
     */
    public int getIndexFromItems(String strCType) {
        int index = -1;
        try {
            for( int i = 0; i < items.size(); i++ ) {
                if( items.get(i).equalsIgnoreCase(strCType) )
                {
                    index = i;
                    break;
                }
            }
        } catch (RuntimeException e) { MyDebug.printStackTrace( e ); }
        return index;
    }

    /**
     * Shows HTML help with an OK button that only closes it. An empty title becomes the app name.
     * The neutral button appears only for an option entry that currently has an option stored; it
     * clears that option and redraws the row in place.
     */
    public static void materialDisplayHtmlMessage(Context context, Spanned msg, String title, String item, int opIndex, ImageView image, TextView textView) {

        if (title.isEmpty()) title = context.getString(R.string.app_name);

        MaterialAlertDialogBuilder aBuilder = new MaterialAlertDialogBuilder(context);
        aBuilder.setTitle(title);
        aBuilder.setMessage(msg);
        aBuilder.setPositiveButton(android.R.string.yes, (dialog, which) -> {});

        if( WidgetConfigUtils.isSwitchWithOptions(item) && WidgetConfigUtils.isOptionParamStringSet(item) ) {
            // The button text is resolved with the static context, while the rest of the dialog
            // uses the context passed in.
            aBuilder.setNeutralButton( WidgetConfigUtils.getRemoveButtonString(item, WidgetConfigureRecyclerView.context), (dialog, which) -> {
                WidgetConfigUtils.setSwitchOptionalString(item, "");
                setOptionalImage(item, image);
                setOperativeString(item, opIndex, textView, context);
            } );
        }

        // Width is adjusted after show(), because the dialog window exists only from then on.
        AlertDialog alertDialog = aBuilder.show();
        Utils.setAlertDialogWidth(context, alertDialog);

        // Tapping links in the message needs the movement method. Text between "[[[" and "]]]" is
        // made clickable and handed to the activity.
        View textMessage = alertDialog.findViewById(android.R.id.message);
        if(textMessage instanceof TextView) {
            ((TextView) textMessage).setMovementMethod(LinkMovementMethod.getInstance());
            Utils.setClickableTextWithIntent(textMessage, "[[[", "]]]", mainActivity);
        }
    }

    /**
     * With label "Lbl" and option "Opt" the row reads "<b>Lbl</b><br>Opt": the label in bold over
     * the option. Without an entry option, or with a null or empty option string, only the plain
     * label is shown.
     */
    public static void setOperativeString(String item, int opIndex, TextView textView, Context context) {

        String opString = WidgetUtils.getFullOpString(context, opIndex);
        if( WidgetConfigUtils.isSwitchWithOptions(item) ) {
            String optionalString = WidgetConfigUtils.getDisplayOptionalString(item, context, WidgetConfigureActivity.widgetConfigPrefDataModel);
            if (optionalString != null && !optionalString.isEmpty()) {

                String displayedString = "<b>" + opString + "</b><br>" + optionalString;
                // From Android N the HTML goes through TileLocaleUtils; earlier versions use the
                // single-argument Html.fromHtml.
                textView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? TileLocaleUtils.htmlToSpanned(displayedString) :
                        Html.fromHtml(displayedString));
            }
            else textView.setText(opString);
        }
        else textView.setText(opString);
    }

    /**
     * Builds help text from the description array entry at opIndex. For option entries the option
     * help comes first. An index that is negative or past the end of the array shows nothing.
     */
    public void clickOnItem(String item, int opIndex, ImageView image, TextView textView) {

        CharSequence[] opStringDescriptionInfo = context.getResources().getTextArray(R.array.op_string_description_info);

        if( opIndex >= 0 && opIndex < opStringDescriptionInfo.length )
        {
            String optionalString = "";

            if( WidgetConfigUtils.isSwitchWithOptions(item) ) {

                optionalString = WidgetConfigUtils.getHelpOptionalString(item, context, WidgetConfigureActivity.widgetConfigPrefDataModel);
                MyDebug.Log_d("___clickOnItem___", optionalString + " -> " + item );
            }
            String lDescriptionText = optionalString + opStringDescriptionInfo[opIndex];

            final String operativeFullString = WidgetUtils.getFullOpString(context, opIndex);

            // Tags in the text are expanded before the HTML is turned into styled text, so the
            // expanded markup is styled as well.
            lDescriptionText = ZoomableHelpDialog.expandTags(context, lDescriptionText, new Object[][]{ null } );
            Spanned spannedHTMLCode = Utils.getSpannedHTMLCode(lDescriptionText);

            // The title wraps the full label in quotes after the word Switch. The item, image and
            // text view are passed on so the neutral button can redraw this row.
            materialDisplayHtmlMessage(context, spannedHTMLCode, "Switch \"" + operativeFullString + "\"", item, opIndex, image, textView);
        }
    }

    /**
     * The icon alone tells whether an option string is stored for the entry. setOptionalImage runs
     * again after every change to the option.
     */
    public static void setOptionalImage(String item, ImageView image) {
        if( WidgetConfigUtils.isOptionParamStringSet( item ) )
            image.setImageResource(R.drawable.ic_baseline_settings_filled_24);
        else
            image.setImageResource(R.drawable.ic_baseline_settings_outline_24);
    }

    /**
     * Picks the dialog by a case-insensitive prefix of the entry string. An option entry matching
     * none of the four prefixes opens nothing.
     */
    public void clickOptionalSwitch(String item, String opString, ImageView image, TextView textView, Context context, int opIndex) {

        if( item.toLowerCase().startsWith( "switchappshortcut" )  ) {

            // The shortcut picker is seeded with the stored app query string and query options, so
            // the last search reappears.
            new CreateShortcutDialog(context, opString, WidgetConfigUtils.getPrefWidgetAppQueryString(), WidgetConfigUtils.getPrefWidgetAppqueryoptions(), true,
                    new CreateShortcutDialog.OnActivityPickerListener() {
                        @Override
                        public void onCancel(CreateShortcutDialog dialog, String selectedShortcuts, int shortcutOption) {

                            WidgetConfigUtils.setPrefWidgetAppQueryString(selectedShortcuts);
                            WidgetConfigUtils.setPrefWidgetAppQueryOptions(shortcutOption);
                        }

                        @Override
                        public void onOk(CreateShortcutDialog dialog, ActivityInfo aInfo, String selectedShortcuts, int shortcutOption) {

                            WidgetConfigUtils.setPrefWidgetAppQueryString(selectedShortcuts);
                            WidgetConfigUtils.setPrefWidgetAppQueryOptions(shortcutOption);

                            MyDebug.Log_d("___onOk1__", aInfo.processName + " -> " + aInfo.packageName + " -> " + aInfo.name );

                            // The option is stored only when both package and class names are
                            // present, as the flattened component name string.
                            if( !aInfo.packageName.isEmpty() && !aInfo.name.isEmpty() ) {

                                ComponentName c = new ComponentName(aInfo.packageName, aInfo.name);
                                String localSwitchOptionalString = c.flattenToString();
                                WidgetConfigUtils.setSwitchOptionalString(item, localSwitchOptionalString);

                                WidgetConfigureRecyclerView.setOptionalImage( item, image );
                                WidgetConfigureRecyclerView.setOperativeString(item, opIndex, textView, context);

                                MyDebug.Log_d("___onOk2__", item + " -> " + localSwitchOptionalString);
                            }
                        }
                    }).show();
        }
        else if( item.toLowerCase().startsWith( "switchactionurl" )  ) {

            // The current URL option and delay pre-fill the dialog so that editing starts from the
            // stored values.
            String switchOptionalString = WidgetConfigUtils.getSwitchOptionalString( item, WidgetConfigureActivity.widgetConfigPrefDataModel );
            String webActionDelayString = WidgetConfigUtils.getWebActionDelayString( item, WidgetConfigureActivity.widgetConfigPrefDataModel );

            MyDebug.Log_d("___clickOptionalSwitch___", item + " -> " + switchOptionalString);

            new CreateActionUrlDialog(mainActivity, opString, switchOptionalString, webActionDelayString, new CreateActionUrlDialog.OnActivityPickerListener() {

                @Override
                public void onCancel(CreateActionUrlDialog dialog, String selectedShortcuts) {

                    MyDebug.Log_d("___onCancel__", selectedShortcuts);
                }

                @Override
                public void onOk(CreateActionUrlDialog dialog, String selectedShortcuts, String delayValue) {

                    MyDebug.Log_d("___onOk1__", selectedShortcuts);
                    // An empty result leaves the stored URL and delay unchanged rather than
                    // clearing them.
                    if( !selectedShortcuts.isEmpty() )
                    {
                        String localSwitchOptionalString = selectedShortcuts;
                        WidgetConfigUtils.setSwitchOptionalString(item, localSwitchOptionalString);
                        WidgetConfigUtils.setWebActionDelayString(item, delayValue);

                        setOptionalImage( item, image );
                        setOperativeString(item, opIndex, textView, context);

                        MyDebug.Log_d("___onOk2__", item + " -> " + localSwitchOptionalString);
                        MyDebug.Log_d("___onOk3__", item + " -> " + delayValue);
                    }
                }
            }).show();
        }
        else if( item.toLowerCase().startsWith( "switchwoltoggle" ) ) {

            // The stored option pre-fills the Wake-on-LAN dialog.
            String switchOptionalString = WidgetConfigUtils.getSwitchOptionalString( item, WidgetConfigureActivity.widgetConfigPrefDataModel );
            MyDebug.Log_d("___clickOptionalSwitch___", item + " -> " + switchOptionalString);

            new CreateWakeOnLanDialog(mainActivity, opString, switchOptionalString, new CreateWakeOnLanDialog.OnActivityPickerListener() {

                @Override
                public void onCancel(CreateWakeOnLanDialog dialog, String selectedShortcuts) {

                    MyDebug.Log_d("___onCancel__", selectedShortcuts);
                }

                @Override
                public void onOk(CreateWakeOnLanDialog dialog, String selectedShortcuts) {

                    MyDebug.Log_d("___onOk1__", selectedShortcuts);
                    // As in the other branches, an empty result leaves the stored option
                    // untouched.
                    if( !selectedShortcuts.isEmpty() )
                    {
                        String localSwitchOptionalString = selectedShortcuts;
                        WidgetConfigUtils.setSwitchOptionalString(item, localSwitchOptionalString);

                        setOptionalImage( item, image );
                        setOperativeString(item, opIndex, textView, context);

                        MyDebug.Log_d("___onOk2__", item + " -> " + localSwitchOptionalString);
                    }
                }
            }).show();
        }
        else if( item.toLowerCase().startsWith( "switchbarcodegen" ) ) {

            // The stored option pre-fills the barcode dialog.
            String switchOptionalString = WidgetConfigUtils.getSwitchOptionalString( item, WidgetConfigureActivity.widgetConfigPrefDataModel );
            MyDebug.Log_d("___clickOptionalSwitch___", item + " -> " + switchOptionalString);

            new CreateBarcodeGenDialog(mainActivity, opString, switchOptionalString, new CreateBarcodeGenDialog.OnActivityPickerListener() {

                @Override
                public void onCancel(CreateBarcodeGenDialog dialog, String selectedShortcuts) {

                    MyDebug.Log_d("___onCancel__", selectedShortcuts);
                }

                @Override
                public void onOk(CreateBarcodeGenDialog dialog, String selectedShortcuts) {

                    MyDebug.Log_d("___onOk1__", selectedShortcuts);
                    // An empty result keeps the previous option.
                    if( !selectedShortcuts.isEmpty() )
                    {
                        String localSwitchOptionalString = selectedShortcuts;
                        WidgetConfigUtils.setSwitchOptionalString(item, localSwitchOptionalString);

                        setOptionalImage( item, image );
                        setOperativeString(item, opIndex, textView, context);

                        MyDebug.Log_d("___onOk2__", item + " -> " + localSwitchOptionalString);
                    }
                }
            }).show();
        }
    }

    /**
     * One instance per bound row. The position and the two lists are fixed when the row is bound,
     * and a drop on the row uses them.
     */
    public class myOnDragListener implements View.OnDragListener {

        final int currentPosition;
        final RecyclerView currentRecyclerView;
        final WidgetConfigureListView widgetAdapter;

        public myOnDragListener(int currentPosition, RecyclerView currentRecyclerView, WidgetConfigureListView widgetAdapter) {
            this.currentPosition = currentPosition;
            this.currentRecyclerView = currentRecyclerView;
            this.widgetAdapter = widgetAdapter;
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Returning true for every action keeps the view receiving the later events of the
            // drag, including the drop.
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    MyDebug.Log_d("__RECYCLERVIEW_ONDRAG__", "ACTION_DRAG_STARTED: " + v + "\n");
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    // Get the location coordinates
                    View item = (View) v.getParent();
                    int indexScrollX = item.getScrollX();
                    int indexScrollY = item.getScrollY();
                    int indexX = (int)item.getX();
                    int indexY = (int)item.getY();
                    currentRecyclerView.scrollToPosition(currentPosition);
                    MyDebug.Log_d("__RECYCLERVIEW_ONDRAG__", indexScrollX + " " + indexScrollY + " " + indexX + " " + indexY + "   pos:" + currentPosition);

                    // From Lollipop the themed getDrawable overload is used; older versions use
                    // the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) v.setBackground(getContext().getResources().getDrawable(R.drawable.drag_silverframe, null));
                    else
                        v.setBackground(getContext().getResources().getDrawable(R.drawable.drag_silverframe));
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // The highlight is cleared on end and on exit, so a row left without a drop
                    // does not stay framed.
                    v.setBackground(null);
                    MyDebug.Log_d("__RECYCLERVIEW_ONDRAG__", "ACTION_DRAG_ENDED: " + v + "\n");
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    MyDebug.Log_d("__RECYCLERVIEW_ONDRAG__", "ACTION_DRAG_EXITED: " + v + "\n");
                    v.setBackground(null);
                    break;
                case DragEvent.ACTION_DROP:
                    MyDebug.Log_d("__RECYCLERVIEW_ONDRAG__", "ACTION_DROP view: " + v + "  -  currentPosition = " + currentPosition);

                    // Get the current data container
                    Utils.PassObject data = (Utils.PassObject) event.getLocalState();
                    MyDebug.Log_d("__RECYCLERVIEW_ONDRAG__", "ACTION_DROP event.getLocalState(): " + data.dataModel.toString() + "\n");

                    ViewGroup owner = (ViewGroup) data.view.getParent();
                    MyDebug.Log_d("__RECYCLERVIEW_ONDRAG__", "ACTION_DROP owner: " + owner + "\n");

                    v.setBackground(null);

                    MyDebug.Log_d("__RECYCLERVIEW_ONDRAG__", "ACTION_DROP getOpString: " + data.dataModel.getOpString());

                    // Change items of multiselection list
                    if( currentRecyclerView != null ) {

                        int count = widgetAdapter.getCount();

                        int countTrue = 0;

                        // Count selected filters checkbox
                        for(int i=0; i < count; i++ ) {

                            SSIDDataModel item1 = (SSIDDataModel) widgetAdapter.getItem( i );

                            if( item1.getChecked() )
                            {
                                countTrue++;
                            }
                        }

                        // The dragged entry is inserted at this row's position only if it is not
                        // already in the list.
                        if( countTrue == 0 ) {

                            int indexFromItems = getIndexFromItems(data.dataModel.getOpString());
                            if (indexFromItems == -1) {

                                addItemPosition(data.dataModel.getOpString(), currentPosition);
                            }
                        }
                        else {

                            // Checked entries go in one after another from the drop position,
                            // skipping any already present. posId grows only on insertion, so
                            // there are no gaps. Dropping at 2 with A (present), B and C checked
                            // puts B at 2 and C at 3.
                            int posId = 0;
                            for( int i=0; i < count; i++ ) {

                                SSIDDataModel item2 = (SSIDDataModel) widgetAdapter.getItem(i);

                                if (item2.getChecked()) {

                                    String lItem3 = item2.getOpString();
                                    int indexFromItems = getIndexFromItems( lItem3 ); // items from current adapter
                                    if (indexFromItems == -1) {

                                        addItemPosition( lItem3, currentPosition + posId);
                                        posId++;
                                    }
                                }
                            }
                        }

                        // Afterwards the companion list's selection is cleared, both lists are
                        // refreshed, and writeMaxItemsAvailable runs so it reflects the new count.
                        WidgetConfigureActivity.selectAllSSIDList(false, true);
                        widgetAdapter.notifyDataSetChanged();
                        WidgetConfigureActivity.testAdapter.notifyDataSetChanged();
                        WidgetConfigureActivity.writeMaxItemsAvailable();
                    }
                    break;
                default:
                    break;
            }

            return true;
        }
    }
}
