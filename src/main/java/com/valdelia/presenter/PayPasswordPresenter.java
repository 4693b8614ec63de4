/*
 * Builds the form bodies for pay-password requests from the view and the logged-in session, and
 * hands each one to PayPassWordModel, which is created with the same view so it can report results
 * there. Requesting a code posts the saved user's phone number with the session token. Setting a
 * password posts the token and the view's password, and updating adds the view's code to those.
 * None of the public methods checks input, login or the network before sending.
 */
package com.valdelia.presenter;

import com.valdelia.iview.ISetPayPassWordUI;
import com.valdelia.model.impl.PayPassWordModel;
import com.valdelia.myapplition.MyApplication;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayPasswordPresenter extends Presenter{
    private ISetPayPassWordUI iSetPayPassWordUI;
    private PayPassWordModel payPassWordModel;
    public PayPasswordPresenter(ISetPayPassWordUI iSetPayPassWordUI){
      this.iSetPayPassWordUI=iSetPayPassWordUI;
        payPassWordModel=new PayPassWordModel(iSetPayPassWordUI);

    }
    /**
     * Builds the body as a name-value list instead of through postParams, but it still carries the
     * token alongside the username; a null saved user would throw here.
     */
    private RequestParams codeParams(){
    RequestParams params =new RequestParams("UTF-8");
    List<NameValuePair>listPair=new ArrayList<>();
    listPair.add(new BasicNameValuePair("username",MyApplication.application().getSavedUser().getPhoneNumber()));
    listPair.add(new BasicNameValuePair("token",MyApplication.application().token));
    params.addBodyParameter(listPair);
    return params;
}
    public void getCode(){
        payPassWordModel.getCode( codeParams());
    }
    private RequestParams setPayWordParams(){
        RequestParams params =postParams();
        params.addBodyParameter("payPassword",iSetPayPassWordUI.passWord());
        return params;
    }

    public void setPayPassWord(){
        payPassWordModel.setPayPassWord(setPayWordParams());
    }

    /**
     * Update differs from set only by the extra code field, so the view must hold the received
     * code before updatePayPassWord is called.
     */
    private RequestParams updatePayWordParams(){
        RequestParams params =postParams();
        params.addBodyParameter("code",iSetPayPassWordUI.getCode());
        params.addBodyParameter("payPassword",iSetPayPassWordUI.passWord());
        return params;
    }
    public void updatePayPassWord(){
        payPassWordModel.updatePayPassWord(updatePayWordParams());
    }



}
