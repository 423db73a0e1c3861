/*
 * Replaces the library's edit-text preference dialog with an AlertDialog built here. A click shows
 * a dialog whose EditText starts with the saved text, and OK passes the typed text to the change
 * listener before storing it. The input and the dialog are kept in fields for two reasons: a
 * one-shot layout listener needs the shown dialog to copy the message's side padding onto the
 * input, and saveText later reads the input. displayAlertDialog must run before saveText, since
 * only it creates the input.
 */
package it.zenreno.togglestatuswidget.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.Utils;

public class CenteredTitleEditTextPreference extends EditTextPreference {
    private final Context mContext;
    private AlertDialog builder;
    private EditText input;

    public CenteredTitleEditTextPreference(Context context) {
        this(context, null);
    }

    public CenteredTitleEditTextPreference(Context context, AttributeSet attrs) {
        this(context, attrs, getAttr(context, R.attr.editTextPreferenceStyle, android.R.attr.editTextPreferenceStyle));
    }

    public CenteredTitleEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CenteredTitleEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Returns the attribute id itself, not the resolved style. It gives attr when the theme
     * resolves it to a resource reference (resourceId non-zero) and fallbackAttr otherwise, so a
     * theme lacking the app attribute falls back to the platform's edit-text style.
     */
    public static int getAttr(Context context, int attr, int fallbackAttr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        if (value.resourceId != 0) return attr;
        return fallbackAttr;
    }

    private void saveText(DialogInterface dialog, int which) {
        try {
            String value = input.getText().toString();
            MyDebug.Log_d("___displayAlertDialog___", "getText = " + getText() + " -> value = " + value);
            // Stores the value only if the change listener accepts it; a rejecting listener leaves
            // the old text. Any exception, including a null input when no dialog was shown, is
            // logged and swallowed.
            if (callChangeListener(value)) {
                setText(value);
            }
        }
        catch(Exception e) {
            MyDebug.printStackTrace(e);
        }
    }

    public void displayAlertDialog(Context context) {
        if (context==null) return;

        String currenttext = getText();
        // A fresh EditText per call replaces the field, so saveText reads the input of the most
        // recent dialog.
        input = new EditText(context);
        input.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Align the horizontal padding of the input with the dialog message
                input.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Runs after show() has assigned builder, because the input is laid out only once
                // the dialog is displayed. When no message view exists, the padding step is
                // skipped.
                TextView dialogMessageTextView = builder.findViewById(android.R.id.message);
                if (dialogMessageTextView == null) return;
                MyDebug.Log_d("___onGlobalLayout1___", dialogMessageTextView.getParent() + " -> " + dialogMessageTextView);
                ViewParent parent = input.getParent();
                MyDebug.Log_d("___onGlobalLayout2___", dialogMessageTextView.getPaddingStart() + " -> " + dialogMessageTextView.getPaddingEnd() + " -> " + parent);
                // Only the horizontal padding of the parent container is replaced; its top and
                // bottom keep their values.
                if (parent instanceof FrameLayout) {
                    FrameLayout parentframelayout = (FrameLayout) parent;
                    int orig_left = parentframelayout.getPaddingStart();
                    int orig_right = parentframelayout.getPaddingEnd();
                    int orig_top = parentframelayout.getPaddingTop();
                    int orig_bottom = parentframelayout.getPaddingBottom();
                    parentframelayout.setPadding(dialogMessageTextView.getPaddingStart(), orig_top, dialogMessageTextView.getPaddingEnd(), orig_bottom);
                    MyDebug.Log_d("__frameLayout_padding__", orig_left + " -> " + orig_right + " -> Top = " + orig_top + " -> Bottom = " + orig_bottom);
                }
                int pixelAddTop = Utils.getPixelFromDp(8, context);
                // top/bottom padding of the input is replaced with 8dp
                input.setPadding(dialogMessageTextView.getPaddingStart(), pixelAddTop, dialogMessageTextView.getPaddingEnd(), pixelAddTop);
            }
        });
        input.requestFocus();
        input.setText(currenttext);
        input.setBackgroundResource(R.drawable.silverframe_rect_with_round_corners);
        input.setSelection(input.getText().length()); // set cursor to end of text

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(getTitle());
        DialogTitles.centerTitle(alertDialogBuilder, getTitle());
        alertDialogBuilder.setMessage(getDialogMessage());
        alertDialogBuilder.setView(input);
        // OK runs saveText; both buttons close the dialog through AlertDialog's default handling.
        alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> saveText(dialog, which));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> { });
        // The shown dialog is kept in the field that the layout listener reads.
        builder = alertDialogBuilder.show();
        Utils.setAlertDialogWidth(context, builder, true);
    }

    @Override
    public void onClick() {
        // Shows the custom dialog instead of calling super.onClick()
        displayAlertDialog(mContext);
    }

    /**
     * Cancel button of the dialog (also reached through InfoDialogClickListener): nothing is saved.
     */
    public static void handleDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * OK button of the dialog, reached through SettingsClickListener: saves the typed text.
     */
    public static void onDialogButtonClick(CenteredTitleEditTextPreference preference, DialogInterface dialog, int which) {
        // Lets an outside click listener save through the same path as OK. It needs
        // displayAlertDialog to have created input first.
        preference.saveText(dialog, which);
    }
}
