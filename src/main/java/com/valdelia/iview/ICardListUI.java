/*
 * View contract that is handed a list of BankCard entries.
 */
package com.valdelia.iview;

import com.valdelia.bean.BankCard;

import java.util.List;

public interface ICardListUI extends IViewUI {
    void updateCardList(List<BankCard> bankCardList);
}
