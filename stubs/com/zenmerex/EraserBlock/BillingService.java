/* Stand-in for the in-app billing service, which can't be had: every purchase answers unpaid. */
package com.zenmerex.EraserBlock;

import android.content.Context;

import com.zenmerex.EraserBlock.Consts.ResponseCode;

/** Billing is supported, nothing is owned, and a purchase comes back cancelled. */
public class BillingService {
    /** What a purchase answers; only a test's own call sets it to RESULT_OK. */
    static ResponseCode purchaseAnswer = ResponseCode.RESULT_USER_CANCELED;

    public static class RequestPurchase {
        public final String mProductId;

        RequestPurchase(String productId) {
            mProductId = productId;
        }
    }

    public static class RestoreTransactions {
    }

    public void setContext(Context context) {
    }

    public boolean checkBillingSupported() {
        ResponseHandler.post(new ResponseHandler.Answer() {
            public void to(PurchaseObserver observer) {
                observer.onBillingSupported(true);
            }
        });
        return true;
    }

    public boolean requestPurchase(String productId, String developerPayload) {
        final RequestPurchase request = new RequestPurchase(productId);
        final ResponseCode answer = purchaseAnswer;
        ResponseHandler.post(new ResponseHandler.Answer() {
            public void to(PurchaseObserver observer) {
                observer.onRequestPurchaseResponse(request, answer);
            }
        });
        return true;
    }

    public boolean restoreTransactions() {
        ResponseHandler.post(new ResponseHandler.Answer() {
            public void to(PurchaseObserver observer) {
                observer.onRestoreTransactionsResponse(new RestoreTransactions(), ResponseCode.RESULT_OK);
            }
        });
        return true;
    }

    public void unbind() {
    }
}
