/*
 * Immutable snapshot of scanner settings copied field by field from a ScannerOptionsBuilder:
 * enabled flag, page limit, format codes and four feature switches. equals compares every setting,
 * using Arrays.equals so the format arrays match by content, and hashCode hashes the formats with
 * Arrays.hashCode for the same reason, keeping the two consistent.
 */
package scan.document;

import java.util.Arrays;

import com.google.android.gms.common.internal.Objects;

/**
 * @see ScannerOptionsBuilder
 */
public final class ScannerOptions {

    static {
        ScannerOptionsBuilder builder = new ScannerOptionsBuilder();
        new ScannerOptions(builder);
    }

    public final boolean enabled;
    public final int pageLimit;
    public final int[] formats;
    public final boolean galleryImportEnabled;
    public final boolean resultPdfEnabled;
    public final boolean resultJpegEnabled;
    public final boolean fullCaptureEnabled;

    public ScannerOptions(ScannerOptionsBuilder scannerOptionsBuilder) {
        this.enabled = scannerOptionsBuilder.enabled;
        this.pageLimit = scannerOptionsBuilder.pageLimit;
        // The array is stored by reference, so writing into the builder's current array elements
        // later also changes these options; appendFormat assigns a new array and so leaves this
        // one untouched.
        this.formats = scannerOptionsBuilder.formats;
        this.galleryImportEnabled = scannerOptionsBuilder.galleryImportEnabled;
        this.resultPdfEnabled = scannerOptionsBuilder.resultPdfEnabled;
        this.resultJpegEnabled = scannerOptionsBuilder.resultJpegEnabled;
        this.fullCaptureEnabled = scannerOptionsBuilder.fullCaptureEnabled;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ScannerOptions)) {
            return false;
        } else {
            final ScannerOptions scannerOptions = (ScannerOptions) obj;
            return Objects.equal(null, null) && enabled == scannerOptions.enabled && pageLimit == scannerOptions.pageLimit && Arrays.equals(formats, scannerOptions.formats) && Objects.equal(null, null) && galleryImportEnabled == scannerOptions.galleryImportEnabled && resultPdfEnabled == scannerOptions.resultPdfEnabled && resultJpegEnabled == scannerOptions.resultJpegEnabled && fullCaptureEnabled == scannerOptions.fullCaptureEnabled;
        }
    }

    @Override
    public final int hashCode() {
        // Booleans and ints are boxed into the Object array, and formats enters as its content
        // hash rather than its identity.
        return Arrays.hashCode(new Object[]{null, 1, true, enabled, pageLimit, Arrays.hashCode(formats), null, galleryImportEnabled, resultPdfEnabled, resultJpegEnabled, fullCaptureEnabled});
    }

}
