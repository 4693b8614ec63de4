/*
 * Recharge screen where the user picks a preset amount or types one, then confirms. Choosing a
 * radio preset writes the amount into the input field, and getMoney reads only that field, so
 * typed and preset amounts reach the presenter the same way. The confirm button calls
 * RechargePresenter.addMoeny. This fragment is the presenter's IRechargeUI, and getMoney is the
 * amount accessor it exposes. Results come back through success, which shows a dialog, or failed,
 * which shows a toast.
 */
package com.valdelia.my.balance;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.iview.IRechargeUI;
import com.valdelia.presenter.RechargePresenter;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;

/**
 * 充值
 *
 */
public class RechargeFragment extends BaseFragment implements IRechargeUI,TopLayout.TopClickListener{

    private TopLayout topLayout;// 上边布局
    private RadioGroup rechGroup;// 单选按钮
    private double rech_moeny = 0;// 充值金额
    private EditText money_input;// 显示的金额
    private TextView ali_pay;// 支付宝支付
    private TextView weixin_pay;// 微信支付
    private Button ok_recharge_btn;// 确认充值
    private RechargePresenter rechargePresenter;// 控制逻辑

    public static RechargeFragment newInstance() {
        RechargeFragment fragment = new RechargeFragment();
        return fragment;
    }

    public RechargeFragment() {
        // The presenter is built in the constructor, so it exists before onCreateView. It is also
        // rebuilt when the system recreates the fragment through this no-arg constructor.
        rechargePresenter = new RechargePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);
        findView(view);
        addListener();
        return view;
    }

    @Override
    protected void findView(View view) {
        topLayout = (TopLayout) view.findViewById(R.id.top_layout);
        rechGroup = (RadioGroup) view.findViewById(R.id.recharge_menu);
        money_input = (EditText) view.findViewById(R.id.money_input);
        ali_pay = (TextView) view.findViewById(R.id.ali_pay);
        weixin_pay = (TextView) view.findViewById(R.id.weixin_pay);
        ok_recharge_btn = (Button) view.findViewById(R.id.ok_recharge_btn);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        ok_recharge_btn.setOnClickListener(this);
        ali_pay.setOnClickListener(this);
        weixin_pay.setOnClickListener(this);
        // Registers the preset-amount listener on the radio group.
        recharge();
    }

    /**
     * 选择充值金额
     */
    private void recharge() {
        rechGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each preset writes its amount into money_input. For example, recharge3
                        // puts "150" in the field, and getMoney then returns 150.0. An unknown id
                        // changes nothing.
                        switch (checkedId) {
                            case R.id.recharge1:
                                rech_moeny = 50.0;
                                money_input.setText(String.valueOf(50));
                                break;

                            case R.id.recharge2:
                                rech_moeny = 100.0;
                                money_input.setText(String.valueOf(100));
                                break;

                            case R.id.recharge3:
                                rech_moeny = 150.0;
                                money_input.setText(String.valueOf(150));
                                break;

                            case R.id.recharge4:
                                rech_moeny = 200.0;
                                money_input.setText(String.valueOf(200));
                                break;

                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_recharge_btn:
                // Starts the recharge. The amount the presenter can read through getMoney is
                // whatever money_input holds at this moment.
                rechargePresenter.addMoeny();
                break;
            default:
                break;
        }
    }


    @Override
    public void backImgClick() {
        // Sends the BACK tag to the base class instead of finishing the activity directly.
        onButtonPressed("BACK");
    }

    @Override
    public void rightTxtClick() {

    }

    /**
     * Returns the amount in the input, which a preset also fills; empty or non-numeric text gives 0.
     */
    @Override
    public double getMoney() {
        String inputMoney = money_input.getText().toString().trim();
        // The text must be digits, optionally followed by a dot and more digits. For example,
        // "12.50" gives 12.5, while "12.", ".5", "-3" and "1e3" all give 0.
        return inputMoney.matches("\\d+(\\.\\d+)?") ? Double.valueOf(inputMoney) : 0;
    }

    @Override
    public void getFromType() {

    }

    @Override
    public void success() {
        // Shows the base class's result dialog with the checked icon and a success message.
        Dialog dialog = resultDialog(R.mipmap.checked, "充值成功!");
        dialog.show();
    }

    @Override
    public void failed(String string) {
        ToastUtil.showToast(getActivity(), string);
    }

}
