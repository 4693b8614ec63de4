/*
 * Shows a list fetched from AddressURL.MY_BATE_1, each entry with a head image, a masked phone
 * number and a time. Views are bound in onViewCreated. Each onStart checks login and network
 * before sending the request. The JSON reply is turned into AdverVipShare items and placed in a
 * fresh Adapter, and the MultiStateView state is switched along the way. The back button hands the
 * REFERRALS_FRAGMENT tag to onButtonPressed, and ShareActivity switches to the referrals screen on
 * that tag.
 */
package com.valdelia.my.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.AdverVipShare;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.ActivityHelper;
import com.valdelia.util.AddressURL;
import com.valdelia.util.CookieUtil;
import com.valdelia.util.ImageHelp;
import com.valdelia.view.MultiStateView;
import com.valdelia.view.TopLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一手邀请码
 */
public class DetailAdverFragment extends BaseFragment implements TopLayout.TopClickListener {
    private static final String TAG = DetailAdverFragment.class.getName();
    private Adapter adapter;
    private TopLayout topLayout;
    private MultiStateView multiStateView;//加载视图
    private PullToRefreshListView adver_vip_xlistview;//列表
    /**
     * Host activity kept from onAttach. It is used for the network check, the login redirect and
     * inflating rows, all of which run after attach.
     */
    private Activity activity;

    public static DetailAdverFragment newInstance() {
        DetailAdverFragment fragment = new DetailAdverFragment();
        return fragment;
    }

    public DetailAdverFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_referrals_detail, container, false);

        // Inflate the layout for this fragment
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        addListener();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the host starts, so the list is requested again then. Hiding and showing
        // this fragment within ShareActivity does not call it.
        setData();//加载数据
    }

    @Override
    protected void findView(View view) {
        topLayout = (TopLayout) view.findViewById(R.id.top_layout);
        multiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        adver_vip_xlistview = (PullToRefreshListView) view.findViewById(R.id.adver_vip_xlistview);
        // Pull-to-refresh is disabled, so the list fills only through requestData.
        adver_vip_xlistview.setMode(PullToRefreshBase.Mode.DISABLED);
        adver_vip_xlistview.getLoadingLayoutProxy(false, false).setPullLabel(getString(R.string.pull_to_load));
        adver_vip_xlistview.getLoadingLayoutProxy(false, false).setRefreshingLabel(getString(R.string.loading));
        adver_vip_xlistview.getLoadingLayoutProxy(false, false).setReleaseLabel(getString(R.string.release_to_load));
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
    }

    private void setData(){
        // Logged-out users are sent to login instead. State 1 is set when there is no connection,
        // and state 3 is set just before the request, which later sets 0 or 1.
        if(MyApplication.application().checkLogin()){
            if (!NetworkUtils.isConnectInternet(activity)) {
                multiStateView.setViewState(1);
            } else {
                multiStateView.setViewState(3);
                requestData();//获取一手邀请列表
            }
        }else{
            ActivityHelper.skipLogin(activity);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void backImgClick() {
        onButtonPressed(ShareActivity.CONSTANT.REFERRALS_FRAGMENT);
    }

    @Override
    public void rightTxtClick() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    private RequestParams params(){
        RequestParams params = new RequestParams("UTF-8");
        // The app's current token is the only parameter sent.
        params.addBodyParameter("token", MyApplication.application().token);
        return params;
    }

    /**
     * 获取一手邀请码
     */
    private void requestData(){
        // A new HttpUtils is configured for each request: zero retries, zero current and default
        // cache expiry, UTF-8 response text, and a CookieUtil cookie store built from the
        // application context.
        HttpUtils httpUtils = new HttpUtils("UTF-8");
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.MY_BATE_1, params(), new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(ResponseInfo<String> res) {
                try {
                    JSONObject jsonObject = new JSONObject(res.result);
                    // When ret is false, the view state is left as set before the request; a body
                    // that cannot be parsed shows the same state onFailure sets.
                    if (jsonObject.optBoolean("ret")) {
                        // Each element of oneSpread becomes one AdverVipShare. optString yields an
                        // empty string for a missing key.
                        JSONArray jsonArray = jsonObject.optJSONArray("oneSpread");
                        List<AdverVipShare> listShare = new ArrayList<>();
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject sharObj = jsonArray.optJSONObject(i);
                            AdverVipShare adverVipShare = new AdverVipShare();
                            adverVipShare.setHeadImg(sharObj.optString("headImg"));
                            adverVipShare.setPhone(sharObj.optString("phone"));
                            adverVipShare.setTime(sharObj.optString("time"));
                            listShare.add(adverVipShare);
                        }
                        // A fresh adapter replaces the old one on each successful load, so
                        // repeated onStart calls do not append duplicates.
                        adapter = new Adapter(listShare);
                        adver_vip_xlistview.setAdapter(adapter);
                        multiStateView.setViewState(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    multiStateView.setViewState(1);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network or HTTP errors set the same state as a parse error.
                multiStateView.setViewState(1);
            }

        });
    }



    /**
     * Backs the list with the AdverVipShare list given at construction. Rows reuse their views
     * through VipHolder.
     */
    class Adapter extends BaseAdapter{
        private List<AdverVipShare> listVip = new ArrayList<>();

        public Adapter(List<AdverVipShare> listVip){
            this.listVip = listVip;
        }

        @Override
        public int getCount() {
            return listVip.size();
        }

        @Override
        public AdverVipShare getItem(int position) {
            return listVip.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VipHolder vipHolder;
            // A row is inflated once and its child views are cached in the tag, so recycled rows
            // skip findViewById.
            if(null == convertView){
                vipHolder = new VipHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.adver_share_item, null);
                vipHolder.headImg = (ImageView) convertView.findViewById(R.id.head_icon);
                vipHolder.phone = (TextView) convertView.findViewById(R.id.adver_phone);
                vipHolder.time = (TextView) convertView.findViewById(R.id.adver_time);
                convertView.setTag(vipHolder);
            }else{
                vipHolder = (VipHolder) convertView.getTag();
            }

            AdverVipShare vipShare = getItem(position);

            // Loads the head image through ImageLoader with ImageHelp's head-icon display options.
            ImageLoader.getInstance().displayImage(vipShare.getHeadImg(), vipHolder.headImg, ImageHelp.getHeadIcon());
            // Keeps the first three characters and everything from index 7, replacing indices 3 to
            // 6 with four stars. For example, 12345678901 becomes 123****8901. substring needs a
            // phone of at least seven characters.
            String phoneStr = vipShare.getPhone().substring(0,3)+"****"+vipShare.getPhone().substring(7,vipShare.getPhone().length());
            vipHolder.phone.setText(vipShare.getPhone());
            vipHolder.phone.setText(phoneStr);
            vipHolder.time.setText(vipShare.getTime());
            return convertView;
        }
    }

    /**
     * Static, so it holds no reference to the fragment. There is one per row view, stored as that
     * view's tag.
     */
    static class VipHolder{
        ImageView headImg;
        TextView phone;
        TextView time;
    }
}
