/*
 * Drives PersonalDataActivity under Robolectric against the test server store. Each change is
 * checked both on screen and in the store's user record. open signs a user in and builds the
 * activity; page, text, click and type then act on whichever fragment is visible, so after a click
 * that swaps pages the same ids resolve in the new page. The pay-password test also starts
 * PayPassWordActivity from the intent the screen fired. The logout test reaches the screen through
 * the main activity's my tab instead of through open.
 */
package com.valdelia.person.inforamtion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.config.AccountStore;
import com.valdelia.main.MainActivity;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.server.Store;
import com.valdelia.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Personal data, avatar, rename, phone, real name, pay password, exit login. */
public class PersonalDataTest extends AppTest {

    /**
     * Set together by open; the logout test sets act and u itself because it starts the screen
     * from the main activity.
     */
    private ActivityController<PersonalDataActivity> ctl;
    private PersonalDataActivity act;
    private Store.User u;

    private void open(String phone) {
        u = signedIn(phone);
        ctl = Robolectric.buildActivity(PersonalDataActivity.class).setup();
        act = ctl.get();
        // Every test reads the rows only after this, taking a non-empty phone row as the sign that
        // the user's data has reached the screen.
        until(() -> text(R.id.person_phone).length() > 0);
    }

    /** The view of the fragment shown now. */
    private View page() {
        // Returns the view of the first visible fragment in the manager's order; if none is
        // visible the test fails with an AssertionError rather than getting a null view.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    /**
     * Settles after each click so the page swap or request it triggers has run before the next
     * lookup; type does not, since setting text needs no follow-up.
     */
    private void click(int id) {
        page().findViewById(id).performClick();
        settle();
    }

    private void type(int id, String text) {
        ((EditText) page().findViewById(id)).setText(text);
    }

    @Test
    public void personalDataAndRename() {
        open("13900001640");
        // The phone keeps its first three and last three digits: 13900001640 becomes 139 + **** +
        // 640. Before any rename, the nickname is the phone number itself.
        assertEquals("139****640", text(R.id.person_phone));
        assertEquals("13900001640", text(R.id.person_name));
        // A fresh user has a login password but no pay password and no real-name check.
        assertEquals("已设置", text(R.id.password_status));
        assertEquals("未设置", text(R.id.pay_password));
        assertEquals("未认证", text(R.id.auth_realname));
        click(R.id.rename_layout);
        type(R.id.reanme_editText, "小李");
        // right_txt confirms the rename page; the new name must reach both the shown row and the
        // store's user.
        click(R.id.right_txt);
        until(() -> text(R.id.person_name).equals("小李"));
        assertEquals("小李", u.nickname);
    }

    @Test
    public void avatarIsUploadedAndShown() throws Exception {
        open("13900001641");
        File img = File.createTempFile("head", ".png");
        // Writes an 8x8 PNG whose bytes are later compared with what the server stored.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(img));
        click(R.id.head_layout);
        // The avatar choice appears as a dialog; its options are found by their visible text, the
        // gallery option here and the camera option below.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        sheet.findViewsWithText(found, "从相册选择", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the picker with a file URI, the form a gallery app returns.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        until(() -> !u.headImg.isEmpty());
        assertTrue(((ImageView) page().findViewById(R.id.circle_head_img)).getDrawable() != null);
        // The stored path is relative to the server address in valdelia.server; the uploaded bytes
        // must equal the file's, so the upload sends the PNG unchanged.
        try (InputStream in = new URL(System.getProperty("valdelia.server") + u.headImg).openStream()) {
            assertArrayEquals(Files.readAllBytes(img.toPath()), in.readAllBytes());
        }

        // By camera, on a device where the app's image folder isn't there (clearing the cache deletes it).
        FileUtil.clearFiles("/mnt/sdcard/valdelia/img");
        String before = u.headImg;
        click(R.id.head_layout);
        found.clear();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "拍照", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent capture = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera answer carries a bitmap in the data extra, the thumbnail form of
        // ACTION_IMAGE_CAPTURE results, with no file URI.
        shadowOf(act).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // Success is a new stored path, compared with the one saved before this second upload.
        until(() -> !u.headImg.equals(before));
    }

    @Test
    public void changeThePhone() {
        open("13900001642");
        click(R.id.update_phone_layout);
        // The first step shows the current number prefilled and verifies it with a code before a
        // new one can be bound.
        assertEquals("13900001642", text(R.id.newphone_editText));
        click(R.id.ok_btn);
        // Confirming without a code gets the wrong-code toast.
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.get_check_code);
        // Codes sent are recorded in the store per phone, which lets the test type the real one.
        until(() -> store.codes.containsKey("13900001642"));
        type(R.id.check_code_editText, store.codes.get("13900001642"));
        click(R.id.ok_btn);
        // The confirm button's label turning to the bind-new-phone text marks the second step.
        until(() -> text(R.id.ok_btn).equals("绑定新手机"));
        type(R.id.newphone_editText, "13900001643");
        click(R.id.get_check_code);
        until(() -> store.codes.containsKey("13900001643"));
        type(R.id.check_code_editText, store.codes.get("13900001643"));
        click(R.id.ok_btn);
        until(() -> u.phone.equals("13900001643"));
        // The store re-keys the same user object under the new number and drops the old key, and
        // the locally saved account follows.
        assertEquals(u, store.usersByPhone.get("13900001643"));
        assertFalse(store.usersByPhone.containsKey("13900001642"));
        assertEquals("13900001643", new AccountStore(act).getUser().getPhoneNumber());
    }

