/*
 * Holds one `f6.b_2` configuration, fixed at construction.
 */
package mlkit.core;

public final class ComponentHolder {
   public final f6.b_2 config;

   public ComponentHolder(f6.b_2 config) {
      this.config = config;
   }
}
