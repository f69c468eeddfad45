/* Stand-in for the in-app billing service, which can't be had: every purchase answers unpaid. */
package com.zenmerex.EraserBlock;

import android.app.Activity;
import android.os.Handler;

import com.zenmerex.EraserBlock.BillingService.RequestPurchase;
import com.zenmerex.EraserBlock.BillingService.RestoreTransactions;
import com.zenmerex.EraserBlock.Consts.PurchaseState;
import com.zenmerex.EraserBlock.Consts.ResponseCode;

/** Hears the billing answers on its Handler's thread. */
public abstract class PurchaseObserver {
    final Handler mHandler;

    public PurchaseObserver(Activity activity, Handler handler) {
        mHandler = handler;
    }

    public abstract void onBillingSupported(boolean supported);

    public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity,
            long purchaseTime, String developerPayload);

    public abstract void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

    public abstract void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode);
}
