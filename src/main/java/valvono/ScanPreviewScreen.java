/*
 * Enum with a single constant that names the document scanner preview screen.
 */
package valvono;

public enum ScanPreviewScreen {
    DOC_SCANNER_PREVIEW,
    ;
}
