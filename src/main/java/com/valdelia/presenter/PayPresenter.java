/*
 * Turns order payment and cancellation actions from the payment view into token-bearing requests
 * and passes them to PayModel, which is built with the same view so it can report results.
 * Cancelling and reading the balance first run checkNet, which reports a network error to the view
 * and stops the call. The two pay methods send without that check. Each order request reads the
 * order id from the view at the moment it is built.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IPayUI;
import com.valdelia.model.impl.PayModel;
import com.lidroid.xutils.http.RequestParams;

public class PayPresenter extends Presenter{
    private static final String TAG="PayPresenter";
    private PayModel payModel;
    private IPayUI iPayUI;

    public PayPresenter(IPayUI iPayUI){
        this.iPayUI=iPayUI;
        payModel=new PayModel(iPayUI);
    }

    private RequestParams params(){
        RequestParams params =postParams();
        params.addBodyParameter("orderId",iPayUI.getOrderId());
        return params;
    }
    public void cancelOrder(){
        if(checkNet(iPayUI)){
            payModel.cancelOrder(params());
        }

    }

    /**
     * orderingType is sent exactly as given, without the 2-or-3 filter that paramsYePay applies.
     */
    private RequestParams paramsFoodOrder(int orderingType){
        RequestParams params =postParams();
        params.addBodyParameter("orderId",iPayUI.getOrderId());
        params.addBodyParameter("orderingType",String.valueOf(orderingType));
        return params;
    }

    public void cancelFoodOrder(int orderingType){
        if(checkNet(iPayUI)){
            payModel.cancelFoodOrder(paramsFoodOrder(orderingType));
        }
    }

    /**
     * The balance request carries the token in the query string through getParams instead of in
     * the body, and the view is passed to the model as well.
     */
    public void getBalanceMoney() {
        if (checkNet(iPayUI)) {
            payModel.getBalanceMoney(iPayUI, getParams());
        }
    }

    /**
     * Only orderType 2 or 3 adds a matching orderingType field; any other value sends just
     * orderId, payPassword and token. Example: orderType 3 yields orderingType=3, and orderType 1
     * yields no orderingType.
     */
    private RequestParams paramsYePay(String passWord, int orderType){
        RequestParams params =postParams();
        params.addBodyParameter("orderId",iPayUI.getOrderId());
        params.addBodyParameter("payPassword",passWord);
        if(orderType==2){
            params.addBodyParameter("orderingType",String.valueOf(2));
        }
        if(orderType==3){
            params.addBodyParameter("orderingType",String.valueOf(3));
        }
        return  params;
    }



    public void payYe(String  passWord, int orderType){
        payModel.payYue( paramsYePay(passWord,orderType));
    }
    public void payFoodOrder(String  passWord, int orderType){
        payModel.payYueBook( paramsYePay(passWord,orderType));
    }
}
