/*
 * Serves an IWithDrawalUI with two requests: a POST of the given parameters to WITH_DRAW that
 * reports success or failure, and a GET to CARD_BANK that builds a BankCard list. Both show
 * loading on start and cancel it first on success or failure. The card reply is read from its
 * top-level "cardList" without checking "ret".
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.BankCard;
import com.valdelia.iview.IWithDrawalUI;
import com.valdelia.model.Model;
import com.valdelia.util.AddressURL;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawalModel extends Model{
	private final static String TAG = "WithDrawalModel";
	private IWithDrawalUI iWithDrawalUI;
	
	public WithDrawalModel(IWithDrawalUI iWithDrawalUI) {
		this.iWithDrawalUI = iWithDrawalUI;
	}
	
	public void withDraw(RequestParams params) {
		final HttpUtils httpUtils = httpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.WITH_DRAW, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				iWithDrawalUI.loading();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> res) {
				iWithDrawalUI.cancel();
				// cookieStore gets the same final instance that sent the request, and it runs
				// before the body is parsed.
				cookieStore(httpUtils);
				Log.i(TAG, res.result);
				try {
					JSONObject jsonObject = new JSONObject(res.result);
					if(jsonObject.optBoolean("ret")) {
						iWithDrawalUI.success();
					} else {
						iWithDrawalUI.failed(jsonObject.optString("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				iWithDrawalUI.cancel();
			}
		});
	}
	
	public void getBankCardList() {
		HttpUtils httpUtils = httpUtils();
		// This overload sends no RequestParams, so the request carries only the CARD_BANK address.
		httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.CARD_BANK, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				iWithDrawalUI.loading();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> res) {
				iWithDrawalUI.cancel();
				try {
					Log.i(TAG, res.result);
					JSONObject jsonObject = new JSONObject(res.result);
					JSONArray jsonArray = jsonObject.optJSONArray("cardList");
					List<BankCard> bankCardList = new ArrayList<BankCard>();
					// A missing "cardList" means the loop runs zero times and the list stays
					// empty.
					for(int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.optJSONObject(i);
						BankCard bankCard = new BankCard();
						bankCard.setcId(object.optInt("cid"));
						bankCard.setCardType(object.optInt("cardType"));
						bankCard.setCardNumber(object.optString("cardNumbe"));
						bankCard.setName(object.optString("name"));
						bankCardList.add(bankCard);
					}
					// Only a non-empty list is passed on; with zero cards updateCardList is not
					// called, so the UI keeps whatever list it showed before.
					if(bankCardList.size() != 0)
						iWithDrawalUI.updateCardList(bankCardList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				iWithDrawalUI.cancel();
			}
		});
	}
}
