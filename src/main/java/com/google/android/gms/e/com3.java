/*
 * Producer side of a task: it owns one lpt7 and hands it out as a com2. do__3 and do__4 forward an
 * exception or a result to it, and if__2 and if__3 use its boolean-returning counterparts.
 */
package com.google.android.gms.e;

public class com3<TResult> {
    private final lpt7<TResult> do__2 = new lpt7<>();

    public com2<TResult> do__2() {
        return this.do__2;
    }

    public void do__3(Exception exception) {
        this.do__2.do__12(exception);
    }

    public void do__4(TResult result) {
        this.do__2.do__13(result);
    }

    public boolean if__2(Exception exception) {
        return this.do__2.if__3(exception);
    }

    public boolean if__3(TResult result) {
        return this.do__2.if__4(result);
    }
}
