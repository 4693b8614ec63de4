/*
 * Sign-up screen: the user enters a phone number, requests a texted check code, sets a password
 * and may add an invite code, then submits through a RegisterPresenter. The presenter reads these
 * values through the IRegisterViewUI getters and answers with success, which opens MainActivity,
 * or failed, which shows the message and closes the code button's timer. Submitting requires the
 * agreement checkbox to be ticked.
 */
package com.valdelia.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.iview.IRegisterViewUI;
import com.valdelia.main.MainActivity;
import com.valdelia.presenter.RegisterPresenter;
import com.valdelia.util.ActivityHelper;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TimeCountButton;

public class RegisterActivity extends BaseActivity implements IRegisterViewUI {
    private ImageView back_img;
    private TimeCountButton get_check_code;
    private EditText phone_number, check_code;
    private EditText account_password;
    private CheckBox checkBox;
    private TextView tips_agrreement;
    private Button register;
    private EditText invite_code;

    private RegisterPresenter registerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reigster_layout);
        // The presenter is created before init(), so it is already set by the time listeners are
        // attached.
        registerPresenter = new RegisterPresenter(this);
        init();
    }

    @Override
    protected void findView() {
        back_img = (ImageView) findViewById(R.id.back_img);
        get_check_code = (TimeCountButton) findViewById(R.id.get_check_code);
        phone_number = (EditText) findViewById(R.id.phone_number);
        invite_code = (EditText) findViewById(R.id.invite_code);
        check_code = (EditText) findViewById(R.id.check_code);
        account_password = (EditText) findViewById(R.id.account_password);
        tips_agrreement = (TextView) findViewById(R.id.tips_agrreement);
        register = (Button) findViewById(R.id.register);
        checkBox = (CheckBox) findViewById(R.id.aggrement_checkbox);
    }

    @Override
    protected void addListener() {
        back_img.setOnClickListener(this);
        get_check_code.setOnClickListener(this);
        tips_agrreement.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_check_code:
                // A code is requested only for a number StringUtil.isMobileNO accepts. The
                // countdown starts first, and failed() closes it if the request errors; invalid
                // input only shows a toast asking for a phone number.
                if (StringUtil.isMobileNO(phone_number.getText().toString())) {
                    get_check_code.startTimer();
                    registerPresenter.getCode();
                } else
                    ToastUtil.showToast(this, "请输入电话号码!");
                break;
            case R.id.back_img:
                AppManagerUtil.getAppManager().finishActivity(this);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            case R.id.register:
                // With the agreement box unticked, the register button does nothing and shows no
                // message.
                if (checkBox.isChecked())
                    registerPresenter.register();
                break;
            case R.id.tips_agrreement:
                ActivityHelper.skipJoin(this);
                break;
        }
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

    /**
     * Returned trimmed; an empty field gives an empty string, not null.
     */
    @Override
    public String getInviteCode() {
        return invite_code.getText().toString().trim();
    }

    @Override
    public void success() {
        skip(MainActivity.class);
    }

    @Override
    public void failed(String message) {
        ToastUtil.showToast(this, message);
        get_check_code.closeTimer();
    }

    @Override
    protected void onDestroy() {
        // Closes the code timer when the screen is destroyed.
        super.onDestroy();
        get_check_code.closeTimer();
    }
}
