package mlkit.core;

import android.content.Context;

public final class MlKitContext {
   public static final Object INSTANCE_LOCK = new Object();
   public static MlKitContext instance;
   public z5.h_2 componentRuntime;

   public static MlKitContext getInstance() {
      synchronized(INSTANCE_LOCK) {
         // The instance is read under the same lock that guards it, and an uninitialized instance
         // is rejected.
         o5.c_2.h(instance != null, "MlKitContext has not been initialized");
         MlKitContext context = instance;
         o5.c_2.e(context);
         return context;
      }
   }

   public final Object get(Class type) {
      // A context that is no longer the current instance is refused.
      o5.c_2.h(instance == this, "MlKitContext has been deleted");
      o5.c_2.e(this.componentRuntime);
      return this.componentRuntime.d(type);
   }

   public final Context getApplicationContext() {
      return (Context)this.get(Context.class);
   }
}
