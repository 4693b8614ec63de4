/*
 * Sends a recharge request with the view's amount and the session token to RechargeModel when the
 * amount is positive; otherwise it reports a fixed failure message to the view.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IRechargeUI;
import com.valdelia.model.impl.RechargeModel;
import com.valdelia.myapplition.MyApplication;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RechargePresenter extends Presenter {
    private IRechargeUI iRechargeUI;
    private RechargeModel rechargeModel;

    public RechargePresenter(IRechargeUI iRechargeUI) {
        this.iRechargeUI = iRechargeUI;
        rechargeModel = new RechargeModel(iRechargeUI);
    }

    /**
     * getMoney is called again here, so the amount sent is whatever the view returns now, not the
     * value checked in addMoeny.
     */
    private RequestParams parrams() {
        RequestParams params = new RequestParams("UTF-8");
        List<NameValuePair> listPair = new ArrayList<>();
        listPair.add(new BasicNameValuePair("money", String.valueOf(iRechargeUI.getMoney())));
        listPair.add(new BasicNameValuePair("token", MyApplication.application().token));
        params.addBodyParameter(listPair);
        return params;
    }

    public void addMoeny() {
        // Zero and negative amounts are refused; no network or login check runs before the
        // request.
        if (iRechargeUI.getMoney() > 0) {
            rechargeModel.findRechargeModel(parrams());
        } else {
            iRechargeUI.failed("充值金额无效");
        }
    }
}
