/*
 * Lists the seats of one shop and returns the tapped seat to the caller. setData reads the "bizId"
 * extra and loadData sends a GET to AddressURL.FOOD_SEAT_SHOP with bizId as a query parameter. On
 * success the "data" array is handed to showSeats, which fills the ListView and sets the click
 * handler that finishes with RESULT_OK. The back arrow finishes without setting a result.
 */
package com.valdelia.orderfood;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CookieUtil;
import com.valdelia.view.TopLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订座
 */
public class ChoseSeatActivity extends BaseActivity implements TopLayout.TopClickListener {

    private static final String TAG ="ChoseSeatActivity";

    private TopLayout topLayout;
    private ListView seat_list;

    /**商铺ID*/
    private int bizId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_time);
        init();
        setData();
    }

    @Override
    protected void findView() {
        topLayout = (TopLayout) findViewById(R.id.top_layout);
        seat_list = (ListView) findViewById(R.id.seat_list);

    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
    }
    private void setData(){
        // Keeps -1 when the extra is absent, and that value is still sent to the server.
        bizId = getIntent().getIntExtra("bizId", bizId);

        loadData();
    }
    @Override
    public void onClick(View v) {
    }

    @Override
    public void backImgClick() {
        // No setResult here, so the caller receives Activity's default RESULT_CANCELED.
        AppManagerUtil.getAppManager().finishActivity(ChoseSeatActivity.class);
        overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {

    }
    private RequestParams params(){
        RequestParams par=new RequestParams("UTF-8");
        // bizId is sent as decimal text, for example 12 becomes "12" and the default becomes "-1".
        par.addQueryStringParameter("bizId", String.valueOf(bizId));
        return  par;
    }

    private void loadData(){
        HttpUtils http = new HttpUtils("UTF-8");
        http.configResponseTextCharset("UTF-8");
        // Both expiries are 0, so a cached response is not reused and each open fetches fresh
        // seats.
        http.configCurrentHttpCacheExpiry(0);
        http.configDefaultHttpCacheExpiry(0);
        // Requests use the app-wide CookieUtil store built from the application context.
        http.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        http.send(HttpRequest.HttpMethod.GET, AddressURL.FOOD_SEAT_SHOP, params(),new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // loading() is paired with cancel() in both onSuccess and onFailure.
                loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                cancel();
                Log.i(TAG, res.result);
                try {
                    // A response without "data" gives a null array and an empty list; text that is
                    // not a JSON object is only printed, and no adapter is set.
                    showSeats(new JSONObject(res.result).optJSONArray("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                cancel();
                Log.i(TAG, s);
            }
        });
    }

    /** Lists the shop's seats; the one tapped goes back to the booking as "seatId" and "seatName". */
    private void showSeats(JSONArray seats) {
        // Parallel lists filled in the same order, so one position gives both a seat's id and its
        // name.
        final List<Integer> ids = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        for (int i = 0; seats != null && i < seats.length(); i++) {
            ids.add(seats.optJSONObject(i).optInt("seatId"));
            names.add(seats.optJSONObject(i).optString("seatName"));
        }
        seat_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        seat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position indexes both lists; a seat lacking "seatId" returns 0
                // from optInt.
                setResult(RESULT_OK, new Intent().putExtra("seatId", ids.get(position)).putExtra("seatName", names.get(position)));
                AppManagerUtil.getAppManager().finishActivity(ChoseSeatActivity.this);
            }
        });
    }
}
