/*
 * Builds the telemetry payload for one on-device text detection when the MetricsLogger calls
 * create. At construction it stores the detector, the measured latency, the outcome code and the
 * input image. create puts latency, image-info and script entries into a SettingsBuilder, wraps
 * that in a ModelRequest tagged with the model type, and returns it inside a NetworkInfo2.
 */
package app.textrecognition;

import camera.impl.NetworkInfo2;

import app.barcode.result.ResultOptions;

import app.scheduling.ImageInfoBuilder;

import app.ui.ModelRequest;

import params.RecognitionParams;

import detection.DetectorConfig;

import mlkit.core.Adapter;

import util.SettingsBuilder;

import recognition.ModelOptions;

import vision.AdapterHolder;
import vision.ConfigHolder;
import vision.ErrorCode;
import vision.ImageFormat;
import vision.ImageInfoMetrics;
import vision.LatencyMetrics;
import vision.MetricsEvent;
import vision.ModelType;
import vision.ScriptType;

public final class MetricsSupplier implements MetricsEvent {

    public final OnDeviceTextDetector owner;
    public final ErrorCode eventType;
    public final com.google.mlkit.vision.common.InputImage request;
    /**
     * Holds the elapsed milliseconds that OnDeviceTextDetector.logLatency passes in, not a clock
     * reading.
     */
    public final long startTimeMillis;

    public MetricsSupplier(OnDeviceTextDetector owner, long startTimeMillis, ErrorCode eventType, com.google.mlkit.vision.common.InputImage request) {
        this.owner = owner;
        this.startTimeMillis = startTimeMillis;
        this.eventType = eventType;
        this.request = request;
    }

    @Override
    public final NetworkInfo2 create() {
        OnDeviceTextDetector detector = owner;
        detector.getClass();
        SettingsBuilder ConfigHolder = new SettingsBuilder();

        RecognitionParams entityExtractionParams = new RecognitionParams();
        // Masking with 0x7fffffffffffffffL clears the sign bit, so the value is never negative;
        // 250 stays 250, while -1 becomes Long.MAX_VALUE.
        entityExtractionParams.timestamp = Long.valueOf(startTimeMillis).longValue() & 0x7fffffffffffffffL;
        entityExtractionParams.errorCode = eventType;
        // The static flag is read when create runs, so its value depends on when the logger calls
        // create.
        entityExtractionParams.firstRun = OnDeviceTextDetector.firstRun;
        entityExtractionParams.successful = entityExtractionParams.complete = Boolean.TRUE;

        ConfigHolder.first = new LatencyMetrics(entityExtractionParams);

        DetectorConfig detectorConfig = OnDeviceTextDetector.DEFAULT_CONFIG;
        detectorConfig.getClass();
        com.google.mlkit.vision.common.InputImage image = this.request;

        int format = image.getFormat();
        int imageSizeBytes = DetectorConfig.getSizeInBytes(image);
        ImageInfoBuilder ImageInfoBuilder = new ImageInfoBuilder(13, 0);
        ImageFormat resolvedFormat;
        // Each listed format code maps to its named ImageFormat, for example 17 to NV21; every
        // other code maps to UNKNOWN_FORMAT.
        if (format == -1) {
            resolvedFormat = ImageFormat.BITMAP;
        } else if (format == 16) {
            resolvedFormat = ImageFormat.NV16;
        } else if (format == 17) {
            resolvedFormat = ImageFormat.NV21;
        } else if (format == 35) {
            resolvedFormat = ImageFormat.YUV_420_888;
        } else if (format != 842094169) {
            resolvedFormat = ImageFormat.UNKNOWN_FORMAT;
        } else {
            resolvedFormat = ImageFormat.YV12;
        }
        ImageInfoBuilder.format = resolvedFormat;
        // The same sign-bit mask keeps the reported byte size non-negative.
        ImageInfoBuilder.size = Integer.valueOf(imageSizeBytes).intValue() & 0x7fffffff;
        ConfigHolder.second = new ImageInfoMetrics(ImageInfoBuilder);

        Adapter Adapter = new Adapter(17);
        ResultOptions options = detector.options;
        options.getClass();
        // The script is always LATIN, whatever the options hold.
        Adapter.scriptType = ScriptType.LATIN;
        ConfigHolder.third = new AdapterHolder(Adapter);

        ConfigHolder traceState = new ConfigHolder(ConfigHolder);

        ModelRequest modelRequest = new ModelRequest();
        // The thick or thin model type follows options.isThickModel(), the same test TextDetector
        // uses.
        modelRequest.modelType = ((ModelOptions) options).isThickModel() ? ModelType.TYPE_THICK : ModelType.TYPE_THIN;
        modelRequest.config = traceState;

        return new NetworkInfo2(modelRequest, 0);
    }
}
