/*
 * Eight input filters of CreateBarcodeGenDialog share this one InputFilter class, and the index
 * given at construction picks which static method answers every filter call. The arguments pass
 * through unchanged and the result is returned as is. Under the InputFilter contract, null keeps
 * the typed text and any other value replaces the source range.
 */
package it.zenreno.togglestatuswidget.ui;

import android.text.InputFilter;
import android.text.Spanned;

// forwards input filtering to the filter selected by filterIndex
public final class InputFilterDispatcher implements InputFilter {

    public final int filterIndex;

    public InputFilterDispatcher(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Index 7, and any value outside 0 to 6, reaches the last filter.
        switch (filterIndex) {
            case 0: return CreateBarcodeGenDialog.filterTabAndEmpty1(source, start, end, dest, dstart, dend);
            case 1: return CreateBarcodeGenDialog.filterCodeCharacters(source, start, end, dest, dstart, dend);
            case 2: return CreateBarcodeGenDialog.filterLatinAccents(source, start, end, dest, dstart, dend);
            case 3: return CreateBarcodeGenDialog.filterTabAndEmpty4(source, start, end, dest, dstart, dend);
            case 4: return CreateBarcodeGenDialog.filterTabAndEmpty5(source, start, end, dest, dstart, dend);
            case 5: return CreateBarcodeGenDialog.filterTabAndEmpty6(source, start, end, dest, dstart, dend);
            case 6: return CreateBarcodeGenDialog.filterTabAndEmpty7(source, start, end, dest, dstart, dend);
            default: return CreateBarcodeGenDialog.filterTabAndEmpty8(source, start, end, dest, dstart, dend);
        }
    }
}
