package app.textrecognition;

import app.barcode.result.ResultCollection;

/**
 * Backend behind OnDeviceTextDetector: initialize calls download, process calls detect, and
 * release frees resources.
 */
public interface TextDetectorDelegate {


    void download() throws g6.a_2;


    ResultCollection detect(q6.a_2 image) throws g6.a_2;


    void release();
}
