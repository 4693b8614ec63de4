/*
 * Adds a new delivery address or updates an existing one. Both paths run the same checks, then
 * build a UTF-8 form body from the address screen's fields, the cached coordinates and the
 * application token. Finally they hand the body to EditAddressModel.saveAddress, and the only
 * difference is the URL. The update body also carries the address and personal ids.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IEditAddressUI;
import com.valdelia.model.impl.EditAddressModel;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.StringUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新增地址和对地址编辑
 */
public class AddressEditPresenter extends Presenter{
	/**
	 * The screen the values are read from; it is also given to the model so the model can report
	 * results.
	 */
	IEditAddressUI iEditAddressUI;
	EditAddressModel editAddressModel;
	public AddressEditPresenter(IEditAddressUI iEditAddressUI){
		this.iEditAddressUI=iEditAddressUI;
		editAddressModel=new EditAddressModel(iEditAddressUI);
	}

	/**
	 * Body for a new address: contact name, gender as a string, cached lon/lat, located address,
	 * house number, phone and token, in that order.
	 */
	private RequestParams saveParams(){
		RequestParams params=new RequestParams("UTF-8");
		List<NameValuePair> listPair=new ArrayList<>();
		listPair.add(new BasicNameValuePair("consignee",iEditAddressUI.getName()));
		listPair.add(new BasicNameValuePair("gender",String.valueOf(iEditAddressUI.getGender())));
		listPair.add(new BasicNameValuePair("lon",CacheUtils.getLongitude()));
		listPair.add(new BasicNameValuePair("lat",CacheUtils.getLattude()));
		listPair.add(new BasicNameValuePair("locationAddr",iEditAddressUI.getLocationAddr()));
		listPair.add(new BasicNameValuePair("homeNumber",iEditAddressUI.getAddr()));
		listPair.add(new BasicNameValuePair("phone",iEditAddressUI.getPhone()));
		listPair.add(new BasicNameValuePair("token", MyApplication.application().token));
		params.addBodyParameter(listPair);
		return params;
	}
	/**
	 * Returns true only if every required value passes the base-class check, the phone matches
	 * StringUtil.isMobileNO, and the user is logged in. Because && short-circuits, isLogin is
	 * evaluated only when the phone format is valid.
	 */
	private boolean checkParams(){
		boolean result=false;
		boolean isPass=pass(iEditAddressUI,iEditAddressUI.getName(),CacheUtils.getLongitude()
				,CacheUtils.getLattude(),iEditAddressUI.getLocationAddr(),iEditAddressUI.getAddr(),iEditAddressUI.getPhone());
		if(isPass){
			boolean isPhone= StringUtil.isMobileNO(iEditAddressUI.getPhone());
			if(isPhone&&isLogin(iEditAddressUI)){//是否是正确手机格式
				result=true;
			}
		}
		return result;
	}
	/**
	 * Sends nothing when checkParams fails.
	 */
	public void addAddress(){//新增
		if(checkParams()){
			editAddressModel.saveAddress(AddressURL.ADD_ADDRESS, saveParams());
		}
	}

	/**
	 * Same fields as saveParams with addrId and personalId added first, so the server knows which
	 * stored address to overwrite.
	 */
	private RequestParams updateParams(){
		RequestParams params=new RequestParams("UTF-8");
		List<NameValuePair> listPair=new ArrayList<>();
		listPair.add(new BasicNameValuePair("addrId",String.valueOf(iEditAddressUI.getAddrId())));
		listPair.add(new BasicNameValuePair("personalId",String.valueOf(iEditAddressUI.getPersonalId())));
		listPair.add(new BasicNameValuePair("consignee",iEditAddressUI.getName()));
		listPair.add(new BasicNameValuePair("gender",String.valueOf(iEditAddressUI.getGender())));
		listPair.add(new BasicNameValuePair("lon",CacheUtils.getLongitude()));
		listPair.add(new BasicNameValuePair("lat",CacheUtils.getLattude()));
		listPair.add(new BasicNameValuePair("locationAddr",iEditAddressUI.getLocationAddr()));
		listPair.add(new BasicNameValuePair("homeNumber",iEditAddressUI.getAddr()));
		listPair.add(new BasicNameValuePair("phone",iEditAddressUI.getPhone()));
		listPair.add(new BasicNameValuePair("token", MyApplication.application().token));
		params.addBodyParameter(listPair);
		return params;
	}
	/**
	 * Uses the same validation as addAddress, but posts to the update URL with the id-bearing
	 * body.
	 */
	public void updateAddress(){
		if(checkParams()){
			editAddressModel.saveAddress(AddressURL.UPDATE_ADDRESS, updateParams());
		}
	}
}
