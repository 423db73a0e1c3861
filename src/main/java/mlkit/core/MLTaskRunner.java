/*
 * Lazily builds a process-wide runner whose Handler runs on its own "MLHandler" thread, guarded by
 * a lock so only one thread is started. Separately, `runAsync` hands a callable to the ML worker
 * executor and exposes completion as a Task.
 */
package mlkit.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.sdkinternal.MLTaskExecutor;

public final class MLTaskRunner {
   public static final Object INSTANCE_LOCK = new Object();
   public static MLTaskRunner instance;
   public final Handler handler;

   public MLTaskRunner(Looper looper) {
      this.handler = new Handler(looper);
   }

   // Lazily creates the shared runner on its own handler thread.
   public static MLTaskRunner getInstance() {
      MLTaskRunner runner;
      synchronized(INSTANCE_LOCK) {
         if (instance == null) {
            HandlerThread thread = new HandlerThread("MLHandler", 9);
            thread.start();
            Looper looper = thread.getLooper();
            instance = new MLTaskRunner(looper);
         }

         runner = instance;
      }

      return runner;
   }

   /**
    * Does not use the shared handler; the `k.j_2` wrapper runs on the worker executor and
    * completes the returned Task through `source`.
    */
   public static Task runAsync(Callable callable) {
      TaskCompletionSource source = new TaskCompletionSource();
      k.j_2 task = new k.j_2(callable, source, 25);
      MLTaskExecutor.workerThreadExecutor().execute(task);
      return source.getTask();
   }
}
