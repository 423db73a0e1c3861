/*
 * One listener class serves the cancel callbacks of four dialog classes, and the int given at
 * construction picks which static handler receives the dialog.
 */
package it.zenreno.togglestatuswidget.ui;

import android.content.DialogInterface;

// forwards dialog cancel events to the handler selected by caseIndex
public final class CancelDispatcher implements DialogInterface.OnCancelListener {

    public final int caseIndex;
    public final Object owner;

    public CancelDispatcher(int caseIndex, Object owner) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Indexes 0, 1 and 2 map to three dialogs, and any other value, including a negative one,
        // reaches CreateWakeOnLanDialog. The owner must be an instance of the class the index
        // selects, or the cast throws ClassCastException.
        switch (caseIndex) {
            case 0: CreateActionUrlDialog.onDialogCancel((CreateActionUrlDialog) owner, dialog); break;
            case 1: CreateBarcodeGenDialog.onDialogCancelled((CreateBarcodeGenDialog) owner, dialog); break;

            case 2: CreateShortcutDialog.onCancelDialog((CreateShortcutDialog) owner, dialog); break;
            default: CreateWakeOnLanDialog.onDialogCancel((CreateWakeOnLanDialog) owner, dialog); break;
        }
    }
}
