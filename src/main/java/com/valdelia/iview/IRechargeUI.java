/*
 * Supplies an amount as a double, plus a no-argument getFromType call that returns nothing.
 */
package com.valdelia.iview;

public interface IRechargeUI extends IViewUI {
    double getMoney();
    void getFromType();
}