    @Test
    public void realNameWithItsIdCardRules() {
        open("13900001644");
        click(R.id.realname_layout);
        type(R.id.realname_editText, "李四");
        type(R.id.idcard_editText, "110105199001011233");
        // Asserted straight after the click with no until, unlike the accepted number below, so
        // the first number is refused on the spot.
        click(R.id.state_check_btn);
        assertEquals("身份证无效", ShadowToast.getTextOfLatestToast());
        type(R.id.idcard_editText, "11010519900101007X");
        click(R.id.state_check_btn);
        until(() -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("李四", u.realName);
        // Back returns to the main page, whose status row must then read certified.
        click(R.id.back_img_btn);
        until(() -> text(R.id.auth_realname).equals("已认证"));
    }

    @Test
    public void setThenChangeThePayPassword() {
        open("13900001645");
        click(R.id.pay_set_layout);
        // The pay-password screen is started as a plain activity, not for a result, so the test
        // starts it itself from that intent.
        Intent set = shadowOf(act).getNextStartedActivity();
        PayPassWordActivity pay = start(PayPassWordActivity.class, set);
        ((EditText) pay.findViewById(R.id.pay_password_editText)).setText("123456");
        pay.findViewById(R.id.ok_btn).performClick();
        // A first pay password needs no code; the screen finishes once the store holds it.
        until(pay::isFinishing);
        assertEquals("123456", u.payPassword);
        // Cycles the personal-data screen through stop and restart so it shows the row again after
        // the other screen closes; the row must then read set.
        ctl.pause().stop().restart().start().resume();
        until(() -> text(R.id.pay_password).equals("已设置"));
        click(R.id.pay_set_layout);
        Intent change = shadowOf(act).getNextStartedActivity();
        // With a pay password set, the screen passes paySet=true, and the change form needs a
        // texted code.
        assertTrue(change.getBooleanExtra("paySet", false));
        PayPassWordActivity pay2 = start(PayPassWordActivity.class, change);
        pay2.findViewById(R.id.get_check_code).performClick();
        until(() -> store.codes.containsKey(u.phone));
        ((EditText) pay2.findViewById(R.id.code_editText)).setText("0");
        ((EditText) pay2.findViewById(R.id.pay_password_editText)).setText("654321");
        pay2.findViewById(R.id.ok_btn).performClick();
        settle();
        // The wrong code 0 left the stored password at 123456.
        assertEquals("123456", u.payPassword);
        ((EditText) pay2.findViewById(R.id.code_editText)).setText(store.codes.get(u.phone));
        // With the real code from the store, the change goes through.
        pay2.findViewById(R.id.ok_btn).performClick();
        until(pay2::isFinishing);
        assertEquals("654321", u.payPassword);
    }

    @Test
    public void exitLoginLogsTheMyTabOut() {
        Store.User me = signedIn("13900001646");
        // Reaches the screen the way a user does: main activity, my tab, then the label showing
        // the phone.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.my_btn).performClick();
        settle();
        TextView login = main.get().findViewById(R.id.login_txt_btn);
        until(() -> login.getText().toString().startsWith("13900001646"));
        login.performClick();
        // Starts the screen from the intent the label fired; open is not used, so act and u are
        // set here.
        act = start(PersonalDataActivity.class, shadowOf(main.get()).getNextStartedActivity());
        u = me;
        until(() -> text(R.id.person_phone).length() > 0);
        click(R.id.exit_login);
        until(act::isFinishing);
        // Logging out clears the app's login, the saved token and the server's token for the user;
        // after a resume, the my tab shows the login label again.
        assertFalse(MyApplication.application().checkLogin());
        assertTrue(new AccountStore(act).getUser().getToken() == null || new AccountStore(act).getUser().getToken().isEmpty());
        assertEquals(null, me.token);
        main.pause().resume();
        assertEquals("登录", login.getText().toString());
    }
}
