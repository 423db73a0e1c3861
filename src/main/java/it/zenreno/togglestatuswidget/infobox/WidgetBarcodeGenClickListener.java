/*
 * Routes dialog button clicks to one of two static handlers of WidgetBarcodeGenInfoBox, chosen by
 * the selector fixed at construction, and passes along the owner, the dialog and the clicked
 * option.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.content.DialogInterface;

public final class WidgetBarcodeGenClickListener implements DialogInterface.OnClickListener
{
    // selects which handler of the info box this listener forwards to
    public final int selector;
    public final WidgetBarcodeGenInfoBox owner;

    public WidgetBarcodeGenClickListener(WidgetBarcodeGenInfoBox barcodeGenInfoBox, int selectorIndex)
    {
        selector = selectorIndex;
        owner = barcodeGenInfoBox;
    }

    @Override
    public void onClick (DialogInterface dialogInterface, int option)
    {
        // Selector 0 goes to onFinishDialogClick; every other value goes to onCloseRequestClick.
        switch (selector) {
            case 0:
                WidgetBarcodeGenInfoBox.onFinishDialogClick (owner, dialogInterface, option);
                break;
            default:
                WidgetBarcodeGenInfoBox.onCloseRequestClick (owner, dialogInterface, option);
        }
    }
}
