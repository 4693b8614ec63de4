/*
 * Declares the presenter and view pair for paying an order: the presenter fetches red packages,
 * coupons and balance, commits the order, and pays by balance or through payWeiXin, while the view
 * receives each result or failure. The view builds the commit request itself through
 * commitOrderParams.
 */
package com.valdelia.contract;

import com.valdelia.BasePresenter;
import com.valdelia.BaseView;
import com.valdelia.bean.RedPackage;
import com.valdelia.bean.TakeawayFullSubtracts;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

public interface PayConvenientContract {
    interface Presenter extends BasePresenter {

        void getRedPackages();

        void getCoupon();

        void getBalance();

        void orderCommit();

        void payYE(int paymentInd, String orderId, int useCash);

        void payWeiXin(String orderId, String bizId);

    }

    interface View extends BaseView {

        RequestParams commitOrderParams();

        void paySuccess();

        /**
         * Payment setup data arrives as a raw JSONObject, left for the view to read.
         */
        void bodyWX(JSONObject object);

        void bodyWXFailed(String msg);

        void blanceComplite();

        void showBalance(double balance);

        void couponComplite();

        void showCoupon(List<TakeawayFullSubtracts> subtracts);

        void redPackageComplite();

        void showReadPackages(List<RedPackage> list);

        void showOrderData(int robId, String shopName, int payType, double payMoney);

    }
}
