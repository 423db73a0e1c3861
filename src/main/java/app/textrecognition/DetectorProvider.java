/*
 * Builds an OnDeviceTextDetector for a given ModelOptions and chooses its delegate from the
 * version that VersionChecker reports. The MlKitContext supplies the application context.
 */
package app.textrecognition;

import android.content.Context;

import app.barcode.result.ResultOptions;

import availability.VersionChecker;

import cloud.CloudTextDetector;

import files.DocumentFileUtils;

import mlkit.core.LegacyTextDetector;

import recognition.ModelOptions;

import vision.ComparisonUtils;
import vision.MetricsLogger;

public final class DetectorProvider extends DocumentFileUtils {
    public final com.google.mlkit.common.sdkinternal.MlKitContext contextProvider;

    @Override
    public final Object create(Object obj) {
        // The input must be a ModelOptions, or one of the casts throws ClassCastException.
        ModelOptions options = (ModelOptions) (ResultOptions) obj;
        // The delegate and the detector share one logger created from the model info.
        MetricsLogger logger2 = ComparisonUtils.createLogger(options.getModelInfo());

        boolean firstRun = OnDeviceTextDetector.firstRun;

        Context context = this.contextProvider.getApplicationContext();
        VersionChecker.INSTANCE.getClass();

        // For example, a reported version of 204600000 with a thin model selects
        // LegacyTextDetector. A thick model, or any version at or above 204700000, selects
        // CloudTextDetector.
        boolean useLegacyMode = VersionChecker.getVersion(context) < 204700000 && !options.isThickModel();

        TextDetectorDelegate delegate = useLegacyMode ? new LegacyTextDetector(context) :
                new CloudTextDetector(context, options, logger2);

        return new OnDeviceTextDetector(logger2, delegate, options);
    }

    public DetectorProvider(com.google.mlkit.common.sdkinternal.MlKitContext mlKitContext) {
        super(5);
        this.contextProvider = mlKitContext;
    }
}
