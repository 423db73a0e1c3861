package vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.common.InputImage;

import it.zenreno.togglestatuswidget.MyDebug;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import supportutils.mlkitvision.java.GraphicOverlay;

/**
 * Base of the barcode and text processors: runs the detector on one image at a time (a still
 * bitmap or a camera frame), keeps the latency statistics, and hands the result to onSuccess on
 * the main thread, where the subclass draws it on the overlay. stop() is the subclass's.
 */
public abstract class VisionProcessorBase {

	private static final String TAG = "VisionProcessorBase";

	/** Runs the result listeners on the main thread until shutdown is set. */
	public static final class ScopedExecutor implements Executor {
		public final AtomicBoolean shutdown = new AtomicBoolean();
		private final Executor executor;

		public ScopedExecutor(Executor executor) {
			this.executor = executor;
		}

		@Override
		public void execute(final Runnable command) {
			if (shutdown.get()) return;
			executor.execute(() -> {
				if (!shutdown.get()) command.run();
			});
		}
	}

	/** Listens to the device temperature sensor (when there is one) while the processor runs. */
	public static final class TemperatureListener implements SensorEventListener {
		public final SensorManager sensorManager;
		public float lastTemperature;

		public TemperatureListener(Context context) {
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
			if (sensor != null) sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			lastTemperature = event.values[0];
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}

	public final ScopedExecutor executor;
	public final Timer timer;
	public final TemperatureListener sensorListener;
	public boolean stopped;
	// frame statistics: frameCount runs; start/end/minInterval = total, max and min frame time;
	// lastDuration/totalDuration/minDuration = total, max and min detector time (ms)
	public int frameCount;
	public long startTime;
	public long endTime;
	public long minInterval = Long.MAX_VALUE;
	public long lastDuration;
	public long totalDuration;
	public long minDuration = Long.MAX_VALUE;
	public volatile int framesInLastSecond;
	private int framesInThisSecond;
	private boolean busy;

	protected VisionProcessorBase(Context context) {
		executor = new ScopedExecutor(TaskExecutors.MAIN_THREAD);
		sensorListener = new TemperatureListener(context);
		timer = new Timer(true);
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				synchronized (VisionProcessorBase.this) {
					framesInLastSecond = framesInThisSecond;
					framesInThisSecond = 0;
				}
			}
		}, 0, 1000);
	}

	protected abstract Task detectInImage(InputImage image);

	protected abstract void onSuccess(Object results, GraphicOverlay graphicOverlay);

	protected abstract void onFailure(Exception e);

	public abstract void stop();

	/** A still image (the picked picture of StillImageActivity). */
	public Task processBitmap(Bitmap bitmap, GraphicOverlay graphicOverlay) {
		return requestDetectInImage(InputImage.fromBitmap(bitmap, 0), graphicOverlay, SystemClock.elapsedRealtime());
	}

	/** A camera preview frame in NV21; frames arriving while one is being detected are dropped. */
	public void processByteBuffer(ByteBuffer data, int width, int height, int rotation, GraphicOverlay graphicOverlay) {
		if (busy || stopped) return;
		busy = true;
		Task task = requestDetectInImage(InputImage.fromByteBuffer(data, width, height, rotation, InputImage.IMAGE_FORMAT_NV21),
				graphicOverlay, SystemClock.elapsedRealtime());
		task.addOnCompleteListener(executor, t -> busy = false);
	}

	private Task requestDetectInImage(InputImage image, final GraphicOverlay graphicOverlay, final long frameStartMs) {
		final long detectorStartMs = SystemClock.elapsedRealtime();
		return detectInImage(image)
				.addOnSuccessListener(executor, results -> {
					long now = SystemClock.elapsedRealtime();
					long frameMs = now - frameStartMs;
					long detectorMs = now - detectorStartMs;
					frameCount++;
					synchronized (VisionProcessorBase.this) {
						framesInThisSecond++;
					}
					startTime += frameMs;
					endTime = Math.max(frameMs, endTime);
					minInterval = Math.min(frameMs, minInterval);
					lastDuration += detectorMs;
					totalDuration = Math.max(detectorMs, totalDuration);
					minDuration = Math.min(detectorMs, minDuration);
					graphicOverlay.clear();
					VisionProcessorBase.this.onSuccess(results, graphicOverlay);
					graphicOverlay.postInvalidate();
				})
				.addOnFailureListener(executor, e -> {
					graphicOverlay.clear();
					graphicOverlay.postInvalidate();
					MyDebug.Log_d(TAG, "Failed to process. Error: " + e.getLocalizedMessage());
					VisionProcessorBase.this.onFailure(e);
				});
	}
}
