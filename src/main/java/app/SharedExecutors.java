/*
 * Lazily creates one process-wide SharedExecutors whose lock field is itself a kind-1
 * SharedExecutors owning a fixed pool of four threads made by WorkerThreadFactory. getInstance
 * publishes it through double-checked locking on the class with a volatile field, so only the
 * first callers synchronize.
 */
package app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.settings.AppSettings;

public final class SharedExecutors extends AppSettings
{
    public static volatile SharedExecutors instance;

    public final Object lock;

    /**
     * The pool of a kind-1 instance; null in the others, which reach it through their lock.
     */
    public ExecutorService executor;

    public SharedExecutors(int kind)
    {
        switch (kind)
        {
            case 1:
            {
                lock = new Object();
                executor = Executors.newFixedThreadPool(4, new WorkerThreadFactory());
                return;
            }
            default:
                // Any kind other than 1 builds its own kind-1 instance as the lock, so each such
                // object creates a separate four-thread pool.
                lock = new SharedExecutors(1);
        }
    }

    public static SharedExecutors getInstance()
    {
        SharedExecutors local = instance;
        if (local != null)
        {
            return local;
        }
        synchronized (SharedExecutors.class)
        {
            if (instance == null)
            {
                instance = new SharedExecutors(0);
            }
            local = instance;
        }
        return local;
    }

}
