/*
 * Drives the login, register and reset-password screens through taps and typed text, then checks
 * the result against the fake server's store and the account saved on the device. A shared helper
 * asks for an SMS code and reads back the code the store recorded for that phone, so a test can
 * type a valid code or spoil it by appending a digit. Errors are checked through the latest toast,
 * and success through the screen finishing or the next screen it starts. Each test uses its own
 * phone number.
 */
package com.valdelia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.bean.User;
import com.valdelia.config.AccountStore;
import com.valdelia.main.MainActivity;
import com.valdelia.server.Store;
import com.valdelia.util.AddressURL;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** SMS code, quick login, password login, register, reset password (LoginActivity and beside). */
public class AccountTest extends AppTest {

    /**
     * Casts to TextView, so it also serves the EditText fields; an id that is not on the given
     * screen gives a NullPointerException.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the code button and waits for the code that the server prints. */
    private String code(Activity a, String phone) {
        type(a, R.id.phone_number, phone);
        a.findViewById(R.id.get_check_code).performClick();
        // The code reaches the store only after the tap is handled, so reading it before this wait
        // could return null.
        until(() -> store.codes.containsKey(phone));
        return store.codes.get(phone);
    }

    private static void toast(String text) {
        // Calling equals on the expected text means that while no toast has been shown yet (null),
        // the wait simply goes on.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void quickLoginWithSmsCodeMakesTheAccountAndSignsIn() {
        LoginActivity login = start(LoginActivity.class);
        // No user exists for this phone beforehand, so the login with only a code is what creates
        // the account in the store.
        type(login, R.id.check_number, code(login, "13800000001"));
        login.findViewById(R.id.login).performClick();
        until(login::isFinishing);
        // The saved account must carry the token and id that the store issued, not just the phone.
        Store.User u = store.usersByPhone.get("13800000001");
        User saved = new AccountStore(login).getUser();
        assertEquals(u.token, saved.getToken());
        assertEquals(u.id, saved.getUserId());
        assertEquals("13800000001", saved.getPhoneNumber());
    }

    @Test
    public void loginScreenChecksItsInput() {
        LoginActivity login = start(LoginActivity.class);
        // Five digits are too short for a phone number, so the code button refuses it with a
        // toast.
        type(login, R.id.phone_number, "12345");
        login.findViewById(R.id.get_check_code).performClick();
        toast("请输入电话号码!");
        // A valid code is requested but the code field is left empty, so the login tap reports
        // incomplete input.
        code(login, "13800000002");
        login.findViewById(R.id.login).performClick();
        toast("请填写完整信息");
        // Appending a digit makes the typed code differ from the issued one, whatever it is.
        type(login, R.id.check_number, store.codes.get("13800000002") + "9");
        login.findViewById(R.id.login).performClick();
        toast("验证码错误");
        assertFalse(login.isFinishing());
        // None of the refused attempts may leave an account behind for this phone.
        assertNull(store.usersByPhone.get("13800000002"));
    }

    /** A user registered with the SMS code that the server made can log in; a wrong password is refused. */
    @Test
    public void registeredUserLogsInWithPasswordAndAWrongOneIsRefused() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.check_code, code(register, "13800000003"));
        type(register, R.id.account_password, "secret1");
        register.findViewById(R.id.register).performClick();
        // One-element array, so the lambda can hand the started intent out of the wait.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = nextStarted(register)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("secret1", store.usersByPhone.get("13800000003").password);

        LoginActivity login = start(LoginActivity.class);
        // Switches the login screen to its phone-and-password fields.
        login.findViewById(R.id.account_login).performClick();
        type(login, R.id.account_phone_number, "13800000003");
        type(login, R.id.account_password, "wrong");
        login.findViewById(R.id.login).performClick();
        toast("手机号或密码错误");
        assertFalse(login.isFinishing());
        type(login, R.id.account_password, "secret1");
        login.findViewById(R.id.login).performClick();
        until(login::isFinishing);
        // The correct password signs in and saves the token that the store holds for the
        // registered user.
        assertEquals(store.usersByPhone.get("13800000003").token, new AccountStore(login).getUser().getToken());
    }

    @Test
    public void registerRefusesAWrongCodeAndATakenPhone() {
        // Makes the phone taken before registering, so even a valid code gets the
        // already-registered toast.
        store.newUser("13800000004", "old");
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.check_code, code(register, "13800000004"));
        type(register, R.id.account_password, "secret1");
        register.findViewById(R.id.register).performClick();
        toast("该手机号已注册");
        // A fresh phone with a spoiled code fails on the code instead.
        type(register, R.id.check_code, code(register, "13800000005") + "9");
        register.findViewById(R.id.register).performClick();
        toast("验证码错误");
        // Neither refusal opened another screen or created the second account.
        assertNull(nextStarted(register));
        assertNull(store.usersByPhone.get("13800000005"));
    }

    /** The agreement link of both screens opens the rule page in the browser. */
    @Test
    public void agreementLinksOpenTheRulePage() {
        // Both screens use the same agreement view id, so one loop checks each.
        for (Activity a : new Activity[] {start(LoginActivity.class), start(RegisterActivity.class)}) {
            a.findViewById(R.id.tips_agrreement).performClick();
            Intent page = nextStarted(a);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            // The rule page address is built on the base that AddressURL.getIP returns.
            assertEquals(AddressURL.getIP() + "web/h5/rule/join", page.getDataString());
        }
    }

    @Test
    public void resetPasswordWithSmsCodeThenBackToLogin() {
        // The user must already exist with an old password for the reset to replace it.
        store.newUser("13800000006", "old");
        ResetPasswordActivity reset = start(ResetPasswordActivity.class);
        type(reset, R.id.check_code, code(reset, "13800000006"));
        type(reset, R.id.account_password, "new123");
        reset.findViewById(R.id.reset_password).performClick();
        until(() -> reset.isFinishing());
        assertEquals("new123", store.usersByPhone.get("13800000006").password);
        assertEquals(LoginActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
    }
}
