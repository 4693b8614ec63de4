/*
 * Receives avatar, phone, a real-name type and nickname values, plus two password flags.
 */
package com.valdelia.iview;

public interface IPersonalDataUI extends IViewUI {
    void headImg(String avatar);
    void userName(String phone);
    void realName(int type);
    void nickName(String toString);
    void loginPassWord(boolean b);
    void payPassword(boolean b);
}
