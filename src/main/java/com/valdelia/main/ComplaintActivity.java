/*
 * Lets the user file a complaint against either an order or a shop and posts it to the server. The
 * intent supplies orderId, orderType and bizId. The radio group sets complinType, which
 * switchComplain turns into the comment text when the top bar's right text is tapped.
 * rightTxtClick then posts to the order endpoint when only orderId is set, or to the shop endpoint
 * when only bizId is set. Each reply closes the screen when ret is true and otherwise shows the
 * server's data message.
 */
package com.valdelia.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CookieUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉
 */

public class ComplaintActivity extends BaseActivity implements TopLayout.TopClickListener {
    private TopLayout top_layout;
    private RadioGroup tousuGroup;
    private RadioButton tousu1, tousu2;
    private EditText tousu_input;

    /**
     * setData overwrites these defaults in onCreate. orderId and bizId use -1 to mean absent, and
     * exactly one of them must be set for rightTxtClick to send anything.
     */
    private int orderType = 0;
    private int orderId = -1;
    private int bizId = -1;
    private String comment = "";
    /**
     * Picks where the comment comes from: 1 and 2 take the label of tousu1 or tousu2, and 3 takes
     * the free-text input. It starts at 1, so tousu1's text is used until the radio group reports
     * a change.
     */
    private int complinType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        init();
        // Reads the ids from the intent; rightTxtClick relies on them to choose between the two
        // endpoints.
        setData();
    }

    @Override
    protected void findView() {
        top_layout = (TopLayout) findViewById(R.id.top_layout);
        tousuGroup = (RadioGroup) findViewById(R.id.tousu_group);
        tousu1 = (RadioButton) findViewById(R.id.tousu1);
        tousu2 = (RadioButton) findViewById(R.id.tousu2);
        tousu_input = (EditText) findViewById(R.id.tousu_input);
    }

    @Override
    protected void addListener() {
        top_layout.setTopClickListener(this);

        tousuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the third option shows the input box, and picking either fixed option hides
                // it again. An id outside the three leaves complinType unchanged.
                switch (checkedId) {
                    case R.id.tousu1:
                        complinType = 1;
                        tousu_input.setVisibility(View.GONE);
                        break;
                    case R.id.tousu2:
                        complinType = 2;
                        tousu_input.setVisibility(View.GONE);
                        break;
                    case R.id.other_tousu:
                        tousu_input.setVisibility(View.VISIBLE);
                        complinType = 3;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void setData() {
        orderId = getIntent().getIntExtra("orderId", -1);
        // With no orderType extra the value sent is 1, not the field's initial 0.
        orderType = getIntent().getIntExtra("orderType", 1);
        bizId = getIntent().getIntExtra("bizId", -1);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void backImgClick() {
        AppManagerUtil.getAppManager().finishActivity(this);
        overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {
        // switchComplain must run first so that comment reflects the current choice. An empty
        // result, for example option 3 with a blank or whitespace-only input, shows a toast
        // instead of sending.
        switchComplain();
        if (!TextUtils.isEmpty(comment) ) {
            // When both ids are set, or neither is, nothing is sent and no message is shown.
            if (bizId == -1 && orderId != -1){
                sendRequest();
            } else if (bizId != -1 && orderId == -1){//投诉商家
                sendShopRequest();
            }
        } else {
            ToastUtil.showToast(this, "请输入投诉内容");
        }
    }

    /**
     * Each text is trimmed, so an input of only spaces becomes empty and rightTxtClick rejects it.
     * Any other complinType leaves the previous comment in place.
     */
    public void switchComplain() {
        switch (complinType) {
            case 1:
                comment = tousu1.getText().toString().trim();
                break;
            case 2:
                comment = tousu2.getText().toString().trim();
                break;
            case 3:
                comment = tousu_input.getText().toString().trim();
                break;
            default:
                break;
        }
    }

    /**
     * Body of the order complaint. Both ids are sent as decimal strings, so orderId 42 becomes
     * "42".
     */
    private RequestParams params() {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("orderId", String.valueOf(orderId));
        params.addBodyParameter("orderType", String.valueOf(orderType));
        params.addBodyParameter("complaintContent", comment);
        return params;
    }


    /**
     * Builds a new client for each request, with UTF-8 text and a CookieUtil built on the
     * application context as its cookie store, and posts params() to COMPLAIN_ORDER.
     */
    private void sendRequest() {
        HttpUtils httpUtils = new HttpUtils("UTF-8");
        httpUtils.configResponseTextCharset("UTF-8");
        // 设置读取缓存, 0为不读取缓存
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);

        //开启cookie
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));

        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.COMPLAIN_ORDER, params(),
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The base class's loading() is called when the request starts, and
                        // cancel() is its counterpart in both outcome callbacks.
                        loading();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        // cancel() comes first so the indicator from onStart is dismissed whether
                        // parsing succeeds or fails.
                        cancel();
                        Log.i("ComplaintActivity", res.result);
                        try {
                            JSONObject jsonObject = new JSONObject(res.result);
                            // optBoolean yields false when ret is missing or not a boolean. Such
                            // replies fall to the else branch, which shows data, or an empty
                            // string when data is absent.
                            if (jsonObject.optBoolean("ret")) {
                                ToastUtil.showToast(ComplaintActivity.this, "投诉已收到,我们会尽快处理");
                                AppManagerUtil.getAppManager().finishActivity(ComplaintActivity.this);
                                overridePendingTransition(R.anim.hold, R.anim.right_out);
                            } else {
                                ToastUtil.showToast(ComplaintActivity.this, jsonObject.optString("data"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not a JSON object ends here with a generic retry
                            // toast, and the screen stays open.
                            e.printStackTrace();
                            ToastUtil.showToast(ComplaintActivity.this, "提交失败,请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network error only dismisses the indicator. The screen and the chosen
                        // text stay as they were, so the user can tap again.
                        cancel();
                    }
                });
    }

    /**
     * Body of the shop complaint: only bizId and the text, with none of the order fields.
     */
    private RequestParams shopParams() {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("bizId", String.valueOf(bizId));
        params.addBodyParameter("complaintContent", comment);
        return params;
    }


    /**
     * Same client setup and reply handling as sendRequest; only the endpoint, COMPLAIN_TOUSU, and
     * the body from shopParams differ.
     */
    private void sendShopRequest() {
        HttpUtils httpUtils = new HttpUtils("UTF-8");
        httpUtils.configResponseTextCharset("UTF-8");
        // 设置读取缓存, 0为不读取缓存
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);

        //开启cookie
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));

        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.COMPLAIN_TOUSU, shopParams(),
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loading();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        cancel();
                        Log.i("ComplaintActivity", res.result);
                        try {
                            JSONObject jsonObject = new JSONObject(res.result);
                            if (jsonObject.optBoolean("ret")) {
                                ToastUtil.showToast(ComplaintActivity.this, "投诉已收到,我们会尽快处理");
                                AppManagerUtil.getAppManager().finishActivity(ComplaintActivity.this);
                                overridePendingTransition(R.anim.hold, R.anim.right_out);
                            } else {
                                ToastUtil.showToast(ComplaintActivity.this, jsonObject.optString("data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(ComplaintActivity.this, "提交失败,请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        cancel();
                    }
                });
    }


}
