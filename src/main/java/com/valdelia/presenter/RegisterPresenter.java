/*
 * Handles registration, verification-code requests and password recovery from one view. Each
 * public method runs pass on the fields it needs, which reports an empty field or a missing
 * network to the view and stops. It then builds a name-value body read fresh from the view and
 * calls RegisterModel. Registration and recovery send the same phone, code and password fields,
 * registration also sends the invite code, and each request carries the token.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IRegisterViewUI;
import com.valdelia.model.impl.RegisterModel;
import com.valdelia.myapplition.MyApplication;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterPresenter extends Presenter {
    private IRegisterViewUI registerViewUI;
    private RegisterModel registerModel;

    public RegisterPresenter(IRegisterViewUI registerViewUI) {
        this.registerViewUI = registerViewUI;
        this.registerModel = new RegisterModel(registerViewUI);
    }

    /**
     * inviteCode is not among the fields register checks, so it is sent even when empty.
     */
    private RequestParams registerParams() {
        RequestParams params = new RequestParams("UTF-8");
        List<NameValuePair> listPair = new ArrayList<>();
        listPair.add(new BasicNameValuePair("username", registerViewUI.getPhoneNumber()));
        listPair.add(new BasicNameValuePair("code", registerViewUI.getCheckCode()));
        listPair.add(new BasicNameValuePair("loginPassword", registerViewUI.getPassword()));
        listPair.add(new BasicNameValuePair("inviteCode", registerViewUI.getInviteCode()));
        listPair.add(new BasicNameValuePair("token", MyApplication.application().token));
        params.addBodyParameter(listPair);
        return params;
    }

    /**
     * Phone, code and password must all be non-empty; the view getters are called again when the
     * body is built.
     */
    public void register() {
        boolean pass = pass(registerViewUI, registerViewUI.getPhoneNumber(), registerViewUI.getCheckCode(), registerViewUI.getPassword());
        if (pass) {
            registerModel.regist(registerParams());
        }
    }

    private RequestParams codeParams() {
        RequestParams params = new RequestParams("UTF-8");
        List<NameValuePair> listPair = new ArrayList<>();
        listPair.add(new BasicNameValuePair("username", registerViewUI.getPhoneNumber()));
        listPair.add(new BasicNameValuePair("token", MyApplication.application().token));
        params.addBodyParameter(listPair);
        return params;
    }

    /**
     * Only the phone number must be non-empty; its format is not checked here, unlike the
     * checkPhone path used for suggestions.
     */
    public void getCode() {
        boolean pass = pass(registerViewUI, registerViewUI.getPhoneNumber());
        if (pass) {
            registerModel.getCode(codeParams());
        }

    }
    /**
     * Same fields as registerParams except inviteCode.
     */
    private RequestParams findPasswordParams() {
        RequestParams params = new RequestParams("UTF-8");
        List<NameValuePair> listPair = new ArrayList<>();
        listPair.add(new BasicNameValuePair("username", registerViewUI.getPhoneNumber()));
        listPair.add(new BasicNameValuePair("code", registerViewUI.getCheckCode()));
        listPair.add(new BasicNameValuePair("loginPassword", registerViewUI.getPassword()));
        listPair.add(new BasicNameValuePair("token", MyApplication.application().token));
        params.addBodyParameter(listPair);
        return params;
    }

    /**
     * Runs the same checks as register before the recovery request.
     */
    public void findPasswrod() {
        boolean pass = pass(registerViewUI, registerViewUI.getPhoneNumber(), registerViewUI.getCheckCode(), registerViewUI.getPassword());
        if (pass) {
            registerModel.findPassWord(findPasswordParams());
        }
    }
}
