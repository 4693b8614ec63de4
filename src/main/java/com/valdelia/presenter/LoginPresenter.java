/*
 * Handles three login requests: password login, login by SMS code, and sending that code. Each
 * first runs the base-class pass check on the values it needs and only then builds a UTF-8 form
 * body that includes the application token. Password login reads getAccountPhone, while the code
 * flows both read getPhoneNumber.
 */
package com.valdelia.presenter;

import com.valdelia.iview.ILoginViewUI;
import com.valdelia.model.ALogin;
import com.valdelia.model.impl.LoginModel;
import com.valdelia.myapplition.MyApplication;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginPresenter extends Presenter{
	private ILoginViewUI loginViewUI;
	private ALogin iLoginModel;

	public LoginPresenter(ILoginViewUI loginViewUI){
		this.loginViewUI=loginViewUI;
		iLoginModel=new LoginModel(loginViewUI);
	}
	/**
	 * Body keys are username, loginPassword and token.
	 */
	public RequestParams accountParams(){
		RequestParams params=new RequestParams("UTF-8");
		List<NameValuePair> listPair=new ArrayList<>();
		listPair.add(new BasicNameValuePair("username", loginViewUI.getAccountPhone()));
		listPair.add(new BasicNameValuePair("loginPassword", loginViewUI.getPassWord()));
		listPair.add(new BasicNameValuePair("token", MyApplication.application().token));
		params.addBodyParameter(listPair);
		return params;
	}
	public void accountLogin(){
		boolean pass=pass(loginViewUI,loginViewUI.getAccountPhone(),loginViewUI.getPassWord());
		if(pass){
			iLoginModel.loginNet(accountParams());
		}
	}

	/**
	 * The same phone field used for requesting the code is sent here as username, together with
	 * the code the user entered.
	 */
	public RequestParams quickParams(){
		RequestParams params=new RequestParams("UTF-8");
		List<NameValuePair> listPair=new ArrayList<>();
		listPair.add(new BasicNameValuePair("username", loginViewUI.getPhoneNumber()));
		listPair.add(new BasicNameValuePair("code", loginViewUI.getCheckCode()));
		listPair.add(new BasicNameValuePair("token", MyApplication.application().token));
		params.addBodyParameter(listPair);
		return params;
	}
	public void quickLogin(){
		boolean pass= pass(loginViewUI, loginViewUI.getPhoneNumber(),loginViewUI.getCheckCode());
		if(pass){
			iLoginModel.quickLogin(quickParams());
		}
	}

	public RequestParams codeParams(){
		RequestParams params=new RequestParams("UTF-8");
		List<NameValuePair> listPair=new ArrayList<>();
		listPair.add(new BasicNameValuePair("username",loginViewUI.getPhoneNumber()));
		listPair.add(new BasicNameValuePair("token", MyApplication.application().token));
		params.addBodyParameter(listPair);
		return params;
	}

	/**
	 * Only the phone number is required here, since the code does not exist yet.
	 */
	public void getPhoneCode(){
		boolean pass= pass(loginViewUI, loginViewUI.getPhoneNumber());
		if(pass){
			iLoginModel.getCode(loginViewUI,codeParams());
		}
	}


}
