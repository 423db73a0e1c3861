/*
 * Runnable that does nothing; the mode argument is accepted and discarded.
 */
package camera.impl;

public final class NoOpRunnable implements Runnable {
   public NoOpRunnable(int mode) {
   }

   @Override
   public final void run() {
   }
}
