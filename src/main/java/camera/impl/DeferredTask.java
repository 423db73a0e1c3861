/*
 * Runnable holding an owner and two arguments, which performs one deferred step chosen by its
 * integer mode. The steps are: registering a request callback with its executor, applying or
 * rejecting a zoom change, dispatching a capture-callback event, swapping a LiveData observer,
 * choosing between two actions by a processed surface's closed flag, binding a surface output,
 * handing a preview request to a surface tracker, or starting the emoji font load. Mode 3 and any
 * unlisted value take the font-loading branch. The fields are untyped, so a mode paired with the
 * wrong objects fails with ClassCastException when run.
 */
package camera.impl;

import android.hardware.camera2.CameraCaptureSession;
import android.util.Size;
import android.view.Surface;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import app.barcode.internal.ErrorCallback;
import app.barcode.internal.FontProviderLookup;
import app.barcode.internal.Logger;
import app.scheduling.AndroidUtils;
import cameracore.CameraStateError;
import cameracore.PreviewRequest;
import cameracore.ZoomValue;
import compat.CaptureCallbackHelper;
import compat.CaptureCallbackWrapper;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import coreutil.RequestCallback;
import coreutil.StateValue;
import emoji.FontConfigLoader;
import emojifonts.FontLoaderImpl;
import emojifonts.LoadCallback;
import emojifonts.LoaderHandle;
import observers.StateSource;
import preview.SurfacePreview;
import preview.SurfaceTracker;
import processing.FrameListener;
import processing.ProcessedSurface;
import processing.SurfaceOutput;
import routing.OutputRouter;
import support.DeferredHolder;
import zoomstate.ZoomSnapshot;

public final class DeferredTask implements Runnable {
   public final int mode;
   public final Object owner;
   public final Object input;
   public final Object extra;

   public DeferredTask(Object owner, Object input, Object extra, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.input = input;
      this.extra = extra;
   }

   /**
    * If the controller is inactive, sets the zoom ratio back to 1.0, copies a snapshot under the
    * holder's monitor so the posted state is consistent, posts it, and fails the completer with
    * CameraStateError. Otherwise posts the requested value first, then hands it and the same
    * completer to the applier, then refreshes the controller.
    */
   private void handleCaptureResult() {
      ZoomController zoomController = (ZoomController)this.owner;
      Completer completer = (Completer)this.input;
      ZoomValue zoomValue = (ZoomValue)this.extra;
      if (!zoomController.active) {
         ZoomSnapshot snapshot;
         synchronized((ZoomStateHolder)zoomController.zoomState) {
            ((ZoomStateHolder)zoomController.zoomState).setZoomRatio(1.0F);
            snapshot = ZoomSnapshot.copyOf((ZoomStateHolder)zoomController.zoomState);
         }

         zoomController.postState(snapshot);
         completer.setException(new CameraStateError("Camera is not active."));
      } else {
         zoomController.postState(zoomValue);
         ((ZoomApplier)zoomController.zoomImpl).setZoom(zoomValue.getValue(), completer);
         ((CameraController)zoomController.controller).refresh();
      }
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         // Adds the callback to the registry set and maps it to its executor. Registering the same
         // callback twice keeps one set entry and replaces its executor.
         CameraController controller = (CameraController)this.owner;
         Executor executor = (Executor)this.input;
         RequestCallback callback = (RequestCallback)this.extra;
         CallbackRegistry registry = controller.callbackRegistry;
         ((Set)registry.callbacks).add(callback);
         ((Map)registry.executors).put(callback, executor);
         return;
      case 1:
         this.handleCaptureResult();
         return;
      case 2:
         CaptureCallbackWrapper wrapper = (CaptureCallbackWrapper)this.owner;
         CameraCaptureSession session = (CameraCaptureSession)this.input;
         Surface surface = (Surface)this.extra;
         CaptureCallbackHelper.dispatch(wrapper.callback, session, surface);
         return;
      case 4:
         StateSource source = (StateSource)this.owner;
         StateValue previous = (StateValue)this.input;
         StateValue current = (StateValue)this.extra;
         // Removes the old observer before attaching the new one, so only the current observer
         // keeps receiving values. A null previous observer means nothing is attached yet.
         if (previous != null) {
            ((androidx.lifecycle.LiveData)source.liveData).removeObserver(previous);
         }

         ((androidx.lifecycle.LiveData)source.liveData).observeForever(current);
         return;
      case 5:
         ProcessedSurface processed = (ProcessedSurface)this.owner;
         Runnable closedAction = (Runnable)this.input;
         Runnable openAction = (Runnable)this.extra;
         // Exactly one of the two actions runs, chosen by the surface's closed flag when the task
         // executes.
         if (processed.closed) {
            closedAction.run();
            return;
         }

         openAction.run();
         return;
      case 6:
         AndroidUtils.throwCastIfNotNull(((DeferredHolder)this.owner).value);
         throw null;
      case 7:
         ((OutputRouter)this.owner).bindOutput((SurfaceOutput)this.input, (Map.Entry)this.extra);
         return;
      case 8:
         SurfacePreview preview = (SurfacePreview)this.owner;
         PreviewRequest request = (PreviewRequest)this.input;
         FrameListener frameListener = (FrameListener)this.extra;
         SurfaceTracker tracker = preview.tracker;
         // Resets the tracker first. If it was released, the flag is cleared, the request is
         // cancelled and its completion is set to null. Otherwise the request, listener and target
         // size are stored and the surface is marked not ready before a draw is tried.
         tracker.reset();
         if (tracker.released) {
            tracker.released = false;
            request.cancel();
            request.completion.set((Object)null);
            return;
         }

         tracker.request = request;
         tracker.listener = frameListener;
         Size resolution = request.resolution;
         tracker.targetSize = resolution;
         tracker.surfaceReady = false;
         // If drawing cannot happen now, the surface holder is fixed to the request's width and
         // height and the task returns, leaving the draw to wait for a new surface, as the log
         // says.
         if (!tracker.tryDrawSurface()) {
            Logger.debug("SurfaceViewImpl", "Wait for new Surface creation.");
            tracker.owner.surfaceView.getHolder().setFixedSize(resolution.getWidth(), resolution.getHeight());
            return;
         }

         return;
      default:
         FontConfigLoader loader = (FontConfigLoader)this.owner;
         ErrorCallback errorCallback = (ErrorCallback)this.input;
         ThreadPoolExecutor threadPool = (ThreadPoolExecutor)this.extra;
         loader.getClass();

         try {
            LoaderHandle handle = FontProviderLookup.find(loader.context);
            // Throwing here sends a missing provider through the catch below, so it is reported
            // through the error callback like any other failure.
            if (handle == null) {
               throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }

            FontLoaderImpl fontLoader = (FontLoaderImpl)handle.loader;
            // Sets the thread pool as the loader's executor under the loader's lock before load is
            // called, so that load already sees this executor.
            synchronized(fontLoader.lock) {
               fontLoader.executor = threadPool;
            }

            handle.loader.load(new LoadCallback(errorCallback, threadPool));
         } catch (Throwable e) {
            // Every failure, including a missing provider, is reported once, and the pool is shut
            // down because no load will use it.
            errorCallback.onError(e);
            threadPool.shutdown();
         }
      }
   }
}
