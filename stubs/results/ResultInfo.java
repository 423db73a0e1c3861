/* Stand-in: the barcode source interface behind app.scan.result.BarcodeResult (ML Kit internal, not public); BarcodeResult only keeps one. */
package results;

public interface ResultInfo {
}
