/*
 * Runs text recognition through a TextDetectorDelegate and records metrics for each attempt. s
 * times the delegate's detect call with elapsedRealtime and logs latency on success and on
 * MlKitException, then rethrows any failure. initialize asks the delegate to download, and release
 * frees it. firstRun is static and shared by all instances: it stays true until a successful
 * detection, and release on any instance sets it back to true. Because the methods are
 * synchronized, detection, initialization and release on one instance never overlap.
 */
package app.textrecognition;

import android.content.Context;
import android.os.SystemClock;

import app.barcode.internal.MetricsTask;

import app.barcode.result.ResultCollection;
import app.barcode.result.ResultOptions;

import detection.DetectorConfig;

import mlkit.core.Adapter;
import mlkit.core.ExecutorLock;
import mlkit.core.LegacyTextDetector;
import mlkit.core.SafeTask;
import mlkit.core.TaskExecutors;

import recognition.ModelOptions;

import timing.LatencyTimer;

import util.SettingsBuilder;

import vision.AdapterHolder;
import vision.ErrorCode;
import vision.EventType;
import vision.MetricsLogger;
import vision.MetricsWrapper;
import vision.ScriptType;

public final class OnDeviceTextDetector extends SafeTask {
    public static boolean firstRun = true;

    public final MetricsLogger logger;
    public final TextDetectorDelegate delegate;
    public final ResultOptions options;
    public final LatencyTimer latencyTimer;

    public static final DetectorConfig DEFAULT_CONFIG = DetectorConfig.INSTANCE;

    public static final LegacyTextDetector DEFAULT_OPTIONS = new LegacyTextDetector();
    public OnDeviceTextDetector(MetricsLogger logger, TextDetectorDelegate delegate, ResultOptions options) {
        super(DEFAULT_OPTIONS);
        this.logger = logger;
        this.delegate = delegate;
        // Takes the application context from the MlKitContext singleton rather than from a
        // parameter.
        Context context = com.google.mlkit.common.sdkinternal.MlKitContext.getInstance().getApplicationContext();
        latencyTimer = new LatencyTimer(context, 1);
        this.options = options;
    }

    @Override
    public final synchronized Object s(com.google.mlkit.vision.common.InputImage image) throws com.google.mlkit.common.MlKitException {
        ResultCollection result;
        long getAnatomicalFeature = SystemClock.elapsedRealtime();

        try {
            result = delegate.detect(image);
            logLatency(getAnatomicalFeature, ErrorCode.NO_ERROR, image);
            // firstRun is cleared only after logging, so the first successful detection is logged
            // with firstRun still true.
            firstRun = false;
        } catch (com.google.mlkit.common.MlKitException exception) {
            // Error code 14 is reported as MODEL_NOT_DOWNLOADED and every other code as
            // UNKNOWN_ERROR.
            ErrorCode errorCode = exception.getErrorCode() == 14 ? ErrorCode.MODEL_NOT_DOWNLOADED : ErrorCode.UNKNOWN_ERROR;
            logLatency(getAnatomicalFeature, errorCode, image);
            // Rethrowing after logging lets the caller still see the failure.
            throw exception;
        }

        return result;
    }

    @Override
    public final synchronized void initialize() throws com.google.mlkit.common.MlKitException {
        delegate.download();
    }

    @Override
    public final synchronized void release() {
        // The flag is reset before the delegate is released.
        firstRun = true;
        delegate.release();
    }

    /**
     * viewId is the elapsedRealtime reading taken before detection; for example, a start of 1000
     * and a current reading of 1250 give l = 250 ms.
     */
    public final void logLatency(long viewId, ErrorCode errorCode, com.google.mlkit.vision.common.InputImage image) {
        long l = SystemClock.elapsedRealtime() - viewId;

        MetricsSupplier metricsSupplier = new MetricsSupplier(this, l, errorCode, image);
        EventType eventType = EventType.ON_DEVICE_TEXT_DETECT;
        logger.logEvent(metricsSupplier, eventType);

        SettingsBuilder ConfigHolder = new SettingsBuilder();
        ConfigHolder.first = errorCode;
        ConfigHolder.second = firstRun;

        Adapter Adapter = new Adapter(17);
        options.getClass();
        Adapter.scriptType = ScriptType.LATIN;
        ConfigHolder.third = new AdapterHolder(Adapter);

        MetricsWrapper MetricsWrapper = new MetricsWrapper(ConfigHolder);

        Adapter Adapter2 = new Adapter(24, this);
        Object lock = ExecutorLock.LOCK;
        // The aggregated event is passed to TaskExecutors.INSTANCE as a MetricsTask instead of
        // being logged directly.
        TaskExecutors.INSTANCE.execute(new MetricsTask(logger, EventType.AGGREGATED_ON_DEVICE_TEXT_DETECTION, MetricsWrapper, l, Adapter2, 1));

        long timeMillis = System.currentTimeMillis();
        LatencyTimer latencyTimer = this.latencyTimer;
        int n2 = ((ModelOptions) options).isThickModel() ? 24317 : 24306;
        // Subtracts the latency from the wall clock to estimate when detection started; at
        // 1,000,250 ms with l = 250 this gives 1,000,000.
        long n3 = timeMillis - l;
        int code = errorCode.code;
        latencyTimer.record(n2, code, n3, timeMillis);
    }
}
