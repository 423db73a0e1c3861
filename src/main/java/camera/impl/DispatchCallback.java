/*
 * One adapter implementing many single-method callback interfaces, each forwarding to the stored
 * target object. Event, transformation, LiveData and zoom callbacks ignore the mode.
 * Image-available, activity-result, completer attachment and async mapping switch on it. The same
 * mode number means a different target type in different methods: mode 0 is a ZSL control for
 * images, a camera controller for completers and a conditional task for mapping. A target that
 * does not match the method and mode fails with ClassCastException.
 */
package camera.impl;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import supportutils.mlkitvision.java.java.LivePreviewActivity;
import supportutils.mlkitvision.java.java.StillImageActivity;

import app.barcode.internal.Logger;
import app.barcode.internal.ProcessingStage;
import app.scheduling.AndroidUtils;
import async.PendingResult;
import callbacks.SignalCallback;
import cameracore.CameraEvent;
import cameracore.EventDefaults;
import cameracore.EventListener;
import cameracore.EventOption;
import cameracore.ImageCaptureError;
import cameracore.ImageFrame;
import cameracore.ImageQueue;
import cameracore.ReleasableResource;
import cameracore.TransformationInfo;
import cameracore.TransformationListener;
import capture.CaptureStage;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.Observer;

import com.google.mlkit.vision.barcode.ZoomSuggestionOptions.ZoomCallback;
import coreutil.ImageAvailableListener;
import coreutil.ImageSource;
import valvono.ValvoNoSettingsFragment;
import executors.ExecutorProvider;
import functions.ValueFunction;
import futures.AsyncMapper;
import futures.FutureHelpers;
import geometry.RectConstants;
import processing.OutputConfig;
import processing.OutputSurface;
import processing.SettableSurface;
import processing.SurfaceOutput;
import session.StartWaiter;
import support.CompleterTask;
import support.InputContentRequest;
import theme.ThemeColors;
import usecases.UseCaseDefaults;
import vision.CameraSource;

public final class DispatchCallback implements Resolver, Observer, ValueFunction, EventListener, TransformationListener, ZoomCallback, ActivityResultCallback, SignalCallback, AsyncMapper, ImageAvailableListener {
   public final int mode;
   public final Object target;

   public DispatchCallback(int mode, Object target) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public void onEvent(CameraEvent event) {
      // Passes the event unchanged to the wrapped listener.
      EventListener listener = (EventListener)this.target;
      EventOption option = EventDefaults.DEFAULT_OPTION;
      listener.onEvent(event);
   }

   @Override
   public Object applyValue(Object obj) {
      AndroidUtils.throwCastIfNotNull(this.target);
      Void ignored = (Void)obj;
      int defaultValue = CaptureDefaults.DEFAULT_VALUE;
      throw null;
   }

