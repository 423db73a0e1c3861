/*
 * Tracks capture sessions in three insertion-ordered sets (pending, active and closing) that share
 * one lock, and hands out list copies so callers can iterate without holding that lock. Sessions
 * enter through addPendingSession. The registry's own dispatcher clears all three sets when the
 * device closes, disconnects or errors.
 */
package camera.impl;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.Executor;

import threading.CameraExecutor;

public final class CameraSessionRegistry {
   public final LinkedHashSet activeSessions;
   public final LinkedHashSet closingSessions;
   public final Executor executor;
   /**
    * Every read and write of the three sets, including those in the dispatcher and the session
    * completion task, synchronizes on this object.
    */
   public final Object lock;
   public final LinkedHashSet pendingSessions;
   public final CameraStateDispatcher stateCallback;

   public CameraSessionRegistry(CameraExecutor executor) {
      this.lock = new Object();
      this.activeSessions = new LinkedHashSet();
      this.closingSessions = new LinkedHashSet();
      this.pendingSessions = new LinkedHashSet();
      this.stateCallback = new CameraStateDispatcher(this);
      this.executor = executor;
   }

   public final ArrayList copyActiveSessions() {
      synchronized(this.lock) {
         ArrayList sessions = new ArrayList(this.activeSessions);
         return sessions;
      }
   }

   /**
    * Takes the lock again inside the two copy helpers, which works because Java monitors are
    * reentrant. Active sessions come first, then pending ones, and closing sessions are left out;
    * a session held in both sets appears twice.
    */
   public final ArrayList copyAllSessions() {
      synchronized(this.lock) {
         ArrayList sessions = new ArrayList();
         sessions.addAll(this.copyActiveSessions());
         sessions.addAll(this.copyPendingSessions());
         return sessions;
      }
   }

   public final ArrayList copyClosingSessions() {
      synchronized(this.lock) {
         ArrayList sessions = new ArrayList(this.closingSessions);
         return sessions;
      }
   }

   public final ArrayList copyPendingSessions() {
      synchronized(this.lock) {
         ArrayList sessions = new ArrayList(this.pendingSessions);
         return sessions;
      }
   }

   public final void addPendingSession(BaseCamera2CaptureSession session) {
      synchronized(this.lock) {
         this.pendingSessions.add(session);
      }
   }
}
