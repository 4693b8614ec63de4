/*
 * Receives nickname, head icon, message count, balance, score and red-package count values.
 */
package com.valdelia.iview;

public interface IPersonalCenterUI extends IViewUI {
    void setNickName(String headTxt);
    void setHeadIcon(String icon);
    void setMessage(int n);
    void setBalance(double n);
    void setScore(double n);

    void setRedPackages(int count);
}
