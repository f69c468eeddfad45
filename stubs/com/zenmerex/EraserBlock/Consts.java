/* Stand-in for the in-app billing service, which can't be had: every purchase answers unpaid. */
package com.zenmerex.EraserBlock;

public class Consts {
    public enum PurchaseState { PURCHASED }

    public enum ResponseCode { RESULT_OK, RESULT_USER_CANCELED }
}
