/*
 * Adapts one DialogInterface.OnClickListener type to three static handlers of
 * WidgetAlertSettingsInfoBox. It picks the handler by the selector fixed at construction and
 * passes the owning info box, the dialog and the clicked button along unchanged.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.content.DialogInterface;

public final class WidgetAlertSettingsClickListener implements DialogInterface.OnClickListener
{
    // selects which handler of the info box this listener forwards to
    public final int selector;
    public final WidgetAlertSettingsInfoBox owner;

    public WidgetAlertSettingsClickListener(WidgetAlertSettingsInfoBox alertSettingsInfoBox, int selectorIndex)
    {
        selector = selectorIndex;
        owner = alertSettingsInfoBox;
    }

    @Override
    public void onClick (DialogInterface dialogInterface, int which)
    {
        // Selectors 0 and 1 each have their own handler; every other value, such as 2 or -1, falls
        // into the default branch.
        switch (selector) {
            case 0:
                WidgetAlertSettingsInfoBox.dispatchOption1Finish (owner, dialogInterface, which);
                break;
            case 1:
                WidgetAlertSettingsInfoBox.dispatchOption1Click (owner, dialogInterface, which);
                break;
            default:
                WidgetAlertSettingsInfoBox.dispatchOption2Click (owner, dialogInterface, which);
        }
    }
}
