/*
 * Two boolean callbacks, one after a collect action and one for the current state.
 */
package com.valdelia.iview;

public interface ICollectCheckUI extends IViewUI{
    void collectSuccess(boolean isCollect);
    void isCollect(boolean isCollect);
}
