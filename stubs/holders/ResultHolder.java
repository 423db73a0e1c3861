/* Stand-in: the barcode scanner's result holder (ML Kit internal, not public): which record kind it holds (0 = OneDResult, else TwoDResult) and the record; only what app.scan.result.BarcodeResult reads. */
package holders;

import model.ResultBase;

import results.ResultInfo;

public final class ResultHolder implements ResultInfo {
	public final int kind;
	public final ResultBase result;

	public ResultHolder(int kind, ResultBase result) {
		this.kind = kind;
		this.result = result;
	}
}
