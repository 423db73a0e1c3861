/*
 * Dialog button handler that holds no object and forwards the dialog and button index to one of
 * twelve static handlers across the app, chosen only by the kind given at construction. Each
 * target handler gets nothing but those two arguments.
 */
package it.zenreno.togglestatuswidget;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Kinds 0 and 1 go to the widget configure list and recycler views, 2 to SettingsActivity, 3
     * and 4 to SettingsFragmentWidget, 5 to UpdateAppClass, and 6 to 10 to the first through fifth
     * Utils display handlers in order.
     */
    public final int kind;

    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                WidgetConfigureListView.onYesDialogClick(dialogInterface, which);
                break;
            case 1:
                WidgetConfigureRecyclerView.onResetListDialogClick(dialogInterface, which);
                break;
            case 2:
                SettingsActivity.onResetCancelled(dialogInterface, which);
                break;
            case 3:
                SettingsFragmentWidget.onWriteSecureSettingsDialogClick(dialogInterface, which);
                break;
            case 4:
                SettingsFragmentWidget.onPreferenceDialogClick(dialogInterface, which);
                break;
            case 5:
                UpdateAppClass.onDisplayMessageClick(dialogInterface, which);
                break;
            case 6:
                Utils.onFirstDisplayDialogClick(dialogInterface, which);
                break;
            case 7:
                Utils.onSecondDisplayDialogClick(dialogInterface, which);
                break;
            case 8:
                Utils.onThirdDisplayDialogClick(dialogInterface, which);
                break;
            case 9:
                Utils.onFourthDisplayDialogClick(dialogInterface, which);
                break;
            case 10:
                Utils.onFifthDisplayDialogClick(dialogInterface, which);
                break;
            // Kind 11 and any other unlisted value, negatives included, reach the error message
            // handler.
            default:
                WidgetConfigureActivity.onErrorMessageDialogClick(dialogInterface, which);
                break;
        }
    }
}
