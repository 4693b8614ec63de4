/*
 * View contract that is handed a balance amount as a double.
 */
package com.valdelia.iview;

public interface IBalanceTotalUI extends IViewUI{
    void setBalanceMoney(double balance);
}
