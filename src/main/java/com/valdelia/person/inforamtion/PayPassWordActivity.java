/*
 * Runs the screen for setting or changing the payment password, chosen by the caller's "paySet"
 * extra. When the extra is true, the title reads as a change, the check-code row is shown, a tap
 * on the code button starts its countdown and asks the presenter for a code, and OK calls the
 * presenter's update. Otherwise the code row is hidden and OK calls set. The presenter reads the
 * typed values back through getCode() and passWord(), and on success() the screen saves an account
 * flag and closes.
 */
package com.valdelia.person.inforamtion;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.config.AccountStore;
import com.valdelia.iview.ISetPayPassWordUI;
import com.valdelia.presenter.PayPasswordPresenter;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.view.TimeCountButton;
import com.valdelia.view.TopLayout;

public class PayPassWordActivity extends BaseActivity implements TopLayout.TopClickListener, ISetPayPassWordUI {
    private TopLayout topLayout;
    private RelativeLayout checkcode_layout;
    //验证码
    private EditText code_editText;
    private TimeCountButton get_check_code;
    private EditText pay_password_editText;
    private Button ok_btn;
    /**
     * Copied from the "paySet" extra in onCreate; it is false when the extra is absent, which
     * selects the first-time set flow.
     */
    private boolean payPassWordSet = false;
    private PayPasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pay_password);
        this.presenter = new PayPasswordPresenter(this);
        // Read before init(), because findView() branches on this flag to pick the title and
        // whether the code row shows.
        payPassWordSet = getIntent().getBooleanExtra("paySet", false);
        init();

    }

    @Override
    protected void findView() {
        topLayout = (TopLayout) findViewById(R.id.top_layout);

        checkcode_layout = (RelativeLayout) findViewById(R.id.checkcode_layout);
        code_editText = (EditText) findViewById(R.id.code_editText);
        get_check_code = (TimeCountButton) findViewById(R.id.get_check_code);
        pay_password_editText = (EditText) findViewById(R.id.pay_password_editText);
        ok_btn = (Button) findViewById(R.id.ok_btn);
        if (payPassWordSet) {
            checkcode_layout.setVisibility(View.VISIBLE);
            topLayout.setMiddleText("修改支付密码");
        } else {
            topLayout.setMiddleText("设置支付密码");
            checkcode_layout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        get_check_code.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_check_code:
                // The countdown starts before the request, so the button switches into its timer
                // state on the tap itself.
                get_check_code.startTimer();
                presenter.getCode();
                break;
            case R.id.ok_btn:
                if (payPassWordSet) {
                    presenter.updatePayPassWord();
                } else {
                    presenter.setPayPassWord();
                }
                break;
        }
    }

    @Override
    public String getCode() {
        // Trimmed, so surrounding spaces never reach the presenter; an empty field gives an empty
        // string.
        return code_editText.getText().toString().trim();
    }

    @Override
    public String passWord() {
        return pay_password_editText.getText().toString().trim();
    }

    @Override
    public void backImgClick() {
        AppManagerUtil.getAppManager().finishActivity(this);
    }

    @Override
    public void rightTxtClick() {

    }

    @Override
    public void success() {
        super.success();
        // After the base handling, saves 1 through AccountStore.saveisReal, then closes this
        // screen through the app manager.
        new AccountStore(PayPassWordActivity.this).saveisReal(1);
        AppManagerUtil.getAppManager().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
