/*
 * The calls OnDeviceTextDetector makes on its delegate: download from initialize, detect from s
 * for each image, and release from release. download and detect may throw MlKitException.
 */
package app.textrecognition;

import app.barcode.result.ResultCollection;

public interface TextDetectorDelegate {


    void download() throws com.google.mlkit.common.MlKitException;


    ResultCollection detect(com.google.mlkit.vision.common.InputImage image) throws com.google.mlkit.common.MlKitException;


    void release();
}
