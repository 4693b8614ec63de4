/*
 * Two no-argument callbacks, getCheckCode and getPhoneNum, that return nothing.
 */
package com.valdelia.iview;

public interface IExitLogin extends IViewUI {
    void getCheckCode();
    void getPhoneNum();
}
