/*
 * Camera device state callback with two modes, chosen by the constructor. Mode 0 wraps a session
 * registry: on close it force-closes every pending and active session after clearing all three
 * sets. On disconnect or error it first schedules work over the pending and active sessions on the
 * registry's executor, then closes them the same way. Mode 1 forwards each callback, in list
 * order, to its own list of state callbacks.
 */
package camera.impl;

import android.hardware.camera2.CameraDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class CameraStateDispatcher extends CameraDevice.StateCallback {
   public static final int INITIAL_MODE = 0;
   public final int mode;
   public final Object delegate;

   /**
    * Builds the forwarding mode. InternalStateCallback instances are skipped, so only the other
    * callbacks receive events. Duplicates in the input list are kept and are called once per
    * entry.
    */
   public CameraStateDispatcher(ArrayList callbacks) {
      this.mode = 1;
      this.delegate = new ArrayList();
      Iterator iterator = callbacks.iterator();

      while(iterator.hasNext()) {
         CameraDevice.StateCallback callback = (CameraDevice.StateCallback)iterator.next();
         if (!(callback instanceof InternalStateCallback)) {
            ((List)this.delegate).add(callback);
         }
      }

   }

   public CameraStateDispatcher(CameraSessionRegistry registry) {
      this.mode = INITIAL_MODE;
      this.delegate = registry;
   }

   /**
    * Takes the snapshot and clears the sets in one lock hold, so no session can be added between
    * the copy and the clear and then be wiped without being closed. forceClose runs after the lock
    * is released. Closing sessions are cleared but are not in the snapshot, so they are not
    * force-closed here.
    */
   public final void closeAllSessions() {
      ArrayList sessions;
      synchronized(((CameraSessionRegistry)this.delegate).lock) {
         sessions = ((CameraSessionRegistry)this.delegate).copyAllSessions();
         ((CameraSessionRegistry)this.delegate).pendingSessions.clear();
         ((CameraSessionRegistry)this.delegate).activeSessions.clear();
         ((CameraSessionRegistry)this.delegate).closingSessions.clear();
      }

      Iterator iterator = sessions.iterator();

      while(iterator.hasNext()) {
         ((BaseCamera2CaptureSession)iterator.next()).forceClose();
      }

   }

   /**
    * Collects pending and then active sessions into a set, so a session held in both is passed on
    * once. The collected set is handed to the registry executor rather than processed on the
    * caller's thread.
    */
   public final void notifyPendingSessionsClosed() {
      LinkedHashSet sessions = new LinkedHashSet();
      synchronized(((CameraSessionRegistry)this.delegate).lock) {
         sessions.addAll(((CameraSessionRegistry)this.delegate).pendingSessions);
         sessions.addAll(((CameraSessionRegistry)this.delegate).activeSessions);
      }

      ((CameraSessionRegistry)this.delegate).executor.execute(new androidx.activity.d_2(7, sessions));
   }

   @Override
   public final void onClosed(CameraDevice device) {
      switch(this.mode) {
      case 0:
         this.closeAllSessions();
         return;
      default:
         Iterator iterator = ((List)this.delegate).iterator();

         while(iterator.hasNext()) {
            ((CameraDevice.StateCallback)iterator.next()).onClosed(device);
         }

      }
   }

   @Override
   public final void onDisconnected(CameraDevice device) {
      switch(this.mode) {
      case 0:
         // Must run before closeAllSessions, because that call empties the sets it reads; in the
         // reverse order the scheduled work would receive an empty set.
         this.notifyPendingSessionsClosed();
         this.closeAllSessions();
         return;
      default:
         Iterator iterator = ((List)this.delegate).iterator();

         while(iterator.hasNext()) {
            ((CameraDevice.StateCallback)iterator.next()).onDisconnected(device);
         }

      }
   }

   @Override
   public final void onError(CameraDevice device, int error) {
      switch(this.mode) {
      case 0:
         this.notifyPendingSessionsClosed();
         this.closeAllSessions();
         return;
      default:
         Iterator iterator = ((List)this.delegate).iterator();

         while(iterator.hasNext()) {
            ((CameraDevice.StateCallback)iterator.next()).onError(device, error);
         }

      }
   }

   @Override
   public final void onOpened(CameraDevice device) {
      switch(this.mode) {
      // In mode 0 an opened device needs no registry work.
      case 0:
         break;
      default:
         Iterator iterator = ((List)this.delegate).iterator();

         while(iterator.hasNext()) {
            ((CameraDevice.StateCallback)iterator.next()).onOpened(device);
         }
      }

   }
}
