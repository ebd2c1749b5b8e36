/*
 * Creates threads named with a shared prefix and a counter starting at 0, incremented atomically
 * so concurrent calls get distinct numbers.
 */
package sdk.thread;


import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, new StringBuilder("myThreadPool thread:").append(threadCount.getAndIncrement()).toString());
    }
}