   /**
    * Target maps output configurations to surface outputs, and each output gets its own relative
    * rotation from the same transformation update.
    */
   @Override
   public void onTransformationUpdate(TransformationInfo info) {
      Iterator iterator = ((Map)this.target).entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         // Relative rotation is the incoming rotation minus the output's own, negated for mirrored
         // outputs, then folded into 0..359 by the double modulo, because Java's % keeps the sign
         // of a negative dividend. Example: incoming 90, output 0, mirrored: 90 becomes -90, -90 %
         // 360 is -90, and (-90 + 360) % 360 gives 270.
         int rotation = info.rotationDegrees - ((OutputConfig)entry.getKey()).rotationDegrees;
         if (((OutputConfig)entry.getKey()).mirrored) {
            rotation = -rotation;
         }

         RectF rect = RectConstants.DEFAULT_RECT;
         ((SurfaceOutput)entry.getValue()).updateRotation((rotation % 360 + 360) % 360, -1);
      }

   }

   @Override
   public void onSignal() {
   }

   @Override
   public void onImageAvailable(ImageSource source) {
      try {
         switch(this.mode) {
         case 0: {
            // Mode 0 queues the latest image in the ZSL buffer. A null image is skipped, and an
            // IllegalStateException from acquiring is logged as a warning instead of propagating.
            ZslControl control = (ZslControl)this.target;
            control.getClass();

            try {
               ImageFrame image = source.acquireLatestImage();
               if (image != null) {
                  control.imageBuffer.enqueue(image);
               }
            } catch (IllegalStateException e) {
               Logger.warn("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.getMessage());
            }

            return;
         }
         case 1: {
            ImageQueue queue = (ImageQueue)this.target;
            // Increments the pending count under the queue lock before reading, so the count
            // already includes the image being read.
            synchronized(queue.lock) {
               ++queue.pendingImages;
            }

            queue.readImage(source);
            return;
         }
         default: {
            // Default mode: an image acquired here is closed at once, as the log says it was
            // acquired inadvertently.
            CaptureStage stage = (CaptureStage)this.target;
            stage.getClass();

            try {
               AutoCloseable closeable = source.acquireLatestImage();
               if (closeable != null) {
                  ThemeColors.verify();
                  AndroidUtils.throwCastIfNotNull(stage.pendingRequest);
                  Logger.debug("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + closeable);
                  closeable.close();
               } else {
                  new ImageCaptureError("Failed to acquire latest image", (Throwable)null);
                  ThemeColors.verify();
                  AndroidUtils.throwCastIfNotNull(stage.pendingRequest);
               }
            } catch (IllegalStateException e) {
               new ImageCaptureError("Failed to acquire latest image", e);
               ThemeColors.verify();
               AndroidUtils.throwCastIfNotNull(stage.pendingRequest);
            }

            return;
         }
         }
      } catch (Throwable thrown) {
         // Rethrows any throwable, including a checked one from close, unchanged through an
         // interface method that declares none.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean setZoom(float scale) {
      CameraSource cameraSource = ((LivePreviewActivity)this.target).cameraSource;
      cameraSource.getClass();
      MyDebug.Log_d("MIDemoApp:CameraSource", "setZoom: " + scale);
      Camera camera = cameraSource.camera;
      boolean zoomed = false;
      int zoomIndex;
      if (camera != null) {
         Camera.Parameters parameters = camera.getParameters();
         // Clamps scales below 1 to 1 and multiplies by 100, because Camera.Parameters zoom ratios
         // are in hundredths (100 means 1x). The loop stops at the first index whose next ratio
         // exceeds the request. Example: ratios 100, 150, 200, 300 and scale 1.8 give 180; ratio
         // 150 does not exceed it, 200 does, so index 1 is chosen.
         int requestedRatio = (int)(Math.max(scale, 1.0F) * 100.0F);
         List zoomRatios = parameters.getZoomRatios();
         int maxZoom = parameters.getMaxZoom();
         int index = 0;

         while(true) {
            // Starts each pass at maxZoom, so a request above every ratio ends the loop at the top
            // zoom index. For example, scale 5 with the ratios above gives index 3.
            zoomIndex = maxZoom;
            if (index >= maxZoom) {
               break;
            }

            int next = index + 1;
            if ((Integer)zoomRatios.get(next) > requestedRatio) {
               zoomIndex = index;
               break;
            }

            index = next;
         }

         parameters.setZoom(zoomIndex);
         cameraSource.camera.setParameters(parameters);
         // Reports true whenever a camera exists. Without a camera nothing changes and false is
         // returned.
         return true;
      } else {
         if (0 != 0) {
            zoomed = true;
         }

         return zoomed;
      }
   }

   /**
    * On API 25 and above, with flag bit 1 set, requests permission on the content first; a failure
    * logs and returns false without inserting anything. The unwrapped content info is put into a
    * copy of extras, so the caller's bundle is left unchanged.
    */
   public boolean commitInputContent(InputContentRequest request, int flags, Bundle extras) {
      View view = (View)this.target;
      int sdkInt = Build.VERSION.SDK_INT;
      boolean handled = false;
      if (sdkInt >= 25 && (flags & 1) != 0) {
         try {
            ((InputContentInfoCompat)request.contentInfo).requestPermission();
         } catch (Exception e) {
            Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
            return handled;
         }

         Parcelable contentInfo = (Parcelable)((InputContentInfoCompat)request.contentInfo).unwrap();
         if (extras == null) {
            extras = new Bundle();
         } else {
            extras = new Bundle(extras);
         }

         extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
      }

      // Wraps the content as a one-item ClipData built from its description and URI, then adds the
      // link URI and extras before offering it to the view.
      ClipData clip = new ClipData(((InputContentInfoCompat)request.contentInfo).getDescription(), new ClipData.Item(((InputContentInfoCompat)request.contentInfo).getContentUri()));
      ContentInfoCompat.Builder builder;
      if (sdkInt >= 31) {
         builder = new ContentInfoCompat.Builder(clip, 2);
      } else {
         builder = new ContentInfoCompat.Builder(clip, 2);
      }

      builder.setLinkUri(((InputContentInfoCompat)request.contentInfo).getLinkUri());
      builder.setExtras(extras);
      // performReceiveContent returns the part not consumed, so null means the view took all of it
      // and the content counts as handled.
      if (ViewCompat.performReceiveContent(view, builder.build()) == null) {
         handled = true;
      }

      return handled;
   }

   @Override
   public void onActivityResult(Object result) {
      int mode = this.mode;
      Object target = this.target;
      ActivityResult resultInfo;
      Intent intent;
      Uri uri;
      DocumentFile documentFile;
      switch(mode) {
      // Mode 19 acts only on result code -1 (RESULT_OK) with a context, an intent, a URI and a
      // tree DocumentFile; if any of these is missing it does nothing. It updates the summary,
      // stores the URI string under the export-path key in the doc_scanner_xml preferences, or
      // removes the key when the string is empty, and then persists access.
      case 19:
         ValvoNoSettingsFragment fragment = (ValvoNoSettingsFragment)target;
         resultInfo = (ActivityResult)result;
         int fragmentMode = ValvoNoSettingsFragment.DEFAULT_MODE;
         fragment.getClass();
         if (resultInfo.getResultCode() == -1) {
            Context context = fragment.getContext();
            if (context != null) {
               intent = resultInfo.getData();
               if (intent != null) {
                  uri = intent.getData();
                  if (uri != null) {
                     documentFile = DocumentFile.fromTreeUri(context, uri);
                     if (documentFile != null) {
                        MyDebug.Log_d("___document_file___", String.valueOf(documentFile.getName()));
                        String path = uri.toString();
                        MyDebug.Log_d("___document_file___", path);
                        fragment.updateExportFolderSummary(context, uri);
                        SharedPreferences.Editor editor = context.getSharedPreferences("doc_scanner_xml", 0).edit();
                        if (path.isEmpty()) {
                           editor.remove(context.getString(R.string.flag_current_valvono_export_path));
                        } else {
                           editor.putString(context.getString(R.string.flag_current_valvono_export_path), path);
                        }

                        editor.apply();
                        // Keeps only bits 1 and 2 of the intent flags, the read and write URI
                        // grant flags, so only the grants the result carried are persisted.
                        int permissionFlags = intent.getFlags() & 3;
                        context.getContentResolver().takePersistableUriPermission(uri, permissionFlags);
                     }
                  }
               }
            }
         }
         break;
      default:
         // On result code -1 with a data URI, stores the URI on the activity and processes the
         // image. Cancelled or empty results change nothing.
         StillImageActivity activity = (StillImageActivity)target;
         resultInfo = (ActivityResult)result;
         int activityMode = StillImageActivity.DEFAULT_MODE;
         activity.getClass();
         if (resultInfo.getResultCode() == -1) {
            intent = resultInfo.getData();
            if (intent != null && intent.getData() != null) {
               activity.imageUri = intent.getData();
               activity.processImage();
            }
         }
      }

   }

   /**
    * Returns the tag that CallbackToFutureAdapter shows in the future's toString. Most modes store
    * the completer on the target for later completion. Mode 0 instead schedules a CompleterTask on
    * the controller's executor, and mode 9 feeds another future's result into it on the default
    * executor. Modes not listed, such as 1, 5 or 7, take the output-surface close branch.
    */
   @Override
   public String attachCompleter(Completer completer) {
      switch(this.mode) {
      case 0:
         CameraController controller = (CameraController)this.target;
         controller.getClass();
         controller.executor.execute(new CompleterTask(controller, 3, completer));
         return "updateSessionConfigAsync";
      case 2:
         ((ProcessingStage)this.target).getClass();
         throw null;
      case 3:
         ((ResultWaiter)this.target).completer = completer;
         return "waitFor3AResult";
      case 4:
         ((TriggerTask)this.target).getClass();
         throw null;
      case 6:
         StartWaiter waiter = (StartWaiter)this.target;
         waiter.startCompleter = completer;
         return "WaitForRepeatingRequestStart[" + waiter + "]";
      case 9:
         PendingResult future = (PendingResult)this.target;
         FutureHelpers.propagate(false, future, completer, ExecutorProvider.defaultExecutor());
         return "nonCancellationPropagating[" + future + "]";
      case 10:
         SettableSurface surface = (SettableSurface)this.target;
         surface.completer = completer;
         return "SettableFuture hashCode: " + surface.hashCode();
      default:
         ((OutputSurface)this.target).closeCompleter = completer;
         return "SurfaceOutputImpl close future complete";
      }
   }

   /**
    * Passes every LiveData change to the holder's update.
    */
   @Override
   public void onChanged(Object value) {
      ((LiveValueHolder)this.target).update(value);
   }

   /**
    * Mode 0 returns an immediate null future unless the input is Boolean.TRUE; a null input counts
    * as false through Boolean.TRUE.equals. Modes other than 0 and 1 ignore the input and return
    * the resource's release future, so a chained step waits for the release.
    */
   @Override
   public PendingResult apply(Object value) {
      int mode = this.mode;
      Object target = this.target;
      if (mode != 0) {
         if (mode != 1) {
            ReleasableResource resource = (ReleasableResource)target;
            Void ignored = (Void)value;
            UseCaseDefaults defaults = UseCaseDefaults.INSTANCE;
            return resource.releaseFuture;
         } else {
            TriggerTask task = (TriggerTask)target;
            Void ignored = (Void)value;
            int defaultFlags = TriggerTask.DEFAULT_FLAGS;
            task.getClass();
            MultiFunctionAdapter adapter = new MultiFunctionAdapter(3);
            long timeout = TriggerTask.DEFAULT_TIMEOUT;
            Set states = StateSets.DEFAULT_SET;
            new ResultWaiter(timeout, adapter);
            task.getClass();
            throw null;
         }
      } else {
         ConditionalTask task = (ConditionalTask)target;
         Boolean enabled = (Boolean)value;
         task.getClass();
         if (Boolean.TRUE.equals(enabled)) {
            task.getClass();
            MultiFunctionAdapter adapter = new MultiFunctionAdapter(1);
            Set states = StateSets.DEFAULT_SET;
            new ResultWaiter(0L, adapter);
            task.getClass();
            throw null;
         } else {
            return FutureHelpers.immediateFuture((Object)null);
         }
      }
   }

   // Rethrows any throwable without declaring it as checked.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
