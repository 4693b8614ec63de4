/*
 * Shows the tracking steps of one order as a vertical timeline list. onCreate reads the order id
 * from the arguments, onViewCreated finds the list, and setData creates the adapter before the
 * first loadData call. loadData sends a GET to AddressURL.FLOW_ORDER with that id, splits the
 * returned "data" string into TrackOrder rows, and hands them to TrackAdapter. The list is fetched
 * again whenever the fragment is unhidden, or is made visible to the user after the adapter
 * exists.
 */
package com.valdelia.main;

import android.content.Context;
import android.os.Bundle;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.TrackOrder;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.CookieUtil;
import com.valdelia.xlistview.XListView;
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

public class OrderTrackFragment extends BaseFragment {
    /**
     * Stays -1 when no arguments are given, and is then sent to the server as "-1".
     */
    private int orderId=-1;
    private TrackAdapter trackAdapter;
    private XListView xListView;

    /**
     * Stores the id in the arguments Bundle so that it survives the fragment being recreated.
     */
    public static OrderTrackFragment newInstance(int bizId) {
        OrderTrackFragment fragment = new OrderTrackFragment();
        Bundle args=new Bundle();
        args.putInt("ORDER_ID",bizId);
        fragment.setArguments(args);
        return fragment;
    }

    public OrderTrackFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderId = getArguments().getInt("ORDER_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_track_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        addListener();
        // Must come after findView, because setData attaches the adapter to the list that findView
        // assigns.
        setData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In OrderDetailActivity's ViewPager the tab is shown by this call, not by onHiddenChanged.
        if (isVisibleToUser && trackAdapter != null)
            loadData();
    }

    @Override
    protected void findView(View view) {
        xListView = (XListView) view.findViewById(R.id.xlist_view);
        // Both pull gestures are off, so the list only changes through loadData.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onClick(View v) {

    }

    public void setData(){
        // The adapter is created only here; setUserVisibleHint checks it for null to avoid loading
        // before the view exists.
        trackAdapter=new TrackAdapter(getActivity());
        xListView.setAdapter(trackAdapter);
        loadData();
    }

    private void loadData(){
        // Each call builds a new client with caching expiry set to zero, so a repeated load of the
        // same URL does not reuse a cached response.
        RequestParams params=new RequestParams("UTF-8");
        params.addQueryStringParameter("orderId",String.valueOf(orderId));
        HttpUtils httpUtils=new HttpUtils("UTF-8");
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.FLOW_ORDER, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // loading() here is paired with the cancel() in both onSuccess and onFailure.
                loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                try {
                    JSONObject jsonObject=new JSONObject(res.result);
                    List<TrackOrder> listTrack=new ArrayList<>();
                    // When "ret" is false or missing, listTrack stays empty and the refresh below
                    // clears the list.
                    if (jsonObject.optBoolean("ret")){
                        String data=jsonObject.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            // Entries are split on ";" and fields on ",". For example,
                            // "Placed,10:00;Shipped" gives two rows: ("Placed", "10:00") and
                            // ("Shipped", ""). A missing time becomes an empty string.
                            String[] dataBean = data.split(";");
                            for (int i=0;i<dataBean.length;i++){
                                TrackOrder trackOrder=new TrackOrder();
                                String[] beanStr=dataBean[i].split(",");
                                trackOrder.setStatus(beanStr[0]);
                                trackOrder.setTime(beanStr.length>1?beanStr[1]:"");
                                listTrack.add(trackOrder);
                            }
                        }
                    }
                    // Runs for every response that parses, so old rows are always replaced, never
                    // merged.
                    trackAdapter.refrshData(listTrack);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try block, so it also runs after a JSONException.
                cancel();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                cancel();
            }
        });
    }

    /**
     * Shows one timeline row per TrackOrder, with connector lines above and below each icon.
     */
    class TrackAdapter extends BaseAdapter{
        private Context context;
        private List<TrackOrder> listTrack=new ArrayList<>();
        public TrackAdapter(Context context) {
            this.context=context;
        }
        @Override
        public int getCount() {
            return listTrack.size();
        }

        @Override
        public TrackOrder getItem(int i) {
            return listTrack.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            TrackHolder holder;
            if (convertView==null){
                holder=new TrackHolder();
                // Inflating with a null parent means the root layout parameters of the item layout
                // are not applied from a parent.
                convertView= LayoutInflater.from(context).inflate(R.layout.order_track_item,null);
                holder.line_top=(ImageView) convertView.findViewById(R.id.line_top);
                holder.image_label=(ImageView) convertView.findViewById(R.id.image_label);
                // Keeps the layout's own icon, so a recycled row can get it back after the payment
                // icon has replaced it.
                holder.default_label=holder.image_label.getDrawable();
                holder.line_bottom=(ImageView) convertView.findViewById(R.id.line_bottom);
                holder.state_order=(TextView) convertView.findViewById(R.id.state_order);
                holder.order_track_time=(TextView) convertView.findViewById(R.id.order_track_time);
                holder.result=(TextView) convertView.findViewById(R.id.result);
                convertView.setTag(holder);
            }
            else
                holder=(TrackHolder) convertView.getTag();
            // Both lines are reset first because a recycled row may still have a line hidden from
            // its previous position.
            holder.line_top.setVisibility(View.VISIBLE);
            holder.line_bottom.setVisibility(View.VISIBLE);
            // The first row hides its top line and the last row hides its bottom line. With only
            // one row, just the top line is hidden, because the else-if is skipped.
            if (position==0){
                holder.line_top.setVisibility(View.INVISIBLE);
            }else if (position==listTrack.size()-1){
                holder.line_bottom.setVisibility(View.INVISIBLE);
            }
            final TrackOrder trackOrder=getItem(position);
            // The payment icon is shown when the status contains either of the two characters
            // tested.
            if (trackOrder.getStatus().contains("款") || trackOrder.getStatus().contains("付")){
                holder.image_label.setImageResource(R.mipmap.icon_zhifulei);
            }else {
                holder.image_label.setImageDrawable(holder.default_label);
            }
            holder.state_order.setText(trackOrder.getStatus());
            if (TextUtils.isEmpty(trackOrder.getTime())){
                // INVISIBLE rather than GONE keeps the time's space in the layout, so rows stay
                // the same height.
                holder.order_track_time.setVisibility(View.INVISIBLE);
            }else {
                holder.order_track_time.setVisibility(View.VISIBLE);
                holder.order_track_time.setText(trackOrder.getTime());
            }
            if (TextUtils.isEmpty(trackOrder.getReson())){
                // The reason text is removed from the layout completely when it is empty.
                holder.result.setVisibility(View.GONE);
            }else {
                holder.result.setVisibility(View.VISIBLE);
                holder.result.setText(trackOrder.getReson());
            }
            return convertView;
        }

        class TrackHolder{
            ImageView line_top,image_label,line_bottom;
            TextView state_order,order_track_time,result;
            Drawable default_label;
        }

        public void refrshData(List<TrackOrder> paramList) {
            // Keeps the caller's list itself, not a copy, so later changes to that list show up in
            // the adapter.
            this.listTrack = paramList;
            notifyDataSetChanged();
        }
    }
}
