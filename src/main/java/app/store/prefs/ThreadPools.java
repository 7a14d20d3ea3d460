/*
 * Provides one process-wide executor whose threads are named common-<pool number>-thread-<n> by
 * NamedThreadFactory.
 */
package app.store.prefs;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools{


    /**
     * A pool of 5 core threads, at most 200 threads, and a queue bounded at 1024. A
     * ThreadPoolExecutor starts threads beyond the core only once the queue is full, so a sixth
     * thread appears only after 1024 tasks are waiting. With 200 threads busy and the queue full,
     * AbortPolicy throws RejectedExecutionException to the caller of execute. The zero keep-alive
     * ends extra threads as soon as they go idle.
     */
    public static final Executor EXECUTOR = new ThreadPoolExecutor(
            5,
            200,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<Runnable>(1024),
            new NamedThreadFactory(5),
            new ThreadPoolExecutor.AbortPolicy()
    );

    public static class NamedThreadFactory implements ThreadFactory{
        /**
         * Shared by all factories, so each new factory gets the next pool number: 1, 2, and so on.
         */
        public static final AtomicInteger POOL_COUNTER = new AtomicInteger(1);
        /**
         * Numbers the threads of this factory only, starting at 1.
         */
        public final AtomicInteger threadCounter = new AtomicInteger(1);
        public final ThreadGroup threadGroup;
        public final String namePrefix;
        public final int priority;

        /**
         * priority is applied through setPriority. The value 5 used above equals
         * Thread.NORM_PRIORITY.
         */
        public NamedThreadFactory(int priority) {
            this.priority = priority;
            SecurityManager manager = System.getSecurityManager();
            threadGroup = manager != null ? manager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "common" + "-" + POOL_COUNTER.getAndIncrement();
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread newThread = null;
            try {
                // A stack size of 0 means no requested stack size.
                newThread = new Thread(threadGroup, r, namePrefix + "-thread-" + threadCounter.getAndIncrement(), 0);
                // A new thread inherits daemon status from the thread that creates it, so this
                // resets it to non-daemon.
                if (newThread.isDaemon()) {
                    newThread.setDaemon(false);
                }
                newThread.setPriority(priority);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return newThread;
        }
    }
}
