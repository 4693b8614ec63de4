/*
 * Last step of binding a card: it lets the user request an SMS check code and then submit it. Both
 * actions go to a BindCardPresenter, which pulls what it needs through the IBindCardUI getters.
 * These read the code input, plus the phone, card number and holder name that the earlier steps
 * stored on MyBalanceActivity. Success returns to the card list, and failure shows the message as
 * a toast.
 */
package com.valdelia.my.balance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.iview.IBindCardUI;
import com.valdelia.my.balance.MyBalanceActivity.BALANCE_CONSTANT;
import com.valdelia.presenter.BindCardPresenter;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;

/**
 * 银行卡短信验证码页面
 */
public class CheckCodeFragment extends BaseFragment implements IBindCardUI, TopLayout.TopClickListener {
    private TopLayout topLayout;
    private Button nextBtn;
    private TextView get_check_code;
    private EditText check_code_input;
    private MyBalanceActivity activity;
    /**
     * Created at field initialisation, with this fragment as its view.
     */
    private BindCardPresenter bindCardPresenter = new BindCardPresenter(this);

    public CheckCodeFragment() {

    }

    public static CheckCodeFragment newInstance() {
        CheckCodeFragment fragment = new CheckCodeFragment();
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
        View view = inflater.inflate(R.layout.fragment_bank_card_checkcode, container, false);
        findView(view);
        addListener();
        // Assigned after findView and addListener. The getters below depend on it, and they are
        // reached only through clicks made after the view is built.
        activity = (MyBalanceActivity) getActivity();
        return view;
    }

    @Override
    protected void findView(View view) {
        topLayout = (TopLayout) view.findViewById(R.id.top_layout);
        check_code_input = (EditText) view.findViewById(R.id.check_code_input);
        get_check_code = (TextView) view.findViewById(R.id.get_check_code);
        nextBtn = (Button) view.findViewById(R.id.bind_next_btn);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        get_check_code.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_check_code:
                // Both buttons only pass the action to the presenter; no input is checked here.
                bindCardPresenter.getCode();
                break;
            case R.id.bind_next_btn:
                bindCardPresenter.bindCard();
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
        onButtonPressed(BALANCE_CONSTANT.BANK_CARD_MSG);
    }

    @Override
    public String getPhone() {
        return activity.getPhone();
    }

    @Override
    public String getCode() {
        // Trimmed text of the code field, read at the moment the presenter asks for it.
        return check_code_input.getText().toString().trim();
    }

    @Override
    public String cardType() {
        // The card type is the first six characters of the stored number; for example,
        // 1234567890123456 gives 123456.
        int overLength = 6;
        return activity.getCardNum().substring(0, overLength);
    }

    @Override
    public String cardNum() {
        return activity.getCardNum();
    }

    @Override
    public String name() {
        return activity.getUserName();
    }

    @Override
    public void success() {
        // If the card list is already added, it is shown again, which triggers its refresh, so the
        // new card appears.
        onButtonPressed(BALANCE_CONSTANT.BANK_CARD_LIST);
    }

    @Override
    public void failed(String message) {
        ToastUtil.showToast(activity, message);
    }
}
