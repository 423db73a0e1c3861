/*
 * Dialog button listener bound to a SettingsFragmentWidget, passing the fragment, dialog and
 * button index to onStartupDialogFirstClick for kind 0 and to onStartupDialogSecondClick
 * otherwise.
 */
package it.zenreno.togglestatuswidget;

import android.content.DialogInterface;

public final class WidgetDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SettingsFragmentWidget fragment;

    public WidgetDialogClickListener(SettingsFragmentWidget fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The which value is forwarded as given, so the handlers see the dialog's button constant
        // or list index directly.
        switch (this.kind) {
            case 0:
                SettingsFragmentWidget.onStartupDialogFirstClick(this.fragment, dialogInterface, which);
                return;
            default:
                SettingsFragmentWidget.onStartupDialogSecondClick(this.fragment, dialogInterface, which);
                return;
        }
    }
}
