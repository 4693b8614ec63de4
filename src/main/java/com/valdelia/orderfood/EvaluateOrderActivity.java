/*
 * Lets the user score a finished order, write a comment and tick the dishes they liked, then posts
 * everything in one request. setData reads the extras and relabels the three RatingBars by
 * orderType. The commit button checks that every bar has a score before commit runs. commit sends
 * params() to one of two URLs, using the CookieUtil cookie store. The reply's "ret" flag decides
 * between a success toast that closes the screen and a toast of the server's "data" text. Each
 * bar's meaning depends on its position and the order type, so the labels in setData and the field
 * names in params() must change together.
 */
package com.valdelia.orderfood;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.adapter.ZanDishAdapter;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.BaseDish;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CookieUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.MyListView;
import com.valdelia.view.TopLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价: rates an order with three scores and a comment, and marks the dishes the user liked.
 * Extras: "orderId" (int), "shopName" (String), "listDish" (the order's dishes, List of BaseDish)
 * and "orderType" (int): 1 a takeaway order, scored on overall, taste and delivery and sent to
 * COMMENT_TAKEWAY; 2 a dine-in order, scored on taste, environment and service and sent to
 * COMMENT_FOOD.
 */
public class EvaluateOrderActivity extends BaseActivity implements TopLayout.TopClickListener {
    /**
     * Tag for logging the raw server reply.
     */
    private static final String TAG = "EvaluateOrderActivity";

    private TopLayout topLayout;
    private TextView shop_name, score_name1, score_name2, score_name3;
    private RatingBar score_bar1, score_bar2, score_bar3;
    private EditText comment_content;
    private MyListView dish_list;
    private Button commit_btn;

    private ZanDishAdapter zanDishAdapter;
    private List<BaseDish> listDish;
    private int orderId;
    private int orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_order);
        init();
        setData();
    }

    @Override
    protected void findView() {
        topLayout = (TopLayout) findViewById(R.id.top_layout);
        shop_name = (TextView) findViewById(R.id.shop_name);
        score_name1 = (TextView) findViewById(R.id.score_name1);
        score_name2 = (TextView) findViewById(R.id.score_name2);
        score_name3 = (TextView) findViewById(R.id.score_name3);
        score_bar1 = (RatingBar) findViewById(R.id.score_bar1);
        score_bar2 = (RatingBar) findViewById(R.id.score_bar2);
        score_bar3 = (RatingBar) findViewById(R.id.score_bar3);
        comment_content = (EditText) findViewById(R.id.comment_content);
        dish_list = (MyListView) findViewById(R.id.dish_list);
        commit_btn = (Button) findViewById(R.id.commit_btn);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        commit_btn.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void setData() {
        // orderId falls back to -1 and orderType to 1. Any orderType other than 1, not just 2,
        // gets the dine-in labels, fields and URL.
        orderId = getIntent().getIntExtra("orderId", -1);
        orderType = getIntent().getIntExtra("orderType", 1);
        shop_name.setText(getIntent().getStringExtra("shopName"));
        // A missing list becomes an empty one, so the adapter and the liked-dish loop in params()
        // get an empty list instead of null.
        listDish = (List<BaseDish>) getIntent().getSerializableExtra("listDish");
        if (listDish == null) {
            listDish = new ArrayList<>();
        }
        if (orderType == 1) {
            score_name1.setText("综合评分");
            score_name2.setText("菜品口味");
            score_name3.setText("送餐速度");
        } else {
            score_name1.setText("菜品口味");
            score_name2.setText("就餐环境");
            score_name3.setText("餐厅服务");
        }
        // The adapter's row positions match the listDish indexes, and params() depends on this
        // when it calls isSelect(i).
        zanDishAdapter = new ZanDishAdapter(this, listDish);
        dish_list.setAdapter(zanDishAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_btn:
                // A bar left at 0 stops the commit. All three need a score, while the comment and
                // the liked dishes may stay empty.
                if (score_bar1.getRating() == 0 || score_bar2.getRating() == 0 || score_bar3.getRating() == 0) {
                    failed("请为每一项打分");
                } else {
                    commit();
                }
                break;
        }
    }

    private RequestParams params() {
        RequestParams params = new RequestParams("UTF-8");
        // token is the stored account's token held by MyApplication.
        params.addBodyParameter("token", MyApplication.application().token);
        params.addBodyParameter("orderId", String.valueOf(orderId));
        params.addBodyParameter("commentContent", comment_content.getText().toString().trim());
        if (orderType == 1) {
            // Ratings are sent as float text, so 4 stars becomes "4.0" and 4.5 becomes "4.5".
            params.addBodyParameter("synthesizeScore", String.valueOf(score_bar1.getRating()));
            params.addBodyParameter("dishTaste", String.valueOf(score_bar2.getRating()));
            params.addBodyParameter("deliverMeals", String.valueOf(score_bar3.getRating()));
        } else {
            params.addBodyParameter("dishTaste", String.valueOf(score_bar1.getRating()));
            params.addBodyParameter("environment", String.valueOf(score_bar2.getRating()));
            params.addBodyParameter("restaurantService", String.valueOf(score_bar3.getRating()));
        }
        // The liked dishes, comma-joined, e.g. "3,7".
        StringBuilder likeIds = new StringBuilder();
        for (int i = 0; i < listDish.size(); i++) {
            if (zanDishAdapter.isSelect(i)) {
                // A comma goes in only before the second and later ids, so there is no leading
                // comma. With nothing ticked, an empty string is sent.
                if (likeIds.length() > 0) {
                    likeIds.append(",");
                }
                likeIds.append(listDish.get(i).getDishId());
            }
        }
        params.addBodyParameter("likeDishIds", likeIds.toString());
        return params;
    }

    private void commit() {
        HttpUtils httpUtils = new HttpUtils("UTF-8");
        // No retries, so a failed POST is not resent by the library. Both cache expiries are 0, so
        // replies are not served from cache.
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        // Uses the CookieUtil store, which MyApplication.cancelAccount clears on logout, so the
        // request carries the current session's cookies.
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        String url = orderType == 1 ? AddressURL.COMMENT_TAKEWAY : AddressURL.COMMENT_FOOD;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params(), new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // loading() runs when the request starts, and cancel() runs in both onSuccess and
                // onFailure.
                loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                cancel();
                try {
                    JSONObject jsonObject = new JSONObject(res.result);
                    // optBoolean returns false if "ret" is missing, and optString returns an empty
                    // text if "data" is missing. An unexpected reply therefore shows an empty
                    // toast.
                    if (jsonObject.optBoolean("ret")) {
                        // failed() only shows a toast, so the success message uses it too.
                        failed("评价成功");
                        backImgClick();
                    } else {
                        failed(jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is only logged. No toast is shown and the screen
                    // stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                cancel();
                // On a network failure the screen stays open with the scores kept, so the user can
                // press commit again.
                failed("评价失败,请稍后重试");
            }
        });
    }

    @Override
    public void failed(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void backImgClick() {
        AppManagerUtil.getAppManager().finishActivity(this);
        // Slides out to the right while the previous screen comes in from the left.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {

    }
}
