/*
 * Base for the presenters, holding checks that each report a failure message to the given view and
 * return whether to go on, plus builders for request params that carry the session token. pass
 * runs the empty-field check before the network check, and because && short-circuits, a failed
 * field check shows only its own message. postParams puts the token in the body and getParams puts
 * it in the query string; subclasses add their own fields on top.
 */
package com.valdelia.presenter;

import android.text.TextUtils;

import com.example.valdelia.R;
import com.valdelia.iview.IViewUI;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.StringUtil;
import com.lidroid.xutils.http.RequestParams;
import com.ta.utdid2.android.utils.NetworkUtils;

public class Presenter {
    public boolean pass(IViewUI iViewUi, String... params) {
        return checkParams(iViewUi, params) && checkNet(iViewUi);
    }

    /**
     * Stops at the first null or empty value, so one message is shown however many values are
     * empty; with no values at all it returns true.
     */
    public boolean checkParams(IViewUI iViewUi, String... pramas) {
        boolean tag = false;
        for (String param : pramas) {
            if (TextUtils.isEmpty(param)) {
                iViewUi.failed(StringUtil.getString(R.string.params_is_not_nulll));
                return tag;
            }
        }
        tag = true;
        return tag;
    }

    public boolean checkNet(IViewUI iViewUi) {
        boolean tag = false;
        if (!NetworkUtils.isConnectInternet(MyApplication.application().getApplicationContext())) {
            iViewUi.failed(StringUtil.getString(R.string.net_is_error));
            return tag;

        }
        tag = true;
        return tag;
    }

    public boolean isLogin(IViewUI iViewUi) {
        boolean tag = false;
        if (!MyApplication.application().checkLogin()) {
            iViewUi.failed(StringUtil.getString(R.string.please_login));
            return tag;
        }
        tag = true;
        return tag;
    }
    /**
     * Opposite sense from the other checks: returns true when the number fails
     * StringUtil.isMobileNO, after reporting the error, and false when the number passes.
     */
    public boolean checkPhone(IViewUI iViewUi,String phoneNum){
        boolean flag=false;
        if(!StringUtil.isMobileNO(phoneNum)){
            iViewUi.failed(StringUtil.getString(R.string.phone_num_error));
            flag=true;
        }
        return flag;
    }

    public RequestParams postParams() {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", MyApplication.application().token);
        return params;
    }

    public RequestParams getParams() {
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("token", MyApplication.application().token);
        return params;
    }


}
