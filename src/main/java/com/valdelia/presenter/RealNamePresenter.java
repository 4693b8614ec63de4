/*
 * Submits real-name verification: realName checks login, then that the name and ID number are
 * non-empty and the network is up, then validates the ID number with CheckIDCard before RealModel
 * sends it. Each failed step reports to the view and stops.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IRealNameUI;
import com.valdelia.model.impl.RealModel;
import com.valdelia.util.CheckIDCard;
import com.lidroid.xutils.http.RequestParams;

public class RealNamePresenter extends Presenter {
    private IRealNameUI iRealNameUI;
    private RealModel realModel;

    public RealNamePresenter(IRealNameUI iRealNameUI) {
        this.iRealNameUI = iRealNameUI;
        realModel = new RealModel(iRealNameUI);
    }

    private RequestParams parrams() {
        RequestParams params = postParams();
        params.addBodyParameter("name", iRealNameUI.getName());
        params.addBodyParameter("idCard", iRealNameUI.getCardNumber());
        return params;
    }

    /**
     * The arguments are only validated; parrams reads the name and card number from the view
     * again, so they must match what the view returns.
     */
    public void realName(String name, String idCard) {
        boolean isLogin = isLogin(iRealNameUI);
        if (isLogin) {
            boolean isPass = pass(iRealNameUI, name, idCard);
            if (isPass) {
                boolean isChecked = CheckIDCard.checkIDCard(idCard);
                if (!isChecked) {
                    iRealNameUI.failed("身份证无效");
                } else {
                    realModel.realModel(parrams());
                }
            }
        }

    }

}
