/*
 * Login screen with two modes held in one ViewFlipper: SMS login (phone plus a texted check code)
 * and account login (phone plus password). Taps and keyboard actions go through onClick and two
 * editor listeners to a LoginPresenter, which reads the fields back through the ILoginViewUI
 * getters and answers through setData or failed. The accoun_login_type flag holds the current
 * mode: changeLoginType compares against it before it is updated, and setData uses it to pick
 * which phone field to store. On success the user is saved through AccountStore, a JPush alias is
 * registered and the screen closes.
 */
package com.valdelia.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.User;
import com.valdelia.config.AccountStore;
import com.valdelia.iview.ILoginViewUI;
import com.valdelia.presenter.LoginPresenter;
import com.valdelia.util.ActivityHelper;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TimeCountButton;

import java.sql.Date;
import java.util.HashSet;
import java.util.Set;

public class LoginActivity extends BaseActivity implements ILoginViewUI {
    private ImageView closeImage;
    private TextView register, message_login, account_login, login_tips, tips_agrreement;
    private EditText phone, checkCode;
    private EditText account_phone_number, account_password;
    private Button login;
    private LoginPresenter loginPresenter;
    private ViewFlipper viewFlipper;
    private TimeCountButton get_check_code;
    private LinearLayout agrreement_layout;

    /**
     * Current mode: false is SMS login, true is account login, starting at false. onClick reads it
     * to choose the presenter call, and setData reads it to choose the phone field.
     */
    private boolean accoun_login_type = false;
    /**
     * Passed to JPush together with the alias; nothing in this class adds entries, so it is sent
     * empty.
     */
    private Set<String> tags = new HashSet<>();

    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        // The presenter is created after init(); the listeners only use loginPresenter when an
        // event fires, and by then it is assigned.
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    protected void findView() {
        closeImage = (ImageView) findViewById(R.id.close_img);
        register = (TextView) findViewById(R.id.register_txt);
        message_login = (TextView) findViewById(R.id.message_login);
        account_login = (TextView) findViewById(R.id.account_login);
        viewFlipper = (ViewFlipper) findViewById(R.id.login_fipper);
        phone = (EditText) findViewById(R.id.phone_number);
        checkCode = (EditText) findViewById(R.id.check_number);
        get_check_code = (TimeCountButton) findViewById(R.id.get_check_code);

        account_phone_number = (EditText) findViewById(R.id.account_phone_number);
        account_password = (EditText) findViewById(R.id.account_password);
        login_tips = (TextView) findViewById(R.id.login_tips);
        tips_agrreement = (TextView) findViewById(R.id.tips_agrreement);
        agrreement_layout = (LinearLayout) findViewById(R.id.agrreement_layout);
        checkBox = (CheckBox) findViewById(R.id.aggrement_checkbox);

        login = (Button) findViewById(R.id.login);
    }

