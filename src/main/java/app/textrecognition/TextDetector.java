/*
 * Public text detector that runs an OnDeviceTextDetector on the given executor through
 * BaseDetector. The constructor logs a creation event. It builds a ModelRequest with the model
 * type and Latin script, wraps it in a NetworkInfo2, and submits a ModelLoadTask to
 * TaskExecutors.INSTANCE. That task carries ON_DEVICE_TEXT_CREATE and the logger's model name.
 * getFeatures reports TEXT_FEATURES for a thick model and otherwise a one-element array holding
 * TEXT_FEATURE.
 */
package app.textrecognition;

import java.util.concurrent.Executor;

import app.barcode.result.LifecycleCloseable;
import app.barcode.result.ResultOptions;

import app.ui.ModelRequest;

import camera.impl.NetworkInfo2;

import detection.BaseDetector;

import mlkit.core.Adapter;
import mlkit.core.ExecutorLock;
import mlkit.core.FeatureSets;
import mlkit.core.TaskExecutors;

import recognition.ModelOptions;

import tasks.ModelLoadTask;

import util.SettingsBuilder;

import vision.AdapterHolder;
import vision.ConfigHolder;
import vision.EventType;
import vision.MetricsLogger;
import vision.ModelType;
import vision.ScriptType;

public final class TextDetector extends BaseDetector implements LifecycleCloseable {

    public final ResultOptions options;

    public TextDetector(OnDeviceTextDetector delegate, Executor executor, MetricsLogger metricsUtils, ModelOptions options) {
        super(delegate, executor);
        // The options are kept so that getFeatures can test isThickModel later.
        this.options = options;
        ModelRequest request = new ModelRequest();
        request.modelType = options.isThickModel() ? ModelType.TYPE_THICK : ModelType.TYPE_THIN;
        SettingsBuilder AdapterHolder = new SettingsBuilder();
        Adapter adapter = new Adapter(17);
        // The script is fixed to LATIN, matching the metrics that OnDeviceTextDetector logs.
        adapter.scriptType = ScriptType.LATIN;
        AdapterHolder.third = new AdapterHolder(adapter);
        request.config = new ConfigHolder(AdapterHolder);
        NetworkInfo2 getResponse = new NetworkInfo2(request, 1);

        EventType eventType = EventType.ON_DEVICE_TEXT_CREATE;

        String modelName = metricsUtils.getModelName();

        Object lock = ExecutorLock.LOCK;
        Executor executor2 = TaskExecutors.INSTANCE;
        executor2.execute(new ModelLoadTask(metricsUtils, getResponse, eventType, modelName, 5));

    }

    @Override
    public final com.google.android.gms.common.Feature[] getFeatures() {
        // For a thin model, a new one-element array is created on each call.
        return ((ModelOptions) options).isThickModel() ? FeatureSets.TEXT_FEATURES : new com.google.android.gms.common.Feature[]{FeatureSets.TEXT_FEATURE};
    }

}
