package mlkit.core;

import android.content.Context;

import java.util.UUID;

public final class InstanceIdManager {
   public static final z5.a_2 COMPONENT;
   public final Context context;

   static {
      // The component declares its dependencies on MlKitContext and Context.
      w0.g_2 builder = z5.a_2.a(InstanceIdManager.class);
      builder.a(new z5.k_2(1, 0, MlKitContext.class));
      builder.a(new z5.k_2(1, 0, Context.class));
      builder.e = k6.p_2.H;
      COMPONENT = builder.b();
   }

   public InstanceIdManager(Context context) {
      this.context = context;
   }

   /**
    * This method is synchronized so that two first-time callers cannot each create and store a
    * different id. Once stored, the same id is returned on every later call.
    */
   public final synchronized String getOrCreateInstanceId() {
      String storedId = this.context.getSharedPreferences("com.google.mlkit.internal", 0).getString("ml_sdk_instance_id", (String)null);
      if (storedId != null) {
         return storedId;
      } else {
         String newId = UUID.randomUUID().toString();
         this.context.getSharedPreferences("com.google.mlkit.internal", 0).edit().putString("ml_sdk_instance_id", newId).apply();
         return newId;
      }
   }
}
