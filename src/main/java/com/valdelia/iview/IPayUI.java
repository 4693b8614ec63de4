/*
 * Adds order cancel callbacks and an order id getter to the payment callbacks.
 */
package com.valdelia.iview;

public interface IPayUI extends IWXPayUI {
    void cancelOrderSuccess();
    void cancelOrderFailed();
    String getOrderId();
}
