/*
 * Extends the balance-amount callback with a list of Balance records.
 */
package com.valdelia.iview;

import com.valdelia.bean.Balance;

import java.util.List;

public interface IBalanceUI extends IBalanceTotalUI {
    void updateListBalance(List<Balance> balances);
}
