package mlkit.core;

/**
 * The no-argument constructor passes 2 to the superclass. Subclasses supply `s`, which may throw
 * `g6.a_2`.
 */
public abstract class SafeTask extends j.d_2 {
   public SafeTask() {
      super(2);
   }

   public SafeTask(k6.k_2 source) {
      super(source);
   }

   public abstract Object s(q6.a_2 input) throws g6.a_2;
}
