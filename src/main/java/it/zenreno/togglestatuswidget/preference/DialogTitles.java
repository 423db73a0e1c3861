package it.zenreno.togglestatuswidget.preference;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Centres the title of the preference dialogs: the builder gets a custom title view holding the
 * title text, centred, in the dialog title style.
 */
public final class DialogTitles {

    private DialogTitles() {
    }

    public static void centerTitle(AlertDialog.Builder builder, CharSequence title) {
        TextView titleView = new TextView(builder.getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int padding = (int) (16 * builder.getContext().getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding / 2);
        builder.setCustomTitle(titleView);
    }
}
