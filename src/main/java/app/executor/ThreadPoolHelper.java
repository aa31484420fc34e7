/*
 * Holds shared executor settings: a power-of-two core count worked out once from the available
 * processors, two buffer sizes, and one cached thread pool. Every pool thread comes from
 * HandlerThreadFactory, so an uncaught exception prints its stack trace. Callers pass Runnables to
 * submit and can block on the returned futures with waitAll.
 */
package app.executor;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ThreadPoolHelper {
    
    public static int coreCount;
    static {
        // For example, 6 processors gives log2(6) ≈ 2.58, which floors to 2, so coreCount is 4.
        // With 8 processors it stays 8.
        int processors = Runtime.getRuntime().availableProcessors();
        if (processors < 1) throw new IllegalArgumentException("x must be greater or equal 1");
        // largest power of two that does not exceed the processor count
        coreCount = (int) Math.pow(2, Math.floor(Math.log(processors) / Math.log(2)));
    }

    public static int bufferSize = 1024 * 8;
    public static int largeBufferSize = 1024 * 64;
    
    public static boolean isPowerOfTwo(int x) {
        if (x <= 0) return false;

        // Clearing the lowest set bit with x & (x - 1) leaves zero only when exactly one bit was
        // set: 8 & 7 = 0, but 6 & 5 = 4.
        return (x & (x - 1)) == 0;
    }

    /**
     * Lets the platform default factory create each thread, then attaches the given handler to
     * every thread it returns.
     */
    public static class HandlerThreadFactory implements ThreadFactory {
        public static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
        public final Thread.UncaughtExceptionHandler uncaughtHandler;

        public HandlerThreadFactory(Thread.UncaughtExceptionHandler handler) {
            this.uncaughtHandler = handler;
        }

        @Override
        public Thread newThread(Runnable r) {
            final Thread thread = defaultFactory.newThread(r);
            thread.setUncaughtExceptionHandler(this.uncaughtHandler);
            return thread;
        }
    }

    public static class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {
        public LoggingExceptionHandler() {
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Threads are created on demand and reused. An exception escaping a task started with execute
     * reaches LoggingExceptionHandler, but a task passed through submit keeps its exception inside
     * the Future.
     */
    public static final ExecutorService executor =
            Executors.newCachedThreadPool(new HandlerThreadFactory(new LoggingExceptionHandler()));

    public static Future<?> submit(final Runnable r) {
        return executor.submit(r);
    }

    /**
     * Blocks on each future in array order. The first ExecutionException or interrupt prints its
     * trace and ends the loop, so later futures are not waited on.
     */
    public static void waitAll(Future<?>[] futures) {
        try {
            for (Future<?> future : futures)
                future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