    @Override
    protected void addListener() {
        closeImage.setOnClickListener(this);
        register.setOnClickListener(this);
        message_login.setOnClickListener(this);
        account_login.setOnClickListener(this);

        get_check_code.setOnClickListener(this);
        login_tips.setOnClickListener(this);
        tips_agrreement.setOnClickListener(this);

        login.setOnClickListener(this);
        // The keyboard Go action on the check-code field submits SMS login only when the agreement
        // box is ticked; returning false otherwise leaves the action to the default IME handling.
        checkCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO && checkBox.isChecked()) {
                    loginPresenter.quickLogin();
                    return true;
                }
                return false;
            }
        });

        account_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the password field, or a key event whose code is KEYCODE_UNKNOWN,
                // submits account login; this path does not consult the agreement checkbox.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN)) {
                    loginPresenter.accountLogin();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the code button's timer once the activity is destroyed.
        get_check_code.closeTimer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_check_code:
                // A code is requested only for a number StringUtil.isMobileNO accepts. The
                // countdown starts before the request, and failed() closes it again if the
                // presenter reports an error; any other input only shows a toast asking for a
                // phone number.
                if (StringUtil.isMobileNO(phone.getText().toString())) {
                    get_check_code.startTimer();
                    loginPresenter.getPhoneCode();
                } else
                    ToastUtil.showToast(this, "请输入电话号码!");
                break;
            case R.id.close_img:
                AppManagerUtil.getAppManager().finishActivity(this);
                overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom);
                break;
            case R.id.register_txt:
                skip(RegisterActivity.class);
                break;
            case R.id.message_login:
                // changeLoginType must run before the flag changes, because it compares the
                // requested mode with the current one. For example, in SMS mode (false) a tap here
                // calls changeLoginType(false), the two match, and nothing flips.
                changeLoginType(false);
                accoun_login_type = false;
                break;
            case R.id.account_login:
                changeLoginType(true);
                accoun_login_type = true;
                break;
            case R.id.login:
                // With the agreement box unticked the button does nothing and shows no message;
                // otherwise the current mode picks account or SMS login.
                if (checkBox.isChecked()) {
                    if (accoun_login_type) {
                        loginPresenter.accountLogin();
                    } else {
                        loginPresenter.quickLogin();
                    }
                }
                break;
            case R.id.login_tips:
                skip(ResetPasswordActivity.class);
                break;
            case R.id.tips_agrreement:
                ActivityHelper.skipJoin(this);
                break;
            default:
                break;
        }
    }

    /**
     * Restyles both tabs, swaps the tips text and moves the ViewFlipper only on a real mode
     * change. Account mode shows the previous flipper child, turns login_tips into a clickable
     * forgot-password link and hides the agreement row; SMS mode reverses each of these and shows
     * the next child. Asking for the mode already active does nothing, so the flipper never steps
     * twice in one direction.
     */
    private void changeLoginType(boolean accountLogin) {
        if (accountLogin && !accoun_login_type) {
            account_login.setBackgroundResource(R.drawable.btn_shap_text2);
            account_login.setTextColor(getResources().getColor(R.color.color_white));
            message_login.setBackgroundResource(R.drawable.btn_shap_text1);
            message_login.setTextColor(getResources().getColor(R.color.color_orange));
            login_tips.setText(R.string.valdelia_forgot_password);
            login_tips.setClickable(true);
            agrreement_layout.setVisibility(View.INVISIBLE);
            viewFlipper.showPrevious();
        } else if (!accountLogin && accoun_login_type) {
            message_login.setBackgroundResource(R.drawable.btn_shap_text2_left);
            message_login.setTextColor(getResources().getColor(R.color.color_white));
            account_login.setBackgroundResource(R.drawable.btn_shap_text1_right);
            account_login.setTextColor(getResources().getColor(R.color.color_orange));
            login_tips.setText(R.string.valdelia_register_tips);
            login_tips.setClickable(false);
            agrreement_layout.setVisibility(View.VISIBLE);
            viewFlipper.showNext();
        }
    }

    /**
     * After the default back handling, also removes this activity through AppManagerUtil and plays
     * the left-in/right-out transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManagerUtil.getAppManager().finishActivity(this);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Each getter returns its field's text with leading and trailing whitespace trimmed; the
     * presenter pulls input through these getters rather than being handed values.
     */
    @Override
    public String getCheckCode() {
        return checkCode.getText().toString().trim();
    }

    @Override
    public String getPhoneNumber() {
        return phone.getText().toString().trim();
    }

    @Override
    public String getPassWord() {
        return account_password.getText().toString().trim();
    }

    @Override
    public String getAccountPhone() {
        return account_phone_number.getText().toString().trim();
    }

    /**
     * Success callback from the presenter. The saved phone comes from the field of the active
     * mode, but the password always comes from the account password field, whichever mode was
     * used. The last login time is stamped from the current clock in milliseconds.
     */
    @Override
    public void setData(int userId, int isReal, String token) {
        User user = new User();
        user.setPhoneNumber(accoun_login_type ? getAccountPhone() : getPhoneNumber());
        user.setPassWord(getPassWord());
        user.setLastLoginTime(new Date(System.currentTimeMillis()));
        user.setIsReal(isReal);
        user.setUserId(userId);
        user.setToken(token);

        AccountStore accountStore = new AccountStore(this);
        accountStore.save(user);
        // The alias is registered only after the user is saved; the screen then closes with the
        // same slide-out animation as the close button.
        setAliasTag(userId);

        AppManagerUtil.getAppManager().finishActivity(this);
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom);
    }

    @Override
    public void failed(String message) {
        // Closes the code timer on every failure, whether it came from a code request or a login
        // attempt, then shows the presenter's message.
        get_check_code.closeTimer();
        ToastUtil.showToast(this, message);
    }

    /**
     * Binds the device's JPush alias to the user: the alias is the prefix 个人 followed by the id,
     * so user 42 becomes 个人42. On result 6002 the method calls itself again with the same id; any
     * other code, success included, ends the callback.
     */
    private void setAliasTag(final int userId) {
        JPushInterface.setAliasAndTags(this, "个人" + userId, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                // 6002: request timed out, try again
                if (code == 6002) {
                    setAliasTag(userId);
                }
            }
        });
    }

}
