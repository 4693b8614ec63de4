/*
 * Supplies phone, password, check code and account phone strings, and receives user, channel and
 * app ids.
 */
package com.valdelia.iview;

public interface ILoginViewUI extends IViewUI {
    String getPhoneNumber();
    String getPassWord();
    String getCheckCode();
    String getAccountPhone();
    void setData(int userId, int channelId, String appId);
}
