/*
 * Shows a list preference as an AlertDialog with one radio choice per entry, preselecting the
 * saved value. Picking an item saves its entry value at once, if the change listener accepts it,
 * and closes the dialog. The single button only closes the dialog.
 */
package it.zenreno.togglestatuswidget.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.Utils;

public class CenteredTitleListPreference extends ListPreference {

    private final Context mContext;

    public CenteredTitleListPreference(Context context) {
        this(context, null);
    }

    public CenteredTitleListPreference(Context context, AttributeSet attrs) {
        // ListPreference specific : replace "editTextPreferenceStyle" -> "dialogPreferenceStyle"
        this(context, attrs, getAttr(context, R.attr.dialogPreferenceStyle, android.R.attr.dialogPreferenceStyle));
    }

    public CenteredTitleListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CenteredTitleListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Same rule as the edit-text preference, applied here to the dialog style: returns attr if the
     * theme resolves it to a resource, else fallbackAttr.
     */
    public static int getAttr(Context context, int attr, int fallbackAttr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        if (value.resourceId != 0) return attr;
        return fallbackAttr;
    }

    public void displayAlertDialog(Context context) {
        if (context==null) return;

        // Gives -1 when the saved value is null or not among the entry values, in which case no
        // item starts checked.
        int checkedItem = findIndexOfValue(getValue());
        MyDebug.Log_d("___displayAlertDialog___", "getValue = " + getValue() + " -> checkedItem = " + checkedItem);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(getTitle());
        DialogTitles.centerTitle(alertDialogBuilder, getTitle());
        alertDialogBuilder.setMessage(getDialogMessage());
        alertDialogBuilder.setSingleChoiceItems(getEntries(), checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                try {
                    // which indexes both getEntries and getEntryValues, so the two arrays must be
                    // parallel. A shorter value array throws, which is logged and leaves the value
                    // unchanged.
                    String value = getEntryValues()[which].toString();
                    MyDebug.Log_d("___dialog_onClick___", which + " -> " + value);
                    if (callChangeListener(value)) {
                        setValue(value);
                    }
                }
                catch(Exception e) {
                    MyDebug.printStackTrace(e);
                }
                // Dismisses after every tap, even when the listener rejected the value or an
                // exception was logged.
                if (dialogInterface!=null) dialogInterface.dismiss();
            }
        });
        // The only button, which closes the dialog without changing the value.
        alertDialogBuilder.setPositiveButton(android.R.string.no, (dialog, which) -> { });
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
