/*
 * Second step of binding a card: it shows the bank name derived from the card number stored on the
 * hosting MyBalanceActivity, and it collects the phone number for that card. findView caches the
 * activity and pre-fills the bank name, and onHiddenChanged repeats the pre-fill when the fragment
 * is shown again. A non-empty phone is written back to the activity before moving on to the
 * check-code step, which reads it from there. The back button returns to the card-entry step.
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
import com.valdelia.view.TopLayout;

/**
 * 完善银行卡信息
 */
public class BankCardMsgFragment extends BaseFragment implements TopLayout.TopClickListener{
    private TopLayout topLayout;
    private Button nextBtn;
    private EditText bank_card_type_input, bank_card_phone_input;
    /**
     * Cast host, kept so fillBankName and checkParams can read the card number and write the phone
     * shared between the binding steps.
     */
    private MyBalanceActivity activity;

    public BankCardMsgFragment() {

    }

    public static BankCardMsgFragment newInstance() {
        BankCardMsgFragment fragment = new BankCardMsgFragment();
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
        View view = inflater.inflate(R.layout.fragment_bank_card_msg, container, false);
        findView(view);
        addListener();
        return view;
    }

    @Override
    protected void findView(View view) {
        topLayout = (TopLayout) view.findViewById(R.id.top_layout);
        bank_card_type_input = (EditText) view.findViewById(R.id.bank_card_type_input);
        bank_card_phone_input = (EditText) view.findViewById(R.id.bank_card_phone_input);
        nextBtn = (Button) view.findViewById(R.id.bind_next_btn);
        // Must be assigned before fillBankName below, which reads the card number through it.
        activity = (MyBalanceActivity) getActivity();
        fillBankName();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Later visits only re-show the hidden fragment, so the card entered since is read again.
        if (!hidden) {
            fillBankName();
        }
    }

    /**
     * Looks the bank name up from the stored card number. An empty result leaves the field
     * unchanged, so a name shown earlier is not cleared.
     */
    private void fillBankName() {
        String bankName = CheckBankUtil.getCardName(activity.getCardNum());
        if (!TextUtils.isEmpty(bankName)) {
            bank_card_type_input.setText(bankName);
        }
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    /**
     * 校验输入
     *
     * @return 是否可用
     */
    private boolean checkParams() {
        boolean result = false;
        // Trimmed, so an entry of only spaces counts as empty and blocks the next step.
        String phoneNum = bank_card_phone_input.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNum)) {
            // Stored only when present, so the activity keeps its previous phone when this check
            // fails.
            activity.setPhone(phoneNum);
            result = true;
        }
        return result;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_next_btn:
                // An empty phone does nothing here, and no message is shown, unlike the card-entry
                // step.
                if (checkParams()) {
                    onButtonPressed(BALANCE_CONSTANT.CHECK_CODE_FRAGMENT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void rightTxtClick() {

    }

    @Override
    public void backImgClick() {
        onButtonPressed(BALANCE_CONSTANT.BIND_BANK_CARD_FRAGMENT);
    }
}
