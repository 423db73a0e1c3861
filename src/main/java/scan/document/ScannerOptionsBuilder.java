package scan.document;

/**
 * Mutable settings from which {@link ScannerOptions} are created.
 */
public final class ScannerOptionsBuilder {

    public boolean enabled = true;
    /**
     * -1 is the default page limit. The builder applies no check on this value.
     */
    public int pageLimit = -1;
    public int[] formats = {101};
    public boolean galleryImportEnabled = true;
    public boolean resultPdfEnabled = true;
    public boolean resultJpegEnabled = true;
    public boolean fullCaptureEnabled = true;

    // Replaces the formats with a copy of the given array with one more value appended
    public final void appendFormat(final int[] formats, final int obj) {
        final int length;
        // This allocates a new array, so options already built from the old array keep it. For
        // example, {101} with 7 appended gives {101, 7}. A null argument throws
        // NullPointerException.
        System.arraycopy(formats, 0, this.formats = new int[length = formats.length + 1], 0, length - 1);
        this.formats[length - 1] = obj;
    }

}
