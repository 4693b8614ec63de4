/*
 * Lets the user type an amount and pay a shop directly, with the shop's discount and an optional
 * red packet taken off. setData builds the presenter and the balance password dialog, and
 * presenter.start() loads the balance, the discounts and the red packets, which arrive through
 * showBalance, showCoupon/couponComplite and showReadPackages. Each change to the amount, the
 * discount list or the red packet reruns setCoupon, which picks activityId and discount and shows
 * what remains. Committing takes two steps. The first press with no orderId creates the order.
 * showOrderData stores it, locks the inputs and calls pay(). Any later press goes straight to
 * pay().
 */
package com.valdelia.orderfood;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.RedPackage;
import com.valdelia.bean.TakeawayFullSubtracts;
import com.valdelia.contract.PayConvenientContract;
import com.valdelia.contract.PayConvenientPresenter;
import com.valdelia.my.redpackets.RedPacketsActivity;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.PayYuEDialog;
import com.valdelia.view.TopLayout;
import com.lidroid.xutils.http.RequestParams;
import com.valdelia.main.PayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 买单: pays a bill at a restaurant (or KTV/beauty shop) without a booking. The user types the
 * amount; the shop's best discount and a chosen red packet come off it; the order is committed and
 * then paid from the balance with the pay password, or through WeChat. Extras: "bizId" (int) and
 * "orderingType" (int, 3 for a restaurant, else the shop type).
 */
public class PayOrderFoodActivity extends BaseActivity implements PayConvenientContract.View, TopLayout.TopClickListener {

    /**
     * Request code for the red-packet picker; onActivityResult only reads results with this code.
     */
    private static final int REQUEST_RED_ACT = 6;

    private TopLayout topLayout;
    private EditText input_money;
    private View coupon_layout, read_package_layout;
    private TextView coupon_name, coupon_money, count_coup, pay_money, balance_money;
    private RadioGroup pay_type;
    private Button commit_btn;

    private PayConvenientContract.Presenter presenter;
    private PayYuEDialog yuEDialog;

