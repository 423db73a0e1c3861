/*
 * Holds the process-wide component runtime. `getInstance` fails until an instance is assigned, and
 * `get` fails on any instance that is no longer the current one.
 */
package mlkit.core;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.components.ComponentRuntime;

public final class MlKitContext {
   public static final Object INSTANCE_LOCK = new Object();
   public static MlKitContext instance;
   public ComponentRuntime componentRuntime;

   public static MlKitContext getInstance() {
      synchronized(INSTANCE_LOCK) {
         Preconditions.checkState(instance != null, "MlKitContext has not been initialized");
         MlKitContext context = instance;
         Preconditions.checkNotNull(context);
         return context;
      }
   }

   public final Object get(Class type) {
      // Rejects lookups through a stale context once `instance` points elsewhere or is cleared.
      Preconditions.checkState(instance == this, "MlKitContext has been deleted");
      Preconditions.checkNotNull(this.componentRuntime);
      return this.componentRuntime.get(type);
   }

   public final Context getApplicationContext() {
      return (Context)this.get(Context.class);
   }
}
