/*
 * Base for a scanned PDF described by its non-null Uri and page count; both values take part in
 * equals and hashCode, and toString prints them, with ToastUtils appending the count and closing
 * brace.
 */
package scan.document;

import android.net.Uri;
import android.os.Parcelable;

import camera.impl.ToastUtils;

/**
 * Represents a pdf document from a {@link ScanningResult}.
 */
public abstract class Pdf implements Parcelable {

    public final Uri uri;
    public final int pageCount;

    public Pdf(Uri uri, int pageCount) {
        if (uri == null) {
            throw new NullPointerException("Null uri");
        }
        this.uri = uri;
        this.pageCount = pageCount;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Pdf) {
            Pdf pdf = (Pdf) o;
            return uri.equals(pdf.uri) && pageCount == pdf.pageCount;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Mixes the Uri hash and the page count: e.g. a Uri hash of 0 and 3 pages give (0 ^
        // 1000003) * 1000003 ^ 3, so pdfs differing only in page count hash differently.
        return ((uri.hashCode() ^ 1000003) * 1000003) ^ pageCount;
    }

    @Override
    public final String toString() {
        return ToastUtils.appendIntAndBuild(new StringBuilder("Pdf{uri=").append(this.uri.toString()).append(", pageCount="), pageCount, "}");
    }

}
