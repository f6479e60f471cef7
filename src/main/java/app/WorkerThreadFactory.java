/*
 * Gives each pool thread the name "worker", so all threads share one name, and marks it as a
 * daemon before the pool starts it, the only time that is allowed.
 */
package app;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the shared pool's threads, as daemons so they never keep the process alive.
 */
public final class WorkerThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "worker");
        thread.setDaemon(true);
        return thread;
    }
}
