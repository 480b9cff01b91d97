/*
 * Creates threads by wrapping each task in a ValueJobs holder, letting the base factory build the
 * thread, then naming it "glide-<prefix>-thread-<n>". The counter is atomic, so concurrent calls
 * get distinct numbers. With prefix "source", the first two threads are glide-source-thread-0 and
 * glide-source-thread-1.
 */
package app.tasks;

import androidx.appcompat.widget.ValueJobs;

import util.BaseThreadFactory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCounter;
    public final ThreadFactory delegate;
    public final String namePrefix;
    public final ErrorHandler errorHandler;
    public final boolean daemon;

    public NamedThreadFactory(final BaseThreadFactory delegate, final String namePrefix, final boolean daemon) {
        this.threadCounter = new AtomicInteger();
        this.delegate = delegate;
        this.namePrefix = namePrefix;
        this.errorHandler = ErrorHandler.defaultHandler;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        final ValueJobs wrapped = new ValueJobs(13, this, runnable);
        final Thread thread = delegate.newThread(wrapped);
        // getAndIncrement returns the old value, so numbering starts at 0.
        thread.setName("glide-" + namePrefix + "-thread-" + threadCounter.getAndIncrement());
        return thread;
    }
}
