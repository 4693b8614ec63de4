/*
 * Supplies phone, password, check code and invite code strings.
 */
package com.valdelia.iview;

public interface IRegisterViewUI extends IViewUI {
    String getPhoneNumber();
    String getPassword();
    String getCheckCode();
    String getInviteCode();
}
