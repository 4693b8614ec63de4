/*
 * View contract that receives activity-history records and a phone number string.
 */
package com.valdelia.iview;

import com.valdelia.bean.VoucherHisAct;

import java.util.List;

public interface IActHistoryUI extends IViewUI{
    void upateData(List<VoucherHisAct> actList);

    void updateNumber(String tel);
}
