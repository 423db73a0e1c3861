/*
 * Delivers the close or finish notice for a capture session. Mode 0 removes the session from the
 * registry's active and closing sets under the registry lock, lets the session handle the close,
 * then calls onClosed on its callback. Any other mode only calls onFinished. Both paths pass the
 * second session to the callback and throw NullPointerException when no callback is set.
 */
package camera.impl;

import java.util.Objects;

public final class SessionCompletionTask implements Runnable {
   public final int mode;
   public final BaseCamera2CaptureSession result;
   public final BaseCamera2CaptureSession session;

   public SessionCompletionTask(BaseCamera2CaptureSession session, BaseCamera2CaptureSession result, int mode) {
      this.mode = mode;
      this.session = session;
      this.result = result;
   }

   @Override
   public final void run() {
      BaseCamera2CaptureSession other;
      BaseCamera2CaptureSession current;
      switch(this.mode) {
      case 0:
         current = this.session;
         other = this.result;
         CameraSessionRegistry registry = current.registry;
         // Removal comes before the callbacks, so registry copies made during them no longer
         // contain the closed session.
         synchronized(registry.lock) {
            registry.activeSessions.remove(current);
            registry.closingSessions.remove(current);
         }

         current.handleClosed(other);
         Objects.requireNonNull(current.callback);
         current.callback.onClosed(other);
         break;
      default:
         current = this.session;
         other = this.result;
         Objects.requireNonNull(current.callback);
         current.callback.onFinished(other);
      }

   }
}
