/*
 * Password reset screen that reuses the registration contract and presenter: phone, texted check
 * code and new password are read through the IRegisterViewUI getters, and
 * RegisterPresenter.findPasswrod submits them. Back navigation comes from a TopLayout bar instead
 * of an onClick case. On success it opens LoginActivity, finishes itself and asks AppManagerUtil
 * to finish PersonalDataActivity as well.
 */
package com.valdelia.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.iview.IRegisterViewUI;
import com.valdelia.person.inforamtion.PersonalDataActivity;
import com.valdelia.presenter.RegisterPresenter;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TimeCountButton;
import com.valdelia.view.TopLayout;

public class ResetPasswordActivity extends BaseActivity implements IRegisterViewUI,
        TopLayout.TopClickListener {

    private TopLayout topLayout;
    private TimeCountButton get_check_code;
    private EditText phone_number, check_code;
    private EditText account_password;

    private Button reset_password;

    private RegisterPresenter registerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password_layout);
        registerPresenter = new RegisterPresenter(this);
        init();
    }

    @Override
    protected void findView() {
        topLayout = (TopLayout) findViewById(R.id.top_layout);
        get_check_code = (TimeCountButton) findViewById(R.id.get_check_code);
        phone_number = (EditText) findViewById(R.id.phone_number);
        check_code = (EditText) findViewById(R.id.check_code);
        account_password = (EditText) findViewById(R.id.account_password);
        reset_password = (Button) findViewById(R.id.reset_password);

    }

    @Override
    protected void addListener() {
        // The back and right-text actions arrive through the TopClickListener callbacks, not
        // through onClick.
        topLayout.setTopClickListener(this);
        get_check_code.setOnClickListener(this);
        reset_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_check_code:
                // Unlike the login and register screens, no phone-format check runs here: the
                // countdown starts and a code is requested for whatever was typed.
                get_check_code.startTimer();
                registerPresenter.getCode();
                break;
            case R.id.reset_password:
                registerPresenter.findPasswrod();
                break;
        }
    }

    /**
     * Closes through AppManagerUtil with the hold/right-out animation.
     */
    @Override
    public void backImgClick() {
        AppManagerUtil.getAppManager().finishActivity(this);
        overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {
    }

    @Override
    public String getPhoneNumber() {
        return phone_number.getText().toString().trim();
    }

    @Override
    public String getCheckCode() {
        return check_code.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return account_password.getText().toString().trim();
    }

    @Override
    public String getInviteCode() {
        return null;
    }

    @Override
    public void success() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        AppManagerUtil.getAppManager().finishActivity(this);
        AppManagerUtil.getAppManager().finishActivity(PersonalDataActivity.class);
    }

    @Override
    public void failed(String resId) {
        ToastUtil.showToast(this, resId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the code timer when the screen is destroyed.
        get_check_code.closeTimer();
    }
}
