/*
 * Base for a scan result pairing a list of pages with a Pdf; both may be null, and equals and
 * hashCode treat null as a value of its own, so two results match when their lists are equal
 * element by element and their Pdfs are equal or both null.
 */
package scan.document;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Document scanning result holding the scanned pages and a pdf.
 */
public abstract class ScanningResult implements Parcelable {

    public final List<?> pages;
    public final Pdf pdf;

    public ScanningResult(final ArrayList<?> pages, final Pdf pdf) {
        // The list is kept by reference, so later changes to the caller's list show up here and in
        // equals and hashCode.
        this.pages = pages;
        this.pdf = pdf;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof ScanningResult) {
            final ScanningResult result = (ScanningResult) obj;
            return ((pages == null) ? (result.pages == null) : pages.equals(result.pages)) && ((pdf == null) ? (result.pdf == null) : pdf.equals(result.pdf));
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return ((((pages == null) ? 0 : pages.hashCode()) ^ 1000003) * 1000003) ^ ((pdf == null) ? 0 : pdf.hashCode());
    }

    @Override
    public final String toString() {
        return "GmsDocumentScanningResult{pages=" + pages + ", pdf=" + pdf + "}";
    }

}
