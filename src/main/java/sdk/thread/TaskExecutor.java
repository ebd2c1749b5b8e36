/*
 * One shared cached pool: each task reuses an idle thread or gets a new one, with no upper bound
 * on the thread count.
 */
package sdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    public static final ExecutorService pool = Executors.newCachedThreadPool(new NamedThreadFactory());

    public static void execute(Runnable task) {
        pool.execute(task);
    }
}
