/* Stand-in: the downloaded-module text recognizer backend (ML Kit text-recognition internal (not public)); the module is a Play services host, not rebuilt: every call ends in MlKitException UNAVAILABLE. */
package cloud;

import android.content.Context;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import app.barcode.result.ResultCollection;
import app.textrecognition.TextDetectorDelegate;

import recognition.ModelOptions;

import vision.MetricsLogger;

public class CloudTextDetector implements TextDetectorDelegate {
	public final Context context;
	public final ModelOptions options;
	public final MetricsLogger logger;

	public CloudTextDetector(Context context, ModelOptions options, MetricsLogger logger) {
		this.context = context;
		this.options = options;
		this.logger = logger;
	}

	@Override
	public void download() throws MlKitException {
		throw new MlKitException("Text recognition module is not available on this device", MlKitException.UNAVAILABLE);
	}

	@Override
	public ResultCollection detect(InputImage image) throws MlKitException {
		throw new MlKitException("Text recognition module is not available on this device", MlKitException.UNAVAILABLE);
	}

	@Override
	public void release() {
	}
}
