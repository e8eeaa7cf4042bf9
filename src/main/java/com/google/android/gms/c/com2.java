/*
 * Creates threads through the platform default factory, wrapping each task in a com3 so the thread
 * runs at the stored priority. Each thread is named after the given prefix plus a counter shared
 * by all threads from this factory.
 */
package com.google.android.gms.c;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class com2 implements ThreadFactory {
    /**
     * getAndIncrement keeps thread numbers unique even when several threads call newThread at
     * once.
     */
    private final AtomicInteger for_;
    private final String do__2;
    private final ThreadFactory int_;
    private final int if__2;

    public com2(final String s) {
        this(s, 0);
    }

    private com2(final String s, final int priority) {
        this.for_ = new AtomicInteger();
        this.int_ = Executors.defaultThreadFactory();
        this.do__2 = com.google.android.gms.common.internal.k.do__3(s, "Name must not be null");
        this.if__2 = 0;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        final Thread newThread = this.int_.newThread(new com3(runnable, this.if__2));
        final String name = this.do__2;
        final int andIncrement = this.for_.getAndIncrement();
        // Names come out as prefix[0], prefix[1] and so on. The 13 extra characters of capacity
        // fit the two brackets plus up to eleven characters of an int.
        newThread.setName(new StringBuilder(13 + String.valueOf(name).length()).append(name).append("[").append(andIncrement).append("]").toString());
        return newThread;
    }
}
