/*
 * View contract that supplies a name and a card number string.
 */
package com.valdelia.iview;

public interface IRealNameUI extends IViewUI{
    String getName();
    String getCardNumber();
}
