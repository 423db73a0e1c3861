/*
 * Shared thread factory that names every thread it makes UpdateListenerExecutor.
 */
package app.extractor;

import java.util.concurrent.ThreadFactory;

public final class UpdateListenerThreadFactory implements ThreadFactory {
    public static final UpdateListenerThreadFactory instance = new UpdateListenerThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        // Each new thread takes its daemon status and priority from the thread calling newThread.
        return new Thread(runnable, "UpdateListenerExecutor");
    }
}
