/*
 * Gives the app a stable instance identifier stored in shared preferences. A component
 * registration that requires MlKitContext and Context creates the manager.
 */
package mlkit.core;

import android.content.Context;

import java.util.UUID;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public final class InstanceIdManager {
   public static final Component COMPONENT;
   public final Context context;

   static {
      Component.Builder builder = Component.builder(InstanceIdManager.class);
      builder.add(Dependency.required(MlKitContext.class));
      builder.add(Dependency.required(Context.class));
      builder.factory(container -> new InstanceIdManager((Context) container.get(Context.class)));
      COMPONENT = builder.build();
   }

   public InstanceIdManager(Context context) {
      this.context = context;
   }

   /**
    * Synchronized, so concurrent first calls on one manager cannot each store a different UUID.
    * `apply` writes in the background, but later reads in this process already see the new value.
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
