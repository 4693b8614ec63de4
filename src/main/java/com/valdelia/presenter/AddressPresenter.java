/*
 * Loads the address list only for a logged-in user. It deletes an address by posting its id on top
 * of the base-class POST parameters.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IAddressListUI;
import com.valdelia.model.impl.AddressModel;
import com.lidroid.xutils.http.RequestParams;

/**
 * 地址列表
 */
public class AddressPresenter extends Presenter{
	private IAddressListUI iAddressListUI;
	private AddressModel addressModel;

	public AddressPresenter(IAddressListUI iAddressListUI){
		this.iAddressListUI=iAddressListUI;
		addressModel=new AddressModel(iAddressListUI);
	}
	public void loadAddress(){
		if(isLogin(iAddressListUI)){
			addressModel.requestListAddr();
		}
	}

	/**
	 * Builds on postParams from the base class and adds only the address id as a string.
	 */
	private RequestParams deleteParams(int addId){
		RequestParams params=postParams();
		params.addBodyParameter("addrId",String.valueOf(addId));
		return params;
	}
	public void deleteAddress(int addrId){
		addressModel.deleteAddress(deleteParams(addrId));
	}
}
