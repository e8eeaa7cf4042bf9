/*
 * FIFO queue of lpt4 listeners for one task. do__3 appends a listener and creates the ArrayDeque
 * on first use. do__2 drains the queue, removing each listener and calling it once with the task.
 * The flag for_ ensures that only one thread drains at a time.
 */
package com.google.android.gms.e;

import java.util.ArrayDeque;
import java.util.Queue;

final class lpt5<TResult> {
    private boolean for_;
    private Queue<lpt4<TResult>> if__2;
    private final Object do__2 = new Object();

    lpt5() {
    }

    public final void do__2(com2<TResult> task) {
        // Only one caller drains at a time; listeners run outside the lock.
        synchronized (this.do__2) {
            // No queue means nothing was ever added. A true for_ means another thread is draining,
            // and that thread keeps polling until the queue is empty, so it also takes listeners
            // added while it runs.
            if (this.if__2 == null || this.for_) {
                return;
            }
            this.for_ = true;
        }
        while (true) {
            lpt4<TResult> listener;
            synchronized (this.do__2) {
                listener = this.if__2.poll();
                if (listener == null) {
                    // The flag is reset under the same lock as the empty poll, so a listener added
                    // after this point waits for the next do__2 call.
                    this.for_ = false;
                    return;
                }
            }
            listener.do__2(task);
        }
    }

    public final void do__3(lpt4<TResult> listener) {
        synchronized (this.do__2) {
            if (this.if__2 == null) {
                this.if__2 = new ArrayDeque<>();
            }
            this.if__2.add(listener);
        }
    }
}
