/*
 * Handles cash withdrawal: it builds the parameters for a verification-code request and for the
 * withdrawal itself, passes them to WithDrawalModel, and asks the model for the bank card list.
 * Unlike the phone presenter, each request starts from a fresh UTF-8 RequestParams filled from a
 * name/value pair list rather than from postParams. The code is requested for the saved user's
 * phone number, not for a number typed in the view.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IWithDrawalUI;
import com.valdelia.model.impl.WithDrawalModel;
import com.valdelia.myapplition.MyApplication;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WithDrawPresenter extends Presenter{

	private IWithDrawalUI iWithDrawalUI;
	private WithDrawalModel withDrawalModel;
	
	public WithDrawPresenter(IWithDrawalUI iWithDrawalUI){
		this.iWithDrawalUI=iWithDrawalUI;
		withDrawalModel=new WithDrawalModel(iWithDrawalUI);
	}
	/**
	 * 获取验证码的参数
	 */
	private RequestParams params(){
		RequestParams params = new RequestParams("UTF-8");
		List<NameValuePair> listPair = new ArrayList<NameValuePair>();
		// getSavedUser() is dereferenced directly, so a saved user must exist when a code is
		// requested.
		listPair.add(new BasicNameValuePair("username",MyApplication.application().getSavedUser().getPhoneNumber()));
		params.addBodyParameter(listPair);
		return params;
	}
	
	public void getCode(){
		// No input or network check runs here; the request is sent unconditionally.
		withDrawalModel.getCode(iWithDrawalUI, params());
	}
	/**
	 * 提现的参数
	 */
	private RequestParams paramsWithDrawal(){
		RequestParams params = new RequestParams("UTF-8");
		List<NameValuePair> listPair = new ArrayList<NameValuePair>();
		// The same code, money and cardID getters are checked by pass in withDraw before these
		// parameters are built.
		listPair.add(new BasicNameValuePair("code",iWithDrawalUI.getCode()));
		listPair.add(new BasicNameValuePair("money",iWithDrawalUI.getMoney()));
		listPair.add(new BasicNameValuePair("cardID",iWithDrawalUI.getCardID()));
		params.addBodyParameter(listPair);
		return params;
	}
	/**
	 * 提现接口
	 */
	public void withDraw(){
		// All three fields go to the inherited pass check, and the withdrawal is sent only when it
		// returns true.
		boolean pass=pass(iWithDrawalUI,
				iWithDrawalUI.getCode(),iWithDrawalUI.getMoney(),iWithDrawalUI.getCardID());
		if (pass) {
			withDrawalModel.withDraw(paramsWithDrawal());
		}
	}
	/**
	 * 查找银行卡列表
	 */
	public void findCardList(){
		// Takes no parameters from the view; the model is asked for the list as is.
		withDrawalModel.getBankCardList();
	}
	
}
