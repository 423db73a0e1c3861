/*
 * Each check or uncheck in a multi-choice dialog is passed, with the checked-state array given at
 * construction, to a static handler of CreateShortcutDialog.
 */
package it.zenreno.togglestatuswidget.ui;

import android.content.DialogInterface;

public final class MultiChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {

    public final boolean[] checkedItems;

    public MultiChoiceClickListener(boolean[] checkedItems) {
        this.checkedItems = checkedItems;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        CreateShortcutDialog.onMultiChoiceClick(checkedItems, dialog, which, isChecked);
    }
}
