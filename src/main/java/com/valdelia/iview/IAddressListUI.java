/*
 * View contract notified after a delete and handed a refreshed address list.
 */
package com.valdelia.iview;

import com.valdelia.bean.Address;

import java.util.List;

public interface IAddressListUI extends IViewUI{
    void deleteSuccess();
    void updateListAddr(List<Address> listAddr);
}