    private int bizId;
    private int orderingType;
    /**
     * Empty until showCoupon fills it, so setCoupon finds no discount before then.
     */
    private List<TakeawayFullSubtracts> listCoupon = new ArrayList<>();
    /**
     * -1 and 0 mean no discount. redPackageId and redMoney use the same convention for the red
     * packet, and commitOrderParams leaves out any id that is still -1.
     */
    private int activityId = -1;
    private double discount = 0;
    private int redPackageId = -1;
    private double redMoney = 0;
    /** The committed order; -1 until the server has created it. */
    private int orderId = -1;
    private String orderUuid;
    /**
     * The amount the server set for the order. pay() sends it to WeChat, and it may differ from
     * the local estimate.
     */
    private double orderFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order_food);
        init();
        setData();
    }

    @Override
    protected void findView() {
        topLayout = (TopLayout) findViewById(R.id.top_layout);
        input_money = (EditText) findViewById(R.id.input_money);
        coupon_layout = findViewById(R.id.coupon_layout);
        coupon_name = (TextView) findViewById(R.id.coupon_name);
        coupon_money = (TextView) findViewById(R.id.coupon_money);
        read_package_layout = findViewById(R.id.read_package_layout);
        count_coup = (TextView) findViewById(R.id.count_coup);
        pay_money = (TextView) findViewById(R.id.pay_money);
        balance_money = (TextView) findViewById(R.id.balance_money);
        pay_type = (RadioGroup) findViewById(R.id.pay_type);
        commit_btn = (Button) findViewById(R.id.commit_btn);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        read_package_layout.setOnClickListener(this);
        commit_btn.setOnClickListener(this);
        input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit to the amount reruns setCoupon, so the discount and the amount due
                // follow the typing.
                setCoupon();
            }
        });
    }

    private void setData() {
        bizId = getIntent().getIntExtra("bizId", -1);
        orderingType = getIntent().getIntExtra("orderingType", 3);
        yuEDialog = new PayYuEDialog(this, R.style.pay_yue_dialog);
        yuEDialog.setPayListener(new PayYuEDialog.CommitPayWordListener() {
            @Override
            public void onClick(String passWord) {
                // The password goes with the orderId that showOrderData stored. The dialog is only
                // opened from pay(), after the order exists.
                presenter.payYE(orderId, passWord, orderingType);
            }
        });
        presenter = new PayConvenientPresenter(this);
        // Balance, the shop's discounts and the red packets.
        presenter.start();
        // Shows the starting amount due. The discount list is normally still empty here, and
        // couponComplite repeats the work once it arrives.
        setCoupon();
    }

    private double getMoney() {
        String money = input_money.getText().toString().trim();
        try {
            // Empty or unparsable text counts as 0, so "12.5" gives 12.5 while "abc" or "." gives
            // 0. The commit check then rejects it.
            return TextUtils.isEmpty(money) ? 0 : Double.parseDouble(money);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Picks the discount for the typed amount: the first-order discount (type 2) while the user
     * has not ordered yet, else the spend-threshold discount (type 1) with the highest threshold
     * reached. Then shows what is left to pay.
     */
    private void setCoupon() {
        double money = getMoney();
        TakeawayFullSubtracts best = null;
        for (TakeawayFullSubtracts sub : listCoupon) {
            // A first-order discount (type 2) wins at once while the first-order key is "0". It
            // replaces any type-1 choice found earlier and applies even to an amount of 0. Among
            // type-1 discounts, the highest threshold not above the amount wins. With 50-off-5 and
            // 100-off-12, an amount of 120 takes 12 off, 80 takes 5 off, and 30 gets no discount.
            if (sub.getActivityType() == 2 && CacheUtils.getKeyFirstOrder().equals("0")) {
                best = sub;
                break;
            }
            if (sub.getActivityType() == 1 && money > 0 && money >= sub.getFullSubtractAmount()
                    && (best == null || sub.getFullSubtractAmount() > best.getFullSubtractAmount())) {
                best = sub;
            }
        }
        activityId = best == null ? -1 : best.getId();
        discount = best == null ? 0 : best.getAmount();
        if (best == null) {
            coupon_layout.setVisibility(View.GONE);
        } else {
            coupon_layout.setVisibility(View.VISIBLE);
            coupon_name.setText(best.getActivityType() == 2 ? "首单立减" : StringUtil.getResString(R.string.full_amount, best.getFullSubtractAmount(), best.getAmount()));
            coupon_money.setText(StringUtil.getResString(R.string.money_, best.getAmount()));
        }
        // The amount due never goes below 0. For example, 20 − 12 − 10 shows 0, not −2.
        pay_money.setText(StringUtil.getResString(R.string.money_, Math.max(0, money - discount - redMoney)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.read_package_layout:
                Intent intent = new Intent(this, RedPacketsActivity.class);
                intent.putExtra("select", true);
                // The picker opens in select mode and is given the amount typed so far.
                intent.putExtra("amoutMoney", getMoney());
                startActivityForResult(intent, REQUEST_RED_ACT);
                break;
            case R.id.commit_btn:
                // Once the order exists, the typed amount is ignored and the button only retries
                // payment.
                if (orderId != -1) {
                    // The order exists already: pay it.
                    pay();
                } else if (getMoney() <= 0) {
                    ToastUtil.showToast(this, "请输入消费金额");
                } else {
                    // Creates the order on the server. showOrderData then locks the amount and
                    // starts payment.
                    presenter.orderCommit();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no packet, leaves the earlier choice in place.
        if (requestCode == REQUEST_RED_ACT && resultCode == RESULT_OK && data != null) {
            RedPackage redPackage = (RedPackage) data.getSerializableExtra("redPacket");
            if (redPackage != null) {
                redPackageId = redPackage.getId();
                redMoney = redPackage.getMoeny();
                count_coup.setText(StringUtil.getResString(R.string.money_, redMoney));
                setCoupon();
            }
        }
    }

    private void pay() {
        // Any selection other than WeChat, including none, opens the balance password dialog.
        if (pay_type.getCheckedRadioButtonId() == R.id.weixin_pay) {
            presenter.payWeiXin(String.valueOf(orderFee), orderUuid);
        } else {
            yuEDialog.show();
        }
    }

    @Override
    public HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", MyApplication.application().token);
        params.put("bizId", String.valueOf(bizId));
        params.put("orderingType", String.valueOf(orderingType));
        return params;
    }

    @Override
    public RequestParams commitOrderParams() {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", MyApplication.application().token);
        params.addBodyParameter("bizId", String.valueOf(bizId));
        params.addBodyParameter("orderingType", String.valueOf(orderingType));
        // The amount sent is the typed amount before any discount. The chosen discount and red
        // packet are sent only as ids.
        params.addBodyParameter("orderPayCost", String.valueOf(getMoney()));
        // Optional ids are sent only once chosen.
        if (activityId != -1) {
            params.addBodyParameter("activityId", String.valueOf(activityId));
        }
        if (redPackageId != -1) {
            params.addBodyParameter("prId", String.valueOf(redPackageId));
        }
        return params;
    }

    @Override
    public void showOrderData(int orderType, String uuid, int orderId, double orderFee) {
        this.orderId = orderId;
        this.orderUuid = uuid;
        this.orderFee = orderFee;
        // The amount is fixed once the order exists.
        input_money.setEnabled(false);
        // The red packet is locked together with the amount, since the order already includes it.
        read_package_layout.setClickable(false);
        pay_money.setText(StringUtil.getResString(R.string.money_, orderFee));
        // Payment starts right away with the chosen method.
        pay();
    }

    @Override
    public void paySuccess() {
        // On success the password dialog is closed and the screen finishes.
        yuEDialog.dismiss();
        ToastUtil.showToast(this, "支付成功");
        backImgClick();
    }

    @Override
    public void bodyWX(JSONObject object) {
        // A missing WeChat payment body is shown as a failure. There is nothing to send to WeChat.
        if (object == null) {
            bodyWXFailed("支付失败,请稍后重试");
            return;
        }
        // Hands the server's payment body to PayActivity's WeChat helper.
        PayActivity.sendToWeChat(this, object);
    }

    @Override
    public void bodyWXFailed(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void blanceComplite() {

    }

    @Override
    public void showBalance(double balance) {
        balance_money.setText(StringUtil.getResString(R.string.money_, balance));
    }

    @Override
    public void couponComplite() {
        setCoupon();
    }

    @Override
    public void showCoupon(List<TakeawayFullSubtracts> subtracts) {
        listCoupon = subtracts;
    }

    @Override
    public void redPackageComplite() {

    }

    @Override
    public void showReadPackages(List<RedPackage> list) {
        // The available count is shown only while no red packet is chosen, so a chosen amount is
        // not overwritten. The row is clickable only when at least one red packet exists.
        if (redPackageId == -1) {
            count_coup.setText(list.size() + "个可用");
            read_package_layout.setClickable(list.size() > 0);
        }
    }

    @Override
    public void onError(String error) {
        // Any error closes the password dialog. orderId stays set, so the next press reopens it
        // through pay().
        yuEDialog.dismiss();
        // The lookups at start report failures with an empty text.
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(this, error);
        }
    }

    @Override
    public void backImgClick() {
        AppManagerUtil.getAppManager().finishActivity(this);
        overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {

    }
}
