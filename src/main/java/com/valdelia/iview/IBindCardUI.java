/*
 * View contract that supplies card type, card number, name, phone and code strings.
 */
package com.valdelia.iview;

public interface IBindCardUI extends IViewUI{
    String cardType();
    String cardNum();
    String name();
    String getPhone();
    String getCode();
}
