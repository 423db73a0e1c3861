/*
 * One click listener serves two handlers of CreateShortcutDialog, and the index fixed at
 * construction decides which handler runs and how owner is cast.
 */
package it.zenreno.togglestatuswidget.ui;

import android.content.DialogInterface;

// forwards dialog click events to the handler selected by caseIndex
public final class ClickDispatcher implements DialogInterface.OnClickListener {

    public final int caseIndex;
    public final Object owner;

    public ClickDispatcher(int caseIndex, Object owner) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 needs a boolean array as owner, and any other index needs the dialog object, so
        // a mismatch fails at the cast.
        switch (caseIndex) {
            case 0: CreateShortcutDialog.logNegativeClick((boolean[]) owner, dialog, which); break;

            default: CreateShortcutDialog.onNegativeButton((CreateShortcutDialog) owner, dialog, which); break;
        }
    }
}
