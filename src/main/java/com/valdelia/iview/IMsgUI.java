/*
 * View contract that is handed a list of Msg entries.
 */
package com.valdelia.iview;

import com.valdelia.bean.Msg;

import java.util.List;

public interface IMsgUI extends IViewUI{
    void updateList(List<Msg> list);
}
