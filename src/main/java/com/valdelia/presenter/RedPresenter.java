/*
 * Drives the red-package screen: connectNet loads packages after network and login checks, and
 * getRedPackages claims a coupon by invite code. The invite code must pass login, then the
 * non-empty and network checks, then StringUtil.isInviteCode, before a body with the code and
 * token goes to RedPackagesModel. Each failing check reports to the view and stops the chain.
 */
package com.valdelia.presenter;

import com.example.valdelia.R;
import com.valdelia.iview.IRedPackageUI;
import com.valdelia.model.impl.RedPackagesModel;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.StringUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RedPresenter extends Presenter{
    private IRedPackageUI iRedPackageUI;
    private RedPackagesModel redPackagesModel;
    public RedPresenter(IRedPackageUI iRedPackageUI){
        this.iRedPackageUI=iRedPackageUI;
        redPackagesModel=new RedPackagesModel(iRedPackageUI);

    }
    /**
     * The network is checked before login, so an offline user sees the network message even when
     * logged out.
     */
    public void connectNet() {
        boolean isCheckNet = checkNet(iRedPackageUI);
        if (isCheckNet) {

            boolean isLoginStatus = isLogin(iRedPackageUI);

            //网络验证合格即检验是否登录
            if (isLoginStatus) {
                redPackagesModel.redPackagesNet();
            }

        }
    }

    public void getRedPackages(String inviteCode){
        boolean isLoginStatus=isLogin(iRedPackageUI);
        if(isLoginStatus){
            boolean islegal =pass(iRedPackageUI,inviteCode);
            if(islegal){
                // A code in the wrong form reports the same message as an empty one.
                if (!StringUtil.isInviteCode(inviteCode)) {//判断是否合法
                    iRedPackageUI.failed(StringUtil.getString(R.string.params_is_not_nulll));
                    return;
                }
                redPackagesModel.getCoupon(getCouponParams(inviteCode));
            }
        }
    }

    /**
     * Public, so it can be called from outside this presenter; it uses the code as given and
     * checks nothing.
     */
    public RequestParams getCouponParams(String inviteCode) {
        RequestParams params = new RequestParams("UTF-8");
        List<NameValuePair> listPair = new ArrayList<>();
        listPair.add(new BasicNameValuePair("code", inviteCode));
        listPair.add(new BasicNameValuePair("token", MyApplication.application().token));
        params.addBodyParameter(listPair);
        return params;
    }
}
