/*
 * Routes a dialog's cancel event to one of two static handlers of WidgetBarcodeGenInfoBox, chosen
 * by the selector set at construction, and passes along the owning info box and the cancelled
 * dialog.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.content.DialogInterface;

public final class WidgetBarcodeGenCancelListener implements DialogInterface.OnCancelListener
{
    // selects which handler of the info box this listener forwards to
    public final int selector;
    public final WidgetBarcodeGenInfoBox owner;

    public WidgetBarcodeGenCancelListener(WidgetBarcodeGenInfoBox barcodeGenInfoBox, int selectorIndex)
    {
        selector = selectorIndex;
        owner = barcodeGenInfoBox;
    }

    @Override
    public void onCancel (DialogInterface dialogInterface)
    {
        // Selector 0 goes to onBarcodeDialogDismiss; every other value goes to
        // onCloseRequestDismiss.
        switch (selector) {
            case 0:
                WidgetBarcodeGenInfoBox.onBarcodeDialogDismiss (owner, dialogInterface);
                break;
            default:
                WidgetBarcodeGenInfoBox.onCloseRequestDismiss (owner, dialogInterface);
        }
    }
}
