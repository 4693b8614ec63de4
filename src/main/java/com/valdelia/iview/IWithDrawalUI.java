/*
 * Supplies amount, code and card id strings, and receives a BankCard list.
 */
package com.valdelia.iview;

import com.valdelia.bean.BankCard;

import java.util.List;

public interface IWithDrawalUI extends IViewUI {
    String getMoney();

    String getCode();

    void updateCardList(List<BankCard> bankCardList);

    String getCardID();
}
