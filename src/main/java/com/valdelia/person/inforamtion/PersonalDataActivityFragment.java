/*
 * Main personal-information page: it shows the avatar, nickname, phone, login-password,
 * payment-password and real-name status, and routes taps to sub-pages. The presenter fetches the
 * profile in onStart and whenever the page is unhidden, and pushes values back through the
 * IPersonalDataUI callbacks, which also keep paySet current for the payment-password screen.
 * Rename, phone change and real-name are opened by sending a key to the host activity, while the
 * login and payment passwords open separate activities. A new avatar comes from the camera or
 * gallery via onActivityResult; it is shown at once, turned into a file and uploaded with the
 * session token.
 */
package com.valdelia.person.inforamtion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.iview.IPersonalDataUI;
import com.valdelia.login.ResetPasswordActivity;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.presenter.PersonalDataPresenter;
import com.valdelia.util.AddressURL;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CookieUtil;
import com.valdelia.util.ImageHelp;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.ActionSheetDialog;
import com.valdelia.view.TopLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonalDataActivityFragment extends BaseFragment implements IPersonalDataUI, TopLayout.TopClickListener {

    /**
     * 设置支付密码传的标记
     */
    public boolean paySet = false;

    /**
     * 头部导航
     */
    private TopLayout topLayout;
    /**
     * 头像
     */
    private ImageView circle_head_img;

    /**
     * 昵称
     */
    private RelativeLayout rename_layout;
    private RelativeLayout update_phone_layout;
    /**
     * 修改登录密码
     */
    private RelativeLayout update_login_passwrod_layout;

    /**
     * 支付设置
     */
    private RelativeLayout pay_set_layout;
    /**
     * 实名认证
     */
    private RelativeLayout realname_layout;
    private RelativeLayout head_layout;

    private TextView person_name;
    private TextView person_phone;
    private TextView password_status;
    /**
     * Payment-password status label; payPassword() sets its text and paySet together.
     */
    private TextView pay_password;
    private TextView auth_realname;
    private Button exitBtn;


    /**
     * Image handed to upload(). It is set just before each upload, either to the saved camera JPEG
     * or to the gallery item's resolved path.
     */
    private File file;
    private PersonalDataPresenter personalDataPresenter;
    /**
     * Cached host activity, set in setData() once the view exists; it is used for intents, dialogs
     * and toasts.
     */
    private Activity activity;

    /**
     * 调用相机拍照的访问码
     */
    private static final int FROM_CARMEA = 0x04;
    /**
     * 调用相册选择的访问码
     */
    private static final int FROM_PICTURE = 0x05;

    private static final String TAG = "DATA_Person";


    /**
     * The presenter is built in the constructor, before the fragment is attached, so it exists for
     * every later callback. This includes the system's re-creation of the fragment through this
     * no-argument constructor.
     */
    public PersonalDataActivityFragment() {
        personalDataPresenter = new PersonalDataPresenter(this);
    }

    public static PersonalDataActivityFragment newInstance(String param1, String param2) {
        PersonalDataActivityFragment fragment = new PersonalDataActivityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_data, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up before listeners are attached, because addListener() dereferences
        // each of them.
        findView(view);
        addListener();
        setData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Also on return from the pay-password screen, so paySet and the texts are current.
        personalDataPresenter.loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the activity shows this fragment again after a sub-page. A plain add does not
        // fire it, which is why onStart() also loads.
        if (!hidden) {
            personalDataPresenter.loadData();
        }
    }

    /**
     * 查找ID
     */
    @Override
    protected void findView(View view) {
        topLayout = (TopLayout) view.findViewById(R.id.top_layout);
        circle_head_img = (ImageView) view.findViewById(R.id.circle_head_img);
        head_layout = (RelativeLayout) view.findViewById(R.id.head_layout);
        rename_layout = (RelativeLayout) view.findViewById(R.id.rename_layout);
        update_phone_layout = (RelativeLayout) view.findViewById(R.id.update_phone_layout);
        update_login_passwrod_layout = (RelativeLayout) view.findViewById(R.id.update_login_passwrod_layout);
        pay_set_layout = (RelativeLayout) view.findViewById(R.id.pay_set_layout);
        realname_layout = (RelativeLayout) view.findViewById(R.id.realname_layout);
        person_name = (TextView) view.findViewById(R.id.person_name);
        person_phone = (TextView) view.findViewById(R.id.person_phone);
        password_status = (TextView) view.findViewById(R.id.password_status);
        pay_password = (TextView) view.findViewById(R.id.pay_password);
        auth_realname = (TextView) view.findViewById(R.id.auth_realname);
        exitBtn = (Button) view.findViewById(R.id.exit_login);
    }

    /**
     * 监听事件
     */
    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        head_layout.setOnClickListener(this);
        rename_layout.setOnClickListener(this);
        realname_layout.setOnClickListener(this);
        update_phone_layout.setOnClickListener(this);
        update_login_passwrod_layout.setOnClickListener(this);
        pay_set_layout.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
    }

    /**
     * 设置用户信息
     */
    private void setData() {
        // Only caches the activity; the profile values arrive later through the presenter
        // callbacks.
        activity = getActivity();
    }

    @Override
    public void backImgClick() {
        // Closes the whole host activity, not just this page, then plays the hold/right_out
        // transition.
        AppManagerUtil.getAppManager().finishActivity(getActivity());
        getActivity().overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /* 头像*/
            case R.id.head_layout:
                dialogSelect();
                break;
            //昵称重命名
            case R.id.rename_layout:
                // The keys match PersonalDataActivity.CONSTANT values, so the host swaps this page
                // for the matching sub-page.
                onButtonPressed("REANME_FRAGMENT");
                break;
            //修改手机
            case R.id.update_phone_layout:
                onButtonPressed("UPDATE_PHONE_FRAGMENT");
                break;
            //修改登录密码
            case R.id.update_login_passwrod_layout:
                // The login password opens ResetPasswordActivity through the base skip() helper
                // instead of a fragment switch.
                skip(ResetPasswordActivity.class);
                break;
            //设置支付密码
            case R.id.pay_set_layout:
                Intent intent = new Intent(activity, PayPassWordActivity.class);
                // Passes the last status from payPassword(). True opens the change flow with a
                // check code; false opens the first-time set flow.
                intent.putExtra("paySet", paySet);
                startActivity(intent);

                break;
            //实名认证
            case R.id.realname_layout:
                onButtonPressed("REAL_FRAGMENT");
                break;
            case R.id.exit_login:
                // Logout goes straight to the server; no confirmation is asked.
                exitLogin();
                break;
        }
    }

    /**
     * 弹出对话框选择拍照还是选择本地图片
     */
    private void dialogSelect() {
        // Both entries start an activity for result, and the picture comes back through
        // onActivityResult with the matching request code.
        new ActionSheetDialog(activity).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        getImgFromCapture();
                    }
                })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        getImgFromContent();
                    }
                })
                .show();
    }

    /**
     * 照相获取图片
     */
    private void getImgFromCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, FROM_CARMEA);
    }

    /* 以下示选择图片的请求、执行，以及回调执行程序 */

    /**
     * Open a local album to obtain a user avatar
     */
    private void getImgFromContent() {

        // Any image MIME type is requested through ACTION_GET_CONTENT, so any app that can supply
        // such content may answer.
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, FROM_PICTURE);
    }

    /**
     * Capture the return value processing program
     *
     * @param data
     */
    private void imageDataCarmea(Intent data) {
        // Without an output URI, the camera app returns only a small preview bitmap under the
        // "data" extra. That bitmap is shown, then compressed to JPEG at quality 85 for the
        // upload.
        Bitmap bitMap = (Bitmap) data.getExtras().get("data");
        circle_head_img.setImageBitmap(bitMap);
        try {
            // A name from the current milliseconds keeps files apart. The folder is made first
            // (clearing the cache deletes it); if it is unwritable, FileOutputStream throws and
            // the upload-failed toast shows.
            String path = "/mnt/sdcard/valdelia/img/" + System.currentTimeMillis() + ".jpg";
            new File(path).getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(path);
            bitMap.compress(Bitmap.CompressFormat.JPEG, 85,
                    out);
            // The stream is closed before the file is used, so the whole JPEG is on disk when
            // upload() reads it through params().
            out.close();
            file = new File(path);
            upload();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast(activity, R.string.valdelia_upload_failed);
        }
    }

    /**
     * Photo the return value processing program
     *
     * @param data
     */
    private void imageDataPicture(Intent data) {
        //获取图片的路径
        Uri captureUri = data.getData();
        // A null URI leaves the avatar unchanged and shows no toast.
        if (captureUri != null) {
            try {
                Bitmap image = MediaStore.Images.Media.getBitmap(
                        activity.getContentResolver(), captureUri);
                if (image != null) {
                    circle_head_img.setImageBitmap(image);

                    // The upload needs a file path, so ImageHelp turns the content URI into an
                    // absolute path; the decoded bitmap serves only as the preview.
                    file = new File(ImageHelp.getAbsoluteImagePath(activity, captureUri));
                    upload();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast(activity, R.string.valdelia_upload_failed);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.showToast(activity, R.string.valdelia_upload_failed);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode to judge success
        if (resultCode == Activity.RESULT_OK) {
            // Results success, determine the implementation method after returning
            if (data != null) {
                // Reached only for RESULT_OK with non-null data. Cancelled picks leave the avatar
                // unchanged, and other request codes fall through untouched.
                switch (requestCode) {
                    case FROM_CARMEA:
                        imageDataCarmea(data);
                        break;
                    case FROM_PICTURE:
                        imageDataPicture(data);
                        break;
                }
            }
        } else
            return;
    }


    @Override
    public void headImg(String url) {
        // Loads the avatar URL delivered by the presenter into the header image through Universal
        // Image Loader.
        ImageLoader.getInstance().displayImage(url, circle_head_img, ImageHelp.getHeadIcon());
    }

    @Override
    public void userName(String userName) {
        // The account name is shown in the phone row after passing through
        // StringUtil.getTelReplce, and the row is made non-clickable.
        person_phone.setText(StringUtil.getTelReplce(userName));
        person_phone.setClickable(false);
    }

    @Override
    public void nickName(String nickName) {
        person_name.setText(nickName);
    }

    @Override
    public void loginPassWord(boolean status) {
        // False shows the not-set text and true the is-set text; the row stays clickable either
        // way.
        if (!status) {
            password_status.setText(R.string.not_set);
        } else {
            password_status.setText(R.string.is_set);
        }
    }

    @Override
    public void payPassword(boolean status) {
        // Saved before the label changes, so the next pay-setting tap sends the fresh status.
        paySet = status;
        if (!status) {
            pay_password.setText(R.string.not_set);
        } else {
            pay_password.setText(R.string.is_set);
        }
    }

    @Override
    public void realName(int status) {
        // Only 1 and 0 are handled. 1 shows authenticated and disables the row; 0 shows not
        // authenticated and enables it. Any other value leaves the text and clickability as they
        // were.
        if (status == 1) {
            auth_realname.setText(R.string.authed);
            realname_layout.setClickable(false);
        } else if (status == 0) {
            auth_realname.setText(R.string.authed_not);
            realname_layout.setClickable(true);
        }
    }

    @Override
    public void success() {

    }

    @Override
    public void failed(String string) {

    }

    private RequestParams params() {
        RequestParams params = new RequestParams("UTF-8");
        // Multipart body in UTF-8: the avatar file under "headName" plus the session token.
        params.addBodyParameter("headName", file);
        params.addBodyParameter("token", MyApplication.application().token);
        return params;
    }


    /**
     * 上传图片
     */
    private void upload() {
        // params() is built at call time, so it takes whichever file is currently set and the
        // current token.
        personalDataPresenter.uploadImg(params());
    }


    private RequestParams getParams() {
        RequestParams params = new RequestParams("UTF-8");
        // Logout sends the token as a query parameter rather than in the body.
        params.addQueryStringParameter("token", MyApplication.application().token);
        return params;
    }

    /**
     * 退出登录
     */
    private void exitLogin() {
        HttpUtils httpUtils = new HttpUtils("UTF-8");
        // No retries and zero cache expiry make each logout one fresh network request; cookies go
        // through CookieUtil.
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.EXIT_LOGIN, getParams(), new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading indicator opens when the request starts, and both onSuccess and
                // onFailure close it with cancel() first.
                loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                cancel();
                try {
                    JSONObject jsonObject = new JSONObject(res.result);
                    // A true "ret" clears the account through the application and closes the host
                    // activity; otherwise the "data" text goes to failed(). A body that is not
                    // JSON is only logged.
                    if (jsonObject.optBoolean("ret")) {
                        MyApplication.application().cancelAccount();
                        AppManagerUtil.getAppManager().finishActivity(getActivity());
                    } else {
                        failed(jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                cancel();
            }
        });
    }

}
