/* Stand-in: the Play services (legacy Vision) text recognizer backend (ML Kit text-recognition internal (not public)); the recognizer is a Play services host, not rebuilt: every call ends in MlKitException UNAVAILABLE. */
package mlkit.core;

import android.content.Context;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import app.barcode.result.ResultCollection;
import app.textrecognition.TextDetectorDelegate;

public class LegacyTextDetector extends k6.k_2 implements TextDetectorDelegate {
	public final Context context;

	public LegacyTextDetector() {
		this(null);
	}

	public LegacyTextDetector(Context context) {
		this.context = context;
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
