/*
 * Pays one order. On creation it reads the order from the intent, shows the amount, and asks
 * PayPresenter for the balance, which comes back through setBalanceMoney. The pay button either
 * asks PayWXModel for a WeChat payment body, answered in bodyWX or bodyWXFailed, or opens the
 * password dialog, whose entry goes to PayPresenter. The presenter's success and failed both close
 * that dialog, and success also closes the screen.
 */
package com.valdelia.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.iview.IPayUI;
import com.valdelia.model.impl.PayWXModel;
import com.valdelia.presenter.PayPresenter;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.PayYuEDialog;
import com.valdelia.view.TopLayout;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 支付订单: pays a committed order from the balance, after the pay password, or through WeChat.
 * Extras: "uuId" (String), "orderPayCost" (double), "orderId" (int) and, for dine-in orders,
 * "orderingType" (int). Without an orderingType it is a takeaway order, paid through
 * YUE_PAY_MONEY; with one, the booking payment BOOK_FOOD_SEAT_PAY is used.
 */
public class PayActivity extends BaseActivity implements IPayUI, TopLayout.TopClickListener {

    private TopLayout topLayout;
    private TextView pay_money, balance_money;
    private RadioGroup pay_type;
    private Button pay_btn;

    /**
     * Created in setData. The presenter reads the order id back through getOrderId and answers
     * through the IPayUI callbacks.
     */
    private PayPresenter payPresenter;
    private PayWXModel payWXModel;
    /**
     * The password dialog for non-WeChat payment. It is dismissed on both success and failed, so a
     * wrong password has to be entered again.
     */
    private PayYuEDialog yuEDialog;

    private String uuId;
    private double orderPayCost;
    private int orderId;
    /**
     * It is 0 when the extra is absent, which selects payYe. Any other value selects payFoodOrder
     * and is passed on to it.
     */
    private int orderingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        init();
        setData();
    }

    @Override
    protected void findView() {
        topLayout = (TopLayout) findViewById(R.id.top_layout);
        pay_money = (TextView) findViewById(R.id.pay_money);
        balance_money = (TextView) findViewById(R.id.balance_money);
        pay_type = (RadioGroup) findViewById(R.id.pay_type);
        pay_btn = (Button) findViewById(R.id.pay_btn);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        pay_btn.setOnClickListener(this);
    }

    /**
     * The extras are read first, so getOrderId and the dialog's branch already hold the order's
     * values by the time any request is made.
     */
    private void setData() {
        uuId = getIntent().getStringExtra("uuId");
        orderPayCost = getIntent().getDoubleExtra("orderPayCost", 0);
        // An absent orderId leaves -1, which getOrderId then returns as the text "-1".
        orderId = getIntent().getIntExtra("orderId", -1);
        orderingType = getIntent().getIntExtra("orderingType", 0);
        pay_money.setText(StringUtil.getResString(R.string.money_, orderPayCost));
        payPresenter = new PayPresenter(this);
        payWXModel = new PayWXModel(this);
        yuEDialog = new PayYuEDialog(this, R.style.pay_yue_dialog);
        yuEDialog.setPayListener(new PayYuEDialog.CommitPayWordListener() {
            @Override
            public void onClick(String passWord) {
                if (orderingType == 0) {
                    payPresenter.payYe(passWord, orderingType);
                } else {
                    payPresenter.payFoodOrder(passWord, orderingType);
                }
            }
        });
        // The balance arrives later through setBalanceMoney; until then balance_money keeps its
        // layout text.
        payPresenter.getBalanceMoney();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn:
                // Only the WeChat option goes through WeChat. Any other checked option, or none,
                // opens the password dialog.
                if (pay_type.getCheckedRadioButtonId() == R.id.weixin_pay) {
                    // The amount is sent as the double's text, so 12.5 becomes "12.5" and 12
                    // becomes "12.0".
                    payWXModel.getWXBody(String.valueOf(orderPayCost), uuId);
                } else {
                    yuEDialog.show();
                }
                break;
        }
    }

    @Override
    public String getOrderId() {
        return String.valueOf(orderId);
    }

    @Override
    public void setBalanceMoney(double balance) {
        balance_money.setText(StringUtil.getResString(R.string.money_, balance));
    }

    /**
     * Hands the prepared payment from the server to the WeChat app; its answer comes back to
     * WXPayEntryActivity.
     */
    @Override
    public void bodyWX(JSONObject jsonObject) {
        // A null body means no payment could be prepared, so the user sees the failure toast
        // instead.
        if (jsonObject == null) {
            bodyWXFailed();
            return;
        }
        sendToWeChat(this, jsonObject);
    }

    /** Sends the payment that the server prepared to the WeChat app (also for PayOrderFoodActivity). */
    public static void sendToWeChat(Context context, JSONObject jsonObject) {
        PayReq req = new PayReq();
        // Each field is copied from the server's JSON under its key. Nothing is checked or signed
        // here; the sign arrives ready-made from the server.
        req.appId = jsonObject.optString("appid");
        req.partnerId = jsonObject.optString("partnerid");
        req.prepayId = jsonObject.optString("prepayid");
        req.packageValue = jsonObject.optString("package");
        req.nonceStr = jsonObject.optString("noncestr");
        req.timeStamp = jsonObject.optString("timestamp");
        req.sign = jsonObject.optString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        // Returns right after handing the request over. This method reports nothing about the
        // payment's outcome.
        api.sendReq(req);
    }

    @Override
    public void bodyWXFailed() {
        ToastUtil.showToast(this, "支付失败,请稍后重试");
    }

    @Override
    public void success() {
        yuEDialog.dismiss();
        ToastUtil.showToast(this, "支付成功");
        backImgClick();
    }

    @Override
    public void failed(String msg) {
        yuEDialog.dismiss();
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void cancelOrderSuccess() {
        // Cancelling the order also closes the screen, in the same way as a successful payment.
        backImgClick();
    }

    @Override
    public void cancelOrderFailed() {

    }

    @Override
    public void backImgClick() {
        // AppManagerUtil finishes this activity, and the left_in and right_out animations play as
        // it closes.
        AppManagerUtil.getAppManager().finishActivity(this);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {

    }
}
