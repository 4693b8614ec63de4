/*
 * Real-name verification page: the user types a name and an ID-card number and taps the check
 * button, which hands both to the presenter. The presenter can also read the same trimmed values
 * through getName() and getCardNumber(). A failure message comes back through failed() as a toast.
 * The back arrow sends "BACK", so the host activity shows the main information page again.
 */
package com.valdelia.person.inforamtion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.iview.IRealNameUI;
import com.valdelia.presenter.RealNamePresenter;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;

/**
 * 实名认证
 */
public class RealNameFragment extends BaseFragment implements IRealNameUI, TopLayout.TopClickListener {

    /**
     * 头部导航
     */
    private TopLayout top_layout;
    private EditText realname_editText;
    private EditText idcard_editText;
    private Button state_check_btn;

    private RealNamePresenter realNamePresenter;

    public static RealNameFragment newInstance() {
        RealNameFragment fragment = new RealNameFragment();
        return fragment;
    }

    public RealNameFragment() {
        // Created in the constructor, so it exists before onCreateView wires the button that calls
        // it.
        realNamePresenter = new RealNamePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_name, container, false);
        // Views are found and listeners attached during inflation, before the view is returned, so
        // the button responds as soon as the page shows.
        findView(view);
        addListener();
        return view;
    }

    @Override
    protected void findView(View view) {
        top_layout = (TopLayout) view.findViewById(R.id.top_layout);
        realname_editText = (EditText) view.findViewById(R.id.realname_editText);
        idcard_editText = (EditText) view.findViewById(R.id.idcard_editText);
        state_check_btn = (Button) view.findViewById(R.id.state_check_btn);
    }

    @Override
    protected void addListener() {
        top_layout.setTopClickListener(this);
        state_check_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.state_check_btn:
                // Both fields are trimmed, and empty fields are passed on as empty strings.
                String name = realname_editText.getText().toString().trim();
                String num = idcard_editText.getText().toString().trim();
                realNamePresenter.realName(name, num);
                break;
        }
    }

    @Override
    public void backImgClick() {
        onButtonPressed("BACK");
    }

    @Override
    public void rightTxtClick() {

    }

    @Override
    public void success() {
    }

    @Override
    public void failed(String string) {
        // Shows the message text exactly as the presenter gives it.
        ToastUtil.showToast(getActivity(), string);
    }

    @Override
    public String getName() {
        return realname_editText.getText().toString().trim();
    }

    @Override
    public String getCardNumber() {
        return idcard_editText.getText().toString().trim();
    }
}
