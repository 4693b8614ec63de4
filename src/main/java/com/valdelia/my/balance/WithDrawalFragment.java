/*
 * Withdrawal form: the user picks a bank card, enters an amount, and requests and enters a
 * verification code. Tapping the card field asks WithDrawPresenter for the user's cards. The
 * presenter answers through updateCardList, which opens a selection dialog, and picking an entry
 * records the card id and fills the field. Tapping the code button starts a countdown and requests
 * a code. Tapping confirm calls withDraw, and this fragment, as IWithDrawalUI, exposes the code,
 * amount and card id through its getters. success shows a dialog and failed shows a toast.
 */
package com.valdelia.my.balance;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.BankCard;
import com.valdelia.iview.IWithDrawalUI;
import com.valdelia.presenter.WithDrawPresenter;
import com.valdelia.util.CheckBankUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.ListSelectDialog;
import com.valdelia.view.TimeCountButton;
import com.valdelia.view.TopLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现
 *
 */
public class WithDrawalFragment extends BaseFragment implements IWithDrawalUI,TopLayout.TopClickListener{
    private TopLayout topLayout;// 上边布局
    private EditText code_editText;// 验证码
    private TimeCountButton get_check_code;// 获取验证码
    private EditText bankcard_editText;// 选择银行卡
    private EditText moeny_editText;// 提现金额
    private Button ok_btn;// 提现
    /**
     * Stays 0 until a card is picked in the dialog. getCardID then returns "0".
     */
    private int cardId;// 卡ID
    private WithDrawPresenter withDrawPresenter;// 控制逻辑
    /**
     * Replaced with a new dialog on every updateCardList call.
     */
    private ListSelectDialog selectDialog;// 弹出框

    public static WithDrawalFragment newInstance() {
        WithDrawalFragment fragment = new WithDrawalFragment();
        return fragment;
    }
    public WithDrawalFragment() {
        // The presenter is created in the constructor, before any view exists, so the click
        // handlers can use it at once.
        withDrawPresenter = new WithDrawPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_with_drawal, container, false);
        findView(view);
        addListener();
        return view;
    }

    @Override
    protected void findView(View view) {
        topLayout = (TopLayout) view.findViewById(R.id.top_layout);
        code_editText = (EditText) view.findViewById(R.id.code_editText);
        get_check_code = (TimeCountButton) view.findViewById(R.id.get_check_code);
        bankcard_editText = (EditText) view.findViewById(R.id.bankcard_editText);
        moeny_editText = (EditText) view.findViewById(R.id.moeny_editText);
        ok_btn = (Button) view.findViewById(R.id.ok_btn);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        bankcard_editText.setOnClickListener(this);
        get_check_code.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_check_code:
                // The countdown starts before the code request, so it runs whatever the request's
                // outcome.
                get_check_code.startTimer();
                withDrawPresenter.getCode();
                break;
            case R.id.ok_btn:
                withDrawPresenter.withDraw();
                break;
            case R.id.bankcard_editText:
                // The field opens the card list on click. The cards arrive later in
                // updateCardList.
                withDrawPresenter.findCardList();
                break;
            default:
                break;
        }
    }


    @Override
    public void backImgClick() {
        onButtonPressed("BACK");
    }

    @Override
    public void rightTxtClick() {
        // The right-hand top text sends the RECORD_FRAGMENT tag to the base class.
        onButtonPressed("RECORD_FRAGMENT");
    }

    @Override
    public void updateCardList(final List<BankCard> bankCardList) {
        // listStr is index-aligned with bankCardList, so the index the dialog returns selects both
        // the shown number and the card object. An empty list gives a dialog with no entries.
        final List<String> listStr = new ArrayList<String>();
        for (int i = 0; i < bankCardList.size(); i++) {
            listStr.add(bankCardList.get(i).getCardNumber());
        }
        selectDialog = new ListSelectDialog(getActivity(), listStr);
        selectDialog
                .setSlectListener(new ListSelectDialog.onSelectClickListener() {

                    @Override
                    public void select(int index) {
                        // Records the card's cId for getCardID. The field then shows the text from
                        // CheckBankUtil.getCardNameBin for the card type, followed by the card
                        // number.
                        cardId = bankCardList.get(index).getcId();
                        bankcard_editText.setText(CheckBankUtil
                                .getCardNameBin(String.valueOf(bankCardList
                                        .get(index).getCardType()))
                                + listStr.get(index));
                    }
                });
        selectDialog.show();
    }

    @Override
    public String getCode() {
        return code_editText.getText().toString().trim();
    }

    @Override
    public String getMoney() {
        // Returns the trimmed raw text without any numeric check. The amount is passed on as a
        // String.
        return moeny_editText.getText().toString().trim();
    }

    @Override
    public String getCardID() {
        return String.valueOf(cardId);
    }

    @Override
    public void success() {
        Dialog dialog = resultDialog(R.mipmap.checked, "已经提交审核！");
        dialog.show();
    }

    @Override
    public void failed(String string) {
        ToastUtil.showToast(getActivity(), string);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown once the view is destroyed, after the base class has run its own
        // teardown.
        get_check_code.closeTimer();
    }

}
