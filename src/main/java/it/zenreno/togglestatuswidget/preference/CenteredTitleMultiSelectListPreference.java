/*
 * Shows a multi-select list preference as an AlertDialog of checkboxes, starting from the saved
 * set. Toggles only update a local boolean array shared by the two listeners. The chosen entry
 * values are gathered and saved only when OK is pressed and the change listener accepts them,
 * while Cancel discards the toggles.
 */
package it.zenreno.togglestatuswidget.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.MultiSelectListPreference;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.Utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CenteredTitleMultiSelectListPreference extends MultiSelectListPreference {

    private final Context mContext;

    public CenteredTitleMultiSelectListPreference(Context context) {
        this(context, null);
    }

    public CenteredTitleMultiSelectListPreference(Context context, AttributeSet attrs) {
        // ListPreference specific : replace "editTextPreferenceStyle" -> "dialogPreferenceStyle"
        this(context, attrs, getAttr(context, R.attr.dialogPreferenceStyle, android.R.attr.dialogPreferenceStyle));
    }

    public CenteredTitleMultiSelectListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CenteredTitleMultiSelectListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Returns attr when the theme resolves it to a resource reference, else fallbackAttr; used
     * here with the dialog preference style.
     */
    public static int getAttr(Context context, int attr, int fallbackAttr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        if (value.resourceId != 0) return attr;
        return fallbackAttr;
    }

    public void displayAlertDialog(Context context) {
        if (context==null) return;

        // One flag per entry, true where the entry's value is in the saved set. This array is both
        // the dialog's initial state and the record the OK handler reads.
        final boolean[] selectedItems = getSelectedItems();
        MyDebug.Log_d("___displayAlertDialog___", "getValues = " + getValues() + " -> selectedItems = " + Arrays.toString(selectedItems));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(getTitle());
        DialogTitles.centerTitle(alertDialogBuilder, getTitle());
        alertDialogBuilder.setMessage(getDialogMessage());
        alertDialogBuilder.setMultiChoiceItems(getEntries(), selectedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface di, int which, boolean isChecked) {
                try {
                    // Records the toggle at the entry's position; nothing is saved yet.
                    selectedItems[which] = isChecked;
                    MyDebug.Log_d("___dialog_onClick___", which + " -> " + isChecked + " -> selectedItems = " + Arrays.toString(selectedItems));
                }
                catch(Exception e) {
                    MyDebug.printStackTrace(e);
                }
            }
        });
        alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            try {
                // A HashSet keeps no order and drops duplicates, so two entries with the same
                // value collapse into one.
                Set<String> result = new HashSet<String>();

                // Add entry values of selected entries to result
                CharSequence[] entryValues = getEntryValues();
                // Walks the flags by position, reading entryValues at the same index. Flags [true,
                // false, true] over values a, b, c give {a, c}, while unchecking everything yields
                // an empty set, which is still passed on and saved.
                for (int i=0; i < selectedItems.length; i++) {
                    if (selectedItems[i]) {
                        result.add(entryValues[i].toString());
                    }
                }

                MyDebug.Log_d("___displayAlertDialog___", "getValues = " + getValues() + " -> result = " + result);
                // A rejecting listener leaves the stored set untouched; an exception while
                // building the set is logged and nothing is saved.
                if (callChangeListener(result)) {
                    setValues(result);
                }
            }
            catch(Exception e) {
                MyDebug.printStackTrace(e);
            }
        });
        // Cancel closes the dialog without saving, and the toggled flags in the local array are
        // discarded with it.
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> { });
        AlertDialog alertDialog = alertDialogBuilder.show();
        Utils.setAlertDialogWidth(context, alertDialog, true);
    }

    @Override
    public void onClick() {
        displayAlertDialog(mContext);
    }

    /**
     * Cancel button of the dialog (also reached through InfoDialogClickListener): nothing is saved.
     */
    public static void handleDialogClick(DialogInterface dialog, int which) {
    }
}
