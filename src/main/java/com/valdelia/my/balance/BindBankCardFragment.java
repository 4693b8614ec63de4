/*
 * First step of binding a card: it collects the cardholder name and card number, validates them,
 * and stores them on the hosting MyBalanceActivity for the later steps to read. A valid entry
 * moves on to the bank-card detail step. Anything else keeps the user here and shows a toast. The
 * back button returns to the card list.
 */
package com.valdelia.my.balance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.my.balance.MyBalanceActivity.BALANCE_CONSTANT;
import com.valdelia.util.CheckBankUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;

/**
 * 绑定新银行卡页
 */
public class BindBankCardFragment extends BaseFragment implements TopLayout.TopClickListener {
    private TopLayout topLayout;
    /**
     * Holder name and card number inputs; their values reach the activity only through
     * checkParams.
     */
    private EditText bank_card_user_input, bank_card_number_input;
    private Button bind_next_btn;

    public BindBankCardFragment() {

    }

    public static BindBankCardFragment newInstance() {
        BindBankCardFragment fragment = new BindBankCardFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bind_bank_card, container, false);
        findView(view);
        addListener();
        return view;
    }

    @Override
    protected void findView(View view) {
        topLayout = (TopLayout) view.findViewById(R.id.top_layout);
        bank_card_user_input = (EditText) view.findViewById(R.id.bank_card_user_input);
        bank_card_number_input = (EditText) view.findViewById(R.id.bank_card_number_input);
        bind_next_btn = (Button) view.findViewById(R.id.bind_next_btn);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        bind_next_btn.setOnClickListener(this);
    }

    /**
     * 校验输入
     *
     * @return 是否可用
     */
    public boolean checkParams() {
        // Both trimmed fields must be non-empty, and the number must pass CheckBankUtil.checkCard.
        // Only then are they written to the activity, so a failed check never overwrites values
        // from an earlier attempt. For example, a name of only spaces trims to empty and returns
        // false before the card check runs.
        boolean result = false;
        final String userName;
        final String cardNum;
        // The host is cast here on every call rather than cached.
        final MyBalanceActivity activity = (MyBalanceActivity) getActivity();
        userName = bank_card_user_input.getText().toString().trim();
        cardNum = bank_card_number_input.getText().toString().trim();
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(cardNum)) {
            if (CheckBankUtil.checkCard(cardNum)) {
                activity.setCardNum(cardNum);
                activity.setUserName(userName);
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_next_btn:
                if (checkParams()) {
                    onButtonPressed(BALANCE_CONSTANT.BANK_CARD_MSG);
                } else {
                    ToastUtil.showToast(getActivity(), "输入不合法");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void rightTxtClick() {

    }

    @Override
    public void backImgClick() {
        onButtonPressed(BALANCE_CONSTANT.BANK_CARD_LIST);
    }
}
