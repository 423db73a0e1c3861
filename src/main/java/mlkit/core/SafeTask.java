package mlkit.core;

/**
 * The no-argument constructor passes 2 to the superclass. Subclasses supply `s`, which may throw
 * `MlKitException`.
 */
public abstract class SafeTask extends j.d_2 {
   public SafeTask() {
      super(2);
   }

   public SafeTask(k6.k_2 source) {
      super(source);
   }

   public abstract Object s(com.google.mlkit.vision.common.InputImage input) throws com.google.mlkit.common.MlKitException;
}
