/*
 * Routes dialog clicks to one of two static handlers of WidgetAndroidSettingsInfoBox, chosen by
 * the selector set at construction, and forwards the owner, the dialog and the button index.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.content.DialogInterface;

public final class WidgetAndroidSettingsClickListener implements DialogInterface.OnClickListener
{
    // selects which handler of the info box this listener forwards to
    public final int selector;
    public final WidgetAndroidSettingsInfoBox owner;

    public WidgetAndroidSettingsClickListener(WidgetAndroidSettingsInfoBox androidSettingsInfoBox, int selectorIndex)
    {
        selector = selectorIndex;
        owner = androidSettingsInfoBox;
    }

    @Override
    public void onClick (DialogInterface dialogInterface, int which)
    {
        // Only selector 0 reaches onOptionTwoClick; any other value, not just 1, goes to
        // onOptionOneClick.
        switch (selector) {
            case 0:
                WidgetAndroidSettingsInfoBox.onOptionTwoClick (owner, dialogInterface, which);
                break;
            default:
                WidgetAndroidSettingsInfoBox.onOptionOneClick (owner, dialogInterface, which);
        }
    }
}
