/*
 * Drives bank-card binding in two requests. First, a verification code is requested for the phone
 * the screen shows. Then the code is sent with the card type, number and holder name to bind the
 * card. Neither call checks input before sending.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IBindCardUI;
import com.valdelia.model.impl.BindCardModel;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BindCardPresenter extends Presenter{
	private IBindCardUI iBindCardUI;
	private BindCardModel bindCardModel;
	public BindCardPresenter(IBindCardUI iBindCardUI){
		this.iBindCardUI=iBindCardUI;
		bindCardModel=new BindCardModel(iBindCardUI);
	}
	/**
	 * The phone number is sent under the key "username"; it is the only field in the body.
	 */
	private RequestParams codeParams(){
		RequestParams params=new RequestParams("UTF-8");
		List<NameValuePair> listPair=new ArrayList<>();
		listPair.add(new BasicNameValuePair("username",iBindCardUI.getPhone()));
		params.addBodyParameter(listPair);
		return params;
	}
	public void getCode(){
		bindCardModel.getCode(iBindCardUI,codeParams());
	}

	/**
	 * Body for the bind request: the code the user received plus the three card fields, all taken
	 * from the screen when the request is made.
	 */
	private RequestParams bindParams(){
		RequestParams params=new RequestParams("UTF-8");
		List<NameValuePair> listPair=new ArrayList<>();
		listPair.add(new BasicNameValuePair("code",iBindCardUI.getCode()));
		listPair.add(new BasicNameValuePair("cardType",iBindCardUI.cardType()));
		listPair.add(new BasicNameValuePair("cardNumber",iBindCardUI.cardNum()));
		listPair.add(new BasicNameValuePair("name",iBindCardUI.name()));
		params.addBodyParameter(listPair);
		return params;
	}
	public void bindCard(){
		bindCardModel.bindCard(bindParams());
	}
}
