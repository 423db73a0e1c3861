/*
 * Keeps extraction sessions in a map keyed by integer session id, next to the locator, lazy
 * dependency and listener given at construction. runLocked runs an action while holding the
 * store's reentrant lock and releases it even when the action throws. getSession looks a session
 * up by id and throws SessionNotFoundException, carrying that id, when none is stored.
 */
package app.extractor;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import app.di.Lazy;

public final class ExtractorSessionStore {
    public static final b3.Logger tag = new b3.Logger("ExtractorSessionStoreView");
    public final AssetPackLocator sessionBackend;
    public final Lazy lazy;
    public final SessionListener listener;
    public final HashMap sessions = new HashMap();
    public final ReentrantLock lock;

    public ExtractorSessionStore(AssetPackLocator sessionBackend, Lazy lazy, SessionListener sessionListener) {
        this.sessionBackend = sessionBackend;
        this.lazy = lazy;
        this.listener = sessionListener;
        this.lock = new ReentrantLock();
    }

    /**
     * The lock is reentrant, so an action may call runLocked again on the same thread without
     * blocking itself; the action's result is returned unchanged.
     */
    public final Object runLocked(LockedAction lockedAction) {
        ReentrantLock currentLock = this.lock;
        try {
            currentLock.lock();
            return lockedAction.run();
        } finally {
            currentLock.unlock();
        }
    }

    public final void unlock() {
        this.lock.unlock();
    }

    public final ExtractorSession getSession(int sessionId) {
        HashMap hashMap = this.sessions;
        // The id is boxed to Integer for the lookup, so a session is found only if it was stored
        // under an Integer key.
        ExtractorSession extractorSession = (ExtractorSession) hashMap.get(Integer.valueOf(sessionId));
        if (extractorSession != null) {
            return extractorSession;
        }
        throw new SessionNotFoundException(String.format("Could not find session %d while trying to get it", Integer.valueOf(sessionId)), sessionId);
    }
}
