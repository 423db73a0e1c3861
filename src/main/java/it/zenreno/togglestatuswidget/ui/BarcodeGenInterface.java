package it.zenreno.togglestatuswidget.ui;

import app.scan.result.BarcodeResult;

/**
 * Callback that receives a barcode read by the camera.
 */
public interface BarcodeGenInterface {
	void getBarcodeDataFromCamera(BarcodeResult barcodeItem);
}
