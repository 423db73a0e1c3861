/*
 * Callback that receives a barcode read from the camera.
 */
package it.zenreno.togglestatuswidget.ui;

import com.google.mlkit.vision.barcode.common.Barcode;

public interface BarcodeGenInterface {
	void getBarcodeDataFromCamera(Barcode barcodeItem);
}
