/*
 * One long-click listener serves two views of CreateWakeOnLanDialog and one of
 * CreateActionUrlDialog, and the index chooses the handler.
 */
package it.zenreno.togglestatuswidget.ui;

import android.view.View;

// forwards long click events to the handler selected by caseIndex
public final class LongClickDispatcher implements View.OnLongClickListener {

    public final int caseIndex;
    public final Object owner;

    public LongClickDispatcher(int caseIndex, Object owner) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The handler's boolean is returned unchanged, and Android treats true as the long click
        // being consumed. Any index other than 0 or 1 casts owner to CreateActionUrlDialog.
        switch (caseIndex) {
            case 0: return CreateWakeOnLanDialog.onFindIpLongClick((CreateWakeOnLanDialog) owner, v);
            case 1: return CreateWakeOnLanDialog.onSearchMacLongClick((CreateWakeOnLanDialog) owner, v);

            default: return CreateActionUrlDialog.onHelpLongClick((CreateActionUrlDialog) owner, v);
        }
    }
}
