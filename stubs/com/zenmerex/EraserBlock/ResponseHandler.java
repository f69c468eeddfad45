/* Stand-in for the in-app billing service, which can't be had: every purchase answers unpaid. */
package com.zenmerex.EraserBlock;

/** Keeps the registered observer and hands it the billing answers. */
public class ResponseHandler {
    private static PurchaseObserver sObserver;

    public static synchronized void register(PurchaseObserver observer) {
        sObserver = observer;
    }

    public static synchronized void unregister(PurchaseObserver observer) {
        if (sObserver == observer) sObserver = null;
    }

    /** Runs the call on the observer's Handler; with no observer the answer is lost. */
    static synchronized void post(final Answer answer) {
        final PurchaseObserver observer = sObserver;
        if (observer == null) return;
        observer.mHandler.post(new Runnable() {
            public void run() {
                answer.to(observer);
            }
        });
    }

    interface Answer {
        void to(PurchaseObserver observer);
    }
}
