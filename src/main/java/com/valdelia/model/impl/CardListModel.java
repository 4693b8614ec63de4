/*
 * Fetches the user's bank cards with a parameterless GET and passes them as BankCard beans to the
 * ICardListUI given at construction. The loading indicator opens in onStart and closes first in
 * both callbacks. The response's "ret" is never read: the "cardList" array is taken directly. As a
 * result, a response without that array yields no cards and no error report.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.BankCard;
import com.valdelia.iview.ICardListUI;
import com.valdelia.model.Model;
import com.valdelia.util.AddressURL;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardListModel extends Model {
    private static final String TAG = "CardListModel";
    private ICardListUI iCardListUI;

    public CardListModel(ICardListUI iCardListUI) {
        this.iCardListUI = iCardListUI;
    }

    public void getBankCardList() {
        HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.CARD_BANK, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iCardListUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                iCardListUI.cancel();
                cookieStore(httpUtils);
                try {
                    Log.i(TAG, res.result);
                    JSONArray jsonArray = new JSONObject(res.result).optJSONArray("cardList");
                    List<BankCard> bankCardList = new ArrayList<>();
                    // The null check in the loop condition covers a missing or non-array
                    // "cardList": optJSONArray then returns null and the loop runs zero times.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        BankCard bankCard = new BankCard();
                        bankCard.setcId(object.optInt("cid"));
                        bankCard.setCardType(object.optInt("cardType"));
                        bankCard.setCardNumber(object.optString("cardNumbe"));
                        bankCard.setName(object.optString("name"));
                        bankCardList.add(bankCard);
                    }
                    // updateCardList is called only when at least one card was read, so for an
                    // empty or missing list the UI receives nothing beyond cancel.
                    if (bankCardList.size() != 0) {
                        iCardListUI.updateCardList(bankCardList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                iCardListUI.cancel();
            }
        });

    }


}
