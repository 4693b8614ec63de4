/*
 * Sends user feedback. suggestionNet checks login, then that the phone and content are non-empty
 * with the network up, then that the phone is a valid mobile number. Only after that does it post
 * both values with the token through SuggestModel.
 */
package com.valdelia.presenter;

import com.valdelia.iview.ISuggestUI;
import com.valdelia.model.impl.SuggestModel;
import com.lidroid.xutils.http.RequestParams;

public class SuggestPresenter  extends Presenter{

    private SuggestModel suggestModel;
    private ISuggestUI iSuggestUI;
    public SuggestPresenter(ISuggestUI iSuggestUI){
        this.iSuggestUI=iSuggestUI;
        suggestModel=new SuggestModel(iSuggestUI);
    }
    private RequestParams suggestParams(String phone,String content) {
        RequestParams params = postParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("suggestContent", content);
        return params;
    }

    public void suggestionNet(){
        boolean isLogin=isLogin(iSuggestUI);
        if(isLogin) {
            String phone = iSuggestUI.getPhone();
            String content = iSuggestUI.getContente();
            boolean isCheckOut = pass(iSuggestUI, phone,content);
            if (isCheckOut) {
                boolean isPone = checkPhone(iSuggestUI,phone);

                // checkPhone returns false for a valid number, so this branch is the success case.
                if (!isPone) {

                    // Content shorter than 20 characters sends nothing and shows no message; for
                    // example, 19 characters stops here.
                    if (content.length() >= 20) {
                        suggestModel.suggestion(suggestParams(phone,content));
                    }
                }
            }
        }
    }
}
