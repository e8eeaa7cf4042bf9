/*
 * Applies a com5's continuation to a task and completes that com5's lpt7: a returned value goes to
 * do__13, and a thrown exception goes to do__12.
 */
package com.google.android.gms.e;

final class com6 implements Runnable {
    private com5 if__2;
    private com2 do__2;

    com6(com5 listener, com2 task) {
        this.if__2 = listener;
        this.do__2 = task;
    }

    @Override
    public final void run() {
        Object result;
        try {
            result = this.if__2.if__2.do__2(this.do__2);
        } catch (com1 e) {
            // Unwrap the original exception when there is one.
            if (e.getCause() instanceof Exception) {
                this.if__2.for_.do__12((Exception) e.getCause());
            } else {
                // A com1 with no cause, or with a cause that is not an Exception, is passed on
                // itself.
                this.if__2.for_.do__12(e);
            }
            return;
        } catch (Exception e2) {
            this.if__2.for_.do__12(e2);
            return;
        }
        this.if__2.for_.do__13(result);
    }
}
