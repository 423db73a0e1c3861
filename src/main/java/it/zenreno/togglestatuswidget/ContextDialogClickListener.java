/*
 * Dispatches a dialog button press by kind: kinds 0 and 1 treat the stored context as a
 * SettingsActivity for export or reset confirmation, and any other kind hands context, dialog and
 * button index to a Utils handler.
 */
package it.zenreno.togglestatuswidget;

import android.content.Context;
import android.content.DialogInterface;

public final class ContextDialogClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final int kind;

    public ContextDialogClickListener(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            // Kinds 0 and 1 need the context to be a SettingsActivity; any other Context makes the
            // cast throw ClassCastException when the button is pressed.
            case 0:
                ((SettingsActivity) this.context).onExportSettingsClicked(dialogInterface, which);
                break;
            case 1:
                ((SettingsActivity) this.context).onResetConfirmed(dialogInterface, which);
                break;
            default:
                Utils.onDisplayDialogContextClick(this.context, dialogInterface, which);
                break;
        }
    }
}
