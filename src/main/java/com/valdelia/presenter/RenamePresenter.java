/*
 * Updates the user's nickname: updateName checks login, then that the view's name is non-empty and
 * the network is up, and only then posts the name with the token through RenameModel. Each failed
 * check reports to the view.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IReanmeUI;
import com.valdelia.model.impl.RenameModel;
import com.lidroid.xutils.http.RequestParams;

public class RenamePresenter extends Presenter {
    private IReanmeUI iReanmeUI;
    private RenameModel renameModel;

    public RenamePresenter(IReanmeUI iReanmeUI) {
        this.iReanmeUI = iReanmeUI;
        renameModel = new RenameModel(iReanmeUI);
    }

    /**
     * The name is read from the view again here, after it was checked.
     */
    private RequestParams params() {
        RequestParams params = postParams();
        params.addBodyParameter("nickname", iReanmeUI.getName());
        return params;
    }

    public void updateName() {
        boolean isLogin = isLogin(iReanmeUI);
        if (isLogin) {
            boolean isPass = pass(iReanmeUI, iReanmeUI.getName());
            if (isPass) {
                renameModel.updateName(params());
            }
        }
    }
}
