/*
 * View contract that supplies a check code and a new phone string.
 */
package com.valdelia.iview;

public interface IUpdatePhoneUI extends IViewUI{
    String getCheckCode();
    String getNewPhone();
}
